/*
 * Jetty websocket endpoint whose sendMessage queues text to the connected peer.
 */
package websockets;

import org.eclipse.jetty.websocket.api.WebSocketAdapter;

public class GameSocket extends WebSocketAdapter {
    public void sendMessage(String message) {
        // Returns without waiting for delivery; it needs an open session for getRemote to act on.
        getRemote().sendStringByFuture(message);
    }
}
