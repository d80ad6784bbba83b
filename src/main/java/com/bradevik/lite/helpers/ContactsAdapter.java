/*
 * Shows each contact's name with its phone numbers joined by commas, or its emails when it has no
 * phone numbers. The checked state lives in selectedContacts, not in the row, so a recycled row
 * shows the right tick on every bind.
 */
package com.bradevik.lite.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.models.Contact;

import java.util.ArrayList;

/** The contacts of the invite screen, each with a check box; the ticked ones are selectedContacts. */
public class ContactsAdapter extends ItemListAdapter<Contact> {
    private final Context context;
    public ArrayList<Contact> selectedContacts = new ArrayList<>();

    public ContactsAdapter(Context context, ArrayList<Contact> contacts) {
        super(contacts);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
        final Contact contact = items.get(position);
        ((TextView) row.findViewById(R.id.contactName)).setText(contact.name);
        ((TextView) row.findViewById(R.id.contactDetail)).setText(contact.phoneNumbers.isEmpty()
                ? String.join(", ", contact.emails) : String.join(", ", contact.phoneNumbers));
        CheckBox checkBox = row.findViewById(R.id.contactCheckBox);
        // Cleared first, so that setChecked below does not fire the listener a recycled row kept
        // from its previous contact and add or remove that contact.
        checkBox.setOnCheckedChangeListener(null);
        // contains compares with Contact.equals, the same test that add and remove below rely on.
        checkBox.setChecked(selectedContacts.contains(contact));
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                // The guard keeps duplicates out when the box is checked again for a contact
                // already selected.
                if (!selectedContacts.contains(contact)) {
                    selectedContacts.add(contact);
                }
            } else {
                // remove drops only the first equal entry; the guard above keeps that to the one
                // entry there is.
                selectedContacts.remove(contact);
            }
        });
        return row;
    }
}
