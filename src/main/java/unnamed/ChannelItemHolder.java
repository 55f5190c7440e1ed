/*
 * A mutable holder for one channel list item and its views, handed around for display and click
 * handling. The context and data are fixed by the constructor. Everything else starts null or
 * false until a setter runs. Several accessor pairs are second names for the same fields, so
 * writing through one name changes what the other returns. The three comment and vote flags have
 * no aliases.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;

public class ChannelItemHolder {

    /**
     * Set only by the constructor and never replaced.
     */
    private Context context;

    /**
     * Has no setter. It is read through both getData and getItem, which return the same object.
     */
    private Object data;

    /**
     * Has no alias and is null until setTitleView is called.
     */
    private TextView titleView;

    private Channel channel;

    /**
     * The same field is read and written as the click view, so setClickView replaces the root
     * view.
     */
    private View rootView;

    /**
     * Shared with getPosition and setPosition. The position is stored as a String, not an index.
     */
    private String label;

    private boolean selected;

    /**
     * Shared with getLink and setLink.
     */
    private Extension extension;

    private boolean expanded;

    /**
     * Shared with getTag and setTag.
     */
    private String subtitle;

    private boolean removable;

    /**
     * Stores the arguments as given, with no null checks. All other fields keep their defaults
     * until set.
     */
    public ChannelItemHolder(Context context, Object data) {
        super();
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public Object getData() {
        return data;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Extension getExtension() {
        return extension;
    }

    public void setExtension(Extension extension) {
        this.extension = extension;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    // The click router reads the holder under these names: the item is the data, the position the
    // label, the link the extension, the clicked view the root view and the tag the subtitle.
    public Object getItem() {
        return data;
    }

    public String getPosition() {
        return label;
    }

    /**
     * Overwrites the label, so a later getLabel returns this value.
     */
    public void setPosition(String position) {
        this.label = position;
    }

    public Extension getLink() {
        return extension;
    }

    /**
     * Replaces the extension that getExtension returns.
     */
    public void setLink(Extension link) {
        this.extension = link;
    }

    public View getClickView() {
        return rootView;
    }

    public void setClickView(View clickView) {
        this.rootView = clickView;
    }

    public String getTag() {
        return subtitle;
    }

    /**
     * Overwrites the subtitle, so setTag and setSubtitle must not both be used for different
     * meanings.
     */
    public void setTag(String tag) {
        this.subtitle = tag;
    }

    /**
     * These three flags are independent of the fields above and default to false.
     */
    private boolean fromShareToComment;

    private boolean needInput;

    private boolean toVote;

    public boolean isFromShareToComment() {
        return fromShareToComment;
    }

    public void setFromShareToComment(boolean fromShareToComment) {
        this.fromShareToComment = fromShareToComment;
    }

    public boolean isNeedInput() {
        return needInput;
    }

    public void setNeedInput(boolean needInput) {
        this.needInput = needInput;
    }

    public boolean isToVote() {
        return toVote;
    }

    public void setToVote(boolean toVote) {
        this.toVote = toVote;
    }
}
