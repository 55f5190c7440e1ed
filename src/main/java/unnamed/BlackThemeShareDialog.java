/*
 * Builds a share sheet anchored to the bottom of the screen from the detail_share_black layout. A
 * tap on any of its five share entries becomes an integer index passed to the caller's
 * OnShareSelectedListener. The constructor forwards the share content to ShareDialog and stores
 * the sync parameters in the ShareParamFactory singleton. createDialog, an override of the base
 * class, only builds the Dialog and wires its views. Each entry reports its index first and then
 * dismisses, so the listener runs while the sheet is still showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.weibo.sdk.WbSdk;

import java.util.ArrayList;

public class BlackThemeShareDialog extends ShareDialog {

    /**
     * The Weibo text and content type are wrapped into one WeiboShareInfo for the base class.
     * param is not passed to super; it is set on the ShareParamFactory instance, so that shared
     * instance holds it rather than this dialog.
     */
    public BlackThemeShareDialog(Context mContext,
                                 ShareHandler handler,
                                 String weixinText,
                                 String pengyouText,
                                 String weiboText,
                                 ArrayList<String> img_url,
                                 String suffix,
                                 String tenQQText,
                                 BaseShareUtil.ArticleType articleType,
                                 StatisticUtil.TagId tagId,
                                 Channel channel,
                                 String articleId,
                                 String url,
                                 SyncShareParamBean param,
                                 NewShareInfoBean newShareInfoBean,
                                 boolean isShowVideoTag,
                                 String imgurl,
                                 String sinaFeedContent,
                                 WeiboContentType weiboContentType) {
        super(mContext, handler, weixinText, pengyouText, weiboText, img_url, suffix, tenQQText, articleType,
                tagId, channel, articleId, url, newShareInfoBean, isShowVideoTag, imgurl, new WeiboShareInfo(sinaFeedContent, weiboContentType));
        ShareParamFactory.getInstance().setShareParam(param);
    }


    /**
     * Builds a new Dialog on each call and does not show it. onCancelListener may be null, but
     * listener must not be, because every share entry calls it.
     */
    @Override
    public Dialog createDialog(final Context mContext,
                               DialogInterface.OnCancelListener onCancelListener,
                               final OnShareSelectedListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.shareDialogTheme);
        // 设置点击Dialog外部任意区域关闭Dialog
        dialog.setCanceledOnTouchOutside(true);
        // The cancel listener fires only on a cancel, such as a tap outside the sheet or Back. The
        // dismiss() calls made after a selection below do not trigger it.
        if (onCancelListener != null)
            dialog.setOnCancelListener(onCancelListener);

        Window window = dialog.getWindow();
        // 去除Dialog与屏幕四周的间隔
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Zero decor padding and MATCH_PARENT width together let the sheet span the screen edge to
        // edge. WRAP_CONTENT height sizes it to its entries, and gravity BOTTOM pins it to the
        // lower edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.detail_share_black);
        window.setGravity(Gravity.BOTTOM);
        // A tap on the layout root that no share entry consumes closes the sheet without calling
        // the listener.
        View detail_share_black = window.findViewById(R.id.detail_share_black_root);

        TextView weixin_share = (TextView) window.findViewById(R.id.weixin_share);
        TextView pengyou_share = (TextView) window.findViewById(R.id.pengyou_share);
        LinearLayout weibo_share = (LinearLayout) window.findViewById(R.id.weibo_share);
        ImageView ivWeibo = (ImageView) window.findViewById(R.id.weibo_share_img);
        TextView tenqq_share = (TextView) window.findViewById(R.id.tenqq_share);
        TextView tenqz_share = (TextView) window.findViewById(R.id.tenqz_share);

        // The Weibo entry is enabled only when WbSdk reports the app as installed, and its icon
        // drops to 40% opacity otherwise. The check runs once, while the sheet is built, so
        // installing the app while the sheet is open changes nothing.
        weibo_share.setEnabled(WbSdk.isWbInstall(mContext));
        ivWeibo.setAlpha(WbSdk.isWbInstall(mContext) ? 1.0f : 0.4f);

        detail_share_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter/exit pair brackets every click handler for the instrumentation
                // library, so new work in a handler belongs between the two calls.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        weibo_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Indices are fixed per entry: 0 for weibo_share, 1 for weixin_share, 2 for
                // pengyou_share, 3 for tenqz_share and 4 for tenqq_share. The listener must use
                // the same mapping.
                listener.onShareSelected(0);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tenqz_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onShareSelected(3);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tenqq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onShareSelected(4);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        weixin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onShareSelected(1);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        pengyou_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onShareSelected(2);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }

        });
        return dialog;
    }

}
