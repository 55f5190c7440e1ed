/*
 * Static search helpers: they turn em highlight markup into colored font tags for Html parsing, or
 * strip it, and they open the search page or a search channel through LinkRouter with the query in
 * a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.tortemex.news2.channel.entity.Extension;
import com.calrebex.news.R;

public class SearchTextUtil {
    /**
     * The word goes inside the tag as it is, so any markup it holds is still parsed as markup.
     */
    public static String wrapHighlight(String word) {
        if(ThemeUtil.isNightMode()){
            return "<font color='#D33939'>"+word+"</font>";
        }
        return "<font color=red>"+word+"</font>";
    }

    public static String replaceEmWithFont(String string) {
        if(TextUtils.isEmpty(string)){
            string = "";
        }else if(string.contains("<em>") && string.contains("</em>")){
            if(ThemeUtil.isNightMode()){
                string = string.replace("<em>","<font color='#D33939'>");
            }else{
                string = string.replace("<em>","<font color=red>");
            }
            string = string.replace("</em>","</font>");
        }
        return string;
    }

    public static Spanned toSpanned(String text){
        return Html.fromHtml(replaceEmWithFont(text));
    }

    public static String stripEm(String string) {
        if(TextUtils.isEmpty(string)){
            string = "";
        }else if(string.contains("<em>") && string.contains("</em>")){
            // replaceAll takes a regex, but these patterns have no special characters, so they
            // match literally.
            string = string.replaceAll("<em>","");
            string = string.replaceAll("</em>","");
        }
        return string;
    }

    public static void openSearch(Context context,String query,String ref,int flag,String type){
        if(context == null){
            return;
        }
        Extension extension = new Extension();
        extension.setType(type);
        extension.getPageStatisticBean().setRef(ref);
        // The recommendation token is set to empty, so this search opens without one.
        extension.getPageStatisticBean().setRecomToken("");
        Bundle bundle = new Bundle();
        // Only flag 21 adds goto_search_result; any other flag sends just the query.
        if(flag == 21){
            bundle.putBoolean("goto_search_result", true);
        }
        bundle.putString("query", query);
        LinkRouter.startExtension(context, extension, 1, null, 0, bundle, -1,new int[]{R.anim.search_in_anim, R.anim.search_anim});
    }

    public static void openSearchChannel(Context context,String query,String ref,String tag){
        if(context == null){
            return;
        }
        // A null or empty tag becomes "" before it is stored on the statistic bean.
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        Extension extension = new Extension();
        extension.setType("srchChannel");
        Bundle bundle = new Bundle();
        extension.getPageStatisticBean().setRef(ref);
        extension.getPageStatisticBean().setTag(tag);
        bundle.putString("query", query);
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null,bundle);
    }
}
