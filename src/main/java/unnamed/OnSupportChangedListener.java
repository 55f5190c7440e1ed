package unnamed;

import com.tortemex.news2.sport_live_new.view.SupportBannerView;

/** Told which side was supported and the answer bean of the vote. */
public interface OnSupportChangedListener {
    void onSupportChanged(SupportBannerView.SupportType type, Object data);
}
