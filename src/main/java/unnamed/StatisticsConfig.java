package unnamed;

/** The key the game centre's statistics are filed under. */
public class StatisticsConfig {
    public static String key;
}
