/*
 * Stores each profile as a UTF-8 file named "name.json" in a folder the caller passes in. sanitize
 * limits names, and delete and importFile apply it themselves; write and read use the name as
 * given, so callers must pass a sanitized name. list and delete log failures and return an empty
 * list or false, while write, read and importFile throw IOException. next cycles through the names
 * that list returns.
 */
package norbelia.autofisher.client.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import norbelia.autofisher.Autofisher;

/** The file side of profiles: one {@code <name>.json} each in the profile folder. */
@Environment(EnvType.CLIENT)
public final class Profiles {

    /**
     * The same suffix is appended when building file names and stripped when listing them.
     */
    private static final String EXT = ".json";

    private Profiles() {}

    /** Keeps letters, digits, '-' and '_', so a name can never leave the profile folder. */
    public static String sanitize(String name) {
        // Example: " My Rod!.v2 " trims to "My Rod!.v2", which becomes "My_Rodv2". The result can
        // be empty, e.g. for "..".
        StringBuilder clean = new StringBuilder();
        for (char c : name.trim().toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == '-' || c == '_') clean.append(c);
            else if (c == ' ') clean.append('_');
        }
        return clean.toString();
    }

    public static List<String> list(Path dir) {
        // A missing folder means no profiles, not an error.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            // Files without the suffix are ignored, and names sort by String order, so upper case
            // comes before lower case.
            return files.map(p -> p.getFileName().toString())
                    .filter(n -> n.endsWith(EXT))
                    .map(n -> n.substring(0, n.length() - EXT.length()))
                    .sorted()
                    .toList();
        } catch (IOException e) {
            Autofisher.LOGGER.error("[Auto Fisher] Could not list profiles.", e);
            return List.of();
        }
    }

    public static void write(Path dir, String name, String json) throws IOException {
        // Creating the folder first lets the first save work on a fresh install. Files.writeString
        // replaces any existing profile of that name.
        Files.createDirectories(dir);
        Files.writeString(dir.resolve(name + EXT), json, StandardCharsets.UTF_8);
    }

    public static String read(Path dir, String name) throws IOException {
        return Files.readString(dir.resolve(name + EXT), StandardCharsets.UTF_8);
    }

    public static boolean delete(Path dir, String name) {
        String clean = sanitize(name);
        try {
            // An empty sanitized name returns false without touching the disk. True means a file
            // was actually removed.
            return !clean.isEmpty() && Files.deleteIfExists(dir.resolve(clean + EXT));
        } catch (IOException e) {
            Autofisher.LOGGER.error("[Auto Fisher] Could not delete profile {}.", clean, e);
            return false;
        }
    }

    /** The name after {@code current}, wrapping round; the first when current is not listed. */
    public static String next(List<String> names, String current) {
        if (names.isEmpty()) return "";
        // A name not in the list gives indexOf -1, so the result is index 0. Example: with [a, b,
        // c] and current "c", (2 + 1) % 3 = 0 gives "a".
        return names.get((names.indexOf(current) + 1) % names.size());
    }

    /** Copies a file in under its own sanitized name, adding -2, -3, ... where that name is taken. */
    public static String importFile(Path dir, Path source) throws IOException {
        String file = source.getFileName().toString();
        String base = sanitize(file.endsWith(EXT) ? file.substring(0, file.length() - EXT.length()) : file);
        if (base.isEmpty()) throw new IOException("No usable profile name in " + file);
        Files.createDirectories(dir);
        String name = base;
        // Example: importing "My Set.json" when My_Set.json and My_Set-2.json exist yields
        // My_Set-3.
        for (int n = 2; Files.exists(dir.resolve(name + EXT)); n++) name = base + "-" + n;
        Files.copy(source, dir.resolve(name + EXT));
        return name;
    }
}
