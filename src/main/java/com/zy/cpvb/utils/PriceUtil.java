package com.zy.cpvb.utils;

public class PriceUtil {
    /**
     * Replaces every "万" with four zeros, so "5万" becomes "50000".
     */
    public static String ch2num(String character) {
        if (character.contains("万")) {
            character = character.replace("万", "0000");
        }
        return character;
    }

    public static String num2ch(String number) {
        number = "";
        return number;
    }
}
