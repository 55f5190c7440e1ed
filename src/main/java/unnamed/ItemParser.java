package unnamed;

public interface ItemParser<T> {

    // ---- generated members

}
