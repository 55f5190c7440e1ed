/*
 * Plays a reward video ad inside a fragment, builds all of its UI in code, and reports ad events
 * to the host through local broadcasts tagged with the ad's uuid. handleIntent fills in the ad
 * texts, image URLs, duration and video path. createContentView then builds a texture view whose
 * surface callback creates the player, along with a volume/timer bar, a close button, a bottom
 * info bar and a detached end card. Player callbacks are turned into handler messages, and
 * dispatchMessage drives the countdown, completion, errors and duration updates. The duration
 * field doubles as state: -1 marks playback as finished, which stops the ticks and makes
 * onPause/onResume leave the player alone. Completion or an error swaps the bottom bar for the end
 * card and reveals the close button.
 */
package com.dordevel.ffadsdk.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordevel.ffadsdk.Common.Downloader.FFAdBitmap;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.Util.FFDensityUtil;
import com.dordevel.ffadsdk.Common.Util.FFShapeUtil;
import com.dordevel.ffadsdk.Common.Util.FileDownloadUtils;
import com.dordevel.ffadsdk.FFCore.R;
import com.dordevel.ffadsdk.FFCore.layout.FFRelativeLayout;
import com.dordevel.ffadsdk.FFCore.layout.FFVideoView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

import com.dordevel.ffadsdk.Common.Util.NetworkUtils;
import unnamed.VideoPlayer;
import unnamed.VideoPlayerListener;

public class FFRewardVideoFragment extends FFAdBaseFragment implements View.OnClickListener {

    /**
     * Path given to the player each time the surface becomes available.
     */
    protected String videoPath;
    /**
     * Seconds used for the countdown. It starts from the JSON value (default 15), is replaced by
     * the player's value through message 5, is lowered by one when the countdown hits zero, and is
     * set to -1 once playback is finished.
     */
    protected int duration;
    /**
     * Copied into every broadcast so the receiver can match events to this ad.
     */
    protected String uuid;
    /**
     * Shown as the ad tag in the bottom bar; a fixed label is used when it is null or empty.
     */
    protected String source;

    /**
     * Ad texts and image URLs taken from the "data" JSON. A missing key yields an empty string
     * from optString, except btnText, which falls back to a default label.
     */
    protected String title;
    protected String desc;
    protected String btnText;
    protected String cover;
    protected String logoUrl;
    protected String bgImageUrl;

    /**
     * Created in onSurfaceTextureAvailable and released and nulled in onDestroyView/onDestroy, so
     * every use checks for null first.
     */
    protected VideoPlayer player;
    protected TextView timerView;
    protected LinearLayout endCardLayout;
    protected FFRelativeLayout bottomLayout;
    protected ImageView volumeView;

    /**
     * Set to true in setupSurface and flipped on each volume click; it reaches the player only
     * through that click.
     */
    protected boolean muted;

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            String data = intent.getStringExtra("data");
            try {
                JSONObject json = new JSONObject(data);
                // getJSONObject throws when "video" is absent, so every field assignment after it
                // is skipped and the ad texts stay unset.
                JSONObject video = json.getJSONObject("video");
                title = json.optString("title");
                desc = json.optString("desc");
                btnText = json.optString("btn","下载");
                bgImageUrl = json.optString("bgimg");
                logoUrl = json.optString("logourl");
                duration = video.optInt("duration",15);
                cover = video.optString("cover");

            } catch (JSONException e) {
                FFAdLogger.e(e.getMessage());
            }
            // Read outside the try block, so these are set even when the JSON fails.
            source = intent.getStringExtra("source");
            videoPath = intent.getStringExtra("videoPath");
            uuid = intent.getStringExtra("uuid");
        }
    }

    /**
     * An error code of 0 means no error, so the errCode extra is left out. Codes used in this
     * class: 1 rendering started, 2 ad clicked, 3 completed, 4 closed, 5 playback error.
     */
    protected void sendCallback(int callback) {
        sendCallbackWithError(callback, 0);
    }
    protected void sendCallbackWithError(int callback,int errorCode) {
        Intent intent = new Intent("FFRewardVideoAd");
        intent.putExtra("uuid",uuid);
        intent.putExtra("callback",callback);
        if (0 != errorCode) {
            intent.putExtra("errCode",errorCode);
        }
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Same broadcast as sendCallback, plus the touch-down and touch-up coordinates, so the
     * receiver can see where the click landed.
     */
    protected void sendTouchCallback(int callback,float dx,float dy,float ux,float uy) {
        Intent intent = new Intent("FFRewardVideoAd");
        intent.putExtra("uuid",uuid);
        intent.putExtra("callback",callback);
        intent.putExtra("dx",dx);
        intent.putExtra("dy",dy);
        intent.putExtra("ux",ux);
        intent.putExtra("uy",uy);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    protected View createContentView() {
        FFVideoView contentView = new FFVideoView(activity);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        setupSurface(contentView);
        addCentered(contentView,createVolumeBar());
        addCloseButton(contentView);
        contentView.addView(createBottomBar());
        endCardLayout = createEndCard();
        return contentView;
    }

    /**
     * The button stays GONE until showEndCard reveals it. Padding is a quarter of its size: at
     * density 2, a 31dp button is 62px with 15px padding on each side.
     */
    protected void addCloseButton(ViewGroup group) {
        ImageView closeButton = new ImageView(activity);
        GradientDrawable mDrawable = FFShapeUtil.createCycleRectangleShape(activity, "#7f444444", "#7fffffff", 1.5f, 31);
        closeButton.setBackgroundDrawable(mDrawable);
        closeButton.setId(R.id.video_close);
        closeButton.setImageResource(R.drawable.ff_close);
        closeButton.setVisibility(View.GONE);
        int close_size = FFDensityUtil.dip2px(activity, 31);
        int margin = FFDensityUtil.dip2px(activity,20);
        int padding = close_size / 4;
        closeButton.setPadding(padding,padding,padding,padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(close_size,close_size);
        lp.gravity = Gravity.RIGHT;
        lp.rightMargin = margin;
        lp.topMargin = margin;
        group.addView(closeButton,lp);
        closeButton.setOnClickListener(this);
    }

    /**
     * Builds the bar with the logo on the left, the button on the right, the tag under the button,
     * and the title and description between them. Clicks on the whole bar and on the button both
     * reach onClick as an ad click.
     */
    protected View createBottomBar() {
        int margin = FFDensityUtil.dip2px(activity,9.5f);

        bottomLayout = new FFRelativeLayout(activity);
        bottomLayout.setId(R.id.video_bottom);
        GradientDrawable mDrawable = FFShapeUtil.createCycleRectangleShape(activity, "#ccffffff", 10);
        bottomLayout.setBackgroundDrawable(mDrawable);
        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        rlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // In landscape the bar is 360dp wide and sits at the bottom right.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            rlp.width = FFDensityUtil.dip2px(activity,360);
        }
        rlp.rightMargin = margin;
        rlp.bottomMargin = margin;
        rlp.leftMargin = margin;
        bottomLayout.setLayoutParams(rlp);
        bottomLayout.setOnClickListener(this);

        // Logo
        int logo_view_size = FFDensityUtil.dip2px(activity,50);
        int logo_margin = FFDensityUtil.dip2px(activity,8.5f);
        ImageView logoView = new ImageView(activity);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setId(R.id.video_logo);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                logo_view_size, logo_view_size);
        lp.topMargin = logo_margin;
        lp.bottomMargin = logo_margin;
        // Horizontal offsets are derived from the logo size: at density 2 the 100px logo gets a
        // 20px left margin, the button a 20px right margin and a 40px top margin, and the tag a
        // 33px right margin.
        lp.leftMargin = logo_view_size / 5;
        logoView.setBackgroundColor(Color.WHITE);
        FFAdBitmap bitmap = new FFAdBitmap(logoView);
        // Requests the logo image for this view while the bar is built. The end card's logo is
        // requested separately in showEndCard.
        bitmap.execute(logoUrl);
        bottomLayout.addView(logoView, lp);

        // 按钮
        TextView downloadView = new TextView(activity);
        mDrawable = FFShapeUtil.createCycleRectangleShape(activity, "#308FFF", 14);
        downloadView.setBackgroundDrawable(mDrawable);
        downloadView.setText(btnText);
        downloadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        downloadView.setTextColor(Color.WHITE);
        downloadView.setGravity(Gravity.CENTER);
        downloadView.setId(R.id.video_download);
        downloadView.setOnClickListener(this);
        RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(
                FFDensityUtil.dip2px(activity,75),
                FFDensityUtil.dip2px(activity,29)
        );
        dlp.rightMargin = logo_view_size / 5;
        dlp.topMargin = logo_view_size * 2 / 5;
        dlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        bottomLayout.addView(downloadView, dlp);

        //广告标识
        TextView tagView = new TextView(activity);
        tagView.setSingleLine(true);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        tagView.setText(TextUtils.isEmpty(source)?"广告":source);
        tagView.setTextColor(Color.parseColor("#2576D1"));
        int tag_padding = FFDensityUtil.dip2px(activity,2);
        RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        tvlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        // Relies on the button's id having been set above. The end card reuses the same ids, but
        // each RelativeLayout resolves these rules only among its own children.
        tvlp.addRule(RelativeLayout.BELOW,R.id.video_download);
        tvlp.rightMargin = logo_view_size / 3;
        tvlp.topMargin = tag_padding;
        bottomLayout.addView(tagView,tvlp);

        // 标题
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(FFShapeUtil.getColor("#cc333333"));
        titleView.setId(R.id.video_title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        tlp.topMargin = FFDensityUtil.dip2px(activity,11.5f);
        tlp.leftMargin = FFDensityUtil.dip2px(activity,8.5f);
        // Keeping the title between the logo and the button stops its single line from running
        // under either; the description below also ellipsizes at its end.
        tlp.addRule(RelativeLayout.LEFT_OF, R.id.video_download);
        tlp.addRule(RelativeLayout.RIGHT_OF, R.id.video_logo);
        bottomLayout.addView(titleView, tlp);

        // 副标题
        TextView contentView = new TextView(activity);
        contentView.setText(desc);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        contentView.setTextColor(FFShapeUtil.getColor("#cc333333"));
        contentView.setId(R.id.video_content);
        contentView.setSingleLine();
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        clp.topMargin = FFDensityUtil.dip2px(activity,4);
        clp.addRule(RelativeLayout.BELOW, R.id.video_title);
        clp.addRule(RelativeLayout.ALIGN_LEFT, R.id.video_title);
        clp.addRule(RelativeLayout.LEFT_OF, R.id.video_download);
        bottomLayout.addView(contentView, clp);
        return bottomLayout;
    }

    /**
     * Places the view at the container's top-left corner at wrap-content size, 20dp in from the
     * left and top edges.
     */
    protected void addCentered(FrameLayout container, View view) {
        int margin2c = FFDensityUtil.dip2px(activity,20);
        FrameLayout.LayoutParams vlc = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        vlc.leftMargin = margin2c;
        vlc.topMargin = margin2c;
        container.addView(view,vlc);
    }

    /**
     * The volume button and timer are 31dp squares side by side with a 10dp gap, and both use the
     * same background drawable object. The timer stays blank until the first position message
     * arrives.
     */
    protected View createVolumeBar() {
        LinearLayout volumeBar = new LinearLayout(activity);
        volumeBar.setOrientation(LinearLayout.HORIZONTAL);

        int vl_size = FFDensityUtil.dip2px(activity,31);
        GradientDrawable vl_bgDrawable = FFShapeUtil.createCycleRectangleShape(activity, "#7f444444","#7fffffff", 1.5f,31);

        volumeView = new ImageView(activity);
        volumeView.setId(R.id.video_volume);
        int vl_padding = vl_size / 4;
        volumeView.setPadding(vl_padding,vl_padding,vl_padding,vl_padding);
        volumeView.setBackgroundDrawable(vl_bgDrawable);
        volumeView.setImageResource(R.drawable.btn_sound);
        volumeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(vl_size,vl_size);
        volumeBar.addView(volumeView, vlp);
        volumeView.setOnClickListener(this);

        timerView = new TextView(activity);
        timerView.setId(R.id.video_timer);
        timerView.setGravity(Gravity.CENTER);
        timerView.setBackgroundDrawable(vl_bgDrawable);
        timerView.setTextColor(Color.WHITE);
        timerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(vl_size, vl_size);
        tvlp.leftMargin = FFDensityUtil.dip2px(activity,10);
        volumeBar.addView(timerView, tvlp);

        return volumeBar;
    }

    protected View setupSurface(FFVideoView videoview) {
        // Muted is assumed from the start, before any player exists.
        muted = true;
        videoview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                final Surface surface_t = new Surface(surface);
                // A new surface replaces any earlier player, which is stopped and released first
                // so only one player drives the view.
                if (null != player) {
                    player.stop();
                    player.release();
                    player = null;
                }
                player = new VideoPlayer();
                player.setDataSource(videoPath,surface_t);
                // Except rendering start, each callback that does work posts a handler message, so
                // the view updates and state changes happen in dispatchMessage rather than in the
                // callback.
                player.setListener(new VideoPlayerListener() {
                    @Override
                    public void onBufferingStart() {

                    }

                    @Override
                    public void onBufferingEnd() {

                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height) {

                    }

                    @Override
                    public void onPrepared(int duration) {
                        // Values of 5 or less are ignored, leaving the JSON duration (default 15).
                        // The tick loop then starts whether or not the duration was replaced.
                        if (duration > 5) {
                            // message 5: actual video duration
                            Message message = getHandler().obtainMessage(5);
                            message.arg1 = duration;
                            message.sendToTarget();
                        }
                        // message 1: playback timing tick
                        getHandler().sendEmptyMessage(1);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // message 4: playback error
                        Message message = getHandler().obtainMessage(4);
                        message.obj = msg;
                        message.arg1 = code;
                        message.sendToTarget();
                    }

                    @Override
                    public void onRenderingStart() {
                        // Sent directly rather than through the handler.
                        sendCallback(1);
                    }

                    @Override
                    public void notifyPosition(int position) {
                        // message 2: current playback position
                        Message message = getHandler().obtainMessage(2);
                        message.arg1 = position;
                        message.sendToTarget();
                    }

                    @Override
                    public void onCompletion() {
                        // message 3: playback completed
                        getHandler().sendEmptyMessage(3);
                    }
                });
                player.start();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Only stops the player; the release happens in onDestroyView/onDestroy. Returning
                // true lets the TextureView release the SurfaceTexture itself.
                if (null != player) {
                    player.stop();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        return videoview;
    }

    /**
     * Full width and centered in portrait; in landscape it is 360dp wide and full height. The logo
     * image is not requested here but in showEndCard.
     */
    protected LinearLayout createEndCard() {
        LinearLayout ecl = new LinearLayout(activity);
        ecl.setOrientation(LinearLayout.VERTICAL);
        ecl.setGravity(Gravity.CENTER);
        ecl.setBackgroundColor(FFShapeUtil.getColor("#cc444444"));
        FrameLayout.LayoutParams eclParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        eclParams.gravity = Gravity.CENTER;
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            eclParams.width = FFDensityUtil.dip2px(activity,360);
            eclParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        ecl.setLayoutParams(eclParams);

        int logo_size = FFDensityUtil.dip2px(activity,75);
        int margin = FFDensityUtil.dip2px(activity,11.5f);
        // Logo
        ImageView logoView = new ImageView(activity);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Shares the bottom bar's logo id, but showEndCard searches inside endCardLayout, so it
        // finds this view.
        logoView.setId(R.id.video_logo);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(logo_size, logo_size);
        lp.topMargin = margin;
        logoView.setBackgroundColor(Color.WHITE);
        ecl.addView(logoView,lp);

        // 标题
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTextColor(FFShapeUtil.getColor("#ffffff"));
        titleView.setId(R.id.video_title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tlp.topMargin = FFDensityUtil.dip2px(activity,10.5f);
        tlp.leftMargin = margin;
        tlp.rightMargin = margin;
        ecl.addView(titleView, tlp);

        // 副标题
        TextView contentView = new TextView(activity);
        contentView.setText(desc);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        contentView.setTextColor(FFShapeUtil.getColor("#ffffff"));
        contentView.setId(R.id.video_content);
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        clp.topMargin = FFDensityUtil.dip2px(activity,6.5f);
        // Side margins for the description are twice the others: at density 2, 11.5dp is 23px, so
        // 46px on each side.
        clp.leftMargin = clp.rightMargin = margin * 2;
        ecl.addView(contentView, clp);

        // 按钮
        TextView downloadBtn = new TextView(activity);
        GradientDrawable mDrawable = FFShapeUtil.createCycleRectangleShape(activity, "#308FFF", 14);
        downloadBtn.setBackgroundDrawable(mDrawable);
        downloadBtn.setText(btnText);
        downloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        downloadBtn.setTextColor(Color.WHITE);
        downloadBtn.setGravity(Gravity.CENTER);
        downloadBtn.setId(R.id.video_download);
        downloadBtn.setOnClickListener(this);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(
                FFDensityUtil.dip2px(activity,160),
                FFDensityUtil.dip2px(activity,39)
        );
        dlp.bottomMargin = margin;
        dlp.topMargin = FFDensityUtil.dip2px(activity,14);
        ecl.addView(downloadBtn,dlp);

        return ecl;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Close reports code 4 and finishes the host activity.
        if (id == R.id.video_close) {
            sendCallback(4);
            activity.finish();
        } else if(id == R.id.video_download || id == R.id.video_bottom) {
            // Off Wi-Fi the click is held behind a confirmation dialog and reported only from its
            // callback; on Wi-Fi it is reported at once. The coordinates always come from
            // bottomLayout, even when the tap was on the end card's button.
            if (NetworkUtils.isNotWifi(activity)) {
                FileDownloadUtils.showNetWorkNotWifiDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reported only when the dialog helper passes the OK id as which; any
                        // other choice sends nothing.
                        if (which == R.id.dialog_ok) {
                            sendTouchCallback(2,
                                    bottomLayout.getDownx(),
                                    bottomLayout.getDowny(),
                                    bottomLayout.getUpx(),
                                    bottomLayout.getUpy());
                        }
                    }
                });
                // Kept before the early return so this path also pairs its enter call with an
                // exit.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            sendTouchCallback(2,bottomLayout.getDownx(),bottomLayout.getDowny(),
                    bottomLayout.getUpx(),bottomLayout.getUpy());
        } else if(id == R.id.video_volume) {
            // Ignored when there is no player, so muted changes only together with the player's
            // state. The icon is chosen from the new value.
            if (null != player) {
                muted = !muted;
                player.setMuted(muted);
                if (muted) {
                    volumeView.setImageResource(R.drawable.btn_sound);
                } else {
                    volumeView.setImageResource(R.drawable.btn_nosound);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reveals close, hides timer and volume, and takes the bottom bar out of the view. It then
     * attaches the end card, requests the end-card logo and the background image, and hides the
     * video. It can run after both completion and an error.
     */
    protected void showEndCard() {
        FFVideoView videoView = (FFVideoView) contentView;
        ImageView closeView = videoView.findViewById(R.id.video_close);
        closeView.setVisibility(View.VISIBLE);

        View timerView = videoView.findViewById(R.id.video_timer);
        timerView.setVisibility(View.GONE);

        View volumeView = videoView.findViewById(R.id.video_volume);
        volumeView.setVisibility(View.GONE);

        bottomLayout.setVisibility(View.GONE);
        videoView.removeView(bottomLayout);

        // The parent check stops a second call from adding the end card twice.
        if (null == endCardLayout.getParent()) {
            videoView.addView(endCardLayout);
        }
        ImageView logoView = endCardLayout.findViewById(R.id.video_logo);

        FFAdBitmap logoBitmap = new FFAdBitmap(logoView);
        logoBitmap.execute(logoUrl);
        FFAdBitmap backgroundBitmap = new FFAdBitmap(videoView.getBackgroundImageView());
        backgroundBitmap.execute(bgImageUrl);
        videoView.hideVideo();
    }
    /**
     * Runs the countdown state machine from messages posted by the player callbacks and lifecycle
     * methods.
     */
    @Override
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            // playback timing tick
            case 1:
            {
                if (null != player) {
                    player.updatePosition();
                    // Each tick asks the player to update its position and reschedules itself one
                    // second later until duration is -1. A null player ends the loop.
                    if (duration > -1) {
                        getHandler().sendEmptyMessageDelayed(1,1000);
                    }
                }
            }
            break;
            // current playback position
            case 2:
            {
                // Remaining seconds are the duration minus the reported position. When this
                // reaches 0, the duration is lowered by 1 (not below 0) and "0" is shown. Later positions then
                // give negative values, and once the value drops below -2, completion (message 3)
                // is forced even if onCompletion never arrives. Example: duration 15, position 15
                // shows "0" and duration becomes 14; position 16 gives -2 and nothing happens;
                // position 17 gives -3 and triggers completion.
                int rt = duration - msg.arg1;
                if (0 == rt) {
                    duration = Math.max(duration - 1, 0);
                    timerView.setText(String.valueOf(rt));
                } else if (rt > 0) {
                    timerView.setText(String.valueOf(rt));
                } else {
                    if (rt < -2) {
                        getHandler().sendEmptyMessage(3);
                    }
                }
            }
            break;
            // playback completed
            case 3:
            {
                // Both onCompletion and the countdown overrun send message 3, so setting duration
                // to -1 makes completion run once. It also stops the tick loop and turns off the
                // pause/resume handling.
                if (-1 != duration) {
                    duration = -1;
                    sendCallback(3);
                    showEndCard();
                    if (null != player) {
                        if (player.isPlaying()) {
                            player.pause();
                        }
                    }
                }
            }
            break;
            // playback error
            case 4:
            {
                msg.obj.toString();
                // Reports code 5 with the player's error code and shows the end card. Duration is
                // left as is, so ticks continue if a player exists.
                sendCallbackWithError(5,msg.arg1);
                showEndCard();
            }
            break;
            // actual video duration
            case 5:
            {
                // Overwrites any earlier value, including one already lowered by a zero countdown.
                duration = msg.arg1;
            }
            break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Skipped after completion; otherwise it pauses the player and drops pending ticks so they
        // do not run while paused.
        if (null != player && -1 != duration) {
            player.pause();
            getHandler().removeMessages(1);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes and restarts the tick loop only when playback is unfinished. The key listener is
        // set up again on every resume.
        if (null != player && -1 != duration) {
            player.resume();
            getHandler().sendEmptyMessage(1);
        }
        setupKeyListener();
    }

    /**
     * Gives the root view focus so it receives key events. onKey returns true only for the release
     * of the back key, so that event is consumed, while every other key event, including the back
     * press itself, is left unhandled.
     */
    private void setupKeyListener() {
        View rootView = getView();
        if (rootView != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
                }
            });
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and releases the player when the view goes; nulling it makes the same code in
        // onDestroy a no-op.
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where the player still exists when the fragment is destroyed.
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
