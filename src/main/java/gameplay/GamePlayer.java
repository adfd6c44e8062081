/*
 * Wraps the websocket of one player in a game session; the socket is fixed at construction.
 */
package gameplay;

import websockets.GameSocket;

public class GamePlayer {
    private final GameSocket socket;

    public GamePlayer(GameSocket socket) {
        this.socket = socket;
    }

    public GameSocket getSocket() {
        return socket;
    }
}
