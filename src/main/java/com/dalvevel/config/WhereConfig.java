/*
 * Holds every user setting as a public field with a default, which Gson fills from JSON and writes
 * back. normalize repairs the fields that other code indexes or parses. It clamps numeric ping
 * settings to fixed ranges and resets blank or unknown strings to their defaults. It also derives
 * shortcutSymbol and the two secondary shortcut flags from their source fields, so direct edits to
 * those derived fields are overwritten on each call. The reset methods put groups of fields back
 * to the same values as the field initializers and leave every other field alone.
 */
package com.dalvevel.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class WhereConfig {
    /**
     * Looked up by the one-based shortcutIndex across these ten entries, so index 1 selects the
     * first symbol and index 10 the last.
     */
    public static final String[] SHORTCUT_SYMBOLS = {"!", "?", ".", ",", "#", "&", "*", ":", ";", "'"};

    public boolean enabled = true;
    public boolean chatCoordinateTriggerEnabled = true;
    public boolean selfCoordsShortcutEnabled = true;
    /**
     * normalize overwrites this field with chatCoordinateTriggerEnabled, and the next field with
     * selfCoordsShortcutEnabled, so only the source fields matter after normalizing.
     */
    public boolean mainShortcutEnabled = true;
    public boolean extraCoordsShortcutEnabled = true;
    public int shortcutIndex = 1;
    /**
     * Derived: normalize sets it from shortcutIndex, so a value written here directly, or read
     * from JSON, does not survive.
     */
    public String shortcutSymbol = "!";
    public String helperLineStyle = "COMPACT";
    public String buttonActionMode = "SUGGEST_TO_CHAT";

    public boolean appendHelperMessages = true;
    public boolean parsePlayerChat = true;
    public boolean parseSystemMessages = true;
    public boolean parseActionBarMessages = false;
    public boolean detect3DCoordinates = true;
    public boolean detect2DCoordinates = false;
    public boolean requireKeywordFor2D = true;
    public boolean avoidFalsePositives = true;

    public boolean showCopyButton = true;
    public boolean showTpButton = true;
    public boolean showPinButton = false;
    public boolean showNetherButton = true;
    public boolean showOverworldButton = true;
    public boolean showEndButton = true;
    public boolean showInfoButton = true;
    public boolean showDistanceHover = true;

    public String tpButtonMode = "SUGGEST_TO_CHAT";
    public String copyFormat = "XYZ";
    public String coordinateFormat = "INTEGER";
    public String conversionRounding = "FLOOR";
    public int maxRecentCoordinates = 50;
    public int maxMatchesPerMessage = 5;
    public boolean clearRecentOnDisconnect = true;

    public boolean savePins = true;
    public int maxPins = 100;
    public boolean showPinnedHud = true;
    public int maxHudPins = 3;
    public boolean showDistanceToPins = true;
    public String hudPosition = "TOP_RIGHT";
    public double hudScale = 1.0;
    public String distanceMode = "HORIZONTAL";
    public boolean renderWorldMarkers = false;

    public boolean pingEnabled = true;
    public String pingHotkeyName = "key.where.ping";
    public String pingColor = "#FF3333";
    public double pingAlpha = 0.95;
    public double pingFillAlpha = 0.50;
    public double pingSize = 1.00;
    public double pingBeamHeight = 1.40;
    public boolean pingShowCoords = true;
    public boolean pingShowDistance = true;
    public boolean pingShowBoth = false;
    public boolean pingVisibleThroughWalls = true;
    public boolean pingLabelOnlyWhenLooking = true;
    public double pingLabelLookAngleDegrees = 8.0D;
    public double pingLabelFadeSpeed = 0.20D;
    public int pingLabelLookRadiusPixels = 35;
    public String pingLabelVisibility = "WHEN_LOOKING";
    public String pingIconTexture = "where:textures/gui/ping_marker.png";
    public boolean pingChatShortcutEnabled = true;
    public int pingCreateRange = 100;
    public int pingMaxCreateRange = 1000;
    public int pingLifetimeSeconds = 60;
    public boolean pingPermanent = false;
    public boolean pingRemoveWhenReached = true;
    public double pingRemoveDistance = 3.0;
    public boolean pingRemoveWhenAimedWithHotkey = true;
    public double pingAimRemoveAngleDegrees = 6.0D;
    public boolean pingIncludeCreatorCoordsInChat = false;
    public boolean pingClearOnDisconnect = true;
    public boolean coordsShareSuggestBeforeSend = true;
    public int maxActivePings = 3;

    public boolean debugLogging = false;

    public void normalize() {
        // An index of 0, a negative one or anything above 10 falls back to 1 before the array
        // lookup below, which would otherwise throw.
        if (shortcutIndex < 1 || shortcutIndex > SHORTCUT_SYMBOLS.length) {
            shortcutIndex = 1;
        }
        shortcutSymbol = SHORTCUT_SYMBOLS[shortcutIndex - 1];
        // The copy runs one way only: the trigger flags are the source and the shortcut flags
        // follow them.
        mainShortcutEnabled = chatCoordinateTriggerEnabled;
        extraCoordsShortcutEnabled = selfCoordsShortcutEnabled;
        if (helperLineStyle == null || helperLineStyle.isBlank()) {
            helperLineStyle = "COMPACT";
        }
        if (buttonActionMode == null || buttonActionMode.isBlank()) {
            buttonActionMode = "SUGGEST_TO_CHAT";
        }
        // Each value is clamped on its own; for example, a pingLifetimeSeconds of 1 becomes 3, and
        // 100000 becomes 86400.
        pingCreateRange = clamp(pingCreateRange, 1, 1000);
        pingMaxCreateRange = clamp(pingMaxCreateRange, 1, 1000);
        pingLifetimeSeconds = clamp(pingLifetimeSeconds, 3, 86400);
        pingRemoveDistance = clamp(pingRemoveDistance, 0.5, 64.0);
        pingSize = clamp(pingSize, 0.1, 3.0);
        pingBeamHeight = clamp(pingBeamHeight, 0.2, 5.0);
        maxActivePings = clamp(maxActivePings, 1, 20);
        pingAlpha = clamp(pingAlpha, 0.05, 1.0);
        pingFillAlpha = clamp(pingFillAlpha, 0.0, 1.0);
        pingAimRemoveAngleDegrees = clamp(pingAimRemoveAngleDegrees, 1.0, 45.0);
        pingLabelLookAngleDegrees = clamp(pingLabelLookAngleDegrees, 1.0, 45.0);
        pingLabelFadeSpeed = clamp(pingLabelFadeSpeed, 0.01, 1.0);
        pingLabelLookRadiusPixels = clamp(pingLabelLookRadiusPixels, 8, 120);
        // Only the exact upper-case values ALWAYS, WHEN_LOOKING and NEVER survive; any other
        // spelling, including lower case, becomes WHEN_LOOKING.
        if (pingLabelVisibility == null || (!pingLabelVisibility.equals("ALWAYS") && !pingLabelVisibility.equals("WHEN_LOOKING") && !pingLabelVisibility.equals("NEVER"))) {
            pingLabelVisibility = "WHEN_LOOKING";
        }
        // While pingLabelOnlyWhenLooking is set it overrides ALWAYS, but NEVER is left as it is.
        if (pingLabelOnlyWhenLooking && "ALWAYS".equals(pingLabelVisibility)) {
            pingLabelVisibility = "WHEN_LOOKING";
        }
        if (pingIconTexture == null || pingIconTexture.isBlank()) {
            pingIconTexture = "where:textures/gui/ping_marker.png";
        }
        // Requires a hash followed by exactly six hex digits; shorter forms or forms with an alpha
        // channel reset to the default.
        if (pingColor == null || !pingColor.matches("#[0-9a-fA-F]{6}")) {
            pingColor = "#FF3333";
        }
    }

    /**
     * Sets the derived fields to the same values normalize would produce from the reset sources,
     * so the object is consistent even before the next normalize.
     */
    public void resetShortcutSettings() {
        enabled = true;
        chatCoordinateTriggerEnabled = true;
        selfCoordsShortcutEnabled = true;
        mainShortcutEnabled = true;
        extraCoordsShortcutEnabled = true;
        shortcutIndex = 1;
        shortcutSymbol = "!";
    }

    /**
     * Covers every ping field except pingHotkeyName, and also resets coordsShareSuggestBeforeSend.
     */
    public void resetPingSettings() {
        pingEnabled = true;
        pingColor = "#FF3333";
        pingAlpha = 0.95;
        pingFillAlpha = 0.50;
        pingSize = 1.00;
        pingBeamHeight = 1.40;
        pingShowCoords = true;
        pingShowDistance = true;
        pingShowBoth = false;
        pingVisibleThroughWalls = true;
        pingLabelOnlyWhenLooking = true;
        pingLabelLookAngleDegrees = 8.0D;
        pingLabelFadeSpeed = 0.20D;
        pingLabelLookRadiusPixels = 35;
        pingLabelVisibility = "WHEN_LOOKING";
        pingIconTexture = "where:textures/gui/ping_marker.png";
        pingChatShortcutEnabled = true;
        pingCreateRange = 100;
        pingMaxCreateRange = 1000;
        pingLifetimeSeconds = 60;
        pingPermanent = false;
        pingRemoveWhenReached = true;
        pingRemoveDistance = 3.0;
        pingRemoveWhenAimedWithHotkey = true;
        pingAimRemoveAngleDegrees = 6.0D;
        pingIncludeCreatorCoordsInChat = false;
        pingClearOnDisconnect = true;
        coordsShareSuggestBeforeSend = true;
        maxActivePings = 3;
    }

    /**
     * Also resets maxActivePings, the same value resetPingSettings restores.
     */
    public void resetAdvancedSettings() {
        coordinateFormat = "INTEGER";
        conversionRounding = "FLOOR";
        debugLogging = false;
        maxActivePings = 3;
    }

    /**
     * Applies the upper bound first, then the lower one; with min not above max, as at every call
     * here, the result lies in that range, for example clamp(0, 1, 20) gives 1.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
