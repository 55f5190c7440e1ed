/*
 * Header that shows the title of the most recently played audio; tapping it opens the audio's link
 * as an audio-play page and passes the play info along in a Bundle. bindPlayInfo stores the play
 * info and channel that onClick uses, so clicks do nothing until it has been called with non-null
 * info.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.LinkRouter;

/**
 * 音频电台最近播放header
 */
@NBSInstrumented
public class AudioRecentPlayHeaderView extends FrameLayout implements View.OnClickListener {

    private Channel channel;
    //跳转所需数据
    private AudioPlayInfoBean playInfo;
    //标题view
    private TextView titleView;

    public AudioRecentPlayHeaderView(@NonNull Context context) {
        // Each constructor chains to the three-argument one, so initView runs once per instance.
        this(context, null);
    }

    public AudioRecentPlayHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecentPlayHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookup below searches this header.
        View contentView = LayoutInflater.from(context).inflate(R.layout.audio_recent_play_layout, this);
        titleView = contentView.findViewById(R.id.txt_audio_title);
        // The listener sits on the whole header, so any tap on it routes to onClick.
        setOnClickListener(this);
    }

    /**
     * 展示最后数据
     */
    public void bindPlayInfo(AudioPlayInfoBean audioPlayInfo, Channel channel) {
        // A null play info or missing title view ignores the call, keeping the earlier info and
        // channel.
        if (titleView != null && audioPlayInfo != null) {
            this.playInfo = audioPlayInfo;
            this.channel = channel;
            titleView.setText(playInfo.getAudioTitle());
            // Layout is requested again because the new title can change the measured size.
            requestLayout();
        }
    }

    /**
     * 以音频播放类型跳转
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (playInfo == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        Extension extension = playInfo.getLink();
        // Without a link there is nowhere to go, so the click ends here.
        if (extension == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The stored link is changed in place: the old type is copied into ptype, then the type
        // becomes "audioplay". Later clicks keep the ptype recorded by the first one.
        PageStatisticBean pageStatistic = extension.getPageStatisticBean();
        // The page statistic bean is used without a null check, and its id is set to the audio's
        // static id on every click.
        pageStatistic.setId(playInfo.getAudioStaticId());
        if (!"audioplay".equals(extension.getType())) {
            pageStatistic.setPtype(extension.getType());
            extension.setType("audioplay");
        }
        Bundle bundle = new Bundle();
        // The play info travels under the key "audioPlayBean", which the opened page has to use to
        // read it.
        bundle.putSerializable("audioPlayBean", playInfo);
        LinkRouter.openExtensionInChannelWithBundle(getContext(), extension, 0, channel, bundle);
        NBSActionInstrumentation.onClickEventExit();
    }

}
