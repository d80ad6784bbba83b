/*
 * Mutable holder for a user's name, email and phone number; AppConfig.getUser fills it from stored
 * JSON.
 */
package com.dalrinex.models;

/**
 * The registered Niki user, as stored in "niki-sdk-user-data".
 */
public class User {
    private String name;
    private String email;
    /**
     * Kept as text, so a leading plus sign or zero survives.
     */
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
