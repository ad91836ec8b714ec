/*
 * Record for one saved coordinate, persisted as JSON by the saved-coordinate manager; the short
 * constructor fills in a random UUID string as id and the current time in epoch milliseconds.
 */
package com.dalvevel.saved;

import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.Coordinate;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record SavedCoordinate(
        String id,
        String name,
        String description,
        String serverOrWorld,
        CoordDimension dimension,
        Coordinate coordinate,
        long timestampMillis) {

    public SavedCoordinate(String name, String description, String serverOrWorld, CoordDimension dimension, Coordinate coordinate) {
        this(UUID.randomUUID().toString(), name, description, serverOrWorld, dimension, coordinate, System.currentTimeMillis());
    }
}
