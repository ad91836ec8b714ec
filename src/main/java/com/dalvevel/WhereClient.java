/*
 * Client entry point that sets the mod up once at startup. It loads the stored config and saved
 * coordinates first, then builds the shared state from that loaded config. Only after that does it
 * register the chat listeners, outgoing shortcuts, chat input helper, commands, keybinds and ping
 * renderer, all of which read the shared state.
 */
package com.dalvevel;

import com.dalvevel.chat.ChatMessageHandler;
import com.dalvevel.chat.OutgoingShortcutHandler;
import com.dalvevel.command.WhereCommands;
import com.dalvevel.config.ConfigManager;
import com.dalvevel.keybind.WhereKeybinds;
import com.dalvevel.ping.PingRenderer;
import com.dalvevel.saved.SavedCoordManager;
import com.dalvevel.state.WhereState;
import com.dalvevel.util.ChatInputUtils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class WhereClient implements ClientModInitializer {
    public static final String MOD_ID = "where";
    public static final Logger LOGGER = LoggerFactory.getLogger("where?");

    @Override
    public void onInitializeClient() {
        ConfigManager.load();
        SavedCoordManager.load();
        // Must come after ConfigManager.load so that getConfig returns the loaded values rather
        // than whatever existed before loading.
        WhereState.initialize(ConfigManager.getConfig());
        ChatMessageHandler.register();
        OutgoingShortcutHandler.register();
        ChatInputUtils.register();
        WhereCommands.register();
        WhereKeybinds.register();
        PingRenderer.register();
        LOGGER.info("where? initialized");
    }
}
