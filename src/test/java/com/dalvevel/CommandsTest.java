/*
 * Drives whole games through Game by feeding chat lines, commands and ':'-prefixed test actions,
 * then checks the printed chat, chat-input and sent lines. Where a test calls Game.play twice on
 * one dir, the second game reads the config the first one saved. The last test uses
 * RecentCoordinateStore directly, without a game.
 */
package com.dalvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.CoordinateMatch;
import com.dalvevel.recent.RecentCoordinate;
import com.dalvevel.recent.RecentCoordinateStore;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @TempDir
    Path dir;

    @Test
    void theModSwitchAndShortcutCommandsWorkAndPersist() throws IOException {
        // While disabled, the incoming message stays plain chat with no helper line; shortcut 11
        // is rejected by the 1..10 range, and 2 selects '?'.
        List<String> out = Game.play(dir,
                "/where off", ":recv Steve !1 2 3", "/where toggle", "/where off",
                "/where shortcut 11", "/where shortcut 2", "?100 64 -300", "!100 64 -300", "/where test", "/where nope");
        assertEquals(List.of(
                "[chat] where? disabled",
                "[chat] <Steve> !1 2 3",
                "[chat] where? enabled",
                "[chat] where? disabled",
                "[chat] Integer must not be more than 10, found 11",
                "[chat] where? shortcut set to ?"), out.subList(0, 6));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[chat] where? #")), "no helper line while disabled");

        // The second game starts from the saved state: status reports disabled and '?'. Once
        // enabled, '?100 64 -300' gets the helper line, while '!100 64 -300' is just sent.
        List<String> next = Game.play(dir, "/where", "/where on", "?100 64 -300", "!100 64 -300", "/where test", "/where nope");
        assertEquals("[chat] where?: disabled", next.get(0));
        assertEquals("[chat] Shortcut: ?", next.get(1));
        // Index 8 holds the reply to '/where on' because the status output fills indexes 0 to 7.
        assertEquals("[chat] where? enabled", next.get(8));
        assertEquals("[chat] where? #1: 100 64 -300 [Copy] [TP] [N] [End] [Info]", next.get(9));
        assertTrue(next.contains("[sent] !100 64 -300"));
        assertTrue(next.containsAll(List.of("[chat] Valid examples:", "[chat] ?coords 100 64 -300", "[chat] ?ping")));
        assertEquals("[chat] Unknown or incomplete command", next.get(next.size() - 1));
    }

    @Test
    void recentCoordinatesAreListedConvertedAndLookedUp() throws IOException {
        List<String> out = Game.play(dir,
                ":recv Steve !100 64 -300", ":recv Steve !nether 100 64 -300", "/where recent", "/where info 2",
                "/where copy 1", "/where copytp 1", "/where nether 1", "/where overworld 1", "/where info 9", "/where info 0");
        // Conversion uses 8:1 and floors by default: 100/8 = 12.5 gives 12 and -300/8 = -37.5
        // gives -38. The nether hint turns 100 64 -300 into overworld 800 64 -2400.
        assertTrue(out.containsAll(List.of(
                "[chat] #2 100 64 -300 NETHER",
                "[chat] #1 100 64 -300 UNKNOWN",
                "[chat] where? Info #2",
                "[chat] Original: nether: 100 64 -300",
                "[chat] Nether: nether: 100 64 -300",
                "[chat] Overworld: overworld: 800 64 -2400",
                "[chat] End: end: 100 64 -300",
                "[chat] Note: OW/Nether use 8:1. End does not convert.",
                "[chat input] 100 64 -300",
                "[chat input] /tp 100 64 -300",
                "[chat input] nether: 12 64 -38",
                "[chat input] overworld: 800 64 -2400",
                "[chat] Recent coordinate #9 was not found",
                "[chat] Integer must not be less than 1, found 0")));
        // The recent list is printed newest first.
        assertTrue(out.indexOf("[chat] #2 100 64 -300 NETHER") < out.indexOf("[chat] #1 100 64 -300 UNKNOWN"));
    }

    @Test
    void helperButtonsSuggestOrRunTheirValue() throws IOException {
        // [TP] and [N] only fill the chat input, while [Info] runs the lookup and prints it.
        List<String> out = Game.play(dir, ":recv Steve !100 64 -300", ":chatclick [TP]", ":chatclick [N]", ":chatclick [Info]");
        assertTrue(out.containsAll(List.of("[chat input] /tp 100 64 -300", "[chat input] nether: 12 64 -38",
                "[chat] where? Info #1", "[chat] Original: 100 64 -300")));
    }

    @Test
    void ownCoordinatesGoIntoTheChatInputUnlessSwitchedOff() throws IOException {
        Game game = new Game(dir);
        // The player stands at 0.5 64 0.5, shown rounded as 1 64 1. The nether form floors 0.0625
        // to 0, and reading the spot as nether for overworld gives 0.5 × 8 = 4. The word is
        // matched without case and after a space.
        List<String> out = game.send("!coords", "!coords tp", "!coords nether", "!COORDS overworld", "! coords", "!ping")
                .until("[actionbar] No active ping");
        assertEquals(List.of("[chat input] overworld: 1 64 1", "[chat input] /tp 1 64 1", "[chat input] nether: 0 64 0",
                "[chat input] overworld: 4 64 4", "[chat input] overworld: 1 64 1", "[actionbar] No active ping"), out);

        // Edits the where.json the running game wrote; after the reload, '!coords' is sent as
        // ordinary chat.
        Game.config(dir, game.file("config/where.json").replace("\"selfCoordsShortcutEnabled\": true", "\"selfCoordsShortcutEnabled\": false"));
        List<String> off = game.send("/where reload", "!coords").quit();
        assertEquals(List.of("[chat] where? config reloaded", "[sent] !coords", "[chat] <Player> !coords"), off);
    }

    @Test
    void shortcutsThatMatchNoFormAreSentAsChat() throws IOException {
        // A longer word or unknown extra words fall back to sending. 'teams' is reported instead
        // of sent.
        List<String> out = Game.play(dir, "!coordsx", "!coords Bob Carl", "!coords teams", "!pings");
        assertEquals(List.of("[sent] !coordsx", "[chat] <Player> !coordsx", "[sent] !coords Bob Carl",
                "[chat] <Player> !coords Bob Carl", "[chat] Cannot build coords message right now.",
                "[sent] !pings", "[chat] <Player> !pings"), out);
    }

    @Test
    void theRecentStoreKeepsItsLimitAndNeverReusesIds() {
        // With capacity 2, the third add evicts id 1. Ids keep counting through evictions, a
        // smaller limit and clear, so the next id is 4.
        RecentCoordinateStore store = new RecentCoordinateStore(2);
        CoordinateMatch match = new CoordinateMatch("!1 2 3", 1, 2.0, 3, false, CoordDimension.END, 0, 6, 100);
        store.add(match, "a");
        store.add(match, "b");
        RecentCoordinate third = store.add(match, "c");
        assertEquals(3, third.id());
        assertEquals(List.of(3, 2), store.all().stream().map(RecentCoordinate::id).toList());
        assertTrue(store.get(1).isEmpty());
        store.setMaxEntries(1);
        assertEquals(List.of(3), store.all().stream().map(RecentCoordinate::id).toList());
        store.clear();
        assertEquals(4, store.add(match, "d").id());
        assertEquals(CoordDimension.END, store.get(4).orElseThrow().dimension());
    }
}
