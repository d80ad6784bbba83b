/*
 * Shows the food bookings screen. onCreate applies the current app theme, inflates the layout,
 * sets the toolbar title and back arrow, and forwards toolbar menu clicks to
 * onOptionsItemSelected. It then puts a new FoodBookingsFragment into the container view. The
 * running activity is also published through the static instance field for other code to reach.
 */
package com.bradevik.lite.railrestro;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.bradevik.lite.R;
import com.bradevik.lite.app.AppTheme;

public class FoodBookingsActivity extends AppCompatActivity{
    /**
     * Static reference to the most recently created instance, set in onCreate and cleared in
     * onDestroy. isActive is never written in this class.
     */
    public static FoodBookingsActivity instance;
    public static boolean isActive = false;
    /**
     * Holds the fragment placed in the container by onCreate.
     */
    public FoodBookingsFragment foodBookings;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so that the inflated views take the current app
        // theme.
        setTheme(AppTheme.currentTheme);
        setContentView(R.layout.activity_food_bookings);
        instance = this;
        Toolbar toolbar = findViewById(R.id.findtrainstoolbar);
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText(getResources().getString(R.string.my_food_orders_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return onOptionsItemSelected(menuItem);
            }

        });

        // replace removes any fragment already in the container before adding the new one.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        foodBookings = new FoodBookingsFragment();
        ft.replace(R.id.container,foodBookings);
        ft.commit();

    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference, so it is cleared only
        // while it still points here.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
