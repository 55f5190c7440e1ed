package unnamed;

import java.text.ParseException;

public interface ItemParser<T> {

    T parse(String text) throws ParseException;

}
