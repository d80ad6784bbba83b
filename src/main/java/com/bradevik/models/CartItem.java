/*
 * Pairs a fixed menu dish with a count that callers change one step at a time.
 */
package com.bradevik.models;

/** A menu item in the cart and how many of it. */
public class CartItem {
    private final FoodMenuItem menuItem;
    private int quantity;

    public CartItem(FoodMenuItem menuItem, int quantity) {
        this.menuItem = menuItem;
        this.quantity = quantity;
    }

    public FoodMenuItem getMenuItem() {
        return menuItem;
    }

    public int getQuantity() {
        return quantity;
    }

    public void incrementQuantity() {
        quantity++;
    }

    public void decrementQuantity() {
        // The guard keeps the count from going below zero: decrementing at 0 leaves it at 0. The
        // constructor still accepts any starting value.
        if (quantity > 0) {
            quantity--;
        }
    }
}
