/*
 * Watches incoming chat and game messages in two stages. The ALLOW hooks let TeamManager consume
 * team messages and hide them. The display hooks then parse any remaining message for coordinates.
 * Each coordinate found is stored in the recent store, and a helper line built by
 * ChatHelperMessageBuilder is added for it. A static guard flag stops the handler from acting on
 * anything that happens while it is adding its own helper lines.
 */
package com.dalvevel.chat;

import com.dalvevel.WhereClient;
import com.dalvevel.config.WhereConfig;
import com.dalvevel.coord.CoordinateMatch;
import com.dalvevel.coord.CoordinateParser;
import com.dalvevel.recent.RecentCoordinate;
import com.dalvevel.state.WhereState;
import com.dalvevel.team.TeamManager;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class ChatMessageHandler {
    /**
     * True only while handle is adding helper lines; any handle call made during that time returns
     * immediately.
     */
    private static boolean addingHelperMessage;

    private ChatMessageHandler() {
    }

    public static void register() {
        // Messages consumed by team parsing are hidden from chat.
        ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            // Returning true lets the message through, which happens when it is null, when the mod
            // is disabled, or when TeamManager.handleChat did not consume it.
            return message == null || !WhereState.isEnabled() || !TeamManager.handleChat(message.getString());
        });

        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            // Overlay messages bypass team parsing entirely unless parseActionBarMessages is on.
            return message == null || !WhereState.isEnabled() || (overlay && !WhereState.config().parseActionBarMessages) || !TeamManager.handleChat(message.getString());
        });

        // Player chat is passed with playerChat true; game messages below use false, and this
        // selects which config toggle applies.
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) ->
                handle(message, true));

        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (!overlay || WhereState.config().parseActionBarMessages) {
                handle(message, false);
            }
        });
    }

    private static void handle(class_2561 message, boolean playerChat) {
        if (addingHelperMessage || message == null || !WhereState.isEnabled()) {
            return;
        }

        WhereConfig config = WhereState.config();
        // Because && binds tighter than ||, this returns when helper messages are off, when this
        // is player chat and parsePlayerChat is off, or when this is a system message and
        // parseSystemMessages is off.
        if (!config.appendHelperMessages || playerChat && !config.parsePlayerChat || !playerChat && !config.parseSystemMessages) {
            return;
        }

        String plain = message.getString();
        if (plain == null || plain.startsWith(ChatHelperMessageBuilder.PREFIX)) {
            return;
        }

        List<CoordinateMatch> matches = CoordinateParser.parse(plain, config);
        if (matches.isEmpty()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1705 == null) {
            return;
        }

        addingHelperMessage = true;
        try {
            for (CoordinateMatch match : matches) {
                // Each match is stored separately, with the whole message as its source text, so a
                // message holding two coordinates gets two ids and two helper lines.
                RecentCoordinate recent = WhereState.recentStore().add(match, plain);
                client.field_1705.method_1743().method_1812(ChatHelperMessageBuilder.build(recent, config));
                if (config.debugLogging) {
                    WhereClient.LOGGER.info("Detected coordinate #{} at {}-{} confidence {}", recent.id(), match.start(), match.end(), match.confidence());
                }
            }
        } finally {
            // Resetting in finally keeps the guard from staying set if building or adding a line
            // throws; otherwise every later message would be ignored.
            addingHelperMessage = false;
        }
    }
}
