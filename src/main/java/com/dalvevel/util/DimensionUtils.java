/*
 * Maps the client's current world key to a CoordDimension and gives a text prefix for each
 * dimension. currentDimension reads the client's world and hands its key to fromWorldKey.
 */
package com.dalvevel.util;

import com.dalvevel.coord.CoordDimension;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_5321;

@Environment(EnvType.CLIENT)
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static CoordDimension currentDimension() {
        var client = class_310.method_1551();
        // With no client or no loaded world, UNKNOWN is returned instead of reading a null world.
        if (client == null || client.field_1687 == null) {
            return CoordDimension.UNKNOWN;
        }
        class_5321<class_1937> key = client.field_1687.method_27983();
        return fromWorldKey(key);
    }

    public static CoordDimension fromWorldKey(class_5321<class_1937> key) {
        if (class_1937.field_25179.equals(key)) {
            return CoordDimension.OVERWORLD;
        }
        if (class_1937.field_25180.equals(key)) {
            return CoordDimension.NETHER;
        }
        if (class_1937.field_25181.equals(key)) {
            return CoordDimension.END;
        }
        // Any other key, null included, ends here; equals is called on the constants, so a null
        // key simply fails each test.
        return CoordDimension.UNKNOWN;
    }

    public static String prefix(CoordDimension dimension) {
        return switch (dimension) {
            case OVERWORLD -> "overworld:";
            case NETHER -> "nether:";
            case END -> "end:";
            // UNKNOWN gets this generic prefix.
            default -> "coords:";
        };
    }
}
