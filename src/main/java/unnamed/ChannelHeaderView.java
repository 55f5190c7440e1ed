/*
 * Contract for a channel header: bind slider data, show or hide, relayout, and take a city-change
 * listener.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.bean.Channel;

public interface ChannelHeaderView{
    void bind(Object sliderDatas, Channel channel, boolean isLocal);
    void setShown(boolean shown);
    boolean isShown();
    void show();
    void hide();
    void requestLayout();
    void setChangeCityListener(View.OnClickListener onChangeCityListener);
}
