package unnamed;

public class HistoryBeanParser<T> {

    // ---- generated members

}
