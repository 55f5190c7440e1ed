/*
 * Renders a long-image row whose image can hold tappable hot-spots. bindViews saves the item,
 * channel and statistic label in fields and sets the view's height-to-width ratio from the style
 * size. With no image events it binds a plain title and thumbnail; otherwise it posts setupImage
 * for the current event. setupImage shows the day or night URL, records that event on the bean,
 * saves the press point and handles clicks. On a click, the first scaled hot-spot containing the
 * press opens its link or switches to the image named by its next field; failing that, the whole
 * image's link is opened.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.ImageClickEvent;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SingleLongImgChannelViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("ClickableViewAccessibility")
public class SingleLongImgRenderHandler extends BaseChannelItem {

    /**
     * Original image size from the style. computeHitRects scales hot-spot coordinates by view size
     * over these values and returns null unless both are positive.
     */
    private float originWidth;
    private float originHeight;
    /**
     * Item, statistic label and channel from the last bind. The click handlers read these fields
     * at the moment a click happens.
     */
    private ChannelItemBean currentItemBean;
    private String channelId;
    private Channel currentChannel;

    @Override
    public BaseChannelViewHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }


    public SingleLongImgChannelViewHolder findHeaderLayout(View p_view) {
        return new SingleLongImgChannelViewHolder(p_view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean channelItemBean = (ChannelItemBean) data.getData();
        if (channelItemBean == null) {
            return;
        }
        channelId = statisticPosition;
        currentChannel = channel;
        currentItemBean = channelItemBean;

        // Stays -1 when the style is missing or a size fails to parse. It also stays -1 when the
        // width is 0, because the infinite quotient makes the BigDecimal constructor throw.
        // Example: 1334 high by 750 wide gives 1.77866, rounded half-up to 1.779.
        float ratio = -1;

        try {

            ChannelStyle channelStyle = currentItemBean.getStyle();
            originWidth = Float.parseFloat(channelStyle.getWidth());
            originHeight = Float.parseFloat(channelStyle.getHeight());
            AppLogger.verbose("SingleLongImgChannelRenderHandler", "originImgWidth:" + originWidth + ",originImgHeight:" + originHeight);
            float rawRatio = (originHeight / originWidth);
            BigDecimal bigDecimal = new BigDecimal(rawRatio);
            ratio = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((SingleLongImgChannelViewHolder) holder).longImage.setRatio(ratio);
        if (EmptyUtils.isEmpty(currentItemBean.getImgEvents())) {
            ((SingleLongImgChannelViewHolder) holder).longImage.setClickable(false);
            ChannelItemRenderUtil.bindTitle(context, channelItemBean, null, channel, itemView, statisticPosition);
            ChannelItemRenderUtil.bindThumbnail(((SingleLongImgChannelViewHolder) holder).longImage, currentItemBean);
        } else {
            ((SingleLongImgChannelViewHolder) holder).longImage.setClickable(true);
            final List<ImageClickEvent> imageClickEvents = currentItemBean.getImgEvents();
            ImageClickEvent currentImgEvent = currentItemBean.getCurrentImgEvent();
            // A rebound row reopens on the image it last switched to, because setupImage stores
            // each shown event on the bean. Only when none is stored does it start from the first
            // event.
            if (currentImgEvent == null) {
                currentImgEvent = imageClickEvents.get(0);
            }
            // The event is copied to a final local so the posted lambda can capture it. bindImage
            // then runs later from the view's message queue, not inside this call.
            final ImageClickEvent finalCurrentImgEvent = currentImgEvent;
            ((SingleLongImgChannelViewHolder) holder).longImage.post(() -> bindImage(finalCurrentImgEvent, imageClickEvents));

        }

    }


    private void bindImage(ImageClickEvent imageClickEvent, final List<ImageClickEvent> imageClickEvents) {
        setupImage(itemView, ((SingleLongImgChannelViewHolder) holder).longImage, imageClickEvent, imageClickEvents);
    }


    private void setupImage(@NonNull final View rootView,
                            @NonNull final GalleryListRecyclingImageView imageView,
                            @NonNull final ImageClickEvent imageClickEvent,
                            @NonNull final List<ImageClickEvent> imageClickEvents) {
        //设置图片。
        String imgUrl;
        if (ThemeUtil.isNightMode()) {
            imgUrl = imageClickEvent.getNight();
        } else {
            imgUrl = imageClickEvent.getDay();
        }
        imageView.setImageUrl(imgUrl);
        currentItemBean.setCurrentImgEvent(imageClickEvent);
        // A fresh pair of holders is made on each setupImage call. Both the touch and click
        // lambdas share them, so the click can read where the press began.
        final AtomicInteger mTouchX = new AtomicInteger();
        final AtomicInteger mTouchY = new AtomicInteger();


        //记录点击点坐标。
        imageView.setOnTouchListener((v, event) -> recordTouchPosition(mTouchX, mTouchY, v, event));


        imageView.setOnClickListener(v -> onImageClicked(imageClickEvent, imageView, mTouchX, mTouchY, rootView, imageClickEvents, v));
    }

    /**
     * Only ACTION_DOWN is stored. Returning false leaves the event unconsumed, so the view still
     * goes on to fire its click listener.
     */
    private static boolean recordTouchPosition(AtomicInteger mTouchX, AtomicInteger mTouchY, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX.set((int) event.getX());
            mTouchY.set((int) event.getY());
        }
        return false;
    }

    private void onImageClicked(ImageClickEvent imageClickEvent, GalleryListRecyclingImageView imageView, AtomicInteger mTouchX, AtomicInteger mTouchY, View rootView, List<ImageClickEvent> imageClickEvents, View v) {

        // Set once a hot-spot has opened a link or switched the image. While it stays false, the
        // whole-image link is tried.
        boolean valid = false;

        //根据坐标计算可点击矩形
        List<Rect> rects = computeHitRects(imageClickEvent, imageView);
        if (rects != null) {
            final ImageClickEvent.EventsBean realEventsBean;
            // The rectangles are built in the same order as the events, so the hit index selects
            // the matching event. A value of -1 fails the range check below.
            int hitIndex = findHitIndex(rects, mTouchX.get(), mTouchY.get());
            List<ImageClickEvent.EventsBean> events = imageClickEvent.getEvents();
            if (events != null && hitIndex >= 0 && hitIndex < events.size()) {
                realEventsBean = events.get(hitIndex);
                Extension extension = realEventsBean.getLink();
                if (extension != null) {
                    openLink(rootView.getContext(), currentItemBean, currentChannel, rootView, channelId, extension);
                    valid = true;
                } else {
                    //根据next切换图片
                    if (!TextUtils.isEmpty(realEventsBean.getNext())) {
                        final ImageClickEvent event = findEventByName(imageClickEvents, realEventsBean.getNext());
                        if (event != null) {
                            // Switching re-runs setupImage, which replaces both listeners and
                            // stores the new event on the bean. Later clicks therefore use the new
                            // image's hot-spots.
                            setupImage(rootView
                                    , imageView, event, imageClickEvents);
                            valid = true;
                        }
                    }
                }
            }
        }
        // Reached when no rectangles exist, no rectangle contains the press, or the hit spot has
        // neither a link nor a matching next target. If the whole image also has no link, nothing
        // happens.
        if (!valid) {
            //点击整图
            Extension eventExtension = imageClickEvent.getLink();
            if (eventExtension != null) {
                openLink(rootView.getContext(), currentItemBean, currentChannel, rootView, channelId, eventExtension);
            }
        }
    }


    private List<Rect> computeHitRects(@NonNull final ImageClickEvent event, @NonNull final GalleryListRecyclingImageView imageView) {

        List<ImageClickEvent.EventsBean> events = event.getEvents();
        // Returns null unless both original sizes are positive and the event has hot-spots.
        if (originWidth > 0 && originHeight > 0 && events != null && !events.isEmpty()) {

            final int viewWidth = imageView.getWidth();
            final int viewHeight = imageView.getHeight();

            // Each axis scales separately. Example: an original width of 750 with a view width of
            // 375 gives ratioW 0.5, so a spot with x 100 and w 200 spans 50 to 150 in the view.
            final float ratioW = viewWidth / originWidth;
            final float ratioH = viewHeight / originHeight;
            AppLogger.verbose("SingleLongImgChannelRenderHandler", "View_W:" + viewWidth + ",View_H:" + viewHeight);
            AppLogger.verbose("SingleLongImgChannelRenderHandler", "ratioW:" + ratioW + ",ratioH:" + ratioH);

            final List<Rect> rectList = new ArrayList<>();
            for (ImageClickEvent.EventsBean eventBean : events) {
                final Rect rect = new Rect((int) (eventBean.getX() * (double) ratioW),
                        (int) (eventBean.getY() * (double) ratioH),
                        (int) ((eventBean.getX() + eventBean.getW()) * (double) ratioW),
                        (int) ((eventBean.getY() + eventBean.getH()) * (double) ratioH));
                rectList.add(rect);
                AppLogger.verbose("SingleLongImgChannelRenderHandler", rect.toString());
            }
            return rectList;
        }

        return null;
    }

    /**
     * The first match wins, so overlapping spots resolve to the earlier one. Rect.contains counts
     * the left and top edges but not the right and bottom ones.
     */
    private int findHitIndex(@NonNull final List<Rect> rects, int x, int y) {

        for (int i = 0; i < rects.size(); i++) {
            if (rects.get(i).contains(x, y)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns null for an empty name, a null or empty list, or no match. Names are compared with
     * TextUtils.equals, which also accepts nulls.
     */
    private ImageClickEvent findEventByName(final List<ImageClickEvent> imageClickEvents, final String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (imageClickEvents == null || imageClickEvents.isEmpty()) {
            return null;
        }
        for (ImageClickEvent event : imageClickEvents) {
            if (TextUtils.equals(event.getName(), name)) {
                return event;
            }
        }
        return null;
    }


    /**
     * Wraps the item in a ChannelItemHolder with no title view, together with the channel, row
     * view, label and target extension. It then hands this holder to the shared click dispatch.
     */
    private void openLink(Context context, ChannelItemBean item, Channel channel, View rootView, String channelId, Extension extension) {
        ChannelItemHolder itemHolder = new ChannelItemHolder(context, item);
        itemHolder.setTitleView(null);
        itemHolder.setChannel(channel);
        itemHolder.setRootView(rootView);
        itemHolder.setLabel(channelId);
        itemHolder.setExtension(extension);
        ChannelItemRenderUtil.dispatchItemClick(itemHolder);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_single_long_img;
    }


}
