package frame.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in for the maker's SDK number utility: tolerant parsing and the short form of view
 * counts.
 */
public class NumberUtils {

    public static int parseInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            // Surrounding whitespace is trimmed; text that still does not parse returns def
            // instead of throwing.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double parseDouble(String value, double def) {
        if (value == null) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Short form of a count with two decimals: below 10000 in thousands, otherwise in ten
     * thousands (the caller appends the unit); scale multiplies the result.
     */
    public static String formatNumber(String count, float scale) {
        double value = parseDouble(count, 0);
        // Example with scale 1: "12345" gives 12345 / 10000 = 1.23, and "850" gives 850 / 1000 =
        // 0.85. The scale is applied after dividing by the unit.
        double unit = value < 10000 ? 1000 : 10000;
        // BigDecimal.valueOf uses the double's shortest decimal form, so HALF_UP rounds the
        // printed value rather than the binary one.
        BigDecimal result = BigDecimal.valueOf(value / unit * scale).setScale(2, RoundingMode.HALF_UP);
        return result.toPlainString();
    }
}
