package unnamed;

public class LoadableViewHelper {
}
