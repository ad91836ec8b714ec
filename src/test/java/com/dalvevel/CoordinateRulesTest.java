/*
 * Checks CoordinateParser, CoordinateConverter and WhereConfig.normalize directly on a WhereConfig
 * field. JUnit builds a new instance per test method, so each test starts from a fresh config and
 * sets its public fields between calls.
 */
package com.dalvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvevel.config.WhereConfig;
import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.Coordinate;
import com.dalvevel.coord.CoordinateConverter;
import com.dalvevel.coord.CoordinateMatch;
import com.dalvevel.coord.CoordinateParser;

import java.util.List;

import org.junit.jupiter.api.Test;

class CoordinateRulesTest {
    private final WhereConfig config = new WhereConfig();

    private List<CoordinateMatch> parse(String text) {
        return CoordinateParser.parse(text, config);
    }

    @Test
    void theParserReadsEachShortcutForm() {
        CoordinateMatch bracketed = parse("meet !(100, 64, -300) now").get(0);
        assertEquals(new Coordinate(100, 64.0, -300), bracketed.coordinate());
        assertEquals(CoordDimension.UNKNOWN, bracketed.dimensionHint());
        // Axis labels may use ':' or '=', and decimals mix with whole numbers.
        assertEquals(new Coordinate(1.5, 2.0, 3), parse("!x: 1.5 y=2 z:3").get(0).coordinate());
        assertEquals(CoordDimension.NETHER, parse("!nether 100 64 -300").get(0).dimensionHint());
        assertEquals(CoordDimension.OVERWORLD, parse("!ow 1 2 3").get(0).dimensionHint());
        assertEquals(CoordDimension.END, parse("!coords the_end 1 2 3").get(0).dimensionHint());
        assertEquals(2, parse("!1 2 3 and !4 5 6").size());

        // maxMatchesPerMessage caps the list; shortcutIndex 2 moves the trigger from '!' to '?'.
        config.maxMatchesPerMessage = 1;
        assertEquals(1, parse("!1 2 3 and !4 5 6").size());
        config.shortcutIndex = 2;
        assertTrue(parse("!1 2 3").isEmpty());
        assertEquals(1, parse("?1 2 3").size());
    }

    @Test
    void theParserSkipsFalsePositivesAndPointsOutsideTheWorld() {
        // Each text yields nothing: no symbol, a symbol joined to a word, only two numbers, a
        // message that also holds a version, clock time, date or rgb triple, y = 600, or x far
        // beyond the world.
        for (String text : List.of("100 64 -300", "a!100 64 -300", "!1 2", "version 1.21.1 !1 2 3", "at 12:30:45 !1 2 3",
                "on 2024-01-05 !1 2 3", "on 1/5/2024 !1 2 3", "rgb 10 20 30 !1 2 3", "!1 600 3", "!40000000 64 0")) {
            assertTrue(parse(text).isEmpty(), text);
        }
        config.chatCoordinateTriggerEnabled = false;
        assertTrue(parse("!1 2 3").isEmpty());
    }

    @Test
    void conversionRoundsAndFormatsAsConfigured() {
        Coordinate coordinate = new Coordinate(-100, 64.0, 100);
        // -100/8 = -12.5 and 100/8 = 12.5. The default floors these to -13 and 12, TRUNCATE cuts
        // toward zero to -12 and 12, and ROUND goes half up to -12 and 13.
        assertEquals(new Coordinate(-13, 64.0, 12), CoordinateConverter.convertOverworldToNether(coordinate, config));
        config.conversionRounding = "TRUNCATE";
        assertEquals(new Coordinate(-12, 64.0, 12), CoordinateConverter.convertOverworldToNether(coordinate, config));
        config.conversionRounding = "ROUND";
        assertEquals(new Coordinate(-12, 64.0, 13), CoordinateConverter.convertOverworldToNether(coordinate, config));
        assertEquals(new Coordinate(-800, 64.0, 800), CoordinateConverter.convertNetherToOverworld(coordinate, config));

        Coordinate exact = new Coordinate(1.25, 64.0, -2.5);
        // The default format rounds to whole blocks, so -2.5 becomes -2; RAW drops a null y.
        assertEquals("1 64 -2", CoordinateConverter.formatCoordinate(exact, config));
        config.coordinateFormat = "TWO_DECIMALS";
        assertEquals("/tp 1.25 64.00 -2.50", CoordinateConverter.formatTpCommand(exact, config));
        config.coordinateFormat = "RAW";
        assertEquals("1.25 -2.5", CoordinateConverter.formatCoordinate(new Coordinate(1.25, null, -2.5), config));
    }

    @Test
    void normalizeRepairsSettingsOutOfRange() {
        // Lifetime 1 is raised to 3 s and 50 pings lowered to 20, while an unknown colour word, a
        // blank texture and index 11 go back to their defaults.
        config.shortcutIndex = 11;
        config.pingLifetimeSeconds = 1;
        config.maxActivePings = 50;
        config.pingColor = "red";
        config.pingLabelVisibility = "ALWAYS";
        config.pingIconTexture = " ";
        config.normalize();
        assertEquals("!", config.shortcutSymbol);
        assertEquals(3, config.pingLifetimeSeconds);
        assertEquals(20, config.maxActivePings);
        assertEquals("#FF3333", config.pingColor);
        // ALWAYS turns into WHEN_LOOKING while pingLabelOnlyWhenLooking is left as constructed,
        // and it is kept once that flag is false.
        assertEquals("WHEN_LOOKING", config.pingLabelVisibility);
        assertEquals("where:textures/gui/ping_marker.png", config.pingIconTexture);

        config.shortcutIndex = 10;
        config.pingLabelOnlyWhenLooking = false;
        config.pingLabelVisibility = "ALWAYS";
        config.normalize();
        assertEquals("'", config.shortcutSymbol);
        assertEquals("ALWAYS", config.pingLabelVisibility);
    }
}
