package unnamed;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * The image loader's default crop: scales the image to fill the view and cuts off what is over.
 */
public class CenterCropTransformation extends CenterCrop {
}
