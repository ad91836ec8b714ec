// Stand-in for Minecraft's ChatScreen (class_408): the chat input, opened with a text.
package net.minecraft;

public class class_408 extends class_437 {
    private final String text;

    public class_408(String originalChatText) {
        super(class_2561.method_43470("Chat screen"));
        this.text = originalChatText;
    }

    public String getText() {
        return text;
    }
}
