// Stand-in for Minecraft's launcher (net.minecraft.client.main.Main): a console that loads the mod as Fabric does and plays the game from standard input.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_9779;

/**
 * Runs the game as a console: it loads each client entrypoint itself, joins a world as the named
 * player, then turns each standard-input line into chat, commands, screen input or test events.
 * END_CLIENT_TICK fires after each line, where Minecraft's launcher opens a window whose game loop
 * ticks on its own timer.
 */
public final class Main {
    private static final PrintStream NOWHERE = new PrintStream(OutputStream.nullOutputStream());

    private final class_310 client = new class_310();

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // Defaults to the name Player and the folder run, where Minecraft's launcher defaults to
        // Player plus a number and to the current directory.
        String username = option(args, "--username", "Player");
        FabricLoader.getInstance().setGameDir(Path.of(option(args, "--gameDir", "run")));
        Main game = new Main();
        loadMods();
        game.client.joinWorld(GameProfile.ofName(username));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.strip().equals(":quit")) {
            int ticks = 1;
            try {
                ticks = game.run(line.strip());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Ticks happen only here, a set number after each console line, unlike Minecraft,
            // which ticks twenty times a second whatever the input.
            for (int i = 0; i < ticks; i++) {
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(game.client);
            }
        }
    }

    private static String option(String[] args, String name, String fallback) {
        int index = Arrays.asList(args).indexOf(name);
        return index >= 0 && index + 1 < args.length ? args[index + 1] : fallback;
    }

    // Calls onInitializeClient() on each entrypoints.client class of every fabric.mod.json on the classpath.
    private static void loadMods() throws Exception {
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("client")) {
                    continue;
                }
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                    // Each entry must be a plain class-name string with a no-argument constructor;
                    // Fabric Loader also accepts object entries with an adapter and runs main
                    // entrypoints before client ones, which this loop never does.
                    Object initializer = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                    ((ClientModInitializer) initializer).onInitializeClient();
                }
            }
        }
    }

    // Runs one console line; returns the number of client ticks that follow it.
    private int run(String line) throws Exception {
        if (line.isEmpty()) {
            return 1;
        }
        if (line.startsWith("/")) {
            client.method_1562().sendChatCommand(line.substring(1));
            return 1;
        }
        if (!line.startsWith(":")) {
            client.method_1562().method_45729(line);
            return 1;
        }
        String[] words = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).strip() : "";
        switch (words[0]) {
            case ":recv" -> {
                String[] parts = rest.split("\\s+", 2);
                client.method_1562().onChatMessage(GameProfile.ofName(parts[0]), parts.length > 1 ? parts[1] : "");
            }
            case ":game" -> client.method_1562().onGameMessage(class_2561.method_43470(rest), false);
            case ":actionbar" -> client.method_1562().onGameMessage(class_2561.method_43470(rest), true);
            case ":enter" -> {
                if (client.field_1755 instanceof class_408 chat) {
                    client.method_1507(null);
                    sendTyped(chat.getText());
                } else {
                    System.err.println("No chat input is open");
                }
            }
            case ":key" -> {
                if (!class_304.press(rest)) {
                    System.err.println("No key binding " + rest);
                }
            }
            case ":tick" -> {
                return rest.isEmpty() ? 1 : Integer.parseInt(rest);
            }
            case ":wait" -> Thread.sleep((long) (Double.parseDouble(rest) * 1000));
            case ":pos" -> client.field_1724.setPosition(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case ":look" -> client.field_1724.setRotation(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case ":dim" -> client.field_1687 = new class_638(switch (rest) {
                case "the_nether" -> class_1937.field_25180;
                case "the_end" -> class_1937.field_25181;
                default -> class_1937.field_25179;
            });
            case ":players" -> client.method_1562().setPlayers(Arrays.asList(words).subList(1, words.length));
            case ":server" -> client.joinServer(rest);
            case ":disconnect" -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
            case ":chatclick" -> chatClick(rest);
            case ":hud" -> HudRenderCallback.EVENT.invoker().onHudRender(context(System.out), new class_9779(1.0F));
            case ":screen", ":click", ":clickat", ":slide", ":scroll", ":esc" -> screenInput(words, rest);
            default -> System.err.println("Unknown console line: " + line);
        }
        return 1;
    }

    // Sends a line as if typed into the chat input: a command, or chat.
    private void sendTyped(String text) {
        String typed = text.strip();
        if (typed.startsWith("/")) {
            client.method_1562().sendChatCommand(typed.substring(1));
        } else if (!typed.isEmpty()) {
            client.method_1562().method_45729(typed);
        }
    }

    private void chatClick(String label) {
        class_338.ClickablePart part = client.field_1705.method_1743().findClickable(label);
        if (part == null) {
            System.err.println("No clickable chat part " + label);
        } else if (part.event().getAction().getName().equals("run")) {
            sendTyped(part.event().getValue());
        } else {
            client.method_1507(new class_408(part.event().getValue()));
        }
    }

    private void screenInput(String[] words, String rest) {
        class_437 screen = client.field_1755;
        if (screen == null || screen instanceof class_408) {
            System.err.println("No screen is open");
            return;
        }
        switch (words[0]) {
            case ":screen" -> {
                System.out.println("[screen] " + screen.getTitle().getString());
                screen.method_25394(context(System.out), -1, -1, 1.0F);
            }
            case ":clickat" -> {
                drawFrame(screen);
                screen.method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            }
            case ":click" -> {
                drawFrame(screen);
                class_339 widget = widget(screen, rest);
                if (widget != null) {
                    screen.method_25402(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
                }
            }
            case ":slide" -> {
                String label = rest.substring(0, rest.lastIndexOf(' '));
                if (widget(screen, label) instanceof class_357 slider) {
                    slider.setValue(Double.parseDouble(words[words.length - 1]));
                }
            }
            case ":scroll" -> screen.method_25401(class_310.SCALED_WIDTH / 2.0, class_310.SCALED_HEIGHT / 2.0, 0.0, Double.parseDouble(rest));
            default -> screen.method_25419();
        }
    }

    private void drawFrame(class_437 screen) {
        screen.method_25394(context(NOWHERE), -1, -1, 1.0F);
    }

    private static class_332 context(PrintStream out) {
        return new class_332(out, class_310.SCALED_WIDTH, class_310.SCALED_HEIGHT);
    }

    private static class_339 widget(class_437 screen, String label) {
        for (class_364 child : screen.children()) {
            if (child instanceof class_339 widget && widget.getMessage().getString().startsWith(label)) {
                return widget;
            }
        }
        System.err.println("No widget " + label);
        return null;
    }
}
