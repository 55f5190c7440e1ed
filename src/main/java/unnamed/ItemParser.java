/*
 * A ResponseParser that turns response text into a T, or throws ParseException.
 */
package unnamed;

import java.text.ParseException;

public interface ItemParser<T> extends ResponseParser<T> {

    T parse(String text) throws ParseException;

}
