package unnamed;

/** The older name of a request's parser: turns the text a request got back into its bean. */
public interface HistoryBeanParser<T> extends ResponseParser<T> {
}
