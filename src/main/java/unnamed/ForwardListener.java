package unnamed;

public class ForwardListener {
}
