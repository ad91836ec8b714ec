/*
 * Dimensions a coordinate can be tagged with, each with a display name; UNKNOWN is used when no
 * dimension word is given.
 */
package com.dalvevel.coord;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum CoordDimension {
    UNKNOWN("Unknown"),
    OVERWORLD("Overworld"),
    NETHER("Nether"),
    END("End");

    private final String displayName;

    CoordDimension(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }
}
