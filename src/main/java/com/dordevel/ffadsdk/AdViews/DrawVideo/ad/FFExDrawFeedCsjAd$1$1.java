package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.extra.FFExDrawVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a TTDrawFeedAd as an FFExDrawVideoAd; every method forwards to val$ttAd.
 */
class FFExDrawFeedCsjAd$1$1 extends FFExDrawVideoAd {
   final FFExDrawFeedCsjAd$1 this$1;
   final TTDrawFeedAd val$ttAd;

   FFExDrawFeedCsjAd$1$1(FFExDrawFeedCsjAd$1 outer, TTDrawFeedAd ttAd) {
      this.this$1 = outer;
      this.val$ttAd = ttAd;
   }

   public void setCanInterruptVideoPlay(boolean canInterrupt) {
      this.val$ttAd.setCanInterruptVideoPlay(canInterrupt);
   }

   public void setPauseIcon(Bitmap bitmap, int size) {
      this.val$ttAd.setPauseIcon(bitmap, size);
   }

   public void setDrawVideoListener(final FFDrawVideoAd.FFDrawVideoListener listener) {
      this.val$ttAd.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
         public void onClickRetry() {
            listener.onClickRetry();
         }

         public void onClick() {
            listener.onClick();
         }
      });
   }

   public void registerViewForInteraction(ViewGroup group, List<View> clickViews, List<View> creativeViews, final FFDrawVideoAd.FFAdInteractionListener listener) {
      TTNativeAd.AdInteractionListener interactionListener = new TTNativeAd.AdInteractionListener() {
         public void onAdClicked(View view, TTNativeAd ad) {
            // The click is recorded before the caller's listener runs, so a throwing listener
            // cannot skip it. Its exceptions are swallowed.
            FFExDrawFeedCsjAd$1$1.this.this$1.this$0.adClick();

            try {
               listener.onAdClicked(view, FFExDrawFeedCsjAd$1$1.this.this$1.this$0.videoAd);
            } catch (Exception e) {
            }

         }

         public void onAdCreativeClick(View view, TTNativeAd ad) {
            // Same order as onAdClicked: record first, then the caller's callback, whose
            // exceptions are swallowed.
            FFExDrawFeedCsjAd$1$1.this.this$1.this$0.adClick();

            try {
               listener.onAdCreativeClick(view, FFExDrawFeedCsjAd$1$1.this.this$1.this$0.videoAd);
            } catch (Exception e) {
            }

         }

         public void onAdShow(TTNativeAd ad) {
            // Exposure is recorded before the caller's onAdShow runs.
            FFExDrawFeedCsjAd$1$1.this.this$1.this$0.adExposure();

            try {
               listener.onAdShow(FFExDrawFeedCsjAd$1$1.this.this$1.this$0.videoAd);
            } catch (Exception e) {
            }

         }
      };
      ArrayList views = new ArrayList();
      // the download view is created while building the ad view
      if (this.this$1.this$0.download == null) {
         // The returned view is discarded; the call is made only so that download gets set.
         this.getAdView();
      }

      views.add(this.this$1.this$0.download);
      // The one download view is registered both as the click view and as the creative view.
      this.val$ttAd.registerViewForInteraction(group, views, views, interactionListener);
   }

   public View getAdView() {
      return this.this$1.this$0.getVideoView(this.this$1.this$0.context, this.val$ttAd);
   }
}
