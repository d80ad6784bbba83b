/*
 * Shows saved addresses in a list, one row each with a tag and the address parts joined into one
 * line. When the adapter is built as selectable, each row also shows a radio button. The chosen
 * row is kept as a list index. A radio click sets that index and redraws the list. The host reads
 * the choice back through getSelectedAddress.
 */
package com.dalrinex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.dalrinex.R;
import com.dalrinex.models.Address;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved addresses: label and address lines. When selectable, each row has a radio button and at
 * most one address is selected.
 */
public class AddressAdapter extends BaseAdapter {
    private final Context context;
    private final boolean selectable;
    private final List<Address> addresses = new ArrayList<>();
    /**
     * Index into addresses of the chosen row, or -1 for none; only a radio click sets it to a real
     * index.
     */
    private int selected = -1;

    public AddressAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
    }

    /**
     * Copies the given rows, with null giving an empty list, and drops the selection because the
     * old index would now point at a different address.
     */
    public void setAddresses(List<Address> list) {
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
        selected = -1;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is chosen or the index no longer fits the list.
     */
    public Address getSelectedAddress() {
        return selected >= 0 && selected < addresses.size() ? addresses.get(selected) : null;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.niki_address_item, parent, false);
        Address address = addresses.get(position);
        ((NikiCustomTextView) view.findViewById(R.id.addressItemTag)).setText(address.getTag());
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{address.getAddressLine1(), address.getAddressLine2(), address.getLandmark(), address.getLocation()}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? ", " : "").append(part);
            }
        }
        ((NikiCustomTextView) view.findViewById(R.id.addressItemText)).setText(text);
        RadioButton radio = view.findViewById(R.id.addressItemSelect);
        radio.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // Clears any checked-change listener a recycled row may carry before the check state is
        // set from the model.
        radio.setOnCheckedChangeListener(null);
        radio.setChecked(position == selected);
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawing every row after storing the index unchecks the row chosen before, so
                // at most one radio stays checked.
                selected = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
