/*
 * Adapts topic-page data into ChannelItemBean rows that list views can render, and decides by a
 * view or type string which subjects have something to show. Builders set a ChannelStyle view name
 * such as "topictitle", "focusslider" or "topicbanneradv". For tappable entries they also set an
 * Extension link holding an open type and a URL. Each builder returns a fresh bean, left empty
 * when its input is null, so callers always receive a non-null object.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.TopicBanner;
import com.tortemex.news2.bean.TopicFocus;
import com.tortemex.news2.bean.TopicMenu;
import com.tortemex.news2.bean.TopicSubject;
import com.tortemex.news2.bean.new_topic.NewTopicData;
import com.tortemex.news2.bean.new_topic.NewTopicSubjects;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TopicConverter {

    /**
     * The subject must be non-null because getView is called on it unguarded. Text-like views need
     * content, and list, slider and album views need pod items that are either null or non-empty,
     * so only an empty list hides them. Tag always shows, and any other view, including null,
     * returns false.
     */
    public static boolean isDisplayable(final TopicSubject topicSubject) {
        final String view = topicSubject.getView();
        final List<ChannelItemBean> podItems = topicSubject.getPodItems();
        if (("multiTitle".equals(view) || "text".equals(view)) && topicSubject.getContent() != null) {
            return true;
        } else if (("list".equals(view) || "slider".equals(view) || "album".equals(view))
                && (podItems == null || !podItems.isEmpty())) {
            return true;
        } else if ("tag".equals(view)) {
            return true;
        }
        return false;
    }

    /**
     * With a null subject the bean has neither style nor slider content.
     */
    public static final ChannelItemBean toFocusSliderItem(final TopicSubject subject) {
        final ChannelItemBean sliderItem = new ChannelItemBean();
        if (subject != null) {
            // The slider takes the subject's pod item list as its content.
            sliderItem.setSliderContent(subject.getPodItems());
            final ChannelStyle viewType = new ChannelStyle();
            viewType.setView("focusslider");
            sliderItem.setStyle(viewType);
        }
        return sliderItem;
    }

    /**
     * Builds a banner-ad row whose tap opens the subject's ad URL as a "web" link, with the ad
     * picture as thumbnail.
     */
    public static final ChannelItemBean toTopicBannerAd(final TopicSubject subject) {
        final ChannelItemBean topicBanner = new ChannelItemBean();
        if (subject != null) {
            topicBanner.setThumbnail(subject.getAdpic());
            final ChannelStyle viewType = new ChannelStyle();
            viewType.setView("topicbanneradv");
            topicBanner.setStyle(viewType);
            final Extension link = new Extension();
            link.setType("web");
            link.setUrl(subject.getAdurl());
            topicBanner.setLink(link);
        }
        return topicBanner;
    }

    public static final ChannelItemBean fromTopicFocus(final TopicFocus focus) {
        final ChannelItemBean item = new ChannelItemBean();
        if (focus != null) {
            item.setTitle(focus.getTxt());
            item.setThumbnail(focus.getImg());
            // The id joins the open type and the URL with "://", so two focus entries with the
            // same pair get the same id.
            item.setId(focus.getOpentype() + "://" + focus.getUrl());
            item.setAdId(focus.getAdid());
            item.setPid(focus.getPid());
            item.setPvurls(focus.getPv());
            item.setType("ad");
            final Extension link = new Extension();
            link.setUrl(focus.getUrl());
            link.setType(focus.getOpentype());
            item.setLink(link);
        }
        return item;
    }

    /**
     * The result is a title card carrying the subject title, followed by every pod item in order.
     * A null subject gives Collections.emptyList(), which is immutable, so callers must not add to
     * it. A non-null subject needs non-null pod items, since addAll throws NullPointerException on
     * null.
     */
    public static final List<ChannelItemBean> toTopicItems(final TopicSubject subject) {
        List<ChannelItemBean> items = Collections.emptyList();
        if (subject != null) {
            items = new LinkedList<>();
            final ChannelItemBean titleCardItem = new ChannelItemBean();
            final ChannelStyle viewType = new ChannelStyle();
            viewType.setView("topictitle");
            titleCardItem.setStyle(viewType);
            titleCardItem.setTitle(subject.getTitle());
            items.add(titleCardItem);
            items.addAll(subject.getPodItems());
        }
        return items;
    }

    /**
     * Builds the same list as toTopicItems; the title card also carries the menu when one is
     * given.
     */
    public static final List<ChannelItemBean> toTopicItemsWithMenu(final TopicSubject subject, final TopicMenu menu, int tabId, boolean isHot) {
        List<ChannelItemBean> items = Collections.emptyList();
        if (subject != null) {
            items = new LinkedList<>();
            final ChannelItemBean titleCardItem = new ChannelItemBean();
            final ChannelStyle viewType = new ChannelStyle();
            viewType.setView("topictitle");
            titleCardItem.setStyle(viewType);
            titleCardItem.setTitle(subject.getTitle());
            if (menu != null) {
                titleCardItem.setmTopicMenuContent(menu);
            }
            items.add(titleCardItem);
            items.addAll(subject.getPodItems());
        }
        return items;
    }

    /**
     * 通过TopicBanner拼装component
     */
    public static ChannelItemBean fromTopicBanner(TopicBanner banner) {

        // The bean is marked as an ad both by type "ad" and by the ad flag. The banner pid is
        // stored as both the ad position id and the pid, and the link type comes from the banner's
        // open type.
        ChannelItemBean item = new ChannelItemBean();
        if (banner != null) {
            item.setType("ad");
            item.setAd(true);
            item.setAdPositionId(banner.getPid());
            item.setPid(banner.getPid());
            item.setAdId(banner.getAdid());
            item.setPvurls(banner.getPv());
            item.setThumbnail(banner.getImg());
            item.setTitle(banner.getTxt());

            ChannelStyle viewType = new ChannelStyle();
            viewType.setView("topicbanneradv");
            item.setStyle(viewType);

            Extension link = new Extension();
            link.setType(banner.getOpentype());
            link.setUrl(banner.getUrl());
            item.setLink(link);

        }
        return item;
    }

    /**
     * A "comment" subject counts as content without looking at its data. "point", "review" and
     * "secondnav" need a non-empty data list. "column" needs at least one column whose item list
     * is non-empty. A null subject or any other type returns false.
     */
    public static boolean hasContent(NewTopicSubjects subject) {
        if (subject == null) {
            return false;
        }
        final String type = subject.getType();
        if(TextUtils.equals(type,"comment")){
            return true;
        }
        final List<NewTopicData> data = subject.getData();
        if (TextUtils.equals(type, "point")
                || TextUtils.equals(type, "review")
                || TextUtils.equals(type,"secondnav")) {
            if (data != null && !data.isEmpty()) {
                return true;
            }
        } else if (TextUtils.equals(type, "column")) {
            if (data != null && !data.isEmpty()) {
                // Returns at the first non-empty column, so later columns are not examined.
                for (final NewTopicData column : data) {
                    final List<ChannelItemBean> items = column.getItems();
                    if (items != null && !items.isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String defaultViewType = "normal";
}
