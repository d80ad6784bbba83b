package com.bradevik.lite.bus.model;

/** One seat of a seat layout: its label, where it is drawn, its fare and whether it can be taken. */
public class Seat {
    public static class Position {
        /** "0" lower deck, "1" upper deck. */
        public String deck;
        public String row, column, length, width, height;
        /** The seat is for ladies only. */
        public boolean ladiesSeat;
    }

    public static class Attributes {
        public boolean ladiesSeat;
    }

    public static class Fare {
        public String baseFare, markup, totalFare;
    }

    public String name;
    public boolean available;
    public boolean selected;
    public Position position = new Position();
    public Attributes attributes = new Attributes();
    public Fare fare = new Fare();
}
