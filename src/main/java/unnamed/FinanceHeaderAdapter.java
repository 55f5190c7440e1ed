/*
 * Renders a single header row whose flipper shows market quotes, three per page. getView inflates
 * or reuses the row and empties the flipper. When markets exist, populateFlipper builds the pages
 * through addPage and bindMarket, then starts or stops automatic flipping depending on the page
 * count. The flipper field is shared state: setFlipping, start and release act on whichever
 * flipper getView last bound, and they do nothing before the first getView. setMarkets swaps the
 * list without redrawing, so a later getView is needed to show the new data.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.news2.bean.FinanceMarketBean;
import com.tortemex.news2.widget.FinanceViewFlipper;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 金融频道头部指数ViewFlipper
 *
 */

public class FinanceHeaderAdapter extends BaseHeaderAdapter {

    private Context context;
    /**
     * Starts empty, so getView shows an empty flipper before setMarkets. setMarkets stores the
     * caller's list itself, so the clear in release empties that caller's list too.
     */
    private List<FinanceMarketBean> markets;
    /**
     * Assigned on each getView. populateFlipper uses it right after that assignment, and
     * setFlipping guards against null.
     */
    private FinanceViewFlipper flipper;
    /**
     * Only its emptiness matters here: when it is empty, bindMarket leaves the change view unset.
     */
    private String channelId;

    public FinanceHeaderAdapter(Context context, String channelId) {
        markets = new ArrayList<>();
        this.context = context;
        this.channelId = channelId;
    }

    public void setMarkets(List<FinanceMarketBean> markets) {
        this.markets = markets;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.finance_header_list_item,parent, false);
        }
        // removeAllViews is needed because a reused convertView still holds the previous pages,
        // which would otherwise pile up with each bind.
        flipper = (FinanceViewFlipper) convertView.findViewById(R.id.finace_header_viewflipper);
        flipper.removeAllViews();

        if(!markets.isEmpty()){
            populateFlipper();
        }
        return convertView;
    }

    /**
     * 添加flipper
     */
    private void populateFlipper(){
        // Three markets per page, and the last page may be partly filled. With 7 markets there
        // are 3 pages covering indices 0 to 6. With 2 markets one page holds indices 0 and 1.
        int size = (markets.size()+2)/3;
        Logger.verbose("FinanceHeaderAdapter", " loopCount is " + size);
        if (size == 0) {
            addPage(0);
        } else {
            for (int i = 0; i < size; i++) {
                addPage(i);
            }
        }
        // Flipping runs only with two or more pages, which means at least 4 markets.
        if(hasMultiplePages()){
            flipper.setInAnimation(context, R.anim.anim_marquee_in_finance);
            flipper.setOutAnimation(context, R.anim.anim_marquee_out_finance);
            flipper.setFlipInterval(5000);
            // Stops flipping once the flipper reports a show count above 20, that is, on the 21st
            // report.
            flipper.setFinanceViewFliperCountCallBack(new FinanceViewFlipper.ShowCountCallback() {
                @Override
                public void onShowCountChanged(int showCount) {
                    if(showCount>20)
                        flipper.stopFlipping();
                }
            });
            setFlipping(true);
        }else{
            setFlipping(false);
        }
    }

    private void addPage(int page){
        View summaryView = LayoutInflater.from(context).inflate(R.layout.finance_header_viewflipper_layout, flipper, false);
        TextView title1TextView = (TextView) summaryView.findViewById(R.id.header_title_1);
        TextView content1TextView = (TextView) summaryView.findViewById(R.id.header_content_1);
        TextView radio1TextView = (TextView) summaryView.findViewById(R.id.header_radio_1);

        TextView title2TextView = (TextView) summaryView.findViewById(R.id.header_title_2);
        TextView content2TextView = (TextView) summaryView.findViewById(R.id.header_content_2);
        TextView radio2TextView = (TextView) summaryView.findViewById(R.id.header_radio_2);

        TextView title3TextView = (TextView) summaryView.findViewById(R.id.header_title_3);
        TextView content3TextView = (TextView) summaryView.findViewById(R.id.header_content_3);
        TextView radio3TextView = (TextView) summaryView.findViewById(R.id.header_radio_3);

        // Page 2 binds indices 6, 7 and 8. bindMarket skips any index past the list end, so a
        // partly filled last page leaves its extra slots unbound.
        int base = page*3;
        bindMarket(base,title1TextView,content1TextView,radio1TextView);
        bindMarket(base+1,title2TextView,content2TextView,radio2TextView);
        bindMarket(base+2,title3TextView,content3TextView,radio3TextView);
        flipper.addView(summaryView);
    }

    private boolean hasMultiplePages(){
        // Uses the same page formula as populateFlipper, so the two must change together.
        return (markets.size()+2)/3>1;
    }
    /**
     * 绑定market到textview中
     */
    private void bindMarket(int index,TextView titleTv,TextView contentTv,TextView raditoTv){
        // Out-of-range indices and beans that are null or have no name leave all three views as
        // the freshly inflated page holds them.
        if(index>=markets.size())
            return;
        FinanceMarketBean bean = markets.get(index);
        if(bean==null || TextUtils.isEmpty(bean.getName()))
            return;
        String chg =  bean.getChg();
        String chgPct = bean.getChg_pct();
        String last = bean.getLast();
        titleTv.setText(Html.fromHtml(bean.getName()));
        // Every value goes through Html.fromHtml, so the bean's strings are rendered as HTML
        // markup.
        contentTv.setText(Html.fromHtml(bean.getColorString(chg,last)));
        if(!TextUtils.isEmpty(channelId)) {
            // A percent sign is added unless chgPct is exactly "--": "1.2" becomes "1.2%", while
            // "--" stays "--". Two non-breaking spaces separate the change from the percentage.
            raditoTv.setText(Html.fromHtml(bean.getColorString(chg) + "&nbsp;&nbsp;" + bean.getColorString(chgPct + (TextUtils.equals("--", chgPct) ? "" : "%"))));
        }
    }

    @Override
    public void start(){
        // Unlike populateFlipper, this calls setFlipping(true) without checking the page count.
        setFlipping(true);
    };

    @Override
    public void release() {
        // Clears the list in place before dropping the reference, then stops the flipper if one is
        // bound.
        if(markets!=null){
            markets.clear();
            markets = null;
        }
        setFlipping(false);
    }

    public void setFlipping(boolean start) {
        // Returns quietly until getView has assigned a flipper, so start or release before the
        // first bind does nothing.
        if(flipper==null)
            return;
        flipper.resetShowCount();
        if(start){
            flipper.startFlipping();
        }else{
            flipper.stopFlipping();
        }
    }

    @Override
    public int getCount() {
        // Always one row, because all the markets live inside the single flipper view rather than
        // as separate positions.
        return 1;
    }
}
