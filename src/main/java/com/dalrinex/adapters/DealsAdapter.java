/*
 * Lists the deals of an order, each row showing quantity and offer, price with any saving, and the
 * voucher codes one per line. When a row with at least one voucher code is first drawn, the
 * adapter passes that row's voucher view to the listener as a tooltip anchor. After that it never
 * asks again.
 */
package com.dalrinex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrinex.R;
import com.dalrinex.models.Deal;
import com.dalrinex.models.Voucher;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The deals of an order: offer, quantity, price and saving, and the voucher codes to redeem it.
 * The first deal with vouchers asks the screen for the voucher tooltip.
 */
public class DealsAdapter extends BaseAdapter {

    /**
     * Receives the voucher text view of the first row drawn with codes, to anchor the tooltip.
     */
    public interface OnTipUpdateListener {
        void onUpdateTip(View view);
    }

    private final Context context;
    private final OnTipUpdateListener listener;
    private final List<Deal> deals = new ArrayList<>();
    /**
     * Set once the listener has been called; setDeals does not reset it, so the tooltip is asked
     * for at most once per adapter.
     */
    private boolean tipAsked;

    public DealsAdapter(Context context, OnTipUpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the rows with the list's contents and redraws.
     */
    public void setDeals(List<Deal> list) {
        deals.clear();
        deals.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deals.size();
    }

    @Override
    public Object getItem(int position) {
        return deals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.niki_deal_item, parent, false);
        // Name reads "2 x Pizza" style; price 250 with saving 50 gives "₹ 250 (you save ₹ 50)",
        // and a null saving leaves just "₹ 250".
        Deal deal = deals.get(position);
        ((NikiCustomTextView) view.findViewById(R.id.dealItemName)).setText(deal.getQuantity() + " x " + deal.getOfferName());
        ((NikiCustomTextView) view.findViewById(R.id.dealItemPrice)).setText("₹ " + deal.getPrice()
                + (deal.getSaving() != null ? " (you save ₹ " + deal.getSaving() + ")" : ""));
        StringBuilder codes = new StringBuilder();
        if (deal.getVouchers() != null) {
            for (Voucher voucher : deal.getVouchers()) {
                // One voucher code per line, with no leading newline.
                codes.append(codes.length() > 0 ? "\n" : "").append(voucher.getVoucherCode());
            }
        }
        NikiCustomTextView vouchers = view.findViewById(R.id.dealItemVouchers);
        vouchers.setText(codes);
        vouchers.setVisibility(codes.length() > 0 ? View.VISIBLE : View.GONE);
        // Rows without codes never trigger it; the first row drawn with codes does, which follows
        // draw order rather than list position.
        if (codes.length() > 0 && !tipAsked) {
            tipAsked = true;
            listener.onUpdateTip(vouchers);
        }
        return view;
    }
}
