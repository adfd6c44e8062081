/*
 * Holds one player's login, stored password hash and email, which are fixed at construction. The
 * win, loss and draw counts change only by one, through the increment methods. The counters are
 * plain int fields with no locking.
 */
package database.datasets;

public class UserProfile {
    private final String login;
    /**
     * Stored exactly as passed in; nothing here computes or checks the hash.
     */
    private final String passwordMD5;
    private final String email;
    private int winCount;
    private int loseCount;
    private int drawCount;

    public UserProfile(String login, String passwordMD5, String email, int winCount, int loseCount, int drawCount) {
        this.login = login;
        this.passwordMD5 = passwordMD5;
        this.email = email;
        this.winCount = winCount;
        this.loseCount = loseCount;
        this.drawCount = drawCount;
    }

    public String getLogin() {
        return login;
    }

    public String getPasswordMD5() {
        return passwordMD5;
    }

    public String getEmail() {
        return email;
    }

    public int getWinCount() {
        return winCount;
    }

    public int getLoseCount() {
        return loseCount;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public void incrementWinCount() {
        winCount++;
    }

    public void incrementLoseCount() {
        loseCount++;
    }

    public void incrementDrawCount() {
        drawCount++;
    }
}
