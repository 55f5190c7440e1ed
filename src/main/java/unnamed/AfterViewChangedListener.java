package unnamed;

public interface AfterViewChangedListener {
}
