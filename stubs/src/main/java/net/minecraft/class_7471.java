// Stand-in for Minecraft's SignedMessage (class_7471): handed with received player chat, unused by the mod.
package net.minecraft;

public class class_7471 {
}
