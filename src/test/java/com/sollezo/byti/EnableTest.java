/*
 * Checks what enabling the plug-in does with targets.csv. boot creates a console through a chosen
 * class loader and returns all that enabling printed. A first start copies the bundled list into
 * the data folder; later starts read that copy, warning about bad rows and keeping the file as
 * edited. With the resource hidden from the loader, enabling logs the cause and no /byti command
 * exists.
 */
package com.sollezo.byti;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Console;

class EnableTest extends GameTest {

    /** Starts the server through the loader and returns what enabling printed. */
    private String boot(ClassLoader loader) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Creating the console boots the server, so by the time the buffer is read it holds all
        // that enabling printed.
        console = new Console(dir, loader, new PrintStream(buf, true, StandardCharsets.UTF_8));
        return buf.toString(StandardCharsets.UTF_8);
    }

    @Test
    void firstStartCopiesBundledListAndLaterStartsReadTheEditedCopy() throws Exception {
        ClassLoader cl = getClass().getClassLoader();
        String log = boot(cl);
        Path copy = data().resolve("targets.csv");
        // The copy matches the bundled resource byte for byte.
        assertArrayEquals(cl.getResourceAsStream("targets.csv").readAllBytes(), Files.readAllBytes(copy));
        assertTrue(log.contains("copied the bundled default list"), log);
        assertTrue(log.contains("Loaded 42 valid targets out of 42 total rows."), log);
        // Stopping lets the next boot act as a restart in the same folder.
        run("stop");

        // Three rows: one valid, one naming no item, one with non-numeric points.
        String edited = "name,points,notes\ndiamond,1,\nbogus_block,2,\nkill__zombie,three,\n";
        Files.writeString(copy, edited);
        log = boot(cl);
        // The edited copy already exists, so nothing is copied over it.
        assertFalse(log.contains("copied"), log);
        assertTrue(log.contains("[console] [BeatYouToIt] WARNING: [BYTI]   - bogus_block: no matching ITEM"), log);
        assertTrue(log.contains("WARNING: [BYTI]   - kill__zombie: points value \"three\" is not a number"), log);
        assertTrue(log.contains("Loaded 1 valid targets out of 3 total rows."), log);
        // Invalid rows are only warned about; the file keeps its edited text.
        assertEquals(edited, Files.readString(copy));
        // The tiers saved at the first stop name targets gone from the list; a reset draws from the edited one.
        List<String> out = run("join Alice", "console /byti reset", "console /byti start", "tick 20", "show Alice");
        assertTrue(out.contains("[Alice] sidebar: 1p\u00A0 » Diamond"), out.toString());
        // Tier 2's only row was rejected, so after the reset it draws nothing and shows Exhausted.
        assertTrue(out.contains("[Alice] sidebar: 2p\u00A0 » Exhausted"), out.toString());
    }

    @Test
    void withNoTargetsAnywhereLogsTheCauseAndDisables() throws Exception {
        // The loader returns no URL for targets.csv, so the bundled list can't be found.
        String log = boot(new ClassLoader(getClass().getClassLoader()) {
            @Override
            public URL getResource(String name) {
                return name.equals("targets.csv") ? null : super.getResource(name);
            }
        });
        assertTrue(log.contains("[console] [BeatYouToIt] SEVERE: [BYTI] Failed to load targets.csv"
                + " — plugin cannot start: targets.csv is missing"), log);
        // With no bundled list, nothing is copied into the data folder.
        assertFalse(Files.exists(data().resolve("targets.csv")));
        // The plug-in was disabled, so the console doesn't know /byti.
        assertEquals(List.of("[console] Unknown or incomplete command: /byti"), run("console /byti"));
    }
}
