/*
 * Binds the applied promo codes to a RecyclerView, one row per code showing its code, offer,
 * description and validity. Rows are inflated in onCreateViewHolder, their views are looked up
 * once in the holder, and onBindViewHolder only copies text from the model at that position.
 */
package com.dalrinex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrinex.R;
import com.dalrinex.models.AvailablePromoCode;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.List;

/**
 * Promo codes the user has applied: code, offer, description and validity.
 */
public class AppliedCouponsAdapter extends RecyclerView.Adapter<AppliedCouponsAdapter.CouponHolder> {
    private final Context context;
    /**
     * Kept as passed in, not copied, so changes to the caller's list show after the next notify;
     * it may be null, which getItemCount treats as empty.
     */
    private final List<AvailablePromoCode> coupons;

    public AppliedCouponsAdapter(Context context, List<AvailablePromoCode> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params without attaching, because the
        // RecyclerView attaches the row itself.
        return new CouponHolder(LayoutInflater.from(context).inflate(R.layout.niki_applied_coupon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        AvailablePromoCode coupon = coupons.get(position);
        holder.code.setText(coupon.getPromoCode());
        holder.offer.setText(coupon.getOffer());
        holder.description.setText(coupon.getDescription());
        holder.validity.setText(coupon.getValidity());
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Finds the four text views once per inflated row, so each later bind only sets text.
     */
    public static class CouponHolder extends RecyclerView.ViewHolder {
        public final NikiCustomTextView code;
        final NikiCustomTextView offer;
        final NikiCustomTextView description;
        final NikiCustomTextView validity;

        CouponHolder(View view) {
            super(view);
            code = view.findViewById(R.id.couponItemCode);
            offer = view.findViewById(R.id.couponItemOffer);
            description = view.findViewById(R.id.couponItemDescription);
            validity = view.findViewById(R.id.couponItemValidity);
        }
    }
}
