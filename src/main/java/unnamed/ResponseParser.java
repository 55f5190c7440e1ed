package unnamed;

import java.text.ParseException;

/**
 * Turns the text a request got back into its bean.
 */
public interface ResponseParser<T> {
    T parse(String text) throws ParseException;
}
