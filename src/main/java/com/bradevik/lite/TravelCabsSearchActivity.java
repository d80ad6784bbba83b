/*
 * Hosts the outstation cab search screen. onCreate installs a CabSearchFragment in the container,
 * wires the toolbar's back arrow and share menu, and passes the launching intent to the fragment.
 * Later intents reach the fragment the same way. The static saveSource and saveDestination store a
 * chosen place's key, value and type in the "MyCabSearch" preferences, then show its formatted
 * name in the fragment's source or destination views. Both helpers reach the activity through the
 * static instance field, so onCreate must have run and the fragment's views must exist before
 * either is called.
 */
package com.bradevik.lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.bradevik.lite.app.AppController;
import com.bradevik.lite.cabs.data.PlaceInfo;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.CityNameFormatter;
import com.bradevik.models.CabSearchFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TravelCabsSearchActivity extends AppCompatActivity {
    public TravelCabsSearchActivity() {
        new SimpleDateFormat("dd MMMM, EEEE", Locale.ENGLISH);
        new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    }

    /**
     * Assigned in onCreate. The static save methods dereference it, so calling them before any
     * activity has been created throws a NullPointerException.
     */
    public static TravelCabsSearchActivity instance;

    /**
     * Writes three keys with the "destination" prefix and uses the synchronous commit. A failure
     * while storing is only printed, and the view update below still runs. place.value must be
     * non-null because it is trimmed for display.
     */
    public static void saveDestination(PlaceInfo place){

        try {
            SharedPreferences searchPrefs = instance.getSharedPreferences("MyCabSearch", Context.MODE_PRIVATE);
            SharedPreferences.Editor searchPrefsEditor = searchPrefs.edit();
            searchPrefsEditor.putString("destinationKey", place.key);
            searchPrefsEditor.putString("destinationValue", place.value);
            searchPrefsEditor.putString("destinationType", place.type);
            searchPrefsEditor.commit();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }


        // The editable text and the label both receive the same trimmed, formatted name.
        instance.searchFragment.destinationCityText.setText(CityNameFormatter.format (place.value.trim()));
        instance.searchFragment.destinationCityLabel.setText(CityNameFormatter.format (place.value.trim()));

    }

    /**
     * Same steps as saveDestination, but with the "source"-prefixed keys and the fragment's source
     * views.
     */
    public static void saveSource(PlaceInfo place){

        try {
            SharedPreferences searchPrefs = instance.getSharedPreferences("MyCabSearch", Context.MODE_PRIVATE);
            SharedPreferences.Editor searchPrefsEditor = searchPrefs.edit();
            searchPrefsEditor.putString("sourceKey", place.key);
            searchPrefsEditor.putString("sourceValue", place.value);
            searchPrefsEditor.putString("sourceType", place.type);
            searchPrefsEditor.commit();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        instance.searchFragment.sourceCityText.setText(CityNameFormatter.format (place.value.trim()));
        instance.searchFragment.sourceCityLabel.setText(CityNameFormatter.format (place.value.trim()));

    }

    /**
     * Created anew in each onCreate and placed into R.id.container. onNewIntent dereferences it,
     * so it must be assigned before any intent is forwarded.
     */
    public CabSearchFragment searchFragment;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_cab_search_activity);

        // Published first so that the static save methods can reach this activity.
        instance=this;

        // Remote config lives statically on MainActivity. It is initialized here when this screen
        // opens before MainActivity has done so, because the share icon and the share action both
        // read it.
        if (MainActivity.remoteConfig == null)
            MainActivity.initRemoteConfig(this);

        final Toolbar toolbar = findViewById(R.id.travelCabsSearchToolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.title_outstation_cabs));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar.inflateMenu(R.menu.main);

        // When the remote flag is set, the share item shows the WhatsApp icon. Any failure leaves
        // the default icon in place.
        try {
            if (MainActivity.remoteConfig.getBoolean("whatsApp_share_icon"))
                toolbar.getMenu().findItem(R.id.share).setIcon(R.drawable.whatsappmenu);
        }
        catch(Exception ex){ex.printStackTrace();}
        // Toolbar menu clicks go through onOptionsItemSelected, so they share the handling of the
        // options menu.
        toolbar.setOnMenuItemClickListener( new Toolbar.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem menuItem){
                return onOptionsItemSelected(menuItem);
            }
        });



        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Show the search fragment in the container
        searchFragment = new CabSearchFragment();
        transaction.replace(R.id.container, searchFragment);
        transaction.commit();

        // Handles the launching intent the same way a later intent is handled. This call must
        // follow the assignment of searchFragment.
        onNewIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent){

        searchFragment.handleIntent(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
            {
                onBackPressed();
                return true;
            }
            // Analytics failures are swallowed so they never block sharing. The remote flag
            // selects the WhatsApp variant (true) or the generic share (false) of
            // CommonUtils.shareApp.
            case R.id.share:{

                try {
                    AppController.getInstance().trackEvent("Share", "ShareAppFindTravelCabs", "Share");
                }
                catch(Exception ex){
                }
                String content = getResources().getString(R.string.share_app_text);
                if (MainActivity.remoteConfig.getBoolean("whatsApp_share_icon"))
                    CommonUtils.shareApp(this, content, true, 0);
                else
                    CommonUtils.shareApp(this, content, false, 0);
                return true;
            }
        }
        // Home and share are handled above; any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
