/*
 * Runs the services end to end. It stores two players in the database, records results and prints
 * the top ten, then logs one player in and fills a two-seat lobby. The login suffix is the current
 * time in base 36, so each run inserts new logins rather than repeating earlier ones.
 */
package example;

import account.AccountServiceImpl;

import database.DBServiceImpl;
import database.datasets.UserProfile;

import gameplay.GameSession;

import java.util.List;

import websockets.GameSocket;
import websockets.WebsocketServiceImpl;

public class Example {
    public static void main(String[] args) throws Exception {
        DBServiceImpl dbService = new DBServiceImpl();
        String run = Long.toString(System.currentTimeMillis(), 36);
        UserProfile alice = new UserProfile("alice_" + run, "5ebe2294ecd0e0f08eab7690d2a6ee69", "alice@example.org", 0, 0, 0);
        UserProfile bob = new UserProfile("bob_" + run, alice.getPasswordMD5(), "bob@example.org", 0, 0, 0);
        // The third call repeats bob's login, so its printed result shows how the database reports
        // a duplicate.
        System.out.println("added: " + dbService.addUser(alice) + ", " + dbService.addUser(bob) + ", again: " + dbService.addUser(bob));
        dbService.setWin(alice);
        dbService.setLose(bob);
        dbService.setDraw(alice);
        System.out.println("top ten: " + dbService.getTen().stream().map(UserProfile::getLogin).toList());
        for (UserProfile user : List.of(alice, bob))
            System.out.println(user.getLogin() + " wins " + user.getWinCount()
                    + ", losses " + user.getLoseCount() + ", draws " + user.getDrawCount());

        AccountServiceImpl accountService = new AccountServiceImpl();
        accountService.addUser(alice.getLogin(), alice);
        accountService.addSessions("session-1", alice);
        System.out.println("logged in: " + accountService.getSessions("session-1").getLogin());

        WebsocketServiceImpl websocketService = new WebsocketServiceImpl();
        // The creator's socket takes the first of two seats, so the lobby is still listed as open
        // on the next line.
        GameSession lobby = websocketService.createLobby(alice.getLogin(), new GameSocket(), dbService, 2);
        System.out.println("open lobbies: " + websocketService.getOpenLobbies().keySet());
        // The second socket fills the last seat and gets true; the third finds the lobby full and
        // gets false.
        System.out.println("second joins: " + websocketService.userToLobby(new GameSocket(), lobby)
                + ", third joins: " + websocketService.userToLobby(new GameSocket(), lobby));
        dbService.shutdown();
    }
}
