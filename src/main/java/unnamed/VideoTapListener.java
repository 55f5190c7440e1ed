package unnamed;

public interface VideoTapListener {
}
