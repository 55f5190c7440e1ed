package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.UserCreditMessage;

/**
 * The answer to the credit for reading a subscribed column's article: once granted, the column (and the
 * credit for reading subscriptions) counts as earned, so the page asks for it no more.
 */
public class SubscribeCreditCallback implements FetchUtil.ValueCallback2<UserCreditMessage> {
    private final DetailCopyActivity page;
    private final String cateId;

    public SubscribeCreditCallback(DetailCopyActivity page, String cateId) {
        this.page = page;
        this.cateId = cateId;
    }

    @Override
    public void onSuccess(UserCreditMessage result) {
        ScoreStore.put(page, "cateScored_" + cateId, true);
        ScoreStore.put(page, "subScroeAddedKey", true);
    }

    @Override
    public void onEmpty(UserCreditMessage result) {
    }

    @Override
    public void onResult(UserCreditMessage result) {
        onSuccess(result);
    }
}
