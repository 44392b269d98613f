package dev.zendelor.wallpaper.freefire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: inflates the screen through {@link #setContentView()}, titles the
 * action bar and leads Up to the first class named by {@link #getParentClassNamesArray()}.
 */
public abstract class DevZendelorActivity extends AppCompatActivity {

    /** Tells whether the app's navigation style, a string resource, is the given one. */
    public static class NavigationHelper {
        public boolean isReachable(Context context, String style) {
            return context.getString(R.string.navigation_style).equals(style);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isToolbarEnabled() && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setToolbarTitle(int titleRes) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.setTitle(titleRes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                // CLEAR_TOP reuses the parent already below this screen in the task.
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityLauncher.launch(this, intent);
                finish();
                return true;
            } catch (ClassNotFoundException e) {
                // no parent to go up to
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    public abstract String[] getParentClassNamesArray();
}
