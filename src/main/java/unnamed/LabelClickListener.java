package unnamed;

public class LabelClickListener {
}
