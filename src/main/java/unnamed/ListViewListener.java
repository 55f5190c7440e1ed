package unnamed;

public interface ListViewListener {

    // ---- generated members

}
