package unnamed;

public class LevelIconUtil {
}
