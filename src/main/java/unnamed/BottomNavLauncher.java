/*
 * Opens a bottom-navigation tab chosen from a channel id. launch first checks that a context and a
 * non-empty channel id exist, then openBottomNav builds an Extension of type "bottomNav" carrying
 * the mapped nav id and the given url, and passes it to LinkRouter with flag 1.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.channel.entity.Extension;

/**
 * 根据channelId，直接打开对应的底部tab
 */
public class BottomNavLauncher {
    private Context context;
    private String channelId;
    private String url;

    public BottomNavLauncher(Context context, String channelId, String url){
        this.context = context;
        this.channelId = channelId;
        this.url = url;
    }

    /**
     * Gate for launch: false when the context is null or the channel id is null or empty, so
     * openBottomNav never runs without both.
     */
    private boolean hasContextAndChannel(){
        return this.context != null && !TextUtils.isEmpty(channelId);
    }

    private void openBottomNav(){
        Extension extension = new Extension();
        extension.setType("bottomNav");
        extension.setNavId(mapToNavId());
        extension.setUrl(url);
        LinkRouter.openExtensionWithFlag(context, extension, 1);
    }

    /**
     * Maps known channel ids to nav ids, for example "tabnews" or "rootChannel" gives
     * "bottomNavNews" and "live" gives "bottomNavLive". Any id not listed, and "square", is
     * returned unchanged as the nav id.
     */
    private String mapToNavId(){
        if(!TextUtils.isEmpty(channelId)){
            String navId = channelId;
            switch (channelId){
                case "rootChannel":
                case "tabnews":
                    navId = "bottomNavNews";
                    break;
                case "tabvideo":
                    navId = "bottomNavVideo";
                    break;
                case "live":
                    navId = "bottomNavLive";
                    break;
                // No mapping here, so the nav id stays "square".
                case "square":
                    break;
                case "mine":
                    navId = "bottomNavMine";
                    break;
                case "find":
                    navId = "bottomNavFind";
                    break;
                case "svideoplay":
                    navId = "bottomNavSVideo";
                    break;
                case "cardnews":
                    navId = "bottomNavCard";
                    break;
                default:
                    break;
            }
            return navId;
        }
        return channelId;
    }


    /**
     * Does nothing at all when the guard fails.
     */
    public void launch(){
        if(!hasContextAndChannel()){
            return;
        }
        openBottomNav();
    }
}
