package com.bradevik.lite.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bradevik.lite.ApplyCouponActivity;

import java.util.ArrayList;

/** The coupon codes offered on the coupon screen; tapping one puts it into the coupon field. */
public class CouponListAdapter extends ArrayAdapter<String> {
    public CouponListAdapter(Context context, ArrayList<String> coupons) {
        super(context, android.R.layout.simple_list_item_1, coupons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final String code = getItem(position);
        row.setOnClickListener(v -> ApplyCouponActivity.instance.couponInput.setText(code));
        return row;
    }
}
