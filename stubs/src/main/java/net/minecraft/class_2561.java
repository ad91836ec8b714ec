// Stand-in for Minecraft's Text (class_2561): only what the where? mod and the console use.
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.List;

public interface class_2561 extends Message {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    String content();

    class_2583 getStyle();

    List<class_2561> getSiblings();

    @Override
    default String getString() {
        StringBuilder builder = new StringBuilder(content());
        for (class_2561 sibling : getSiblings()) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }
}
