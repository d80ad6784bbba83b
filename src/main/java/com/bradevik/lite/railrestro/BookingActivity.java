/*
 * Shows the food orders screen. onCreate inflates the layout, sets the toolbar title, makes the
 * back arrow call onBackPressed and forwards toolbar menu clicks to onOptionsItemSelected. It then
 * puts a new FoodOrdersFragment into the container view.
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
import com.bradevik.models.FoodOrdersFragment;

public class BookingActivity extends AppCompatActivity{
    /**
     * Points to the fragment created in onCreate, so code holding this activity can reach it.
     */
    public FoodOrdersFragment foodOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mybooking_actionbar);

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

        // replace removes whatever fragment is already in the container before adding the new one.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        foodOrders = new FoodOrdersFragment();
        ft.replace(R.id.container,foodOrders);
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
}
