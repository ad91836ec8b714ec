/*
 * Immutable value for one ping: where it points and in which dimension, when it was made and when
 * it expires, whether it is permanent, its label, who made it and from where, whether it is a team
 * ping, and an optional custom id prefix. PingManager changes a ping only by building a new
 * instance.
 */
package com.dalvevel.ping;

import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.Coordinate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

@Environment(EnvType.CLIENT)
public record Ping(
        int id,
        Coordinate coordinate,
        CoordDimension dimension,
        class_243 exactPosition,
        long createdAtMillis,
        long expiresAtMillis,
        boolean permanent,
        String label,
        Coordinate creatorCoordinate,
        CoordDimension creatorDimension,
        String creatorName,
        boolean teamPing,
        String customIdPrefix
) {
    /**
     * Leaves customIdPrefix null; the pings PingManager builds go through this form or pass null
     * explicitly.
     */
    public Ping(
            int id,
            Coordinate coordinate,
            CoordDimension dimension,
            class_243 exactPosition,
            long createdAtMillis,
            long expiresAtMillis,
            boolean permanent,
            String label,
            Coordinate creatorCoordinate,
            CoordDimension creatorDimension,
            String creatorName,
            boolean teamPing
    ) {
        this(id, coordinate, dimension, exactPosition, createdAtMillis, expiresAtMillis, permanent, label, creatorCoordinate, creatorDimension, creatorName, teamPing, null);
    }
}
