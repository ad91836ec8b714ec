/*
 * Converts coordinates between the Overworld and the Nether by the 8:1 horizontal scale and
 * renders them as text. Each call reads the rounding and number-format choices from WhereConfig. Y
 * passes through both conversions unchanged, and formatting leaves it out when it is null.
 */
package com.dalvevel.coord;

import com.dalvevel.config.WhereConfig;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CoordinateConverter {
    private CoordinateConverter() {
    }

    public static Coordinate convertOverworldToNether(Coordinate coord, WhereConfig config) {
        // Example with FLOOR: x = 100 divides to 12.5 and is stored as 12.0.
        return new Coordinate(round(coord.x() / 8.0, config), coord.y(), round(coord.z() / 8.0, config));
    }

    public static Coordinate convertNetherToOverworld(Coordinate coord, WhereConfig config) {
        return new Coordinate(round(coord.x() * 8.0, config), coord.y(), round(coord.z() * 8.0, config));
    }

    public static String formatCoordinate(Coordinate coord, WhereConfig config) {
        String x = formatNumber(coord.x(), config);
        String z = formatNumber(coord.z(), config);
        if (coord.y() == null) {
            return x + " " + z;
        }
        return x + " " + formatNumber(coord.y(), config) + " " + z;
    }

    public static String formatTpCommand(Coordinate coord, WhereConfig config) {
        return "/tp " + formatCoordinate(coord, config);
    }

    /**
     * A null or unrecognized mode falls back to FLOOR. TRUNCATE rounds toward zero, so -12.5 gives
     * -12 where FLOOR gives -13; ROUND rounds half up, so -12.5 also gives -12.
     */
    private static double round(double value, WhereConfig config) {
        return switch (normalized(config.conversionRounding)) {
            case "ROUND" -> Math.round(value);
            case "TRUNCATE" -> value < 0.0 ? Math.ceil(value) : Math.floor(value);
            default -> Math.floor(value);
        };
    }

    private static String formatNumber(double value, WhereConfig config) {
        return switch (normalized(config.coordinateFormat)) {
            case "ONE_DECIMAL" -> String.format(Locale.ROOT, "%.1f", value);
            case "TWO_DECIMALS" -> String.format(Locale.ROOT, "%.2f", value);
            case "RAW" -> Double.toString(value);
            // INTEGER and any unrecognized format print the nearest whole number, so 12.5 prints
            // as 13.
            default -> Long.toString(Math.round(value));
        };
    }

    private static String normalized(String value) {
        // Upper-casing makes mode names case-insensitive; null becomes a value no case matches,
        // which reaches the default branch.
        return value == null ? "" : value.toUpperCase(Locale.ROOT);
    }
}
