package unnamed;

public class RewindListener {
}
