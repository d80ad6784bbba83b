/*
 * Shows past orders in a RecyclerView, appending each loaded page after the rows already shown.
 * Binding writes title, domain and a date, amount and status line. It also sets two click
 * handlers. A row tap reports the order id, and the Repeat action, shown only for orders with a
 * repeat message, reports that message. Each repeatable row also hands its Repeat view to the
 * listener for the tooltip.
 */
package com.dalrinex.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrinex.R;
import com.dalrinex.models.Order;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Past orders, newest first as the server sends them, page after page. Tapping an order opens its
 * detail; orders that can be repeated have a Repeat action, and the first one carries the
 * screen's tooltip.
 */
public class PastOrdersAdapter extends RecyclerView.Adapter<PastOrdersAdapter.OrderHolder> {

    /**
     * Implemented by the screen: repeat with the order's repeat message, open by order id, and a
     * view to anchor the tooltip.
     */
    public interface OrderActionListener {
        void onRepeatOrder(String repeatOrder);

        void onOrderSelected(String orderId);

        void onShowToolTip(View target);
    }

    private final Context context;
    private final OrderActionListener listener;
    private final List<Order> orders = new ArrayList<>();

    public PastOrdersAdapter(Context context, OrderActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends a page and reports only the new range, so rows already shown aren't rebound: 10
     * shown plus 5 new gives notifyItemRangeInserted(10, 5).
     */
    public void addOrders(List<Order> list) {
        int start = orders.size();
        orders.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public Order getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.niki_past_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        final Order order = orders.get(position);
        holder.title.setText(order.getTitle());
        holder.domain.setText(order.getDomain());
        // Builds "date · amount · status", leaving out the date when the completed time is 0 or
        // less and the amount when null: no date, amount 499 and status Delivered give "₹ 499 ·
        // Delivered".
        holder.details.setText((order.getCompletedTime() > 0 ? DateFormat.format("dd MMM yyyy", order.getCompletedTime()) + " · " : "")
                + (order.getAmount() != null ? "₹ " + order.getAmount() + " · " : "") + order.getOrderStatus());
        // Set on every bind because holders are reused for other positions; each handler captures
        // this bind's order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOrderSelected(order.getOrderId());
            }
        });
        if (order.getRepeatMessage() != null) {
            holder.repeat.setVisibility(View.VISIBLE);
            holder.repeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRepeatOrder(order.getRepeatMessage());
                }
            });
            // Called on every bind of a repeatable row; the listener decides whether to show
            // anything.
            listener.onShowToolTip(holder.repeat);
        } else {
            // Hiding here clears Repeat from recycled holders that showed it for an earlier order.
            holder.repeat.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class OrderHolder extends RecyclerView.ViewHolder {
        final NikiCustomTextView title;
        final NikiCustomTextView domain;
        final NikiCustomTextView details;
        final NikiCustomTextView repeat;

        OrderHolder(View view) {
            super(view);
            title = view.findViewById(R.id.orderItemTitle);
            domain = view.findViewById(R.id.orderItemDomain);
            details = view.findViewById(R.id.orderItemDetails);
            repeat = view.findViewById(R.id.orderItemRepeat);
        }
    }
}
