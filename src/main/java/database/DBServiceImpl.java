/*
 * Builds a pooled MySQL data source from ServerConfig, then at construction creates the configured
 * database and its UserProfile table if they are absent. Each public data method borrows a
 * connection through getConnection and wraps it in a DataUserDAO. Try-with-resources then closes
 * the DAO, which closes the connection and returns it to the pool. The constructor's order
 * matters: the database must exist before a table qualified by its name can be created. shutdown
 * closes the pool, so it must come after all other calls.
 */
package database;

import base.DBService;

import database.dao.DataUserDAO;
import database.datasets.UserProfile;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.commons.dbcp.BasicDataSource;

import resourceSystem.resourceObjects.ServerConfig;

public class DBServiceImpl implements DBService {
    private BasicDataSource ds;
    private String DBName;

    public DBServiceImpl() throws IOException, SQLException, PropertyVetoException {
        ServerConfig serverConfig = ServerConfig.getInstance();
        DBName = serverConfig.getDB_name();
        this.ds = new BasicDataSource();
        this.ds.setDriverClassName("com.mysql.jdbc.Driver");
        this.ds.setUsername(serverConfig.getDB_user());
        this.ds.setPassword(serverConfig.getDB_pass());
        // The URL names no database, so the pool can connect before the database exists;
        // getConnection later selects it with setCatalog.
        this.ds.setUrl("jdbc:mysql://" + serverConfig.getDB_ip() + ':' + serverConfig.getDB_port() + '/' + "?autoreconnect=true&useUnicode=yes&characterEncoding=UTF-8");
        // With tests on borrow and on return, the pool runs the validation query on each
        // connection as it is handed out or given back, and drops connections that fail.
        this.ds.setTestOnBorrow(true);
        this.ds.setValidationQuery("Select 1");
        this.ds.setTestOnReturn(true);
        configDatabase();
        configTables();
    }

    /**
     * Needed because the DAO queries name UserProfile without a database prefix; a connection
     * taken straight from ds would have no database selected, since the URL names none.
     */
    public Connection getConnection() throws SQLException {
        Connection con = ds.getConnection();
        con.setCatalog(DBName);
        return con;
    }

    private void autoDBCreation(Connection connect, Statement statement) throws SQLException, IOException {
        String createString = "CREATE DATABASE IF NOT EXISTS "+DBName;
        statement.executeUpdate(createString);
    }
    /**
     * The unique key on user_name is what lets DataUserDAO.writeUser report a duplicate login as
     * false, since its INSERT IGNORE then affects no rows.
     */
    private void userTableCreation(Statement statement) throws SQLException, IOException {
        String createString = "CREATE TABLE IF NOT EXISTS "+DBName+".UserProfile ("
                        +"        user_id int(11) NOT NULL AUTO_INCREMENT,"
                        +"        user_name varchar(100) NOT NULL,"
                        +"        user_password varchar(100) NOT NULL,"
                        +"        user_email varchar(255) NOT NULL,"
                        +"        win_count int(11) NOT NULL DEFAULT '0',"
                        +"        lose_count int(11) NOT NULL DEFAULT '0',"
                        +"        draw_count int(11) NOT NULL DEFAULT '0',"
                        +"            PRIMARY KEY (user_id),"
                        +"            UNIQUE KEY user_name_UNIQUE (user_name),"
                        +"            KEY user_email (user_email)"
                        +"        ) ENGINE=InnoDB AUTO_INCREMENT=14 DEFAULT CHARSET=utf8;";
        statement.executeUpdate(createString);
    }

    private void configDatabase() throws IOException, SQLException {
        try (Connection con = ds.getConnection();
             Statement statement = con.createStatement()) {
            autoDBCreation(con, statement);
        }
    }

    private void configTables() throws IOException, SQLException {
        try (Connection con = ds.getConnection();
             Statement statement = con.createStatement()) {
            userTableCreation(statement);
        }
    }

    @Override
    public ArrayList<UserProfile> getUsers() throws SQLException {
        try(DataUserDAO dao = new DataUserDAO(getConnection())){
            return dao.getAllUsers();
        }
    }
    @Override
    public ArrayList<UserProfile> getTen() throws SQLException {
        try(DataUserDAO dao = new DataUserDAO(getConnection())){
            return dao.getTenUsers();
        }
    }

    @Override
    public boolean addUser(UserProfile user) throws SQLException {
        try(DataUserDAO dao = new DataUserDAO(getConnection())){
            return dao.writeUser(user);
        }
    }

    @Override
    public void shutdown() throws SQLException {
        ds.close();
    }


    @Override
    public void setWin(UserProfile user) throws SQLException {
        try(DataUserDAO dao = new DataUserDAO(getConnection())){
            dao.updateWinCount(user);
        }
    }
    @Override
    public void setLose(UserProfile user) throws SQLException {
        try(DataUserDAO dao = new DataUserDAO(getConnection())){
            dao.updateLoseCount(user);
        }
    }
    @Override
    public void setDraw(UserProfile user) throws SQLException {
        try(DataUserDAO dao = new DataUserDAO(getConnection())){
            dao.updateDrawCount(user);
        }
    }
}
