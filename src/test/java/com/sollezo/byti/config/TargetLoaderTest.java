/*
 * Checks TargetLoader.load, which reads target rows from a CSV file and resolves each name against
 * the registries. It returns the valid entries and one message per rejected row. When the data
 * file is missing, load first writes the bundled stream to that path, creating the parent
 * directories, and reads from there.
 */
package com.sollezo.byti.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sollezo.byti.GameTest;

class TargetLoaderTest extends GameTest {
    private final Logger log = Logger.getAnonymousLogger();
    private final TargetLoader loader = new TargetLoader(log);

    @BeforeEach
    void server() throws Exception {
        start();
        // Keeps the loader's rejection logging out of the test output.
        log.setUseParentHandlers(false);
    }

    private static InputStream csv(String rows) {
        // Prepends the header row that the data file starts with.
        return new ByteArrayInputStream(("name,points,notes\n" + rows).getBytes());
    }

    @Test
    void rejectsEachBadRowWithItsReasonAndKeepsTheRest() throws Exception {
        Path f = dir.resolve("t.csv");
        Files.writeString(f, "name,points,notes\nnocomma\n\n,3\ndiamond, \ndiamond,ten\nnot_a_block,1\n"
                + "enchanted_book__nope_2,1\nadv__story__nope,1\nstructure_nope,1\nkill__nope,1\npotion__nope,1\n"
                + "kill__Zombie,1\npotion__long swiftness,1\n"
                + "\"DIAMOND\",7,\"rare, shiny\"\nstructure_woodland_mansion,40,\nenchanted_book__mending,40,\n");
        TargetLoader.LoadResult r = loader.load(f, null);
        assertEquals(List.of("line 2 (nocomma): malformed row, expected at least name,points",
                "line 4: blank name or points", "line 5: blank name or points",
                "diamond: points value \"ten\" is not a number"), r.rejected().subList(0, 4));
        assertEquals(List.of("ITEM", "ENCHANTMENT", "ADVANCEMENT", "STRUCTURE", "KILL", "POTION", "KILL", "POTION"),
                r.rejected().stream().skip(4).map(s -> s.replaceAll(".*: no matching (\\w+) found.*", "$1")).toList());
        assertEquals(List.of("diamond", "structure_woodland_mansion", "enchanted_book__mending_1"),
                r.valid().stream().map(TargetEntry::rawName).toList());
        assertEquals("rare, shiny", r.valid().get(0).notes());
        assertEquals("mansion", r.valid().get(1).structure().getKey().getKey());
        // The enchanted book with no level suffix is loaded at level 1, and its raw name gains
        // "_1".
        assertEquals(1, r.valid().get(2).enchantmentLevel());
    }

    @Test
    void bundledCopyIsWrittenOnlyWhenTheDataFileIsAbsent() throws Exception {
        Path f = dir.resolve("new/sub/targets.csv");
        // The file and both parent directories are missing, so the bundled copy is written byte
        // for byte and then loaded.
        assertEquals(1, loader.load(f, csv("diamond,7,\n")).valid().size());
        assertEquals("name,points,notes\ndiamond,7,\n", Files.readString(f));
        // The file now exists, so this different bundled stream is ignored and the file is left
        // unchanged.
        List<TargetEntry> again = loader.load(f, csv("cobblestone,1,\nbread,2,\n")).valid();
        assertEquals(List.of("diamond"), again.stream().map(TargetEntry::rawName).toList());
        assertEquals("name,points,notes\ndiamond,7,\n", Files.readString(f));
    }

    @Test
    void noDataFileAndNoBundledCopyFails() {
        Path f = dir.resolve("none/targets.csv");
        // With no file and no bundled stream, load throws and leaves no file behind.
        assertThrows(IOException.class, () -> loader.load(f, null));
        assertFalse(Files.exists(f));
    }
}
