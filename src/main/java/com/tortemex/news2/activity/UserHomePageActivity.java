/*
 * Shows the signed-in user's profile screen and edits it: the avatar, nickname, gender, birthday,
 * location, education and profession. Account values are read from UserAccountPrefs into fields,
 * drawn into the views, and fetched from the server only when the saved-info flag is unset. Clicks
 * open pickers or dialogs, and each one is handed a listener built with this activity. The public
 * static bridges at the end let those outside classes reach the private update, credit, refresh
 * and avatar methods. The CacheManager listener is added in initState and removed in onDestroy,
 * and logout clears all local account and score state before closing the screen.
 */
package com.tortemex.news2.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.UserAccountImageCallback;
import com.tortemex.news2.bean.UserPersonInfo;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.usercenter.activity.RecordShoppingFragment;
import com.tortemex.news2.usercenter.bean.UserRealTimeInfo;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.UserCreditManager;
import com.jaltavia.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.GenderSelectListener;
import unnamed.AvatarOptionClickListener;
import unnamed.DialogCancelListener;
import unnamed.BirthdaySelectListener;
import unnamed.CitySelectListener;
import unnamed.EducationSelectListener;
import unnamed.ProfessionSelectListener;
import unnamed.AvatarUploadCallback;
import unnamed.UpdateInfoCallback;
import unnamed.CreditCallback;
import unnamed.UserInfoCallback;
import unnamed.AvatarImagePicker;
import unnamed.OnPageResultListener;
import unnamed.OnUserStateListener;
import unnamed.CacheManager;
import unnamed.LogoutRequest;
import unnamed.ThirdPartyLoginManager;
import unnamed.CacheCleaner;
import unnamed.UserAccountManager;
import unnamed.SignUtil;
import unnamed.ScoreStore;
import unnamed.LoginState;
import unnamed.UserAccountPrefs;
import unnamed.PermissionHelper;
import unnamed.OptionPickerDialog;
import unnamed.BirthdayPickerDialog;
import unnamed.CityPickerDialog;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.BeanLoadTask;
import unnamed.SwipeBackHelper;
import unnamed.OnPageCloseListener;
import unnamed.AppConfig;
import unnamed.ApiFactory;

/**
 * 用户中心
 */
public class UserHomePageActivity extends AppBaseActivity implements View.OnClickListener, OnPageResultListener, OnUserStateListener, OnPageCloseListener{
    /**
     * Loaded through loadAvatar, which marks the view as an avatar before each request.
     */
    private RecyclingImageView avatarView;
    private ImageView backButton;
    /**
     * Opens imagePicker, like the nickname view, and becomes unclickable once the profile is
     * marked as edited.
     */
    private View coverRow;
    private View genderRow ;
    private View birthdayRow ;
    private View locationRow ;
    private View educationRow ;
    private View professionRow ;
    private View logoutRow ;

    /**
     * Both shows the nickname and acts as a clickable row that shares the cover row's click case.
     */
    private TextView nicknameView;
    private TextView genderView;
    private TextView birthdayView;
    private TextView locationView;
    private TextView educationView;
    private TextView professionView;

    /**
     * Opened from the avatar view, either directly or after the permission check; onActivityResult
     * forwards every result to this picker.
     */
    private AvatarImagePicker avatarPicker;
    /**
     * Opened from the cover row and the nickname view; it has the same callback as avatarPicker.
     */
    private AvatarImagePicker imagePicker;
    private String uid;
    //判断资料是否是第一次设置
    private boolean isFirstLogin;
    /**
     * Mirrors the "is_edit" pref; when true, the cover row and nickname are made unclickable, and
     * it is re-read after request 500 and in onUserInfoChanged.
     */
    private boolean isEdited;
    private String thumbnails;
    private String nickname;
    /**
     * Read once in initState and passed to every avatar upload, so a token changed later is not
     * seen until the activity is recreated.
     */
    private String accessToken;
    /**
     * This field and the four below are cached copies of the profile prefs, set only by
     * refreshUserInfoViews.
     */
    private String gender;
    private String birthday;
    private String location;
    private String education;
    private String profession;
    /**
     * The page that opened this one, taken from the intent extra and sent as the ref of the page
     * statistic.
     */
    private String referPage;

    /**
     * This list and the next two are filled once per instance by initOptionLists and feed the
     * option picker dialogs.
     */
    private ArrayList<String> genderOptions = new ArrayList<>();
    private ArrayList<String> educationOptions = new ArrayList<>();
    private ArrayList<String> professionOptions = new ArrayList<>();

    /**
     * The last image path delivered by onPageResult.
     */
    private String photoPath;
    /**
     * Gets the first look at every touch event, in dispatchTouchEvent.
     */
    private SwipeBackHelper swipeBackHelper;
    //头像所需权限的请求码
    private final int PERMISSION_REQUEST_CODE = 124;

    /**
     * The order matters: initState must run before initViews, because initViews reads isEdited and
     * thumbnails, and the views must exist before refreshUserInfoViews writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home_page);

        initState();
        initViews();
        UserCreditManager.init(this);
        refreshUserInfoViews();
        // A server fetch happens only while the "is_save_user_info" flag is false; otherwise the
        // stored prefs alone fill the screen.
        if (!UserAccountPrefs.getInstance().getBoolean("is_save_user_info")){
            fetchUserInfo();
        }
    }

    /**
     * Loads the account fields, registers with CacheManager, creates the swipe helper, sends the
     * page statistic and builds the option lists.
     */
    private void initState(){
        accessToken = UserAccountPrefs.getInstance().getString("token");
        uid = UserAccountPrefs.getInstance().getString("uid");
        nickname = UserAccountPrefs.getInstance().getString("nickname");
        thumbnails = UserAccountPrefs.getInstance().getString("thumbnails");
        isEdited = UserAccountPrefs.getInstance().getBoolean("is_edit");
        isFirstLogin = UserAccountPrefs.getInstance().getBoolean("is_first_login");
        //获取当前页面的上一页
        referPage = getIntent().getStringExtra("ifeng.page.attribute.ref");
        // Paired with removeListener in onDestroy, so callbacks reach this screen only while it is
        // alive.
        CacheManager.getInstance().addListener(this);
        swipeBackHelper = SwipeBackHelper.create(this);
        // Runs after referPage is read, because the statistic carries it as the ref.
        sendPageStatistic();
        initOptionLists();
    }

    /**
     * Records a visit with id noid, type set and the referring page.
     */
    private void sendPageStatistic() {
        new PageStatistic.Builder().addID(StatisticUtil.StatisticPageType.noid.toString())
                        .addRef(referPage)
                        .addType(StatisticUtil.StatisticPageType.set).builder().runStatistics();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuits: when the swipe helper consumes the event, the normal dispatch is skipped
        // and child views never receive it.
        return this.swipeBackHelper.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageClose(int action) {
        // Only action 2 closes the page; every other action value is ignored.
        if (action == 2) {
            onBackPressed();
        }

    }

    private void initViews() {
        avatarView = (RecyclingImageView) findViewById(R.id.user_avatar_view);
        coverRow = findViewById(R.id.user_cover_row);
        genderRow =findViewById(R.id.user_gender_row);
        birthdayRow = findViewById(R.id.user_birthday_row);
        locationRow =findViewById(R.id.user_location_row);
        educationRow = findViewById(R.id.user_education_row);
        professionRow = findViewById(R.id.user_profession_row);
        logoutRow = findViewById(R.id.user_logout_row);
        nicknameView = (TextView) findViewById(R.id.user_nickname_row);
        genderView = (TextView) findViewById(R.id.user_gender_content);
        birthdayView = (TextView) findViewById(R.id.user_birthday_content);
        locationView = (TextView) findViewById(R.id.user_location_content);
        educationView = (TextView) findViewById(R.id.user_education_content);
        professionView = (TextView) findViewById(R.id.user_profession_content);
        backButton = (ImageView) findViewById(R.id.user_back);

        avatarView.setOnClickListener(this);
        coverRow.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        genderRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        locationRow.setOnClickListener(this);
        educationRow.setOnClickListener(this);
        professionRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Both pickers are built from the base class's activity field and call back into this
        // activity.
        avatarPicker = new AvatarImagePicker(activity);
        avatarPicker.setCallback(this);

        imagePicker = new AvatarImagePicker(activity);
        imagePicker.setCallback(this);
        //如果用户已经设置过资料，不再允许其修改头像和昵称
        if (isEdited){
            coverRow.setClickable(false);
            nicknameView.setClickable(false);
        }
        refreshNickname();

        // With no stored thumbnail URL, no request is made and the layout's own image stays.
        if (!TextUtils.isEmpty(thumbnails)){
            loadAvatar(thumbnails);
        }
    }

    private void refreshNickname() {
        // An empty or null nickname falls back to the default name string resource.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        } else {
            nicknameView.setText(getResources().getString(R.string.uc_user_default_name));
        }
    }

    private void loadAvatar(String url) {
        avatarView.isAvatar = true;
        ImageRequest imageRequest = new ImageRequest(url, avatarView, Bitmap.class, 258, this);
        // The listener is given default_avatar as the drawable to use when loading does not give
        // an image.
        ImageLoader.loadWithListener(imageRequest, new ImageLoader.DefaultImageListener(getResources().getDrawable(R.drawable.default_avatar)));
    }

    private void initOptionLists() {
        // Each array entry is appended, so calling this method twice would duplicate every option;
        // it runs once, from initState.
        for (String genderItem : getResources().getStringArray(R.array.user_info_gender_list)) {
            genderOptions.add(genderItem);
        }
        for (String educationItem : getResources().getStringArray(R.array.user_info_education_list)) {
            educationOptions.add(educationItem);
        }
        for (String professionItem : getResources().getStringArray(R.array.user_info_profession_list)) {
            professionOptions.add(professionItem);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_back:
                onBackPressed();
                break;
            case R.id.user_avatar_view:
                // From Android M on, camera and storage access must be granted at runtime before
                // the avatar picker opens; older versions open it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionsAndPickAvatar();
                } else {
                    showAvatarPicker();
                }
                break;
            case R.id.user_cover_row:
            // The cover row and the nickname share one action, so a locked profile disables both
            // paths.
            case R.id.user_nickname_row:
                showImagePicker();
                break;
            case R.id.user_gender_row:
                showGenderDialog();
                break;
            case R.id.user_birthday_row:
                showBirthdayDialog();
                break;
            case R.id.user_location_row:
                showCityDialog();
                break;
            case R.id.user_education_row:
                showEducationDialog();
                break;
            case R.id.user_profession_row:
                showProfessionDialog();
                break;
            case R.id.user_logout_row:
                logout();
                break;
            default:
                break;
        }
    }

    //用户注销，清除share内的用户缓存，恢复未登陆状态
    private void logout(){
        // Clears caches, account prefs and the third-party login before resetting the login flags
        // and score keys, then tells the lists to redraw, broadcasts the change and closes the
        // page.
        CacheCleaner.clearAllCaches();
        UserAccountPrefs.getInstanceFrom(activity).clearAll();
        ThirdPartyLoginManager thirdPartyLogin = ThirdPartyLoginManager.getInstance();
        thirdPartyLogin.removeAccount("wxchat", activity);
        thirdPartyLogin.sendLogout(new LogoutRequest(activity, "wxchat"));
        AppConfig.CACHED_LIST.clear();
        LoginState.isLoggedIn = false;
        LoginState.setLoggedIn(false);
        ScoreStore.put(activity, "loginScroeAddedKey", false);
        ScoreStore.put(activity, "shareScroeAddedKey", false);
        ScoreStore.put(activity, "subScroeAddedKey", false);
        ScoreStore.clearAll(activity);
        ScoreStore.put(activity, "commentScroeAddedKey", false);
        ScoreStore.remove(activity, "loginScroeTimeKey");
        ScoreStore.put(activity,"addByOpenAD", false);
        ScoreStore.put(activity,"addBySignIn", false);
        ScoreStore.put(activity,"addBySnapshot",false);
        ScoreStore.put(activity,"addByOpenVedio",false);
        ScoreStore.put(activity,"addByVedioComment",false);
        CacheManager.getInstance().clear();
        // Each registered adapter redraws, so lists already on screen drop the logged-out user's
        // data.
        for (android.widget.BaseAdapter adapter : AppConfig.ADAPTER_LIST) {
            adapter.notifyDataSetChanged();
        }
        // Marks that fragment to reload its data the next time it is shown.
        RecordShoppingFragment.needReload = true;
        Intent intent = new Intent();
        // Broadcasts the login-state action so receivers elsewhere in the app learn that the user
        // is now logged out.
        intent.setAction("com.tortemex.news2.login.state");
        sendBroadcast(intent);
        // Closes through onBackPressed, so finish sets the page-finished flag and the slide
        // animation plays.
        onBackPressed();
    }

    private void showAvatarPicker() {
        avatarPicker.showChooser(activity, isFirstLogin);
    }

    private void showImagePicker() {
        imagePicker.showChooser(activity, isFirstLogin);
    }

    private void showGenderDialog() {
        // A new dialog is built on every click and always starts on a fixed default entry, not on
        // the stored gender.
        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(this, genderOptions);
        optionPickerDialog.setDefaultValue("\u7537");
        optionPickerDialog.show();
        // The selection is handled by GenderSelectListener, which gets this activity and so can
        // reach the static bridges below.
        optionPickerDialog.setOnSelectListener(new GenderSelectListener(this));
    }

    private void showBirthdayDialog() {
        BirthdayPickerDialog datePickerDialog = new BirthdayPickerDialog(this);
        // The picker always opens on this fixed date, whatever birthday is stored.
        datePickerDialog.setDate(1985, 1, 1);
        datePickerDialog.show();
        datePickerDialog.setOnDateSetListener(new BirthdaySelectListener(this));
    }

    private void showCityDialog() {
        CityPickerDialog cityPickerDialog = new CityPickerDialog(this);
        // The city picker always opens on a fixed province and district pair, not on the stored
        // location.
        cityPickerDialog.setSelected("\u5317\u4eac", "\u4e1c\u57ce\u533a");
        cityPickerDialog.show();
        cityPickerDialog.setOnCityClickListener(new CitySelectListener(this));
    }

    private void showEducationDialog() {
        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(this, educationOptions);
        // Starts on a fixed default entry; EducationSelectListener receives the choice.
        optionPickerDialog.setDefaultValue("\u672c\u79d1");
        optionPickerDialog.show();
        optionPickerDialog.setOnSelectListener(new EducationSelectListener(this));
    }

    private void showProfessionDialog() {
        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(this, professionOptions);
        // Starts on a fixed default entry; ProfessionSelectListener receives the choice.
        optionPickerDialog.setDefaultValue("\u8ba1\u7b97\u673a/\u4e92\u8054\u7f51/\u7535\u5b50\u5546\u52a1");
        optionPickerDialog.show();
        optionPickerDialog.setOnSelectListener(new ProfessionSelectListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 500 re-reads the nickname and the edit flag from prefs; an empty nickname leaves
        // the current text in place.
        if (requestCode == 500) {
            nickname = UserAccountPrefs.getInstanceFrom(activity).getString("nickname");
            isEdited = UserAccountPrefs.getInstanceFrom(activity).getBoolean("is_edit");
            if (!TextUtils.isEmpty(nickname)) {
                nicknameView.setText(nickname);
            }
            if (isEdited){
                coverRow.setClickable(false);
                nicknameView.setClickable(false);
            }
        }
        // Runs for every request code, including 500, so the picker can handle its own camera or
        // gallery results.
        avatarPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onPageResult(String imagePath) {
        // A null path is stored but triggers no upload.
        photoPath = imagePath;
        if (photoPath != null) {
            uploadAvatar(photoPath, accessToken);
        }
    }


    /**
     * Undoes the lock applied when isEdited is true, making the cover row and nickname clickable
     * again.
     */
    @Override
    public void enableProfileEdit(){
        coverRow.setClickable(true);
        nicknameView.setClickable(true);
    }


    @Override
    public void onUserInfoChanged() {
        // Same refresh as the request-500 path: the text is updated only for a non-empty nickname,
        // and the lock is applied only when is_edit is set.
        nickname = UserAccountPrefs.getInstanceFrom(activity).getString("nickname");
        isEdited = UserAccountPrefs.getInstanceFrom(activity).getBoolean("is_edit");
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
        //资料已编辑过，不再允许用户自己进行头像和昵称的修改操作
        if (isEdited){
            coverRow.setClickable(false);
            nicknameView.setClickable(false);
        }

    }

    private void uploadAvatar(String imagePath, String token) {
        // Sends the image with the token as request type 0 to the upload URL; AvatarUploadCallback
        // receives the response parsed as UserAccountImageCallback and also holds the token.
        UserAccountManager requestHelper = UserAccountManager.getInstance();
        AvatarUploadCallback callback = new AvatarUploadCallback(this, token);
        requestHelper.executeRequest(0, AppConfig.UPLOAD_AVATAR_URL,
                callback, UserAccountImageCallback.class, imagePath, token);
    }

    @Override
    protected void onResume() {
        // The statistic globals are set before super.onResume, so they name this page on every
        // return to it, not only on first creation.
        StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.noid.toString();
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.set.toString();
        super.onResume();
        CacheManager.getInstance().refresh();
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden right after finish so that closing uses the slide
        // animations.
        finish();
        overridePendingTransition(R.anim.list_activity_in_from_right , R.anim.list_activity_out_from_left);
    }

    @Override
    public void finish() {
        // Every close path sets the finished flag, whether it goes through onBackPressed, logout
        // or a direct finish call.
        StatisticUtil.pageFinished = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in initState.
        CacheManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onRealTimeInfo(Object responseObject) {
        // Responses of any other type, or null, are ignored; for a match the nickname is redrawn
        // from the cached field.
        if (responseObject != null && responseObject instanceof UserRealTimeInfo) {
            UserRealTimeInfo userRealTimeInfo = (UserRealTimeInfo) responseObject;
            refreshNickname();
        }
    }

    //修改用户信息，传递参数为修改项、修改后的内容
    private void updateUserInfo(String key, String value) {
        // The value and key are substituted into the update URL format in that order, and the
        // result is then passed through SignUtil.sign.
        String url = SignUtil.sign(String.format(AppConfig.UPDATE_USER_INFO_URL, value, key));
        BeanLoadTask imageRequest = new BeanLoadTask(url, new UpdateInfoCallback(this), String.class, 257);
        // Caching is off, so repeating the same update still goes to the network.
        imageRequest.setShouldCache(false);
        IfengNewsApp.getRequestQueue().addRequest(imageRequest);
    }

    /**
     * 添加完善资料的积分
     */
    private void addUserInfoCredit(String key, String value) {
        // Starts from every stored profile field, so the credit request always carries the full
        // profile.
        Map<String, String> map = new HashMap<>();
        map.put("login_channel", UserAccountPrefs.getInstance().getString("login_channel"));
        map.put("gender", UserAccountPrefs.getInstance().getString("gender"));
        map.put("birthday", UserAccountPrefs.getInstance().getString("birthday"));
        String mLocation = UserAccountPrefs.getInstance().getString("location");
        if (!TextUtils.isEmpty(mLocation)) {
            // The stored location uses "-" between its parts, while the credit request expects
            // ",", e.g. "A-B" is sent as "A,B".
            mLocation = mLocation.replace("-", ",");
        }
        map.put("location", mLocation);
        map.put("education", UserAccountPrefs.getInstance().getString("education"));
        map.put("profession", UserAccountPrefs.getInstance().getString("profession"));
        // Overwrites the stored entry for key with the new value; e.g. key "gender" replaces the
        // stored gender, so the request reflects the new choice before it is saved to prefs.
        map.put(key, value);
        unnamed.UserCreditManager.sendUserCredit(activity, new CreditCallback(this, key, value), map);
    }

    private void refreshUserInfoViews() {
        // The same pattern repeats for all five fields: read the pref into its field, then show
        // it, or show the placeholder when it is null or empty.
        gender = UserAccountPrefs.getInstance().getString("gender");
        if (!TextUtils.isEmpty(gender)) {
            genderView.setText(gender);
        } else {
            genderView.setText(R.string.uc_user_info_default_content);
        }
        birthday = UserAccountPrefs.getInstance().getString("birthday");
        if (!TextUtils.isEmpty(birthday)) {
            birthdayView.setText(birthday);
        } else {
            birthdayView.setText(R.string.uc_user_info_default_content);
        }
        location = UserAccountPrefs.getInstance().getString("location");
        if (!TextUtils.isEmpty(location)) {
            locationView.setText(location);
        } else {
            locationView.setText(R.string.uc_user_info_default_content);
        }
        education = UserAccountPrefs.getInstance().getString("education");
        if (!TextUtils.isEmpty(education)) {
            educationView.setText(education);
        } else {
            educationView.setText(R.string.uc_user_info_default_content);
        }
        profession = UserAccountPrefs.getInstance().getString("profession");
        if (!TextUtils.isEmpty(profession)) {
            professionView.setText(profession);
        } else {
            professionView.setText(R.string.uc_user_info_default_content);
        }
    }

    private void fetchUserInfo() {
        // The uid, token and login channel are placed into the user-info URL in that order, and
        // the URL is signed before it is queued.
        String url = (String.format(AppConfig.USER_INFO_URL, UserAccountPrefs.getInstance().getString("uid"),
                UserAccountPrefs.getInstance().getString("token"),
                UserAccountPrefs.getInstance().getString("login_channel")));
        url = SignUtil.sign(url);
        // UserInfoCallback receives the response parsed as UserPersonInfo, with a timeout taken
        // from ApiFactory.
        IfengNewsApp.getRequestQueue().addRequest(new BeanLoadTask(url,
                new UserInfoCallback(this), UserPersonInfo.class, ApiFactory.getRequestTimeout(), 257));
    }


    private void showAvatarOptionsDialog() {
        Dialog dialog = new Dialog(this, R.style.IncreaseScoreDialog);
        // The dialog is shown before its window is changed, so the bottom gravity, full-size
        // layout and content view are applied to a window that already exists.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.user_avatar_options_layout);

        View changeAvatarOption = window.findViewById(R.id.tv_change_avatar_option);
        // The change-avatar option is handed the dialog along with this activity; cancelling the
        // dialog is handled by DialogCancelListener.
        changeAvatarOption.setOnClickListener(new AvatarOptionClickListener(this, dialog));
        dialog.setOnCancelListener(new DialogCancelListener(this));
    }

    private void checkPermissionsAndPickAvatar() {
        PermissionHelper helper = getHelper();
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        // When request reports every permission as granted, the picker opens at once; otherwise it
        // opens from onRequestPermissionsResult, after the user answers.
        boolean granted = helper.request(PERMISSION_REQUEST_CODE, true, 1, permissions);
        if (granted) {
            showAvatarPicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                PermissionHelper helper = getHelper();
                helper.recordResults(permissions, grantResults);
                // All three permissions must be held; a partial grant only shows the toast, and
                // the picker stays closed.
                if (helper.hasCameraPermission() && helper.hasWritePermission() && helper.hasReadPermission()) {
                    showAvatarPicker();
                } else {
                    Toast.makeText(this, "No permission", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Results for any other request code go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * This and the static methods below expose the private methods to code outside this class, for
     * the page that is passed in.
     */
    public static void updateUserInfo(UserHomePageActivity page, String key, String value) {
        page.updateUserInfo(key, value);
    }

    public static void addUserInfoCredit(UserHomePageActivity page, String key, String value) {
        page.addUserInfoCredit(key, value);
    }

    public static void refreshUserInfoViews(UserHomePageActivity page) {
        page.refreshUserInfoViews();
    }

    public static void loadAvatar(UserHomePageActivity page, String url) {
        page.loadAvatar(url);
    }

    public static void showAvatarPicker(UserHomePageActivity page) {
        page.showAvatarPicker();
    }
}
