/*
 * Turns one stored recent coordinate into a clickable chat line. The line holds a prefix with the
 * stored id, the formatted coordinate, and a row of optional buttons. Each button is switched on
 * or off by its own config flag. The dimension buttons are also hidden for the dimension the
 * player is currently in. Most buttons place text into the chat input; the Info button instead
 * runs a /where info command for the stored id.
 */
package com.dalvevel.chat;

import com.dalvevel.config.WhereConfig;
import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.Coordinate;
import com.dalvevel.coord.CoordinateConverter;
import com.dalvevel.recent.RecentCoordinate;
import com.dalvevel.util.DimensionUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public final class ChatHelperMessageBuilder {
    /**
     * ChatMessageHandler skips any incoming text that starts with this, so helper lines built here
     * are not parsed again as new coordinates.
     */
    public static final String PREFIX = "where?";

    private ChatHelperMessageBuilder() {
    }

    public static class_2561 build(RecentCoordinate recent, WhereConfig config) {
        Coordinate coordinate = recent.coordinate();
        CoordDimension currentDimension = DimensionUtils.currentDimension();
        String displayed = CoordinateConverter.formatCoordinate(coordinate, config);

        // For recent id 7 the root reads "where? #7: " followed by the formatted coordinate and a
        // space; the buttons are appended after it in the order below.
        class_5250 root = class_2561.method_43470(PREFIX + " #" + recent.id() + ": ")
                .method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(displayed + " ")
                        .method_27692(class_124.field_1075));

        if (config.showCopyButton) {
            root.method_10852(suggestButton(
                    "Copy",
                    "Put coordinates into chat: " + displayed,
                    displayed
            ));
        }

        if (config.showTpButton) {
            String command = CoordinateConverter.formatTpCommand(coordinate, config);
            root.method_10852(suggestButton(
                    "TP",
                    "Put teleport command into chat: " + command,
                    command
            ));
        }

        // Applies the overworld-to-nether conversion to the stored coordinate as it is, without
        // checking which dimension it came from.
        if (config.showNetherButton && currentDimension != CoordDimension.NETHER) {
            Coordinate nether = CoordinateConverter.convertOverworldToNether(coordinate, config);
            String value = "nether: " + CoordinateConverter.formatCoordinate(nether, config);
            root.method_10852(suggestButton(
                    "N",
                    "Put Nether coordinates into chat: " + value,
                    value
            ));
        }

        // Same pattern in reverse: the nether-to-overworld conversion is applied whenever the
        // player is not in the Overworld.
        if (config.showOverworldButton && currentDimension != CoordDimension.OVERWORLD) {
            Coordinate overworld = CoordinateConverter.convertNetherToOverworld(coordinate, config);
            String value = "overworld: " + CoordinateConverter.formatCoordinate(overworld, config);
            root.method_10852(suggestButton(
                    "OW",
                    "Put Overworld coordinates into chat: " + value,
                    value
            ));
        }

        if (config.showEndButton && currentDimension != CoordDimension.END) {
            // No conversion is done for the End; the already formatted text is reused with only an
            // "end: " label in front.
            String value = "end: " + displayed;
            root.method_10852(suggestButton(
                    "End",
                    "Put End coordinates into chat: " + value,
                    value
            ));
        }

        if (config.showInfoButton) {
            // The command carries the recent id, so /where info can only resolve it while that id
            // is still held by the recent store.
            root.method_10852(runButton(
                    "Info",
                    "Show coordinate conversion info",
                    "/where info " + recent.id()
            ));
        }

        return root;
    }

    /**
     * Both button builders wrap the label as "[Label] " with a trailing space so that adjacent
     * buttons stay apart. This one sets click action field_11745 with the given value and attaches
     * the hover text.
     */
    private static class_2561 suggestButton(String label, String hover, String value) {
        return class_2561.method_43470("[" + label + "] ").method_27694(style -> style
                .method_10977(class_124.field_1060)
                .method_10958(new class_2558(class_2558.class_2559.field_11745, value))
                .method_10949(new class_2568(
                        class_2568.class_5247.field_24342,
                        class_2561.method_43470(hover)
                )));
    }

    /**
     * Differs from suggestButton only in its colour constant and in using click action field_11750
     * with a slash command, which is how the Info button runs "/where info <id>".
     */
    private static class_2561 runButton(String label, String hover, String command) {
        return class_2561.method_43470("[" + label + "] ").method_27694(style -> style
                .method_10977(class_124.field_1054)
                .method_10958(new class_2558(class_2558.class_2559.field_11750, command))
                .method_10949(new class_2568(
                        class_2568.class_5247.field_24342,
                        class_2561.method_43470(hover)
                )));
    }
}
