/*
 * Launches the explorer activity from system properties, with no fixed expectations beyond a
 * non-null current view. The URL comes from the page property and each "k=v" extra is added as a
 * string extra. The main looper is drained before reading the window. The visible tree is printed
 * depth-first, one line per non-empty TextView, and the decor view is rendered into a bitmap under
 * native graphics and saved.
 */
package com.velvatra.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvatra.android.pop.view.FileExplorerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher for -Dpage=PAGE (default finder://) with extras -Dextras=k=v,k=v, prints the
 * texts on the screen and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse(System.getProperty("page", "finder://")));
        // The empty default splits to a single "" with no '=', so it is skipped. Splitting happens
        // at the first '=', so "k=a=b" gives key "k" and value "a=b".
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        // Draining the main looper first runs posted work, so the printed texts and the image show
        // the settled screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("title: " + activity.getTitle());
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured root still gets a
        // 1x1 canvas.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory. The target directory must already exist,
        // or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(activity.getCurrentView());
    }

    private static void printTexts(View view) {
        // Any view that is not VISIBLE, whether INVISIBLE or GONE, skips its whole subtree, so
        // hidden children are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
