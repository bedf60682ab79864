/*
 * Wraps an AssetBitmapSource's bitmap as a drawable.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable of an AssetBitmapSource's bitmap, shown on the record button while recording.
 */
public class BitmapDrawableWrapper extends BitmapDrawable {

    public BitmapDrawableWrapper(AssetBitmapSource source) {
        // Passing the source's resources lets the drawable take its density from the device
        // display.
        super(source.resources, source.bitmap);
    }
}
