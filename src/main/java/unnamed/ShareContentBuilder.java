/*
 * Turns a platform id into a ShareHost, and rewrites a ShareInfo2 in place for that platform
 * before it is sent. share dispatches on the id to one of three prepare methods: Sina, the two
 * Tencent targets, or the WeChat path for every other id. Each prepare method recomposes the title
 * and share text by article type and converts tags into image URLs, with a default icon URL as the
 * fallback. It sets the description to the first image URL and the URL to the thumb URL with
 * device and user parameters appended. Comment texts are trimmed to fixed character budgets.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.share.BaseShareUtil.ArticleType;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * 根据不同的平台类型构建不同的分享内容。
 */
public class ShareContentBuilder {

    /**
     * 分享平台
     * @param cls
     *         平台id
     * @return {@link ShareHost}
     */
    public ShareHost createPlatform(String cls, Activity activity) {
        // Each of the seven known ids yields a new target bound to the activity. Any other id,
        // null included, falls through to null, which ShareManager then treats as having no
        // platform.
        if ("sina".equals(cls)) {
            return new WeiboShareTarget(activity);
        } else if ("tenqq".equals(cls)) {
            return new QqShareHandler(activity);
        } else if ("tenqz".equals(cls)) {
            return new QZoneShareHandler(activity);
        } else if ("wxcircle".equals(cls)) {
            return new WeChatCircleShare(activity);
        } else if ("wxchat".equals(cls)) {
            return new WeChatShare(activity);
        } else if ("wxprogram".equals(cls)) {
            return new WeChatMiniProgramShare(activity);
        } else if ("wework".equals(cls)) {
            return new WeWorkShare(activity);
        }
        return null;
    }

    /**
     * 根据平台不同分享不同的内容
     *
     * @param cls
     *         平台类型
     * @param shareInfo
     *         分享实体参数 {@link ShareInfo2}
     */
    void share(String cls, ShareInfo2 shareInfo) {
        // A null info is ignored silently, so the caller gets no sign that nothing was prepared.
        if (shareInfo == null) {
            return;
        }

        // Runs before the prepare methods rewrite the share text, so the custom title keeps the
        // text as the caller passed it.
        shareInfo.setCustomTitle(shareInfo.getShareText());
        // Both Tencent ids share one path. Every id not matched here, including wxchat, wxcircle,
        // wxprogram and wework, takes the WeChat path.
        if ("sina".equals(cls)) {
            prepareSinaContent(shareInfo);
        } else if ("tenqq".equals(cls) || "tenqz".equals(cls)) {
            prepareQzoneContent(shareInfo);
        } else {
            prepareWechatContent(cls, shareInfo);
        }
    }


    /**
     * Sina gets a single composed line: whatever text this method builds is stored as the title,
     * while the stored share text is left as passed in.
     */
    private void prepareSinaContent(ShareInfo2 shareInfo) {
        ArticleType articleType = shareInfo.getArticleType();
        String title = shareInfo.getTitle();
        String shareText = shareInfo.getShareText();
        if (ArticleType.vote.equals(articleType)) {
            // For a vote, the text is followed by a space and the title; e.g. "Vote now" and "Best
            // film" give "Vote now Best film".
            shareText = shareText + ' ' + title;
        } else if (ArticleType.splash.equals(articleType)) {
            shareText = String.format(AppContextHolder.getString(R.string.splash_share_text), shareText);
        } else if (ArticleType.comment.equals(articleType)) {

            // The arguments are thumb URL, share text and title, so the title is the part
            // shortened to fit beside the other two.
            String commentText = buildCommentText(shareInfo.getThumbUrl(),
                    shareInfo.getShareText(), shareInfo.getTitle());
            shareText = String.format(AppContextHolder.getString(R.string.share_comment_text_tx), commentText, shareInfo.getShareText());
        }

        shareInfo.setTitle(shareText);

        ArrayList<String> tags = shareInfo.getTags();
        ArrayList<String> imageUrls = new ArrayList<>();

        // Empty tags are skipped; every other tag is reduced to a URL by DeviceUtils.extractUrl.
        if (tags != null && !tags.isEmpty()) {
            for (String t : tags) {
                if (!TextUtils.isEmpty(t)) {
                    String url = DeviceUtils.extractUrl(t);
                    imageUrls.add(url);
                }
            }
        }

        // Also reached when every tag was empty, so the list always has a first entry for the
        // description below.
        if (imageUrls.isEmpty()) {
            imageUrls.add("https://img.news.example/a/2014/0611/defaultNewIcon.png");
        }

        shareInfo.setImageUrls(imageUrls);
        shareInfo.setDescription(imageUrls.get(0));
        // An empty thumb URL yields an empty URL, because appendShareParams returns "" for it.
        String url = appendShareParams(shareInfo.getThumbUrl());
        shareInfo.setUrl(url);
    }


    /**
     * Unlike the Sina path, the title and share text are stored separately, and the share text may
     * be rewritten as well.
     */
    private void prepareQzoneContent(ShareInfo2 shareInfo) {
        ArticleType articleType = shareInfo.getArticleType();
        String title = shareInfo.getTitle();
        String shareText = shareInfo.getShareText();
        String thumbUrl = shareInfo.getThumbUrl();

        // A vote swaps the two: the title becomes the old share text, and the share text becomes
        // the old title.
        if (ArticleType.vote.equals(articleType)) {
            title = shareInfo.getShareText();
            shareText = shareInfo.getTitle();
        } else if (ArticleType.splash.equals(articleType)) {
            title = AppContextHolder.getString(R.string.splash_share_title);
            shareText = title;
            String temp = shareInfo.getShareText();

            if (TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = "https://api.news.example";
            }

            title = temp;
        } else if (ArticleType.comment.equals(articleType)) {

            // Computed on the uncut title and on the thumb URL before parameters are appended, so
            // the budget does not count the aman and gud parameters.
            int maxLength = calcCommentLength(title, thumbUrl);

            //评论内容标题最多40字
            if (title.length() > 40) {
                title = title.substring(0, 40);
            }

            // Five more characters are reserved. E.g. a budget of 46 leaves 41, so a 60-character
            // share text keeps its first 41. With a budget of 5 or less, the formatting is skipped
            // and the title is only cut to 40 characters.
            if (maxLength > 5) {
                maxLength -= 5;

                if (maxLength < shareText.length()) {
                    shareText = shareText.substring(0, maxLength);
                }

                title = String.format(AppContextHolder.getString(R.string.share_comment_text_qqspaceandx),
                        title, shareText, thumbUrl);
            }
        } else {
            // Any type not matched above, null included, takes this branch. Only other keeps the
            // share text unchanged; every remaining type wraps it in the default share-title
            // format.
            if (ArticleType.other.equals(articleType)) {
                if (TextUtils.isEmpty(title)) {
                    title = AppContextHolder.getString(R.string.share_content_default);;
                }
            } else {
                shareText = String.format(AppContextHolder.getString(R.string.share_title_default),
                        shareInfo.getShareText());

                if (TextUtils.isEmpty(title)) {
                    title = AppContextHolder.getString(R.string.share_content_default);;
                }
            }
        }

        shareInfo.setTitle(title);
        shareInfo.setShareText(shareText);
        thumbUrl = appendShareParams(thumbUrl);
        shareInfo.setUrl(thumbUrl);

        // When tags exist but all are empty, the image list is set empty and the description keeps
        // its earlier value.
        ArrayList<String> tags = shareInfo.getTags();
        if (tags != null && !tags.isEmpty()) {
            ArrayList<String> imageUrls = new ArrayList<>();

            for (String t : tags) {
                if (!TextUtils.isEmpty(t)) {
                    String url = DeviceUtils.extractUrl(t);
                    imageUrls.add(url);
                }
            }

            shareInfo.setImageUrls(imageUrls);

            if (!imageUrls.isEmpty()) {
                shareInfo.setDescription(imageUrls.get(0));
            }
        } else {
            // The default icon is appended to the tag list itself, or to a new list when there was
            // none, and that list becomes the image list.
            if (tags == null) {
                tags = new ArrayList<>();
            }

            tags.add("https://img.news.example/a/2014/0611/defaultNewIcon.png");
            shareInfo.setImageUrls(tags);

            shareInfo.setDescription("https://img.news.example/a/2014/0611/defaultNewIcon.png");
        }
    }


    /**
     * Same shape as the Tencent path but with its own per-type text rules. Types not listed, and a
     * null type, keep the title and share text unchanged.
     */
    private void prepareWechatContent(String cls, ShareInfo2 shareInfo) {
        ArticleType articleType = shareInfo.getArticleType();
        String title = shareInfo.getTitle();
        String shareText = shareInfo.getShareText();
        String thumbUrl = shareInfo.getThumbUrl();

        // Web wraps the share text in the default share-title format. Other, video and topic only
        // fill an empty title with the default content string.
        if (ArticleType.web.equals(articleType)) {
            shareText = String.format(AppContextHolder.getString(R.string.share_title_default),
                    shareInfo.getShareText());

            if (TextUtils.isEmpty(title)) {
                title = AppContextHolder.getString(R.string.share_content_default);;
            }
        } else if (ArticleType.other.equals(articleType)) {

            if (TextUtils.isEmpty(title)) {
                title = AppContextHolder.getString(R.string.share_content_default);;
            }
        } else if (ArticleType.video.equals(articleType)) {

            if (TextUtils.isEmpty(title)) {
                title = AppContextHolder.getString(R.string.share_content_default);;
            }
        } else if (ArticleType.topic.equals(articleType)) {
            shareText = shareInfo.getShareText();

            if (TextUtils.isEmpty(title)) {
                title = AppContextHolder.getString(R.string.share_content_default);;
            }
        } else if (ArticleType.splash.equals(articleType)) {
            title = AppContextHolder.getString(R.string.splash_share_title);
            shareText = title;
            String temp = shareInfo.getShareText();

            if (TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = "https://api.news.example";
            }

            title = temp;
        } else if (ArticleType.comment.equals(articleType)) {
            title = DeviceUtils.ellipsize(title, 40);
            shareText = String.format(AppContextHolder.getString(R.string.comments_content),
                    title);
            title = String.format(AppContextHolder.getString(R.string.comments_news),
                    shareInfo.getShareText());
        } else if (ArticleType.vote.equals(articleType)) {
            shareText = String.format(AppContextHolder.getString(R.string.share_title_default),
                    shareInfo.getTitle());

            title = shareInfo.getShareText();

            if (TextUtils.isEmpty(title)) {
                title = AppContextHolder.getString(R.string.share_content_default);;
            }

            // Clearing the tags makes the image step below take its default branch, so a vote
            // share always carries just the default icon.
            ArrayList<String> tags = shareInfo.getTags();
            if (tags != null && !tags.isEmpty()) {
                tags.clear();
            }
        }

        shareInfo.setTitle(title);
        shareInfo.setShareText(shareText);
        thumbUrl = appendShareParams(thumbUrl);
        shareInfo.setUrl(thumbUrl);

        ArrayList<String> tags = shareInfo.getTags();
        if (tags != null && !tags.isEmpty()) {
            ArrayList<String> imageUrls = new ArrayList<>();

            for (String t : tags) {
                if (!TextUtils.isEmpty(t)) {
                    String url = DeviceUtils.extractUrl(t);
                    imageUrls.add(url);
                }
            }

            shareInfo.setImageUrls(imageUrls);

            if (!imageUrls.isEmpty()) {
                shareInfo.setDescription(imageUrls.get(0));
            }
        } else {
            if (tags == null) {
                tags = new ArrayList<>();
            }

            tags.add("https://img.news.example/a/2014/0611/defaultNewIcon.png");
            shareInfo.setImageUrls(tags);

            shareInfo.setDescription("https://img.news.example/a/2014/0611/defaultNewIcon.png");
        }
    }

    //评论分享文字内容构建
    private static String buildCommentText(String url, String newTitle, String commentTitle) {
        // urlLength holds the length of newTitle, not of url. The budget is 121 minus both
        // lengths. E.g. a 40-character url and a 30-character newTitle leave 51; after reserving 3
        // for the ellipsis, a 60-character comment title becomes its first 48 characters plus
        // "...".
        int urlLength = newTitle.length();
        int commentTitleLength = commentTitle.length();
        int qqShareTextLength = 121;
        int freeLength = qqShareTextLength - url.length() - urlLength;
        // With fewer than 3 free characters, the title is returned uncut rather than shortened.
        if (freeLength < 3) {
            return commentTitle;
        }
        freeLength = freeLength - 3;
        if (commentTitleLength > freeLength) {
            return commentTitle.substring(0, freeLength) + "...";
        }
        return commentTitle;
    }

    /**
     * The budget is 143, minus 7 reserved, minus the link length, minus the title length capped at
     * 40. E.g. a 50-character link and a 60-character title give 136 - 50 - 40 = 46. The result
     * can be zero or negative for long links.
     */
    private int calcCommentLength(String title, String link) {
        int maxLength;

        //说说字数上限 143 个字
        int maxSaying = 143;

        //预留 7 个字
        maxSaying -= 7;

        //链接长度
        int linkLength = link.length();
        maxSaying -= linkLength;

        //评论内容标题最多40字
        int titleLength = title.length();
        if (titleLength > 40) {
            maxLength = maxSaying - 40;
        } else {
            maxLength = maxSaying - titleLength;
        }

        return maxLength;
    }

    /**
     * Empty input returns an empty string. Otherwise the device id and the stored uid are each
     * appended only when non-empty, in scrambled form. ? starts the query unless the URL already
     * has one, and & is used after that, so "a/b" becomes "a/b?aman=...&gud=...".
     */
    public String appendShareParams(String thumb) {

        if (TextUtils.isEmpty(thumb)) {
            return "";
        }
        String aman = DeviceUtil.getDeviceId(IfengNewsApp.getInstance());
        if (!TextUtils.isEmpty(aman)) {
            if (thumb.contains("?")) {
                thumb += "&aman=" + scrambleParam(aman);
            } else {
                thumb += "?aman=" + scrambleParam(aman);
            }
        }
        String gud = UserAccountPrefs.getInstance().getString("uid");

        if (!TextUtils.isEmpty(gud)) {
            if (thumb.contains("?")) {
                thumb += "&gud=" + scrambleParam(gud);
            } else {
                thumb += "?gud=" + scrambleParam(gud);
            }
        }
        return thumb;
    }

    /**
     * Inserts a random character before original characters 4, 7, 10 and so on, then reverses the
     * whole string. E.g. abcdefg becomes abcXdefYg and then gYfedXcba, with X and Y random.
     * Strings of three characters or fewer are only reversed.
     */
    private String scrambleParam(String param) {
        StringBuilder sb = new StringBuilder(param);
        int i = 3;
        while (i < sb.length()) {
            sb.insert(i, randomChar());
            i += 4;
        }
        return sb.reverse().toString();
    }

    /**
     * Picks one of the 62 digits and letters uniformly, using a new Random for each call.
     */
    private static String randomChar() {
        StringBuilder chars = new StringBuilder("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        Random random = new Random();
        int result = random.nextInt(chars.length());
        return String.valueOf(chars.charAt(result));
    }


}
