package unnamed;

public class AccelerateSwipeConfig {
}
