/*
 * Presents a bottom-anchored dialog where the user writes a comment or a reply to a document and
 * submits it, with optional emoji, GIF, voice, camera and album input. Three check boxes switch
 * the area under the text field between the soft keyboard (checked) and a child panel fragment
 * (unchecked), and helper methods route back through their listeners so at most one stays
 * unchecked. Submission runs from submitComment through optional image conversion and upload into
 * sendComment2. That step hands text to a SendCommentListener, uploads images, or posts through
 * CommentSender with this fragment as the callback. Unsent text and the selected image are saved
 * as a single draft on dismissal and restored only for the same document ID.
 */
package com.tortemex.news2.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.HyperlinkPositionInfo;
import com.tortemex.news2.bean.IfengLocation;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.ExtraBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.CommentCallback;
import unnamed.EmojiSpanParser;
import unnamed.GifManager;
import unnamed.EventManager;
import unnamed.FileCheckUtils;
import unnamed.CommentSender;
import unnamed.DeviceInfoUtils;
import unnamed.EmptyUtils;
import unnamed.JsonUtil;
import unnamed.HeifImageConverter;
import unnamed.DebouncedClickListener;
import unnamed.LocationManager;
import unnamed.LinkRouter;
import unnamed.BytesUtil;
import unnamed.AppSettings;
import unnamed.SoftKeyUtil;
import unnamed.UserAccountPrefs;
import unnamed.UserCreditManager;
import unnamed.ToastUtil;
import unnamed.WorkThreadHelper;
import unnamed.ValueConsumer;
import unnamed.ImageLoader;
import unnamed.GlideImageOptions;
import unnamed.PermissionHelper;
import unnamed.UploadUtils;
import unnamed.UploadExecutor;
import unnamed.CommentPicsCallback;
import unnamed.BindPhoneDialogHelper;
import unnamed.VipPlayerHelper;
import unnamed.UploadBuilder;
import unnamed.UploadEvents;
import unnamed.CommentInputListener;
import unnamed.AppLogger;
import unnamed.DeviceUtil;
import unnamed.CacheItemState;
import com.bumptech.glide.Glide;

/**
 * The two implemented interfaces bring in the send-result callbacks (showCommentSent,
 * onSubmitFailed) and the panel input callbacks overridden further down.
 */
@NBSInstrumented
public class NormalCommentWriteFragment extends DialogFragment implements View.OnClickListener, CommentCallback, CommentInputListener {
    private static final String LOG_TAG = "NormalCommentWriteFragment";
    /**
     * Request codes 2000 to 2003 go to PermissionHelper.request and return in
     * onRequestPermissionsResult, which reruns the action that asked; they are separate from the
     * activity result codes 1001, 1002, 101 and 300 handled in onActivityResult.
     */
    private final int albumRequestCode = 2000;
    private final int cameraRequestCode = 2001;
    private final int audioRequestCode = 2002;
    private final int storageRequestCode = 2003;
    /**
     * Each of the three toggles is checked while the keyboard is the active input and unchecked
     * while its panel fills fragmentContainer.
     */
    private CheckBox emojiCheck;
    private CheckBox speechCheck;
    private CheckBox gifCheck;
    private CommentEmojiFragment emojiFragment;
    private CommentSpeechFragment speechFragment;
    private CommentGifFragment gifFragment;
    private FrameLayout fragmentContainer;
    private ProgressDialog progressDialog;
    private EditText commentEdit;
    private TextView submitButton;
    private ImageView cameraButton;
    private ImageView albumButton;
    private View selectedImageLayout;
    private GalleryListRecyclingImageView selectedImageView;
    private ImageView deleteImageButton;
    /**
     * Carries message 101, which attaches the speech panel, and message 34935, which hides the
     * emoji tip; all pending messages are removed in onDestroy.
     */
    private WriteHandler handler;
    /**
     * Absolute path of the file the camera was asked to write; set by openCamera and read by the
     * capture result handlers.
     */
    private String capturePath;
    private FragmentManager fragmentManager;
    private CommentParamBean commentParam;
    private EditText hyperlinkTitleEdit;
    private EditText hyperlinkUrlEdit;
    private View hyperlinksLayout;
    private View textCommentLayout;

    /**
     * Local paths to upload on submit; every add site clears it first or adds only when it is
     * empty, so it holds at most one path.
     */
    private List<String> selectedImages = new LinkedList<>();
    /**
     * Records each inserted hyperlink with its address, type and the cursor range where it was
     * inserted.
     */
    private List<HyperlinkPositionInfo> hyperlinks = new LinkedList<>();
    /**
     * Path shown in the preview, or an empty string when nothing is selected; set by
     * setSelectedImage and onDelete and saved with the draft.
     */
    private String selectedImagePath;
    /**
     * Set just before a listener flips another toggle back to checked, so that toggle's listener
     * consumes the flag and returns without acting for that one callback.
     */
    private boolean ignoreCheckChange;
    private CommentWriteListener commentListener;
    private TextView lengthText;
    private View cancelText;
    private View insertText;

    /**
     * Upper bound on text length; 0, the value when the argument is absent, disables every length
     * check because each test requires maxLength > 0.
     */
    private int maxLength;
    /**
     * Preset text from the arguments; when non-empty it replaces the stored draft as the initial
     * text.
     */
    private String inputPre;
    private String inputHint;
    /**
     * When non-null, a whitelist of the extra controls to show ("emoji", "gif", "photo", "album",
     * "audio"); null leaves them to their other rules.
     */
    private String[] inputConfig;
    private boolean showWriteLength;

    private boolean openEmoji = false;
    private boolean fromOlympic = false;
    private SendCommentListener sendListener;
    private PermissionHelper permissionHelper;
    private String pageRef;//统计需要返回上个页面页面类型
    /**
     * Measured the first time a panel opens, as screen height minus the bottom of
     * fragmentContainer; 0 means not yet measured.
     */
    private int keyboardHeight = 0;
    private ImageView emojiTipImage;
    /**
     * URI handed to the camera as its output target; on API 29 and above the picture is copied
     * from it into capturePath.
     */
    private Uri imageUri;
    /**
     * Code of the selected GIF from GifManager, empty when none; it and isGif are recomputed
     * together in setSelectedImage and onDelete.
     */
    private String gifUrl;
    private boolean isGif;
    private CommentSender commentSender;
    /**
     * Uploaded file paths of the last image send, stored before sendWithImages so showCommentSent
     * can build picture entries from them.
     */
    private String[] imagePaths;
    /**
     * Text before and after the cursor or selection when speech starts; onResult splices the
     * recognised text between them.
     */
    private String textBeforeSelection;
    private String textAfterSelection;
    private View topView;

    /**
     * Lifecycle tracing calls wrap the real work. A BadTokenException from super.onStart, which
     * shows the dialog window, is printed and ignored, and the listener is still told the dialog
     * is showing.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.comment.NormalCommentWriteFragment");
        try {
            super.onStart();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        if (commentListener != null) {
            commentListener.onWriteDialogShow();
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.comment.NormalCommentWriteFragment");
    }

    /**
     * Reads every option from the arguments; initViews depends on these fields, and onCreate runs
     * before onCreateView.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.WriteCommentFragment);
        if (getArguments() != null) {
            commentParam = (CommentParamBean) getArguments().getSerializable("comment_param_bean");
            openEmoji = getArguments().getBoolean("to_emoji");
            fromOlympic = getArguments().getBoolean("from_olmpic");
            showWriteLength = getArguments().getBoolean("show_write_length_ui");
            // Opening straight into the emoji panel is recorded as its own statistic.
            if (openEmoji) {
                new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.codetail_emo).builder().runStatistics();
            }
            // The referring page type is kept so the login dialog opened from here can carry it as
            // its ref.
            PageStatisticBean pageStatisticBean = (PageStatisticBean) getArguments().getSerializable("action.com.ifeng.new2.page.statistic.bean");
            if (pageStatisticBean != null)
                pageRef = pageStatisticBean.getRef();

            inputHint = getArguments().getString("input_hint");
            inputPre = getArguments().getString("input_pre");
            inputConfig = getArguments().getStringArray("input_config");
            maxLength = getArguments().getInt("input_max_length");
        }
        // Shared by buildCommentParams, which asks it for the skey, and by the direct send path in
        // sendComment2.
        commentSender = new CommentSender();
        // Holds only a weak reference to this fragment.
        handler = new WriteHandler(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.comment.NormalCommentWriteFragment", container);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_write_normal, container, true);
        initViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.comment.NormalCommentWriteFragment");
        return view;
    }

    /**
     * Any exception from showing, such as an IllegalStateException after the host has saved its
     * state, is printed and swallowed, so callers never see it and the dialog stays hidden.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.comment.NormalCommentWriteFragment");
        super.onResume();

        // On API 23 and above the host activity's status bar gets a themed colour while the dialog
        // is open; onDestroy makes it transparent again.
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.day_20FFFFFF_night_222226));
        }

        // Anchors the dialog window to the bottom at full screen width and content height, with
        // its own enter and exit animation.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.CommentDialogAnimation;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(DeviceInfoUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);

        // When the dialog resumes with the voice panel attached, the keyboard is hidden so it does
        // not cover the panel.
        if (speechFragment != null && speechFragment.isAdded()) {
            SoftKeyUtil.toggleSoftInput(getContext(), commentEdit, false);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.comment.NormalCommentWriteFragment");
    }

    private void initViews(View view) {
        topView = view.findViewById(com.calrebex.news.R.id.top);
        textCommentLayout = view.findViewById(R.id.layout_write_text_comment);
        hyperlinksLayout = view.findViewById(R.id.layout_write_hyperlinks_comment);
        hyperlinkTitleEdit = (EditText) view.findViewById(R.id.edit_write_hyperlink_title);
        hyperlinkUrlEdit = (EditText) view.findViewById(R.id.edit_write_hyperlink_url);
        cancelText = view.findViewById(R.id.text_cancel);
        insertText = view.findViewById(R.id.text_insert);

        fragmentContainer = (FrameLayout) view.findViewById(R.id.comment_fragment_container);
        speechCheck = (CheckBox) view.findViewById(R.id.image_speech);

        lengthText = (TextView) view.findViewById(R.id.txt_length);
        // The counter shows "length/maxLength" only when the show_write_length_ui argument was
        // true.
        lengthText.setVisibility(showWriteLength ? View.VISIBLE : View.GONE);

        // Cancel on the hyperlink form goes back to text input, and showKeyboardInput hides the
        // form.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissEmojiTip();
                showKeyboardInput();
            }
        });
        // Insert validates the form and adds the link at the cursor; invalid input leaves the form
        // open and unchanged.
        insertText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissEmojiTip();
                insertHyperlink();
            }
        });

        emojiCheck = (CheckBox) view.findViewById(R.id.image_write_with_keyboard);
        // Each extra control is hidden when inputConfig is given and lacks its key; with a null
        // config the controls keep their layout visibility.
        if (inputConfig != null && !Arrays.asList(inputConfig).contains("emoji")) {
            emojiCheck.setVisibility(View.GONE);
        }

        gifCheck = (CheckBox) view.findViewById(R.id.gif_write_with_keyboard);
        // The GIF toggle is considered only when at least one GIF package is loaded; otherwise its
        // visibility is whatever the layout sets.
        if (GifManager.loadEmojiPackages().size() > 0) {
            if (inputConfig != null && !Arrays.asList(inputConfig).contains("gif")) {
                gifCheck.setVisibility(View.GONE);
            } else {
                gifCheck.setVisibility(View.VISIBLE);
            }
        }
        commentEdit = (EditText) view.findViewById(R.id.small_video_edit);
        // Hint priority: "回复 " plus the replied-to user name, then the input_hint argument, then
        // the built-in string when AppConfig has no default hint, else that default.
        if (commentParam != null && commentParam.getNewReplyComment() != null && !TextUtils.isEmpty(commentParam.getNewReplyComment().getUname())) {
            commentEdit.setHint("回复 " + commentParam.getNewReplyComment().getUname());
        } else if (!TextUtils.isEmpty(inputHint)) {
            commentEdit.setHint(inputHint.trim());
        } else if (TextUtils.isEmpty(AppConfig.defaultCommentHint)) {
            commentEdit.setHint(R.string.normal_write_comment);
        } else {
            commentEdit.setHint(AppConfig.defaultCommentHint);
        }
        cameraButton = (ImageView) view.findViewById(R.id.image_write_with_camera);
        albumButton = (ImageView) view.findViewById(R.id.image_write_with_album);

        if (inputConfig != null && !Arrays.asList(inputConfig).contains("photo")) {
            cameraButton.setVisibility(View.GONE);
        }
        if (inputConfig != null && !Arrays.asList(inputConfig).contains("album")) {
            albumButton.setVisibility(View.GONE);
        }

        selectedImageLayout = view.findViewById(R.id.layout_selected_image);
        selectedImageView = (GalleryListRecyclingImageView) view.findViewById(R.id.image_selected);
        deleteImageButton = (ImageView) view.findViewById(R.id.image_delete);
        emojiTipImage = (ImageView) view.findViewById(R.id.image_write_with_emoji_update_tip);
        // The emoji update tip shows until it has been dismissed once; message 34935 hides it
        // after 4000 ms, and dismissEmojiTip stores the preference that keeps it hidden later.
        if (!AppSettings.getBoolean(getContext(), "emoji_update_new_tip", false)) {
            emojiTipImage.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(34935, 4000);
        } else {
            dismissEmojiTip();
        }

        submitButton = (TextView) view.findViewById(R.id.submit);
        // Submits when logged in; otherwise opens the login dialog with request code 101, and
        // onActivityResult retries submitComment for that code if the user is then logged in.
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                dismissEmojiTip();
                if (UserAccountPrefs.getInstance().isLogin()) {
                    submitComment();
                } else {
                    showLoginDialog(false, "", "");
                }
            }
        });

        // Every edit hides the tip, refreshes the counter and the submit button style, and
        // enforces maxLength.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                dismissEmojiTip();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (showWriteLength) {
                    lengthText.setText(s.toString().length() + "/" + maxLength);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Context context = getContext();
                String content = s.toString();

                // The submit button looks active whenever the field has text and inactive when it
                // is empty; the colour is skipped without a context, but the background is always
                // set.
                if (!TextUtils.isEmpty(commentEdit.getText())) {
                    submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_focus_background);
                    if (context != null)
                        submitButton.setTextColor(context.getResources().getColor(R.color.day_FFFFFF_night_85FFFFFF));
                } else {
                    if (context != null)
                        submitButton.setTextColor(context.getResources().getColor(R.color.day_9E9E9E_night_626266));
                    submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_background);
                }
                if (showWriteLength) {
                    lengthText.setText(content.length() + "/" + maxLength);
                }
                // Over-long input is cut back to maxLength with a toast. setTextKeepState fires
                // this watcher again, and that second pass is within the limit. Example: maxLength
                // 100 and a paste that leaves 105 characters keeps the first 100.
                if (maxLength > 0 && content.length() > maxLength) {
                    ToastUtil.with(context).show(0, String.format(context.getResources().getString(R.string.person_max_length), "" + maxLength));
                    commentEdit.setTextKeepState(content.substring(0, maxLength));
                }
            }
        });

        // The draft is restored only when no preset text was passed. restoreDraft also calls
        // setSelectedImage, so it must run after commentEdit, selectedImageLayout and submitButton
        // are found. That call can set gifUrl, which is why a GIF alone also counts as content
        // here.
        String restoredInput = TextUtils.isEmpty(inputPre) ? restoreDraft() : inputPre;
        Spannable spannable = toSpannable(restoredInput);
        if (!TextUtils.isEmpty(spannable) || !TextUtils.isEmpty(gifUrl)) {
            commentEdit.setText(spannable);
            submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_focus_background);
            submitButton.setTextColor(getContext().getResources().getColor(R.color.day_FFFFFF_night_85FFFFFF));
        }

        // Focus goes to the field now; showKeyboardInput or showEmojiPanel below decides whether
        // the keyboard opens.
        commentEdit.requestFocus();
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissEmojiTip();
                showKeyboardInput();
            }
        });
        // Touching the field while the voice panel is attached switches back to the keyboard;
        // returning false lets the EditText still handle the touch.
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissEmojiTip();
                if (speechFragment != null && speechFragment.isAdded()) {
                    showKeyboardInput();
                }
                return false;
            }
        });
        // A delete key-down is routed to onDismiss2, which removes a whole [tag] before the cursor
        // at once; returning true stops the EditText's own deletion so nothing is removed twice.
        commentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                dismissEmojiTip();
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onDismiss2();
                    return true;
                }
                return false;
            }
        });


        // This child manager hosts the emoji, GIF and voice panels inside fragmentContainer.
        fragmentManager = getChildFragmentManager();

        // The initial mode is set before the check listeners are attached below, so these
        // setChecked calls trigger no listener. With to_emoji the emoji toggle starts unchecked
        // and its panel opens; otherwise all three start checked and the keyboard opens.
        if (openEmoji) {
            emojiCheck.setChecked(false);
            showEmojiPanel();
        } else {
            emojiCheck.setChecked(true);
            gifCheck.setChecked(true);
            speechCheck.setChecked(true);
            showKeyboardInput();
        }

        // Unchecked opens the emoji panel and checked returns to the keyboard. Afterwards the
        // other two toggles are forced back to checked with ignoreCheckChange set, so their
        // listeners skip that one call and at most one toggle stays unchecked.
        emojiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dismissEmojiTip();
                // Consumes the flag set by another toggle's listener and ignores this programmatic
                // change.
                if (ignoreCheckChange) {
                    ignoreCheckChange = false;
                    return;
                }
                if (commentListener != null) {
                    // The listener receives true while a panel replaces the keyboard, that is,
                    // when the toggle becomes unchecked.
                    commentListener.onInputPanelToggled(!isChecked);
                }
                if (isChecked) {
                    showKeyboardInput();
                } else {
                    showEmojiPanel();
                    new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.codetail_sendemo).builder().runStatistics();
                }

                if (!speechCheck.isChecked()) {
                    ignoreCheckChange = true;
                    speechCheck.setChecked(true);
                }

                if (!gifCheck.isChecked()) {
                    ignoreCheckChange = true;
                    gifCheck.setChecked(true);
                }
            }
        });

        // Same pattern as the emoji toggle, opening the GIF panel when unchecked.
        gifCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dismissEmojiTip();
                if (ignoreCheckChange) {
                    ignoreCheckChange = false;
                    return;
                }
                if (commentListener != null) {
                    commentListener.onInputPanelToggled(!isChecked);
                }
                if (isChecked) {
                    showKeyboardInput();
                } else {
                    showGifPanel();
                    new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.codetail_gif).builder().runStatistics();
                }

                if (!speechCheck.isChecked()) {
                    ignoreCheckChange = true;
                    speechCheck.setChecked(true);
                }


                if (!emojiCheck.isChecked()) {
                    ignoreCheckChange = true;
                    emojiCheck.setChecked(true);
                }
            }
        });

        // Voice input needs both the config key (when a config exists) and
        // AppConfig.speechEnabled; either one missing hides the toggle.
        if (inputConfig != null && !Arrays.asList(inputConfig).contains("audio")) {
            speechCheck.setVisibility(View.GONE);
        } else {
            speechCheck.setVisibility(AppConfig.speechEnabled ? View.VISIBLE : View.GONE);
        }

        // Same pattern as the other toggles, except that unchecking first passes the audio
        // permission check in onSpeechToggle.
        speechCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            dismissEmojiTip();
            if (ignoreCheckChange) {
                ignoreCheckChange = false;
                return;
            }
            if (commentListener != null) {
                commentListener.onInputPanelToggled(!isChecked);
            }
            if (isChecked) {
                showKeyboardInput();
            } else {
                onSpeechToggle();
                new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.codetail_voice).builder().runStatistics();
            }

            if (!emojiCheck.isChecked()) {
                ignoreCheckChange = true;
                emojiCheck.setChecked(true);
            }

            if (!gifCheck.isChecked()) {
                ignoreCheckChange = true;
                gifCheck.setChecked(true);
            }
        });
        // Camera, album, delete and preview clicks are all dispatched by onClick.
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        deleteImageButton.setOnClickListener(this);
        selectedImageView.setOnClickListener(this);

        // from_olmpic mode hides every extra input control and the emoji tip, leaving plain text
        // input only.
        if (fromOlympic) {
            emojiCheck.setVisibility(View.GONE);
            gifCheck.setVisibility(View.GONE);
            speechCheck.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
            albumButton.setVisibility(View.GONE);
            dismissEmojiTip();
        }
    }

    /**
     * Acts only while the tip is visible: it hides the tip, stores the preference so initViews
     * never shows it again, and cancels the pending auto-hide message. Every later call does
     * nothing.
     */
    private void dismissEmojiTip() {
        if (emojiTipImage != null && emojiTipImage.getVisibility() == View.VISIBLE) {
            emojiTipImage.setVisibility(View.GONE);
            AppSettings.putBoolean(getContext(), "emoji_update_new_tip", Boolean.valueOf(true));
            handler.removeMessages(34935);
        }
    }

    /**
     * Hides the keyboard, then opens the login dialog through LinkRouter with code 101 and flags
     * marking it as opened from a comment. The phone and operator strings travel in the bundle as
     * given.
     */
    private void showLoginDialog(boolean linkme, String phone, String operator) {
        hideSoftInput();
        Extension extension = new Extension();
        extension.setType("login_dialog");
        extension.getPageStatisticBean().setRef(pageRef);
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_comment", true);
        bundle.putBoolean("from_comment_linkme", linkme);
        bundle.putString("from_comment_linkme_phone", phone);
        bundle.putString("from_comment_linkme_operator", operator);
        LinkRouter.open(getActivity(), extension, 1, null, 101, bundle, 0, new int[0]);
    }

    /**
     * Builds " &title", colours the "&title" part (indices 1 to length-1) and makes it clickable,
     * then inserts it at the cursor or appends it when the field has no Editable. Example: title
     * "News" at cursor 5 gives a 7-character insert whose spans cover indices 1 to 6, and an info
     * range of 5 to 9. The address appears only in the span and in hyperlinks, not in the text.
     */
    private void insertHyperlink() {

        String title = TextUtils.isEmpty(hyperlinkTitleEdit.getText()) ? "" : hyperlinkTitleEdit.getText().toString();
        String url = TextUtils.isEmpty(hyperlinkUrlEdit.getText()) ? "" : hyperlinkUrlEdit.getText().toString();
        if (!isValidLink(title, url)) {
            return;
        }
        // Returning to the keyboard first also hides the hyperlink form and shows the text layout,
        // once all toggles are checked.
        showKeyboardInput();
        int start = commentEdit.getSelectionStart();
        Editable editable = commentEdit.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(" ").append("&").append(title).append(" ");
        int color = ContextCompat.getColor(getContext(), R.color.day_3091F5_night_2A7FD3);
        builder.setSpan(new ForegroundColorSpan(color), 1, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        HyperlinkPositionInfo info = new HyperlinkPositionInfo(url, "web", start, start + title.length());

        // Tapping the inserted link opens its address through LinkRouter with the recorded type.
        ClickableSpan urlSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Extension extension = new Extension();
                extension.setUrl(info.getLinkUrl());
                extension.setType(info.getType());
                LinkRouter.open(getContext(), extension, 0, null, null);
            }
        };
        builder.setSpan(urlSpan, 1, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (editable != null) {
            editable.insert(start, builder);
        } else {
            commentEdit.append(builder);
        }
        hyperlinks.add(info);
    }

    /**
     * Requires a non-empty title and an address that URLUtil accepts as a URL; either failure
     * makes insertHyperlink do nothing.
     */
    private boolean isValidLink(String title, String url) {
        if (TextUtils.isEmpty(title)
                || !URLUtil.isValidUrl(url)) {
            return false;
        }
        return true;
    }

    /**
     * Shows the progress dialog and makes sure a visible preview image is queued. It then sends
     * text and any GIF code directly, or converts and uploads images first. A selected GIF skips
     * this upload path, since its code travels inside the text.
     */
    private void submitComment() {
        showProgress("正在发布，请稍候");
        // The preview path is queued only if the list is empty, the preview is visible and the
        // file still exists, so a draft path whose file is gone is not uploaded.
        if (!TextUtils.isEmpty(selectedImagePath)
                && selectedImageLayout.getVisibility() == View.VISIBLE && selectedImages.isEmpty() && new File(selectedImagePath).exists()) {
            selectedImages.add(selectedImagePath);
        }

        boolean hasImages = !selectedImages.isEmpty();
        if (isGif || !hasImages) {
            sendComment2(null);
            return;
        }

        // Conversion runs on a worker thread tied to this fragment's lifecycle, and its result
        // comes back to onImagesUploaded.
        WorkThreadHelper.INSTANCE.doInWorkThread(this::uploadPendingImages, this::onImagesUploaded, getLifecycle());
    }

    /**
     * Worker-thread step: passes the non-empty queued paths through HeifImageConverter.convertAll
     * and hands the resulting list to the callback.
     */
    private void uploadPendingImages(ValueConsumer callback, CacheItemState state) {
        callback.accept(HeifImageConverter.convertAll(collectImagePaths()));
    }

    /**
     * Receives the converted paths, despite the name; an empty or null list shows the upload
     * failure toast and closes the progress dialog, otherwise the real upload starts.
     */
    private void onImagesUploaded(List uploadedFiles) {
        if (EmptyUtils.isEmpty(uploadedFiles)) {
            ToastUtil.with(getContext()).show(R.drawable.toast_slice_wrong, R.string.toast_comment_upload_image_fail_title, R.string.toast_comment_upload_image_fail_content);
            dismissProgress();
        } else {
            uploadImageFiles(uploadedFiles);
        }
    }

    /**
     * Copies selectedImages into a new list, skipping null or empty entries, so the worker thread
     * reads its own list.
     */
    private List<String> collectImagePaths() {
        List<String> paths = new ArrayList<>();
        for (String path : selectedImages) {
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * Uploads the local files. Failure shows a toast and closes progress. Success turns the
     * returned files into absolute paths and passes them to sendComment2. Start and per-file
     * events are ignored.
     */
    private void uploadImageFiles(@NonNull List<String> localPaths) {
        if (EmptyUtils.isEmpty(localPaths)) {
            return;
        }
        UploadBuilder.with(getContext()).files(localPaths).listener(new UploadEvents() {
            @Override
            public void onError(Throwable th) {
                ToastUtil.with(getContext()).show(R.drawable.toast_slice_wrong, R.string.toast_comment_upload_image_fail_title, R.string.toast_comment_upload_image_fail_content);
                dismissProgress();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFileUploaded(File fl) {
            }

            @Override
            public void onSuccess(List<File> list) {
                if (list != null && !list.isEmpty()) {
                    String[] arrPath = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        arrPath[i] = list.get(i).getAbsolutePath();
                    }
                    sendComment2(arrPath);
                }
            }
        }).start();
    }

    /**
     * Hands the image paths and request parameters to UploadExecutor and closes the dialog without
     * waiting. With a SendCommentListener it only finishes; otherwise showCommentSent first builds
     * the local copy of the comment.
     */
    private void sendWithImages(String[] imagePaths) {
        CommentPicsCallback callback = new CommentPicsCallback(buildCommentParams(), sendListener);
        UploadExecutor.getInstance().upload(imagePaths, callback);
        if (sendListener != null) {
            finishWriting();
        } else {
            showCommentSent();
        }
    }

    /**
     * Final gate before posting; imagePaths is null for text or GIF only. Image comments need a
     * bound phone or real name, and text is required unless a GIF is selected. Each early exit
     * closes the progress dialog.
     */
    private void sendComment2(String[] imagePaths) {
        if (null != imagePaths && imagePaths.length > 0 && !UserAccountPrefs.getInstance().isPhoneBound() && !UserAccountPrefs.getInstance().isRealNameBound()) {
            BindPhoneDialogHelper.showBindPhoneDialog(getActivity(), commentParam != null ? commentParam.getDocumentID() : "");
            dismissProgress();
            return;
        }

        // An empty comment without a GIF stops with no message beyond dismissing the current
        // toast.
        if (!isGif && (commentEdit.getText() == null || TextUtils.isEmpty(commentEdit.getText().toString()))) {
            dismissProgress();
            ToastUtil.with(getContext()).dismiss();
            return;
        }
        // Tracking flags are the strings "1" or "0": pic for uploaded images, emo when the text
        // contains any [..] tag, gif when a GIF code is set; the JSON is URL-encoded. Example:
        // "hi[smile]" with no image or GIF gives pic 0, emo 1, gif 0. Any exception leaves
        // jsonTrack empty and the send continues.
        String jsonTrack = "";
        try {
            String pic = null != imagePaths && imagePaths.length > 0 ? "1" : "0";
            String emo = !TextUtils.isEmpty(commentEdit.getText()) && Pattern.compile("\\[(.*?)]").matcher(commentEdit.getText()).find() ? "1" : "0";
            String gif = TextUtils.isEmpty(gifUrl) ? "0" : "1";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pic", pic);
            jsonObject.put("emo", emo);
            jsonObject.put("gif", gif);
            jsonTrack = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
        }

        // From here on commentParam is read without a null check.
        ActionStatistic.newActionStatistic().addId(commentParam.getStaID()).addType(getStatisticAction())
                .addCh(commentParam.getChannelId()).addSrc(commentParam.getWemediaId())
                .addRecomToken(commentParam.getRecomToken()).addSimId(commentParam.getSimId())
                .addTag(commentParam.getWriteCommentTag()).addSw(jsonTrack).start();


        // Three routes: images go to sendWithImages; otherwise a SendCommentListener gets only the
        // content and an empty image URL and the dialog closes; otherwise CommentSender posts the
        // full parameters with this fragment as its CommentCallback.
        if (null != imagePaths && imagePaths.length > 0) {
            this.imagePaths = imagePaths;
            sendWithImages(this.imagePaths);
        } else if (sendListener != null) {
            sendListener.sendComment((String) buildCommentParams().get("content"), "");
            finishWriting();
        } else {
            commentSender.send(this.buildCommentParams(), this);
        }
    }

    /**
     * Reports reply when a comment is being answered and follow otherwise.
     */
    private StatisticUtil.StatisticRecordAction getStatisticAction() {
        StatisticUtil.StatisticRecordAction action = StatisticUtil.StatisticRecordAction.follow;
        if (commentParam.getNewReplyComment() != null) {
            action = StatisticUtil.StatisticRecordAction.reply;
        }
        return action;
    }

    /**
     * Builds the request map used by CommentSender, CommentPicsCallback and the listener path.
     * Replies add comment_root_id (the replied comment's main_id) and quoteId. Location, device
     * and thumbnail come from device and account state, isTrends defaults to "0", and
     * CommentSender derives skey from the title and comment URL.
     */
    private Map<String, Object> buildCommentParams() {
        Map<String, Object> params = new HashMap<>();

        if (commentParam.getNewReplyComment() != null) {
            String quoteId = commentParam.getNewReplyComment().getComment_id();
            params.put("comment_root_id", commentParam.getNewReplyComment().getMain_id());
            params.put("quoteId", quoteId);
        }

        params.put("lon", DeviceUtil.getLongitudeString());
        params.put("lat", DeviceUtil.getLatitudeString());
        params.put("location", DeviceUtil.getLocationAddress());
        params.put("device_type", DeviceUtil.getDeviceModel());
        params.put("isTrends", TextUtils.isEmpty(commentParam.getmIsThrends()) ? "0" : commentParam.getmIsThrends());
        params.put("userimg", UserAccountPrefs.getInstance().getString("thumbnails"));
        params.put("sub_id", commentParam.getWemediaId());
        params.put("sub_name", commentParam.getWemediaName());
        params.put("sub_type", commentParam.getWemediaType());
        String text = commentEdit.getText().toString();
        // A selected GIF is sent as its code ("[name]") appended directly to the typed text, with no
        // separator.
        params.put("content", TextUtils.isEmpty(gifUrl) ? text : text + gifUrl);
        params.put("titleStr", commentParam.getTitleStr());
        params.put("docId", commentParam.getDocumentID());
        params.put("docUrl", commentParam.getCommentUrl());
        params.put("linkUrl", commentParam.getLinkUrl());
        params.put("ext3", commentParam.getExt3());
        params.put("skey", commentSender.buildSkey(commentParam.getTitleStr(), commentParam.getCommentUrl()));
        params.put("comment_verify", commentParam.getCommentVerify());
        params.put("type", commentParam.getArticleType());
        params.put("doc_thumbnail", commentParam.getDocThumbnail());
        params.put("hold_position", commentParam.getmHoldPosition());
        params.put("hold_content", commentParam.getmHoldContent());

        return params;
    }

    /**
     * Success path: builds a local comment from the current text, GIF code and uploaded images so
     * the host can show it at once, reports credit and a "comment" event, notifies the listener,
     * and closes. It must run before finishWriting, which clears the text it reads.
     */
    @Override
    public void showCommentSent() {
        if (getContext() == null) {
            return;
        }
        ToastUtil.with(getContext()).showLoading();
        List<CommentImgBean> finalImageBeans = buildImageBeans();
        String text = commentEdit.getText().toString();
        text = TextUtils.isEmpty(gifUrl) ? text : text + gifUrl;
        CommentNewItemBean item = buildCommentItem(commentParam.getNewReplyComment(), text, finalImageBeans);
        // 评论发送成功
        if (finalImageBeans != null && finalImageBeans.size() > 0) {
            // The credit call passes 26 when the comment carries pictures and 8 otherwise.
            UserCreditManager.sendViewTime(getActivity(), 26, "");
        } else {
            UserCreditManager.sendViewTime(getActivity(), 8, "");
        }
        EventManager.triggerEvent(new EventTempBean(null, "comment"));
        if (commentListener != null) {
            commentListener.onCommentSent(item);
        }
        finishWriting();
    }

    /**
     * Clears the text and selected image before dismissing, so the saveDraft in onDismiss stores
     * an empty draft and a sent comment is not restored next time. Does nothing once detached.
     */
    private void finishWriting() {
        if (getContext() == null) {
            return;
        }
        SoftKeyUtil.toggleSoftInput(getContext(), commentEdit, false);
        commentEdit.setText("");
        setSelectedImage("");
        dismissProgress();
        dismissAllowingStateLoss();
    }

    /**
     * Reads only the bounds of each uploaded file (inJustDecodeBounds) to fill width and height;
     * returns null when no images were sent, which marks a text-only item.
     */
    private List<CommentImgBean> buildImageBeans() {
        if (imagePaths == null || imagePaths.length <= 0) {
            return null;
        }
        List<CommentImgBean> imageBeans = new ArrayList<>();
        for (int i = 0; i < imagePaths.length; i++) {
            String path = imagePaths[i];
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(path, options);
            final int width = options.outWidth;
            final int height = options.outHeight;
            CommentImgBean imgBean = new CommentImgBean();
            imgBean.setUrl(path);
            imgBean.setWidth(width);
            imgBean.setHeight(height);
            imageBeans.add(imgBean);
        }
        return imageBeans;
    }


    /**
     * Any configuration change, such as rotation, closes the dialog; onDismiss saves the draft
     * first, so the text comes back on the next open for the same document.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }

    /**
     * Every way of closing passes through here, finishWriting included, so the draft is always
     * saved; the listener hears that the panel is gone before it hears the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (commentListener != null) {
            commentListener.onInputPanelToggled(false);
        }
        dismissEmojiTip();
        saveDraft();
        if (commentListener != null)
            commentListener.onDismissed();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        // Removes every pending handler message (tip auto-hide, delayed speech attach) and
        // restores a transparent status bar on API 23 and above.
        handler.removeCallbacksAndMessages(null);

        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onDestroy();
    }

    /**
     * Failure path: code 115 opens the comment login, 117 asks the user to bind a phone, and any
     * other code shows a generic failure toast. The listener is notified for every code.
     */
    @Override
    public void onSubmitFailed(int code, String msg) {
        dismissProgress();
        if (code == 115) {
            IfengBottomToolbar.openLoginForComment(getActivity(), !TextUtils.isEmpty(commentParam.getDocumentID()) ? commentParam.getDocumentID() : "");
        } else if (code == 117) {
            BindPhoneDialogHelper.showBindPhoneDialog(getActivity(), commentParam != null ? commentParam.getDocumentID() : "");
        } else {
            ToastUtil.with(getContext()).show(R.drawable.toast_slice_wrong, R.string.toast_publish_fail_title, R.string.toast_publish_fail_content);
        }
        if (commentListener != null)
            commentListener.onSubmitFailed(code, msg);
    }

    /**
     * Replaces any existing progress dialog. It can be cancelled, but cancelling only closes it;
     * the send in progress continues.
     */
    private void showProgress(String msg) {
        dismissProgress();
        if (getActivity() == null) return;
        progressDialog = ProgressDialog.show(getActivity(), "", msg, true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Closes the dialog if it is shown and always drops the reference, so repeated calls do
     * nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * If the emoji toggle is still checked, it only unchecks it and returns, and the toggle's
     * listener calls back here with it unchecked. Otherwise it sizes fragmentContainer to its
     * content, sets the soft-input mode to resize and keep the keyboard hidden, hides the keyboard
     * and swaps in the emoji fragment.
     */
    private void showEmojiPanel() {
        if (emojiCheck.isChecked()) {
            emojiCheck.setChecked(false);
            return;
        }
        // Measured once and kept for every later panel.
        if (keyboardHeight == 0) {
            Rect frame = new Rect();
            fragmentContainer.getGlobalVisibleRect(frame);
            keyboardHeight = DeviceInfoUtils.getScreenHeight(getActivity()) - frame.bottom;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        fragmentContainer.setLayoutParams(layoutParams);
        SoftKeyUtil.toggleSoftInput(getContext(), commentEdit, false);
        // One emoji fragment is reused across toggles, with this fragment as its
        // CommentInputListener.
        if (emojiFragment == null) {
            emojiFragment = new CommentEmojiFragment();
            emojiFragment.setListener(this);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.comment_fragment_container, emojiFragment);
        fragmentTransaction.commit();
    }

    /**
     * Same steps as showEmojiPanel for the GIF toggle and panel; the reused GIF fragment also gets
     * this fragment as its CommentInputListener.
     */
    private void showGifPanel() {
        if (gifCheck.isChecked()) {
            gifCheck.setChecked(false);
            return;
        }
        if (keyboardHeight == 0) {
            Rect frame = new Rect();
            fragmentContainer.getGlobalVisibleRect(frame);
            keyboardHeight = DeviceInfoUtils.getScreenHeight(getActivity()) - frame.bottom;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        fragmentContainer.setLayoutParams(layoutParams);
        SoftKeyUtil.toggleSoftInput(getContext(), commentEdit, false);
        if (gifFragment == null) {
            gifFragment = new CommentGifFragment();
            gifFragment.setListener(this);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.comment_fragment_container, gifFragment);
        fragmentTransaction.commit();
    }

    /**
     * Opens the voice panel only with RECORD_AUDIO available. Otherwise the toggle is set back to
     * checked, which through its listener returns to the keyboard, and a later grant reaches
     * showSpeechFragment via onRequestPermissionsResult.
     */
    private void onSpeechToggle() {
        if (hasAudioPermission()) {
            showSpeechFragment();
        } else {
            speechCheck.setChecked(true);
        }
    }

    /**
     * When called from onRequestPermissionsResult the toggle is still checked, so it is unchecked
     * and the method returns; the listener's second pass through onSpeechToggle then does the
     * work. The panel itself is attached by message 101 200 ms later, after its listener is
     * installed here.
     */
    private void showSpeechFragment() {
        if (speechCheck.isChecked()) {
            speechCheck.setChecked(false);
            return;
        }

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        fragmentContainer.setLayoutParams(layoutParams);
        SoftKeyUtil.toggleSoftInput(getContext(), commentEdit, false);

        if (speechFragment == null) {
            speechFragment = new CommentSpeechFragment();
        }

        speechFragment.setSpeechListener(new CommentSpeechFragment.SpeechListener() {
            // Splices recognised text in at the position captured by onSpeechStart, or around the
            // current selection if there is one. Example: "Hello world" with the cursor at 5 and
            // result "XY" gives "HelloXY world" with the cursor at 7. With no text after the
            // cursor it goes to the end. Past maxLength a toast shows and the cursor is not moved.
            @Override
            public void onResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                StringBuilder sendContent = new StringBuilder();

                // A live selection replaces the snapshot taken at speech start.
                if (commentEdit.hasSelection()) {
                    int selectionStart = commentEdit.getSelectionStart();
                    int selectionEnd = commentEdit.getSelectionEnd();
                    String content = commentEdit.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        textBeforeSelection = content.substring(0, selectionStart);
                        textAfterSelection = content.substring(selectionEnd);
                    }
                }

                if (!TextUtils.isEmpty(textBeforeSelection)) {
                    AppLogger.verbose(LOG_TAG, "sendContent: " + textBeforeSelection);
                    sendContent.append(textBeforeSelection);
                }

                if (!TextUtils.isEmpty(result)) {
                    AppLogger.verbose(LOG_TAG, "sendContent: " + result);
                    sendContent.append(result);
                }

                int moveCursorToBefore = 0;

                if (!TextUtils.isEmpty(textAfterSelection)) {
                    AppLogger.verbose(LOG_TAG, "sendContent: " + textAfterSelection);
                    moveCursorToBefore = sendContent.length();
                    sendContent.append(textAfterSelection);
                }
                commentEdit.setText(toSpannable(sendContent.toString()));
                int cursormoveTo = moveCursorToBefore == 0 ? sendContent.toString().length() : moveCursorToBefore;

                if (maxLength > 0 && cursormoveTo > maxLength) {
                    ToastUtil.with(getContext()).show(0, String.format(getContext().getResources().getString(R.string.person_max_length), "" + maxLength));
                } else {
                    commentEdit.setSelection(cursormoveTo);
                }
            }

            // Stops media playback and pauses page tracking while listening, then records the text
            // before and after the selection; an empty field resets both to empty strings.
            @Override
            public void onSpeechStart() {
                AppLogger.verbose(LOG_TAG, "startSpeech");
                if (commentListener != null) {
                    commentListener.onSpeechStarted();
                }
                new VipPlayerHelper().stopPlayer();
                if (getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).getPageTracker().pause();
                }
                if (commentEdit != null) {
                    String content = commentEdit.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        int selectionStart = commentEdit.getSelectionStart();
                        int selectionEnd = commentEdit.getSelectionEnd();
                        textBeforeSelection = content.substring(0, selectionStart);
                        textAfterSelection = content.substring(selectionEnd);
                    } else {
                        textBeforeSelection = "";
                        textAfterSelection = "";
                    }
                }
            }

            // Pauses playback instead of stopping it and pauses page tracking, leaving the saved
            // text around the cursor as it was.
            @Override
            public void onSpeechPause() {
                AppLogger.verbose(LOG_TAG, "pause Speech");
                if (commentListener != null) {
                    commentListener.onSpeechPaused();
                }
                new VipPlayerHelper().pausePlayer();
                if (getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).getPageTracker().pause();
                }
            }
        });

        // WriteHandler handles message 101 by replacing the container content with speechFragment
        // through commitAllowingStateLoss.
        handler.sendEmptyMessageDelayed(101, 200);
    }

    /**
     * When set, text comments go to this listener instead of CommentSender, and image sends close
     * without building a local comment item.
     */
    public void setSendListener(SendCommentListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setCapturePath(String path) {
        capturePath = path;
    }

    /** Opens the hyperlink form (title and address) that insertHyperlink reads. */
    public void showHyperlinkInput() {
        hyperlinksLayout.setVisibility(View.VISIBLE);
        hyperlinkTitleEdit.requestFocus();
    }

    /**
     * Removes whichever panels are attached in one transaction and commits only if something was
     * removed; commitAllowingStateLoss avoids the exception a plain commit throws after the host
     * has saved its state.
     */
    private void removeChildFragments() {
        boolean hasFragments = false;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (emojiFragment != null && emojiFragment.isAdded()) {
            fragmentTransaction.remove(emojiFragment);
            hasFragments = true;
        }
        if (gifFragment != null && gifFragment.isAdded()) {
            fragmentTransaction.remove(gifFragment);
            hasFragments = true;
        }

        if (speechFragment != null && speechFragment.isAdded()) {
            fragmentTransaction.remove(speechFragment);
            hasFragments = true;
        }

        if (hasFragments) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Any unchecked toggle is rechecked first and the method returns; that toggle's listener calls
     * back here, so the rest runs only once all three are checked. It then hides the hyperlink
     * form, shows the text layout, removes the panels, and opens the keyboard 200 ms later with
     * focus posted to the field.
     */
    private void showKeyboardInput() {
        if (!emojiCheck.isChecked()) {
            emojiCheck.setChecked(true);
            return;
        }
        if (!gifCheck.isChecked()) {
            gifCheck.setChecked(true);
            return;
        }
        if (!speechCheck.isChecked()) {
            speechCheck.setChecked(true);
            return;
        }
        hyperlinksLayout.setVisibility(View.GONE);
        textCommentLayout.setVisibility(View.VISIBLE);
        removeChildFragments();
        fragmentContainer.postDelayed(() -> showSoftKeyboard(), 200);
        commentEdit.post(new Runnable() {
            @Override
            public void run() {
                commentEdit.requestFocus();

            }
        });
    }

    private void showSoftKeyboard() {
        if (getContext() != null) {
            SoftKeyUtil.toggleSoftInput(getContext(), commentEdit, true);
        }
    }


    /**
     * Capture path below API 29: if the camera wrote capturePath, a media-scanner broadcast
     * announces the file, it becomes the only queued image and the preview, and the keyboard
     * returns. A missing file shows a failure toast.
     */
    private void handleCapturedImage() {
        if (!TextUtils.isEmpty(capturePath)) {
            File file = new File(capturePath);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                getContext().sendBroadcast(mediaScanIntent);
                if (uri != null) {
                    selectedImages.clear();
                    if (!TextUtils.isEmpty(capturePath)) {
                        selectedImages.add(capturePath);
                    }
                }
                setSelectedImage(selectedImages.get(0));
                showKeyboardInput();
            } else {
                ToastUtil.show(getActivity(), "操作失败");
            }
        }
    }

    /**
     * Capture path on API 29 and above: copies the picture behind imageUri into capturePath on a
     * named background thread.
     */
    private void copyCapturedPicture() {
        if (getActivity() == null) {
            return;
        }
        new Thread(this::copyPictureInBackground, "dupCommentPic").start();
    }

    /**
     * Runs off the main thread; the result is applied on the UI thread only if the fragment still
     * has an activity.
     */
    private void copyPictureInBackground() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        File file = BytesUtil.copyToFile(activity.getApplicationContext(), imageUri, capturePath);
        activity.runOnUiThread(() -> {
            if (getActivity() != null) {
                onPictureCopied(file);
            }
        });
    }

    /**
     * Same selection steps as handleCapturedImage, applied to the copied file.
     */
    private void onPictureCopied(File copy) {
        if (copy != null && copy.exists()) {
            selectedImages.clear();
            selectedImages.add(capturePath);
            setSelectedImage(selectedImages.get(0));
            showKeyboardInput();
        } else {
            ToastUtil.show(getActivity(), "操作失败");
        }
    }

    /**
     * Delays the keyboard check after returning from another screen: 1000 ms after a camera
     * capture, 400 ms otherwise. A null toggle counts as unchecked.
     */
    private void scheduleShowKeyboard(boolean slow) {
        // only when one of the input toggles is in its keyboard state
        if ((speechCheck == null || !speechCheck.isChecked()) &&
                (emojiCheck == null || !emojiCheck.isChecked()) &&
                (gifCheck == null || !gifCheck.isChecked())) {
            return;
        }

        if (getContext() != null && commentEdit != null) {
            commentEdit.postDelayed(() -> showKeyboardNow(), slow ? 1000 : 400);
        }
    }

    /**
     * Keeps the keyboard hidden while any panel is attached and shows it otherwise. It then moves
     * the cursor to the end, or only shows the toast when the text exceeds maxLength. Skipped when
     * the activity is gone or finishing.
     */
    private void showKeyboardNow() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (speechFragment != null && speechFragment.isAdded()) {
            SoftKeyUtil.toggleSoftInput(getContext(), commentEdit, false);
        } else if (emojiFragment != null && emojiFragment.isAdded()) {
            SoftKeyUtil.toggleSoftInput(getContext(), commentEdit, false);
        } else if (gifFragment != null && gifFragment.isAdded()) {
            SoftKeyUtil.toggleSoftInput(getContext(), commentEdit, false);
        } else {
            SoftKeyUtil.toggleSoftInput(getContext(), commentEdit, true);
        }

        String content = commentEdit.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            if (maxLength > 0 && content.length() > maxLength) {
                ToastUtil.with(getContext()).show(0, String.format(getContext().getResources().getString(R.string.person_max_length), "" + maxLength));
            } else {
                commentEdit.setSelection(content.length());
            }
        }
        commentEdit.setCursorVisible(true);
        commentEdit.requestFocus();
    }

    /**
     * Sets the preview, the GIF state and the submit style from one path. An empty, missing or
     * zero-byte file clears the preview. isGif and gifUrl are recomputed from the path on every
     * call, so clearing the image also resets them. Submit looks inactive only when the text is
     * empty and the path is not a GIF.
     */
    private void setSelectedImage(String path) {
        File file = new File(path);
        if (TextUtils.isEmpty(path) ||
                !file.exists() || file.length() == 0) {
            selectedImagePath = "";
            selectedImageLayout.setVisibility(View.GONE);
            selectedImageView.setImageDrawable(null);
        } else {
            selectedImagePath = path;
            selectedImageLayout.setVisibility(View.VISIBLE);

            ImageLoader.loadLegacy(new GlideImageOptions.Builder(selectedImageLayout.getContext(), path)
                            .setWidth(R.drawable.icon)
                            .setHeight(R.drawable.icon)
                            .setImageView(selectedImageView)
                            .build(),
                    4);
        }
        isGif = GifManager.isGif(path);
        gifUrl = GifManager.isGif(path) ? GifManager.getCodeByPath(path) : "";

        if (TextUtils.isEmpty(commentEdit.getText()) && !GifManager.isGif(path)) {
            if (getContext() != null)
                submitButton.setTextColor(getContext().getResources().getColor(R.color.day_9E9E9E_night_626266));
            submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_background);
        } else {
            submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_focus_background);
            if (getContext() != null)
                submitButton.setTextColor(getContext().getResources().getColor(R.color.day_FFFFFF_night_85FFFFFF));
        }
    }

    /**
     * Handles the album result. It resolves the URI to a local path and rejects GIF files and
     * files FileCheckUtils reports as too large, each with a toast. Otherwise the path becomes the
     * only queued image and the keyboard returns. The queue is emptied before the checks run.
     */
    private void onImagePicked(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                selectedImages.clear();
                String tempFile = BytesUtil.getPath(getContext(), uri);
                if (FileCheckUtils.isImageTypeMatch(tempFile, new String[]{"gif"})) {
                    ToastUtil.show(getContext(), "暂不支持该图片格式");
                    return;
                }
                if (FileCheckUtils.isFileTooLarge(tempFile)) {
                    ToastUtil.show(getContext(), "图片不能超过20MB");
                    return;
                }
                if (!TextUtils.isEmpty(tempFile)) {
                    selectedImages.add(tempFile);
                    setSelectedImage(tempFile);
                    showKeyboardInput();
                }
            }
        }
    }

    /**
     * Album results (1001) are processed whatever the result code, and onImagePicked ignores null
     * data; camera results (1002) need RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (1001): //相册资源回调
                onImagePicked(data);
                scheduleShowKeyboard(false);
                break;

            case (1002): {//拍照资源回调
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // On API 23 and above both storage permissions must be held before reading the
                // capture; otherwise storage is requested with storageRequestCode, and a grant
                // reruns handleCaptureResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getPermissionHelper().hasWritePermission() && getPermissionHelper().hasReadPermission()) {
                        handleCaptureResult();
                    } else {
                        hasStoragePermission(storageRequestCode);
                    }
                } else {
                    handleCaptureResult();
                }
            }
            break;
            // 101 is the login request from showLoginDialog, and 300 is treated the same way; the
            // submit is retried only if the user is now logged in.
            case (101)://从登录返回后再次执行发布动作
            case (300):
                scheduleShowKeyboard(false);
                if (UserAccountPrefs.getInstance().isLogin()) {
                    submitComment();
                }
                break;
        }
    }

    /**
     * API 29 and above copies the picture from imageUri, and older versions use the file at
     * capturePath directly; either way the keyboard check uses the longer delay.
     */
    private void handleCaptureResult() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            copyCapturedPicture();
        } else {
            handleCapturedImage();
        }
        scheduleShowKeyboard(true);
    }

    public void onSoftInputShown() {
    }

    public void onSoftInputHidden() {
    }

    /**
     * Inserts panel text, rendered through toSpannable, at the cursor; a cursor before 0 or at or
     * after the end appends instead. The cursor then goes after the insert unless that passes
     * maxLength. Example: "abc" with the cursor at 1 and content "ok" becomes "aokbc" with the
     * cursor at 3.
     */
    @Override
    public void onReply(String content) {
        int start = commentEdit.getSelectionStart();
        Editable editable = commentEdit.getEditableText();
        Spannable spannable = toSpannable(content);
        if (start < 0 || start >= editable.length()) {
            editable.append(spannable);
        } else {
            editable.insert(start, spannable);
        }
        // This block only logs the first and last positions of the inserted text.
        String editStr = editable.toString();
        if (editStr.contains(spannable)) {
            int first = editStr.indexOf(spannable.toString());
            int end = editStr.lastIndexOf(spannable.toString());
            editStr.replace(spannable, "");
            AppLogger.verbose(LOG_TAG, editStr + "\t" + "first:" + first + "\t" + "end :" + end);
        }
        if (maxLength > 0 && start + spannable.length() > maxLength) {
            ToastUtil.with(getContext()).show(0, String.format(getContext().getResources().getString(R.string.person_max_length), maxLength + ""));
        } else {
            commentEdit.setSelection(start + spannable.length());// 设置光标位置
        }
    }

    /**
     * Wraps the text and, while the activity is alive, replaces emoji tags with image spans sized
     * from comment_emoji_size_for_15dp; otherwise the plain text is returned. The result is never
     * null.
     */
    @NonNull
    private Spannable toSpannable(String contentStr) {
        Spannable spannable = new SpannableStringBuilder(contentStr);
        if (getActivity() != null && !getActivity().isFinishing()) {
            spannable = EmojiSpanParser.replaceEmojiTags(spannable, getActivity().getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_15dp));
        }
        return spannable;
    }

    // Deletes the selection, a whole [emoji] tag before the cursor, or a single character.
    @Override
    public void onDismiss2() {
        String content = commentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int start = commentEdit.getSelectionStart();
        int end = commentEdit.getSelectionEnd();
        // A cursor at 0 or beyond the text leaves nothing to delete.
        if (end <= 0 || end > content.length()) {
            return;
        }
        // A selection of two or more characters is deleted as a block.
        if (end - start > 1) {
            // 删除文本
            commentEdit.getText().delete(start, end);
        } else {
            // Otherwise deletion ends at the cursor. If the text before it ends with "]" and
            // contains "[", everything from the last "[" is removed; otherwise one character goes.
            // Example: "hi[smile]" with the cursor at 9 deletes indices 2 to 9, leaving "hi" with
            // the cursor at 2.
            String prefixStr = content.substring(0, end);
            int removeStartIndex = end;

            if (prefixStr.endsWith("]") && prefixStr.lastIndexOf("[") >= 0) {
                removeStartIndex = prefixStr.lastIndexOf("[");
            }

            // Single-character delete; it stops when that would go below index 0.
            if (removeStartIndex == end) {
                removeStartIndex -= 1;
                if (removeStartIndex < 0) {
                    return;
                }
            }
            commentEdit.getText().delete(removeStartIndex, end);
            commentEdit.setSelection(removeStartIndex);
        }
    }

    /**
     * Selects a GIF by name. It looks up the local file, shows a still frame (Glide asBitmap) as
     * the preview, makes it the only queued image, stores its code in gifUrl and activates submit.
     * A missing or empty file clears the preview and GIF state instead.
     */
    @Override
    public void onDelete(String url) {
        String path = GifManager.getGifPathByName(url);
        File file = new File(path);
        if (TextUtils.isEmpty(path) ||
                !file.exists() || file.length() == 0) {
            selectedImagePath = "";
            selectedImageLayout.setVisibility(View.GONE);
            selectedImageView.setImageDrawable(null);
            isGif = false;
            gifUrl = "";
        } else {
            selectedImagePath = path;
            selectedImageLayout.setVisibility(View.VISIBLE);
            Glide.with(selectedImageLayout.getContext())
                    .asBitmap()
                    .load(path)
                    .into(selectedImageView);
            isGif = true;
            gifUrl = GifManager.getCodeByPath(path);
            selectedImages.clear();
            selectedImages.add(selectedImagePath);
            if (getContext() != null) {
                submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_focus_background);
                submitButton.setTextColor(getContext().getResources().getColor(R.color.day_FFFFFF_night_85FFFFFF));
            }
        }
    }

    public void setCommentListener(CommentWriteListener listener) {
        commentListener = listener;
    }

    /**
     * Camera, album and delete clicks are each recorded as a statistic; preview taps are not.
     */
    @Override
    public void onClick(View v) {
        StatisticUtil.StatisticRecordAction action = null;
        switch (v.getId()) {
            case R.id.image_write_with_camera:
                action = StatisticUtil.StatisticRecordAction.codetail_camera;
                openCamera();
                break;
            case R.id.image_write_with_album:
                action = StatisticUtil.StatisticRecordAction.codetail_photo;
                pickFromAlbum();
                break;
            case R.id.image_delete:
                action = StatisticUtil.StatisticRecordAction.codetail_cross;
                // Delete clears the queue and the preview; for a GIF the submit style is reset
                // first, and then setSelectedImage recomputes it from the current text.
                selectedImages.clear();
                if (isGif) {
                    if (getContext() != null) {
                        submitButton.setTextColor(getContext().getResources().getColor(R.color.day_9E9E9E_night_626266));
                    }
                    submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_background);
                }
                setSelectedImage("");
                break;
            case R.id.image_selected:
                openImagePreview();
                break;
        }
        if (null != action) {
            new ActionStatistic.Builder().addType(action).builder().runStatistics();
        }
    }

    /**
     * Copies the queue into an array and opens the lightbox, telling it whether the image is a
     * GIF.
     */
    private void openImagePreview() {
        if (null != selectedImages && !selectedImages.isEmpty()) {
            String[] images = new String[selectedImages.size()];
            {
                int i = 0;
                for (String image : selectedImages) {
                    images[i] = image;
                    ++i;
                }
            }
            Extension link = new Extension();
            link.setType("popuplightbox");
            Bundle b = new Bundle();
            b.putStringArray("imgUrls", images);
            b.putBoolean("type_gif", isGif);
            b.putBoolean("need_show_guide", false);
            LinkRouter.open(getActivity(), link, 1, null, 0, b, -1, new int[]{R.anim.in_from_translate, 0});
        }
    }

    /**
     * Builds the local comment shown right after sending. For a reply, main_id and comment_id both
     * become the replied comment's id, and the reply user fields are filled only when that comment
     * itself quotes another. The nickname falls back to the default string; add_time is whole
     * seconds, e.g. 12345678 ms gives "12345".
     */
    private CommentNewItemBean buildCommentItem(CommentNewItemBean param, String contentStr, List<CommentImgBean> finalImageBeans) {
        CommentNewItemBean item = new CommentNewItemBean();
        if (param != null) {
            item.setMain_id(param.getComment_id());
            if (!TextUtils.isEmpty(param.getQuote_id())) {
                item.setReply_uid(param.getUser_id());
                item.setReply_uname(param.getUname());
            }
            item.setComment_id(param.getComment_id());
        }

        IfengLocation location = LocationManager.getInstance().getSavedLocation();
        item.setIp_from(location != null ? location.getCity() : "");


        String nickName = UserAccountPrefs.getInstance().getString("nickname");
        if (TextUtils.isEmpty(nickName)) {
            nickName = getResources().getString(R.string.comment_default_nickname);
        }
        if (param != null && !TextUtils.isEmpty(param.getFhtId())) {
            item.setFhtId(param.getFhtId());
        }
        item.setUname(nickName);
        String thumbnails = UserAccountPrefs.getInstance().getString("thumbnails");
        if (!TextUtils.isEmpty(thumbnails)) {
            item.setFaceurl(thumbnails);
        }
        String uid = UserAccountPrefs.getInstance().getString("uid");
        if (!TextUtils.isEmpty(uid)) {
            item.setUser_id(uid);
        }
        item.setComment_contents(contentStr);
        item.setPics(finalImageBeans);
        item.setAdd_time(System.currentTimeMillis() / 1000 + "");
        item.setNeedCoverClick(true);
        item.setNeedBgBuling(true);
        ExtraBean extra = new ExtraBean();
        String holdPosition = commentParam.getmHoldPosition();
        String holdContent = commentParam.getmHoldContent();
        // Hold fields are copied only when both are non-empty.
        if (!TextUtils.isEmpty(holdPosition) && !TextUtils.isEmpty(holdContent)) {
            extra.setHold_position(holdPosition);
            extra.setHold_content(holdContent);
        }
        extra.setVip_level(UserAccountPrefs.getInstance().getInt("vip_level"));
        item.setExt2(extra);
        // Each built item appends the current time to AppConfig.commentTimestamps.
        AppConfig.commentTimestamps.add(System.currentTimeMillis());
        item.setLike(false);
        return item;
    }

    /**
     * Stores one draft for the whole app through the application instance: the text, the document
     * it belongs to and the preview path. Saving for one document overwrites the draft of any
     * other.
     */
    private void saveDraft() {
        String content = commentEdit.getText().toString();
        AppSettings.putString(IfengNewsApp.getInstance(), "comment_no_send", content);
        AppSettings.putString(IfengNewsApp.getInstance(), "comment_id", commentParam.getDocumentID());
        AppSettings.putString(IfengNewsApp.getInstance(), "comment_selected_img", selectedImagePath);
    }

    /**
     * Returns the saved text only when the stored document ID equals this one, and also restores
     * the preview image. For a different document the stored draft is wiped and the ID replaced,
     * so switching documents discards it.
     */
    private String restoreDraft() {
        String documentId = commentParam.getDocumentID();
        String storedId = AppSettings.getString(getContext(), "comment_id", "");
        String draft = "";
        if (TextUtils.equals(storedId, documentId)) {
            setSelectedImage(AppSettings.getString(getContext(), "comment_selected_img", ""));
            draft = AppSettings.getString(getContext(), "comment_no_send", "");
        } else {
            AppSettings.putString(getContext(), "comment_id", documentId);
            AppSettings.putString(getContext(), "comment_no_send", "");
            AppSettings.putString(getContext(), "comment_selected_img", "");
            setSelectedImage("");
        }
        return draft;
    }

    /**
     * Created on first use and attached to this fragment.
     */
    private PermissionHelper getPermissionHelper() {
        if (null == permissionHelper) {
            permissionHelper = new PermissionHelper(getActivity(), true);
            permissionHelper.setFragment(this);
        }
        return permissionHelper;
    }

    /**
     * Below API 23 these checks return true at once; otherwise they return what
     * PermissionHelper.request reports, and a later grant arrives in onRequestPermissionsResult
     * under the code given.
     */
    private boolean hasStoragePermission(int reqCode) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getPermissionHelper().request(reqCode, true, 2,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }

    private boolean hasCameraPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getPermissionHelper().request(cameraRequestCode, true, 2,
                new String[]{"android.permission.CAMERA"});
    }

    private boolean hasAudioPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getPermissionHelper().request(audioRequestCode, true, 2,
                new String[]{"android.permission.RECORD_AUDIO"});
    }

    /**
     * Opens the media picker with result code 1001 once storage is allowed; otherwise records the
     * guide popup statistic.
     */
    private void pickFromAlbum() {
        if (hasStoragePermission(albumRequestCode)) {
            LinkRouter.pickMedia(getActivity(), 1001, false);
        } else {
            showGuidePopup();
        }
    }

    /**
     * Creates a timestamped .jpg target in the upload cache directory, passes its URI as
     * EXTRA_OUTPUT and starts the camera through the activity with code 1002, then records
     * capturePath for the result handlers. Nothing happens if no camera app resolves, and
     * exceptions are printed.
     */
    private void openCamera() {
        if (hasCameraPermission()) {
            Intent intent;
            try {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    File file = UploadUtils.getCacheDir(getContext());
                    File filePath = new File(file, System.currentTimeMillis() + ".jpg");
                    imageUri = BytesUtil.getUriForFile(getContext().getApplicationContext(), filePath);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    getActivity().startActivityForResult(intent, 1002);
                    setCapturePath(filePath.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showGuidePopup();
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    /**
     * Only records a page statistic for the guide popup, with the document's statistics ID as ref,
     * or an empty string without a param bean.
     */
    private void showGuidePopup() {
        PageStatisticBean pageStatistic = new PageStatisticBean();
        pageStatistic.setId(StatisticUtil.SpecialPageId.guide_popup.toString());
        pageStatistic.setRef(commentParam == null ? "" : commentParam.getStaID());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatistic).start();
    }

    /**
     * Reruns the action that asked for the permission, but only when every requested permission
     * was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getPermissionHelper().allGranted(grantResults)) {
            switch (requestCode) {
                case cameraRequestCode:
                    openCamera();
                    break;
                case albumRequestCode:
                    pickFromAlbum();
                    break;
                case audioRequestCode:
                    showSpeechFragment();
                    break;
                case storageRequestCode:
                    handleCaptureResult();
                    break;
            }
        }
    }

    /**
     * Receives a comment's text instead of this fragment posting it; imgUrl is an empty string on
     * that path.
     */
    public interface SendCommentListener {
        void sendComment(String content, String imgUrl);
    }

    /**
     * Host callbacks; only onCommentSent must be implemented.
     */
    public interface CommentWriteListener {
        void onCommentSent(CommentNewItemBean newComment);

        default void onDismissed() {
        }

        default void onSubmitFailed(int code, String msg) {
        }

        default void onWriteDialogShow() {
        }

        default void onSpeechStarted() {
        }

        default void onSpeechPaused() {
        }

        /**
         * panelShown is true while an emoji, GIF or voice panel replaces the keyboard.
         */
        default void onInputPanelToggled(boolean panelShown) {
        }
    }

    /**
     * Main-thread handler for delayed work; the weak reference lets it drop messages once the
     * fragment has been collected.
     */
    class WriteHandler extends Handler {
        private WeakReference<NormalCommentWriteFragment> normalCommentWriteFragmentWeakReference;

        WriteHandler(NormalCommentWriteFragment commentWriteFragment) {
            normalCommentWriteFragmentWeakReference = new WeakReference<NormalCommentWriteFragment>(commentWriteFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NormalCommentWriteFragment commentWriteFragment = normalCommentWriteFragmentWeakReference.get();
            if (commentWriteFragment == null) {
                return;
            }
            // 101 attaches the speech panel with commitAllowingStateLoss, and 34935 hides the
            // emoji tip.
            if (msg.what == 101) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.comment_fragment_container, speechFragment);
                fragmentTransaction.commitAllowingStateLoss();
            } else if (msg.what == 34935) {
                dismissEmojiTip();
            }
        }
    }
}
