/*
 * Draws every active ping of the current dimension on the HUD each frame. render lifts each ping
 * by the beam height and projects that point to screen pixels. It skips points behind the camera
 * and passes the rest to drawPing, along with whether the player is aiming at the point. drawPing
 * fills a square, tints the icon over it and fades a label in or out. LABEL_OPACITY is the only
 * state kept between frames, and render prunes it after each pass so it holds only the pings drawn
 * that frame.
 */
package com.dalvevel.ping;

import com.dalvevel.config.WhereConfig;
import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.CoordinateConverter;
import com.dalvevel.state.WhereState;
import com.dalvevel.util.DimensionUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class PingRenderer {
    private static final class_243 UP = new class_243(0.0, 1.0, 0.0);
    // Label opacity per ping id, moved toward shown or hidden each frame.
    private static final Map<Integer, Double> LABEL_OPACITY = new HashMap<>();

    private PingRenderer() {
    }

    /**
     * Each call adds another listener to the HUD event, so calling this twice would run render
     * twice per frame.
     */
    public static void register() {
        HudRenderCallback.EVENT.register(PingRenderer::render);
    }

    private static void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        WhereConfig config = WhereState.config();
        // When the client, its field_1719 or the config is missing, nothing is drawn and
        // LABEL_OPACITY is left as it was.
        if (client == null || client.field_1719 == null || config == null) {
            return;
        }
        float tickDelta = tickCounter.method_60637(true);
        class_243 camera = client.field_1719.method_5836(tickDelta);
        class_243 look = client.field_1719.method_5828(tickDelta).method_1029();
        double fov = client.field_1690.method_41808().method_41753();
        int width = context.method_51421();
        int height = context.method_51443();
        CoordDimension dimension = DimensionUtils.currentDimension();
        // Only pings that are projected end up here; pings in another dimension or behind the
        // camera are left out.
        Set<Integer> drawn = new HashSet<>();
        for (Ping ping : PingManager.activePings()) {
            if (ping.dimension() != dimension) {
                continue;
            }
            class_243 marker = ping.exactPosition().method_1031(0.0, config.pingBeamHeight, 0.0);
            double[] screen = project(marker, camera, look, fov, width, height);
            if (screen == null) {
                continue;
            }
            drawn.add(ping.id());
            drawPing(context, client, config, ping, screen, isLooking(marker, camera, look, screen, width, height, config));
        }
        // Forgets the fade of any ping not drawn this frame, so a ping that leaves view, changes
        // dimension or expires fades in from zero when it is drawn again.
        LABEL_OPACITY.keySet().retainAll(drawn);
    }

    /** Screen position of a world point seen from the camera along look, or null when it is behind the camera. */
    private static double[] project(class_243 point, class_243 camera, class_243 look, double fovDegrees, int width, int height) {
        class_243 relative = point.method_1020(camera);
        // depth is the offset measured along look; at zero or below, the point is level with or
        // behind the camera, and dividing by it would flip or blow up the position.
        double depth = relative.method_1026(look);
        if (depth <= 0.0) {
            return null;
        }
        class_243 right = look.method_1036(UP).method_1029();
        class_243 up = right.method_1036(look);
        // Pixels per unit of offset over depth, from the field of view across the height: with fov
        // 70 and height 360, scale = 180 / tan 35° ≈ 257, so a point 1 up at depth 5 lands about
        // 51 px above the centre.
        double scale = height / 2.0 / Math.tan(Math.toRadians(fovDegrees / 2.0));
        return new double[]{
                width / 2.0 + relative.method_1026(right) / depth * scale,
                height / 2.0 - relative.method_1026(up) / depth * scale
        };
    }

    private static boolean isLooking(class_243 marker, class_243 camera, class_243 look, double[] screen, int width, int height, WhereConfig config) {
        // Either test counts as aiming: the marker lies within the pixel radius of the screen
        // centre, or cos ≥ cos(limit), which for angles from 0 to 180 holds exactly when the angle
        // to the marker is at most the limit.
        double pixels = Math.hypot(screen[0] - width / 2.0, screen[1] - height / 2.0);
        double cos = marker.method_1020(camera).method_1029().method_1026(look);
        return pixels <= config.pingLabelLookRadiusPixels
                || cos >= Math.cos(Math.toRadians(config.pingLabelLookAngleDegrees));
    }

    private static void drawPing(class_332 context, class_310 client, WhereConfig config, Ping ping, double[] screen, boolean looking) {
        // pingColor must be '#' plus hex digits; "#FF3333" gives 0xFF3333.
        int color = Integer.parseInt(config.pingColor.substring(1), 16);
        int size = Math.max(1, (int) Math.round(16 * config.pingSize));
        int centerX = (int) Math.round(screen[0]);
        int left = centerX - size / 2;
        int top = (int) Math.round(screen[1]) - size / 2;

        // The alpha goes in the top byte above the RGB; for example, fill alpha 0.5 at pingAlpha
        // 0.95 gives round(121.1) = 121, so the fill is 0x79FF3333.
        int fillAlpha = (int) Math.round(255 * config.pingFillAlpha * config.pingAlpha);
        context.method_25294(left, top, left + size, top + size, fillAlpha << 24 | color);
        RenderSystem.enableBlend();
        // The icon is tinted with the ping colour and pingAlpha; the colour is reset to white
        // afterwards because the shader colour stays set for everything drawn later.
        RenderSystem.setShaderColor((color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, (float) config.pingAlpha);
        context.method_25290(class_2960.method_60654(config.pingIconTexture), left, top, 0.0F, 0.0F, size, size, size, size);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        // Any visibility value other than ALWAYS or NEVER follows aiming.
        boolean shown = switch (config.pingLabelVisibility) {
            case "ALWAYS" -> true;
            case "NEVER" -> false;
            default -> looking;
        };
        double opacity = LABEL_OPACITY.getOrDefault(ping.id(), 0.0);
        // Opacity moves one fade step per frame, clamped to 0..1; with a step of 0.2 and pingAlpha
        // 0.95, the label alpha runs 48, 97, 145 over three aimed frames.
        opacity = shown ? Math.min(1.0, opacity + config.pingLabelFadeSpeed) : Math.max(0.0, opacity - config.pingLabelFadeSpeed);
        LABEL_OPACITY.put(ping.id(), opacity);

        // The game draws text with an alpha under 4 opaque, so such a label is left out.
        int textAlpha = (int) Math.round(255 * opacity * config.pingAlpha);
        if (textAlpha < 4) {
            return;
        }
        int textColor = textAlpha << 24 | 0xFFFFFF;
        // The look label is chosen only while aiming, even when visibility is ALWAYS; it sits 2 px
        // under the square.
        String label = looking ? PingManager.formatLookLabel(ping, client) : PingManager.formatLabel(ping, client);
        if (!label.isEmpty()) {
            context.method_25300(client.field_1772, label, centerX, top + size + 2, textColor);
        }
        if (ping.teamPing()) {
            String creator = ping.creatorName() + " " + CoordinateConverter.formatCoordinate(ping.creatorCoordinate(), config);
            context.method_25300(client.field_1772, creator, centerX, top + size + 12, textColor);
        }
    }
}
