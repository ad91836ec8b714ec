// Stand-in for Brigadier's Message: only what the where? mod uses.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
