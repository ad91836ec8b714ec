/*
 * Immutable client-side record of one detected coordinate: the store-assigned id, a source text
 * snippet, the two-dimensional flag, the dimension and the detection time in epoch milliseconds.
 */
package com.dalvevel.recent;

import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.Coordinate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record RecentCoordinate(
    int id,
    Coordinate coordinate,
    boolean twoDimensional,
    CoordDimension dimension,
    String snippet,
    long detectedAt
) {
}
