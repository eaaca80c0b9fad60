/*
 * Converts dip to pixels and measures views.
 */
package analysis;

import android.content.Context;
import android.util.Size;
import android.view.View;

public class DensityUtil {

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dip at density 1.5 is 22.5,
        // giving 23.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The size a view takes when laid out as it is now, or measured unbounded when it has no size yet.
     */
    public static Size measure(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            return new Size(view.getWidth(), view.getHeight());
        }
        // UNSPECIFIED as the spec on both axes lets the view report its natural size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
