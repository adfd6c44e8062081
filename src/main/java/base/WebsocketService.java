/*
 * Declares the websocket-side game contract: menu users and broadcasts to them, lobbies keyed by
 * login with a player limit, moving a connection into a lobby, and end-of-game notification.
 */
package base;

import com.google.gson.JsonObject;

import gameplay.GamePlayer;
import gameplay.GameSession;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import websockets.GameSocket;

public interface WebsocketService {
    void notifyGameOver(GamePlayer player, boolean isWinner);

    void sendMenuUsers(JsonObject config);

    @NotNull
    Boolean lobbyExists(String login);

    @NotNull GameSession createLobby(String login, GameSocket socket, DBService dbService, int maxPlayers);

    @NotNull
    Map<String, GameSession> getOpenLobbies();

    void addMenuUser(GameSocket connection);
    void removeMenuUser(GameSocket connection);

    void removeGamer(GameSocket connection);

    boolean userToLobby(GameSocket connection, GameSession lobby);

}
