/*
 * Builds a tabbed, paged settings screen over the shared WhereState config, with one 24-pixel row
 * per option. Each init pass adds the four tab buttons and works out how many rows fit. The
 * current tab's builder then adds only the rows whose row number rowY places on this page. Toggles
 * and StepSliders write straight into the config object as they change. Switching tab or page
 * never changes this instance but opens a new one, while Done or closing normalizes and saves the
 * config, then returns to the parent screen.
 */
package com.dalvevel.screen;

import com.dalvevel.config.ConfigManager;
import com.dalvevel.config.WhereConfig;
import com.dalvevel.ping.PingColorPreset;
import com.dalvevel.state.WhereState;
import com.dalvevel.team.TeamManager;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

@Environment(EnvType.CLIENT)
public final class WhereSettingsScreen extends class_437 {
    /**
     * Slider steps 1..4 map to these entries in order; indexOf falls back to the first entry when
     * the stored value matches none of them.
     */
    private static final String[] COORDINATE_FORMATS = {"INTEGER", "ONE_DECIMAL", "TWO_DECIMALS", "RAW"};
    private static final String[] ROUNDING_MODES = {"FLOOR", "ROUND", "TRUNCATE"};

    /**
     * Shown again by done(), and handed to every reopened copy so the chain always returns to the
     * original caller.
     */
    private final class_437 parent;
    private final Tab initialTab;
    /**
     * Fixed per instance: a page change constructs a new screen, so rowY reads a page value that
     * never changes under the existing widgets.
     */
    private final int page;
    /**
     * Reset to initialTab at the start of every init so a rebuilt screen shows the tab this
     * instance was created for.
     */
    private Tab tab;
    /**
     * Set in init before any rowY or addPageButtons call, both of which divide by it.
     */
    private int rowsPerPage;

    public WhereSettingsScreen(class_437 parent) {
        this(parent, Tab.COORDS, 0);
    }

    public WhereSettingsScreen(class_437 parent, Tab tab) {
        this(parent, tab, 0);
    }

    private WhereSettingsScreen(class_437 parent, Tab tab, int page) {
        super(class_2561.method_43470("where? Settings"));
        this.parent = parent;
        this.initialTab = tab;
        // Negative pages are clamped to 0 so rowY never computes a negative first row.
        this.page = Math.max(0, page);
        this.tab = tab;
    }

    @Override
    protected void method_25426() {
        // Init can run again on the same instance and adds every widget from scratch, so the tab
        // is restored here and the layout is recomputed from the current size.
        this.tab = initialTab;
        int centerX = this.field_22789 / 2;
        int topY = 42;
        // Four 100-wide tab buttons spaced 106 apart, starting 212 left of centre, spanning 418
        // pixels roughly centred.
        addTabButton(centerX - 212, topY, Tab.COORDS);
        addTabButton(centerX - 106, topY, Tab.PINGS);
        addTabButton(centerX, topY, Tab.TEAMS);
        addTabButton(centerX + 106, topY, Tab.ADVANCED);

        int contentTop = topY + 34;
        // Height left for rows, less 48 for the page and bottom buttons, divided by the 24-pixel
        // row pitch, never below 4; e.g. height 240 gives (240 - 76 - 48) / 24 = 4 rows, height
        // 480 gives 14.
        this.rowsPerPage = Math.max(4, (this.field_22790 - contentTop - 48) / 24);
        if (tab == Tab.COORDS) {
            addCoordsPage(centerX, contentTop);
        } else if (tab == Tab.PINGS) {
            addPingsPage(centerX, contentTop);
        } else if (tab == Tab.TEAMS) {
            addTeamsPage(centerX, contentTop);
        } else {
            addAdvancedPage(centerX, contentTop);
        }
        // Runs after the page builder and reads the same rowsPerPage; adds nothing when all rows
        // fit on one page.
        addPageButtons(centerX);

        int bottomY = this.field_22790 - 32;
        // Each tab resets its own group of settings through WhereConfig, then the screen is
        // rebuilt on page 0 so every widget re-reads the restored values; the Teams branch calls
        // no reset method.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset"), button -> {
            if (tab == Tab.COORDS) {
                WhereState.config().resetShortcutSettings();
            } else if (tab == Tab.PINGS) {
                WhereState.config().resetPingSettings();
            } else if (tab == Tab.TEAMS) {
                reopen(tab);
            } else {
                WhereState.config().resetAdvancedSettings();
            }
            reopen(tab);
        }).method_46434(centerX - 102, bottomY, 98, 20).method_46431());

        // Done and the screen's close hook both go through done(), so leaving either way saves.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> done())
                .method_46434(centerX + 4, bottomY, 98, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Info"), button -> {
            if (this.field_22787 != null) {
                // Opens the info screen with this screen as its parent, only when the client
                // reference is set.
                this.field_22787.method_1507(new WhereInfoScreen(this));
            }
        }).method_46434(8, bottomY, 60, 20).method_46431());
    }

    private void addCoordsPage(int centerX, int contentTop) {
        WhereConfig config = WhereState.config();
        // Row numbers must run consecutively from 0, and the last row passes row without ++; the
        // 11 rows here are repeated by hand in addPageButtons.
        int row = 0;
        addToggle(centerX, rowY(contentTop, row++), "Mod enabled", config.enabled, value -> {
            config.enabled = value;
            // Besides storing the flag, the change is also pushed to WhereState immediately
            // instead of waiting for a save.
            WhereState.setEnabled(value);
        }, null);
        // The tooltip embeds the symbol captured when the page is built.
        addToggle(centerX, rowY(contentTop, row++), "Coordinate trigger", config.chatCoordinateTriggerEnabled, value -> config.chatCoordinateTriggerEnabled = value, "Detects messages like " + config.shortcutSymbol + "100 64 -300");
        addToggle(centerX, rowY(contentTop, row++), "Self coords shortcut", config.selfCoordsShortcutEnabled, value -> config.selfCoordsShortcutEnabled = value, "Typing " + config.shortcutSymbol + "coords inserts your current coordinates into chat");
        // Steps 1..N index SHORTCUT_SYMBOLS one-based, hence value - 1; the config's normalize
        // runs after every move against the new index.
        addSlider(centerX, rowY(contentTop, row++), new StepSlider(centerX - 110, 0, 220, 20, 1, WhereConfig.SHORTCUT_SYMBOLS.length, config.shortcutIndex, value -> {
            config.shortcutIndex = value;
            config.normalize();
        }, value -> "Trigger symbol: " + WhereConfig.SHORTCUT_SYMBOLS[value - 1], "Snaps to one of the valid trigger symbols"));
        // Informational row: the action does nothing, and the y of 0 is replaced by
        // addButtonIfVisible.
        addButtonIfVisible(rowY(contentTop, row++), button("Button action: Suggest to chat", centerX, 0, button -> {}, "Buttons insert text into chat input. Press Enter to send."));
        addToggle(centerX, rowY(contentTop, row++), "Show Copy button", config.showCopyButton, value -> config.showCopyButton = value, null);
        addToggle(centerX, rowY(contentTop, row++), "Show TP button", config.showTpButton, value -> config.showTpButton = value, null);
        addToggle(centerX, rowY(contentTop, row++), "Show Nether button", config.showNetherButton, value -> config.showNetherButton = value, null);
        addToggle(centerX, rowY(contentTop, row++), "Show Overworld button", config.showOverworldButton, value -> config.showOverworldButton = value, null);
        addToggle(centerX, rowY(contentTop, row++), "Show End button", config.showEndButton, value -> config.showEndButton = value, null);
        addToggle(centerX, rowY(contentTop, row), "Show Info button", config.showInfoButton, value -> config.showInfoButton = value, null);
    }

    private void addPingsPage(int centerX, int contentTop) {
        WhereConfig config = WhereState.config();
        // 15 rows, matching the PINGS count in addPageButtons.
        int row = 0;
        addToggle(centerX, rowY(contentTop, row++), "Ping enabled", config.pingEnabled, value -> config.pingEnabled = value, null);
        addButtonIfVisible(rowY(contentTop, row++), button("Ping hotkey: Middle Mouse", centerX, 0, button -> {}, "Change this in Controls -> Miscellaneous -> Create / Remove Ping"));
        // fromHex picks the preset for the stored colour and its ordinal + 1 becomes the starting
        // step; moving the slider stores that preset's hex back.
        addSlider(centerX, rowY(contentTop, row++), new StepSlider(centerX - 110, 0, 220, 20, 1, PingColorPreset.values().length, PingColorPreset.fromHex(config.pingColor).ordinal() + 1, value -> config.pingColor = PingColorPreset.values()[value - 1].hex(), value -> "Ping color: " + PingColorPreset.values()[value - 1].displayName(), null));
        // Steps 1..30 are tenths, so size ranges 0.1 to 3.0; e.g. a stored 1.25 rounds to step 13,
        // and the slider writes back 1.3.
        addSlider(centerX, rowY(contentTop, row++), new StepSlider(centerX - 110, 0, 220, 20, 1, 30, (int) Math.round(config.pingSize * 10.0), value -> { config.pingSize = value / 10.0; config.normalize(); }, value -> "Ping size: " + format(value / 10.0), null));
        // Four label modes: pingLabelIndex encodes the three booleans as a step, and
        // setPingLabelMode writes a step back as booleans.
        addSlider(centerX, rowY(contentTop, row++), new StepSlider(centerX - 110, 0, 220, 20, 1, 4, pingLabelIndex(config), value -> setPingLabelMode(config, value), value -> "Show on ping: " + pingLabelMode(value), null));
        // Steps 0..20 are 5 percent increments of fill alpha; step 13 stores 0.65 and is shown as
        // 65%.
        addSlider(centerX, rowY(contentTop, row++), new StepSlider(centerX - 110, 0, 220, 20, 0, 20, (int) Math.round(config.pingFillAlpha * 20.0), value -> { config.pingFillAlpha = value / 20.0; config.normalize(); }, value -> "Ping fill: " + Math.round((value / 20.0) * 100.0) + "%", "Controls how strongly the waypoint is filled with its color"));
        addToggle(centerX, rowY(contentTop, row++), "Enable " + config.shortcutSymbol + "ping", config.pingChatShortcutEnabled, value -> config.pingChatShortcutEnabled = value, null);
        // Range is stored in metres and moves in 25 m steps from 25 to 1000; a stored range under
        // 25 starts at step 1, so building the slider writes 25 back.
        addSlider(centerX, rowY(contentTop, row++), new StepSlider(centerX - 110, 0, 220, 20, 1, 40, Math.max(1, config.pingCreateRange / 25), value -> config.pingCreateRange = value * 25, value -> "Ping range: " + (value * 25) + "m", null));
        addToggle(centerX, rowY(contentTop, row++), "Permanent pings", config.pingPermanent, value -> config.pingPermanent = value, null);
        // The starting value is clamped to 3..300 seconds; the label shows e.g. 125 as 2m 5s.
        addSlider(centerX, rowY(contentTop, row++), new StepSlider(centerX - 110, 0, 220, 20, 3, 300, Math.max(3, Math.min(300, config.pingLifetimeSeconds)), value -> config.pingLifetimeSeconds = value, value -> "Ping lifetime: " + formatDuration(value), null));
        addToggle(centerX, rowY(contentTop, row++), "Remove when reached", config.pingRemoveWhenReached, value -> config.pingRemoveWhenReached = value, null);
        // Half-unit steps from 0.5 to 64.0.
        addSlider(centerX, rowY(contentTop, row++), new StepSlider(centerX - 110, 0, 220, 20, 1, 128, (int) Math.round(config.pingRemoveDistance * 2.0), value -> config.pingRemoveDistance = value / 2.0, value -> "Remove distance: " + format(value / 2.0), null));
        addToggle(centerX, rowY(contentTop, row++), "Remove aimed ping", config.pingRemoveWhenAimedWithHotkey, value -> config.pingRemoveWhenAimedWithHotkey = value, "Press the ping hotkey while looking near a ping to remove it");
        addToggle(centerX, rowY(contentTop, row++), "Include creator coords", config.pingIncludeCreatorCoordsInChat, value -> config.pingIncludeCreatorCoordsInChat = value, null);
        addToggle(centerX, rowY(contentTop, row), "Clear pings on disconnect", config.pingClearOnDisconnect, value -> config.pingClearOnDisconnect = value, null);
    }

    private void addAdvancedPage(int centerX, int contentTop) {
        WhereConfig config = WhereState.config();
        // Four rows, matching the ADVANCED count in addPageButtons.
        int row = 0;
        // An unrecognised stored format starts at step 1, and because StepSlider applies its value
        // on construction, INTEGER is then written into the config.
        addSlider(centerX, rowY(contentTop, row++), new StepSlider(centerX - 110, 0, 220, 20, 1, COORDINATE_FORMATS.length, indexOf(config.coordinateFormat, COORDINATE_FORMATS) + 1, value -> config.coordinateFormat = COORDINATE_FORMATS[value - 1], value -> "Coordinate format: " + COORDINATE_FORMATS[value - 1], null));
        addSlider(centerX, rowY(contentTop, row++), new StepSlider(centerX - 110, 0, 220, 20, 1, ROUNDING_MODES.length, indexOf(config.conversionRounding, ROUNDING_MODES) + 1, value -> config.conversionRounding = ROUNDING_MODES[value - 1], value -> "Conversion rounding: " + ROUNDING_MODES[value - 1], null));
        addToggle(centerX, rowY(contentTop, row++), "Debug logging", config.debugLogging, value -> config.debugLogging = value, null);
        // The start value is passed unclamped; progress clamps it into 1..20 for the handle
        // position.
        addSlider(centerX, rowY(contentTop, row), new StepSlider(centerX - 110, 0, 220, 20, 1, 20, config.maxActivePings, value -> config.maxActivePings = value, value -> "Max active pings: " + value, null));
    }

    private void addTeamsPage(int centerX, int contentTop) {
        // Team name, leader and counts are read once when the page is built and do not refresh
        // until the screen is rebuilt; only the toggle row changes config.
        int row = 0;
        String team = TeamManager.hasTeam() ? TeamManager.teamName() : "None";
        String leader = TeamManager.leader() == null ? "-" : TeamManager.leader();
        addButtonIfVisible(rowY(contentTop, row++), button("Team: " + team, centerX, 0, button -> {}, "Use /where teams create <name> to create a team"));
        addButtonIfVisible(rowY(contentTop, row++), button("Leader: " + leader, centerX, 0, button -> {}, null));
        // Clicking prints members through TeamManager.list().
        addButtonIfVisible(rowY(contentTop, row++), button("Members: " + TeamManager.members().size(), centerX, 0, button -> TeamManager.list(), "Prints sorted team members in chat"));
        addButtonIfVisible(rowY(contentTop, row++), button("Blocked players: " + TeamManager.blocked().size(), centerX, 0, button -> {}, "Use /where teams block <player>"));
        addToggle(centerX, rowY(contentTop, row++), "Preview before team send", WhereState.config().coordsShareSuggestBeforeSend, value -> WhereState.config().coordsShareSuggestBeforeSend = value, "ON opens chat first. OFF sends the mod message immediately.");
        addButtonIfVisible(rowY(contentTop, row++), button("Commands: /where teams list", centerX, 0, button -> TeamManager.list(), null));
        // Clicking lists online players through TeamManager.listOnlinePlayers().
        addButtonIfVisible(rowY(contentTop, row), button("Invite: /where teams invite <player>", centerX, 0, button -> TeamManager.listOnlinePlayers(), "Lists active players in chat"));
    }

    private void addTabButton(int x, int y, Tab target) {
        // The active tab's label gets a '> ' prefix; clicking any tab, including the active one,
        // rebuilds on page 0.
        String label = (tab == target ? "> " : "") + target.label;
        this.method_37063(class_4185.method_46430(class_2561.method_43470(label), button -> reopen(target))
                .method_46434(x, y, 100, 20)
                .method_46431());
    }

    private void addToggle(int centerX, int y, String label, boolean current, ToggleConsumer consumer, String tooltip) {
        // A y of -1 from rowY means the row is off this page, so nothing is added.
        if (y < 0) {
            return;
        }
        // A one-element array gives the click lambda a mutable copy of the flag, since captured
        // locals must be effectively final; the label follows this copy rather than re-reading the
        // config.
        final boolean[] state = {current};
        this.method_37063(button(label + ": " + onOff(state[0]), centerX, y, button -> {
            state[0] = !state[0];
            consumer.accept(state[0]);
            // Normalize runs after each change, not only on Done.
            WhereState.config().normalize();
            button.method_25355(class_2561.method_43470(label + ": " + onOff(state[0])));
        }, tooltip));
    }

    /**
     * Builds a 220-wide, 20-high button centred on centerX; a null or blank tooltip is not
     * attached.
     */
    private class_4185 button(String label, int centerX, int y, class_4185.class_4241 action, String tooltip) {
        class_4185 button = class_4185.method_46430(class_2561.method_43470(label), action)
                .method_46434(centerX - 110, y, 220, 20)
                .method_46431();
        if (tooltip != null && !tooltip.isBlank()) {
            button.method_47400(class_7919.method_47407(class_2561.method_43470(tooltip)));
        }
        return button;
    }

    private void addSlider(int centerX, int y, StepSlider slider) {
        if (y < 0) {
            return;
        }
        // Sliders are built with y 0 and moved to their row here.
        slider.method_46419(y);
        this.method_37063(slider);
    }

    // Returns -1 when the row is not on the current page.
    private int rowY(int contentTop, int row) {
        // E.g. with 4 rows per page on page 1, first is 4, so rows 4..7 are visible and row 5
        // lands at contentTop + 24.
        int first = page * rowsPerPage;
        if (row < first || row >= first + rowsPerPage) {
            return -1;
        }
        return contentTop + (row - first) * 24;
    }

    private void addButtonIfVisible(int y, class_4185 button) {
        if (y < 0) {
            return;
        }
        button.method_46419(y);
        this.method_37063(button);
    }

    private void addPageButtons(int centerX) {
        // These counts must equal the rows each page builder adds; a mismatch either hides
        // trailing rows or shows empty pages.
        int totalRows = switch (tab) {
            case COORDS -> 11;
            case PINGS -> 15;
            case TEAMS -> 7;
            case ADVANCED -> 4;
        };
        // Last zero-based page index; e.g. 15 Pings rows at 4 per page gives 14 / 4 = 3, shown as
        // Page x/4.
        int maxPage = Math.max(0, (totalRows - 1) / rowsPerPage);
        if (maxPage <= 0) {
            return;
        }
        int y = this.field_22790 - 56;
        // Previous and next clamp to 0 and maxPage, then reopen builds a new screen on the same
        // tab.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> reopen(tab, Math.max(0, page - 1)))
                .method_46434(centerX - 110, y, 32, 20)
                .method_46431());
        // The centre label only shows the page position; clicking it does nothing.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Page " + (page + 1) + "/" + (maxPage + 1)), button -> {})
                .method_46434(centerX - 72, y, 144, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> reopen(tab, Math.min(maxPage, page + 1)))
                .method_46434(centerX + 78, y, 32, 20)
                .method_46431());
    }

    private void reopen(Tab target) {
        reopen(target, 0);
    }

    private void reopen(Tab target, int targetPage) {
        if (this.field_22787 != null) {
            // Replaces the current screen with a fresh instance that carries the parent along;
            // does nothing without a client reference.
            this.field_22787.method_1507(new WhereSettingsScreen(parent, target, targetPage));
        }
    }

    private void done() {
        // Normalize runs before saving so the saved file holds the normalized values.
        WhereState.config().normalize();
        ConfigManager.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25419() {
        done();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Super draws first, so the title is drawn on top at y 18, centred.
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFF);
        context.method_25303(this.field_22793, "made by exampledev", 8, this.field_22790 - 10, 0xFFAAAAAA);
    }

    private static String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    private static String format(double value) {
        // Locale.ROOT keeps the decimal separator a dot whatever the system locale.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static String formatDuration(int seconds) {
        // E.g. 45 gives 45s, 120 gives 2m and 125 gives 2m 5s.
        if (seconds < 60) {
            return seconds + "s";
        }
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        if (remainingSeconds == 0) {
            return minutes + "m";
        }
        return minutes + "m " + remainingSeconds + "s";
    }

    private static int pingLabelIndex(WhereConfig config) {
        // Priority: both, then coordinates, then distance, else None (4); pingShowBoth alone
        // already counts as both.
        if (config.pingShowBoth || (config.pingShowDistance && config.pingShowCoords)) {
            return 3;
        }
        if (config.pingShowCoords) {
            return 2;
        }
        if (config.pingShowDistance) {
            return 1;
        }
        return 4;
    }

    private static String pingLabelMode(int index) {
        return switch (index) {
            case 1 -> "Distance";
            case 2 -> "Coordinates";
            case 3 -> "Both";
            case 4 -> "None";
            // Slider bounds keep the index within 1..4, so this default only guards against other
            // values.
            default -> "Distance";
        };
    }

    private static void setPingLabelMode(WhereConfig config, int index) {
        // All three flags are cleared first, so step 4 (None) leaves them all off; Both sets all
        // three so any single flag reads as on.
        config.pingShowBoth = false;
        config.pingShowCoords = false;
        config.pingShowDistance = false;
        if (index == 1) {
            config.pingShowDistance = true;
        } else if (index == 2) {
            config.pingShowCoords = true;
        } else if (index == 3) {
            config.pingShowBoth = true;
            config.pingShowCoords = true;
            config.pingShowDistance = true;
        }
    }

    private static int indexOf(String current, String[] values) {
        for (int index = 0; index < values.length; index++) {
            // Exact, case-sensitive match; a null current matches nothing and yields 0.
            if (values[index].equals(current)) {
                return index;
            }
        }
        return 0;
    }

    private static double progress(int min, int max, int current) {
        // E.g. min 1, max 30, current 15 gives 14 / 29; a zero-width range returns 0 instead of
        // dividing by zero.
        int clamped = Math.max(min, Math.min(max, current));
        return max == min ? 0.0D : (double) (clamped - min) / (max - min);
    }

    @Environment(EnvType.CLIENT)
    public enum Tab {
        COORDS("Coords"),
        PINGS("Pings"),
        TEAMS("Teams"),
        ADVANCED("Advanced");

        /**
         * Text shown on the tab's button.
         */
        private final String label;

        Tab(String label) {
            this.label = label;
        }
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    private interface ToggleConsumer {
        void accept(boolean value);
    }

    /**
     * StepLabel and StepSetter both receive the snapped integer step, never the raw 0..1 position.
     */
    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    private interface StepLabel {
        String label(int value);
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    private interface StepSetter {
        void set(int value);
    }

    @Environment(EnvType.CLIENT)
    private static final class StepSlider extends class_357 {
        private final int min;
        private final int max;
        private final StepSetter setter;
        private final StepLabel label;

        private StepSlider(int x, int y, int width, int height, int min, int max, int current, StepSetter setter, StepLabel label, String tooltip) {
            super(x, y, width, height, class_2561.method_43473(), progress(min, max, current));
            this.min = min;
            this.max = max;
            this.setter = setter;
            this.label = label;
            if (tooltip != null && !tooltip.isBlank()) {
                this.method_47400(class_7919.method_47407(class_2561.method_43470(tooltip)));
            }
            // Applying in the constructor runs the setter once with the clamped starting step, so
            // the config is written as soon as the slider is created, even when addSlider then
            // skips it as off-page.
            this.method_25344();
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470(label.label(index())));
        }

        @Override
        protected void method_25344() {
            int index = index();
            // Snapping the stored position keeps the handle on exact steps rather than where the
            // mouse released it.
            this.field_22753 = progress(min, max, index);
            setter.set(index);
        }

        private int index() {
            // E.g. min 1, max 30, position 0.5: 1 + round(14.5) = 16; the outer clamp keeps the
            // result inside min..max.
            return Math.max(min, Math.min(max, min + (int) Math.round(this.field_22753 * (max - min))));
        }
    }
}
