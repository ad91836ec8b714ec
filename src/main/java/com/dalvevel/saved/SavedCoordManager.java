/*
 * Holds the saved coordinates in one static in-memory list and mirrors it to a pretty-printed JSON
 * file in the Fabric config directory. add, remove and removeAll each rewrite the whole file at
 * once. load must run before the list holds anything from disk. If the file is missing, load
 * writes an empty store. If the file cannot be read or parsed, load moves it aside as a backup and
 * then writes an empty store. Save failures are only logged, so the in-memory list and the file
 * can differ.
 */
package com.dalvevel.saved;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalvevel.WhereClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class SavedCoordManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path STORE_PATH = FabricLoader.getInstance().getConfigDir().resolve("where-saved.json");
    private static List<SavedCoordinate> coordinates = new ArrayList<>();

    private SavedCoordManager() {
    }

    public static List<SavedCoordinate> getCoordinates() {
        // Returns the live list, not a copy; changes made through it reach the file only when save
        // is next called.
        return coordinates;
    }

    public static void add(SavedCoordinate coordinate) {
        coordinates.add(coordinate);
        save();
    }

    public static void remove(String id) {
        // An unknown id leaves the list unchanged, but the file is still rewritten.
        coordinates.removeIf(c -> c.id().equals(id));
        save();
    }

    public static void removeAll(List<String> ids) {
        coordinates.removeIf(c -> ids.contains(c.id()));
        save();
    }

    public static void load() {
        if (!Files.exists(STORE_PATH)) {
            coordinates = new ArrayList<>();
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(STORE_PATH)) {
            List<SavedCoordinate> loaded = GSON.fromJson(reader, new TypeToken<List<SavedCoordinate>>() {}.getType());
            // A null result from Gson, such as a JSON literal null, becomes an empty list; copying
            // into an ArrayList gives a mutable list for later add and removeIf calls.
            coordinates = loaded == null ? new ArrayList<>() : new ArrayList<>(loaded);
            WhereClient.LOGGER.info("Loaded {} saved coordinates", coordinates.size());
        } catch (Exception e) {
            // Runs before save, so the bad file is moved out of the way instead of being
            // overwritten by the empty list.
            backupInvalidStore();
            coordinates = new ArrayList<>();
            save();
            WhereClient.LOGGER.warn("Invalid saved coordinates store replaced with empty list", e);
        }
    }

    public static void save() {
        try {
            Files.createDirectories(STORE_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(STORE_PATH)) {
                GSON.toJson(coordinates, writer);
            }
        } catch (IOException e) {
            WhereClient.LOGGER.warn("Failed to save coordinates store", e);
        }
    }

    private static void backupInvalidStore() {
        try {
            Path backup = STORE_PATH.resolveSibling("where-saved-invalid.json");
            // REPLACE_EXISTING keeps only the latest invalid file as the backup.
            Files.move(STORE_PATH, backup, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            WhereClient.LOGGER.warn("Failed to back up invalid saved coordinates store", e);
        }
    }
}
