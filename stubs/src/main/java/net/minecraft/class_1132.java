// Stand-in for Minecraft's IntegratedServer (class_1132): the singleplayer server and its save properties.
package net.minecraft;

public class class_1132 {
    private final class_5219 saveProperties;

    public class_1132(String levelName) {
        this.saveProperties = new class_5219(levelName);
    }

    public class_5219 method_27728() {
        return saveProperties;
    }
}
