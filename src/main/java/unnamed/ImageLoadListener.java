package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide's request listener in the form the app's callers implement: the target comes wrapped in
 * an {@link ImageTarget2}. Glide calls the Target forms, which hand on to these.
 */
public interface ImageLoadListener<T> extends RequestListener<T> {

    boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<T> target, boolean isFirstResource);

    boolean onResourceReady(T resource, Object model, ImageTarget2<T> target, DataSource dataSource, boolean isFirstResource);

    @Override
    default boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        return onLoadFailed(e, model, new ImageTarget2<>(target), isFirstResource);
    }

    @Override
    default boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady(resource, model, new ImageTarget2<>(target), dataSource, isFirstResource);
    }
}
