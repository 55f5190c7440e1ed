package com.dordevel.ffadsdk.AdViews.FullScreenVideo.ad;

import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickListener;

/**
 * Carries the touch-down and touch-up coordinates, so the click report sends them along with the
 * URL.
 */
class FFFullScreenBrandAd$2$1 implements FFAdClickListener {
   final FFFullScreenBrandAd$2 this$1;
   final float val$dx;
   final float val$dy;
   final float val$ux;
   final float val$up;

   FFFullScreenBrandAd$2$1(FFFullScreenBrandAd$2 outer, float downX, float downY, float upX, float upY) {
      this.this$1 = outer;
      this.val$dx = downX;
      this.val$dy = downY;
      this.val$ux = upX;
      this.val$up = upY;
   }

   @Override
   public void onClick(String url) {
      this.this$1.this$0.adClick(url, this.val$dx, this.val$dy, this.val$ux, this.val$up);
   }
}
