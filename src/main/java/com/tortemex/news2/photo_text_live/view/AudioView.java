/*
 * Shows one audio message in the photo-and-text live feed. It inflates photo_text_audio into
 * itself, shows a duration label, and switches between a static image and an animated GIF
 * according to a numeric state. setAudio only forwards the entity's state to setState, so the
 * duration has to be set separately through setSizeView.
 */
package com.tortemex.news2.photo_text_live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.photo_text_live.entity.AudioNew;
import com.tortemex.news2.widget.GifView;

/**
 * 类描述：图文直播音频
 */
public class AudioView extends RelativeLayout {
    private GifView audioGif, /**正在缓冲区**/loadingGif;
    private TextView sizeText;
    private ImageView defaultImage;
    

    public AudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    public AudioView(Context context) {
        super(context);
        initViews();
    }

    /**
     * 函数的功能描述: 初始化控件
     */
    private void initViews() {
        // Inflating with this as the root attaches the layout to this view, so rootView is this
        // AudioView itself and the lookups below search its new children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.photo_text_audio, this);
        defaultImage = rootView.findViewById(R.id.audio_default);
        audioGif = rootView.findViewById(R.id.audio_GV);
        loadingGif = (GifView) rootView.findViewById(R.id.loading);
        sizeText = rootView.findViewById(R.id.audio_size);
    }

    /**
     * 函数的功能描述:设置显示  音频消息的时长
     * @param size 秒数
     */
    public void setSizeView(String size) {
        // An empty or null size hides the label with INVISIBLE rather than GONE, so it keeps its
        // space and the layout does not shift. A size of "12" displays as 12 followed by a closing
        // quotation mark.
        if(!TextUtils.isEmpty(size)) {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(size +"”");
        } else {
            sizeText.setVisibility(View.INVISIBLE);
        }
    }

    
    /**
     * 函数的功能描述:设置显示不同的音频状态 
     * @param state 音频状态值
     * defaultImage 默认     
     * audioGif	     播放中      
     */
    public void setState(int state) {
        // State 0 shows only the default image, while 1 and 2 both show only the playing GIF. Any
        // other value throws IllegalArgumentException, so callers must pass 0, 1 or 2.
        switch (state) {
        case 0:
            loadingGif.setVisibility(View.INVISIBLE);
            defaultImage.setVisibility(View.VISIBLE);
            audioGif.setVisibility(View.INVISIBLE);
            break;
            
        case 1:
            loadingGif.setVisibility(View.INVISIBLE);
            defaultImage.setVisibility(View.INVISIBLE);
            audioGif.setVisibility(View.VISIBLE);
            break;
            
        case 2:
            loadingGif.setVisibility(View.INVISIBLE);
            defaultImage.setVisibility(View.INVISIBLE);
            audioGif.setVisibility(View.VISIBLE);
            break;
            
        default:
            throw new IllegalArgumentException("Invalid parameter");

        }
    }


    /**
     * 函数的功能描述:初始化音频的状态
     * @param audio 
     */
    public void setAudio(AudioNew audio) {
        // audio must not be null, and its state goes through the same check, so an out-of-range
        // state stored in the entity throws here.
        setState(audio.getState());
    }
}
