/*
 * Runs the user-table SQL over one JDBC connection handed in by the caller; the DAO then owns that
 * connection and closes it in close(). Every statement is prepared and closed within a single
 * call, and all read paths map rows through userFromResult. The queries name UserProfile without a
 * database prefix, so the connection must already have the right database selected, as
 * DBServiceImpl.getConnection does.
 */
package database.dao;

import database.datasets.UserProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class DataUserDAO implements AutoCloseable{

    String getQuery = "select * from UserProfile where user_name = ?";
    String getAllQuery = "select * from UserProfile";
    /**
     * Ranks by most wins, then fewest losses, then fewest draws, and caps the result at 10 rows;
     * for example a 5-1-0 record comes before 5-2-0, which comes before 4-0-0.
     */
    String getTenQuery = "select * from UserProfile order by win_count desc, lose_count asc, draw_count asc limit 10";
    /**
     * IGNORE turns a duplicate user_name into a no-op instead of an error, so writeUser can signal
     * it through the affected-row count.
     */
    String writeUserQuery = "INSERT IGNORE INTO UserProfile(user_name, user_password, user_email, win_count, lose_count, draw_count) VALUES (?,?,?,?,?,?)";
    String updateWinCount = "update UserProfile set win_count = win_count + 1 where user_name = ?";
    String updateLoseCount = "update UserProfile set lose_count = lose_count + 1 where user_name = ?";
    String updateDrawCount = "update UserProfile set draw_count = draw_count + 1 where user_name = ?";
    private Connection connect;

    public DataUserDAO(Connection connection) {
        connect = connection;
    }

    @Nullable
    public UserProfile getUser(String name) throws SQLException {
        try (PreparedStatement state = connect.prepareStatement(getQuery)) {
            state.setString(1, name);
            try (ResultSet result = state.executeQuery()) {
                if (result.next())
                    return userFromResult(result);
                else return null;
            }
        }
    }

    public ArrayList<UserProfile> getAllUsers() throws SQLException {
        return getUsersWithQuery(getAllQuery);
    }
    public ArrayList<UserProfile> getTenUsers() throws SQLException {
        return getUsersWithQuery(getTenQuery);
    }

    /**
     * Returns true only when one row was inserted: registering a login for the first time yields 1
     * and true, and repeating it yields 0 and false.
     */
    public boolean writeUser(UserProfile profile) throws SQLException {
        try (PreparedStatement state = connect.prepareStatement(writeUserQuery)) {
            state.setString(1, profile.getLogin());
            state.setString(2, profile.getPasswordMD5());
            state.setString(3, profile.getEmail());
            state.setInt(4, profile.getWinCount());
            state.setInt(5, profile.getLoseCount());
            state.setInt(6, profile.getDrawCount());
            int marker = state.executeUpdate();
            return marker == 1;
        }
    }

    /**
     * The in-memory count is incremented after the update runs, whether or not a row matched, so a
     * false return still leaves the profile one higher; an SQLException skips the increment.
     */
    public boolean updateWinCount(UserProfile profile) throws SQLException {
        try (PreparedStatement state = connect.prepareStatement(updateWinCount)) {
            state.setString(1, profile.getLogin());
            int marker = state.executeUpdate();
            profile.incrementWinCount();
            return marker == 1;
        }
    }
    public boolean updateLoseCount(UserProfile profile) throws SQLException {
        try (PreparedStatement state = connect.prepareStatement(updateLoseCount)) {
            state.setString(1, profile.getLogin());
            int marker = state.executeUpdate();
            profile.incrementLoseCount();
            return marker == 1;
        }
    }
    public boolean updateDrawCount(UserProfile profile) throws SQLException {
        try (PreparedStatement state = connect.prepareStatement(updateDrawCount)) {
            state.setString(1, profile.getLogin());
            int marker = state.executeUpdate();
            profile.incrementDrawCount();
            return marker == 1;
        }
    }

    private UserProfile userFromResult(ResultSet result) throws SQLException {
        return new UserProfile(result.getString("user_name"),
                result.getString("user_password"),
                result.getString("user_email"),
                result.getInt("win_count"),
                result.getInt("lose_count"),
                result.getInt("draw_count"));
    }

    /**
     * An empty result gives an empty list, never null.
     */
    private ArrayList<UserProfile> getUsersWithQuery(String query) throws SQLException {
        try (PreparedStatement state = connect.prepareStatement(query)) {
            try (ResultSet result = state.executeQuery()) {
                ArrayList<UserProfile> resultList = new ArrayList<>();
                while (result.next()) {
                    resultList.add(userFromResult(result));
                }
                return resultList;
            }
        }
    }

    /**
     * Closes the connection supplied to the constructor; for a pooled connection this returns it
     * to the pool.
     */
    @Override
    public void close() throws SQLException {
        connect.close();
    }
}
