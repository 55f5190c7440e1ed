/*
 * Builds a SpannableString in which each given phrase is colored and opens its URL as a web page
 * when tapped. Spans are placed by searching the text, so each SpanInfo styles only the first
 * occurrence of its phrase.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.Extension;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本工具类
 */

public class SpannableUtil {
    //根据文本/spaninfo数组，构造出一个富文本
    public static SpannableString buildSpannable(final Context context, String text, List<SpanInfo> spanInfos) {
        // A null context or empty text gives an empty string; a null or empty list gives the plain
        // text without spans.
        if (context == null || TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        if (spanInfos == null || spanInfos.isEmpty()) {
            return new SpannableString(text);
        }
        SpannableString spannableString = new SpannableString(text);
        for (final SpanInfo info : spanInfos) {
            String spanText = info.getText();
            if (TextUtils.isEmpty(spanText)) {
                continue;
            }
            // Phrases absent from the text are skipped. For "Read the terms here" and "terms",
            // from is 9 and to is 14.
            if (text.indexOf(spanText) < 0) {
                continue;
            }
            final int from = text.indexOf(spanText);
            final int to = from + spanText.length();

            // Both spans are inclusive at each end, so text inserted later at either edge takes on
            // the color and the link.
            spannableString.setSpan(new ForegroundColorSpan(info.color), from, to, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //设置一个spanclick，点击后跳转到指定链接
            spannableString.setSpan(new ClickableSpan() {
                // Skipping super keeps the default link color off, so the ForegroundColorSpan
                // color shows.
                @Override
                public void updateDrawState(TextPaint ds) {
                    // 去掉超链接的下划线和阴影
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }

                @Override
                public void onClick(@NonNull View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    Extension extension = new Extension();
                    extension.setUrl(info.getUrl());
                    // The link is always opened with type web, whatever the URL.
                    extension.setType("web");
                    LinkRouter.openExtension(context, extension);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, from, to, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static SpanInfo createSpanInfo(String text, String url,int color) {
        SpannableUtil.SpanInfo spanInfo = new SpannableUtil.SpanInfo();
        spanInfo.setText(text);
        spanInfo.setUrl(url);
        spanInfo.setColor(color);
        return spanInfo;
    }

    //存一个列表项的信息，包括字符串，对应的链接及颜色
    public static class SpanInfo {
        private String text;
        private String url;
        /**
         * Has no getter; buildSpannable reads the field directly, and it stays 0 when never set.
         */
        private int color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
