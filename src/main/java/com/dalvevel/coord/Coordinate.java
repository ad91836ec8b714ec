/*
 * A point whose y is null for a two-axis coordinate, as is3d reports.
 */
package com.dalvevel.coord;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record Coordinate(double x, Double y, double z) {
    public boolean is3d() {
        return y != null;
    }
}
