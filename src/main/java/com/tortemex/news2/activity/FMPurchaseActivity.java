/*
 * Shows the album's name, the price of one program and a buy button that stays disabled until the
 * album detail has loaded, because the purchase call needs that detail. The button hands
 * PurchaseManager a request whose status callback closes the screen on status 200. start also puts
 * a resource id into the intent, which nothing here reads.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.StringUtil;

import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.PurchaseManager;

/**
 * Buying an FM album's programs: the album's name and the price of one program, and a button that
 * buys all the programs not bought yet; once bought the screen closes.
 */
public class FMPurchaseActivity extends BaseFragmentActivity implements BeanLoadListener<AudioDetailItem> {

    private TextView nameView;
    private TextView priceView;
    private Button buyButton;
    /**
     * Set by loadComplete; null until then, or when the load gave nothing.
     */
    private AudioDetailItem detailItem;

    public static void start(Activity activity, String programId, String resourceId) {
        Intent intent = new Intent(activity, FMPurchaseActivity.class);
        intent.putExtra("fm.program.id", programId);
        intent.putExtra("fm.resource.id", resourceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(this);
        priceView = new TextView(this);
        buyButton = new Button(this);
        buyButton.setText("购买全部");
        // Enabled only in loadComplete with a non-null detail, so a tap never passes a null
        // detailItem.
        buyButton.setEnabled(false);
        layout.addView(nameView);
        layout.addView(priceView);
        layout.addView(buyButton);
        setContentView(layout);
        buyButton.setOnClickListener(v -> {
            PurchaseManager.PurchaseRequest request = new PurchaseManager.PurchaseRequest();
            // Only status 200 closes the screen; any other status leaves it open so the reader can
            // try again.
            request.statusCallback = status -> {
                if (status == 200) {
                    finish();
                }
            };
            PurchaseManager.purchase(this, request, detailItem, null, true, "");
        });
        FmAlbumActivity.loadAlbum(getIntent().getStringExtra("fm.program.id"), this);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, AudioDetailItem> task) {
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, AudioDetailItem> task) {
        // Stored before the null check; a null result returns early and leaves the button
        // disabled.
        detailItem = task.getResult();
        if (detailItem == null) {
            return;
        }
        nameView.setText(detailItem.getProgramName());
        // The price arrives in fen and is turned into a display string; the suffix marks it as the
        // price of one program.
        priceView.setText(StringUtil.getShowingPriceStr(detailItem.getSinglePriceFen()) + "凤凰币/集");
        buyButton.setEnabled(true);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, AudioDetailItem> task) {
    }
}
