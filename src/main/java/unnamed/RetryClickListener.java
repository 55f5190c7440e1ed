package unnamed;

public class RetryClickListener {
}
