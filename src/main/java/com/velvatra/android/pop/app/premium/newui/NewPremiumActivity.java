/*
 * Shows the premium screen as a plain text view with the premium title. start attaches where the
 * screen was opened from as intent extras.
 */
package com.velvatra.android.pop.app.premium.newui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;

/**
 * The premium screen; entrance and route tell where it was opened from.
 */
public class NewPremiumActivity extends Activity {

    /**
     * Extras go under the keys "entrance", "entrance_tag" and "route".
     */
    public static void start(Activity activity, int entrance, String entranceTag, String route) {
        activity.startActivity(new Intent(activity, NewPremiumActivity.class)
                .putExtra("entrance", entrance)
                .putExtra("entrance_tag", entranceTag)
                .putExtra("route", route));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.premium_title);
        // The whole content is a single TextView built in code, not a layout resource.
        TextView text = new TextView(this);
        text.setText(R.string.premium_features);
        setContentView(text);
    }
}
