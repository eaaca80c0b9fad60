/*
 * Hosts the finder layout and ties it to the FinderManager singleton: the page registers itself as
 * its callback when views are built, and a floating button toggles the finder between shown and
 * hidden.
 */
package com.velvatra.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.file.explorer.es.manager.cleaner.R;

import analysis.FinderManager;
import analysis.PageHost;

/**
 * This page is for finder category info
 */
public class FinderPage extends BaseView implements FinderManager.Callback {

    private ImageView floatingButton;

    public FinderPage(Activity activity, PageHost pageHost, BaseView.PageCallback callback) {
        super(activity, pageHost, callback);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    protected void initViews() {
        super.initViews();

        FinderManager.getInstance().register(this);

        floatingButton = (ImageView) findView(R.id.finder_floating_button);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button checks isShowing on each tap, so one tap shows the finder for the
                // activity and the next tap hides it.
                if (!FinderManager.getInstance().isShowing()) {
                    FinderManager.getInstance().show(getActivity());
                } else {
                    FinderManager.getInstance().hide();
                }
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        FinderManager.getInstance().release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // A refresh only re-enables swipe; it reloads nothing itself.
        setSwipeEnabled(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.finder_gridview_wrapper_layout;
    }
}
