package com.bradevik.models;

import java.util.ArrayList;

/** The classes the user picked to see (none picked: every class). */
public class SelectedClassFilter {
    public ArrayList<String> selectedClasses = new ArrayList<>();
}
