/*
 * Hosts a BookingFlags fragment under a toolbar. onCreate inflates the layout and puts a new
 * BookingFlags into the container view in one committed transaction. It then titles the toolbar
 * with the my_bookings string and makes the navigation icon act as back.
 */
package com.bradevik.lite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.bradevik.models.BookingFlags;

public class Mybookingslide extends AppCompatActivity {

	/**
	 * Public so the fragment created in onCreate can be reached through this activity once the
	 * transaction is committed.
	 */
	public BookingFlags bookingsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybooking_actionbar);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		bookingsFragment = new BookingFlags();
		// replace rather than add, so any fragment already in the container is removed before the
		// new one is attached.
		transaction.replace(R.id.container, bookingsFragment);
		transaction.commit();

		Toolbar toolbar = findViewById(R.id.findtrainstoolbar);
		TextView set = toolbar.findViewById(R.id.toolbar_title);
		set.setText(getResources().getString(R.string.my_bookings));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
	}
}
