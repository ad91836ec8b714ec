// Stand-in for Minecraft's PlayerEntity (class_1657): its profile, and messages to the player's own HUD.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {
    private final GameProfile profile;

    public class_1657(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        class_329 hud = class_310.method_1551().field_1705;
        if (overlay) {
            hud.setOverlayMessage(message);
        } else {
            hud.method_1743().method_1812(message);
        }
    }
}
