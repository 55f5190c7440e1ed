package unnamed;

public class TouchListener {
}
