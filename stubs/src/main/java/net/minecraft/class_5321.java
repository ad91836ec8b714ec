// Stand-in for Minecraft's RegistryKey (class_5321): one key per value.
package net.minecraft;

public final class class_5321<T> {
    private final String value;

    public class_5321(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + value + "]";
    }
}
