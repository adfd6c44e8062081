/*
 * Declares the account contract: registering users by login, mapping session ids to profiles,
 * counting registered and logged users, and keeping passes and per-session sockets tied to
 * GameSocket connections.
 */
package base;

import database.datasets.UserProfile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import websockets.GameSocket;

public interface AccountService {
    boolean addUser(@NotNull String login, @NotNull UserProfile user);
    void addSessions(@NotNull String sessionId, @NotNull UserProfile user);

    boolean deleteSessions(@NotNull String sessionId);
    /**
     * May return null, so callers must check the result before using it.
     */
    @Nullable
    UserProfile getUser(String login);
    @Nullable
    UserProfile getSessions(String sessionId);

    int getRegisteredCount();
    int getLoggedCount();

    String addMobilePass(GameSocket conn);
    void removeMobilePass(String pass);
    GameSocket getMobile(String code);

    void addProfileSocket(String sessionId, GameSocket conn);
    void deleteProfileSocket(String sessionId);
    Boolean checkProfileSocket(String sessionId);
}
