/*
 * Names where the game is being played: the multiplayer entry's field_3761 when it is set, else
 * the integrated server's level name while method_1542 holds, and "Unknown" when there is no
 * client or neither case applies.
 */
package com.dalvevel.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public final class ServerUtils {
    private ServerUtils() {
    }

    // The multiplayer server's address, else the singleplayer world's name.
    public static String getCurrentServerOrWorldName() {
        var client = class_310.method_1551();
        if (client == null) {
            return "Unknown";
        }
        class_642 server = client.method_1558();
        if (server != null && server.field_3761 != null) {
            return server.field_3761;
        }
        if (client.method_1542() && client.method_1576() != null) {
            return client.method_1576().method_27728().method_150();
        }
        return "Unknown";
    }
}
