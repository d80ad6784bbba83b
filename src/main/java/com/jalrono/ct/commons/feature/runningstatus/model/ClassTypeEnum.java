/*
 * Maps short travel class codes to constants that carry the code and a display label. parse turns
 * a code string into a constant without regard to case, and type and typeName return the two
 * stored strings.
 */
package com.jalrono.ct.commons.feature.runningstatus.model;

import androidx.annotation.Keep;

@Keep
public enum ClassTypeEnum {
    /**
     * Each constant holds its code first and its label second; EMPTY carries empty strings for
     * both and is the fallback for parse.
     */
    ECONOMY("E", "Economy"),
    BUSINESS("B", "Business"),
    FIRST("F", "First"),
    ONE_A("1A", "AC First Class"),
    TWO_A("2A", "AC 2 Tier"),
    THREE_A("3A", "AC 3 Tier"),
    THREE_E("3E", "AC 3 Tier Economy"),
    CC("CC", "AC Chair Car"),
    FC("FC", "First Class"),
    EC("EC", "Executive Class"),
    SL("SL", "Sleeper Class"),
    TWO_S("2S", "Second Sitting (Reserved)"),
    II("II", "Second Sitting (Unreserved)"),
    ALL("ALL", "All Classes"),
    EA("EA", "Anubhuti Coach"),
    GN("GN", "General"),
    EMPTY("", "");

    private final String type;
    /**
     * Holds the display label, separate from Enum.name(), which returns the constant identifier
     * such as TWO_A.
     */
    private final String typeName;

    ClassTypeEnum(String type, String name) {
        this.type = type;
        this.typeName = name;
    }

    public static ClassTypeEnum parse(String type) throws IllegalArgumentException {
        // Each test compares the whole string, so E cannot match EC and the branch order does not
        // change the result; for example, sl yields SL.
        if ("ALL".equalsIgnoreCase(type)) {
            return ClassTypeEnum.ALL;
        } else if ("1A".equalsIgnoreCase(type)) {
            return ClassTypeEnum.ONE_A;
        } else if ("2A".equalsIgnoreCase(type)) {
            return ClassTypeEnum.TWO_A;
        } else if ("3A".equalsIgnoreCase(type)) {
            return ClassTypeEnum.THREE_A;
        } else if ("3E".equalsIgnoreCase(type)) {
            return ClassTypeEnum.THREE_E;
        } else if ("CC".equalsIgnoreCase(type)) {
            return ClassTypeEnum.CC;
        } else if ("FC".equalsIgnoreCase(type)) {
            return ClassTypeEnum.FC;
        } else if ("EC".equalsIgnoreCase(type)) {
            return ClassTypeEnum.EC;
        } else if ("SL".equalsIgnoreCase(type)) {
            return ClassTypeEnum.SL;
        } else if ("2S".equalsIgnoreCase(type)) {
            return ClassTypeEnum.TWO_S;
        } else if ("II".equalsIgnoreCase(type)) {
            return ClassTypeEnum.II;
        } else if ("E".equalsIgnoreCase(type)) {
            return ClassTypeEnum.ECONOMY;
        } else if ("B".equalsIgnoreCase(type)) {
            return ClassTypeEnum.BUSINESS;
        } else if ("F".equalsIgnoreCase(type)) {
            return ClassTypeEnum.FIRST;
        } else if ("EA".equalsIgnoreCase(type)) {
            return ClassTypeEnum.EA;
        } else if ("GN".equalsIgnoreCase(type)) {
            return ClassTypeEnum.GN;
        } else if ("".equalsIgnoreCase(type)) {
            return ClassTypeEnum.EMPTY;
        } else {
            // Any string not in the chain above, and also null, for which every equalsIgnoreCase
            // returns false, ends here as EMPTY rather than throwing.
            return ClassTypeEnum.EMPTY;
        }
    }

    /**
     * Type of the class eg: SL etc
     */
    public String type() {
        return type;
    }

    /**
     * Name of the class eg: SL -> Sleeper class
     */
    public String typeName() {
        return typeName;
    }
}
