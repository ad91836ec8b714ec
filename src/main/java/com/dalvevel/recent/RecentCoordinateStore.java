/*
 * Keeps a bounded, newest-first history of coordinates found in text, giving each entry a
 * sequential id that starts at 1. add builds an entry from a CoordinateMatch and pushes it to the
 * front, then trims the oldest entries from the back until the cap is met; setMaxEntries does the
 * same trim when the cap shrinks. Every public method synchronizes on the store, and all returns a
 * copy, so callers can iterate without holding the lock.
 */
package com.dalvevel.recent;

import com.dalvevel.coord.CoordinateMatch;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class RecentCoordinateStore {
    private final Deque<RecentCoordinate> recent = new LinkedList<>();
    private int maxEntries;
    /**
     * clear does not reset this, so an id is never reused while this store lives.
     */
    private int nextId = 1;

    public RecentCoordinateStore(int maxEntries) {
        // A cap of zero or less is raised to 1, so add always keeps at least the newest entry.
        this.maxEntries = Math.max(1, maxEntries);
    }

    public synchronized RecentCoordinate add(CoordinateMatch match, String sourceText) {
        RecentCoordinate coordinate = new RecentCoordinate(
            nextId++,
            match.coordinate(),
            match.twoDimensional(),
            match.dimensionHint(),
            snippet(sourceText),
            Instant.now().toEpochMilli()
        );
        recent.addFirst(coordinate);
        while (recent.size() > maxEntries) {
            recent.removeLast();
        }
        return coordinate;
    }

    public synchronized Optional<RecentCoordinate> get(int id) {
        // Returns empty for an id that was issued but later trimmed or cleared.
        return recent.stream().filter(coord -> coord.id() == id).findFirst();
    }

    public synchronized List<RecentCoordinate> all() {
        return new ArrayList<>(recent);
    }

    public synchronized int size() {
        return recent.size();
    }

    public synchronized void clear() {
        recent.clear();
    }

    public synchronized void setMaxEntries(int maxEntries) {
        this.maxEntries = Math.max(1, maxEntries);
        while (recent.size() > this.maxEntries) {
            recent.removeLast();
        }
    }

    private static String snippet(String sourceText) {
        if (sourceText == null) {
            return "";
        }
        String stripped = sourceText.strip();
        // Surrounding whitespace is stripped before the cut, so a 200-character message keeps only
        // characters 0 to 119.
        return stripped.length() <= 120 ? stripped : stripped.substring(0, 120);
    }
}
