// Stand-in for Fabric Loader's EnvType: only what the where? mod uses.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
