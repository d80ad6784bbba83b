package com.bradevik.models;

import java.util.ArrayList;

/** A contact of the phone: a name with its numbers and email addresses. */
public class Contact {
    public String name;
    public ArrayList<String> phoneNumbers = new ArrayList<>();
    public ArrayList<String> emails = new ArrayList<>();

    public Contact(String name) {
        this.name = name;
    }
}
