/*
 * Defers opening a screen built from given text: openChatWithText stores the text in a shared
 * static field, and a tick-end listener installed by register consumes it once. The listener must
 * be registered, or stored text is never used.
 */
package com.dalvevel.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_408;

@Environment(EnvType.CLIENT)
public final class ChatInputUtils {
    // Text to open in the chat screen at the end of the next client tick.
    private static String pendingText;

    private ChatInputUtils() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (pendingText == null) return;
            String text = pendingText;
            // Cleared before the screen opens so each request is acted on once; a later call
            // before the tick replaces the earlier text.
            pendingText = null;
            client.method_1507(new class_408(text));
        });
    }

    public static void openChatWithText(String text) {
        var client = class_310.method_1551();
        if (client == null || text == null) return;
        pendingText = text;
    }
}
