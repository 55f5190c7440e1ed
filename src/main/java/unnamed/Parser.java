package unnamed;

/**
 * The response parser under the name some screens use: it is {@link ResponseParser}.
 */
public interface Parser<T> extends ResponseParser<T> {
}
