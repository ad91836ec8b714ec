/*
 * Plays ping scenarios in real games. ':look' sets the view angles, ':key' presses a key binding
 * and ':hud' prints the draw calls of one HUD frame. ':wait', ':pos', ':dim', ':server' and
 * ':disconnect' change time, place and connection. Assertions read the output by position, so any
 * extra line shifts the expected indexes.
 */
package com.dalvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PingsTest {
    @TempDir
    Path dir;

    @Test
    void thePingHotkeyCreatesRemovesAndKeepsTheNewestThree() throws IOException {
        // Aiming upward finds no target, and pressing again at an existing ping removes it. Only
        // the newest three stay, so #2 is dropped, and the removed #1's id is not reused.
        List<String> out = Game.play(dir,
                ":look 0 -30", ":key key.where.ping", ":look 0 10", ":key key.where.ping", "/where ping", ":key key.where.ping",
                ":key key.where.ping", ":look 20 10", ":key key.where.ping", ":look 40 10", ":key key.where.ping",
                ":look -20 10", ":key key.where.ping", "/where ping list");
        assertEquals(List.of("[actionbar] No target for ping", "[actionbar] Ping created", "[chat] overworld: 1 64 10",
                "[actionbar] Ping removed"), out.subList(0, 4));
        assertEquals(List.of("[chat] #3 overworld: -3 64 9", "[chat] #4 overworld: -5 64 8", "[chat] #5 overworld: 4 64 9"),
                out.subList(out.size() - 3, out.size()));
    }

    @Test
    void pingCommandsAndTheChatShortcutReportTheLatestPing() throws IOException {
        // With no ping, the command answers in chat; the distance here is whole metres, while the
        // HUD shows 9.2m.
        List<String> out = Game.play(dir, "/where ping", ":look 0 10", ":key key.where.ping", "/where ping list", "!ping",
                "/where ping chat", "/where ping remove 9", "/where ping clear");
        assertEquals(List.of("[chat] No active ping", "[actionbar] Ping created", "[chat] #1 overworld: 1 64 10",
                "[chat input] ping: overworld: 1 64 10, 9m away", "[chat] Suggested latest ping",
                "[chat input] ping: overworld: 1 64 10, 9m away", "[chat] Ping #9 was not found", "[chat] Cleared 1 ping(s)"), out);
    }

    @Test
    void pingsExpireUnlessPermanentAndGoWhenReachedOrDisconnected() throws IOException {
        Game game = new Game(dir);
        game.send(":look 0 10", ":key key.where.ping").until("Ping created");
        String config = game.file("config/where.json");
        // Both rewrites start from the first file read, so the second ping lives 3 s. The third is
        // permanent and outlives the 4 s wait, as does #1, made under the 60 s setting.
        Game.config(dir, config.replace("\"pingLifetimeSeconds\": 60", "\"pingLifetimeSeconds\": 3"));
        game.send("/where reload", ":look 20 10", ":key key.where.ping").until("Ping created");
        Game.config(dir, config.replace("\"pingLifetimeSeconds\": 60", "\"pingLifetimeSeconds\": 3")
                .replace("\"pingPermanent\": false", "\"pingPermanent\": true"));
        game.send("/where reload", ":look 40 10", ":key key.where.ping").until("Ping created");
        // Standing at 1 64 9 reaches #1 and removes it; disconnecting empties the recent list and
        // the pings.
        List<String> out = game.send(":wait 4", "/where ping list", ":pos 1 64 9", "/where ping list",
                ":recv Steve !1 2 3", ":disconnect", "/where status").quit();
        assertEquals(List.of("[chat] #1 overworld: 1 64 10", "[chat] #3 overworld: -5 64 8", "[actionbar] Ping reached",
                "[chat] #3 overworld: -5 64 8"), out.subList(0, 4));
        assertTrue(out.containsAll(List.of("[chat] Recent coordinates: 0", "[chat] Active pings: 0")));
    }

    @Test
    void aimedPingsAreOnlyThoseNearTheLookInThisDimension() throws IOException {
        // 8° away from the first ping still places a new one, but in the nether 4° away from the
        // nether ping removes it. Overworld pings are not hit there, yet the list still shows
        // them.
        List<String> out = Game.play(dir, ":look 0 10", ":key key.where.ping", ":look 8 10", ":key key.where.ping",
                ":dim the_nether", ":look 0 10", ":key key.where.ping", ":look 4 10", ":key key.where.ping", "/where ping list");
        assertEquals(List.of("[actionbar] Ping created", "[actionbar] Ping created", "[actionbar] Ping created",
                "[actionbar] Ping removed", "[chat] #1 overworld: 1 64 10", "[chat] #2 overworld: -1 64 10"), out);
    }

    @Test
    void clearingOwnPingsCountsThem() throws IOException {
        List<String> out = Game.play(dir, ":look 0 10", ":key key.where.ping", ":look 20 10", ":key key.where.ping",
                ":key key.where.clear_own_pings", ":key key.where.ping", ":key key.where.clear_own_pings");
        // Two pings get the plural wording, one the singular.
        assertEquals("[actionbar] Removed 2 of your pings", out.get(2));
        assertEquals("[actionbar] Removed your ping", out.get(4));
    }

    @Test
    void theSaveHotkeyStoresDimensionPositionAndServerOrWorld() throws IOException {
        Game game = new Game(dir);
        // until waits for the action bar, so the file is read after the save. The singleplayer
        // world name tags the entry until ':server' supplies an address.
        game.send(":pos 10 70 -20", ":dim the_nether", ":key key.where.save_current_coord").until("Coordinate saved to list");
        String saved = game.file("config/where-saved.json");
        assertTrue(saved.contains("\"serverOrWorld\": \"New World\""), saved);
        assertTrue(saved.contains("\"dimension\": \"NETHER\""), saved);
        assertTrue(saved.contains("\"x\": 10.0") && saved.contains("\"y\": 70.0") && saved.contains("\"z\": -20.0"), saved);
        game.send(":server play.example.test", ":key key.where.save_current_coord").quit();
        assertTrue(game.file("config/where-saved.json").contains("\"serverOrWorld\": \"play.example.test\""));
    }

    @Test
    void theHudDrawsPingsInViewAndFadesTheirLabel() throws IOException {
        // On 640×360, the 16 px square centred at 320,182 spans 312..328 and 174..190. The tint
        // 0.20 is 0x33/255 from #FF3333, and the text row is 2 px under the square at 192.
        List<String> out = Game.play(dir, ":look 0 10", ":key key.where.ping", ":look 0 1", ":hud", ":hud", ":hud",
                ":look 20 1", ":hud", ":hud", ":hud", ":look 180 10", ":hud", ":look 0 1", ":dim the_nether", ":hud");
        assertEquals(List.of(
                "[actionbar] Ping created",
                "fill 312,174,328,190 #79FF3333",
                "texture where:textures/gui/ping_marker.png 312,174 16x16 tint 1.00,0.20,0.20,0.95",
                "text \"1 64 10 | 9.2m\" 278,192 #30FFFFFF"), out.subList(0, 4));
        // Text alpha climbs 48, 97, 145 while aimed and falls to 97, 48 after turning 20° away.
        // The sixth frame reaches 0 and draws no text, which gives 18 lines.
        assertEquals(List.of("#30FFFFFF", "#61FFFFFF", "#91FFFFFF", "#61FFFFFF", "#30FFFFFF"),
                out.stream().filter(line -> line.startsWith("text ")).map(line -> line.substring(line.lastIndexOf(' ') + 1)).toList());
        assertEquals("text \"9.2m | 1 64 10\" 184,192 #61FFFFFF", out.get(12));
        assertEquals(18, out.size(), "nothing drawn behind the player or in another dimension");
    }

    @Test
    void labelVisibilityAlwaysShowsAndNeverHides() throws IOException {
        // ALWAYS is paired with pingLabelOnlyWhenLooking false, else normalize turns it back. Even
        // under ALWAYS, the label fades in from alpha 48 and uses the non-aimed text.
        Game.config(dir, "{\"pingLabelVisibility\": \"ALWAYS\", \"pingLabelOnlyWhenLooking\": false}");
        List<String> always = Game.play(dir, ":look 0 10", ":key key.where.ping", ":look 20 1", ":hud");
        assertEquals("text \"9.2m | 1 64 10\" 184,192 #30FFFFFF", always.get(always.size() - 1));

        Game.config(dir, "{\"pingLabelVisibility\": \"NEVER\"}");
        List<String> never = Game.play(dir, ":look 0 10", ":key key.where.ping", ":look 0 1", ":hud", ":hud");
        assertTrue(never.stream().noneMatch(line -> line.startsWith("text ")), never.toString());
    }
}
