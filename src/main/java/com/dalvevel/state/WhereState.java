/*
 * Holds the mod's client-side state in static fields: the loaded WhereConfig, a
 * RecentCoordinateStore sized from it, and an enabled flag mirrored into the config. initialize
 * must run before refreshConfig or setEnabled, because both dereference the store or config.
 * refreshConfig resizes the existing store rather than replacing it.
 */
package com.dalvevel.state;

import com.dalvevel.config.WhereConfig;
import com.dalvevel.recent.RecentCoordinateStore;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class WhereState {
    private static WhereConfig config;
    private static RecentCoordinateStore recentStore;
    private static boolean enabled;

    private WhereState() {
    }

    public static void initialize(WhereConfig loadedConfig) {
        config = loadedConfig;
        enabled = loadedConfig.enabled;
        recentStore = new RecentCoordinateStore(loadedConfig.maxRecentCoordinates);
    }

    public static void refreshConfig(WhereConfig loadedConfig) {
        config = loadedConfig;
        enabled = loadedConfig.enabled;
        recentStore.setMaxEntries(loadedConfig.maxRecentCoordinates);
    }

    public static WhereConfig config() {
        return config;
    }

    public static RecentCoordinateStore recentStore() {
        return recentStore;
    }

    /**
     * True only when both the flag and config.enabled are set, so toggle flips from that combined
     * value and then re-syncs both.
     */
    public static boolean isEnabled() {
        return enabled && config != null && config.enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
        config.enabled = value;
    }

    public static boolean toggle() {
        setEnabled(!isEnabled());
        return isEnabled();
    }
}
