/*
 * Turns bracketed tags such as "[smile]" in a Spannable into EmojiImageSpan images of a given
 * square size, editing the text in place. For each tag it looks up an image file through
 * EmojiUtil.getPathByCode, decodes it, and attaches a span over the tag's characters. Tags with no
 * known image stay as plain text. Bitmaps are cached only for the length of one call, so a tag
 * repeated in the same text is decoded once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanParser {
    /**
     * Shared static map from tag text to bitmap; it is emptied at the end of every
     * replaceEmojiTags call.
     */
    private static HashMap<String, Bitmap> cache = new HashMap<>();

    public static Spannable replaceEmojiTags(Spannable text, int size) {

        int length = TextUtils.isEmpty(text) ? 0 : text.length();
        // Maps the start of each existing emoji span to its end, so running the parser twice on
        // the same text does not stack a second span on a tag.
        HashMap<Integer, Integer> spanMap = new HashMap<>();
        EmojiImageSpan[] spans = text.getSpans(0, length, EmojiImageSpan.class);
        for (int i=0; i< spans.length; i++) {
            spanMap.put(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i]));
        }
        // The reluctant quantifier makes "[a][b]" match as two tags, not one spanning both; "[]"
        // also matches.
        Pattern pattern = Pattern.compile("\\[(.*?)]");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // A match is skipped only when an existing span has exactly the same start and end; a
            // span over a different range does not block it.
            Integer end = spanMap.get(matcher.start());
            if(end != null && end == matcher.end()) {
                continue;
            }
            String group = matcher.group();
            if (TextUtils.isEmpty(group)) {
                continue;
            }
            Bitmap cover = getCache(group);
            if(cover == null) {
                // The tag, brackets included, is the lookup code. An unknown code gives an empty
                // path, decodeBitmap then returns null, and the tag is left unreplaced and
                // uncached.
                cover = EmojiUtil.decodeBitmap(EmojiUtil.getPathByCode(group));
                if(cover == null) {
                    continue;
                }
                putCache(group, cover);
            }
            // Each span gets its own drawable because bounds are set per drawable; the decoded
            // bitmap itself is shared.
            Drawable emoji = new BitmapDrawable(cover);
            emoji.setBounds(0, 0, size, size);
            text.setSpan(new EmojiImageSpan(emoji), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        clearCache();
        return text;
    }


    private static void putCache(String key, Bitmap cover) {
        cache.put(key, cover);
    }

    private static Bitmap getCache(String key) {
        return cache.get(key);
    }

    private static void clearCache() {
        cache.clear();
    }



}
