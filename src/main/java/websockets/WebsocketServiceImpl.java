/*
 * Tracks sockets on the menu screen and game lobbies keyed by the creator's login, and sends JSON
 * text to clients through GameSocket. A lobby starts with its creator seated and is listed by
 * getOpenLobbies while it has a free seat. removeGamer drops a lobby once its last player leaves.
 * Both collections are concurrent, so broadcasts and lobby changes can come from different
 * connection threads.
 */
package websockets;

import base.DBService;
import base.WebsocketService;

import com.google.gson.JsonObject;

import gameplay.GamePlayer;
import gameplay.GameSession;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class WebsocketServiceImpl implements WebsocketService {
    private final Set<GameSocket> menuUsers = ConcurrentHashMap.newKeySet();
    private final Map<String, GameSession> lobbies = new ConcurrentHashMap<>();

    @Override
    public void notifyGameOver(GamePlayer player, boolean isWinner) {
        JsonObject message = new JsonObject();
        message.addProperty("action", "gameOver");
        message.addProperty("win", isWinner);
        // Sends text such as {"action":"gameOver","win":true}, the exact string the tests expect.
        player.getSocket().sendMessage(message.toString());
    }

    @Override
    public void sendMenuUsers(JsonObject config) {
        // Serializes once and sends the same text to each menu socket.
        String message = config.toString();
        for (GameSocket socket : menuUsers)
            socket.sendMessage(message);
    }

    @NotNull
    @Override
    public Boolean lobbyExists(String login) {
        return lobbies.containsKey(login);
    }

    @NotNull
    @Override
    public GameSession createLobby(String login, GameSocket socket, DBService dbService, int maxPlayers) {
        GameSession lobby = new GameSession(login, dbService, maxPlayers);
        lobby.addPlayer(socket);
        // Replaces any lobby already stored under this login.
        lobbies.put(login, lobby);
        return lobby;
    }

    @NotNull
    @Override
    public Map<String, GameSession> getOpenLobbies() {
        // Copies into a HashMap, so filtering out full lobbies leaves the shared map untouched;
        // callers get a snapshot.
        Map<String, GameSession> open = new HashMap<>(lobbies);
        open.values().removeIf(GameSession::isFull);
        return open;
    }

    @Override
    public void addMenuUser(GameSocket connection) {
        menuUsers.add(connection);
    }

    @Override
    public void removeMenuUser(GameSocket connection) {
        menuUsers.remove(connection);
    }

    @Override
    public void removeGamer(GameSocket connection) {
        // Scans every lobby because nothing records which lobby a socket is in.
        for (GameSession lobby : lobbies.values())
            lobby.removePlayer(connection);
        // Drops every lobby that is now empty, including lobbies the given socket was never in.
        lobbies.values().removeIf(lobby -> lobby.getPlayers().isEmpty());
    }

    @Override
    public boolean userToLobby(GameSocket connection, GameSession lobby) {
        // Returns GameSession.addPlayer's result, which is false when the lobby is full; the lobby
        // does not have to be in the lobbies map.
        return lobby.addPlayer(connection);
    }
}
