package com.dordevel.ffadsdk.Common.Util.AdClick;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.ClickModel;
import unnamed.JumpHelper;

public class FFAdJumpMgr {
    private static volatile FFAdJumpMgr instance = null;
    private String jumpUrl = null;
    private boolean isInner;

    private FFAdJumpMgr() {
        this.jumpUrl = null;
        this.isInner = true;
    }

    public static FFAdJumpMgr getInstance() {
        if (instance == null) {
            instance = new FFAdJumpMgr();
        }
        return instance;
    }

    public void jump(Context context, ClickModel clickModel) {
        // The "browser" type uses a view intent. If starting it throws, for example with no
        // handling app, the helper path is tried with the same URL.
        if ("browser".equals(clickModel.getJumpType())) {
            try {
                Uri uri = Uri.parse(clickModel.getJumpUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                FFAdLogger.e("ffadsdk inner jump" + e.getMessage());
                jump(context, clickModel.getJumpUrl());
            }
        } else {
            jump(context, clickModel.getJumpUrl());
        }
    }

    /**
     * Does nothing for a null context or an empty URL. checKJumpByUrl runs only after those checks
     * because it may open a game itself, and its false result stops the normal open.
     */
    public void jump(Context context, String jumpUrl) {
        this.jumpUrl = jumpUrl;
        if (context != null && !TextUtils.isEmpty(this.jumpUrl) && this.checKJumpByUrl(this.jumpUrl, context)) {
            try {
                JumpHelper.open(context, jumpUrl);
            } catch (Exception e) {
                FFAdLogger.w("ffadsdk inner jump" + "context == " + context + "jumpUrl == " + jumpUrl);
            }
        }
    }

    private boolean checKJumpByUrl(String jumpUrl, Context context) {
        int i = jumpUrl.indexOf("#game://");
        FFAdLogger.d("index" + i);

        if (i != -1) {
            String h5url = jumpUrl.substring(0, i);
            String gameUrl = jumpUrl.substring(i + "#game://".length());
            FFAdLogger.d("gameUrl" + gameUrl);
            FFAdLogger.d("h5url" + h5url);
            String[] gameUrlArray = gameUrl.split("/");
            if (gameUrlArray.length > 2) {
                try {
                    String appId = gameUrlArray[0];
                    String adId = gameUrlArray[1];
                    FFAdLogger.d("appId" + appId);
                    FFAdLogger.d("adId" + adId);
                    FFAdLogger.d("screenOrientation" + gameUrlArray[2]);
                    int screenOrientation;
                    if (gameUrlArray[2].equals("2")) {
                        screenOrientation = 0;
                    } else {
                        if (gameUrlArray[2].equals("1")) {
                            screenOrientation = 1;
                        } else {
                            screenOrientation = 0;
                        }
                    }

                    JumpHelper.openGame(context, appId, adId, h5url, screenOrientation);
                    return false;
                } catch (Exception e) {
                    FFAdLogger.e(e.getMessage());
                    return true;
                }
            }
        }
        return true;
    }
}
