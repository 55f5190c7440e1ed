package unnamed;

public interface ResizeListener {
}
