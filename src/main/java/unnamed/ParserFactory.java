package unnamed;

import com.google.gson.Gson;
import com.tortemex.news2.bean.RedEnvelopStatusBean;
import com.tortemex.news2.usercenter.bean.PacketContent;

import java.text.ParseException;

public class ParserFactory {

    // ---- generated members
    public static ResponseParser<PacketContent> getPacketContentParser() {
        return text -> fromJson(text, PacketContent.class);
    }

    public static ResponseParser<RedEnvelopStatusBean> getRedEnvelopStatusParser() {
        return text -> fromJson(text, RedEnvelopStatusBean.class);
    }

    private static <T> T fromJson(String text, Class<T> type) throws ParseException {
        try {
            return new Gson().fromJson(text, type);
        } catch (RuntimeException e) {
            throw new ParseException(e.getMessage(), 0);
        }
    }

    public static Object ifengHotParser() {
        return null;
    }

    public static Object subStatusParser() {
        return null;
    }
}
