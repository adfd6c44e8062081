/*
 * Checks lobby bookkeeping without a network. It then starts a Jetty server and client on a free
 * local port to confirm that a menu broadcast and a game-over message reach the right clients.
 */
package websockets;

import base.WebsocketService;

import com.google.gson.JsonObject;

import gameplay.GamePlayer;
import gameplay.GameSession;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.client.WebSocketClient;
import org.eclipse.jetty.websocket.server.WebSocketHandler;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;
import org.junit.Test;

import static org.junit.Assert.*;

public class WebsocketServiceImplTest {
    private final WebsocketService service = new WebsocketServiceImpl();

    @Test
    public void lobbyTakesPlayersUntilFullAndGoesWhenEmpty() {
        GameSocket creator = new GameSocket();
        GameSocket second = new GameSocket();
        // A null DBService works here because GameSession only stores it; the creator takes the
        // first of two seats.
        GameSession lobby = service.createLobby("host", creator, null, 2);
        assertTrue(service.lobbyExists("host") && service.getOpenLobbies().containsKey("host"));
        assertTrue(service.userToLobby(second, lobby));
        assertFalse(service.userToLobby(new GameSocket(), lobby));
        // The full lobby still exists but is hidden from the open list.
        assertTrue(service.getOpenLobbies().isEmpty());
        service.removeGamer(second);
        // Removing the non-creator leaves the lobby in place with its creator.
        assertEquals(1, lobby.getPlayers().size());
        service.removeGamer(creator);
        // The last player leaving deletes the lobby.
        assertFalse(service.lobbyExists("host"));
    }

    @Test(timeout = 20000)
    public void menuBroadcastAndGameOverReachTheirClients() throws Exception {
        GameSocket stayingSocket = new GameSocket();
        GameSocket leavingSocket = new GameSocket();
        // Hands out server-side sockets in order: the first connection gets stayingSocket and the
        // second gets leavingSocket.
        BlockingQueue<GameSocket> sockets = new LinkedBlockingQueue<>(List.of(stayingSocket, leavingSocket));
        // Port 0 lets the OS pick a free port, which is read back from the connector below.
        Server server = new Server(new InetSocketAddress("localhost", 0));
        server.setHandler(new WebSocketHandler() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                // Polls the queue once per upgrade, so connection order decides which GameSocket
                // serves which client.
                factory.setCreator((request, response) -> sockets.poll());
            }
        });
        WebSocketClient client = new WebSocketClient();
        server.start();
        client.start();
        try {
            URI uri = URI.create("ws://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort());
            Inbox staying = new Inbox();
            Inbox leaving = new Inbox();
            // Waiting on each connect before starting the next keeps the pairing with the queue
            // order fixed.
            client.connect(staying, uri).get();
            client.connect(leaving, uri).get();
            // The server side may not have its session yet when the client's connect completes,
            // and sending without a session fails.
            while (!stayingSocket.isConnected() || !leavingSocket.isConnected())
                Thread.sleep(10);
            service.addMenuUser(stayingSocket);
            service.addMenuUser(leavingSocket);
            // Once leaving is off the menu, the broadcast reaches only staying, while leaving
            // still gets the game-over message sent to it directly.
            service.removeMenuUser(leavingSocket);
            service.sendMenuUsers(new JsonObject());
            service.notifyGameOver(new GamePlayer(leavingSocket), true);
            // take blocks until a frame arrives; the test timeout bounds the wait.
            assertEquals("{}", staying.messages.take());
            assertEquals("{\"action\":\"gameOver\",\"win\":true}", leaving.messages.take());
        } finally {
            client.stop();
            server.stop();
        }
    }

    /**
     * Client endpoint that queues each text frame, so the test can block on take until a message
     * arrives.
     */
    public static class Inbox extends WebSocketAdapter {
        private final BlockingQueue<String> messages = new LinkedBlockingQueue<>();

        @Override
        public void onWebSocketText(String message) {
            messages.add(message);
        }
    }
}
