/*
 * Shows either a yes/no invitation dialog or a full-screen survey, depending on the intent extras.
 * onCreate builds a SurveyConfig from the "uiJson", "uuid" and "name" extras. If it has no dialog
 * config, onCreate hands the extras straight to showSurveyFragment. Otherwise it fills and lays
 * out the dialog, wires yes to showSurveyFragment and no to finish, then logs the launch.
 * onBackPressed reads the surveyId and currentFragment fields to report where the user left, and
 * any JSONException while parsing closes the activity.
 */
package com.ixtelin.androidsdk.plugins.survey;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtelin.androidsdk.core.IxtelinSDK;
import com.ixtelin.androidsdk.core.Attributes;
import com.ixtelin.androidsdk.core.ce.ContextEvaluator;
import com.ixtelin.androidsdk.plugins.survey.ui.SurveyFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class IxtelinActivity extends Activity {

    private static final String TAG = "IxtelinActivity";
    /**
     * Assigned only after a dialog config is found, so the direct-to-survey path leaves it null.
     */
    private String surveyId;
    /**
     * Null while the dialog is showing, which makes onBackPressed report "Dialog" as the location.
     */
    private WhereSource currentFragment;

    /**
     * The dialog layout is hidden with GONE rather than removed, and the same extras become the
     * fragment's arguments. Storing the fragment as currentFragment lets a later back press ask it
     * for its location.
     */
    private void showSurveyFragment(View fragment, Bundle extrasBundle) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fragment.setVisibility(View.GONE);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        SurveyFragment surveyFragment = new SurveyFragment();
        surveyFragment.setArguments(extrasBundle);
        currentFragment = surveyFragment;
        transaction.replace(R.id.mainFragment, surveyFragment);
        transaction.commit();
    }

    /**
     * Inflates a custom toast layout and picks an icon by outcome; the failure icon is tinted
     * black with SRC_IN, which keeps its alpha shape but replaces its colours.
     */
    public void showToast(String message, boolean isSuccess) {
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        View viewToast = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_toast_view, (LinearLayout) findViewById(R.id.toast));
        ((TextView) viewToast.findViewById(R.id.message)).setText(message);
        Drawable drawable;
        ImageView icon = viewToast.findViewById(R.id.img_icon);
        if (isSuccess) {
            drawable = getResources().getDrawable(R.drawable.success_icon);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_close);
            drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
        }
        icon.setImageDrawable(drawable);
        toast.setView(viewToast);

        toast.show();
    }

    @Override
    public void finish() {
        super.finish();

        // Passing 0 as the enter animation means only this activity animates, sliding down as it
        // leaves.
        overridePendingTransition(0, R.anim.slide_down_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the fragment's own description of its location when one is showing.
        String where = currentFragment != null ? currentFragment.getWhere() : "Dialog";
        Attributes attributes = new Attributes();
        attributes.putAttribute("survey_id", surveyId);
        attributes.putAttribute("where", where);
        IxtelinSDK.logAppEvent("apx_survey_back_button_pressed", attributes);

        overridePendingTransition(0, R.anim.slide_down_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without any extras there is nothing to show, so the activity closes before a layout is
        // set.
        if (getIntent().getExtras() == null || getIntent().getExtras().size() < 1) {
            finish();
            return;
        }
        // No system enter animation is used here; the dialog's slide-up is started on mainLayout
        // further down.
        overridePendingTransition(0, R.anim.slide_down_exit);
        setContentView(R.layout.ixtelin_activity);
        final Bundle extras = getIntent().getExtras();
        final View mainLayout = findViewById(R.id.main_layout);

        try {
            SurveyConfig surveyConfig = new SurveyConfig(extras.getString("uiJson"), extras.getString("uuid"), extras.getString("name"));

            JSONObject uiJson = surveyConfig.getDialogConfig();

            // No dialog config: go straight to the survey
            if (uiJson == null) {
                showSurveyFragment(mainLayout, extras);
                return;
            }

            surveyId = surveyConfig.getId();
            final Attributes attributes = new Attributes();
            attributes.putAttribute("survey_id", surveyId);

            boolean buttonType;
            String yesText;
            String noText;
            String title;
            String description;

            // A missing key makes getString throw, which the catch turns into finish. Only the
            // exact value "circle" selects round buttons; any other value gives stacked
            // rectangles.
            buttonType = uiJson.getString("button_type").equals("circle");
            yesText = uiJson.getString("yes_text");
            noText = uiJson.getString("no_text");
            title = uiJson.getString("title");
            description = uiJson.getString("description");
            final TextView optionYes = mainLayout.findViewById(R.id.optionYes);
            optionYes.setText(yesText);
            final TextView optionNo = mainLayout.findViewById(R.id.optionNo);
            optionNo.setText(noText);
            ((TextView) mainLayout.findViewById(R.id.title)).setText(title);
            ((TextView) mainLayout.findViewById(R.id.description)).setText(description);


            if (buttonType) {
                optionYes.setBackgroundResource(R.drawable.option_circle_selected);
                optionNo.setBackgroundResource(R.drawable.option_circle);
            } else {
                LinearLayout actions = mainLayout.findViewById(R.id.actions);
                actions.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, and one params object is shared by both options.
                layoutParams.setMargins(10, 10, 10, 10);
                optionYes.setLayoutParams(layoutParams);
                optionNo.setLayoutParams(layoutParams);
                DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                int screenDensity = displaymetrics.densityDpi;
                // 56dp in pixels
                int minHeight = (int) (((double) screenDensity / (double) DisplayMetrics.DENSITY_DEFAULT) * 56.0);

                optionYes.setMinHeight(minHeight);
                optionNo.setMinHeight(minHeight);
                optionYes.setBackgroundResource(R.drawable.option_rectangle_selected);
                optionNo.setBackgroundResource(R.drawable.option_rectangle);
                // addView rejects a view that still has a parent, so optionYes must be the child
                // removed at index 1. Re-adding it at index 0 puts it first in the vertical stack.
                actions.removeViewAt(1);
                actions.addView(optionYes, 0);

            }

            // Each option logs its click with the survey_id attribute before acting: yes opens the
            // survey in place, and no closes the activity.
            optionYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IxtelinSDK.logAppEvent("apx_survey_dialog_yes_clicked", attributes);
                    showSurveyFragment(mainLayout, extras);
                }
            });
            optionNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IxtelinSDK.logAppEvent("apx_survey_dialog_no_clicked", attributes);
                    finish();
                }
            });

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_entry);
            // This overrides any duration in the animation resource with 500 ms.
            animation.setDuration(500);
            mainLayout.startAnimation(animation);
            // The show count is updated only when the dialog is displayed; surveys opened directly
            // skip this call.
            ContextEvaluator.getInstance().updateShowCount(surveyConfig.getId());
            IxtelinSDK.logAppEvent("apx_survey_dialog_launched", attributes);
        } catch (JSONException e) {
            finish();
        }
    }

    /**
     * Implemented by SurveyFragment, as its assignment to currentFragment shows, so that
     * onBackPressed can log where the back press happened.
     */
    public interface WhereSource {
        String getWhere();
    }
}
