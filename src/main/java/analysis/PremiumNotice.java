/*
 * Shows the premium_already string as a toast.
 */
package analysis;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.ui.view.ToastUtil;

public class PremiumNotice {

    public static void show() {
        ToastUtil.show(R.string.premium_already);
    }
}
