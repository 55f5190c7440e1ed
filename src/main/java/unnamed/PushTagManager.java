/*
 * Removes duplicate tags, stores them locally through TagStorage, and sends them to the push SDK's
 * PushManager. getCurrentTags reads back what was last stored.
 */
package unnamed;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Sets the device's push tags with the push service and keeps them in {@link TagStorage}.
 */
public class PushTagManager {

    public static String[] getCurrentTags(Context context) {
        Set<String> tags = TagStorage.getTags(context);
        return tags.toArray(new String[tags.size()]);
    }

    public static void setTags(Context context, String[] tags) {
        if (context == null || tags == null) {
            return;
        }
        // Duplicates drop out and first-seen order is kept. For example, [a, b, a] becomes [a, b].
        Set<String> unique = new LinkedHashSet<>(Arrays.asList(tags));
        TagStorage.saveTags(context, unique);
        Tag[] pushTags = new Tag[unique.size()];
        int i = 0;
        for (String name : unique) {
            Tag tag = new Tag();
            tag.setName(name);
            pushTags[i++] = tag;
        }
        // The current time in milliseconds serves as the serial number of this tag call.
        PushManager.getInstance().setTag(context, pushTags, String.valueOf(System.currentTimeMillis()));
    }
}
