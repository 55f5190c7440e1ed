package com.tortemex.news2.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.calrebex.news.R;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AppConfig;
import unnamed.CardShareDialog;
import unnamed.ShareInfo3;

/**
 * The article screenshot (AppConfig.screenshotBitmap, set by DetailCopyActivity.shareScreenshot) with the
 * share panel over it; the chosen target gets the picture with the article's title and link (extras url,
 * title, documentId, src; the builder's content field holds the document id, so the summary extra is not set).
 */
public class ShareScreenActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap screenshot = AppConfig.screenshotBitmap;
        setContentView(R.layout.share_screenshot);
        ((ImageView) findViewById(R.id.share_screenshot_image)).setImageBitmap(screenshot);
        ShareInfo3 shareInfo3 = new ShareInfo3.Builder().setDocumentId(getIntent().getStringExtra("documentId"))
                .setSource(getIntent().getStringExtra("src"))
                .setPageType(StatisticUtil.StatisticPageType.shot.toString())
                .setArticleType(BaseShareUtil.ArticleType.other.toString())
                .setTitle(getIntent().getStringExtra("title")).setUrl(getIntent().getStringExtra("url")).build();
        new CardShareDialog(this, screenshot, shareInfo3).showShareDialog(this);
    }
}
