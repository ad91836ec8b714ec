// Stand-in for Minecraft's ClickEvent (class_2558): only what the where? mod and the console use.
package net.minecraft;

public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    public class_2559 getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    public enum class_2559 {
        /**
         * The game names these two actions run_command and suggest_command.
         */
        field_11750("run"),
        field_11745("suggest");

        private final String name;

        class_2559(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
