/*
 * Sets the placeholder at once, then replaces it with the decoded bitmap only if the path names an
 * existing file that decodes. The callback hears whether that happened. Decoding runs at full size
 * on the calling thread.
 */
package analysis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads local image files; anything else (no file, a web address) keeps the placeholder.
 */
public class ImageLoader {

    public interface Callback {
        void onLoaded(boolean success);
    }

    public static void loadImage(ImageView view, String url, int defaultRes) {
        loadImageWithCallback(view, url, defaultRes, null);
    }

    public static void loadImageWithCallback(ImageView view, String url, int defaultRes, Callback callback) {
        view.setImageResource(defaultRes);
        Bitmap bitmap = new File(url).isFile() ? BitmapFactory.decodeFile(url) : null;
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        if (callback != null) {
            callback.onLoaded(bitmap != null);
        }
    }
}
