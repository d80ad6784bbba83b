package com.jalrono.ct.commons.feature.dynamicoffers.model;

/** The screens that show a dynamic offers strip. */
public enum DynamicOffersPage {
    HOME, SRP
}
