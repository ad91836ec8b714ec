/*
 * Intercepts the player's own outgoing chat before it is sent. Messages that start with the
 * configured shortcut symbol are turned into actions instead of being sent: sharing coordinates
 * with a team or a player, suggesting the player's own position, or suggesting the latest ping.
 * Plain messages that contain coordinates can also be held back and shown locally as helper lines.
 * Every action either sends through TeamManager or pre-fills the chat input through
 * ChatInputUtils.
 */
package com.dalvevel.chat;

import com.dalvevel.config.WhereConfig;
import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.Coordinate;
import com.dalvevel.coord.CoordinateConverter;
import com.dalvevel.coord.CoordinateMatch;
import com.dalvevel.coord.CoordinateParser;
import com.dalvevel.ping.PingManager;
import com.dalvevel.recent.RecentCoordinate;
import com.dalvevel.state.WhereState;
import com.dalvevel.team.TeamManager;
import com.dalvevel.util.ChatInputUtils;
import com.dalvevel.util.DimensionUtils;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class OutgoingShortcutHandler {
    private OutgoingShortcutHandler() {
    }

    public static void register() {
        ClientSendMessageEvents.ALLOW_CHAT.register(OutgoingShortcutHandler::allowChat);
    }

    /**
     * Returning false cancels sending and returning true sends the message unchanged. The order of
     * the checks matters: the share check comes first but rejects the self-coords forms itself, so
     * "coords tp" is not read as sharing with a player named "tp".
     */
    private static boolean allowChat(String message) {
        WhereConfig config = WhereState.config();
        if (message == null || config == null || !WhereState.isEnabled()) {
            return true;
        }

        // Normalizing before shortcutSymbol is read makes every matcher below compare against the
        // normalized symbol.
        config.normalize();
        String trimmed = message.strip();
        String symbol = config.shortcutSymbol;

        if (matchesCoordsShareShortcut(trimmed, symbol)) {
            // The share shortcut has no enable flag here, so a matching message is always
            // withheld.
            handleCoordsShare(trimmed, symbol);
            return false;
        }

        if (matchesSelfCoordsShortcut(trimmed, symbol)) {
            // When this shortcut is disabled the message goes out exactly as typed.
            if (!config.selfCoordsShortcutEnabled) {
                return true;
            }
            suggestCurrentCoordinates(trimmed);
            return false;
        }

        if (matchesExactShortcut(trimmed, symbol, "ping")) {
            if (!config.pingChatShortcutEnabled || !config.pingEnabled) {
                return true;
            }
            suggestLatestPing();
            return false;
        }

        // Reached only by messages that matched no shortcut.
        if (handleLocalCoordinateTrigger(trimmed, config)) {
            return false;
        }

        return true;
    }

    // Shows helper lines for coordinates in the player's own message; the message itself is not sent.
    private static boolean handleLocalCoordinateTrigger(String message, WhereConfig config) {
        if (!config.chatCoordinateTriggerEnabled || !config.appendHelperMessages) {
            return false;
        }

        List<CoordinateMatch> matches = CoordinateParser.parse(message, config);
        if (matches.isEmpty()) {
            return false;
        }

        class_310 client = class_310.method_1551();
        // Once matches exist the message is withheld even if no helper line can be added.
        if (client == null || client.field_1705 == null) {
            return true;
        }

        for (CoordinateMatch match : matches) {
            RecentCoordinate recent = WhereState.recentStore().add(match, message);
            client.field_1705.method_1743().method_1812(ChatHelperMessageBuilder.build(recent, config));
        }
        return true;
    }

    /**
     * Whitespace after the symbol is ignored and the keyword is compared case-insensitively; with
     * a symbol of "!", both "!ping" and "! PING" match, but "!pings" does not.
     */
    private static boolean matchesExactShortcut(String message, String symbol, String keyword) {
        if (!message.startsWith(symbol)) {
            return false;
        }
        String rest = message.substring(symbol.length()).stripLeading();
        return rest.equalsIgnoreCase(keyword);
    }

    private static boolean matchesCoordsShareShortcut(String message, String symbol) {
        if (!message.startsWith(symbol)) {
            return false;
        }
        if (matchesSelfCoordsShortcut(message, symbol)) {
            return false;
        }
        String rest = message.substring(symbol.length()).stripLeading();
        String lower = rest.toLowerCase(Locale.ROOT);
        // The text is lowercased before matching, and "coords teams" needs exactly one space,
        // while a target name may follow any amount of whitespace and must be 1 to 16 letters,
        // digits or underscores.
        return lower.equals("coords teams") || lower.matches("coords\\s+[A-Za-z0-9_]{1,16}");
    }

    private static void handleCoordsShare(String message, String symbol) {
        String rest = message.substring(symbol.length()).stripLeading();
        // Splits the unlowercased text, so a name like "Steve" keeps its case: "coords   Steve"
        // gives ["coords", "Steve"].
        String[] parts = rest.split("\\s+", 2);
        if (parts.length < 2) {
            return;
        }
        if ("teams".equalsIgnoreCase(parts[1])) {
            TeamManager.sendOrSuggest(TeamManager.teamCoordsMessage());
        } else {
            TeamManager.sendOrSuggest(TeamManager.directCoordsMessage(parts[1]));
        }
    }

    /**
     * Only four exact lowercase forms match, each with a single space, such as "coords nether".
     */
    private static boolean matchesSelfCoordsShortcut(String message, String symbol) {
        if (!message.startsWith(symbol)) {
            return false;
        }
        String rest = message.substring(symbol.length()).stripLeading().toLowerCase(Locale.ROOT);
        return rest.equals("coords")
                || rest.equals("coords tp")
                || rest.equals("coords nether")
                || rest.equals("coords overworld");
    }

    private static void suggestCurrentCoordinates(String originalMessage) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }

        // Built from the three position values of field_1724, which is why the null check above is
        // needed.
        Coordinate current = new Coordinate(
                client.field_1724.method_23317(),
                client.field_1724.method_23318(),
                client.field_1724.method_23321()
        );

        // The message has already matched one of the four forms, so its suffix alone picks the
        // output; a bare "coords" falls through to the final branch.
        String lower = originalMessage.toLowerCase(Locale.ROOT);
        String suggestion;
        if (lower.endsWith(" tp")) {
            suggestion = CoordinateConverter.formatTpCommand(current, WhereState.config());
        } else if (lower.endsWith(" nether")) {
            suggestion = "nether: " + CoordinateConverter.formatCoordinate(
                    CoordinateConverter.convertOverworldToNether(current, WhereState.config()),
                    WhereState.config()
            );
        } else if (lower.endsWith(" overworld")) {
            suggestion = "overworld: " + CoordinateConverter.formatCoordinate(
                    CoordinateConverter.convertNetherToOverworld(current, WhereState.config()),
                    WhereState.config()
            );
        } else {
            CoordDimension dimension = DimensionUtils.currentDimension();
            // The default form is labelled with the current dimension's prefix, followed by the
            // formatted position.
            suggestion = DimensionUtils.prefix(dimension) + " " + CoordinateConverter.formatCoordinate(current, WhereState.config());
        }

        // The text is only placed in the chat input, so the player can edit it before sending.
        ChatInputUtils.openChatWithText(suggestion);
    }

    private static void suggestLatestPing() {
        class_310 client = class_310.method_1551();
        String message = PingManager.latestPingChatMessage();
        // With no ping available, a "No active ping" notice is shown to the player if a player
        // exists, and nothing is placed in the chat input.
        if (message == null) {
            if (client != null && client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470("No active ping").method_27692(class_124.field_1054), true);
            }
            return;
        }
        ChatInputUtils.openChatWithText(message);
    }
}
