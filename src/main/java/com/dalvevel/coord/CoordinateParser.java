/*
 * Finds coordinates that users mark in chat text with the configured shortcut symbol. parse looks
 * at each occurrence of the symbol that starts the text or follows whitespace. parseAfterShortcut
 * reads an optional "coords" word and dimension word after it, and then parseCoordinateText tries
 * the labeled x/y/z form before a bare triple. Candidates whose surroundings look like an address,
 * version, time, date or colour are dropped, as are values outside world bounds. Each match is
 * reported as three-dimensional with confidence 100 and spans from the symbol to the end of the
 * numbers.
 */
package com.dalvevel.coord;

import com.dalvevel.config.WhereConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CoordinateParser {
    /**
     * Only the first 1000 characters are searched, which bounds the regex work on long messages.
     */
    private static final int MAX_LENGTH = 1000;
    /**
     * An optional sign, digits and an optional fraction; exponents and a bare leading dot such as
     * ".5" are not accepted.
     */
    private static final String NUM = "[-+]?\\d+(?:\\.\\d+)?";

    /**
     * Anchored to the start of the remaining text, so it must follow the shortcut directly, as in
     * "x: 10, y=64 z:-5"; the lookahead rejects a z value that runs on into word characters or a
     * dot.
     */
    private static final Pattern LABELED_XYZ = Pattern.compile(
            "(?i)^\\s*x\\s*[:=]\\s*(" + NUM + ")\\s*,?\\s+y\\s*[:=]\\s*(" + NUM + ")\\s*,?\\s+z\\s*[:=]\\s*(" + NUM + ")(?![\\w.])"
    );
    /**
     * Accepts "10 64 -5", "10,64,-5" or "(10, 64, -5)"; the opening and closing brackets are each
     * optional on their own.
     */
    private static final Pattern RAW_TRIPLE = Pattern.compile(
            "(?i)^\\s*[\\(\\[]?\\s*(" + NUM + ")\\s*(?:,|\\s)\\s*(" + NUM + ")\\s*(?:,|\\s)\\s*(" + NUM + ")\\s*[\\)\\]]?"
    );
    /**
     * The longer words come first in the alternation, and the word boundary keeps "endless" from
     * matching "end".
     */
    private static final Pattern DIMENSION_WORD = Pattern.compile(
            "(?i)^\\s*(the_nether|nether|overworld|ow|the_end|end)\\b\\s*"
    );
    private static final Pattern COORDS_WORD = Pattern.compile("(?i)^\\s*coords\\b\\s*");

    /**
     * These run over a window around each candidate, and a hit anywhere in that window vetoes it.
     */
    private static final Pattern IP_OR_VERSION = Pattern.compile("(?<!\\d)\\d{1,3}(?:\\.\\d{1,3}){2,3}(?!\\d)");
    private static final Pattern TIME = Pattern.compile("(?<!\\d)\\d{1,2}:\\d{2}:\\d{2}(?!\\d)");
    private static final Pattern ISO_DATE = Pattern.compile("(?<!\\d)\\d{4}-\\d{1,2}-\\d{1,2}(?!\\d)");
    private static final Pattern SLASH_DATE = Pattern.compile("(?<!\\d)\\d{1,2}/\\d{1,2}/\\d{2,4}(?!\\d)");
    private static final Pattern RGB = Pattern.compile("(?i)(?:rgb|color|colour)\\s*[:=]?\\s*\\d{1,3}\\s*,?\\s*\\d{1,3}\\s*,?\\s*\\d{1,3}");

    private CoordinateParser() {
    }

    public static List<CoordinateMatch> parse(String message, WhereConfig config) {
        List<CoordinateMatch> matches = new ArrayList<>();
        // detect3DCoordinates gates all parsing, because only triples are parsed.
        if (message == null || message.isBlank() || config == null || !config.detect3DCoordinates) {
            return matches;
        }
        // Normalizing first makes shortcutSymbol one of the table entries before it is compiled;
        // this changes the caller's config object.
        config.normalize();
        if (!config.chatCoordinateTriggerEnabled) {
            return matches;
        }

        String text = message.length() > MAX_LENGTH ? message.substring(0, MAX_LENGTH) : message;
        // Quoting makes symbols such as "." and "*" match literally.
        Pattern shortcutPattern = Pattern.compile(Pattern.quote(config.shortcutSymbol));
        Matcher shortcutMatcher = shortcutPattern.matcher(text);
        // A configured limit of 0 or below still allows one match.
        int max = Math.max(1, config.maxMatchesPerMessage);

        while (shortcutMatcher.find() && matches.size() < max) {
            int symbolStart = shortcutMatcher.start();
            // A symbol attached to a preceding character, as in "hi!10 64 5", is skipped.
            if (symbolStart > 0 && !Character.isWhitespace(text.charAt(symbolStart - 1))) {
                continue;
            }
            // A match does not move the matcher past the numbers, so a later symbol inside the
            // parsed text is still tried on its own.
            parseAfterShortcut(text, shortcutMatcher.end(), symbolStart, config, matches);
        }

        return matches;
    }

    private static void parseAfterShortcut(String text, int contentStart, int symbolStart, WhereConfig config, List<CoordinateMatch> matches) {
        String rest = text.substring(contentStart);

        Matcher coordsMatcher = COORDS_WORD.matcher(rest);
        // With "coords" the dimension word may follow it, as in "!coords nether 1 2 3"; without
        // it, the dimension word must come right after the symbol.
        boolean coordsShortcut = coordsMatcher.find();

        if (coordsShortcut) {
            parseCoordinateText(text, contentStart + coordsMatcher.end(), symbolStart, true, CoordDimension.UNKNOWN, matches);
            return;
        }

        DimensionParse dimensionParse = parseDimension(rest);
        parseCoordinateText(text, contentStart + dimensionParse.consumedChars(), symbolStart, false, dimensionParse.dimension(), matches);
    }

    private static void parseCoordinateText(String fullText, int coordinateStart, int symbolStart, boolean allowCoordsDimension, CoordDimension dimension, List<CoordinateMatch> matches) {
        String rest = fullText.substring(coordinateStart);
        // Keeps the caller's hint unless the coords path reads the dimension again here, which
        // gives UNKNOWN when no word follows.
        CoordDimension detectedDimension = dimension;
        int consumedBeforeCoordinate = 0;

        if (allowCoordsDimension) {
            DimensionParse dimensionParse = parseDimension(rest);
            detectedDimension = dimensionParse.dimension();
            consumedBeforeCoordinate = dimensionParse.consumedChars();
            rest = rest.substring(consumedBeforeCoordinate);
        }

        Matcher matcher = LABELED_XYZ.matcher(rest);
        if (!matcher.find()) {
            matcher = RAW_TRIPLE.matcher(rest);
            if (!matcher.find()) {
                return;
            }
        }

        // Matcher offsets are relative to the trimmed substring; for "!nether 1 2 3",
        // coordinateStart is 8 and the triple spans 0 to 5, giving absolute indices 8 to 13.
        int absoluteStart = coordinateStart + consumedBeforeCoordinate + matcher.start();
        int absoluteEnd = coordinateStart + consumedBeforeCoordinate + matcher.end();
        // The window reaches 16 characters past each end, so "! 10 20 30 at 12:30:00" is dropped
        // because the time lies inside it.
        if (isFalsePositive(fullText, absoluteStart, absoluteEnd)) {
            return;
        }

        double x = parseDouble(matcher.group(1));
        double y = parseDouble(matcher.group(2));
        double z = parseDouble(matcher.group(3));
        // x and z must lie within ±30,000,000 and y within -96 to 512, so "! 100 1000 100" is
        // rejected.
        if (!validWorldCoordinate(x) || !validWorldCoordinate(z) || y < -96 || y > 512) {
            return;
        }

        // RAW_TRIPLE's trailing whitespace can fall inside the span; strip removes it from the
        // text, but the end index still includes it.
        String original = fullText.substring(symbolStart, absoluteEnd).strip();
        matches.add(new CoordinateMatch(original, x, y, z, false, detectedDimension, symbolStart, absoluteEnd, 100));
    }

    private static DimensionParse parseDimension(String text) {
        Matcher matcher = DIMENSION_WORD.matcher(text);
        if (!matcher.find()) {
            return new DimensionParse(CoordDimension.UNKNOWN, 0);
        }
        // the_nether and nether map to NETHER, overworld and ow to OVERWORLD, and the_end and end
        // to END.
        return new DimensionParse(toDimension(matcher.group(1)), matcher.end());
    }

    private static CoordDimension toDimension(String value) {
        String normalized = value.toLowerCase(Locale.ROOT);
        if (normalized.contains("nether")) {
            return CoordDimension.NETHER;
        }
        if (normalized.equals("overworld") || normalized.equals("ow")) {
            return CoordDimension.OVERWORLD;
        }
        if (normalized.contains("end")) {
            return CoordDimension.END;
        }
        return CoordDimension.UNKNOWN;
    }

    private static boolean isFalsePositive(String text, int start, int end) {
        int from = Math.max(0, start - 16);
        int to = Math.min(text.length(), end + 16);
        String window = text.substring(from, to);
        return IP_OR_VERSION.matcher(window).find()
                || TIME.matcher(window).find()
                || ISO_DATE.matcher(window).find()
                || SLASH_DATE.matcher(window).find()
                || RGB.matcher(window).find();
    }

    /**
     * The NUM pattern admits only plain decimal strings, so the 0.0 fallback only guards against
     * an unexpected parse failure.
     */
    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private static boolean validWorldCoordinate(double value) {
        return value >= -30_000_000 && value <= 30_000_000;
    }

    /**
     * The dimension read from the text and how many characters it used, which is zero when no
     * dimension word was found.
     */
    @Environment(EnvType.CLIENT)
    private record DimensionParse(CoordDimension dimension, int consumedChars) {
    }
}
