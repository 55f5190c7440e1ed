/*
 * Header of a user-center screen that inflates its layout, switches to a logged-out look when the
 * account prefs report no login, and forwards avatar and tab clicks to a Listener. Its background
 * is produced off the UI thread: getScaleBitmap starts a thread running scaleRunnable, which
 * crops, scales and blurs sourceBitmap. The result is then posted through handler so that
 * userImage is set on the handler's thread. The static resolveTitle must run before
 * bindTitleAndLevel, because it fills the bean's real title that the binder reads. setParams must
 * be called before any click arrives, since onClick uses listener without a null check.
 */
package com.tortemex.news2.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.bean.CreditBean;
import com.tortemex.news2.widget.MiragedLayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.view.RecyclingImageView;

import unnamed.DebugLog;
import unnamed.ImageBlur;
import unnamed.UserAccountPrefs;

@NBSInstrumented
public class UserHeadView extends MiragedLayer implements View.OnClickListener {

    //选中状态头像大小
    private float selectedHeadSize;
    //默认状态头像大小
    private float defaultHeadSize;
    private RecyclingImageView circleImage;
    private ImageView borderHiddenView;
    //模糊背景图像
    private ImageView userImage;
    //缩放比例
    private float scale = 1;
    //缩放后左或上部位的剪切比例
    private float insetRatio = 0;
    private Bitmap sourceBitmap;
    //背景色
    private TextView backColorView;
    //用户昵称
    private TextView nickNameView;
    //评论按钮
    private TextView commentButton;
    //商城按钮
    private TextView shoppingButton;
    //手机尺寸
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    //头像布局
    private FrameLayout headLayout;

    private int closeButtonSize;
    private int nickNamePadding;
    //用户手机号
    private String phone = "";
    //用户资料的title描述
    private TextView titleView;
    //用户资料的等级描述
    private TextView levelView;
    private LinearLayout infoLayout;
    //默认昵称
    private String defaultNickName;
    private String loginText;
    private int titleColor;
    private int defaultTitleColor;
    //非透明
    private int alpha = 255;
    private boolean loggedIn = true;
    //默认背景
    private Drawable defaultBackground;
    private Listener listener;

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the view, not on the blur thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                userImage.setImageBitmap((Bitmap) msg.obj);
            }
        }
    };
    //头像模糊线程
    private Thread scaleThread;

    //缩放并模糊头像
    private Runnable scaleRunnable = new Runnable() {
        @Override
        public void run() {
            // With no sourceBitmap nothing is cropped, and the current background is kept.
            if (sourceBitmap == null) {
                // An empty message has a null obj, so handleMessage leaves the current image
                // untouched.
                handler.sendMessage(Message.obtain());
                return;
            }
            // After a successful run it is recycled and set to null, so a new source is needed
            // before each getScaleBitmap call.
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            // For example, with width 1000 and insetRatio 0.1, startX is 100 and widthResult is
            // 800, so the crop is centred. With the default insetRatio of 0 the whole bitmap is
            // kept.
            int startX = (int) (width * insetRatio);
            int startY = (int) (height * insetRatio);
            int widthResult = (int) (width * (1 - 2 * insetRatio));
            int heightResult = (int) (height * (1 - 2 * insetRatio));
            // Writes the shared scale field that the matrix below reads, so setScale must run
            // before postScale.
            setScale(widthResult);//根据目标图片的宽设置图片缩放的倍数
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            // The message is obtained before the try block, so on any failure it is still sent
            // with a null obj and the old background stays.
            Message message = Message.obtain();
            //原图缩放
            try {
                sourceBitmap = Bitmap.createBitmap(sourceBitmap, startX, startY, widthResult, heightResult, m, true);
                //毛玻璃效果参数
                ImageBlur test = new ImageBlur(sourceBitmap);
                test.setRadius(12);
                message.obj = test.blur();
                //释放内存
                sourceBitmap.recycle();
                sourceBitmap = null;
            } catch (OutOfMemoryError e) {
                DebugLog.debug("Sdebug", "ignore this error:" + e.getMessage());
                // An out-of-memory failure is also reported to the application's onLowMemory so
                // that it can release memory.
                IfengNewsApp.getInstance().onLowMemory();
            } catch (Exception e) {
                DebugLog.debug("Sdebug", "ignore this error:" + e.getMessage());
            }
            handler.sendMessage(message);
        }
    };

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public int getZoomHeight() {
        return closeButtonSize;
    }

    public void setParams(Listener listener) {
        this.listener = listener;
    }

    /**
     * The context must be an Activity, since it is cast to read the display metrics that setScale
     * divides by.
     */
    public void initViews() {
        inflate(getContext(), R.layout.user_center_head_main, this);
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        userImage = (ImageView) this.findViewById(R.id.user_image);
        headLayout = (FrameLayout) this.findViewById(R.id.user_head);
        circleImage = (RecyclingImageView) this.findViewById(R.id.user_circle_img);
        borderHiddenView = (ImageView) this.findViewById(R.id.border_hidden);
        nickNameView = (TextView) this.findViewById(R.id.user_center_nick_name);
        backColorView = (TextView) this.findViewById(R.id.back_color);
        commentButton = (TextView) this.findViewById(R.id.comment_btn);
        shoppingButton = (TextView) this.findViewById(R.id.shopping_btn);
        infoLayout = (LinearLayout) this.findViewById(R.id.user_info);
        titleView = (TextView) this.findViewById(R.id.user_title);
        levelView = (TextView) this.findViewById(R.id.user_level);
        defaultHeadSize = getResources().getDimensionPixelSize(R.dimen.user_center_head_default);
        selectedHeadSize = getResources().getDimensionPixelSize(R.dimen.user_center_head_selected);
        titleColor = getResources().getColor(R.color.user_center_title);
        defaultTitleColor = getResources().getColor(R.color.user_center_default_title);
        setClickListeners();
        closeButtonSize = (int) getResources().getDimension(R.dimen.user_center_close_btn);
        nickNamePadding = (int) getResources().getDimension(R.dimen.user_center_nickname_padding);
        defaultNickName = getResources().getString(R.string.no_set_nickname);
        defaultBackground = getResources().getDrawable(R.drawable.user_center_user_default_background);
        loginText = getResources().getString(R.string.user_center_login);

        // Login state is read only once, here at construction, so a later login or logout does not
        // change this layout.
        if (UserAccountPrefs.getInstance().isLoggedIn()) {//如果已经登录
            loggedIn = true;
        } else {//如果没有登录
            backColorView.setVisibility(View.GONE);
            borderHiddenView.setVisibility(View.VISIBLE);
            headLayout.setBackgroundColor(getResources().getColor(R.color.user_center_head_img_back));
            loggedIn = false;
        }
    }


    private void setClickListeners() {
        commentButton.setOnClickListener(this);
        shoppingButton.setOnClickListener(this);
        circleImage.setOnClickListener(this);
    }

    /**
     * 获取模糊头像(开启线程)
     */
    public void getScaleBitmap() {
        // Each call starts a new thread. All runs share the sourceBitmap and scale fields.
        scaleThread = new Thread(scaleRunnable, "scale_bitmap_thread");
        scaleThread.start();
    }

    //设置背景头像的缩放倍数
    public void setScale(int dstWidth) {
        // A zero screen width would divide by zero, so in that case scale keeps its previous
        // value.
        if (displayMetrics.widthPixels != 0) {
            // The target width is capped at the screen width, so scale never exceeds 1. For
            // example, on a 1080-wide screen a dstWidth of 800 gives 800/1080 ≈ 0.74, and a
            // dstWidth of 1500 is clamped to 1080, giving 1.
            int width = dstWidth > displayMetrics.widthPixels ? displayMetrics.widthPixels : dstWidth;
            scale = (float) width / displayMetrics.widthPixels;
        }
    }

    //将Bitmap制作圆形
    private Bitmap getCircleBitmap() {
        final int width = sourceBitmap.getWidth();
        final int height = sourceBitmap.getHeight();
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(outputBitmap);
        //只显示圆形内容
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);
        //相交部分显示bitmap内容
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return outputBitmap;
    }

    /**
     * 获取昵称
     *
     * @return 昵称
     */
    public String getNickName() {
        return nickNameView.getText().toString();
    }

    public String getPhone() {
        return phone;
    }

    //设置昵称
    public void setNickName(String nickName) {
        // Null and "" both fall back to the default nickname string.
        if (TextUtils.isEmpty(nickName)) {
            nickNameView.setText(defaultNickName);
        } else {
            nickNameView.setText(nickName);
        }
    }


    /**
     * 设置title与levele
     */
    private void setUserTitleAndLevel(CreditBean bean) {
        // When the bean fails validation the whole info row is hidden, not just the text.
        if (!resolveTitle(bean)) {
            infoLayout.setVisibility(View.GONE);
        } else {
            bindTitleAndLevel(infoLayout, titleView, levelView, bean);
        }
    }

    /**
     * 绑定头像显示字段。
     *
     * @param view       容器。
     * @param titleView  头像Title显示控件。
     * @param levelView  头像Level显示控件。
     * @param creditBean 积分实体。
     */
    public static void bindTitleAndLevel(View view, TextView titleView, TextView levelView, CreditBean creditBean) {
        // Reads the real title, which is set only by resolveTitle. For example, with a level of
        // "3" the level view shows " LV3 ".
        titleView.setText(creditBean.getRealTitle() + " ");
        levelView.setText(" LV" + creditBean.getLev() + " ");
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 解析title与level
     *
     * @return 是否需要显示
     */
    public static boolean resolveTitle(CreditBean bean) {
        // A null bean means there is nothing to show. The new instance made here is never returned
        // to the caller.
        if (bean == null) {
            bean = new CreditBean();
            return false;
        }
        // Rejects the bean if both titles are empty, if the level is empty or "0", or if title_1
        // is "-". The "-" check applies even when title_2 is set.
        if ((TextUtils.isEmpty(bean.getTitle_1()) && TextUtils.isEmpty(bean.getTitle_2()))
                || TextUtils.isEmpty(bean.getLev())
                || "0".equals(bean.getLev())
                || "-".equals(bean.getTitle_1())) {
            return false;
        }
        // Title_2 wins whenever it is non-empty. For example, title_1 "A" with an empty title_2
        // and level "3" gives a real title of "A" and returns true.
        if (!TextUtils.isEmpty(bean.getTitle_2())) {
            bean.setRealTitle(bean.getTitle_2());
        } else {
            bean.setRealTitle(bean.getTitle_1());
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The avatar reports onAvatarClick. The comment and shopping buttons map to tab indexes 0
        // and 1.
        switch (view.getId()) {
            case R.id.user_circle_img://点击头像
                listener.onAvatarClick();
                break;

            case R.id.comment_btn://点击评论
                listener.onTabClick(0);
                break;

            case R.id.shopping_btn://点击商城
                listener.onTabClick(1);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    public int getmAlpha() {
        return alpha;
    }

    /** The opacity (0-255) of the coloured layer over the head; the pager hides it when folded. */
    public void setTopAlpha(int alpha) {
        this.alpha = alpha;
        // Converts the 0–255 value to View alpha: 255 gives 1.0 (opaque) and 128 gives about 0.5.
        backColorView.setAlpha(alpha / 255f);
    }

    public void setNickNamePadding(boolean paddingTop) {
        if (paddingTop) {
            nickNameView.setPadding(0, 0, 0, 0);
        } else {
            // Passing true clears the top padding. Passing false applies the dimension read in
            // initViews.
            nickNameView.setPadding(0, nickNamePadding, 0, 0);
        }

    }

    /**
     * Receives the header's clicks. It must be supplied through setParams.
     */
    public interface Listener {
        void onAvatarClick();

        void onTabClick(int index);
    }
}
