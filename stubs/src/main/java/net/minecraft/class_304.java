// Stand-in for Minecraft's KeyBinding (class_304): counts the presses of a registered binding.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> REGISTERED = new LinkedHashMap<>();

    private final String translationKey;
    private int timesPressed;

    /**
     * Type, code and category are ignored; presses come only through press.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
    }

    public static void register(class_304 binding) {
        REGISTERED.put(binding.translationKey, binding);
    }

    // Presses the registered binding with that translation key once; false when none is registered.
    public static boolean press(String translationKey) {
        class_304 binding = REGISTERED.get(translationKey);
        if (binding == null) {
            return false;
        }
        binding.timesPressed++;
        return true;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
