/*
 * The page is started by FragmentRoute.start, which puts the fragment's class name and the
 * caller's arguments in the intent. On the first creation it builds and places that fragment, and
 * its finish picks the closing animation from the intent's transition extra.
 */
package app.shell.navigation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.settings.navigation.PageTransition;
import app.shell.R;

/**
 * A page that shows one fragment, named by the intent's {@link FragmentRoute#EXTRA_FRAGMENT}, under a toolbar whose
 * up arrow closes it; the intent's extras are the fragment's arguments.
 */
public class FragmentHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_host_activity);
        Toolbar toolbar = findViewById(R.id.fragment_host_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        // Only on the first creation, because after a recreation the fragment manager restores the
        // fragment itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Copies the extras into a Bundle of the fragment's own, and uses an empty one when
            // the intent has no extras.
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), args.getString(FragmentRoute.EXTRA_FRAGMENT));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_host_frame, fragment)
                    .commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // An absent extra reads as -1. The slide-back animation is set only when the value equals
        // Back's, right after super.finish.
        if (getIntent().getIntExtra(FragmentRoute.EXTRA_TRANSITION, -1) == PageTransition.Direction.Back.getValue()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
