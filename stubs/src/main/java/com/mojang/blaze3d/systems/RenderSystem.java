// Stand-in for Minecraft's RenderSystem: keeps the shader colour that tints drawn textures.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR.clone();
    }

    // Blending changes nothing on the console: the tint's alpha is printed as it is.
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }
}
