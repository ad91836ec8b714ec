// Stand-in for Minecraft's MessageType (class_2556): its Parameters are handed with received player chat, unused by the mod.
package net.minecraft;

public class class_2556 {
    private class_2556() {
    }

    public static final class class_7602 {
    }
}
