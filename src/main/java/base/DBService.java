/*
 * Declares persistent user storage: listing users, listing the top ten, inserting a user,
 * recording a win, draw or loss, and shutting down.
 */
package base;

import database.datasets.UserProfile;

import java.sql.SQLException;
import java.util.ArrayList;

public interface DBService {

    /**
     * Every method may throw SQLException.
     */
    ArrayList<UserProfile> getUsers() throws SQLException;
    ArrayList<UserProfile> getTen() throws SQLException;
    boolean addUser(UserProfile user) throws SQLException;

    void shutdown() throws SQLException;

    void setWin(UserProfile user) throws SQLException;
    void setDraw(UserProfile user) throws SQLException;
    void setLose(UserProfile user) throws SQLException;

}
