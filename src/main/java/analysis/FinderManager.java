/*
 * Keeps one search field per process and lays it over the top of an activity's content view,
 * calling the registered callback's onRefresh after each edit of its text. show adds the field
 * unless one is still attached, hide detaches it, and release also drops the reference. The
 * instance and its single callback are shared by every caller, so registering again replaces the
 * earlier callback.
 */
package analysis;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.file.explorer.es.manager.cleaner.R;

/**
 * The finder: a search field laid over the top of the page. Each change of its text is a refresh,
 * which the registered page is told of.
 */
public class FinderManager {

    public interface Callback {
        void onRefresh();
    }

    private static FinderManager instance;

    private Callback callback;
    private EditText finderView;

    public static synchronized FinderManager getInstance() {
        if (instance == null) {
            instance = new FinderManager();
        }
        return instance;
    }

    public void register(Callback callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        // Showing means the field exists and is still attached; after hide it has no parent, so
        // the next show builds a fresh field.
        return finderView != null && finderView.getParent() != null;
    }

    public void show(Activity activity) {
        if (isShowing()) {
            return;
        }
        finderView = new EditText(activity);
        finderView.setId(R.id.finder_input);
        finderView.setHint(R.string.finder_hint);
        finderView.setSingleLine(true);
        finderView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No text is passed, so onRefresh learns only that a change happened, including
                // changes made from code.
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        });
        // android.R.id.content is the activity's root frame, so FrameLayout params with
        // Gravity.TOP pin the field over the top of the page.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(finderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void hide() {
        if (isShowing()) {
            ((ViewGroup) finderView.getParent()).removeView(finderView);
        }
    }

    public void release() {
        hide();
        finderView = null;
    }
}
