package com.sollezo.byti;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Runs the plug-in on the stand-in server in a fresh folder, fed the console's action lines.
 */
public abstract class GameTest {

    @TempDir
    protected Path dir;
    protected Console console;

    /** The plug-in's data folder, as the server names it from plugin.yml. */
    protected Path data() {
        return dir.resolve("plugins/BeatYouToIt");
    }

    /** Starts the server; given rows ("name,points,notes") replace the bundled targets.csv. */
    protected Console start(String... targetRows) throws Exception {
        if (targetRows.length > 0) {
            Files.createDirectories(data());
            Files.writeString(data().resolve("targets.csv"), "name,points,notes\n" + String.join("\n", targetRows) + "\n");
        }
        console = new Console(dir, getClass().getClassLoader(), null);
        return console;
    }

    /** Plays the lines and returns all that they printed, as "[name] text". */
    protected List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(console.run(line));
        return out;
    }
}
