package unnamed;

public interface ActivitySwipeListener {
}
