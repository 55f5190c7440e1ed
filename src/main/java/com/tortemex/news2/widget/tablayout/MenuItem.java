/*
 * A single channel tab that shows either a text title or an image title, with an optional marker
 * icon and a red update dot. bindItem fills the views from an ItemInfo: a non-zero count marks an
 * image title from a local resource, and a link marks an image loaded with Glide that replaces the
 * text once it arrives. updateSelectedState switches the text colour, size and boldness, or swaps
 * text and image, when the owning tab strip changes selection. The red dot is driven by the shared
 * set AppConfig.redDotChannelIds; selecting a tab removes its key, and a local broadcast receiver
 * can refresh the dot for one channel key.
 */
package com.tortemex.news2.widget.tablayout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.AppConfig;
import unnamed.ChannelItemRenderUtil;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.EmptyUtils;
import unnamed.GlideImageOptions;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ImageRequest;
import unnamed.ImageTarget2;
import unnamed.ItemInfo;

public class MenuItem extends RelativeLayout {
    private GalleryListRecyclingImageView titleImage;
    private ImageView titlePoint;
    private ImageView updateDot;
    private TextView titleText;

    private int normalTextColor;
    private int selectedTextColor;
    private float normalTextSize;
    private float selectedTextSize;
    private Paint textPaint;
    /**
     * The ItemInfo description, used as the key into the shared red-dot set.
     */
    private String channelKey;
    private View rootView;
    private RelativeLayout nameWrapper;
    /**
     * At most one receiver is held; it is replaced on each bind and can unregister itself after
     * handling a broadcast.
     */
    private BroadcastReceiver redDotReceiver;

    public MenuItem(Context context) {
        this(context, null);
    }


    public MenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr );
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
         rootView =  inflate( context,R.layout.widget_channel_menu_item,this);
         findViews();
    }

    private void findViews() {
        titleText = findViewById(R.id.title_text_view);
        titleImage = findViewById(R.id.title_image_view);
        titlePoint = findViewById(R.id.title_point);
        updateDot = findViewById(R.id.img_channel_update);
        nameWrapper = findViewById(R.id.name_wrapper);
    }

    /**
     * Measures the current title text at its current size; the tab strip uses this to shrink its
     * underline to the text. The Paint is created on first use and reused afterwards.
     */
    public float getTextWidth(){
          if(textPaint == null) textPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
          textPaint.setTextSize(titleText.getTextSize());
          return textPaint.measureText(titleText.getText().toString());
    }


    public void setTextColors(int normalColor, int selectedColor) {
        normalTextColor = normalColor;
        selectedTextColor = selectedColor;
    }

    /**
     * Sizes are in pixels; a value of 0 or less leaves the text size unchanged.
     */
    public void setTextSizes(float  normalSize, float selectedSize) {
        normalTextSize  = normalSize;
        selectedTextSize= selectedSize;
    }

    public  void  updateSelectedState(boolean isSelected, ItemInfo tab) {
        // Tabs with an image title swap between image and text. All others change colour, size and
        // fake-bold state, and selecting one removes its key from the red-dot set so the dot stays
        // hidden on a later bind.
        if(tab.isEnabled() && tab.getCount() != 0){
            setTitleAndImageSwitchSelect(isSelected);
        }else{
            if (isSelected) {
                titlePoint.setVisibility(View.GONE);
                updateDot.setVisibility(GONE);
                if (EmptyUtils.isNotEmpty(AppConfig.redDotChannelIds)) {
                    AppConfig.redDotChannelIds.remove(channelKey);
                }
                titleText.setTextColor(selectedTextColor);
                if (selectedTextSize > 0) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                }
                titleText.getPaint().setFakeBoldText(true);//设置是否为粗体

            } else {
                titleText.setTextColor(normalTextColor);
                if (normalTextSize > 0) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
                titleText.getPaint().setFakeBoldText(false);//设置是否为粗体
            }
        }
    }


    public boolean  bindItem(ItemInfo itemInfo) {
        boolean ret = false;
        // The normal size is applied first, so a rebound item starts out looking unselected until
        // updateSelectedState runs.
        if(normalTextSize>0){
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }
        if (itemInfo != null) {
            channelKey = itemInfo.getDescription();
            titleText.setVisibility(VISIBLE);
            String data = itemInfo.getTitle();
            // A positive getHeight() caps the title length, which is cut with StringUtil.subString
            // from index 0.
            if (itemInfo.getHeight() > 0) {
                data = StringUtil.subString(data, 0, itemInfo.getHeight());
            }
            titleText.setText(data);
            final Context context = titleImage.getContext();
            // The count value is used as a drawable resource id for the image title.
            if(itemInfo.isEnabled() && itemInfo.getCount() != 0){
                showImageTitle(itemInfo.getCount(),context);
            }else {
                final String url = itemInfo.getLink();
                if(context != null && !TextUtils.isEmpty(url)){
                    // The image stays hidden until the load succeeds, so the text title shows
                    // meanwhile and stays if the load fails.
                    titleImage.setVisibility(GONE);
                    ChannelItemRenderUtil.applyNightTint(getContext(), titleImage);
                    ImageLoader.load((ImageRequest)
                            new GlideImageOptions.Builder(context,url)
                                    .setPriority(Priority.IMMEDIATE)//需要优先加载,而不需要按顺序
                                    .setOverrideSize(Integer.MIN_VALUE,DensityUtil.dpToPx(36.0f))
                                    .setImageView(titleImage)
                                    .setDiskCacheStrategy(ImageOptions.DISK_CACHE)
                                    .setThumbnail(new ImageLoadListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException exception, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                                            titleImage.setVisibility(GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            int resWidth = resource.getIntrinsicWidth();
                                            int resHeight = resource.getIntrinsicHeight();
                                            if(resWidth > 0 && resHeight > 0){
                                                // The intrinsic size is scaled by screen width over
                                                // 1080. For example, on a 720px-wide screen the
                                                // scale is 0.667, so a 150 × 60 image becomes 100 ×
                                                // 40; if 36dp is 72px, 40 is below that and the view
                                                // is resized to 100 × 40, but a scaled height of at
                                                // least 36dp keeps the existing layout params.
                                                float scale = DeviceInfoUtils.getScreenWidth(context) * 1.0f / 1080.0f;
                                                int minHeight = DensityUtil.dpToPx(36.0f);
                                                int width = (int) (resWidth * scale);
                                                int height = (int) (resHeight * scale);

                                                if(height < minHeight)  {
                                                    ViewGroup.LayoutParams lp = titleImage.getLayoutParams();
                                                    lp.width = width;
                                                    lp.height = height;
                                                    titleImage.setLayoutParams(lp);
                                                }
                                                if(resource instanceof GifDrawable) {
                                                    GifDrawable drawable = (GifDrawable) resource;
                                                    // Animated images are set to loop with a count of -1
                                                    // and started only if they are not already running.
                                                    if (!drawable.isRunning()) {
                                                        drawable.setLoopCount(-1);
                                                        drawable.start();
                                                    }
                                                }
                                                titleText.setVisibility(GONE);
                                                titleImage.setVisibility(VISIBLE);
                                                titleImage.setAdjustViewBounds(true);
                                            }
                                            return false;
                                        }
                                    }).build3()
                    );

                }else{
                    titleImage.setVisibility(GONE);
                }
            }

            // A positive getWidth() is used as the drawable resource id of the marker icon.
            if (itemInfo.getWidth() > 0) {
                titlePoint.setVisibility(VISIBLE);
                titlePoint.setImageResource(itemInfo.getWidth());
            } else {
                titlePoint.setVisibility(GONE);
            }

            final Context finalContext = context;
            final String key = itemInfo.getDescription();
            registerRedDotReceiver(finalContext,key);
            // The dot shows only if this channel's key is still in the shared set, which selection
            // clears.
            updateDot.setVisibility(EmptyUtils.isNotEmpty(AppConfig.redDotChannelIds) && AppConfig.redDotChannelIds.contains(channelKey) ? VISIBLE : GONE);
            ret=true;
        }
        return ret;
    }

    private void registerRedDotReceiver(final Context context, final String key){
        // Any previous receiver is unregistered first, so rebinding never leaves two receivers
        // registered for one item.
        if (redDotReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(redDotReceiver);
            redDotReceiver = null;
        }

        // Only the momentsnew channel, compared case-insensitively, listens for dot updates; other
        // keys end up with no receiver.
        if (!ChannelId.momentsnew.toString().equalsIgnoreCase(key)) {
            return;
        }

        redDotReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context1, Intent intent) {
                // Broadcasts that arrive while the shared set is empty are ignored and leave the
                // receiver registered.
                if (EmptyUtils.isNotEmpty(AppConfig.redDotChannelIds)) {
                    updateDot.setVisibility(AppConfig.redDotChannelIds.contains(key) ? VISIBLE : GONE);
                    // The receiver unregisters itself after the first broadcast that finds a
                    // non-empty red-dot set. Until then it stays registered, or until the item is
                    // bound again.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    if (redDotReceiver == this) {
                        redDotReceiver = null;
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(redDotReceiver, new IntentFilter("action_channel_red_dot_update"));
    }

    public void   setTitleAndImageSwitchSelect(boolean isPresss) {
        // When selected, the image title replaces the text and both markers are hidden; when
        // unselected, the text is shown again with normal styling.
        if(isPresss){
            titlePoint.setVisibility(View.GONE);
            updateDot.setVisibility(GONE);
            titleText.setVisibility(GONE);

            if (EmptyUtils.isNotEmpty(AppConfig.redDotChannelIds)) {
                AppConfig.redDotChannelIds.remove(channelKey);
            }
            titleImage.setVisibility(VISIBLE);

        }else{
            titleText.setVisibility(VISIBLE);
            titleImage.setVisibility(GONE);

            titleText.setTextColor(normalTextColor);
            if (normalTextSize > 0) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
            titleText.getPaint().setFakeBoldText(false);//设置是否为粗体
        }
    }

    public void  showImageTitle(final int id, final Context context) {
        if (context == null) { return;}
        // Fixes the image to 70 × 22 dp and sets its resource, but leaves it hidden until the tab
        // is selected; the name wrapper loses its padding and spans the full width of the item.
        ViewGroup.LayoutParams lp = titleImage.getLayoutParams();
        lp.width = DeviceInfoUtils.dpToPx(context, 70);
        lp.height = DeviceInfoUtils.dpToPx(context, 22);
        titleImage.setLayoutParams(lp);
        titleImage.setImageResource(id);
        titleImage.setVisibility(GONE);
        nameWrapper.setPadding(0,0, 0,0);
        LayoutParams lp2 = (LayoutParams) nameWrapper.getLayoutParams();
        lp2.width = LayoutParams.MATCH_PARENT;
        nameWrapper.setLayoutParams(lp2);
        nameWrapper.setPadding(0,0, 0,0);
    }
}
