/*
 * Hosts one BaseView page at a time in a FrameLayout and chooses it from the URL's kind, which is
 * "file" for absolute paths and the URI scheme otherwise. A page of the same kind is reused and
 * simply reopened. A different kind tears down the old page and attaches the new one. The
 * activity's lifecycle calls are forwarded to the current page, and the resumed flag lets a page
 * swapped in mid-session receive onResume. Fragments shown with showFragment sit over the page and
 * get the first chance at Back. A static instance gives other classes access to the live activity.
 */
package com.velvatra.android.pop.view;

import android.arch.lifecycle.Observer;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.ui.topclassify.ClassifyFolder;
import com.velvatra.android.util.TypedMap;
import com.velvatra.android.view.AnalysisView;
import com.velvatra.android.view.AppCategoryView;
import com.velvatra.android.view.BaseView;
import com.velvatra.android.view.FileSendPage;
import com.velvatra.android.view.FinderPage;
import com.velvatra.android.view.LogPage;
import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FilePath;

import java.io.File;
import java.util.List;

import analysis.AnalysisDirBaseFragment;
import analysis.DefaultPageHost;

/**
 * The launcher: shows the page for the path in its intent's data, one page at a time.
 */
public class FileExplorerActivity extends AppCompatActivity implements BaseView.PageCallback {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so a newer
     * activity's reference survives the older one's destruction.
     */
    private static FileExplorerActivity instance;

    /**
     * One host shared by every page this activity creates.
     */
    private final DefaultPageHost pageHost = new DefaultPageHost(true);
    private FrameLayout container;
    private BaseView currentView;
    /**
     * Kind of currentView, compared on each open to decide whether to reuse the page.
     */
    private String currentKind;
    /**
     * True between onResume and onPause, so a page switched in while visible is resumed at once.
     */
    private boolean resumed;

    /**
     * Told of the files the current page has selected.
     */
    public final Observer<List<FileInfo>> selectionObserver = new Observer<List<FileInfo>>() {
        @Override
        public void onChanged(List<FileInfo> files) {
            // The quantity string picks its plural form from the count; for 3 files both the form
            // and the number come from 3.
            setTitle(getResources().getQuantityString(R.plurals.selected_count, files.size(), files.size()));
        }
    };

    /**
     * Returns null before the first onCreate and after the activity is destroyed.
     */
    public static FileExplorerActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        container = new FrameLayout(this);
        container.setId(R.id.page_container);
        setContentView(container);
        Intent intent = getIntent();
        String url = intent.getDataString();
        // Without intent data, the activity opens the external storage root.
        if (url == null) {
            url = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        TypedMap extras = null;
        Bundle bundle = intent.getExtras();
        // Copies every intent extra into a TypedMap; extras stays null when the intent had none.
        if (bundle != null) {
            extras = new TypedMap();
            for (String key : bundle.keySet()) {
                extras.put(key, bundle.get(key));
            }
        }
        openPage(url, extras);
    }

    /**
     * The page that shows a path: the current page when it is of the path's kind, else a new one.
     */
    private BaseView pageFor(String url) {
        String kind = url.startsWith("/") ? "file" : Uri.parse(url).getScheme();
        // The first call finds currentKind null, so it always builds a page.
        BaseView page = kind.equals(currentKind) ? currentView : null;
        if (page == null) {
            if ("finder".equals(kind)) {
                page = new FinderPage(this, pageHost, this);
            } else if ("app".equals(kind)) {
                page = new AppCategoryView(this, pageHost, this);
            } else if ("log".equals(kind)) {
                page = new LogPage(this, pageHost, this);
            } else if ("analysis".equals(kind)) {
                page = new AnalysisView(this, pageHost, this);
            } else if ("filesend".equals(kind)) {
                page = new FileSendPage(this, pageHost, this);
            } else {
                // "file" and any other kind not listed get a plain BaseView.
                page = new BaseView(this, pageHost, this);
            }
            // Updated only when a new page is built; a reused page already has this kind.
            currentKind = kind;
        }
        return page;
    }

    public void openPage(String url, TypedMap extras) {
        BaseView page = pageFor(url);
        // Paths that ClassifyFolder recognizes (typeOf above 0) open as a classify folder, and all
        // others as a FilePath.
        FileInfo file = ClassifyFolder.typeOf(url) > 0 ? new ClassifyFolder(url) : new FilePath(url);
        // On a switch, currentView is replaced before the old page is paused, detached and
        // destroyed. The new view is attached before open is called, and onResume is called here
        // only if the activity is resumed, since otherwise the activity's own onResume will call
        // it.
        if (page != currentView) {
            BaseView old = currentView;
            currentView = page;
            if (old != null) {
                old.onPause();
                old.onDetach();
                old.onDestroy();
            }
            container.removeAllViews();
            container.addView(page.getContentView());
            page.open(file, extras);
            if (resumed) {
                page.onResume();
            }
        } else {
            // A reused page is reopened with the new file and gets no lifecycle calls.
            page.open(file, extras);
        }
    }

    @Override
    public void onPageOpened(BaseView page) {
        resetToolbar();
    }

    public BaseView getCurrentView() {
        return currentView;
    }

    public void openFolder(String path) {
        openPage(path, null);
    }

    public void openFile(String name, String path) {
        // Encoding the name keeps spaces and other characters from breaking extension parsing: "My
        // Photo.JPG" gives "JPG", lowercased to "jpg", which maps to "image/jpeg".
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(name));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        // The authority must match a FileProvider declared for this package, and the path must
        // fall under its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".files", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Lets the viewing app read the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
        }
    }

    public void enterSelectionMode() {
        // Only switches the page into selection mode; later calls while it is already selecting do
        // nothing.
        if (currentView != null && !currentView.isSelectionMode()) {
            currentView.setSelectionMode(true);
        }
    }

    /**
     * Leaves selection mode and titles the window with the current page's path.
     */
    public void resetToolbar() {
        if (currentView != null) {
            if (currentView.isSelectionMode()) {
                currentView.setSelectionMode(false);
            }
            // Titles the window with the page's URL, replacing any selection count.
            setTitle(currentView.getUrl());
        }
    }

    /**
     * Shows a fragment over the current page; Back goes to it first.
     */
    public void showFragment(Fragment fragment) {
        // Added to android.R.id.content above the page container and not put on the back stack;
        // onBackPressed removes only an AnalysisDirBaseFragment.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Finds the fragment most recently added to the content container, if there is one.
        Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (top instanceof AnalysisDirBaseFragment) {
            // The fragment handles Back first; it is removed only when it returns false.
            if (!((AnalysisDirBaseFragment) top).onBackPressed()) {
                getSupportFragmentManager().beginTransaction().remove(top).commit();
            }
        } else if (currentView != null && currentView.isSelectionMode()) {
            // In selection mode, Back leaves selection without navigating.
            resetToolbar();
        } else if (currentView == null || currentView.navigateUp() == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super so that pages switched in from now on are resumed immediately.
        resumed = true;
        if (currentView != null) {
            currentView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (currentView != null) {
            currentView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentView != null) {
            currentView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentView != null) {
            // onFinish runs only when the activity is finishing, not when it is destroyed for
            // recreation.
            if (isFinishing()) {
                currentView.onFinish();
            }
            currentView.onDestroy();
        }
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (currentView != null) {
            // Passes configuration changes to the page, which must adapt itself in place.
            currentView.onConfigurationChanged(newConfig);
        }
    }
}
