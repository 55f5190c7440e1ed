package unnamed;

public interface LikeViewCallback {
}
