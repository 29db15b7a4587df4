package net.calrilor.nekoparkour;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInServer;

/**
 * Starts the stand-in server in-process, as the README's start command does, in surefire's working
 * folder with plugins/ emptied before each test, and drives it with the lines a user types.
 */
abstract class ServerTest {

    /** Steve builds and saves "jump": start 0 64 5, checkpoint 0 64 10, end 0 64 15. */
    static final String[] JUMP = { "join Steve op", "Steve /nekoparkour create jump",
            "Steve place 0 64 5 STONE_PRESSURE_PLATE", "Steve place 0 64 10 STONE_PRESSURE_PLATE",
            "Steve place 0 64 15 STONE_PRESSURE_PLATE", "Steve /nekoparkour save" };

    /**
     * This holds everything the server printed since the last start(), which clears it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * start() replaces this field. run() shuts the server down, but lines() leaves it running so a
     * test can inspect or edit files between scripts.
     */
    StandInServer server;

    @BeforeEach
    void emptyPlugins() throws IOException {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    void start() throws Exception {
        out.reset();
        // The stream flushes on each line and uses UTF-8, so toString sees every printed line,
        // including characters such as "§" and "¡".
        server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines to their end, without stopping the server; gives all it printed since start. */
    String lines(String... lines) throws Exception {
        // All lines are joined into one reader with "\n", and the server reads it to its end.
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * The output is taken before shutdown, so anything printed while stopping is left out of the
     * result.
     */
    String run(String... lines) throws Exception {
        start();
        String printed = lines(lines);
        server.shutdown();
        return printed;
    }

    static String[] jump(String... lines) {
        return with(JUMP, lines);
    }

    static String[] with(String[] first, String... lines) {
        // Returns a new array with first's lines ahead of the others. Neither argument is changed.
        return Stream.concat(Stream.of(first), Stream.of(lines)).toArray(String[]::new);
    }

    static String file(String name) throws IOException {
        // Throws if the plugin never wrote the file.
        return Files.readString(Path.of("plugins", "NekoParkour", name));
    }

    static void write(String name, String text) throws IOException {
        // Creating the folder lets a file be written before any server has started.
        Files.createDirectories(Path.of("plugins", "NekoParkour"));
        Files.writeString(Path.of("plugins", "NekoParkour", name), text);
    }

    static Player player(String name) {
        // Searches the keys of the manager's players map and throws NoSuchElementException when no
        // player has that name.
        return NekoParkour.getInstance().getManager().players.keySet().stream()
                .filter(player -> player.getName().equals(name)).findFirst().orElseThrow();
    }

    static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text.contains(part), "no \"" + part + "\" in:\n" + text);
        }
    }

    static int count(String text, String part) {
        // The quoted pattern makes brackets and parentheses literal. Limit -1 keeps trailing empty
        // pieces, so a match at the very end still counts: "a|b|" split on "|" gives three pieces,
        // which is 2 matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
