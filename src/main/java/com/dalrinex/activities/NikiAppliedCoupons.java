/*
 * Shows a list of applied promo codes passed in by the caller. onCreate sets up the configurable
 * toolbar, then reads a serializable list from the "bundle" extra and hands it to
 * AppliedCouponsAdapter for a vertical RecyclerView.
 */
package com.dalrinex.activities;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dalrinex.R;
import com.dalrinex.adapters.AppliedCouponsAdapter;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.List;

/**
 * <h1>Coupons Activity.</h1>
 * <p>This activity launches to show the applied coupon codes.
 * </p>
 */
public class NikiAppliedCoupons extends NikiBaseActivity {
    RecyclerView couponsList;
    AppliedCouponsAdapter couponsAdapter;
    NikiCustomTextView titleView;

    /**
     * Setup the toolbar with all attributes like logo, title, title color, background color.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.niki_title);
        titleView.setText("Applied Promocodes");
        // The logo appears only when a logo resource is set (non-zero) and its configured gravity
        // is not CENTER.
        if (AppConfig.getInstance(this).getInt("niki-logo-gravity") != Gravity.CENTER
                && AppConfig.getInstance(this).getInt("niki-logo-resource") != 0) {
            ImageView logo = findViewById(R.id.niki_logo);
            logo.setImageResource(AppConfig.getInstance(this).getInt("niki-logo-resource"));
            logo.setVisibility(View.VISIBLE);
        }
        // Zero means no title colour is configured, so the layout's colour stays.
        if (AppConfig.getInstance(this).getInt("niki-title-color") != 0) {
            titleView.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
        }
        toolbar.setNavigationIcon((AppConfig.getInstance(this).getInt("niki-back-icon") != 0)
                ? AppConfig.getInstance(this).getInt("niki-back-icon")
                : R.drawable.ic_niki_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * <p>Sets up the toolbar and shows the applied coupons passed in the "bundle" extra.</p>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_coupons);
        setupToolbar();
        couponsList = findViewById(R.id.listViewAppliedCodes);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        couponsList.setLayoutManager(llm);
        // The coupons arrive as a serializable list under "data" inside the "bundle" extra;
        // without that bundle no adapter is attached and the list stays empty.
        Bundle couponsBundle = getIntent().getBundleExtra("bundle");
        if (couponsBundle != null) {
            // Cast to a raw List, so element types are not checked here; the adapter takes the
            // list as given.
            List couponAttributePositionMap = (List) couponsBundle.getSerializable("data");
            couponsAdapter = new AppliedCouponsAdapter(this, couponAttributePositionMap);
            couponsList.setAdapter(couponsAdapter);
        }
    }
}
