/*
 * Hands out a new ResponseParsers.GsonParser for each of four theatre response beans. Each call
 * builds a fresh parser, so callers never share one instance.
 */
package unnamed;

import com.tortemex.news2.theatre.bean.ChatVideoRoomListItemBean;
import com.tortemex.news2.theatre.bean.TheatreRoomDetailBean;
import com.tortemex.news2.theatre.bean.TheatreVideoResourceListBean;
import com.tortemex.news2.theatre.bean.ThemeMsgBean;

/**
 * Parsers of the theatre service's answers.
 */
public class UrlProvider {

    public static ResponseParser<ChatVideoRoomListItemBean> roomListParser() {
        // The bean's class passed here is what ties the parser to this result type. The other
        // three methods differ only in that class.
        return new ResponseParsers.GsonParser<>(ChatVideoRoomListItemBean.class);
    }

    public static ResponseParser<TheatreRoomDetailBean> theatreRoomDetailParser() {
        return new ResponseParsers.GsonParser<>(TheatreRoomDetailBean.class);
    }

    public static ResponseParser<TheatreVideoResourceListBean> theatreVideoResourceListParser() {
        return new ResponseParsers.GsonParser<>(TheatreVideoResourceListBean.class);
    }

    public static ResponseParser<ThemeMsgBean> themeParser() {
        return new ResponseParsers.GsonParser<>(ThemeMsgBean.class);
    }
}
