package unnamed;

public class TitleClickListener {
}
