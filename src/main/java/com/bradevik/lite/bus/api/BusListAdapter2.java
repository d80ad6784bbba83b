/*
 * Shows the all-operators results as one flat list: the other operators' buses first, then the
 * UPSRTC buses, then the APSRTC buses. Each later group is headed by a plain text line once its
 * summary arrives. The list is rebuilt from scratch whenever either group is updated. Bus rows and
 * header rows use separate view types, and a tap on a bus reports whether it belongs to the APSRTC
 * group.
 */
package com.bradevik.lite.bus.api;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.R;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.bus.model.BusSearchSummary;
import com.bradevik.lite.helpers.CommonUtils;

import java.util.ArrayList;

/**
 * The all-operators bus list: the other operators' buses, then a UPSRTC and an APSRTC section,
 * each under its summary line. A tap on a bus goes to the listener.
 */
public class BusListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter's lifetime; the two other groups are replaced through the update
     * methods.
     */
    private final ArrayList<BusDetails> otherBuses;
    private ArrayList<BusDetails> upsrtcBuses;
    private ArrayList<BusDetails> apsrtcBuses = new ArrayList<>();
    private BusSearchSummary upsrtcSummary, apsrtcSummary;
    private final BusSelectionListener listener;
    /** Each row: a bus, or a summary (as a String) with whether it is APSRTC. */
    private final ArrayList<Object> rows = new ArrayList<>();

    /**
     * Both summaries are still null here, so the first build shows only buses and no header lines.
     */
    public BusListAdapter2(ArrayList<BusDetails> otherBuses, ArrayList<BusDetails> upsrtcBuses, BusSelectionListener listener) {
        this.otherBuses = otherBuses;
        this.upsrtcBuses = upsrtcBuses;
        this.listener = listener;
        buildRows();
    }

    public void updateUpsrtcBuses(BusSearchSummary summary, ArrayList<BusDetails> buses) {
        upsrtcSummary = summary;
        upsrtcBuses = buses;
        buildRows();
        notifyDataSetChanged();
    }

    public void updateApsrtcBuses(BusSearchSummary summary, ArrayList<BusDetails> buses) {
        apsrtcSummary = summary;
        apsrtcBuses = buses;
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * Clearing and re-adding keeps the order other, UPSRTC, APSRTC whichever group changed.
     */
    private void buildRows() {
        rows.clear();
        rows.addAll(otherBuses);
        addSection(upsrtcSummary, upsrtcBuses);
        addSection(apsrtcSummary, apsrtcBuses);
    }

    /**
     * Without a summary the header is left out, but the section's buses are still added.
     */
    private void addSection(BusSearchSummary summary, ArrayList<BusDetails> buses) {
        if (summary != null) {
            rows.add(summary.operator + ": " + summary.busCount + " buses, " + summary.totalSeats
                    + " seats, first at " + CommonUtils.formatTime(summary.firstDeparture));
        }
        rows.addAll(buses);
    }

    /**
     * Shared with BusListAdapter; the fare is shown with a rupee sign and the seat count followed
     * by " seats".
     */
    static void bind(View row, BusDetails bus) {
        ((TextView) row.findViewById(R.id.busTravelsName)).setText(bus.travelsName);
        ((TextView) row.findViewById(R.id.busTypeName)).setText(bus.busType);
        ((TextView) row.findViewById(R.id.busDeparture)).setText(CommonUtils.formatTime(bus.departureTime));
        ((TextView) row.findViewById(R.id.busFare)).setText("₹ " + bus.fare.amount);
        ((TextView) row.findViewById(R.id.busSeatsLeft)).setText(bus.availableSeats + " seats");
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a bus row and type 1 is a summary header.
        return rows.get(position) instanceof BusDetails ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers are plain TextViews created in code; buses use the inflated row layout.
        View view = viewType == 0
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_list_row, parent, false)
                : new TextView(parent.getContext());
        // An anonymous ViewHolder is enough, because binding looks up the views again on each
        // call.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = rows.get(position);
        if (item instanceof BusDetails) {
            final BusDetails bus = (BusDetails) item;
            bind(holder.itemView, bus);
            // contains compares with equals, so the flag is true only when the tapped bus is in
            // the current APSRTC list.
            holder.itemView.setOnClickListener(v -> listener.onBusSelected(bus, apsrtcBuses.contains(bus)));
        } else {
            ((TextView) holder.itemView).setText((String) item);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
