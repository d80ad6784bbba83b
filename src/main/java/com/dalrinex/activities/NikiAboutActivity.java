/*
 * Shows an about screen whose entries open other screens or an email app. onCreate plays an entry
 * transition, inflates the layout, styles the toolbar through setupToolbar, and then attaches one
 * click listener per entry. The terms, FAQ and home entries open NikiWebActivity with a
 * "url_string" extra made of ApiEndpoints.BASE_URL plus a fixed path; "how it works" opens
 * NikiVideoPlayerActivity, and "contact" goes through sendContactEmail. Toolbar colour, back icon
 * and logo come from AppConfig integer keys, where a value of 0 means nothing is configured.
 */
package com.dalrinex.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dalrinex.R;
import com.dalrinex.webservices.ApiEndpoints;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.widgets.NikiCustomTextView;

public class NikiAboutActivity extends NikiBaseActivity {

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        NikiCustomTextView titleView = findViewById(R.id.niki_title);
        titleView.setText("About");

        // A configured value of 0 leaves the title in the colour given by the layout, so 0 works
        // as "unset" rather than as a colour.
        if (AppConfig.getInstance(this).getInt("niki-title-color") != 0) {

            titleView.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
        }

        // When the "niki-back-icon" key reads 0, the bundled back arrow is used instead, so the
        // toolbar always has a navigation icon.
        toolbar.setNavigationIcon((AppConfig.getInstance(this).getInt("niki-back-icon") != 0) ? AppConfig.getInstance(this).getInt("niki-back-icon") : R.drawable.ic_niki_back);

        // The toolbar logo is shown here only when it is not configured to be centred
        if (AppConfig.getInstance(this).getInt("niki-logo-gravity") != Gravity.CENTER && AppConfig.getInstance(this).getInt("niki-logo-resource") != 0) {
            ImageView logoView = findViewById(R.id.niki_logo);
            logoView.setImageResource(AppConfig.getInstance(this).getInt("niki-logo-resource"));
            logoView.setVisibility(View.VISIBLE);
        }

        // The navigation icon closes this screen instead of moving up a hierarchy, so the user
        // lands on whatever activity started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a plain-text ACTION_SEND intent with a fixed recipient and subject and wraps it in a
     * chooser, so the user picks the mail app. If starting it throws, the exception is caught and
     * ignored, and the tap has no visible effect.
     */
    private void sendContactEmail() {
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@acme.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact Acme");
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overriding the transition right after super.onCreate makes this screen slide in with the
        // custom animations instead of the default ones.
        overridePendingTransition(R.anim.com_dalrinex_activity_right_in, R.anim.com_dalrinex_activity_close_scale);
        setContentView(R.layout.niki_activity_about);
        // setupToolbar looks up views by id, so it has to run after setContentView has inflated
        // the layout.
        setupToolbar();

        NikiCustomTextView termsAndConditions = findViewById(R.id.niki_tvTermsAndConditions);
        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(NikiAboutActivity.this, NikiWebActivity.class);
                // The web screen gets the full page address under the "url_string" key; here that
                // is BASE_URL followed by "/web/terms".
                webIntent.putExtra("url_string", ApiEndpoints.BASE_URL + "/web/terms");
                startActivity(webIntent);
                // The analytics event is recorded after the web screen has been started, once per
                // tap.
                Analytics.trackEvent(NikiAboutActivity.this, "terms and conditions");
            }
        });

        NikiCustomTextView contactUs = findViewById(R.id.niki_tcContactsUs);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendContactEmail();
            }
        });

        NikiCustomTextView faq = findViewById(R.id.niki_tvFAQ);
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(NikiAboutActivity.this, NikiWebActivity.class);
                webIntent.putExtra("url_string", ApiEndpoints.BASE_URL + "/web/faq");
                startActivity(webIntent);
                Analytics.trackEvent(NikiAboutActivity.this, "FAQ");
            }
        });

        NikiCustomTextView howItWorks = findViewById(R.id.niki_tvHowNikiWorks);
        howItWorks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NikiAboutActivity.this, NikiVideoPlayerActivity.class);
                startActivity(intent);
                Analytics.trackEvent(NikiAboutActivity.this, "How Acme Works");
            }
        });

        NikiCustomTextView nameText = findViewById(R.id.nameNiki);
        ImageView logoImage = findViewById(R.id.imageNiki);

        // The name text and the logo image below both open the same "/web/home" page; a change to
        // one listener should be matched in the other.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NikiAboutActivity.this, NikiWebActivity.class);
                intent.putExtra("url_string", ApiEndpoints.BASE_URL + "/web/home");
                startActivity(intent);
            }
        });

        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NikiAboutActivity.this, NikiWebActivity.class);
                intent.putExtra("url_string", ApiEndpoints.BASE_URL + "/web/home");
                startActivity(intent);
            }
        });

    }

}
