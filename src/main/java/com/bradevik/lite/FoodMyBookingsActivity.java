/*
 * Hosts the food-order list. onCreate sets up the toolbar with a title and back navigation, then
 * places a new FoodOrdersFragment into the container view through a fragment transaction. The
 * static instance field gives other code a handle to the live screen while it exists.
 */
package com.bradevik.lite;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.bradevik.models.FoodOrdersFragment;

public class FoodMyBookingsActivity extends AppCompatActivity {
    public static FoodMyBookingsActivity instance;
    public static boolean isActive = false;
    /**
     * Public so code holding the activity can reach the fragment in the container; a new one is
     * created and swapped in on each onCreate.
     */
    public FoodOrdersFragment bookingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mybooking_actionbar);

            instance = this;

            Toolbar toolbar = findViewById(R.id.findtrainstoolbar);

            TextView title = toolbar.findViewById(R.id.toolbar_title);

            title.setText(getResources().getString(R.string.my_food_orders_title));

            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            onBackPressed();

                    }
            });

            // Menu clicks are routed to onOptionsItemSelected, which this class leaves to the
            // inherited handling.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                            return onOptionsItemSelected(item);

                    }

            });

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            bookingsFragment = new FoodOrdersFragment();

            fragmentTransaction.replace(R.id.container, bookingsFragment);
            fragmentTransaction.commit();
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
        // Cleared only if it still points at this instance, and before super.onDestroy runs, so a
        // newer screen's reference is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


}
