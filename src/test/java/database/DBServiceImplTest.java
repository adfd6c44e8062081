/*
 * Tests the database-backed user service against the database that DBServiceImpl's no-argument
 * constructor connects to, shared by all tests through @BeforeClass. Each login carries a base-36
 * timestamp suffix so it does not clash with rows from earlier runs. Stored values are checked by
 * scanning getUsers for the login.
 */
package database;

import database.datasets.UserProfile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class DBServiceImplTest {
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);
    private static DBServiceImpl dbService;

    @BeforeClass
    public static void start() throws Exception {
        dbService = new DBServiceImpl();
    }

    private static UserProfile user(String name, int wins, int losses, int draws) {
        return new UserProfile(name + '_' + RUN, "hash", name + "@example.org", wins, losses, draws);
    }

    /**
     * Returns null when the login is absent, so a later assertEquals against a list fails instead
     * of throwing.
     */
    private static List<Integer> storedCounts(String login) throws SQLException {
        for (UserProfile stored : dbService.getUsers())
            if (stored.getLogin().equals(login))
                return List.of(stored.getWinCount(), stored.getLoseCount(), stored.getDrawCount());
        return null;
    }

    private static List<String> logins(List<UserProfile> users) {
        return users.stream().map(UserProfile::getLogin).collect(Collectors.toList());
    }

    @Test
    public void addsPlayerOnceAndListsIt() throws SQLException {
        assertTrue(dbService.addUser(user("added", 3, 2, 1)));
        // The repeated login with different counts is rejected, and the next assertion confirms
        // the first row's counts survive.
        assertFalse(dbService.addUser(user("added", 0, 0, 0)));
        assertEquals(List.of(3, 2, 1), storedCounts("added_" + RUN));
    }

    @Test
    public void topTenLeadsWithMostWinsThenFewestLossesThenFewestDraws() throws SQLException {
        // Starts at least 10 above every stored win count, so these eleven players outrank all
        // existing rows.
        int most = 10;
        for (UserProfile stored : dbService.getUsers())
            most = Math.max(most, stored.getWinCount() + 10);
        List<UserProfile> players = new ArrayList<>();
        for (int i = 0; i < 11; i++)
            players.add(user("top" + i, most - i / 4, i % 4 / 2, i % 2));
        // Inserted in reverse, so a correct result cannot come from insertion order.
        for (int i = 10; i >= 0; i--)
            dbService.addUser(players.get(i));
        // top10 has most-2 wins, so it is the only one of the eleven left out.
        assertEquals(logins(players.subList(0, 10)), logins(dbService.getTen()));
    }

    @Test
    public void winLossAndDrawEachAddOne() throws SQLException {
        UserProfile player = user("results", 3, 2, 1);
        dbService.addUser(player);
        dbService.setWin(player);
        dbService.setLose(player);
        dbService.setDraw(player);
        // The result setters must update both the in-memory profile and the stored row.
        assertEquals(List.of(4, 3, 2), List.of(player.getWinCount(), player.getLoseCount(), player.getDrawCount()));
        assertEquals(List.of(4, 3, 2), storedCounts(player.getLogin()));
    }
}
