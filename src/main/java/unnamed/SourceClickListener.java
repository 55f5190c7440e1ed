package unnamed;

public class SourceClickListener {
}
