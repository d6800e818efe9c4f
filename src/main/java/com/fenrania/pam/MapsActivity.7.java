package com.fenrania.pam;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Map screen activity; it receives the map through OnMapReadyCallback.
 */
public class MapsActivity extends AppCompatActivity
        implements OnMapReadyCallback {

    LinearLayout linearLayout;
    MenuItem menuItem;
    /**
     * Read only while the options menu is built, so a later change to showCompass shows only after
     * the menu is recreated.
     */
    AppSettings settings = new AppSettings();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Both resources inflate into the same menu, so items from main_menu come before those
        // from search_menu.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        menuItem = menu.findItem(R.menu.search_menu);

        setMenuTitleWithIcon(menu, R.id.settings, R.string.settings,
                R.drawable.ic_settings_black_24dp);
        setMenuTitleWithIcon(menu, R.id.clear, R.string.clear,
                R.drawable.ic_clear_black_24dp);
        setMenuTitleWithIcon(menu, R.id.load_object, R.string.load_object,
                R.drawable.ic_folder_open_black_24dp);
        setMenuTitleWithIcon(menu, R.id.help, R.string.help,
                R.drawable.ic_live_help_black_24dp);
        setMenuTitleWithIcon(menu, R.id.local_save, R.string.local_save,
                R.drawable.ic_save_black_24dp);
        setMenuTitleWithIcon(menu, R.id.create_pin, R.string.create_pin,
                R.drawable.ic_create_black_24dp);
        setMenuTitleWithIcon(menu, R.id.create_object, R.string.create_object,
                R.drawable.ic_create_black_24dp);
        setMenuTitleWithIcon(menu, R.id.create_road, R.string.create_road,
                R.drawable.ic_create_black_24dp);
        setMenuTitleWithIcon(menu, R.id.change_map, R.string.change_map,
                R.drawable.ic_layers_black_24dp);
        setMenuTitleWithIcon(menu, R.id.screenshot, R.string.screenshot,
                R.drawable.ic_photo_camera_black_24dp);
        setMenuTitleWithIcon(menu, R.id.picture, R.string.picture,
                R.drawable.ic_photo_camera_black_24dp);
        setMenuTitleWithIcon(menu, R.id.my_location, R.string.my_location,
                R.drawable.ic_my_location_black_24dp);
        setMenuTitleWithIcon(menu, R.id.my_location_weather, R.string.my_location_weather,
                R.drawable.ic_my_location_black_24dp);

        // Both ids must exist in the inflated menus. findItem returns null for an unknown id, and
        // the setVisible call would then throw.
        if (settings.showCompass) {
            menu.findItem(R.id.test).setVisible(false);
            menu.findItem(R.id.screenshot).setVisible(false);

        }
        return super.onCreateOptionsMenu(menu);
    }
}
