/*
 * Carries everything a list item's click handler may need in one mutable object. The Context and
 * the item data arrive through the constructor, and the channel, extension, views, page and tag
 * strings, and boolean options are set one by one afterwards. The class has no logic of its own:
 * every getter returns the field as stored, and every setter overwrites it without checks or
 * copies. A field whose setter was never called reads as null, or as false for the booleans, so
 * readers must handle those defaults.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;

public class ItemClickParams {

    private Channel channel;
    private String clmsTag;
    private Context context;
    private Extension extension;
    /**
     * Declared as Object so one holder fits every item type; each reader casts it to the type it
     * expects, and a wrong cast fails there rather than here.
     */
    private Object itemData;
    /**
     * A String, not an int index; nothing here checks that it is numeric or in range.
     */
    private String position;
    private TextView titleView;
    private boolean shareToComment;
    private boolean showFreeFlowDialog;
    private boolean toCommentAndWrite;
    private boolean toVote;
    private String args;
    /**
     * clickView, secondView and view are three independent View fields; setting one never fills
     * the others.
     */
    private View clickView;
    private boolean flag;
    private boolean gallery;
    private String pageName;
    private String pageRef;
    private View secondView;
    private String tag;
    private String tagId;
    private TextView textView;
    private View view;

    /**
     * The two values a click has from the start; null is not refused here, so a null context or
     * item fails only where a reader uses it.
     */
    public ItemClickParams(Context context, Object itemData) {
        this.context = context;
        this.itemData = itemData;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getClmsTag() {
        return clmsTag;
    }

    public void setClmsTag(String clmsTag) {
        this.clmsTag = clmsTag;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the context given to the constructor, as setItemData does for the item.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Extension getExtension() {
        return extension;
    }

    public void setExtension(Extension extension) {
        this.extension = extension;
    }

    public Object getItemData() {
        return itemData;
    }

    public void setItemData(Object itemData) {
        this.itemData = itemData;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public boolean isShareToComment() {
        return shareToComment;
    }

    public void setShareToComment(boolean shareToComment) {
        this.shareToComment = shareToComment;
    }

    public boolean isShowFreeFlowDialog() {
        return showFreeFlowDialog;
    }

    public void setShowFreeFlowDialog(boolean showFreeFlowDialog) {
        this.showFreeFlowDialog = showFreeFlowDialog;
    }

    public boolean isToCommentAndWrite() {
        return toCommentAndWrite;
    }

    public void setToCommentAndWrite(boolean toCommentAndWrite) {
        this.toCommentAndWrite = toCommentAndWrite;
    }

    public boolean isToVote() {
        return toVote;
    }

    public void setToVote(boolean toVote) {
        this.toVote = toVote;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public View getClickView() {
        return clickView;
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isGallery() {
        return gallery;
    }

    public void setGallery(boolean gallery) {
        this.gallery = gallery;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageRef() {
        return pageRef;
    }

    public void setPageRef(String pageRef) {
        this.pageRef = pageRef;
    }

    public View getSecondView() {
        return secondView;
    }

    public void setSecondView(View secondView) {
        this.secondView = secondView;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

}
