package com.bradevik.lite.catering;

/** Where a food order was started, as the vendor page is told. */
public enum OrderFoodSource {
    Home_Page("home_page");

    private final String source;

    OrderFoodSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
