// Stand-in for Minecraft's SignedMessage (class_7471): the text of received player chat.
package net.minecraft;

public class class_7471 {
    private final String content;

    public class_7471(String content) {
        this.content = content;
    }
}
