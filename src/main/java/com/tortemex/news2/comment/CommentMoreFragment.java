/*
 * Shows a panel under the comment editor with three actions: pick media, take a photo, or insert a
 * hyperlink. Clicks on the three layouts go through onClick. The album and camera actions first
 * check runtime permissions, and they run again from onRequestPermissionsResult once every
 * requested permission is granted. Camera capture and hyperlink input act only when the parent
 * fragment is a NormalCommentWriteFragment, which either receives the capture path or is told to
 * show the link input. The camera is started through the host activity, so its result lands there
 * rather than in this fragment.
 */
package com.tortemex.news2.comment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.R;
import unnamed.LinkRouter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragment;

import java.io.File;

import unnamed.PermissionHelper;

/**
 * 发布评论编辑页的弹出来更多选项（相册、相机、超链接）面板
 */
@NBSInstrumented
public class CommentMoreFragment extends BaseFragment implements View.OnClickListener {

    private View albumLayout;
    private View cameraLayout;
    private View hyperlinkLayout;

    private PermissionHelper permissionHelper;
    /**
     * Request codes passed to checkPermissions and matched in onRequestPermissionsResult. They
     * must stay distinct so that a grant resumes the right action.
     */
    private final int storagePermissionCode = 1000;
    private final int cameraPermissionCode = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_comment_write_more, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound here, after inflation, because bindViews looks the three layouts
        // up in the inflated view.
        bindViews(view);
    }

    /**
     * 绑定视图
     */
    private void bindViews(View v) {
        // 从相册里选择
        this.albumLayout = v.findViewById(R.id.layout_album);
        this.albumLayout.setOnClickListener(this);
        // 相机
        this.cameraLayout = v.findViewById(R.id.layout_camera);
        this.cameraLayout.setOnClickListener(this);
        //超链接
        this.hyperlinkLayout = v.findViewById(R.id.layout_hyperlink);
        this.hyperlinkLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the whole dispatch, so any new case has
        // to stay between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.layout_album:
                // 打开相册
                openAlbum();
                break;
            case R.id.layout_camera:
                // 打开相机
                openCamera();
                break;
            case R.id.layout_hyperlink:
                // 超链接
                openHyperlink();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private boolean hasStoragePermission() {
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Below Android M, permissions are granted at install time, so the check short-circuits to
        // true. Otherwise the helper decides, keyed by storagePermissionCode so that a later grant
        // reopens the album.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getPermissionHelper().checkPermissions(storagePermissionCode, true,
                2, permission);
    }

    private boolean hasCameraPermission() {
        // Camera capture also asks for storage access because the photo is written to external
        // storage.
        String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE};
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getPermissionHelper().checkPermissions(cameraPermissionCode, true,
                2, permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The original action reruns only when every requested permission was granted. A partial
        // or denied grant does nothing.
        if (getPermissionHelper().allGranted(grantResults)) {
            switch (requestCode) {
                case storagePermissionCode:
                    openAlbum();
                    break;
                case cameraPermissionCode:
                    openCamera();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void openAlbum() {
        if (hasStoragePermission()) {
            LinkRouter.pickMedia(getActivity(), 1001, false);
        }
    }

    private void openCamera() {
        if (hasCameraPermission()) {
            Fragment onwerFrag = getParentFragment();
            // Without a NormalCommentWriteFragment parent the camera is not opened, since nothing
            // would receive the capture path.
            if (onwerFrag instanceof NormalCommentWriteFragment) {
                try {
                /* 封装Intent》跳转MediaStore */
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Skips the launch entirely when no installed app can handle image capture.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        File cameraFile = Environment.getExternalStorageDirectory();
                        if (!cameraFile.exists()) {
                            cameraFile.mkdirs();
                        }
                        // The file is named after the current time in milliseconds, so a value of
                        // 1234 gives 1234.jpg in the external storage root. The camera app writes
                        // the photo to that file URI.
                        cameraFile = new File(cameraFile, System.currentTimeMillis() + ".jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        // Started through the activity with request code 1002, so the result
                        // arrives in the activity. The path is stored on the parent afterwards so
                        // it can locate the photo.
                        getActivity().startActivityForResult(intent, 1002);
                        ((NormalCommentWriteFragment) onwerFrag).setCapturePath(cameraFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openHyperlink() {
        Fragment onwerFrag = getParentFragment();
        if (onwerFrag instanceof NormalCommentWriteFragment) {
            ((NormalCommentWriteFragment) onwerFrag).showHyperlinkInput();
        }
    }

    /**
     * Created lazily, so getActivity() is read when a permission is first needed rather than when
     * the fragment is constructed.
     */
    private PermissionHelper getPermissionHelper() {
        if (this.permissionHelper == null) {
            this.permissionHelper = new PermissionHelper(getActivity());
        }
        return this.permissionHelper;
    }
}
