/*
 * Registers six client hotkeys under one category and hooks two client events. At the end of every
 * client tick, each hotkey's queued presses are handled: opening the settings or saved-coordinate
 * screens, creating personal or team pings, clearing the player's own pings or saving the player's
 * position. PingManager.tick runs after the hotkeys. On disconnect, config flags decide whether
 * the recent store and the pings are cleared. register must run once before any tick, since the
 * tick handler reads the binding fields that it assigns.
 */
package com.dalvevel.keybind;

import com.dalvevel.coord.Coordinate;
import com.dalvevel.ping.PingManager;
import com.dalvevel.saved.SavedCoordManager;
import com.dalvevel.saved.SavedCoordinate;
import com.dalvevel.screen.WhereSavedCoordsScreen;
import com.dalvevel.screen.WhereSettingsScreen;
import com.dalvevel.state.WhereState;
import com.dalvevel.util.DimensionUtils;
import com.dalvevel.util.ServerUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class WhereKeybinds {
    private static final String CATEGORY = "key.categories.where.hotkeys";

    /**
     * Null until register assigns them; the tick handler relies on that assignment having happened
     * first.
     */
    private static class_304 openMenu;
    private static class_304 ping;
    private static class_304 teamPing;
    private static class_304 clearOwnPings;
    private static class_304 openSavedCoords;
    private static class_304 saveCurrentCoord;

    private WhereKeybinds() {
    }

    public static void register() {
        // Only the ping binding gets a mouse default, the middle button; the other five share one
        // keyboard default read from class_3675.field_16237.
        openMenu = KeyBindingHelper.registerKeyBinding(new class_304("key.where.open_menu", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), CATEGORY));
        ping = KeyBindingHelper.registerKeyBinding(new class_304("key.where.ping", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_MIDDLE, CATEGORY));
        teamPing = KeyBindingHelper.registerKeyBinding(new class_304("key.where.team_ping", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), CATEGORY));
        clearOwnPings = KeyBindingHelper.registerKeyBinding(new class_304("key.where.clear_own_pings", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), CATEGORY));
        openSavedCoords = KeyBindingHelper.registerKeyBinding(new class_304("key.where.open_saved_coords", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), CATEGORY));
        saveCurrentCoord = KeyBindingHelper.registerKeyBinding(new class_304("key.where.save_current_coord", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), CATEGORY));

        // Each binding is drained in a while loop so every press queued since the last tick is
        // handled. Because PingManager.tick runs after the hotkeys, a ping created this tick
        // within pingRemoveDistance of the player can be removed as reached in the same tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (openMenu.method_1436()) {
                class_310.method_1551().method_1507(new WhereSettingsScreen(class_310.method_1551().field_1755));
            }
            while (ping.method_1436()) {
                PingManager.handleHotkey(client);
            }
            while (teamPing.method_1436()) {
                PingManager.handleTeamHotkey(client);
            }
            while (clearOwnPings.method_1436()) {
                // The removal happens even without a player; only the message needs one. A count
                // of 1 gives "Removed your ping", 3 gives "Removed 3 of your pings", and 0 gives
                // "Removed 0 of your pings".
                int removed = PingManager.removeOwnPings(client);
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470(removed == 1 ? "Removed your ping" : "Removed " + removed + " of your pings").method_27692(class_124.field_1060), true);
                }
            }
            while (openSavedCoords.method_1436()) {
                class_310.method_1551().method_1507(new WhereSavedCoordsScreen(class_310.method_1551().field_1755));
            }
            // Without a player nothing is saved; otherwise the player's position is stored with a
            // fixed name and note plus the current server or world name and dimension.
            while (saveCurrentCoord.method_1436()) {
                if (client.field_1724 != null) {
                    SavedCoordinate saved = new SavedCoordinate(
                            "Saved Coord",
                            "Saved via hotkey",
                            ServerUtils.getCurrentServerOrWorldName(),
                            DimensionUtils.currentDimension(),
                            new Coordinate(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321())
                    );
                    SavedCoordManager.add(saved);
                    client.field_1724.method_7353(class_2561.method_43470("Coordinate saved to list").method_27692(class_124.field_1060), true);
                }
            }
            PingManager.tick(client);
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // The two flags are independent, so either store can survive a disconnect while the
            // other is cleared.
            if (WhereState.config().clearRecentOnDisconnect) {
                WhereState.recentStore().clear();
            }
            if (WhereState.config().pingClearOnDisconnect) {
                PingManager.clear();
            }
        });
    }
}
