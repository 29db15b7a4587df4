/*
 * Names the two per-parkour rules, teleport and pvp, with helpers that list them all and test
 * whether a string names one.
 */
package net.calrilor.nekoparkour.enums;

import java.util.ArrayList;
import java.util.List;

public enum Flag {
    teleport, pvp;

    public static List<Flag> getAllFlags() {
        List<Flag> list = new ArrayList<>();
        for (Flag flag : values()) {
            list.add(flag);
        }
        return list;
    }

    public static Boolean hasFlag(String text) {
        if (text == null) {
            return false;
        }
        Boolean has = false;
        try {
            // valueOf is case-sensitive and throws for unknown names, so only an exact match such
            // as "pvp" yields true; "PVP" yields false.
            Flag.valueOf(text);
            has = true;
        } catch (Exception e) {
        }
        return has;
    }

}
