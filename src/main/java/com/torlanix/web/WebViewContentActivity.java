package com.torlanix.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torlanix.R;

/**
 * Shows a page of the shop's website: a toolbar over a {@link WebViewWithControlsFragment} (or the subclass named by
 * {@link #EXTRA_FRAGMENT}) that loads the address {@link #EXTRA_URL} (or the intent's http(s) data). The intent's
 * extras are the fragment's arguments. Back goes back in the page's history first; the toolbar's up arrow closes it.
 * Named by the route {@code routingWebViewContentActivity}.
 */
public class WebViewContentActivity extends AppCompatActivity {

    /** The address of the page to show. */
    public static final String EXTRA_URL = WebViewWithControlsFragment.EXTRA_URL;
    /** The class name of the {@link WebViewWithControlsFragment} subclass to show; the plain one when absent. */
    public static final String EXTRA_FRAGMENT = "com.torlanix.extra.fragment";

    private Toolbar mToolbar;

    /** The intent that shows {@code url} in {@code fragmentClass} (null for the plain web page). */
    public static Intent newIntent(Context context, String url,
                                   @Nullable Class<? extends WebViewWithControlsFragment> fragmentClass) {
        Intent intent = new Intent(context, WebViewContentActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (fragmentClass != null) {
            intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_content);
        mToolbar = findViewById(R.id.web_view_content_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Up closes the activity at once, without walking the page's history as back does.
        mToolbar.setNavigationOnClickListener(v -> finish());

        // Only on first creation; after recreation the fragment manager restores the fragment with
        // its arguments.
        if (savedInstanceState == null) {
            // A copy of every extra, EXTRA_FRAGMENT included, becomes the fragment's arguments.
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            Uri data = getIntent().getData();
            // An explicit EXTRA_URL wins. The intent's data is used only when its scheme starts
            // with http, in any case.
            if (!args.containsKey(EXTRA_URL) && data != null && data.getScheme() != null
                    && data.getScheme().toLowerCase().startsWith("http")) {
                args.putString(EXTRA_URL, data.toString());
            }
            String className = args.getString(EXTRA_FRAGMENT, WebViewWithControlsFragment.class.getName());
            // The fragment is created by class name through the fragment factory, so the class
            // must have a public no-argument constructor.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), className);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_view_content_frame, fragment)
                    .commit();
        }
    }

    /** Hides the toolbar, for pages that show their own header or must not be left by its up arrow. */
    public void hideToolbar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.web_view_content_frame);
        // Back goes first to the page's history, and the activity closes only when the page has
        // none.
        if (fragment instanceof WebViewWithControlsFragment
                && ((WebViewWithControlsFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
