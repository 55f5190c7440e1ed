/*
 * Serves one header row per stock, and getCount equals the list size. getView inflates or reuses a
 * row, sets weights and margins by position, and clears the container background. It then fills
 * the title, the index and a change line whose format depends on the channel id. setStocks keeps
 * the caller's list, which release clears before dropping it. start does nothing here.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Stock;
import com.tortemex.news2.channel.manager.ChannelId;
import com.calrebex.news.R;

import java.util.ArrayList;

public class StockHeaderAdapter extends BaseHeaderAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setStocks supplies a list.
     */
    private ArrayList<Stock> stocks;
    /**
     * Compared with ChannelId values to pick the change format. When it is empty, the change view
     * is left unset.
     */
    private String channelId ;

    public StockHeaderAdapter(Context context, String channelId) {
        this.stocks = new ArrayList<>();
        this.context = context;
        this.channelId = channelId ;
    }

    public void setStocks(ArrayList<Stock> stocks) {
        this.stocks = stocks;
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_list_stock_item, parent, false);
        }
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.head_conver);
        LinearLayout weightLayout = (LinearLayout) convertView.findViewById(R.id.weight_layout);

        TextView title1TextView = (TextView) convertView.findViewById(R.id.header_title_1);
        TextView content1TextView = (TextView) convertView.findViewById(R.id.header_content_1);
        TextView radio1TextView = (TextView) convertView.findViewById(R.id.header_radio_1);

        /**
         * 不同位置（数据）使用不同layoutparam
         */
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();

        LinearLayout.LayoutParams weightLayoutParams = (LinearLayout.LayoutParams) weightLayout.getLayoutParams();
        // Positions 0 to 2 get weights 0.36, 0.34 and 0.3, which sum to 1. Any other position
        // keeps the params the view already carries, and on a reused row those may come from an
        // earlier position.
        switch (pos) {
            case 0:
                weightLayoutParams.weight = 0.36f;
                layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.stock_1_margin_left);
                break;
            case 1:
                weightLayoutParams.weight = 0.34f;
                layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.stock_margin_left);

                break;

            case 2:
                weightLayoutParams.weight = 0.3f;
                layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.stock_margin_left);
                // Only position 2 gets a right margin, closing the row on that side.
                layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.stock_margin_left);
                break;
        }
        // pos must be below getCount. There is no bounds check here.
        Stock stock = stocks.get(pos);
        // setBackground exists only from JELLY_BEAN, so older versions use setBackgroundDrawable.
        // Both remove the container's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackground(null);
        } else {
            linearLayout.setBackgroundDrawable(null);
        }

        title1TextView.setText(Html.fromHtml(stock.getTitle()));
        content1TextView.setText(Html.fromHtml(stock.getIndex()));
        if(!TextUtils.isEmpty(channelId)) {
            // finance and hkstocks show the odds and the percent separated by two non-breaking
            // spaces, and block shows only the percent. Any other non-empty id leaves the view as
            // it was.
            if (ChannelId.finance.toString().equals(channelId)|| ChannelId.hkstocks.toString().equals(channelId)) {
                radio1TextView.setText(Html.fromHtml(stock.getOdds() + "&nbsp;&nbsp;" + stock.getPrecent()));
            } else if (ChannelId.block.toString().equals(channelId)) {
                radio1TextView.setText(Html.fromHtml(stock.getPrecent()));
            }
        }
        return convertView;
    }




    @Override
    public void start() {

    }

    @Override
    public void release() {
        if (stocks != null) {
            stocks.clear();
            stocks = null;
        }
    }
}
