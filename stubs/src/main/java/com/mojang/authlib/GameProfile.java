// Stand-in for authlib's GameProfile: only what the where? mod and the console use.
package com.mojang.authlib;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    // The stand-in game's players: the id follows from the name.
    public static GameProfile ofName(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
    }

    public String getName() {
        return name;
    }
}
