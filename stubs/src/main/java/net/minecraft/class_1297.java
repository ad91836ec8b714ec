// Stand-in for Minecraft's Entity (class_1297): position, look and a raycast onto the flat ground (top at y = 64).
package net.minecraft;

public class class_1297 {
    public static final double GROUND_Y = 64.0;

    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float getStandingEyeHeight() {
        return 1.62F;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /**
     * tickDelta is ignored here; the game interpolates between the entity's previous and current
     * position.
     */
    public class_243 method_5836(float tickDelta) {
        return new class_243(x, y + getStandingEyeHeight(), z);
    }

    public class_243 method_5828(float tickDelta) {
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        return new class_243(
                -Math.sin(yawRadians) * Math.cos(pitchRadians),
                -Math.sin(pitchRadians),
                Math.cos(yawRadians) * Math.cos(pitchRadians));
    }

    /**
     * Only the flat plane at y = 64 can be hit, never real blocks, and includeFluids is ignored,
     * unlike the game.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 eye = method_5836(tickDelta);
        class_243 look = method_5828(tickDelta);
        double distance = look.field_1351 == 0.0 ? -1.0 : (GROUND_Y - eye.field_1351) / look.field_1351;
        if (distance < 0.0 || distance > maxDistance) {
            return new class_239(class_239.class_240.field_1333, eye.method_1019(look.method_1021(maxDistance)));
        }
        return new class_239(class_239.class_240.field_1332, eye.method_1019(look.method_1021(distance)));
    }
}
