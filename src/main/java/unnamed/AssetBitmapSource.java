/*
 * Decodes one asset file into a bitmap at construction and keeps it together with the context's
 * resources, which BitmapDrawableWrapper needs as a pair.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * A bitmap read from a file in the app's assets, for BitmapDrawableWrapper.
 */
public class AssetBitmapSource {

    final Resources resources;
    final Bitmap bitmap;

    public AssetBitmapSource(Context context, String asset) {
        this.resources = context.getResources();
        // try-with-resources closes the asset stream once decoding ends. A read failure becomes an
        // UncheckedIOException, and data BitmapFactory cannot decode leaves bitmap null.
        try (InputStream in = context.getAssets().open(asset)) {
            this.bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
