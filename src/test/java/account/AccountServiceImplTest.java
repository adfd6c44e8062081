/*
 * Exercises the in-memory account service: duplicate registration, session login and logout,
 * mobile pairing codes and profile-socket tracking. JUnit creates a new instance of the test class
 * for each test method, so each test starts with empty maps.
 */
package account;

import base.AccountService;

import database.datasets.UserProfile;

import org.junit.Test;

import websockets.GameSocket;

import static org.junit.Assert.*;

public class AccountServiceImplTest {
    private final AccountService accounts = new AccountServiceImpl();

    @Test
    public void registersOnceAndLogsInAndOut() {
        UserProfile player = new UserProfile("player", "hash", "player@example.org", 0, 0, 0);
        assertTrue(accounts.addUser("player", player));
        // Registering the same login again is refused, and the count below stays at one.
        assertFalse(accounts.addUser("player", player));
        assertEquals(1, accounts.getRegisteredCount());
        accounts.addSessions("session", player);
        assertSame(player, accounts.getSessions("session"));
        assertTrue(accounts.deleteSessions("session"));
        // A second logout finds nothing bound to the session and reports false.
        assertFalse(accounts.deleteSessions("session"));
        assertEquals(0, accounts.getLoggedCount());
    }

    @Test
    public void pairsEachMobileSocketUnderItsOwnCode() {
        GameSocket first = new GameSocket();
        GameSocket second = new GameSocket();
        String firstCode = accounts.addMobilePass(first);
        String secondCode = accounts.addMobilePass(second);
        // The putIfAbsent retry loop is what guarantees two live sockets get different codes.
        assertNotEquals(firstCode, secondCode);
        accounts.removeMobilePass(firstCode);
        assertNull(accounts.getMobile(firstCode));
        // Removing one code leaves the other pairing in place.
        assertSame(second, accounts.getMobile(secondCode));
    }

    @Test
    public void keepsProfileSocketsBySession() {
        // The socket is never connected; the service only stores it.
        accounts.addProfileSocket("session", new GameSocket());
        assertTrue(accounts.checkProfileSocket("session"));
        accounts.deleteProfileSocket("session");
        assertFalse(accounts.checkProfileSocket("session"));
    }
}
