/*
 * Shows promo codes grouped by merchant, appending each loaded page. Each row lists the codes on
 * offer, has an apply action and, when codes are already applied, a count that opens the
 * applied-coupons screen. The apply action and the tooltip go to a static listener, which init
 * sets only if the given context implements the listener interface. So init must run with the host
 * screen before those actions do anything.
 */
package com.dalrinex.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrinex.R;
import com.dalrinex.activities.NikiAppliedCoupons;
import com.dalrinex.models.AvailablePromoCode;
import com.dalrinex.models.PromoCode;
import com.dalrinex.widgets.NikiCustomTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Promo codes per merchant: the codes on offer, an "Apply promocode" action that opens the
 * screen's input for that merchant (with the first code on offer filled in), and the codes
 * already applied, which open the applied-coupons screen.
 */
public class PromoCodesAdapter extends RecyclerView.Adapter<PromoCodesAdapter.PromoHolder> {

    public interface PromoCodeActionListener {
        void onShowTooltip(View target);

        void hidePromoCodeInput();

        void showPromoCodeInput(String merchant, String domain, String subdomain, String promo);
    }

    /**
     * Static and shared by all instances; only init sets it.
     */
    private static PromoCodeActionListener actionListener;

    private final Context context;
    private final List<PromoCode> promoCodes = new ArrayList<>();

    public PromoCodesAdapter(Context context) {
        this.context = context;
    }

    /** The screen that hosts the list (it handles the apply actions). */
    public static void init(Context context) {
        // A context that doesn't implement the interface leaves null, which turns the apply action
        // and the tooltip into no-ops.
        actionListener = context instanceof PromoCodeActionListener ? (PromoCodeActionListener) context : null;
    }

    /**
     * Appends a page and notifies only the inserted range, starting at the old size.
     */
    public void addPromoCodes(List<PromoCode> list) {
        int start = promoCodes.size();
        promoCodes.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public PromoCode getPromoCode(int position) {
        return promoCodes.get(position);
    }

    @Override
    public PromoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PromoHolder(LayoutInflater.from(context).inflate(R.layout.niki_promo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PromoHolder holder, int position) {
        final PromoCode promoCode = promoCodes.get(position);
        holder.merchant.setText(promoCode.getMerchant());
        holder.message.setText(promoCode.getServerMessage());
        // Hidden when there is no server message.
        holder.message.setVisibility(promoCode.getServerMessage() != null ? View.VISIBLE : View.GONE);
        StringBuilder offers = new StringBuilder();
        final List<AvailablePromoCode> available = promoCode.getAvailablePromoCode();
        if (available != null) {
            for (AvailablePromoCode code : available) {
                // One line per code in the form "CODE: offer".
                offers.append(offers.length() > 0 ? "\n" : "").append(code.getPromoCode()).append(": ").append(code.getOffer());
            }
        }
        holder.codes.setText(offers);
        holder.apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // Prefills the first code on offer, or null when none are listed.
                    actionListener.showPromoCodeInput(promoCode.getMerchant(), promoCode.getDomain(), promoCode.getSubdomain(),
                            available != null && !available.isEmpty() ? available.get(0).getPromoCode() : null);
                }
            }
        });
        final List<AvailablePromoCode> applied = promoCode.getAppliedPromoCode();
        if (applied != null && !applied.isEmpty()) {
            holder.applied.setVisibility(View.VISIBLE);
            // Label comes from a string resource with the applied count as its format argument.
            holder.applied.setText(context.getString(R.string.niki_applied_promocodes, applied.size()));
            holder.applied.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The cast needs the list's implementation to be Serializable, as ArrayList
                    // is; another List type would throw ClassCastException here.
                    bundle.putSerializable("data", (Serializable) applied);
                    // The list travels under the "data" key of a Bundle put in the "bundle" extra.
                    context.startActivity(new Intent(context, NikiAppliedCoupons.class).putExtra("bundle", bundle));
                }
            });
        } else {
            // Hidden for recycled holders whose merchant has none applied.
            holder.applied.setVisibility(View.GONE);
        }
        // Asked on every bind of the first row, with its apply action as the anchor.
        if (position == 0 && actionListener != null) {
            actionListener.onShowTooltip(holder.apply);
        }
    }

    @Override
    public int getItemCount() {
        return promoCodes.size();
    }

    public static class PromoHolder extends RecyclerView.ViewHolder {
        final NikiCustomTextView merchant;
        final NikiCustomTextView message;
        final NikiCustomTextView codes;
        public final NikiCustomTextView apply;
        public final NikiCustomTextView applied;

        PromoHolder(View view) {
            super(view);
            merchant = view.findViewById(R.id.promoItemMerchant);
            message = view.findViewById(R.id.promoItemMessage);
            codes = view.findViewById(R.id.promoItemCodes);
            apply = view.findViewById(R.id.promoItemApply);
            applied = view.findViewById(R.id.promoItemApplied);
        }
    }
}
