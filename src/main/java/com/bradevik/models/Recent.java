/*
 * A from and to pair of strings, set through the constructor or directly.
 */
package com.bradevik.models;

public class Recent {
    public Recent() {}

    public Recent(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String from;
    public String to;
}
