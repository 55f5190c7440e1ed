/*
 * Checks a set of runtime permissions for an activity and, for those not yet held, either opens
 * the system request at once or first shows a guide dialog or top toast explaining them.
 * checkAndRequest is the entry point the public request methods lead into: it resets the per-call
 * lists, splits granted from pending permissions, and lets shouldShowDialog choose between a guide
 * dialog (which leads on to the system request or the app settings page) and a direct system
 * request. Per-permission flags and timestamps kept in AppSettings carry state across calls:
 * whether the system request was made, whether a rationale was ever asked for, when a request was
 * recorded and when a dialog was last shown. Results the host receives can be stored with
 * recordResults, so isPermissionGranted and the has* helpers answer from them until the next check
 * clears them.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 权限申请弹窗提示和权限申请的Helper
 */
public class PermissionHelper {
    /**
     * Host used for every permission check, string lookup, preference write and dialog; set once
     * in init and never null after it.
     */
    private Activity activity;
    private Fragment fragment;
    private final static String TAG = "bmf";
    /**
     * 待申请的权限
     */
    private ArrayList<String> pendingPermissions;
    /**
     * 需要弹窗提示说明的权限
     */
    private ArrayList<String> rationalePermissions;
    /**
     * Storage permissions that isStorageNeedingGrant treats as worth a guide dialog while they are
     * not held.
     */
    private static HashSet<String> writePermission = new HashSet<>();
    /**
     * Recording and camera permissions that isMediaPermission lets into the settings guide in the
     * requested-and-denied branch of shouldShowDialog.
     */
    private static HashSet<String> audioPermission = new HashSet<>();
    /**
     * 保存权限授权回调结果
     */
    private HashMap<String, Integer> permissionResults;
    /**
     * 弹窗文案
     */
    private String message;
    /**
     * 是否强制弹窗
     */
    private boolean forceDialog = false;

    /**
     * Optional; called both when the guide's cancel button is pressed and when the dialog is
     * cancelled, for example with the back key.
     */
    private DialogInterface.OnCancelListener cancelListener; // 取消回调

    static {
        writePermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        writePermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        audioPermission.add(Manifest.permission.RECORD_AUDIO);
        audioPermission.add(Manifest.permission.CAMERA);
    }

    /**
     * Same as the two-argument constructor with forceShowDialog false.
     */
    public PermissionHelper(Activity activity) {
        init(activity, false);
    }

    public PermissionHelper(Activity activity, boolean forceShowDialog) {
        init(activity, forceShowDialog);
    }

    /**
     * Shared constructor body; rejects a null activity with NullPointerException and creates the
     * three collections that clearLists empties on each check. forceShowDialog is only handed on
     * to TopToastHelper.
     */
    private void init(Activity activity, boolean forceShowDialog) {
        if (activity == null) {
            throw new NullPointerException("Context is null");
        }
        this.activity = activity;
        pendingPermissions = new ArrayList<>();
        rationalePermissions = new ArrayList<>();
        permissionResults = new HashMap<>();
        forceDialog = forceShowDialog;
    }


    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Show type 3 means no guide dialog or toast and no recorded request time; returns true only
     * when every permission is already held.
     */
    public boolean requestPermissions(int requestCode, String... permissions) {
        // 3: 直接申请系统授权框
        return request(requestCode, false, 3, permissions);
    }

    /**
     * 只需要提供 申请的权限和 requestCode 参数即可
     *
     * @param permission  要申请的权限
     * @param requestCode 自定义的结果编码, 在需要提前关闭 activity或者 fragment的情况 不建议使用
     * @return true 表示没有跳转系统的提示框, 可以继续业务
     */
    public boolean checkAndRequest(String message, int requestCode, boolean isRecord, int showType, String... permission) {

        // Each call starts from empty lists, so pending permissions and stored results from an
        // earlier call never leak into this one.
        clearLists();

        for (String permi : permission) {
            if (isNotGranted(permi)) {
                pendingPermissions.add(permi);
            } else {
                // 0 is PackageManager.PERMISSION_GRANTED, so isPermissionGranted answers true for
                // this permission from the map.
                permissionResults.put(permi, 0);
            }
        }

        //已经拥有全部权限就返回为true
        if (pendingPermissions.isEmpty()) {
            return true;
        }

        // Show type 3 skips shouldShowDialog entirely, so no dialog timestamps are read or
        // written.
        if (showType == 3) { // 直接申请系统授权框
            requestSystemPermissions(requestCode);
            return false;
        } else if (shouldShowDialog(showType, requestCode, message)) { //是否弹窗提示
            //需要重新更新dialog的时间戳
            if (isRecord) {
                // These are the timestamps isNeverRequested reads, so once recorded the permission
                // no longer counts as never requested.
                recordRequestTime();
            }
            return false;
        } else {
            // No pending permission called for a guide, so the system dialog is opened right away.
            requestSystemPermissions(requestCode);
            return false;
        }

    }

    /**
     * @param isRecord   是否需要刷选提示的时效否,有些业务需要没次都打点请求
     * @param showDialog 是否需要弹窗提示，提示的方式根据需要决定
     */
    public boolean request(int requestCode, boolean isRecord, int showDialog, String... permission) {
        // Passes a null message, so shouldShowDialog builds the dialog text from the pending
        // permissions.
        return checkAndRequest(null, requestCode, isRecord, showDialog, permission);
    }

    /**
     * 设置后通过该Fragment申请权限, 否则通过activity申请
     */
    public void setFragment(Fragment fragment) {
        // Only the system request goes through the fragment; the rationale check in
        // shouldShowDialog still asks the activity.
        this.fragment = fragment;
    }

    /**
     * 申请系统授权框
     *
     * @param requestCode 结果回调的值
     */
    private void requestSystemPermissions(int requestCode) {
        for (String permission : pendingPermissions) {
            // Marked before the request is sent, so shouldShowDialog treats the permission as
            // requested even if the user never answers the system dialog.
            AppSettings.putBoolean(activity, permission + "_first", true);
        }
        if (fragment == null) {
            // The user's answer arrives in the host's onRequestPermissionsResult with this
            // requestCode, not in this helper.
            ActivityCompat.requestPermissions(activity, pendingPermissions.toArray(new String[pendingPermissions.size()]), requestCode);
        } else {
            fragment.requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), requestCode);
        }
    }

    public boolean isNotGranted(String permission) {
        // Asks the system on every call and ignores the results stored in permissionResults.
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 清空所有申请的list
     */
    private void clearLists() {
        pendingPermissions.clear();
        permissionResults.clear();
        rationalePermissions.clear();
    }

    /**
     * 记录每个提示时间
     */
    private void recordRequestTime() {
        for (String permission : pendingPermissions) {
            // Keyed by the bare permission name, the same key isNeverRequested reads with a
            // default of 0.
            AppSettings.putLong(activity, permission, System.currentTimeMillis());
        }
    }

    /**
     * 记录弹窗时间戳
     */
    private void recordDialogTime() {
        for (String permission : pendingPermissions) {
            // Uses a separate key suffix from the request time; read back by the 48-hour check in
            // shouldShowDialog.
            AppSettings.putLong(activity, permission + "_is_showdialog", System.currentTimeMillis());
        }
    }

    /**
     * Shows the custom guide with the current message; needSettings decides whether its OK button
     * opens app settings or the system request.
     */
    private void showGuideDialog(final int requestCode, final boolean needSettings) {
        final AlertDialog guideDialog = new AlertDialog.Builder(activity, R.style.common_dialog_style).create();
        // Touching outside does nothing, but the back key still cancels and reaches
        // onDialogCancelled.
        guideDialog.setCanceledOnTouchOutside(false);
        DialogUtil.showDialogSafely(guideDialog);
        // The window is configured after showDialogSafely because an AlertDialog sets its own
        // content layout when first shown, which would replace a content view set before that.
        Window window = guideDialog.getWindow();
        // Zero decor padding, full width and a transparent background let the custom layout
        // replace the default dialog frame.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.layout_permission_guid);
        TextView tripContent = (TextView) window.findViewById(R.id.introduction);
        View okBtn = window.findViewById(R.id.permission_ok);
        View cancelBtn = window.findViewById(R.id.permission_cancel);
        // shouldShowDialog sets message just before calling this method, so the text matches the
        // current pending permissions.
        tripContent.setText(message);
        okBtn.setOnClickListener(v -> onPositiveClicked(guideDialog, needSettings, requestCode, v));

        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(v -> onNegativeClicked(guideDialog, v));

        guideDialog.setOnCancelListener(dialog -> onDialogCancelled(guideDialog, dialog));

        //打点
        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.popwin)
                .addId(StatisticUtil.ActionId.permguid.toString())
                .addPty(StatisticUtil.ActionPty.pop.toString())
                .builder().runStatistics();
    }

    /**
     * Dismisses first, then opens app settings for the needSettings case or the system request for
     * the pending permissions otherwise.
     */
    private void onPositiveClicked(AlertDialog dialog, boolean needSettings, int requestCode, View v) {
        //关闭，开启
        dialog.dismiss();
        if (needSettings) {
            openAppSettings();
        } else {
            requestSystemPermissions(requestCode);
        }

        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.permguid)
                .addId(StatisticUtil.ActionId.permguid.toString())
                .addPty(StatisticUtil.ActionPty.yes.toString())
                .builder().runStatistics();
    }

    /**
     * dismiss does not fire the dialog's OnCancelListener, so cancelListener is called here
     * directly to report the refusal.
     */
    private void onNegativeClicked(AlertDialog dialog, View v) {
        dialog.dismiss();
        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.permguid)
                .addId(StatisticUtil.ActionId.permguid.toString())
                .addPty(StatisticUtil.ActionPty.no.toString())
                .builder().runStatistics();
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * Runs on a real cancel such as the back key; logs the same refusal event as the cancel button
     * and forwards to cancelListener.
     */
    private void onDialogCancelled(AlertDialog dialog, DialogInterface dialogInterface) {
        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.permguid)
                .addId(StatisticUtil.ActionId.permguid.toString())
                .addPty(StatisticUtil.ActionPty.no.toString())
                .builder().runStatistics();

        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * 是否需要显示引导弹窗
     * 需要显示引导:权限未申请
     */
    private boolean shouldShowDialog(int showType, int requestCode, String dialogMsg) {
        // needSettings is set for permissions that were requested and denied before and get no
        // rationale now; needRequest covers the others that still merit a guide.
        boolean needSettings = false;
        boolean needRequest = false;
        for (String permission : pendingPermissions) {
            //是否请求过系统授权框的标志，初始状态为false
            boolean hasRequest = AppSettings.getBoolean3(activity, permission + "_first", false);
            boolean shouldReq = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (shouldReq) {
                //表示该权限被拒绝过
                AppSettings.putBoolean(activity, permission + "_was_denied", shouldReq);
            }
            // The denied flag is only ever written as true, so it remains set after the system
            // stops asking for a rationale.
            boolean hasDenied = AppSettings.getBoolean3(activity, permission + "_was_denied", false);

            AppLogger.verbose(getClass().getSimpleName(), "--- isNeedShowDialog shouldReq " + permission + " = " + shouldReq + "; hasDenied = " + hasDenied);
            // Requested before, once denied with a rationale, and no rationale now: on Android
            // this usually follows a denial with "don't ask again", so this branch guides to app
            // settings.
            if (hasRequest && !shouldReq && hasDenied) {//只有系统弹框请求过,才需要进入设置后进入系统弹框
                // showType 2: 主动提示
                if (showType == 2 || isStorageNeedingGrant(permission) || isNeverRequested(permission) || isMediaPermission(permission)) {//主动提示,或者未被申请过
                    if (!rationalePermissions.contains(permission)) {//去掉重复的元素
                        rationalePermissions.add(permission);
                    }
                    needSettings = true;
                }
            } else if (showType == 2 || isStorageNeedingGrant(permission) || isNeverRequested(permission)) {
                if (!rationalePermissions.contains(permission)) {//去掉重复的元素
                    rationalePermissions.add(permission);
                }
                needRequest = true;
            }
        }
        //处理 下次不再提示后的请求次数
        if (needSettings || needRequest) {
            for (String permission : pendingPermissions) {
                long timestamp = AppSettings.getLong3(activity, permission + "_is_showdialog", 0);
                //距上次弹窗不足48小时
                if (timestamp != 0 && System.currentTimeMillis() - timestamp < 48 * 60 * 60 * 1000) {
                    TopToastHelper.showPermissionTitle(activity, forceDialog, this::onSettingsClicked);
                    // Returning true stops checkAndRequest from opening the system dialog; tapping
                    // the toast opens app settings.
                    return true;
                }
            }
        }

        //如果已经申请过的权限，就出下次不再申请了，就引导设置界面
        if (needSettings) {
            // When both kinds were found, the settings guide wins and uses the guide wording; a
            // non-empty dialogMsg replaces the built text.
            this.message = TextUtils.isEmpty(dialogMsg) ? buildMessage(true) : dialogMsg;
            showGuideDialog(requestCode, needSettings);
        } else if (needRequest) {
            this.message = TextUtils.isEmpty(dialogMsg) ? buildMessage(false) : dialogMsg;
            showGuideDialog(requestCode, needSettings);
        }
        // Stamps every pending permission when a dialog was shown, which starts the 48-hour
        // window for the next call.
        if (needSettings || needRequest) {
            recordDialogTime();
        }
        // True tells checkAndRequest a guide or toast was shown; false sends it on to the system
        // dialog.
        return needRequest || needSettings;
    }

    private void onSettingsClicked(View v){
        openAppSettings();
    }

    /**
     * 判断是否为需要授权的存储权限
     */
    private boolean isStorageNeedingGrant(String permission) {
        // PermissionUtils.hasPermission is the grant test here, so READ or WRITE storage qualifies
        // only while that check reports it missing.
        return writePermission.contains(permission) && !PermissionUtils.hasPermission(activity, permission);
    }

    /**
     * 判断该权限是否从来没有被申请过
     */
    private boolean isNeverRequested(String permission) {
        // 0 means recordRequestTime stored no time, which it does only when checkAndRequest ran
        // with isRecord true and a guide was shown.
        return AppSettings.getLong3(activity, permission, 0L) == 0;
    }

    /**
     * 判断是否为录音或相机权限
     */
    private boolean isMediaPermission(String permission) {
        return audioPermission.contains(permission);
    }

    /**
     * 文案生成
     *
     * @return message
     */
    private String buildMessage(boolean isNeedGuideMsg) {

        // Called from shouldShowDialog the list is non-empty, so it is replaced by every pending
        // permission and the text covers all of them, not only those that triggered the guide.
        if (rationalePermissions.size() > 0) {
            rationalePermissions.clear();
            rationalePermissions.addAll(pendingPermissions);
        }
        int resId = -1;
        // Exact sets match first: only CAMERA gives the camera text, only WRITE plus READ storage
        // give the storage text. Any other set, such as CAMERA plus RECORD_AUDIO, falls to the
        // generic template.
        if (rationalePermissions.size() == 1 && rationalePermissions.contains(Manifest.permission.CAMERA)) {
            //只有一个权限且为相机
            resId = R.string.permission_camera_remind_message;
        } else if (rationalePermissions.size() == 1 && rationalePermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            //只有一个权限且为定位
            if (isNeedGuideMsg) {
                resId = R.string.permi_gps_guide_msg;
            } else {
                resId = R.string.permi_gps_des_msg;
            }
        } else if (rationalePermissions.size() == 2 && rationalePermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && rationalePermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //存储权限
            if (isNeedGuideMsg) {
                resId = R.string.permi_storage_guide_msg;
            } else {
                resId = R.string.permi_storage_des_msg;
            }
        } else if (rationalePermissions.size() == 3 && rationalePermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) &&
                rationalePermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && rationalePermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //存储 + 定位权限
            if (isNeedGuideMsg) {
                resId = R.string.permi_storage_gps_guide;
            } else {
                resId = R.string.permi_storage_gps_des;
            }
        }

        if (resId != -1) {
            return activity.getString(resId);
        } else {
            //默认匹配策略
            resId = isNeedGuideMsg ? R.string.permission_guide_message : R.string.permission_remind_message;
            // The generic template receives the joined permission names and descriptions through
            // formatMessage.
            return formatMessage(activity.getString(resId));
        }
    }

    /**
     * Appends a display name and a description per known permission, each followed by '、', and
     * passes the two joined strings as the format arguments of message.
     */
    private String formatMessage(String message) {
        StringBuilder permissionName = new StringBuilder();
        StringBuilder permissionDesc = new StringBuilder();
        int type;
        for (String permission : rationalePermissions) {
            switch (permission) {
                case Manifest.permission.CAMERA:
                    type = 1;
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    type = 2;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    type = 3;
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    type = 4;
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    type = 0;
                    break;
                // Unlisted permissions add nothing, including READ_EXTERNAL_STORAGE, so storage
                // appears once, through WRITE_EXTERNAL_STORAGE.
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    permissionName.append(activity.getString(R.string.phone_state)).append("、");
                    permissionDesc.append(activity.getString(R.string.phone_state_content)).append("、");
                    break;
                case 1:
                    permissionName.append(activity.getString(R.string.camera)).append("、");
                    permissionDesc.append(activity.getString(R.string.camera_content)).append("、");
                    break;
                case 2:
                    permissionName.append(activity.getString(R.string.location)).append("、");
                    permissionDesc.append(activity.getString(R.string.location_content)).append("、");
                    break;
                case 3:
                    permissionName.append(activity.getString(R.string.record_audio)).append("、");
                    permissionDesc.append(activity.getString(R.string.record_audio_content)).append("、");
                    break;
                case 4:
                    permissionName.append(activity.getString(R.string.storage)).append("、");
                    permissionDesc.append(activity.getString(R.string.storage_content)).append("、");
                    break;
                default:
            }
        }

        // A list with no known permission yields an empty message instead of a template with blank
        // arguments.
        if (permissionName.length() == 0 || permissionDesc.length() == 0)
            return "";

        // substring drops the one trailing '、'; for CAMERA then RECORD_AUDIO the names become the
        // camera name, '、', then the record_audio name.
        return String.format(message,
                permissionName.toString().substring(0, permissionName.length() - 1),
                permissionDesc.toString().substring(0, permissionDesc.length() - 1));
    }

    /**
     * 保存权限申请的回调结果
     */
    public void recordResults(String[] permissions, int[] grants) {
        // Missing or mismatched arrays are ignored and leave earlier entries untouched; otherwise
        // results are paired by index.
        if (EmptyUtils.isEmpty(permissions) ||
                EmptyUtils.isEmpty(grants) ||
                permissions.length != grants.length) {
            return;
        }

        for (int i = 0; i < permissions.length; i++) {
            // Overwrites any entry from checkAndRequest; the next checkAndRequest clears them all.
            permissionResults.put(permissions[i], grants[i]);
        }
    }

    public boolean hasCameraPermission() {
        return isPermissionGranted(Manifest.permission.CAMERA);
    }

    public boolean hasAudioPermission() {
        return isPermissionGranted(Manifest.permission.RECORD_AUDIO);
    }

    public boolean hasWritePermission() {
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasReadPermission() {
        return isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean isPermissionGranted(String permission) {
        // A stored result takes precedence over the live check; a permission with no entry falls
        // back to isNotGranted.
        return permissionResults.containsKey(permission) ? getResult(permission) == PackageManager.PERMISSION_GRANTED : !isNotGranted(permission);
    }


    /**
     * 判断申请的权限是否全部通过
     */
    public boolean allGranted(int... grantResults) {
        //遍历返回的权限
        for (int result : grantResults) {
            //如果拒绝了，就直接返回
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        // Also true for an empty array, since nothing was denied.
        return true;
    }

    /**
     * 获取某个权限的授权结果
     */
    private int getResult(String permission) {
        // A missing entry counts as denied.
        return permissionResults.get(permission) == null ? PackageManager.PERMISSION_DENIED
                : permissionResults.get(permission);
    }

    private void openAppSettings() {
        DeviceUtil.openAppSettings(activity);
    }

    /** The same as request, under the name the picture pager calls. */
    public boolean checkPermissions(int requestCode, boolean isRecord, int showDialog, String... permission) {
        return request(requestCode, isRecord, showDialog, permission);
    }
}
