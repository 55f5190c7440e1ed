// Stand-in for the Matisse picker entry (the app names it PhotoPicker), which no registry serves: it opens the system picture picker.
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * from(activity)...forResult(code) opens the system picker for the chosen picture types (several
 * at once when more than one may be picked); obtainResult reads the picked pictures from the
 * result. Grid size, orientation, thumbnail scale, theme and engine only shape Matisse's own
 * screen, which the system picker replaces.
 */
public class PhotoPicker {

    /** Loads pictures into the picker's grid. */
    public interface ImageEngine {
        void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);

        void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
    }

    private final Activity activity;
    private Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    private PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public static PhotoPicker from(Activity activity) {
        return new PhotoPicker(activity);
    }

    public PhotoPicker mimeTypes(Set<MimeType> types) {
        this.mimeTypes = types;
        return this;
    }

    public PhotoPicker countable(boolean countable) {
        return this;
    }

    public PhotoPicker maxSelectable(int max) {
        this.maxSelectable = max;
        return this;
    }

    public PhotoPicker gridExpectedSize(int size) {
        return this;
    }

    public PhotoPicker orientation(int orientation) {
        return this;
    }

    public PhotoPicker thumbnailScale(float scale) {
        return this;
    }

    public PhotoPicker theme(int themeId) {
        return this;
    }

    public PhotoPicker imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType type : mimeTypes) {
                types[i++] = type.getMimeTypeName();
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked pictures, in order; empty when none. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
