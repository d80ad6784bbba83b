/*
 * Binds a list of ad buttons to RecyclerView rows that show a title and an icon, and reports taps
 * to a listener. Rows are inflated from one layout, and the holder caches the icon and label views
 * so binding avoids repeated lookups. The icon image is loaded through the app's Glide-based
 * loader singleton.
 */
package com.bradevik.lite.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.R;
import com.bradevik.lite.app.glide.GlideImageLoader;
import com.bradevik.models.AdButton;

import java.util.List;

/** The row of service buttons of the search-button home layout. */
public class HomeServiceAdapter extends RecyclerView.Adapter<HomeServiceAdapter.Holder> {

    /**
     * Receives the tapped button and its current adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(AdButton item, int position);
    }

    private final List<AdButton> items;
    private final OnItemClickListener listener;

    public HomeServiceAdapter(List<AdButton> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_custom_grid_layout_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AdButton item = items.get(position);
        holder.label.setText(item.getTitle());
        GlideImageLoader.getInstance().loadInto(item.getIconUrl(), holder.icon);
        // The position is read at tap time, so it reflects moves since binding; it is
        // RecyclerView.NO_POSITION (-1) if the row was removed before the tap was handled.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.buttonIcon);
            label = view.findViewById(R.id.buttonText);
        }
    }
}
