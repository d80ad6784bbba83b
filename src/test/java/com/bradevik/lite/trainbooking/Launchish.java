package com.bradevik.lite.trainbooking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class Launchish {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? safe(v) : "";
        if (v instanceof TextView) System.out.println(ind + v.getClass().getSimpleName() + " " + id + " '" + ((TextView) v).getText() + "'" + (v.getTag() != null ? " tag=" + v.getTag() : ""));
        else if (!id.isEmpty() || v.getTag() != null) System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v.getTag() != null ? " tag=" + v.getTag() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
    static String safe(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); } }
}
