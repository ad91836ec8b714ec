// Stand-in for Fabric Loader's ClientModInitializer: only what the where? mod and the console use.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
