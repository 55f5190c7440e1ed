/*
 * Shows a full-screen video ad on top of FFRewardVideoFragment. handleIntent fills the ad fields
 * from the Intent's "data" JSON and its source, videoPath and uuid extras. createContentView adds
 * a hidden skip button, and dispatchMessage reveals it when the timing message carries
 * skipSeconds. Tapping skip stops the player, switches to the end card and reports event 6. Every
 * callback goes out as a local broadcast with action FFFullScreenVideoAd that carries uuid.
 */
package com.dordevel.ffadsdk.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.Util.FFDensityUtil;
import com.dordevel.ffadsdk.Common.Util.FFShapeUtil;
import com.dordevel.ffadsdk.FFCore.R;
import com.dordevel.ffadsdk.FFCore.layout.FFVideoView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows a full-screen video ad.
 * It builds on FFRewardVideoFragment and adds a skip button.
 */
public class FFFullScreenVideoFragment extends FFRewardVideoFragment {
    /**
     * Seconds before the skip button appears; read from the video object's "skip" key, default 5.
     */
    private int skipSeconds;

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            String data = intent.getStringExtra("data");
            JSONObject json;
            try {
                // If data is not valid JSON or has no "video" object, the exception is logged and
                // none of the JSON fields below are assigned; the extras after the try block are
                // read either way.
                json = new JSONObject(data);
                JSONObject video = json.getJSONObject("video");
                this.title = json.optString("title");
                this.desc = json.optString("desc");
                this.btnText = json.optString("btn", "下载");
                this.bgImageUrl = json.optString("bgimg");
                this.logoUrl = json.optString("logourl");
                // Defaults apply only when a key is missing: 15 for duration and 5 for skip.
                this.duration = video.optInt("duration", 15);
                this.cover = video.optString("cover");
                this.skipSeconds = video.optInt("skip", 5);
            } catch (JSONException e) {
                FFAdLogger.e(e.getMessage());
            }
            this.source = intent.getStringExtra("source");
            videoPath = intent.getStringExtra("videoPath");
            uuid = intent.getStringExtra("uuid");
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.video_skip) {
            // Order matters here: playback is stopped before the end card is shown, and the skip
            // event is reported last.
            duration = -1;
            if (player != null)
                player.stop();
            showEndCard();
            sendCallback(6);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void sendCallbackWithError(int event, int errorCode) {
        Intent intent = new Intent("FFFullScreenVideoAd");
        intent.putExtra("uuid", uuid);
        intent.putExtra("callback", event);
        // errCode is left out for 0, so receivers see it only on real errors.
        if (errorCode != 0) {
            intent.putExtra("errCode", errorCode);
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    protected void sendTouchCallback(int key, float dx, float dy, float ux, float uy) {
        Intent intent = new Intent("FFFullScreenVideoAd");
        intent.putExtra("uuid", uuid);
        intent.putExtra("callback", key);
        intent.putExtra("dx", dx);
        intent.putExtra("dy", dy);
        intent.putExtra("ux", ux);
        intent.putExtra("uy", uy);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    protected View createContentView() {
        FFVideoView contentView = new FFVideoView(activity);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Later children draw on top, so the skip button sits above the volume bar and close
        // button, and the bottom bar sits above all of them.
        setupSurface(contentView);
        addCentered(contentView, createVolumeBar());
        addCloseButton((ViewGroup) contentView);
        addSkipButton(contentView);
        contentView.addView(createBottomBar());
        // The end card is built up front and kept in endCardLayout instead of being added to the
        // view here.
        endCardLayout = createEndCard();
        return contentView;
    }

    private void addSkipButton(ViewGroup contentView) {
        TextView skipButton = new TextView(activity);
        skipButton.setBackgroundDrawable(FFShapeUtil.createCycleRectangleShape(activity,
                "#7f444444", "#7fffffff", 1.5f, 10));
        skipButton.setId(R.id.video_skip);
        // Stays hidden until dispatchMessage receives the matching second.
        skipButton.setVisibility(View.GONE);
        skipButton.setText("跳过");
        skipButton.setTextColor(Color.WHITE);
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The 20dp value gives the top and right margins; the padding is 10dp horizontally and 5dp
        // vertically.
        int padding = FFDensityUtil.dip2px(activity, 20);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = padding;
        layoutParams.topMargin = padding;
        skipButton.setPadding(padding / 2, padding / 4, padding / 2, padding / 4);
        contentView.addView(skipButton, layoutParams);
        skipButton.setOnClickListener(this);
    }

    @Override
    protected void showEndCard() {
        // Hides the skip button on every path into the end card, not only when skip is tapped.
        contentView.findViewById(R.id.video_skip).setVisibility(View.GONE);
        super.showEndCard();
    }

    @Override
    protected void dispatchMessage(Message msg) {
        // show the skip button once the elapsed time reaches the configured skip second
        if (msg.what == 2) {
            // An exact match is needed, so with skip 5 the button appears only when a message
            // carries arg1 5.
            if (msg.arg1 == skipSeconds)
                contentView.findViewById(R.id.video_skip).setVisibility(View.VISIBLE);
        }
        // Every message, including this one, still reaches the parent's handling.
        super.dispatchMessage(msg);
    }
}
