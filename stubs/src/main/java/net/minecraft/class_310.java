// Stand-in for Minecraft's MinecraftClient (class_310): only what the where? mod and the console use.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_310 {
    public static final int SCALED_WIDTH = 640;
    public static final int SCALED_HEIGHT = 360;

    private static class_310 instance;

    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    public class_1297 field_1719;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private class_634 networkHandler;
    private class_642 currentServerEntry;
    private class_1132 server;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    // Joins the singleplayer world "New World" at 0.5 64 0.5 in the overworld.
    public void joinWorld(GameProfile profile) {
        server = new class_1132("New World");
        field_1687 = new class_638(class_1937.field_25179);
        field_1724 = new class_746(profile);
        field_1724.setPosition(0.5, 64.0, 0.5);
        field_1719 = field_1724;
        networkHandler = new class_634(this);
    }

    public void joinServer(String address) {
        server = null;
        currentServerEntry = new class_642(address, address);
    }

    public boolean method_1542() {
        return server != null;
    }

    public class_642 method_1558() {
        return currentServerEntry;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1132 method_1576() {
        return server;
    }

    /**
     * Unlike the game, the old screen is not told it is being removed, null with no world does not
     * bring up the title screen, and a chat screen is printed but never initialised.
     */
    public void method_1507(class_437 screen) {
        class_437 previous = field_1755;
        field_1755 = screen;
        if (screen == null) {
            if (previous != null) {
                System.out.println("[screen] closed");
            }
        } else if (screen instanceof class_408 chat) {
            System.out.println("[chat input] " + chat.getText());
        } else {
            System.out.println("[screen] " + screen.getTitle().getString());
            screen.method_25423(this, SCALED_WIDTH, SCALED_HEIGHT);
        }
    }
}
