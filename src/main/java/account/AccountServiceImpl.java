/*
 * Keeps account state in memory: registered profiles by login, logged-in profiles by session id,
 * mobile pairing sockets by a six-digit code, and profile-page sockets by session id. Each map is
 * a ConcurrentHashMap, so connection threads can call the service without outside locking. Apart
 * from code generation, every method is a single map call. Registration and login are independent,
 * so a session can point at a profile that was never added to the users map.
 */
package account;

import base.AccountService;

import database.datasets.UserProfile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import websockets.GameSocket;

public class AccountServiceImpl implements AccountService {
    private final Map<String, UserProfile> users = new ConcurrentHashMap<>();
    private final Map<String, UserProfile> sessions = new ConcurrentHashMap<>();
    private final Map<String, GameSocket> mobiles = new ConcurrentHashMap<>();
    private final Map<String, GameSocket> profileSockets = new ConcurrentHashMap<>();

    @Override
    public boolean addUser(@NotNull String login, @NotNull UserProfile user) {
        // putIfAbsent makes registration atomic: a second addUser with the same login keeps the
        // first profile and returns false.
        return users.putIfAbsent(login, user) == null;
    }

    @Override
    public void addSessions(@NotNull String sessionId, @NotNull UserProfile user) {
        // Overwrites any profile already bound to this session id.
        sessions.put(sessionId, user);
    }

    @Override
    public boolean deleteSessions(@NotNull String sessionId) {
        return sessions.remove(sessionId) != null;
    }

    @Nullable
    @Override
    public UserProfile getUser(String login) {
        return users.get(login);
    }

    @Nullable
    @Override
    public UserProfile getSessions(String sessionId) {
        return sessions.get(sessionId);
    }

    @Override
    public int getRegisteredCount() {
        return users.size();
    }

    @Override
    public int getLoggedCount() {
        return sessions.size();
    }

    @Override
    public String addMobilePass(GameSocket conn) {
        String code;
        do {
            // Draws a number from 0 to 999999 and zero-pads it to six digits, so 42 becomes
            // "000042".
            code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        } while (mobiles.putIfAbsent(code, conn) != null);
        return code;
    }

    @Override
    public void removeMobilePass(String pass) {
        mobiles.remove(pass);
    }

    @Override
    public GameSocket getMobile(String code) {
        return mobiles.get(code);
    }

    @Override
    public void addProfileSocket(String sessionId, GameSocket conn) {
        profileSockets.put(sessionId, conn);
    }

    @Override
    public void deleteProfileSocket(String sessionId) {
        profileSockets.remove(sessionId);
    }

    @Override
    public Boolean checkProfileSocket(String sessionId) {
        return profileSockets.containsKey(sessionId);
    }
}
