/*
 * Builds the launcher screen in code. It resolves each title resource to a string and shows the
 * strings in a plain ListView. A tap launches the gallery class at the tapped row's position.
 */
package dev.zendelor.wallpaper.freefire;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher screen: lists the galleries by title; a tap opens that gallery. */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Kept parallel to TITLES: row i shows TITLES[i] and opens GALLERIES[i], so row 2 opens
     * Gallery_wallpaper3. The tests also read this array.
     */
    static final Class<?>[] GALLERIES = { Gallery_wallpaper1.class, Gallery_wallpaper2.class, Gallery_wallpaper3.class };
    private static final int[] TITLES = { R.string.Gallery_wallpaper1_activity_title,
            R.string.Gallery_wallpaper2_activity_title, R.string.Gallery_wallpaper3_activity_title };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes GALLERIES directly, so the list must not hold more rows than the
        // array.
        ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
    }
}
