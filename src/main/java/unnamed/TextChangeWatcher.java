package unnamed;

public class TextChangeWatcher {
}
