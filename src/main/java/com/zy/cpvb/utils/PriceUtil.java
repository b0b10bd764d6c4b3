package com.zy.cpvb.utils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceUtil {
    /**
     * Multiplies a decimal amount before "万" by ten thousand, so "1.5万" becomes "15000",
     * and replaces every other "万" with four zeros, so "5万" becomes "50000".
     */
    public static String ch2num(String character) {
        if (character.contains("万")) {
            Matcher m = Pattern.compile("(\\d+\\.\\d+)万").matcher(character);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, new BigDecimal(m.group(1)).movePointRight(4).toPlainString());
            }
            m.appendTail(sb);
            character = sb.toString().replace("万", "0000");
        }
        return character;
    }

    public static String num2ch(String number) {
        return "";
    }
}
