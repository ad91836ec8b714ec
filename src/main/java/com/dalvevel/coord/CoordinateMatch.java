/*
 * A coordinate found in a message, with its source text, its character span, an optional dimension
 * hint and a confidence score.
 */
package com.dalvevel.coord;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record CoordinateMatch(
        String originalText,
        double x,
        Double y,
        double z,
        boolean twoDimensional,
        CoordDimension dimensionHint,
        int start,
        int end,
        int confidence
) {
    public Coordinate coordinate() {
        return new Coordinate(x, y, z);
    }
}
