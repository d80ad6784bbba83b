/*
 * Lets the user keep a saved list of passengers and tick exactly the number a booking needs, then
 * returns the ticked ones to the caller as the activity result. The saved list lives in default
 * SharedPreferences under "PassengerDetails" as comma-terminated "name-age-gender" entries, for
 * example "A-3-Male,B-5-Female,". The selection passed in and returned uses the same format.
 * onCreate binds views, reads the earlier selection and builds rows through setupListeners and
 * showPassengers, then reads the required counts from the intent. Adding or deleting a row
 * rewrites the stored string at once, while selectedCount tracks ticks across rows for
 * submitSelection.
 */
package com.bradevik.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManagePassengersActivity extends AppCompatActivity {



    private TextView toolbarTitle,selectPassengerText;
    private LinearLayout existingPassengerList,existingPassengerLayout;
    private Toolbar toolbar;
    private Button addPassengerButton, bookButton;

    private SharedPreferences preferences;
    private String passengerDetails;
    private String selectedDetails;
    /**
     * True once a passenger has been added in this session; passed to showPassengers so only the
     * newest entry is appended instead of rebuilding every row.
     */
    private boolean hasChanged;
    /**
     * requiredPassengers stays 0 when the intent has no noOfPassenger extra. selectedCount counts
     * ticked rows and is raised for each pre-selected row as it is built.
     */
    private int requiredPassengers,selectedCount,requiredFemaleCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managepassengers);

        bindViews();
        hasChanged = false;
        selectedCount = 0;
        if (getIntent().hasExtra("selectedPassengerDetail"))
            selectedDetails = getIntent().getStringExtra("selectedPassengerDetail");
        else
            selectedDetails = "";

        setupListeners();

        if(getIntent().hasExtra("noOfPassenger"))
        {
            requiredPassengers = getIntent().getIntExtra("noOfPassenger",  0);

            // The female requirement is derived from the caller's counts as twice the passenger
            // count minus noOfRadio. For 3 passengers and noOfRadio 4 that is 6 - 4 = 2 required
            // females; equal values give 0.
            if( (requiredPassengers * 2) != getIntent().getIntExtra("noOfRadio",0))
                requiredFemaleCount = (requiredPassengers*2 )- getIntent().getIntExtra("noOfRadio",0);
            else
                requiredFemaleCount = 0;
        }
    }

    private void setupListeners() {
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        toolbarTitle.setText("Select Passengers");
        // The menu is inflated straight onto the toolbar, so its item clicks are forwarded by hand
        // to onOptionsItemSelected.
        toolbar.inflateMenu(R.menu.menu_managepassenger);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        passengerDetails = preferences.getString("PassengerDetails", "");
        // With nothing stored, the heading stays hidden until showPassengers makes it visible
        // after the first add.
        if(passengerDetails.isEmpty())
            selectPassengerText.setVisibility(View.GONE);
        else
            showPassengers(passengerDetails, hasChanged);

        addPassengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the add button allows one edit row at a time; it comes back only after a
                // successful save.
                addPassengerButton.setVisibility(View.GONE);
                final View row = getLayoutInflater().inflate(R.layout.view_editpassengerdetail, null);
                existingPassengerLayout.addView(row);

                row.findViewById(R.id.savePassengerDetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in the order name, age, gender and stop at the first one
                        // missing; only emptiness is tested, not the age's value.
                        if (((EditText) row.findViewById(R.id.editName)).getText().toString().equals(""))
                            Toast.makeText(ManagePassengersActivity.this,"Please Enter Valid Name",Toast.LENGTH_SHORT).show();
                        else if (((EditText) row.findViewById(R.id.editAge)).getText().toString().equals(""))
                            Toast.makeText(ManagePassengersActivity.this, "Please Enter Valid Age", Toast.LENGTH_SHORT).show();
                        else if (!((RadioButton) row.findViewById(R.id.maleradio)).isChecked() && !((RadioButton) row.findViewById(R.id.femaleradio)).isChecked())
                            Toast.makeText(ManagePassengersActivity.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
                        else {
                            String gender = "";
                            if (((RadioButton) row.findViewById(R.id.maleradio)).isChecked())
                                gender = "Male";
                            else
                                gender = "Female";

                            String passengerDetail = ((EditText) row.findViewById(R.id.editName)).getText().toString() + "-" + ((EditText) row.findViewById(R.id.editAge)).getText().toString() + "-" + gender;
                            // Whole entries are compared, so "A-3-Male" is not taken as added when
                            // only "AA-3-Male" is stored.
                            if (("," + passengerDetails).contains("," + passengerDetail + ","))
                                Toast.makeText(ManagePassengersActivity.this, "This passenger already added", Toast.LENGTH_SHORT).show();
                            else{
                                existingPassengerLayout.removeView(row);
                                addPassengerButton.setVisibility(View.VISIBLE);

                                // Each entry is stored with a trailing comma, which the duplicate
                                // and delete checks rely on when they wrap entries in commas.
                                // commit writes synchronously before the new row is shown.
                                passengerDetails = passengerDetails + passengerDetail + ",";
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("PassengerDetails", passengerDetails);
                                editor.commit();
                                hasChanged = true;
                                showPassengers(passengerDetails, hasChanged);
                            }
                        }
                    }
                });
            }
        });

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
    }

    private void showPassengers(String passengerDetails, boolean isAdded){
        if(selectPassengerText.getVisibility() == View.GONE)
            selectPassengerText.setVisibility(View.VISIBLE);
        // split drops the trailing empty string, so "A-3-Male,B-5-Female," gives two entries and,
        // right after an add, the last element is the entry just appended.
        String[] splitDetail = passengerDetails.split(",");
        if(isAdded)
            addPassengerRow(splitDetail[splitDetail.length-1]);
        else {
            for (String detail : splitDetail)
                addPassengerRow(detail);
        }
    }

    private void addPassengerRow(final String passengerDetail) {
        // A stored string may contain ",,"; the empty piece it produces is
        // skipped here.
        if(passengerDetail.isEmpty())
            return;
        final View row = getLayoutInflater().inflate(R.layout.view_passengerdetail, null);
        // The row shows the name from the first piece, and the age and gender from the second and
        // third joined with " - "; submitSelection strips those spaces back out.
        String[] passengerArray = passengerDetail.split("-");

        ((TextView)row.findViewById(R.id.nameTv)).setText(passengerArray[0]);
        ((TextView)row.findViewById(R.id.ageGenderTv)).setText(passengerArray[1]+" - "+passengerArray[2]);
        final CheckBox checkBox = row.findViewById(R.id.checkBox);

        // The box is ticked before the listener is attached, so a pre-selected row is counted once
        // here and not again by onCheckedChanged.
        if(("," + selectedDetails).contains("," + passengerDetail + ",")) {
                    checkBox.setChecked(true);
                    selectedCount++;
                }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A tick that takes selectedCount past requiredPassengers is undone, and the toast
                // repeats the required count.
                if (isChecked) {
                    selectedCount++;
                    if (requiredPassengers < selectedCount) {
                        selectedCount--;
                        checkBox.setChecked(false);
                        Toast.makeText(ManagePassengersActivity.this, "Select any " + requiredPassengers, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    selectedCount--;
            }
        });
        row.findViewById(R.id.deleteIb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ticked row gives up its count before it is removed.
                if(checkBox.isChecked())
                    selectedCount--;
                // The whole entry is removed from the stored string together with the
                // comma after it.
                passengerDetails = ("," + passengerDetails).replace("," + passengerDetail + ",", ",").substring(1);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("PassengerDetails", passengerDetails);
                editor.commit();
                existingPassengerList.removeView(row);
            }
        });

        existingPassengerList.addView(row);

    }


    private void submitSelection(){
        selectedDetails = "";
        // There must be at least requiredPassengers rows and at least that many ticks; otherwise a
        // toast says which is lacking and no result is set.
        if(existingPassengerList.getChildCount() < requiredPassengers)
            Toast.makeText(this, "Please add passenger", Toast.LENGTH_SHORT).show();
        else if(requiredPassengers > selectedCount)
          Toast.makeText(this, "Select any " + requiredPassengers, Toast.LENGTH_SHORT).show();
            else {
            //Creating combined string of selected passengers
            if(existingPassengerList.getChildCount() > 0) {
                // selectedDetails is rebuilt from the ticked rows in list order, turning the shown
                // "3 - Male" back into "3-Male" so each entry matches the stored format.
                for (int cnt = 0; cnt < existingPassengerList.getChildCount(); cnt++) {
                    View view = existingPassengerList.getChildAt(cnt);
                    if (((CheckBox) view.findViewById(R.id.checkBox)).isChecked())
                        selectedDetails = selectedDetails + ((TextView) view.findViewById(R.id.nameTv)).getText().toString() + "-" + ((TextView) view.findViewById(R.id.ageGenderTv)).getText().toString().replace(" ", "") + ",";
                }
            }

            //Validating that at least the required number of female passengers is selected
            if(requiredFemaleCount > 0) {
                // Counts occurrences of "Female" in the combined string; a shortfall shows a toast
                // and returns without setting a result.
                Pattern p = Pattern.compile("Female");
                Matcher m = p.matcher(selectedDetails);
                int counter = 0;
                while (m.find()) {
                    counter++;
                }
                if (counter < requiredFemaleCount) {
                    Toast.makeText(this, "Please select altleast " + requiredFemaleCount + " female passenger", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The caller receives the selection under the same extra name it passes in, so
            // reopening this screen with it ticks the same rows again.
            Intent intent = new Intent();
            intent.putExtra("selectedPassengerDetail", selectedDetails);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    // Bind UI elements to this class
    private void bindViews(){
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);

        existingPassengerLayout = findViewById(R.id.existingPessengerLayout);
        selectPassengerText = findViewById(R.id.selectPassengerTv);
        existingPassengerList = findViewById(R.id.existingPessengerList);
        addPassengerButton = findViewById(R.id.addPassengerBtn);
        bookButton = findViewById(R.id.bookBtn);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's continue item submits exactly as the book button does.
            case R.id.continuebtn:
                submitSelection();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }




    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();

    }
}
