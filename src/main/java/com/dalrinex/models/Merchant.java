package com.dalrinex.models;

/**
 * A merchant account linked to the user, as listed on the Improve Your Experience screen.
 */
public class Merchant {
    private String name;
    private String logo;
    private boolean linked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }
}
