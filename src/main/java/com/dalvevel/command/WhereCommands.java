/*
 * Registers the client-side /where command tree and turns each subcommand into a call on the
 * shared state, config, recent-coordinate, ping and team helpers. Each outcome is reported back as
 * chat feedback or an error. register() only hooks a callback; the tree itself is built inside
 * that callback by registerRoot, and each branch routes to one private handler or straight to
 * TeamManager. Handlers that change settings write WhereState or its config and then call
 * ConfigManager.save(), and the subcommands that take a recent id share withRecent. Each handler's
 * int is the Brigadier command result: 1 or a row count on success, 0 when something looked up is
 * missing.
 */
package com.dalvevel.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.dalvevel.config.ConfigManager;
import com.dalvevel.config.WhereConfig;
import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.Coordinate;
import com.dalvevel.coord.CoordinateConverter;
import com.dalvevel.ping.Ping;
import com.dalvevel.ping.PingManager;
import com.dalvevel.recent.RecentCoordinate;
import com.dalvevel.screen.WhereSettingsScreen;
import com.dalvevel.state.WhereState;
import com.dalvevel.team.TeamManager;
import com.dalvevel.util.ChatInputUtils;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Client-only, matching the Fabric client command API it registers with; the class holds no state
 * and exposes only static methods.
 */
@Environment(EnvType.CLIENT)
public final class WhereCommands {
    /**
     * Private and empty so the class cannot be instantiated; every entry point is static.
     */
    private WhereCommands() {
    }

    /**
     * Should be called once during client setup; it only subscribes to
     * ClientCommandRegistrationCallback.EVENT, so nothing is added to a dispatcher until that
     * event fires and hands over its dispatcher.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> registerRoot(dispatcher));
    }

    private static void registerRoot(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Bare /where, bare /where ping and bare /where teams each have their own executes, so
        // they act as defaults (status, latest ping, team status). Integer arguments are bounded
        // by the parser, so ids below 1 or a shortcut index outside 1..SHORTCUT_SYMBOLS.length are
        // rejected before any handler runs. greedyString takes the rest of the input including
        // spaces, so in accept the team argument must follow the single-word player, e.g. "/where
        // teams accept p1 Red Base" gives player "p1" and team "Red Base".
        dispatcher.register(ClientCommandManager.literal("where")
                .executes(ctx -> status(ctx.getSource()))
                .then(ClientCommandManager.literal("toggle").executes(ctx -> toggle(ctx.getSource())))
                .then(ClientCommandManager.literal("on").executes(ctx -> setEnabled(ctx.getSource(), true)))
                .then(ClientCommandManager.literal("off").executes(ctx -> setEnabled(ctx.getSource(), false)))
                .then(ClientCommandManager.literal("status").executes(ctx -> status(ctx.getSource())))
                .then(ClientCommandManager.literal("reload").executes(ctx -> reload(ctx.getSource())))
                .then(ClientCommandManager.literal("recent").executes(ctx -> recent(ctx.getSource())))
                .then(ClientCommandManager.literal("info")
                        .then(ClientCommandManager.argument("recentId", IntegerArgumentType.integer(1))
                                .executes(ctx -> info(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "recentId")))))
                .then(ClientCommandManager.literal("shortcut")
                        .then(ClientCommandManager.argument("index", IntegerArgumentType.integer(1, WhereConfig.SHORTCUT_SYMBOLS.length))
                                .executes(ctx -> shortcut(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "index")))))
                .then(ClientCommandManager.literal("test").executes(ctx -> test(ctx.getSource())))
                .then(ClientCommandManager.literal("ping")
                        .executes(ctx -> pingLatest(ctx.getSource()))
                        .then(ClientCommandManager.literal("chat").executes(ctx -> pingChat(ctx.getSource())))
                        .then(ClientCommandManager.literal("clear").executes(ctx -> pingClear(ctx.getSource())))
                        .then(ClientCommandManager.literal("list").executes(ctx -> pingList(ctx.getSource())))
                        .then(ClientCommandManager.literal("settings").executes(ctx -> pingSettings(ctx.getSource())))
                        .then(ClientCommandManager.literal("remove")
                                .then(ClientCommandManager.argument("id", IntegerArgumentType.integer(1))
                                        .executes(ctx -> pingRemove(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "id"))))))
                .then(ClientCommandManager.literal("copy")
                        .then(ClientCommandManager.argument("recentId", IntegerArgumentType.integer(1))
                                .executes(ctx -> copy(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "recentId"), false))))
                .then(ClientCommandManager.literal("copytp")
                        .then(ClientCommandManager.argument("recentId", IntegerArgumentType.integer(1))
                                .executes(ctx -> copy(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "recentId"), true))))
                .then(ClientCommandManager.literal("nether")
                        .then(ClientCommandManager.argument("recentId", IntegerArgumentType.integer(1))
                                .executes(ctx -> convert(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "recentId"), true))))
                .then(ClientCommandManager.literal("overworld")
                        .then(ClientCommandManager.argument("recentId", IntegerArgumentType.integer(1))
                                .executes(ctx -> convert(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "recentId"), false))))
                .then(ClientCommandManager.literal("teams")
                        .executes(ctx -> teamsStatus(ctx.getSource()))
                        .then(ClientCommandManager.literal("create")
                                .then(ClientCommandManager.argument("name", StringArgumentType.greedyString())
                                        .executes(ctx -> teamsCreate(StringArgumentType.getString(ctx, "name")))))
                        .then(ClientCommandManager.literal("invite")
                                .executes(ctx -> teamsInviteList())
                                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                                        .executes(ctx -> teamsInvite(StringArgumentType.getString(ctx, "player")))))
                        .then(ClientCommandManager.literal("accept")
                                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                                        .then(ClientCommandManager.argument("team", StringArgumentType.greedyString())
                                                .executes(ctx -> TeamManager.accept(
                                                        StringArgumentType.getString(ctx, "player"),
                                                        StringArgumentType.getString(ctx, "team"))))))
                        .then(ClientCommandManager.literal("deny")
                                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                                        .executes(ctx -> TeamManager.deny(StringArgumentType.getString(ctx, "player")))))
                        .then(ClientCommandManager.literal("kick")
                                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                                        .executes(ctx -> TeamManager.kick(StringArgumentType.getString(ctx, "player")))))
                        .then(ClientCommandManager.literal("leave").executes(ctx -> TeamManager.leave()))
                        .then(ClientCommandManager.literal("transfer")
                                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                                        .executes(ctx -> TeamManager.transfer(StringArgumentType.getString(ctx, "player")))))
                        .then(ClientCommandManager.literal("block")
                                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                                        .executes(ctx -> TeamManager.block(StringArgumentType.getString(ctx, "player")))))
                        .then(ClientCommandManager.literal("unblock")
                                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                                        .executes(ctx -> TeamManager.unblock(StringArgumentType.getString(ctx, "player")))))
                        .then(ClientCommandManager.literal("list").executes(ctx -> TeamManager.list()))));
    }

    /**
     * Takes the new value from WhereState.toggle() rather than reading it beforehand, so the
     * feedback text and its style match the state after the flip.
     */
    private static int toggle(FabricClientCommandSource source) {
        boolean enabled = WhereState.toggle();
        // Saved after the state change, so a save that reads the current state writes the new
        // value rather than the old one.
        ConfigManager.save();
        source.sendFeedback(class_2561.method_43470("where? " + (enabled ? "enabled" : "disabled"))
                .method_27692(enabled ? class_124.field_1060 : class_124.field_1061));
        return 1;
    }

    /**
     * Same as toggle but idempotent: /where on while already enabled still sets, saves and reports
     * "enabled".
     */
    private static int setEnabled(FabricClientCommandSource source, boolean enabled) {
        WhereState.setEnabled(enabled);
        ConfigManager.save();
        source.sendFeedback(class_2561.method_43470("where? " + (enabled ? "enabled" : "disabled"))
                .method_27692(enabled ? class_124.field_1060 : class_124.field_1061));
        return 1;
    }

    /**
     * Read-only: prints the enabled flag, several config values and the counts of stored recent
     * coordinates and active pings, with no save. Always returns 1.
     */
    private static int status(FabricClientCommandSource source) {
        source.sendFeedback(class_2561.method_43470("where?: " + (WhereState.isEnabled() ? "enabled" : "disabled"))
                .method_27692(class_124.field_1075));
        source.sendFeedback(class_2561.method_43470("Shortcut: " + WhereState.config().shortcutSymbol)
                .method_27692(class_124.field_1080));
        source.sendFeedback(class_2561.method_43470("Coordinate trigger: " + onOff(WhereState.config().chatCoordinateTriggerEnabled))
                .method_27692(class_124.field_1080));
        source.sendFeedback(class_2561.method_43470("Self coords shortcut: " + onOff(WhereState.config().selfCoordsShortcutEnabled))
                .method_27692(class_124.field_1080));
        source.sendFeedback(class_2561.method_43470("Recent coordinates: " + WhereState.recentStore().size())
                .method_27692(class_124.field_1080));
        source.sendFeedback(class_2561.method_43470("Ping enabled: " + onOff(WhereState.config().pingEnabled))
                .method_27692(class_124.field_1080));
        source.sendFeedback(class_2561.method_43470("Active pings: " + PingManager.activePings().size())
                .method_27692(class_124.field_1080));
        source.sendFeedback(class_2561.method_43470("Ping shortcut: " + onOff(WhereState.config().pingChatShortcutEnabled))
                .method_27692(class_124.field_1080));
        return 1;
    }

    /**
     * Order matters: ConfigManager.reload() runs first and WhereState.refreshConfig then receives
     * ConfigManager.getConfig(), so WhereState picks up the freshly loaded config; swapping the
     * two calls would hand WhereState the config from before the reload.
     */
    private static int reload(FabricClientCommandSource source) {
        ConfigManager.reload();
        WhereState.refreshConfig(ConfigManager.getConfig());
        source.sendFeedback(class_2561.method_43470("where? config reloaded").method_27692(class_124.field_1060));
        return 1;
    }

    /**
     * Lists every stored entry as "#id coordinate DIMENSION", with the coordinate formatted by the
     * current config and the dimension printed by its enum name. The result is the row count, e.g.
     * 3 stored entries return 3; an empty store prints a notice and still returns 1, not 0.
     */
    private static int recent(FabricClientCommandSource source) {
        List<RecentCoordinate> recent = WhereState.recentStore().all();
        if (recent.isEmpty()) {
            source.sendFeedback(class_2561.method_43470("No recent coordinates").method_27692(class_124.field_1080));
            return 1;
        }
        for (RecentCoordinate coordinate : recent) {
            source.sendFeedback(class_2561.method_43470("#" + coordinate.id() + " "
                            + CoordinateConverter.formatCoordinate(coordinate.coordinate(), WhereState.config())
                            + " " + coordinate.dimension().name())
                    .method_27692(class_124.field_1080));
        }
        return recent.size();
    }

    /**
     * Shared by /where copy and /where copytp; tp picks formatTpCommand over formatCoordinate. The
     * text is placed in the chat input via suggest rather than sent, so the player can edit it
     * first. An unknown id returns 0 through withRecent.
     */
    private static int copy(FabricClientCommandSource source, int id, boolean tp) {
        return withRecent(source, id, recent -> {
            String value = tp
                    ? CoordinateConverter.formatTpCommand(recent.coordinate(), WhereState.config())
                    : CoordinateConverter.formatCoordinate(recent.coordinate(), WhereState.config());
            suggest(value);
            source.sendFeedback(class_2561.method_43470(tp ? "Suggested TP command" : "Suggested coordinates").method_27692(class_124.field_1060));
            return 1;
        });
    }

    /**
     * toNether picks the overworld-to-nether conversion and otherwise nether-to-overworld; the
     * stored entry's own dimension is not checked, so /where nether on a nether entry still
     * converts it as if it were overworld. The suggested text is the prefix followed by the
     * formatted result, e.g. "nether: " plus the converted coordinate.
     */
    private static int convert(FabricClientCommandSource source, int id, boolean toNether) {
        return withRecent(source, id, recent -> {
            String value = CoordinateConverter.formatCoordinate(
                    toNether
                            ? CoordinateConverter.convertOverworldToNether(recent.coordinate(), WhereState.config())
                            : CoordinateConverter.convertNetherToOverworld(recent.coordinate(), WhereState.config()),
                    WhereState.config());
            String prefix = toNether ? "nether: " : "overworld: ";
            suggest(prefix + value);
            source.sendFeedback(class_2561.method_43470("Suggested " + (toNether ? "Nether" : "Overworld") + " coordinates").method_27692(class_124.field_1060));
            return 1;
        });
    }

    /**
     * Both conversions and the formatted original are computed up front whatever the dimension;
     * each branch below then picks which of them to show.
     */
    private static int info(FabricClientCommandSource source, int id) {
        return withRecent(source, id, recent -> {
            Coordinate original = recent.coordinate();
            String originalText = CoordinateConverter.formatCoordinate(original, WhereState.config());
            String nether = "nether: " + CoordinateConverter.formatCoordinate(CoordinateConverter.convertOverworldToNether(original, WhereState.config()), WhereState.config());
            String overworld = "overworld: " + CoordinateConverter.formatCoordinate(CoordinateConverter.convertNetherToOverworld(original, WhereState.config()), WhereState.config());
            // The End row always repeats the original text, since no branch applies a conversion
            // for it.
            String end = "end: " + originalText;
            source.sendFeedback(class_2561.method_43470("where? Info #" + recent.id()).method_27692(class_124.field_1075));
            // For an overworld entry only the Nether row is converted and the Overworld row reuses
            // the original; because nether already starts with "nether: ", that row reads "Nether:
            // nether: ...".
            if (recent.dimension() == CoordDimension.OVERWORLD) {
                source.sendFeedback(class_2561.method_43470("Original: overworld: " + originalText).method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("Nether: " + nether).method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("Overworld: overworld: " + originalText).method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("End: " + end).method_27692(class_124.field_1080));
            } else if (recent.dimension() == CoordDimension.NETHER) {
                source.sendFeedback(class_2561.method_43470("Original: nether: " + originalText).method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("Nether: nether: " + originalText).method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("Overworld: " + overworld).method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("End: " + end).method_27692(class_124.field_1080));
            } else if (recent.dimension() == CoordDimension.END) {
                source.sendFeedback(class_2561.method_43470("Original: end: " + originalText).method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("Nether: no automatic conversion").method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("Overworld: no automatic conversion").method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("End: " + end).method_27692(class_124.field_1080));
            } else {
                source.sendFeedback(class_2561.method_43470("Original: " + originalText).method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("Nether: " + nether).method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("Overworld: " + overworld).method_27692(class_124.field_1080));
                source.sendFeedback(class_2561.method_43470("End: " + end).method_27692(class_124.field_1080));
            }
            // Printed after every branch; it is only reached when the id exists, because
            // withRecent handles the missing case.
            source.sendFeedback(class_2561.method_43470("Note: OW/Nether use 8:1. End does not convert.").method_27692(class_124.field_1054));
            return 1;
        });
    }

    /**
     * The index arrives already bounded by the parser to 1..SHORTCUT_SYMBOLS.length. normalize()
     * runs after the index is written and before both save() and the feedback, which reads
     * shortcutSymbol, so the written config and the message both see the normalized config.
     */
    private static int shortcut(FabricClientCommandSource source, int index) {
        WhereState.config().shortcutIndex = index;
        WhereState.config().normalize();
        ConfigManager.save();
        source.sendFeedback(class_2561.method_43470("where? shortcut set to " + WhereState.config().shortcutSymbol)
                .method_27692(class_124.field_1060));
        return 1;
    }

    /**
     * Prints fixed sample inputs, each prefixed with the current shortcut symbol, so changing it
     * with /where shortcut changes what these lines show. Nothing is parsed or validated here;
     * always returns 1.
     */
    private static int test(FabricClientCommandSource source) {
        String symbol = WhereState.config().shortcutSymbol;
        source.sendFeedback(class_2561.method_43470("Valid examples:").method_27692(class_124.field_1075));
        source.sendFeedback(class_2561.method_43470(symbol + "100 64 -300").method_27692(class_124.field_1080));
        source.sendFeedback(class_2561.method_43470(symbol + "coords 100 64 -300").method_27692(class_124.field_1080));
        source.sendFeedback(class_2561.method_43470(symbol + "coords").method_27692(class_124.field_1080));
        source.sendFeedback(class_2561.method_43470(symbol + "ping").method_27692(class_124.field_1080));
        source.sendFeedback(class_2561.method_43470(symbol + "nether 100 64 -300").method_27692(class_124.field_1080));
        return 1;
    }

    /**
     * Puts the value into the chat input through ChatInputUtils instead of sending it; copy and
     * convert use this so the player confirms the text themselves.
     */
    private static void suggest(String value) {
        ChatInputUtils.openChatWithText(value);
    }

    /**
     * A null from latestPing() means no ping is active; that case sends an error and returns 0.
     */
    private static int pingLatest(FabricClientCommandSource source) {
        Ping ping = PingManager.latestPing();
        if (ping == null) {
            source.sendError(class_2561.method_43470("No active ping"));
            return 0;
        }
        source.sendFeedback(class_2561.method_43470(PingManager.formatPingCoordinate(ping))
                .method_27692(class_124.field_1080));
        return 1;
    }

    /**
     * Same null check as pingLatest, but the message goes into the chat input directly through
     * ChatInputUtils rather than via suggest.
     */
    private static int pingChat(FabricClientCommandSource source) {
        String message = PingManager.latestPingChatMessage();
        if (message == null) {
            source.sendError(class_2561.method_43470("No active ping"));
            return 0;
        }
        ChatInputUtils.openChatWithText(message);
        source.sendFeedback(class_2561.method_43470("Suggested latest ping").method_27692(class_124.field_1060));
        return 1;
    }

    private static int pingClear(FabricClientCommandSource source) {
        // Count is read before clear() so the message reports how many pings were dropped; read
        // afterwards it would describe the list after clearing.
        int count = PingManager.activePings().size();
        PingManager.clear();
        source.sendFeedback(class_2561.method_43470("Cleared " + count + " ping(s)").method_27692(class_124.field_1060));
        return 1;
    }

    /**
     * Like recent: returns the number of rows listed, or 1 with a notice when there are no active
     * pings.
     */
    private static int pingList(FabricClientCommandSource source) {
        List<Ping> pings = PingManager.activePings();
        if (pings.isEmpty()) {
            source.sendFeedback(class_2561.method_43470("No active pings").method_27692(class_124.field_1080));
            return 1;
        }
        for (Ping ping : pings) {
            source.sendFeedback(class_2561.method_43470("#" + ping.id() + " " + PingManager.formatPingCoordinate(ping))
                    .method_27692(class_124.field_1080));
        }
        return pings.size();
    }

    /**
     * PingManager.remove reports whether the id matched; an id that passes the parser's minimum of
     * 1 but is not present gives an error and 0.
     */
    private static int pingRemove(FabricClientCommandSource source, int id) {
        if (PingManager.remove(id)) {
            source.sendFeedback(class_2561.method_43470("Ping removed").method_27692(class_124.field_1060));
            return 1;
        }
        source.sendError(class_2561.method_43470("Ping #" + id + " was not found"));
        return 0;
    }

    private static int pingSettings(FabricClientCommandSource source) {
        // The client instance is null-checked first; when present, the settings screen opens on
        // its PINGS tab with client.field_1755 as the first constructor argument, otherwise an
        // error is sent and 0 returned.
        class_310 client = class_310.method_1551();
        if (client != null) {
            client.method_1507(new WhereSettingsScreen(client.field_1755, WhereSettingsScreen.Tab.PINGS));
            return 1;
        }
        source.sendError(class_2561.method_43470("Cannot open settings right now"));
        return 0;
    }

    /**
     * Formats booleans for the status lines as "ON" or "OFF".
     */
    private static String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    /**
     * Without a team this prints a notice and returns 1; with a team the result is whatever
     * TeamManager.list() returns, the same as /where teams list.
     */
    private static int teamsStatus(FabricClientCommandSource source) {
        if (!TeamManager.hasTeam()) {
            source.sendFeedback(class_2561.method_43470("You are not in a where? team.").method_27692(class_124.field_1080));
            return 1;
        }
        return TeamManager.list();
    }

    /**
     * The name comes from a greedy argument, so it may contain spaces; TeamManager.create's int
     * becomes the command result unchanged.
     */
    private static int teamsCreate(String name) {
        return TeamManager.create(name);
    }

    /**
     * Backs bare /where teams invite, which has no player argument; it asks TeamManager to list
     * online players and returns 1 regardless of what is listed.
     */
    private static int teamsInviteList() {
        TeamManager.listOnlinePlayers();
        return 1;
    }

    /**
     * Player comes from a single-word argument; TeamManager.invite's int is passed back as the
     * command result.
     */
    private static int teamsInvite(String player) {
        return TeamManager.invite(player);
    }

    // Runs the action on the stored recent coordinate, or reports an error if the id is unknown.
    private static int withRecent(FabricClientCommandSource source, int id, RecentAction action) {
        // Optional.map runs the action only when the id is stored, and its int becomes the command
        // result; orElseGet builds the error only on a miss, so a found entry never sends the
        // not-found message.
        return WhereState.recentStore().get(id)
                .map(action::run)
                .orElseGet(() -> {
                    source.sendError(class_2561.method_43470("Recent coordinate #" + id + " was not found"));
                    return 0;
                });
    }

    /**
     * The action's int is the Brigadier command result handed back through withRecent; copy,
     * convert and info each return 1 from it.
     */
    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    private interface RecentAction {
        int run(RecentCoordinate recent);
    }
}
