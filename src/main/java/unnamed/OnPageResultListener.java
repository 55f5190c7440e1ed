package unnamed;

/**
 * Told the file of the picture picked for the avatar (by {@link AvatarImagePicker}); null when no
 * picture came back.
 */
public interface OnPageResultListener extends AvatarImagePicker.AvatarPickListener {
    void onPageResult(String imagePath);

    @Override
    default void onImagePicked(String filePath) {
        onPageResult(filePath);
    }

    @Override
    default void onPickFailed() {
        onPageResult(null);
    }
}
