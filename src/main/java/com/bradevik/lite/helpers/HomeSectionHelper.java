/*
 * Builds the home's dynamic sections from a configured order list by inflating one titled section
 * layout per item into a container. populate must run first: it stores the container that
 * showFlightOffers later adds to. Each section is tagged, with the section id or "FlightOffers",
 * so it can be found by tag.
 */
package com.bradevik.lite.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradevik.lite.R;
import com.bradevik.models.OfferItem;
import com.bradevik.models.configmodels.DynamicHomeScreenManager;
import com.bradevik.models.configmodels.DynamicHomeSectionOrderItem;

import java.util.List;

/** Fills the home's dynamic part: one titled section per configured item, in the configured order. */
public class HomeSectionHelper {
    private final AppCompatActivity activity;
    /**
     * Set only by populate; until then showFlightOffers does nothing.
     */
    private LinearLayout container;

    public HomeSectionHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void populate(LinearLayout container, List<DynamicHomeSectionOrderItem> order, DynamicHomeScreenManager manager) {
        this.container = container;
        // Clearing first keeps a repeated populate from stacking duplicate sections.
        container.removeAllViews();
        for (DynamicHomeSectionOrderItem item : order) {
            View section = LayoutInflater.from(activity).inflate(R.layout.home_dynamic_section, container, false);
            // The section id tag lets other code find a section with findViewWithTag.
            section.setTag(item.getSectionId());
            ((TextView) section.findViewById(R.id.tvSectionTitle)).setText(item.getTitle());
            container.addView(section);
        }
    }

    /** Puts the flight offer's section in front of the others. */
    public void showFlightOffers(OfferItem offer) {
        if (container == null) {
            return;
        }
        View section = LayoutInflater.from(activity).inflate(R.layout.home_dynamic_section, container, false);
        section.setTag("FlightOffers");
        ((TextView) section.findViewById(R.id.tvSectionTitle)).setText(offer.getServiceName());
        // Index 0 puts the section on top; each call adds another section and nothing removes an
        // earlier one.
        container.addView(section, 0);
    }
}
