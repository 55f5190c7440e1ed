/*
 * Level-up dialog that shows the user's name, avatar and new level in one of two modes, chosen by
 * the level in the credit message. At levels 4 and 10 the user picks a title from radio buttons,
 * and the pick reveals the awards, sends the upgrade report and locks the other choices; at other
 * levels the first award is shown straight away. A click on the done or share button saves the
 * picked or first title, together with the level, to the account prefs. Sharing opens a share
 * dialog with a fixed promotion link and a text built from the title.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserCreditMessage;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class UpgradeDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView highlightRight;
    private ImageView highlightLeft;
    private TextView titleTextView;
    private TextView categoryDescView;
    private View radioGroupLayout;
    private View buttonLayout;
    private ImageView tuziView;
    private ImageView bombView;
    private ImageView titleIcon;

    private TextView levelView;
    private TextView usernameView;
    private ImageView avatarView;
    private String thumbnailUrl;
    private String userTitle;

    /**
     * Stays 0 when the message has no extra data, which selects the award mode in onCreate.
     */
    private int level;
    private UserCreditMessage creditMessage;
    /**
     * Reused for every pick; it holds the title, level and point sent with the upgrade report.
     */
    private Map<String, String> statsMap;
    private ArrayList<String> awards;
    private ArrayList<String> titles;
    private ImageView closeButton;

    Context context;

    //获取fRadioGroup
    private RadioGroup firstRadioGroup = null;
    private RadioGroup secondRadioGroup = null;

    boolean isChecked = false;
    boolean isShared = false;

    public UpgradeDialog(Context context, int theme, UserCreditMessage upgradeMessage) {
        super(context, theme);
        this.context = context;
        this.creditMessage = upgradeMessage;
        statsMap = new HashMap<>();
        // When the message, its data or its extra is missing, awards becomes an empty list and
        // titles stays null; otherwise both lists and the level are taken from the extra.
        if (creditMessage == null || creditMessage.getData() == null || creditMessage.getData().getExtra() == null) {
            this.awards = new ArrayList<>();
        } else {
            awards = creditMessage.getData().getExtra().getAwards();
            titles = creditMessage.getData().getExtra().getTitle();
            level = creditMessage.getData().getExtra().getLev();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_upgrade_dialog);

        usernameView = findViewById(R.id.dialog_title_username);
        usernameView.setText(UserAccountPrefs.getInstanceFrom(context).getString("nickname"));
        levelView = findViewById(R.id.dialog_title_userlevel);
        highlightRight = findViewById(R.id.caidan_hl_right);
        highlightLeft = findViewById(R.id.caidan_hl_left);
        categoryDescView = findViewById(R.id.title_category_desc_tv);
        radioGroupLayout = findViewById(R.id.radioGroupLinearLayout);
        buttonLayout = findViewById(R.id.dialog_button_layout);
        titleIcon = findViewById(R.id.title_caidai);
        titleTextView = findViewById(R.id.caidan_title_tv);
        tuziView = findViewById(R.id.caidan_tuzi);
        bombView = findViewById(R.id.caidai_bobm);

        if (level == 4 || level == 10) {

            //等级为4或10级的时候，取出展示信息，及radioGroup的控件
            firstRadioGroup = findViewById(R.id.fRadioGroup);
            secondRadioGroup = findViewById(R.id.sRadioGroup);
            // 将 extra 中的 title 数组设置到 RadioButton 上
            for (int i = 0; i < firstRadioGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) firstRadioGroup.getChildAt(i);
                rb.setText(titles.get(i));
            }
            for (int i = 0; i < secondRadioGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) secondRadioGroup.getChildAt(i);
                rb.setText(titles.get(i + firstRadioGroup.getChildCount()));
            }

            //radiobutton监听
            firstRadioGroup.setOnCheckedChangeListener(this);
            secondRadioGroup.setOnCheckedChangeListener(this);

            //设置显示图标
            tuziView.setVisibility(View.VISIBLE);
            levelView.setText(" LV" + level);
            // Of the two levels handled here, only 10 gets the extra title padding.
            if (level > 9) {
                titleTextView.setPadding(0, (int) context.getResources().getDimension(R.dimen.offTopy), (int) context.getResources().getDimension(R.dimen.offleftx), 0);
            }
        } else {

            //将单选框的隐藏掉
            highlightRight.setVisibility(View.GONE);
            highlightLeft.setVisibility(View.GONE);
            categoryDescView.setVisibility(View.INVISIBLE);
            radioGroupLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.VISIBLE);
            // Extra padding applies when the first award parses above 99, for example "120"; an
            // empty list or a non-numeric award is caught and leaves the default padding.
            try {
                int data = Integer.parseInt(awards.get(0));
                if (data > 99) {
                    titleTextView.setPadding(0, (int) context.getResources().getDimension(R.dimen.offTopy), (int) context.getResources().getDimension(R.dimen.offleftx), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleTextView.setVisibility(View.VISIBLE);
            // The award text is set only when an award exists; the empty list from a missing extra
            // leaves the layout's text.
            if (!awards.isEmpty()) {
                titleTextView.setText(awards.get(0));
            }
            // The level label gets the first title only when titles exist; otherwise levelView
            // keeps its layout text.
            if (titles != null && !titles.isEmpty()) {
                levelView.setText("LV"+level+" "+creditMessage.getData().getExtra().getTitle().get(0));
            }
        }
        Button okButton = findViewById(R.id.dialog_button_done);
        Button shareButton = findViewById(R.id.dialog_button_share);
        shareButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        //load用户头像
        avatarView = findViewById(R.id.dialog_title_avatar);
        // thumbnailUrl stays null if no prefs instance is returned, and the image request is still
        // built with that null.
        if (UserAccountPrefs.getInstanceFrom(context) != null) {
            thumbnailUrl = UserAccountPrefs.getInstanceFrom(context).getString("thumbnails");
        }

        ImageLoader.load(new ImageRequest.Builder(context, thumbnailUrl)
                .setImageView(avatarView)
                .build());
        closeButton = findViewById(R.id.iv_close);
        // The close icon only dismisses; unlike the done and share buttons, it saves nothing to
        // the prefs.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            case R.id.dialog_button_done:
                // Done both dismisses and cancels the dialog, so any cancel listener also runs.
                dismiss();
                cancel();
                break;

            case R.id.dialog_button_share:
                if (NetworkUtil.isNetworkAvailable()) {
                    shareLevel();
                } else {
                    ToastUtil.showToast(IfengNewsApp.getInstance(), R.string.network_err_message);
                }

                break;

            default:
                break;
        }
        // Runs for both buttons: with no pick yet, the first title from the extra becomes the
        // saved title, and the level is saved as a string next to it.
        if(TextUtils.isEmpty(userTitle)){
            userTitle = creditMessage.getData().getExtra().getTitle().get(0);
        }
        UserAccountPrefs.getInstanceFrom(context).saveString("usertitle",userTitle);
        UserAccountPrefs.getInstanceFrom(context).saveString("userlevel",String.valueOf(level));
        NBSActionInstrumentation.onClickEventExit();
    }

    //分享
    private void shareLevel() {
        if(TextUtils.isEmpty(userTitle)){
            userTitle = creditMessage.getData().getExtra().getTitle().get(0);
        }
        // The share text is built from userTitle; the description, images and extra parameter are
        // left empty.
        shareToFriends(
                "https://share.example/promo?adid=16654",
                "我在示例资讯客户端当上" + userTitle + "了，每天看新闻，"
                        + "躺着赚积分，轻松换礼券，你也试试吧！", "", null,"");
    }

    private void shareToFriends(String shareUrl, String title, String desc, ArrayList<String> imageurl,String para) {
        // The share dialog gets a share handler for the same context and is tagged with the
        // article page type and the "other" article type.
        ShareDialog2 dia = new ShareDialog2(context, new ShareHandler(context), shareUrl,
                title, desc, imageurl,para,
                StatisticUtil.StatisticPageType.article, BaseShareUtil.ArticleType.other);

        dia.show(context);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int radioButtonId = group.getCheckedRadioButtonId();

        // Without awards a pick changes nothing else in the dialog.
        if (awards == null || awards.size() == 0)
            return;
        //根据ID获取RadioButton的实例
        updateRadioItems(awards, radioButtonId);
        buttonLayout.setVisibility(View.VISIBLE);
        titleIcon.setVisibility(View.VISIBLE);
        titleTextView.setVisibility(View.VISIBLE);
        bombView.setVisibility(View.VISIBLE);
    }

    private void updateRadioItems(ArrayList<String> awards, int radioButtonId) {
        int index = 0;
        TextView titleTx = findViewById(R.id.caidan_title_tv);
        // The six buttons are walked in this fixed order, and index advances on every one, so the
        // i-th button pairs with awards[i]; awards needs at least six entries.
        for (RadioButton rButton : new RadioButton[]{(RadioButton) findViewById(R.id.cb_study),
                (RadioButton) findViewById(R.id.cb_lab), (RadioButton) findViewById(R.id.cb_art),
                (RadioButton) findViewById(R.id.cb_publicity), (RadioButton) findViewById(R.id.cb_life),
                (RadioButton) findViewById(R.id.cb_sport),}) {
            // The picked button keeps its title, fills the stats map with the title, level and its
            // award, updates the level label and award text, and sends the upgrade report.
            if (radioButtonId == rButton.getId()) {
                //当被选中时候的状态
                statsMap.put("title", rButton.getText().toString());
                statsMap.put("level", level + "");
                statsMap.put("point", awards.get(index));
                userTitle = rButton.getText().toString();
                levelView.setText(" LV"+level+" "+userTitle);
                titleTx.setText(awards.get(index));
                UserCreditManager.sendUserUpgrade(context, statsMap);
                index = index + 1;
            } else {
                // Every other button shows its award in 12sp text and stops taking clicks, so
                // these six can no longer be picked.
                rButton.setTextSize(12);
                rButton.setText(awards.get(index) + "");
                rButton.setClickable(false);
                index = index + 1;
            }
        }
    }
}
