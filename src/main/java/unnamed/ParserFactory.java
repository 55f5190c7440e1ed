/*
 * Builds parsers that turn a response's text into one of four bean types with Gson. Each parser is
 * a lambda over the shared fromJson helper, so all four report a bad body the same way.
 */
package unnamed;

import com.google.gson.Gson;
import com.tortemex.news2.bean.RedEnvelopStatusBean;
import com.tortemex.news2.usercenter.bean.PacketContent;

import java.text.ParseException;

public class ParserFactory {

    public static ResponseParser<PacketContent> getPacketContentParser() {
        return text -> fromJson(text, PacketContent.class);
    }

    public static ResponseParser<RedEnvelopStatusBean> getRedEnvelopStatusParser() {
        return text -> fromJson(text, RedEnvelopStatusBean.class);
    }

    /**
     * Gson's runtime exceptions, such as a syntax error, become a checked ParseException at offset
     * 0, so callers catch one failure type. A new Gson is made on each call.
     */
    private static <T> T fromJson(String text, Class<T> type) throws ParseException {
        try {
            return new Gson().fromJson(text, type);
        } catch (RuntimeException e) {
            throw new ParseException(e.getMessage(), 0);
        }
    }

    public static ResponseParser<com.tortemex.news2.bean.IfengHot> ifengHotParser() {
        return text -> fromJson(text, com.tortemex.news2.bean.IfengHot.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.SubStatus> subStatusParser() {
        return text -> fromJson(text, com.tortemex.news2.bean.SubStatus.class);
    }
}
