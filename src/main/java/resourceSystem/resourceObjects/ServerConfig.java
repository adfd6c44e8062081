/*
 * Loads database connection settings once from the server.json classpath resource and shares them
 * as a lazily created singleton. Gson fills the private fields by name, so the JSON keys must
 * match DB_ip, DB_port and the other field names exactly. getInstance is synchronized so that
 * concurrent first calls parse the file only once.
 */
package resourceSystem.resourceObjects;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class ServerConfig {
    private static ServerConfig instance;

    private String DB_ip;
    private String DB_port;
    private String DB_name;
    private String DB_user;
    private String DB_pass;

    @NotNull
    public static synchronized ServerConfig getInstance() throws IOException {
        if (instance == null) {
            // try-with-resources closes the stream. If reading or parsing throws, instance stays
            // unset and the next call tries again.
            try (Reader reader = new InputStreamReader(ServerConfig.class.getResourceAsStream("/server.json"), StandardCharsets.UTF_8)) {
                instance = new Gson().fromJson(reader, ServerConfig.class);
            }
        }
        return instance;
    }

    public String getDB_ip() {
        return DB_ip;
    }

    public String getDB_port() {
        return DB_port;
    }

    public String getDB_name() {
        return DB_name;
    }

    public String getDB_user() {
        return DB_user;
    }

    public String getDB_pass() {
        return DB_pass;
    }
}
