/*
 * Opens the settings, info and saved-coordinate screens in real games and checks the printed
 * widget dumps (kind, label, x,y and size) and the files they save. ':screen' prints the current
 * screen, ':click' presses a widget by its label, ':slide' moves a slider to a 0..1 fraction and
 * ':clickat' clicks a pixel. The screen is 640×360, so positions are fixed.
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

class ScreensTest {
    /**
     * 414,314 is the centre of the '>' button at 398,304, 32×20.
     */
    private static final String NEXT_PAGE = ":clickat 414 314";
    /**
     * The saved-coordinates screen draws its title last, so a line with this text ends one frame's
     * output.
     */
    private static final String TITLE = "text \"where? Saved Coordinates\" 248,15";

    @TempDir
    Path dir;

    @Test
    void theSettingsScreenChangesAndSavesSettings() throws IOException {
        // 0.111 on the trigger slider lands on '?'. ':clickat 226 314' hits the centre of '<' at
        // 210,304 and goes back to page 1 of the Pings tab.
        List<String> out = Game.play(dir, ":key key.where.open_menu", ":screen", ":click Mod enabled", ":slide Trigger symbol 0.111",
                ":screen", NEXT_PAGE, ":screen", ":click Done", "/where ping settings", NEXT_PAGE, ":slide Ping lifetime 0.293",
                ":clickat 226 314", ":slide Ping color 0.43", ":slide Show on ping 0.34", ":screen", ":esc");
        assertTrue(out.containsAll(List.of(
                "text \"where? Settings\" 275,18 #FFFFFFFF",
                "button \"> Coords\" 108,42 100x20",
                "button \"Pings\" 214,42 100x20",
                "button \"Teams\" 320,42 100x20",
                "button \"Advanced\" 426,42 100x20",
                "button \"Mod enabled: ON\" 210,76 220x20",
                "slider \"Trigger symbol: !\" 210,148 220x20",
                "button \"<\" 210,304 32x20",
                "button \"Page 1/2\" 248,304 144x20",
                "button \">\" 398,304 32x20",
                "button \"Reset\" 218,328 98x20",
                "button \"Done\" 324,328 98x20",
                "button \"Info\" 8,328 60x20",
                "text \"made by exampledev\" 8,350 #FFAAAAAA",
                "button \"Mod enabled: OFF\" 210,76 220x20",
                "slider \"Trigger symbol: ?\" 210,148 220x20",
                "button \"Page 2/2\" 248,304 144x20",
                "button \"Show Info button: ON\" 210,100 220x20",
                "button \"> Pings\" 214,42 100x20",
                "slider \"Ping color: Green\" 210,124 220x20",
                "slider \"Show on ping: Coordinates\" 210,172 220x20")), out.toString());
        assertEquals("[screen] closed", out.get(out.size() - 1));

        // Settings chosen after Done are in the file too, after closing with ':esc': a lifetime at
        // 0.293 became 90 s, and colour at 0.43 became green #33DD66.
        String saved = Files.readString(dir.resolve("config/where.json"));
        assertTrue(saved.contains("\"pingLifetimeSeconds\": 90") && saved.contains("\"pingColor\": \"#33DD66\""), saved);
        assertTrue(saved.contains("\"pingShowCoords\": true") && saved.contains("\"pingShowDistance\": false"), saved);
        // A new game reads the saved file: disabled, '?', and 90 s shown as 1m 30s.
        List<String> next = Game.play(dir, "/where status", "/where ping settings", NEXT_PAGE, ":screen");
        assertEquals(List.of("[chat] where?: disabled", "[chat] Shortcut: ?"), next.subList(0, 2));
        assertTrue(next.contains("slider \"Ping lifetime: 1m 30s\" 210,76 220x20"), next.toString());
    }

    @Test
    void resetRestoresATabAndTheTeamsTabCountsTheTeam() throws IOException {
        // The creator is the leader and the only member, and the blocked player is counted only as
        // blocked. A lifetime slider at 0.0 gives the 3 s minimum and at 0.192 one minute.
        List<String> out = Game.play(dir, "/where teams create Alpha Base", "/where teams block Steve", ":key key.where.open_menu",
                ":click Teams", ":screen", ":click Pings", ":slide Ping color 0.43", NEXT_PAGE, ":slide Ping lifetime 0.0",
                ":screen", ":slide Ping lifetime 0.192", ":screen", ":click Reset", ":screen");
        assertTrue(out.containsAll(List.of(
                "button \"Team: Alpha Base\" 210,76 220x20",
                "button \"Leader: Player\" 210,100 220x20",
                "button \"Members: 1\" 210,124 220x20",
                "button \"Blocked players: 1\" 210,148 220x20",
                "slider \"Ping lifetime: 3s\" 210,76 220x20",
                "slider \"Ping lifetime: 1m\" 210,76 220x20",
                "slider \"Ping color: Red\" 210,124 220x20")), out.toString());
        // After Reset, the dump shows the default red, and the green choice is not dumped.
        assertFalse(out.contains("slider \"Ping color: Green\" 210,124 220x20"));
    }

    @Test
    void theInfoScreenScrollsToItsEndAndReturns() throws IOException {
        // A scroll far larger than needed still ends with the last line at y 302, so scrolling
        // stops at the end of the text.
        List<String> out = Game.play(dir, ":key key.where.open_menu", ":click Info", ":screen", ":scroll -5", ":scroll -1000",
                ":screen", ":click Done");
        // The output is split at the last Info header: top holds the first dump and end holds the
        // one after scrolling.
        int second = out.lastIndexOf("[screen] Where? Info");
        List<String> top = out.subList(0, second);
        List<String> end = out.subList(second, out.size());
        assertTrue(top.containsAll(List.of("text \"Where? Mod - In-Game Info\" 28,36 #FFFFD966",
                "text \"Basic Features\" 28,80 #FFFFD966",
                "text \"With Where?, you can detect coordinates in chat, copy them, convert them, display them as a ping,\" 28,102 #FFE6E6E6")));
        assertTrue(end.contains("text \"Rounding for coordinate conversions can also be adjusted.\" 28,302 #FFE6E6E6"), end.toString());
        assertEquals("[screen] where? Settings", out.get(out.size() - 1));
    }

    @Test
    void savedCoordinatesAreListedSelectedDeletedAndLoaded() throws IOException {
        Game game = new Game(dir);
        // Saves at the 0.5 64 0.5 start, 10 70 -20 and 5 64 5, listed oldest first 36 px apart;
        // ':clickat 30 50' hits the first row's checkbox.
        List<String> list = game.send(":key key.where.save_current_coord", ":pos 10 70 -20", ":key key.where.save_current_coord",
                ":pos 5 64 5", ":key key.where.save_current_coord", ":key key.where.open_saved_coords", ":screen",
                ":click Delete Selected", ":clickat 30 50", ":screen").until(TITLE);
        assertTrue(list.containsAll(List.of(
                "text \"Saved Coord (overworld: 1 64 1)\" 45,38 #FFFFFFFF",
                "text \"Saved via hotkey\" 45,48 #FFAAAAAA",
                "text \"Saved Coord (overworld: 10 70 -20)\" 45,74 #FFFFFFFF",
                "button \"Load Ping\" 492,42 70x20",
                "button \"Delete\" 567,42 50x20")), list.toString());
        assertTrue(list.stream().anyMatch(line -> line.startsWith("text \"Server/World: New World | Date: ")));
        assertEquals("button \"Done\" 270,332 100x20", list.get(list.size() - 2), "the title is drawn last");
        // The next frame shows the green 'x' mark and exactly one full-screen background.
        List<String> marked = game.until(TITLE);
        assertTrue(marked.contains("text \"x\" 29,47 #FF00FF00"), marked.toString());
        assertEquals(1, marked.stream().filter(line -> line.startsWith("fill 0,0,640,360 ")).count(), "one background a frame");

        // No returns without deleting. 590,52 falls on the Delete button (567..617 by 42..62) and
        // 520,52 on Load Ping (492..562), which closes the screen and pings the saved 5 64 5
        // rather than the player's spot.
        List<String> out = game.send(":click Delete Selected", ":click No", ":clickat 30 50", ":click Delete Selected",
                ":click Yes", ":clickat 590 52", ":click Yes", ":pos 100 64 100", ":clickat 520 52", "/where ping list").quit();
        assertEquals(List.of(
                "[screen] Delete Selected Coordinates?",
                "[screen] where? Saved Coordinates",
                "[screen] Delete Selected Coordinates?",
                "[screen] where? Saved Coordinates",
                "[screen] Delete Saved Coordinate?",
                "[screen] where? Saved Coordinates",
                "[screen] closed",
                "[chat] #1 overworld: 5 64 5"), out);
        // Only the 5 64 5 entry remains.
        String saved = game.file("config/where-saved.json");
        assertTrue(saved.contains("\"x\": 5.0") && !saved.contains("\"x\": 10.0") && !saved.contains("\"x\": 0.5"), saved);
    }
}
