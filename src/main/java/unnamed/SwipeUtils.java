package unnamed;

public class SwipeUtils {
}
