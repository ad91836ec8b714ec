/*
 * Runs the game on a console in a temporary folder and checks the where? start-up files, config
 * reload, recovery from a broken config and the helper lines added under coordinates seen in chat,
 * asserting on printed output lines and the files left behind.
 */
package com.dalvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    /**
     * JUnit gives each test a fresh empty folder, so configs never carry over from one test to
     * another.
     */
    @TempDir
    Path dir;

    @Test
    void startsWritesItsFilesAndReloadsAnEditedConfig() throws IOException {
        Game game = new Game(dir);
        // The marker is the last of the eight status lines asserted in the third test.
        List<String> before = game.send("/where status").until("Ping shortcut");
        assertTrue(game.file("console.log").contains("where? initialized"));
        assertTrue(Files.exists(dir.resolve("config/where-saved.json")));
        assertTrue(before.contains("[chat] Shortcut: !"));

        // If the saved file no longer spells the default exactly as "shortcutIndex": 1, the
        // replace finds nothing and the check for ? below fails.
        Game.config(dir, game.file("config/where.json").replace("\"shortcutIndex\": 1", "\"shortcutIndex\": 2"));
        List<String> after = game.send("/where reload", "/where status").quit();
        assertTrue(after.contains("[chat] where? config reloaded"));
        assertTrue(after.contains("[chat] Shortcut: ?"));
    }

    @Test
    void aBrokenConfigIsMovedAsideAndDefaultsRun() throws IOException {
        Game.config(dir, "{\"shortcutIndex\": 2, \"enabled\": tru");
        List<String> out = Game.play(dir, "/where status");
        assertEquals("{\"shortcutIndex\": 2, \"enabled\": tru", Files.readString(dir.resolve("config/where-invalid.json")));
        // The shortcut is the default ! although the broken file asked for index 2, so nothing of
        // the broken file is used.
        assertTrue(out.contains("[chat] Shortcut: !"));
        assertTrue(Files.readString(dir.resolve("config/where.json")).contains("\"enabled\": true"));
    }

    @Test
    void coordinatesInChatGetAHelperLineWithButtons() throws IOException {
        List<String> out = Game.play(dir,
                ":recv Steve base at !100 64 -300",
                ":recv Steve at 12:30:45 !1 2 3",
                "!100 64 -300",
                "/where status");
        // Nether coordinates are the overworld ones divided by 8 and floored: 100 gives 12 and
        // -300 gives -38 (from -37.5), while End keeps them as they are.
        assertEquals(List.of(
                "[chat] <Steve> base at !100 64 -300",
                "[chat] where? #1: 100 64 -300 [Copy] [TP] [N] [End] [Info]",
                "    [Copy] -> suggest 100 64 -300",
                "    [TP] -> suggest /tp 100 64 -300",
                "    [N] -> suggest nether: 12 64 -38",
                "    [End] -> suggest end: 100 64 -300",
                "    [Info] -> run /where info 1",
                "[chat] <Steve> at 12:30:45 !1 2 3",
                "[chat] where? #2: 100 64 -300 [Copy] [TP] [N] [End] [Info]"), out.subList(0, 9));
        // The player's own typed !100 64 -300 is not sent as chat, since no [sent] line appears
        // anywhere.
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[sent]")));
        assertEquals(List.of(
                "[chat] where?: enabled",
                "[chat] Shortcut: !",
                "[chat] Coordinate trigger: ON",
                "[chat] Self coords shortcut: ON",
                "[chat] Recent coordinates: 2",
                "[chat] Ping enabled: ON",
                "[chat] Active pings: 0",
                "[chat] Ping shortcut: ON"), out.subList(out.size() - 8, out.size()));
    }
}
