#!/usr/bin/env bash
# Installs and starts MariaDB when needed, and creates the user named in the settings.
set -e
settings="$(dirname "$0")/../src/main/resources/server.json"
setting() { sed -n "s/.*\"$1\": *\"\([^\"]*\)\".*/\1/p" "$settings"; }

if ! dpkg -s mariadb-server >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
user=$(setting DB_user) pass=$(setting DB_pass) name=$(setting DB_name)
mariadb -e "CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$pass';
            GRANT ALL ON \`$name\`.* TO '$user'@'localhost';"
