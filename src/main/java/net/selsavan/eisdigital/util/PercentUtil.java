package net.selsavan.eisdigital.util;

public class PercentUtil {

    /** value as a percentage of total; 0 when total is 0. */
    public static Float calcPerc(float value, float total) {
        return total == 0 ? 0f : value * 100f / total;
    }
}
