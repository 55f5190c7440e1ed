package unnamed;

public class DragLoadMoreHelper {
}
