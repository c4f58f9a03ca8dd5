package net.selsavan.eisdigital.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AmountFormatter {

    /** Up to two decimals without trailing zeros: 7.5 gives "7.5", 7.0 gives "7", 83.333 gives "83.33"; null gives "". */
    public static String doubleFormatter(Number value) {
        if (value == null) {
            return "";
        }
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value.doubleValue());
    }
}
