/*
 * Shows and edits the signed-in user's profile: avatar, nickname, description, gender, birthday,
 * location, education, profession and bound phone. Displayed values come from UserAccountPrefs,
 * with pending local edits in AppSettings taking precedence for the nickname and description.
 * loadPersonInfo fetches the server profile, writes it into UserAccountPrefs and redraws the
 * views. Each picker dialog updates its text view and calls saveUserInfo, which posts the whole
 * profile with one field replaced and writes UserAccountPrefs only on success. Nickname,
 * description and avatar changes go through a checking state that loadUserCheckingStatus reads on
 * every resume, and finish reports RESULT_OK once any save has succeeded.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.UserCheckingState;
import com.tortemex.news2.bean.UserCheckingStatusCode;
import com.tortemex.news2.bean.UserCreditMessage;
import com.tortemex.news2.bean.UserPersonInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.usercenter.activity.BindActivity;
import com.tortemex.news2.usercenter.activity.ChangePhoneStep1Activity;
import com.tortemex.news2.usercenter.bean.UserRealTimeInfo;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.AvatarImagePicker;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.BirthdayPickerDialog;
import unnamed.CacheManager;
import unnamed.CityPickerDialog;
import unnamed.ClickThrottle;
import unnamed.ChannelItemRenderUtil;
import unnamed.DataCallback;
import unnamed.DialogBuilder;
import unnamed.DialogHelper;
import unnamed.DialogUtil;
import unnamed.FetchUtil;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageUploadHelper;
import unnamed.LinkRouter;
import unnamed.NicknameEditDialog;
import unnamed.OptionPickerDialog;
import unnamed.ResponseParsers;
import unnamed.SwipeCallback;
import unnamed.SwipeGestureDetector;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;
import unnamed.UserCreditManager;
import unnamed.UserInfoUtil;

@NBSInstrumented
public class UserInfoEditActivity extends BaseFragmentActivity implements View.OnClickListener, AvatarImagePicker.AvatarPickListener, NicknameEditDialog.NicknameEditListener, DataCallback, SwipeCallback {
    /**
     * Read from UserAccountPrefs in loadUserInfo; refreshNickName replaces it with a non-empty
     * pending edit from AppSettings before displaying it.
     */
    private String nickName;
    /**
     * Current avatar address, loaded into headImg only when non-empty; setAvatarUrl also writes it
     * back to the "thumbnails" preference.
     */
    private String avatarUrl;
    private ImageView headImg;
    private SwipeGestureDetector gestureDetector;
    private View nickNameEditBtn;
    private TextView nickNameText;
    private TextView genderText;
    private TextView birthdayText;
    private TextView addressText;
    private TextView educationText;
    private TextView jobText;
    /**
     * Read in loadUserInfo and passed to the avatar chooser; when true, the chooser also opens by
     * itself after the guide dialog, or right away when the guide was already seen and the server
     * has no personal data.
     */
    private boolean firstLogin;
    /**
     * Type key of the description editor; onStart, onSaved and onError treat any other type, such
     * as "type_nick_name", as the nickname editor.
     */
    private final String descTypeKey = "type_desc";
    private TextView nickNameChecking;
    private TextView introChecking;
    private TextView headImgChecking;
    /**
     * Starts true, becomes false in onSaved and is then set from the nickname checking status on
     * each resume; while false, nickname taps show a toast instead of opening the editor.
     */
    private boolean nickNameEditable = true;
    /**
     * Same rule as nickNameEditable, for the description editor and its checking status.
     */
    private boolean descEditable = true;
    /**
     * Set only by a successful saveUserInfo response; finish turns it into RESULT_OK, otherwise
     * RESULT_CANCELED.
     */
    private boolean infoSaved = false;
    private View userDescription;
    private TextView descriptionText;
    private Dialog loadingDialog;
    /**
     * Holds at most one path, because onImagePicked clears it before adding the new one.
     */
    private final List<String> pendingPaths = new LinkedList<String>();
    private AvatarImagePicker avatarPicker;
    private NicknameEditDialog nickNameEditor;
    private NicknameEditDialog descEditor;
    private TextView phoneNumText;
    private View changePasswordBtn;
    private String bindPhoneNum;
    /**
     * Filled from string array resources by loadOptionLists; the three lists are cleared first so
     * repeated loadUserInfo calls do not duplicate the entries.
     */
    private final ArrayList<String> genderOptions = new ArrayList<>();
    private final ArrayList<String> educationOptions = new ArrayList<>();
    private final ArrayList<String> jobOptions = new ArrayList<>();

    @Override
    public void onCreate(Bundle args) {
        // Instrumentation tracing starts before super.onCreate so the base class setup is included
        // in the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(args);
        setContentView(R.layout.user_home_page);
        // Must run before loadUserInfo, which writes into the text views and headImg that
        // findViews looks up.
        findViews();
        // Paired with unregister in onDestroy. onDataReceived refreshes the nickname when user info
        // changes.
        CacheManager.getInstance().register(this);
        // Must exist before any touch arrives, since dispatchTouchEvent dereferences it for every
        // event.
        gestureDetector = SwipeGestureDetector.createVelocityDetector(this);
        initPageStatistic2();
        loadUserInfo();
        // The receiver reloads the profile on any non-empty action while logged in; it is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.tortemex.news2.login.state");
        registerReceiver(loginStateReceiver, intentFilter);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent that carries this extra as true refreshes the phone row and shows the
        // success toast; other new intents change nothing.
        boolean rebind = intent.getBooleanExtra("user_rebind_phone_num", false);
        if (rebind) {
            refreshBindPhone();
            new ToastUtil(this).show(getResources().getString(R.string.text_rebind_phone_success));
        }
    }

    private void initPageStatistic2() {
        // Page statistic uses the same id and type values that onResume assigns to StatisticUtil's
        // pending fields.
        this.builtPageBean.setId(StatisticUtil.StatisticPageType.noid.toString());
        this.builtPageBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(this.builtPageBean).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuit: when the swipe detector consumes an event, the views never receive it.
        return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSwipe(int direction) {
        // Only direction 2 closes the page, through onBackPressed so the closing animation and
        // result still apply.
        if (direction == 2) {
            onBackPressed();
        }
    }

    private void findViews() {
        headImg = findViewById(R.id.home_head_ico);
        nickNameEditBtn = findViewById(R.id.nick_name_edit_btn);
        View genderBtn = findViewById(R.id.gender_btn);
        View birthdayBtn = findViewById(R.id.birthday_btn);
        View addressBtn = findViewById(R.id.address_btn);
        View educationBtn = findViewById(R.id.education_information_btn);
        View jobBtn = findViewById(R.id.job_btn);
        View phoneNumBtn = findViewById(R.id.phone_num_btn);
        this.changePasswordBtn = findViewById(R.id.change_password_btn);
        userDescription = findViewById(R.id.user_description);
        descriptionText = findViewById(R.id.description_text);
        nickNameText = findViewById(R.id.user_nick_name_txt);
        genderText = findViewById(R.id.user_gender_txt);
        birthdayText = findViewById(R.id.user_birthday_txt);
        addressText = findViewById(R.id.user_address_txt);
        educationText = findViewById(R.id.user_education_information_txt);
        phoneNumText = findViewById(R.id.user_phone_num_txt);
        jobText = findViewById(R.id.user_job_txt);
        // The back button id comes from a different R class than the other views, and onClick
        // matches that same id.
        ImageView backBtn = findViewById(com.calrebex.news.R.id.back);
        nickNameChecking = findViewById(R.id.txt_nickname_checking);
        introChecking = findViewById(R.id.txt_introduction_checking);
        headImgChecking = findViewById(R.id.txt_head_img_checking);
        LinearLayout headImgLl = findViewById(R.id.headImg_ll);
        headImgLl.setOnClickListener(this);
        headImg.setOnClickListener(this);
        nickNameEditBtn.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        genderBtn.setOnClickListener(this);
        birthdayBtn.setOnClickListener(this);
        addressBtn.setOnClickListener(this);
        educationBtn.setOnClickListener(this);
        jobBtn.setOnClickListener(this);
        phoneNumBtn.setOnClickListener(this);
        changePasswordBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        this.userDescription.setOnClickListener(this);
        // The picker and both editors report back to this activity; the two editors share one
        // listener and are told apart only by their type key.
        this.avatarPicker = new AvatarImagePicker(activity);
        this.avatarPicker.setCallback(this);
        nickNameEditor = new NicknameEditDialog(activity, "type_nick_name");
        nickNameEditor.setListener(this);
        descEditor = new NicknameEditDialog(activity, descTypeKey);
        descEditor.setListener(this);
    }

    private void loadUserInfo() {
        // loadUserInfo can run again after a login broadcast or a successful bind result, so every
        // step here must tolerate repeated calls.
        nickName = UserAccountPrefs.getInstance().getString("nickname");
        avatarUrl = UserAccountPrefs.getInstance().getString("thumbnails");
        firstLogin = UserAccountPrefs.getInstance().getBoolean("is_first_login");
        // Option lists are reloaded before any dialog can use them.
        loadOptionLists();
        refreshNickName();
        refreshBindPhone();
        ChannelItemRenderUtil.applyNightTint(headImg);
        // With an empty address the image view keeps whatever its layout shows; no request is
        // made.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageRequest imageRequest = new ImageRequest.Builder(headImg.getContext(), avatarUrl)
                    .setHeight(com.tortemex.news2.R.drawable.comment_default_photo)
                    .setWidth(com.tortemex.news2.R.drawable.comment_default_photo)
                    .setImageView(headImg).build();
            ImageLoader.load(imageRequest);
        }
        // loadPersonInfo is asynchronous, so refreshUserInfoViews first shows the cached
        // preference values, and the response overwrites them later.
        loadPersonInfo();
        refreshUserInfoViews();
    }

    /**
     * Updates the view, persists the address and reports it with from = 3, so a successful update
     * hides the checking label.
     */
    public void setAvatarUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            avatarUrl = url;
            ImageRequest imageRequest = new ImageRequest.Builder(headImg.getContext(), avatarUrl)
                    .setHeight(com.tortemex.news2.R.drawable.comment_default_photo)
                    .setWidth(com.tortemex.news2.R.drawable.comment_default_photo)
                    .setImageView(headImg).build();
            ImageLoader.load(imageRequest);
            UserAccountPrefs.getInstance().saveString("thumbnails", avatarUrl);
            uploadAvatar(avatarUrl, 3);
        }
    }

    private void refreshBindPhone() {
        // With no bound number the phone text is left unchanged and only the change-password
        // button is hidden.
        bindPhoneNum = UserAccountPrefs.getInstance().getString("user_bind_phone_num");
        if (!TextUtils.isEmpty(bindPhoneNum)) {
            phoneNumText.setText(maskPhoneNum(bindPhoneNum));
            this.changePasswordBtn.setVisibility(View.VISIBLE);
        } else {
            this.changePasswordBtn.setVisibility(View.GONE);
        }
    }

    // Hides the middle four digits of a mainland mobile number
    private String maskPhoneNum(String phoneNum) {
        // Only numbers that pass the mainland cell check are masked; e.g. "13800001111" keeps
        // chars 0–2 and 7–10 and becomes "138****1111", while anything else is returned as is.
        if (!StringUtil.isValuedChineseCellPhoneNumber(phoneNum)) {
            return phoneNum;
        } else {
            try {
                // Copying four chars from offset 7 needs at least 11 chars; a shorter string
                // throws, is caught, and the unmasked number is returned.
                return String.copyValueOf(phoneNum.toCharArray(), 0, 3) + "****"
                        + String.copyValueOf(phoneNum.toCharArray(), 7, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return phoneNum;
    }

    private void refreshNickName() {
        // A pending nickname stored by onSaved wins over the preference copy until
        // loadUserCheckingStatus clears it.
        String appSettingNickName = AppSettings.getString3(this, "person_edit_nickname", "");
        if (!TextUtils.isEmpty(appSettingNickName)) {
            nickName = appSettingNickName;
        }
        if (!TextUtils.isEmpty(nickName)) {
            nickNameText.setText(nickName);
        } else {
            nickNameText.setText(getResources().getString(R.string.no_set_nickname));
        }
    }

    private void loadOptionLists() {
        genderOptions.clear();
        educationOptions.clear();
        jobOptions.clear();
        String[] gender = getResources().getStringArray(R.array.user_gender);
        Collections.addAll(genderOptions, gender);
        String[] education = getResources().getStringArray(R.array.user_edu_info);
        educationOptions.addAll(Arrays.asList(education));
        String[] jobs = getResources().getStringArray(R.array.user_job);
        Collections.addAll(jobOptions, jobs);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Every path reaches onClickEventExit, so each onClickEventEnter has a matching exit.
        switch (view.getId()) {
            case R.id.address_btn:
                showAddressDialog();
                break;
            case com.calrebex.news.R.id.back:
                onBackPressed();
                break;
            case R.id.birthday_btn:
                showBirthdayDialog();
                break;
            case R.id.phone_num_btn:
                openPhoneChange();
                break;
            case R.id.nick_name_edit_btn:
            case R.id.user_nick_name_txt:
                // Both the edit button and the nickname text open the same editor, and both are
                // locked while it is open.
                if (nickNameEditable) {
                    editNickName();
                } else {
                    ToastUtil.from(this).showErrorToast(getResources().getString(R.string.person_nick_check));
                }
                break;
            case R.id.gender_btn:
                showGenderDialog();
                break;
            case R.id.education_information_btn:
                showEducationDialog();
                break;
            case R.id.job_btn:
                showJobDialog();
                break;
            case R.id.headImg_ll:
            case R.id.home_head_ico:
                // A throttled tap returns early after closing the instrumentation event, so
                // neither the chooser nor the statistic runs.
                if (ClickThrottle.isThrottled()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // While the head-image checking label is visible, the avatar cannot be changed;
                // loadUserCheckingStatus and uploadAvatar control that label.
                if (headImgChecking != null && headImgChecking.getVisibility() == View.VISIBLE) {
                    ToastUtil.from(this).showInfoToast(getString(R.string.headimg_checking));
                } else {
                    openAvatarChooser();
                }
                // The sethead statistic is recorded whether the chooser opened or the checking
                // toast was shown.
                ActionStatistic.Builder actionStatistic = ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.sethead);
                actionStatistic.builder().runStatistics();
                break;
            case R.id.change_password_btn:
                openChangePassword();
                break;
            case R.id.user_description:
                if (descEditable) {
                    editDescription();
                } else {
                    ToastUtil.from(this).showErrorToast(getResources().getString(R.string.person_desc_check));
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openPhoneChange() {
        // Without a bound phone this goes to binding; otherwise the current number is passed to
        // the change flow.
        if (!UserAccountPrefs.getInstance().isPhoneBound()) {
            ActionStatistic.Builder actionStatistic = ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.setbdph);
            actionStatistic.builder().runStatistics();
            BindActivity.start(this, UserInfoUtil.getBindSource(this));
        } else {
            Intent intent = new Intent(this, ChangePhoneStep1Activity.class);
            intent.putExtra("user_phone_num", bindPhoneNum);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void openChangePassword() {
        ActionStatistic.Builder actionStatistic = ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.setpw);
        actionStatistic.builder().runStatistics();
        // Password change opens as a web extension whose bundle carries the address, a not-ad flag
        // and window resizing.
        Extension extension = new Extension();
        extension.setType("web");
        Bundle extras = new Bundle();
        extras.putString("URL", AppConfig.CHANGE_PASSWORD_URL);
        extras.putBoolean("extra.com.ifeng.extra_url_isad", false);
        extras.putBoolean("WINDOW_RESIZE", true);
        LinkRouter.openExtensionInChannelWithBundle(this, extension, 1, null, extras);
    }

    private void openAvatarChooser() {
        avatarPicker.showChooser(activity, firstLogin);
    }

    private void editNickName() {
        nickNameEditor.show(activity);
    }

    private void editDescription() {
        descEditor.show(activity);
    }

    private void showGenderDialog() {
        // The dialog always preselects a fixed first choice instead of the current value; the
        // selection listener is attached after the dialog is shown.
        OptionPickerDialog dialog = new OptionPickerDialog(this, genderOptions);
        dialog.setSelectedOption("男");
        DialogUtil.showDialogSafely(dialog);
        dialog.setOnOptionSelectedListener(this::saveGender);
    }

    private void saveGender(String gender) {
        // The view changes at once, before the server answers; if saving fails, handleCreditError
        // redraws every field from the preferences.
        genderText.setText(gender);
        saveUserInfo("gender", gender);
    }

    @SuppressLint("SetTextI18n")
    private void showBirthdayDialog() {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(this);
        dialog.setDate(1985, 1, 1);
        DialogUtil.showDialogSafely(dialog);
        dialog.setOnDateSelectedListener(this::saveBirthday);
    }

    private void saveBirthday(String year, String month, String day) {
        // The three strings are joined as given, e.g. "1990", "05", "20" give "1990-05-20", which
        // is both shown and sent.
        birthdayText.setText(year + "-" + month + "-" + day);
        saveUserInfo("birthday", year + "-" + month + "-" + day);
    }

    @SuppressLint("SetTextI18n")
    private void showAddressDialog() {
        CityPickerDialog cityDialog = new CityPickerDialog(this);
        cityDialog.setSelected("北京", "东城区");
        DialogUtil.showDialogSafely(cityDialog);
        cityDialog.setOnCityClickListener(this::saveLocation);
    }

    private void saveLocation(String province, String city) {
        // A selection with an empty province or city is ignored; otherwise the view shows
        // "Province-City" while the request sends "Province,City".
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            addressText.setText(province + "-" + city);
            saveUserInfo("location", province + "," + city);
        }
    }

    private void showEducationDialog() {
        OptionPickerDialog dialog = new OptionPickerDialog(this, educationOptions);
        dialog.setSelectedOption("本科");
        DialogUtil.showDialogSafely(dialog);
        dialog.setOnOptionSelectedListener(this::saveEducation);
    }

    private void saveEducation(String education) {
        educationText.setText(education);
        saveUserInfo("education", education);
    }

    private void showJobDialog() {
        OptionPickerDialog dialog = new OptionPickerDialog(this, jobOptions);
        dialog.setSelectedOption("计算机/互联网/电子商务");
        DialogUtil.showDialogSafely(dialog);
        dialog.setOnOptionSelectedListener(this::saveJob);
    }

    private void saveJob(String job) {
        jobText.setText(job);
        saveUserInfo("profession", job);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A logged-out user closes the page before any result is handled, so the avatar picker
        // does not get this result either.
        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            finish();
            return;
        }
        // Only requestCode 300 with resultCode 301 reloads the whole profile; other result codes
        // for it do nothing here.
        if (requestCode == 300) {
            boolean bindSuccess = resultCode == 301;
            if (bindSuccess) {
                loadUserInfo();
            }
        } else if (requestCode == 500) {
            // For requestCode 500 only the nickname is re-read, and an empty value leaves the
            // current text in place.
            nickName = UserAccountPrefs.getInstance().getString(
                    "nickname");
            if (!TextUtils.isEmpty(nickName)) {
                nickNameText.setText(nickName);
            }
        }
        // Every result that gets past the login check is forwarded, including the 300 and 500
        // cases handled above.
        avatarPicker.onActivityResult(requestCode, resultCode, data);
    }

    public void dismissLoading() {
        // Only the dialog created by the latest onImagePicked can be dismissed here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onImagePicked(String path) {
        // Only the newest picked path is uploaded.
        pendingPaths.clear();
        pendingPaths.add(path);
        // The loading dialog is shown even when path is null, and in that case no upload starts.
        loadingDialog = DialogHelper.createUploadLoadingDialog(this);
        DialogUtil.showDialogSafely(loadingDialog);
        if (path != null) {
            ImageUploadHelper.uploadImages(this, pendingPaths, new ImageUploadHelper.ImageUploadListener() {
                private void dismissLoadingOnUi() {
                    dismissLoading();
                }
                @Override
                public void onSuccess(String avatarUrl) {
                    // Only the dismissal is posted to the UI thread; uploadAvatar runs on whatever
                    // thread delivers the callback.
                    runOnUiThread(this::dismissLoadingOnUi);
                    // from = 0, so a successful update shows the head-image checking label.
                    uploadAvatar(avatarUrl, 0);
                }
                @Override
                public void onError(int position, String error) {
                    // Failure shows the toast and dismisses the loading dialog on the UI thread.
                    runOnUiThread(this::showAvatarFailToast);
                }
                private void showAvatarFailToast() {
                    ToastUtil.from(IfengNewsApp.getInstance()).showErrorToast(getResources()
                            .getString(R.string.avator_change_fail));
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onPickFailed() {
        // A failed pick only shows a toast; there is no loading dialog to dismiss at this point.
        ToastUtil.from(IfengNewsApp.getInstance()).showErrorToast(getResources().getString(R.string.avator_change_fail));
    }

    @Override
    public void onError(String type) {
        // Re-enables whichever editor's trigger views onStart disabled, without changing anything
        // else.
        if (descTypeKey.equals(type)) {
            userDescription.setClickable(true);
        } else {
            setNickNameClickable(true);
        }
    }

    @Override
    public void onSaved(String content, String type) {
        if (descTypeKey.equals(type)) {
            userDescription.setClickable(true);
            // After a save the field is locked until the next checking status reports it as
            // passed.
            descEditable = false;
            introChecking.setVisibility(View.VISIBLE);
            // The content is kept as a pending local value, so refreshDescription and
            // refreshNickName show it instead of the preference copy.
            AppSettings.putString(this, "person_edit_desc", content);
            descriptionText.setText(content);
        } else {
            setNickNameClickable(true);
            nickNameEditable = false;
            nickNameChecking.setVisibility(View.VISIBLE);
            AppSettings.putString(this, "person_edit_nickname", content);
            nickNameText.setText(content);
        }
    }

    /**
     * While an editor is open, its trigger views are not clickable, so a second tap cannot open it
     * again. onError and onSaved restore them.
     */
    @Override
    public void onStart(String type) {
        if (descTypeKey.equals(type)) {
            userDescription.setClickable(false);
        } else {
            setNickNameClickable(false);
        }
    }

    private void setNickNameClickable(boolean state) {
        // The edit button and the nickname text are always toggled together.
        nickNameEditBtn.setClickable(state);
        nickNameText.setClickable(state);
    }

    /**
     * from picks the checking label outcome on success: 3 hides it, any other value shows it.
     */
    private void uploadAvatar(String avatarUrl, int from) {
        UserCreditManager.UploadCallback callback = new UserCreditManager.UploadCallback() {
            @Override
            public void onFail(String error) {
                ToastUtil.from(IfengNewsApp.getInstance()).showErrorToast(getResources().getString(R.string.avator_change_fail));
            }
            @Override
            public void onSuccess() {
                ToastUtil.from(IfengNewsApp.getInstance()).showSuccessToast(getResources().getString(R.string.avator_change_success));
                // e.g. setAvatarUrl passes 3, giving GONE; the upload path passes 0, giving
                // VISIBLE.
                int visibility = (from == 3) ? View.GONE : View.VISIBLE;
                headImgChecking.setVisibility(visibility);
            }
        };
        UserCreditManager.updateUserImage(avatarUrl, callback);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // Static statistic fields are assigned before super.onResume runs.
        StatisticUtil.pendingSid = StatisticUtil.StatisticPageType.noid.toString();
        StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.set.toString();
        super.onResume();
        CacheManager.getInstance().notifyChanged();
        // Checking state is fetched again on every resume, so labels and edit locks follow the
        // latest result.
        loadUserCheckingStatus();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void loadUserCheckingStatus() {
        String url = getUserCheckingUrl();
        BeanLoadTask<?, ?, UserCheckingState> loadTask = new BeanLoadTask<>(
                url, new BeanLoadListener<UserCheckingState>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, UserCheckingState> task) {
                UserCheckingState bean = task.getResult();
                // An empty response leaves labels and edit flags exactly as they were.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                UserCheckingStatusCode status = bean.getData();
                // Passed: the pending local description is cleared and the label is hidden;
                // otherwise the label shows, and the flag below mirrors the same status.
                if (status.isIntroduction_status()) {
                    AppSettings.putString(UserInfoEditActivity.this, "person_edit_desc", "");
                    introChecking.setVisibility(View.GONE);
                } else {
                    introChecking.setVisibility(View.VISIBLE);
                }
                descEditable = status.isIntroduction_status();
                // Same pattern for the nickname; clearing the pending value makes refreshNickName
                // fall back to the preference copy.
                if (status.isNickname_status()) {
                    AppSettings.putString(UserInfoEditActivity.this, "person_edit_nickname", "");
                    nickNameChecking.setVisibility(View.GONE);
                } else {
                    nickNameChecking.setVisibility(View.VISIBLE);
                }
                nickNameEditable = status.isNickname_status();
                // The head image has no flag; onClick checks this label's visibility instead.
                if (status.isUserimg_status()) {
                    headImgChecking.setVisibility(View.GONE);
                    return;
                }
                headImgChecking.setVisibility(View.VISIBLE);
            }
            @Override
            public void loadFail(BeanLoadTask<?, ?, UserCheckingState> task) {}
            @Override
            public void postExecut(BeanLoadTask<?, ?, UserCheckingState> task) {}
        }, UserCheckingState.class, ResponseParsers.createUserCheckingStateParser(),
                257);
        IfengNewsApp.getBeanLoader().startLoading(loadTask);
    }

    public void onResetRequested() {}

    @Override
    public void onBackPressed() {
        // finish runs first so the result is set, then the reverse slide animation is applied.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void finish() {
        // Static flag is set on every finish, whichever way the page is left.
        StatisticUtil.fromSubscribe = true;
        if (infoSaved) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations from onCreate before the base class is destroyed.
        unregisterReceiver(loginStateReceiver);
        CacheManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDataReceived(Object data) {
        // Only UserRealTimeInfo data triggers a refresh, and only the nickname is redrawn.
        if (data instanceof UserRealTimeInfo) {
            refreshNickName();
        }
    }

    /**
     * The field is initialized with the instance, so it already exists when onCreate registers it.
     */
    private final BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives while finishing is ignored, so views are not reloaded on a
            // closing page.
            if (isFinishing()) {
                return;
            }
            // Any non-empty action reloads the profile, but only while logged in.
            if (intent != null
                    && !TextUtils.isEmpty(intent.getAction())
                    && UserAccountPrefs.getInstance().isLoggedIn()) {
                loadUserInfo();
            }
        }
    };

    /**
     * Sends the complete stored profile with one field replaced, and writes the new value to the
     * preferences only after the server reports success.
     */
    private void saveUserInfo(final String key, final String value) {
        Map<String, String> params = new HashMap<>();
        params.put("login_channel", UserAccountPrefs.getInstance().getString("login_channel"));
        params.put("gender", UserAccountPrefs.getInstance().getString("gender"));
        params.put("birthday", UserAccountPrefs.getInstance().getString("birthday"));
        // Location is stored with "-" and sent with ","; e.g. "Province-City" is sent as
        // "Province,City".
        String loc = UserAccountPrefs.getInstance().getString("location");
        if (!TextUtils.isEmpty(loc)) {
            loc = loc.replace("-", ",");
        }
        params.put("location", loc);
        params.put("education", UserAccountPrefs.getInstance().getString("education"));
        params.put("profession", UserAccountPrefs.getInstance().getString("profession"));
        // Put last, so the edited value replaces the stored one for that key.
        params.put(key, value);

        FetchUtil.ValueCallback2 callback = new FetchUtil.ValueCallback2() {
            @Override
            public void onResult(Object data) {
                // A plain result is passed to a handler that does nothing, so neither the flag nor
                // the preferences change.
                handleCreditResult((UserCreditMessage) data);
            }
            @Override
            public void onEmpty(Object data) {
                // An empty response counts as failure: the views go back to the stored values and
                // an error toast appears.
                handleCreditError((UserCreditMessage) data);
            }
            @Override
            public void onSuccess(Object data) {
                handleCreditSuccess((UserCreditMessage) data);
            }
            public void handleCreditResult(UserCreditMessage bean) {}
            public void handleCreditSuccess(UserCreditMessage bean) {
                // Any successful field save makes finish report RESULT_OK.
                infoSaved = true;
                // Location is written back in its stored "-" form, e.g. "Province,City" becomes
                // "Province-City"; a value of one char or less is saved unchanged.
                if ("location".equals(key)
                        && !TextUtils.isEmpty(value)
                        && value.length() > 1) {
                    String converted = value.replaceAll(",", "-");
                    UserAccountPrefs.getInstance().saveString(key, converted);
                } else {
                    UserAccountPrefs.getInstance().saveString(key, value);
                }
            }
            public void handleCreditError(UserCreditMessage bean) {
                // Skipped while finishing, so no views are redrawn and no toast appears for a
                // closing page.
                if (!isFinishing()) {
                    refreshUserInfoViews();
                    showToast(R.string.user_info_post_error);
                }
            }
        };
        // sendViewTime is called right after the save request is started, without waiting for its
        // result.
        UserCreditManager.sendUserCredit(activity, callback, params);
        UserCreditManager.sendViewTime(activity, 12, "");
    }

    private void refreshUserInfoViews() {
        refreshInfoTexts();
        refreshDescription();
    }

    /**
     * Every empty field shows the shared default text instead.
     */
    private void refreshInfoTexts() {
        String gender = UserAccountPrefs.getInstance().getString("gender");
        if (!TextUtils.isEmpty(gender)) {
            genderText.setText(gender);
        } else {
            genderText.setText(R.string.user_info_default);
        }
        String birthday = UserAccountPrefs.getInstance().getString("birthday");
        if (!TextUtils.isEmpty(birthday)) {
            birthdayText.setText(birthday);
        } else {
            birthdayText.setText(R.string.user_info_default);
        }
        String location = UserAccountPrefs.getInstance().getString("location");
        // A location must be longer than one char to be shown; shorter values fall back to the
        // default text.
        if (!TextUtils.isEmpty(location) && location.length() > 1) {
            addressText.setText(location);
        } else {
            addressText.setText(R.string.user_info_default);
        }
        String education = UserAccountPrefs.getInstance().getString("education");
        if (!TextUtils.isEmpty(education)) {
            educationText.setText(education);
        } else {
            educationText.setText(R.string.user_info_default);
        }
        String profession = UserAccountPrefs.getInstance().getString("profession");
        if (!TextUtils.isEmpty(profession)) {
            jobText.setText(profession);
        } else {
            jobText.setText(R.string.user_info_default);
        }
    }

    private void refreshDescription() {
        // Same precedence as the nickname: a pending local description overrides the preference
        // copy.
        String desc = UserAccountPrefs.getInstance().getString("introduction");
        String appSettingDesc = AppSettings.getString3(this, "person_edit_desc", "");
        if (!TextUtils.isEmpty(appSettingDesc)) {
            desc = appSettingDesc;
        }
        if (!TextUtils.isEmpty(desc)) {
            descriptionText.setText(desc);
        } else {
            descriptionText.setText(R.string.default_description);
        }
    }

    private void loadPersonInfo() {
        // The format takes uid, token and login channel in that order, and then the common
        // parameters are appended.
        String url = String.format(AppConfig.PERSON_INFO_URL,
                UserAccountPrefs.getInstance().getString("uid"),
                UserAccountPrefs.getInstance().getString("token"),
                UserAccountPrefs.getInstance().getString("login_channel"));
        url = UrlBuilder.withCommonParams(url);
        BeanLoadTask task = new BeanLoadTask<>(url,
                new BeanLoadListener<UserPersonInfo>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, UserPersonInfo> task) {
                        // A response arriving after the page started finishing is dropped without
                        // touching the preferences or views.
                        if (isFinishing()) {
                            return;
                        }
                        UserPersonInfo bean = task.getResult();
                        // Only code 200 is handled; any other code changes nothing and shows no
                        // message.
                        if (bean.getCode() == 200) {
                            if (bean.getData() != null && bean.getData().getPersonal() != null) {
                                // All personal fields are written to the preferences before any
                                // view is redrawn.
                                UserAccountPrefs.getInstance().saveBoolean("is_save_user_info", true);
                                UserAccountPrefs.getInstance().saveString("gender", bean.getData().getPersonal().getGender());
                                UserAccountPrefs.getInstance().saveString("birthday", bean.getData().getPersonal().getBirthday());
                                String[] location = bean.getData().getPersonal().getLocation();
                                // Location is saved only when it has at least two parts, joined
                                // with "-"; otherwise the old stored value stays.
                                if (location != null && location.length > 1) {
                                    UserAccountPrefs.getInstance().saveString("location",
                                            location[0] + "-" + location[1]);
                                }
                                UserAccountPrefs.getInstance().saveString("education", bean.getData().getPersonal().getEducation());
                                UserAccountPrefs.getInstance().saveString("profession", bean.getData().getPersonal().getProfession());
                                UserAccountPrefs.getInstance().saveString("introduction", bean.getData().getPersonal().getIntroduction());
                                // Only the plain fields are redrawn from the preferences;
                                // description and nickname are set below so a pending local edit
                                // stays on screen.
                                refreshInfoTexts();
                                String localDesc = AppSettings.getString3(UserInfoEditActivity.this, "person_edit_desc", "");
                                String serverDesc = bean.getData().getPersonal().getIntroduction();
                                // The server description is shown only when there is no pending
                                // local one.
                                if (localDesc.isEmpty() && !TextUtils.isEmpty(serverDesc)) {
                                    descriptionText.setText(serverDesc);
                                }
                                String localNick = AppSettings.getString3(UserInfoEditActivity.this, "person_edit_nickname", "");
                                String serverNick = bean.getData().getPersonal().getNickname();
                                if (localNick.isEmpty() && !TextUtils.isEmpty(serverNick)) {
                                    nickNameText.setText(serverNick);
                                }
                            } else {
                                // With no personal data the guide is shown once; after that, a
                                // first login opens the avatar chooser right away.
                                boolean isShow = AppSettings.getBoolean3(activity, "is_show_user_info_guide", false);
                                if (!isShow) {
                                    showGuideDialog();
                                } else if (firstLogin) {
                                    openAvatarChooser();
                                }
                            }
                        }
                    }
                    @Override
                    public void loadFail(BeanLoadTask<?, ?, UserPersonInfo> task) {
                        // A failed load only shows a toast, and the cached values shown earlier
                        // stay on screen.
                        showToast(R.string.user_info_get_error);
                    }
                    @Override
                    public void postExecut(BeanLoadTask<?, ?, UserPersonInfo> task) {}
                }, UserPersonInfo.class, ResponseParsers.createUserPersonInfoParser(),
                257);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    private void showGuideDialog() {
        // The dialog's click listener cancels it, so a click and a back-key cancel both end in
        // onGuideDismissed.
        android.content.DialogInterface.OnClickListener dismissListener = (di, i) -> dismissGuide(di, i);
        Dialog dialog = DialogBuilder.with(this).setContentLayout(R.layout.guide_first_user_info)
                .setOnClickListener(dismissListener).create();
        DialogUtil.showDialogSafely(dialog);
        dialog.setOnCancelListener(this::onGuideDismissed);
    }

    private static void dismissGuide(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onGuideDismissed(DialogInterface dialog) {
        // The flag is stored when the guide is cancelled, so loadPersonInfo will not show it
        // again.
        AppSettings.putBoolean(activity, "is_show_user_info_guide", true);
        if (firstLogin) {
            openAvatarChooser();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing happens unless every permission was granted; each request code then resumes one
        // picker step.
        if (getHelper().allGranted(grantResults)) {
            switch (requestCode) {
                case 2000:
                    if (avatarPicker != null) {
                        avatarPicker.openAlbum();
                    }
                    break;
                case 2001:
                    if (avatarPicker != null) {
                        avatarPicker.openCamera();
                    }
                    break;
                case 2003:
                    if (avatarPicker != null) {
                        avatarPicker.deliverSelectedImage();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The checking-status address is the configured URL with user parameters appended.
     */
    public String getUserCheckingUrl() {
        return UrlBuilder.withUserParams(AppConfig.USER_CHECKING_URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to instrumentation before normal handling, and the result is
        // whatever the base class returns.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The application state monitor is told about the start before super.onStart, and the
        // matching stop call comes first in onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
