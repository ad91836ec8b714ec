/*
 * Fixed palette of named ping colours with hex strings, looked up by hex and cycled in declaration
 * order.
 */
package com.dalvevel.ping;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum PingColorPreset {
    RED("Red", "#FF3333"),
    ORANGE("Orange", "#FF9900"),
    YELLOW("Yellow", "#FFD633"),
    GREEN("Green", "#33DD66"),
    CYAN("Cyan", "#33DDEE"),
    BLUE("Blue", "#4488FF"),
    PURPLE("Purple", "#AA66FF"),
    WHITE("White", "#FFFFFF");

    private final String displayName;
    private final String hex;

    PingColorPreset(String displayName, String hex) {
        this.displayName = displayName;
        this.hex = hex;
    }

    public String displayName() {
        return displayName;
    }

    public String hex() {
        return hex;
    }

    /**
     * Case-insensitive match; any unknown string, including null, falls back to RED.
     */
    public static PingColorPreset fromHex(String hex) {
        for (PingColorPreset preset : values()) {
            if (preset.hex.equalsIgnoreCase(hex)) {
                return preset;
            }
        }
        return RED;
    }

    public PingColorPreset next() {
        PingColorPreset[] values = values();
        // Wraps around: WHITE has ordinal 7 of 8 values, so (7 + 1) % 8 = 0 gives RED.
        return values[(this.ordinal() + 1) % values.length];
    }
}
