package unnamed;

import java.text.ParseException;

/**
 * Turns the text of a server response into the bean a request asked for.
 */
public interface ResponseParser<T> {

    T parse(String result) throws ParseException;
}
