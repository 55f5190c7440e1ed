package unnamed;

/**
 * The game centre's server: the app's backend (system property news.server, else the stand-in
 * server on this machine) under /games; and the key its statistics are filed under.
 */
public class GameConfig {
    public static String statisticsKey = "games_center";

    public static String serverUrl() {
        return System.getProperty("news.server", "http://127.0.0.1:8765") + "/games";
    }
}
