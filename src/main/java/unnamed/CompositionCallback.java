package unnamed;

public class CompositionCallback {
}
