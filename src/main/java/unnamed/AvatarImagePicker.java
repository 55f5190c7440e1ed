/*
 * Lets the user replace an avatar by picking a gallery image, taking a photo or opening a
 * recommended-avatar dialog, and hands back a local image path. The bottom dialog maps its choices
 * to selection codes 0, 1 and 3 for the listener supplied to it. openAlbum and openCamera first
 * ask for runtime permissions and then start system activities with request codes 21 and 20. The
 * host activity must forward its results to onActivityResult, which sends both sources through a
 * system crop activity (codes 23 and 22) and ends in AvatarPickListener.onImagePicked or
 * onPickFailed. tempImageFile, imageUri and resultIntent carry state between these steps, and on
 * Android 10 and above the cropped image is copied to a fresh file on a background thread.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.activity.EditNickNameActivity;
import com.tortemex.news2.activity.UserInfoEditActivity;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.homepage.RecommendAvatarDialogFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AvatarImagePicker extends AvatarPickerBase {
    /**
     * Host that starts every intent, so all results arrive at the activity and reach this class
     * only through onActivityResult.
     */
    private Activity activity;
    /**
     * Created lazily by getPermissionRequester; bindFragment can attach a fragment to it.
     */
    private PermissionHelper permissionRequester;
    private RecommendAvatarDialogFragment recommendDialog;
    /**
     * Camera output URI before cropping; on Android 10 and above it is then replaced by the crop
     * output URI that cropInBackground reads.
     */
    private Uri imageUri;
    private AvatarPickListener callback;
    /**
     * Reused as the camera target, as the copy of a gallery image below Android 10, and as the
     * crop output. Each createTempImageFile call replaces it, but it keeps its previous value,
     * possibly null, when the pictures directory is unavailable.
     */
    private File tempImageFile;
    /**
     * Data of the last successful result; deliverTempFileResult reports failure when it is null.
     */
    private Intent resultIntent;

    public AvatarImagePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only assigns the field and does not create the file on disk. The name has one-second
     * resolution, so two calls within the same second produce the same path.
     */
    private void createTempImageFile(){
        // 创建一个临时文件。
        String imageName = "IMG_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date()) + ".jpg";
        File storageDir = activity.getApplicationContext()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // mkdir creates just the last directory level; when the directory is null or cannot be
        // made, tempImageFile is left as it was.
        if (storageDir != null && (storageDir.exists() || storageDir.mkdir())) {
            tempImageFile = new File(storageDir, imageName);
        }
    }

    public void setCallback(AvatarPickListener listener){
        callback = listener;
    }

    /**
     * Builds a full-width bottom dialog whose album, camera and recommended-avatar rows report 0,
     * 1 and 3 and then dismiss. The cancel row only dismisses and reports nothing.
     */
    @Override
    protected Dialog createShareDialog(Context context, DialogInterface.OnCancelListener cancelListener, final ShareDialog.OnShareSelectedListener selectedListener,
                                    boolean isUrlShare) {
        final Dialog dialog = new Dialog(context, R.style.shareDialogTheme);
        // The dialog is shown before its window is configured, so gravity, layout and content are
        // applied to the live window.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        win.setContentView(R.layout.user_change_head_icon_dialog);
        TextView album_txt = win.findViewById(R.id.album_seleced_txt);
        TextView capture = win.findViewById(R.id.capture_seleced_txt);
        TextView recAvatarTxt = win.findViewById(R.id.rec_avator_txt);
        TextView cancel = win.findViewById(R.id.cancle_txt);
        cancel.setVisibility(View.VISIBLE);
        album_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instrumentation enter and exit hooks wrap the album click only.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                selectedListener.onShareSelected(0);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        capture.setOnClickListener(v -> {
            selectedListener.onShareSelected(1);
            dialog.dismiss();
        });
        recAvatarTxt.setOnClickListener(v -> {
            selectedListener.onShareSelected(3);
            dialog.dismiss();
        });

        cancel.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /**
     * Lets permission requests be issued through a fragment, creating the helper first if needed.
     */
    public void bindFragment(Fragment fragment){
        getPermissionRequester().setFragment(fragment);
    }
    @Override
    public void openAlbum() {
        // Returns without opening the gallery while storage permissions are missing; request code
        // 2000 tags that permission request.
        if (!requestStoragePermission(2000)) {
            return;
        }
        try {
            // The picked image comes back to onActivityResult as a content URI under request code
            // 21.
            Intent in = new Intent(Intent.ACTION_PICK, null);
            in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(in, 21);
            reportStatistic(StatisticUtil.StatisticRecordAction.getpic.toString());

        } catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Below API 23 there are no runtime permissions, so this is true at once; otherwise the
     * helper's result for both storage permissions decides.
     */
    private boolean requestStoragePermission(int requestCode) {
        return  Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || getPermissionRequester().request(requestCode, true, 2,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}
                );
    }

    /**
     * Same pattern as the storage check, for the camera permission with request code 2001.
     */
    private boolean requestCameraPermission() {
        return  Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || getPermissionRequester().request(2001, true, 2,
                new String[]{Manifest.permission.CAMERA}
        );
    }
    private PermissionHelper getPermissionRequester() {
        if (permissionRequester == null) {
            permissionRequester = new PermissionHelper(activity, true);
        }
        return permissionRequester;
    }
    @Override
    public void openCamera() {
        // Returns without capturing while the camera permission is missing.
        if (!requestCameraPermission()) {
            return;
        }
        try {
            // 根据指定的图片路径创建一个新的图片文件
            createTempImageFile();
            // A fresh temp file is made first, so each capture writes to a new path.
            imageUri = BytesUtil.getUriForFile(activity, tempImageFile);

            Intent cmr = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cmr.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // With EXTRA_OUTPUT the camera writes the full image into the temp file, which is why
            // the code-20 handler checks the file instead of the returned data.
            cmr.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cmr.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The capture result returns under request code 20.
            activity.startActivityForResult(cmr, 20);
            reportStatistic(StatisticUtil.StatisticRecordAction.getcamera.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openNicknameEditor() {
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        activity.startActivityForResult(intent, 500);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        UserAccountPrefs.getInstance().saveBoolean("is_first_login", false);
    }

    /**
     * Ignores non-OK results and does nothing when no callback is set. Camera flow: 20 starts a
     * crop with 22, and 22 delivers. Album flow: 21 starts a crop with 23, and 23 delivers. Any
     * other code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;

        if (callback == null) return;

        resultIntent = data;
        switch (requestCode) {
            case 20:{
                // Below Android 10 a missing temp file means the capture wrote nothing; from
                // Android 10 on this check is skipped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                        (tempImageFile == null || !tempImageFile.exists())) {
                    callback.onPickFailed();
                    return;
                }
                startCropActivity(data, 22);
                break;
            }
            case 21: {
                // A gallery pick must return a URI to crop.
                if (data == null || data.getData() == null) {
                    callback.onPickFailed();
                    return;
                }
                startCropActivity(data, 23);
                break;
            }
            case 22: {
                // A cropped camera image is delivered only with storage read and write access;
                // otherwise access is requested with code 2003 and nothing is delivered here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        (getPermissionRequester().hasReadPermission() &&
                                getPermissionRequester().hasWritePermission())) {
                    deliverSelectedImage();
                } else {
                    requestStoragePermission(2003);
                }
                break;
            }
            case 23: {
                // On Android 10 and above the crop wrote to the URI in imageUri, so it is copied
                // to a file off the main thread; below that the crop wrote straight into
                // tempImageFile.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startCropThread();
                } else {
                    deliverTempFileResult();
                }

                break;
            }
        }
    }

    private void deliverTempFileResult(){
        // Does not check that the file exists, only that a result and a file were recorded.
        if (resultIntent == null || tempImageFile == null) {
            callback.onPickFailed();
        } else {
            callback.onImagePicked(tempImageFile.getAbsolutePath());
        }
    }

    private void startCropThread() {
        // The thread is named "cropAndUpload"; the outcome is posted back to the UI thread.
        new Thread(() -> cropInBackground(), "cropAndUpload").start();
    }

    private void cropInBackground(){
        // A new temp file name receives the copy, so the crop output behind imageUri is not
        // overwritten by its own copy.
        createTempImageFile();
        final File cropFile = BytesUtil.copyUriToFile(activity.getApplicationContext(), imageUri, tempImageFile.getAbsolutePath());
        // The listener is always called on the UI thread, with null treated as failure.
        activity.runOnUiThread(() -> deliverCroppedFile(cropFile));
    }

    private void deliverCroppedFile(File file){
        if (file != null) {
            callback.onImagePicked(file.getAbsolutePath());
        } else {
            callback.onPickFailed();
        }
    }

    /**
     * Uses the same branching as result code 23, plus a check below Android 10 that the cropped
     * temp file exists.
     */
    public void deliverSelectedImage(){
        // for crop result
        if ((Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) &&
                (tempImageFile == null || !tempImageFile.exists())) {
            callback.onPickFailed();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startCropThread();
        } else {
            deliverTempFileResult();
        }
    }

    private Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath}, null);

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {

                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(cursor);
        }

        return null;
    }

    /**
     * Builds a square 1:1 crop at 360x360 JPEG. return-data false makes the crop write to
     * EXTRA_OUTPUT rather than return a bitmap. Input and output URIs depend on the source (23 for
     * gallery, 22 for camera) and the SDK level.
     */
    private void startCropActivity(Intent data, int cropCode) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        final Intent intent = new Intent("com.android.camera.action.CROP");
        Uri inputUri = null;
        Uri outputUri = null;
        if (cropCode == 23) {
            // Returns silently, without calling the listener.
            if (data == null || data.getData() == null) {
                return ;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri originUri = data.getData();
                try {
                    // A picker document id such as "image:42" is split into type and id and
                    // rebuilt as a MediaStore collection URI with the id appended.
                    if (DocumentsContract.isDocumentUri(activity, originUri)) {
                        String wholeID = DocumentsContract.getDocumentId(originUri);
                        Uri contentUri = null;
                        if (BytesUtil.isMediaDocument(originUri)) {
                            String[] split = wholeID.split(":");
                            String type = split[0];
                            String id = split[1];

                            if ("image".equals(type)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(type)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(type)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            // For a type other than image, video or audio, contentUri stays null
                            // and this call throws; the catch below keeps the original URI.
                            originUri = ContentUris.withAppendedId(contentUri, Long.parseLong(id));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                inputUri = originUri;
                createTempImageFile();
                outputUri = BytesUtil.getUriForFile(activity, tempImageFile);
                // The crop writes to a new temp file's URI, which is stored so that the code-23
                // handler copies it on Android 10 and above.
                imageUri = outputUri;
            } else {
                // sdk小于29
                String originalPath = BytesUtil.getPathFromIntent(activity, data);
                // Below Android 10 a real file path is needed; without one the method returns with
                // no callback.
                if (originalPath == null) return ;

                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    // The picked image is copied into an app-owned temp file in 2 KB chunks, so
                    // the crop reads and writes that file.
                    createTempImageFile();
                    fis = new FileInputStream(new File(originalPath));
                    fos = new FileOutputStream(tempImageFile);
                    byte[] buffer = new byte[2048];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed copy reports failure and skips cropping; the streams are still
                    // closed in finally.
                    callback.onPickFailed();
                    return;
                } finally{
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                // From Android 7 the crop input is the MediaStore content URI of the copy, below
                // that a file URI; the output stays a file URI on the same temp file.
                outputUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getMediaStoreUri(activity, tempImageFile) : Uri.fromFile(tempImageFile);
                inputUri = outputUri;
                outputUri = Uri.fromFile(tempImageFile);
            }
        } else if (cropCode == 22) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // No new temp file is made here, so the crop reads the photo and writes back into
                // the same file the camera used.
                inputUri = imageUri;
                outputUri = BytesUtil.getUriForFile(activity, tempImageFile);
                imageUri = outputUri;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android 7 to 9 use the same in-place file, read through MediaStore and written
                // through a file URI.
                inputUri = getMediaStoreUri(activity, tempImageFile);
                outputUri = Uri.fromFile(tempImageFile);
            } else {
                inputUri = Uri.fromFile(tempImageFile);
                outputUri = Uri.fromFile(tempImageFile);
            }
        }

        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", format.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Launched only if some activity handles the crop intent; otherwise nothing happens and no
        // callback is made.
        if (intent.resolveActivity(activity.getApplicationContext().getPackageManager()) != null) {
            activity.startActivityForResult(intent, cropCode);
        }

    }

    /**
     * Receives an absolute path of the final image, or a failure signal.
     */
    public static interface AvatarPickListener {
        void onImagePicked(String filePath);
        void onPickFailed();
    }

    /**
     * 展示推荐头像弹窗
     */
    @Override
    public void showRecommendDialog() {
        // Sizes the recommended-avatar dialog as a fraction of screen height: photoHeight is width
        // × 0.5625 and blankHeight is photoHeight − 25. For example, width 1080, height 2340 and
        // status bar 72 give 607.5 and 582.5, then 1 − 654.5/2340 ≈ 0.72. A zero screen height
        // falls back to 0.5.
        int width_screen = DeviceInfoUtils.getScreenWidth(activity);
        float dialogHeightRate;
        int height_screen = DeviceInfoUtils.getScreenHeight(activity);
        if (height_screen != 0) {
            int statusBarHeight  = DeviceInfoUtils.getStatusBarHeight(activity);
            //图片高度
            float photoHeight = (float) width_screen / (3.0f/1.6875f);
            //底部空白高度
            float blankHeight = photoHeight - 25f;
            dialogHeightRate = 1.0f - (statusBarHeight + blankHeight) * 1.0f / height_screen;
        } else {
            dialogHeightRate = 0.5f;
        }

        // The stored "thumbnails" string is passed to the dialog.
        recommendDialog = RecommendAvatarDialogFragment.newInstance(dialogHeightRate,
                UserAccountPrefs.getInstance().getString("thumbnails"));
        recommendDialog.setConfirmListener(new RecommendAvatarDialogFragment.OnAvatarConfirmListener() {
            @Override
            public void onConfirm(String url) {
                // A confirmed URL is applied only when it is non-empty and the host is
                // UserInfoEditActivity.
                if (activity instanceof UserInfoEditActivity) {
                    if (!TextUtils.isEmpty(url)){
                        ((UserInfoEditActivity) activity).setAvatarUrl(url);
                    }
                }
            }
        });

        // The dialog is shown only for that host, yet the statistic below is reported either way.
        if (activity instanceof UserInfoEditActivity) {
            UserInfoEditActivity editActivity = (UserInfoEditActivity) activity;
            recommendDialog.show(editActivity.getSupportFragmentManager(), "recommend_avatar");
        }
        reportStatistic(StatisticUtil.StatisticRecordAction.getexist.toString());
    }
    /**
     * 头像编辑-点击按钮统计
     */
    private void reportStatistic(String webActionName) {
        // Records one click action under the given action name.
        ActionStatistic.newActionStatistic().addType(webActionName).start();
    }
}
