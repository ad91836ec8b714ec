// Stand-in for Minecraft's MessageType (class_2556): the parameters handed with received player chat.
package net.minecraft;

public class class_2556 {
    private class_2556() {
    }

    public static final class class_7602 {
        private final class_2561 name;

        public class_7602(class_2561 name) {
            this.name = name;
        }
    }
}
