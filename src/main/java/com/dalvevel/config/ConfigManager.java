/*
 * Keeps the single client-side WhereConfig instance and stores it as pretty-printed JSON in the
 * loader's config directory. load reads the file, or creates it if it is absent. It then
 * normalizes the result and writes it straight back, so the file on disk carries the clamped
 * values. A file that cannot be parsed or read is moved aside and replaced with defaults.
 * getConfig hands out the shared live object, so callers change it in place and then call save,
 * which normalizes again before every write.
 */
package com.dalvevel.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalvevel.WhereClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("where.json");

    /**
     * Replaced as a whole by load, so a reference taken from getConfig before a reload keeps
     * pointing at the old object.
     */
    private static WhereConfig config = new WhereConfig();

    private ConfigManager() {
    }

    public static WhereConfig getConfig() {
        return config;
    }

    public static void load() {
        if (!Files.exists(CONFIG_PATH)) {
            config = new WhereConfig();
            save();
            WhereClient.LOGGER.info("Created default config at {}", CONFIG_PATH);
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            WhereConfig loaded = GSON.fromJson(reader, WhereConfig.class);
            // Gson yields null for an empty file, which falls back to defaults here instead of
            // failing later.
            config = loaded == null ? new WhereConfig() : loaded;
            config.normalize();
            // Writing back after a successful load persists the clamped and derived values.
            save();
            WhereClient.LOGGER.info("Loaded config");
        } catch (JsonSyntaxException | IOException e) {
            // The broken file is moved before the defaults are saved; otherwise save would
            // overwrite it.
            backupInvalidConfig();
            config = new WhereConfig();
            config.normalize();
            save();
            WhereClient.LOGGER.warn("Invalid config replaced with defaults", e);
        }
    }

    public static void reload() {
        load();
    }

    public static void save() {
        try {
            config.normalize();
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            WhereClient.LOGGER.warn("Failed to save config", e);
        }
    }

    private static void backupInvalidConfig() {
        try {
            // REPLACE_EXISTING means only the most recent invalid file is kept as a backup.
            Path backup = CONFIG_PATH.resolveSibling("where-invalid.json");
            Files.move(CONFIG_PATH, backup, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            WhereClient.LOGGER.warn("Failed to back up invalid config", e);
        }
    }
}
