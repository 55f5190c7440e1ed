package unnamed;

/** Parses a list screen's page (a history of messages, channel pages) from its JSON into the bean class. */
public class HistoryBeanParser<T> extends ResponseParsers.GsonParser<T> {

    public HistoryBeanParser(Class<? extends T> clazz) {
        super(clazz);
    }
}
