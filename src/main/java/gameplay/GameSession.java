/*
 * Holds the players of one lobby up to a fixed capacity, along with the creator's login and a
 * database service it only stores. Players sit in a CopyOnWriteArrayList, so callers can iterate
 * getPlayers while others join or leave.
 */
package gameplay;

import base.DBService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import websockets.GameSocket;

public class GameSession {
    private final String creator;
    private final DBService dbService;
    private final int maxPlayers;
    private final List<GamePlayer> players = new CopyOnWriteArrayList<>();

    public GameSession(String creator, DBService dbService, int maxPlayers) {
        this.creator = creator;
        this.dbService = dbService;
        this.maxPlayers = maxPlayers;
    }

    public List<GamePlayer> getPlayers() {
        return players;
    }

    public boolean isFull() {
        return players.size() >= maxPlayers;
    }

    /**
     * Synchronized so that the full check and the add happen as one step, and two joins racing for
     * the last seat cannot both succeed.
     */
    public synchronized boolean addPlayer(GameSocket socket) {
        if (isFull())
            return false;
        players.add(new GamePlayer(socket));
        return true;
    }

    public void removePlayer(GameSocket socket) {
        // Matches sockets by identity and removes every entry for that socket; an unknown socket
        // changes nothing.
        players.removeIf(player -> player.getSocket() == socket);
    }
}
