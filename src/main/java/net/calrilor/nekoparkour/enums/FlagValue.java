/*
 * The three settings a flag can hold; hasValue matches a string against them ignoring case and
 * returns false for null.
 */
package net.calrilor.nekoparkour.enums;

public enum FlagValue {
    ALLOW, DENY, NONE;

    public static Boolean hasValue(String text) {
        if (text == null) {
            return false;
        }
        text = text.toUpperCase();
        if (text.equals("ALLOW") || text.equals("DENY") || text.equals("NONE")) {
            return true;
        }
        return false;
    }
}
