// Stand-in for Minecraft's DrawContext (class_332): prints what is drawn, one line a call.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.PrintStream;
import java.util.Locale;

/**
 * Nothing is drawn here, unlike the game: each call only prints one line to the given stream.
 */
public class class_332 {
    private final PrintStream out;
    private final int width;
    private final int height;

    public class_332(PrintStream out, int width, int height) {
        this.out = out;
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        out.printf(Locale.ROOT, "fill %d,%d,%d,%d #%08X%n", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color);
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        out.printf(Locale.ROOT, "border %d,%d %dx%d #%08X%n", x, y, width, height, color);
    }

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        // As the game does, a colour with (almost) no alpha is drawn opaque.
        int drawn = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        out.printf(Locale.ROOT, "text \"%s\" %d,%d #%08X%n", text, x, y, drawn);
        return x + textRenderer.method_1727(text);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    /**
     * u, v and the texture size are ignored here, unlike the game, which uses them to choose the
     * part of the texture that is drawn.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        float[] tint = RenderSystem.getShaderColor();
        boolean present = class_332.class.getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()) != null;
        out.printf(Locale.ROOT, "texture %s %d,%d %dx%d tint %.2f,%.2f,%.2f,%.2f%s%n",
                texture, x, y, width, height, tint[0], tint[1], tint[2], tint[3], present ? "" : " missing");
    }

    public void drawWidget(String kind, class_2561 message, int x, int y, int width, int height) {
        out.printf(Locale.ROOT, "%s \"%s\" %d,%d %dx%d%n", kind, message.getString(), x, y, width, height);
    }
}
