package unnamed;

public interface OnNewsClickListener {
}
