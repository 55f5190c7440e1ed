package unnamed;

public interface OnPageCloseListener {

    // ---- generated members

}
