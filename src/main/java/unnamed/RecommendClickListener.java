package unnamed;

public class RecommendClickListener {
}
