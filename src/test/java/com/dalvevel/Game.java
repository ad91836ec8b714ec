package com.dalvevel;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** One game in its own JVM, started through the console as a player starts it; its log (stderr) goes to console.log. */
final class Game {
    /**
     * Standard output carries only the game's lines. Standard error goes to a file so it can
     * neither fill a pipe nor mix into them.
     */
    private final Process process;
    private final BufferedReader output;
    private final Writer input;
    final Path dir;

    Game(Path dir, String... args) throws IOException {
        this.dir = dir;
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main", "--gameDir", dir.toString()));
        command.addAll(List.of(args));
        Files.createDirectories(dir);
        process = new ProcessBuilder(command).redirectError(dir.resolve("console.log").toFile()).start();
        output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        // Kills a game still running after 90 s, so a hung game cannot block the test run. As a
        // daemon it does not keep the test JVM alive.
        Thread watchdog = new Thread(() -> {
            try {
                if (!process.waitFor(90, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                }
            } catch (InterruptedException ignored) {
                process.destroyForcibly();
            }
        });
        watchdog.setDaemon(true);
        watchdog.start();
    }

    /** Plays the lines in a new game on dir and returns everything it printed. */
    static List<String> play(Path dir, String... lines) throws IOException {
        return new Game(dir).send(lines).quit();
    }

    Game send(String... lines) throws IOException {
        for (String line : lines) {
            input.write(line + "\n");
        }
        input.flush();
        return this;
    }

    /** Reads output up to and including the first line that contains marker. */
    List<String> until(String marker) throws IOException {
        // Fails if the game's output ends before any line contains marker.
        List<String> lines = new ArrayList<>();
        String line;
        while ((line = output.readLine()) != null) {
            lines.add(line);
            if (line.contains(marker)) {
                return lines;
            }
        }
        return fail("No line with \"" + marker + "\" in " + lines);
    }

    List<String> quit() throws IOException {
        // Closing input gives the game end of stream. All output is read before waiting, so a full
        // pipe cannot stall the exit.
        send(":quit");
        input.close();
        List<String> lines = output.lines().toList();
        try {
            process.waitFor(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return lines;
    }

    /** A file of the game dir, such as "console.log" or "config/where.json". */
    String file(String name) throws IOException {
        return Files.readString(dir.resolve(name));
    }

    /** Writes where.json before a game starts on dir. */
    static void config(Path dir, String json) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config").resolve("where.json"), json);
    }
}
