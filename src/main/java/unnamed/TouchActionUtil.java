package unnamed;

public class TouchActionUtil {
}
