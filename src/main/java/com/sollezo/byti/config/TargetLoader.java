package com.sollezo.byti.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.advancement.Advancement;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.structure.Structure;
import org.bukkit.potion.PotionType;

/**
 * Loads and validates targets.csv against live Bukkit registries at plugin enable.
 *
 * Invalid rows (malformed row, blank name or points, a name that doesn't resolve in the registry,
 * or points that can't be parsed to an int) are logged at WARNING and excluded.
 */
public final class TargetLoader {

    private final Logger logger;

    public TargetLoader(Logger logger) {
        this.logger = logger;
    }

    /**
     * Result of a load: the valid entries plus, for visibility in tests/logs, the list of
     * raw rows that were rejected and why.
     */
    public record LoadResult(List<TargetEntry> valid, List<String> rejected) {}

    /**
     * Loads the list from the given file. If the file doesn't exist yet, copies
     * {@code bundledDefault} (the jar-bundled targets.csv) into place first.
     */
    public LoadResult load(Path dataFile, InputStream bundledDefault) throws IOException {
        // The bundled copy is written only when the data file is absent, so an existing, edited
        // list is never overwritten.
        if (!Files.exists(dataFile)) {
            if (bundledDefault == null) {
                // getResource() returned null: the jar was packaged without this file.
                throw new IOException("targets.csv is missing from inside the plugin jar's "
                        + "bundled resources. Check that src/main/resources/targets.csv exists "
                        + "with that exact filename (not a versioned name like targets_1_0_7.csv) "
                        + "before running mvn clean package.");
            }
            Files.createDirectories(dataFile.getParent());
            Files.copy(bundledDefault, dataFile);
            logger.info("[BYTI] No targets.csv found in plugin data folder — copied the bundled default list.");
        }

        List<TargetEntry> valid = new ArrayList<>();
        List<String> rejected = new ArrayList<>();

        try (BufferedReader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            String line;
            // Skip header
            reader.readLine();
            // The header counts as line 1, so the numbers in rejection messages match physical
            // lines in the file.
            int lineNo = 1;
            while ((line = reader.readLine()) != null) {
                lineNo++;
                // Blank lines are skipped silently and are left out of the total logged below.
                if (line.isBlank()) continue;

                String[] cols = splitCsv(line);
                if (cols.length < 2) {
                    rejected.add("line " + lineNo + " (" + line + "): malformed row, expected at least name,points");
                    continue;
                }
                String rawName = cols[0].trim();
                String pointsStr = cols[1].trim();
                // Any columns after the third are ignored.
                String notes = cols.length > 2 ? cols[2].trim() : "";

                if (rawName.isEmpty() || pointsStr.isEmpty()) {
                    rejected.add("line " + lineNo + ": blank name or points");
                    continue;
                }

                int points;
                try {
                    points = Integer.parseInt(pointsStr);
                } catch (NumberFormatException e) {
                    rejected.add(rawName + ": points value \"" + pointsStr + "\" is not a number");
                    continue;
                }

                // Points are not range-checked, so zero and negative values are accepted.
                TargetType type = TargetType.classify(rawName);
                TargetEntry resolved;
                try {
                    resolved = resolve(rawName, type, points, notes);
                } catch (IllegalArgumentException e) {
                    // A key part that no registry key can hold (an uppercase letter, a space) matches nothing.
                    resolved = null;
                }
                if (resolved == null) {
                    rejected.add(rawName + ": no matching " + type + " found in this server's registries");
                    continue;
                }
                valid.add(resolved);
            }
        }

        if (!rejected.isEmpty()) {
            logger.warning("[BYTI] " + rejected.size() + " target list entries failed validation and were excluded:");
            for (String r : rejected) {
                logger.warning("[BYTI]   - " + r);
            }
        }
        // The total counts only non-blank data rows, not the header or blank lines.
        logger.info("[BYTI] Loaded " + valid.size() + " valid targets out of "
                + (valid.size() + rejected.size()) + " total rows.");

        return new LoadResult(valid, rejected);
    }

    private static final java.util.regex.Pattern ENCHANT_PATTERN_WITH_LEVEL =
            java.util.regex.Pattern.compile("^enchanted_book__(.+)_(\\d+)$");
    private static final java.util.regex.Pattern ENCHANT_PATTERN_NO_LEVEL =
            java.util.regex.Pattern.compile("^enchanted_book__(.+)$");

    private TargetEntry resolve(String rawName, TargetType type, int points, String notes) {
        return switch (type) {
            case ITEM -> {
                // Only item names are lowercased. Locale.ROOT keeps the case mapping independent
                // of the server locale. The entry takes the material's key, the name item claims
                // are made under, so "DIAMOND" loads as "diamond".
                Material m = Registry.MATERIAL.get(NamespacedKey.minecraft(rawName.toLowerCase(java.util.Locale.ROOT)));
                yield m != null ? TargetEntry.item(m.getKey().getKey(), points, notes, m) : null;
            }
            case ENCHANTMENT -> {
                String enchKey;
                int level;
                java.util.regex.Matcher withLevel = ENCHANT_PATTERN_WITH_LEVEL.matcher(rawName);
                // The greedy group backtracks to the last underscore before trailing digits. For
                // example, "enchanted_book__sharpness_5" gives key "sharpness" and level 5.
                if (withLevel.matches()) {
                    enchKey = withLevel.group(1);
                    level = Integer.parseInt(withLevel.group(2));
                } else {
                    java.util.regex.Matcher noLevel = ENCHANT_PATTERN_NO_LEVEL.matcher(rawName);
                    if (!noLevel.matches()) {
                        yield null;
                    }
                    enchKey = noLevel.group(1);
                    // No _N suffix defaults to level 1, and the name gains the "_1" that enchantment
                    // claims carry, so "enchanted_book__mending" loads as "enchanted_book__mending_1".
                    level = 1;
                    rawName = rawName + "_1";
                }
                Enchantment ench = Registry.ENCHANTMENT.get(NamespacedKey.minecraft(enchKey));
                yield ench != null ? TargetEntry.enchantment(rawName, points, notes, ench, level) : null;
            }
            case ADVANCEMENT -> {
                // After the "adv__" prefix, the first double underscore becomes the "/" path
                // separator of the advancement key.
                String path = rawName.replaceFirst("^adv__", "").replaceFirst("__", "/");
                // For example, "adv__story__mine_stone" looks up minecraft:story/mine_stone. Any
                // later double underscores are left as they are.
                Advancement adv = Bukkit.getAdvancement(NamespacedKey.minecraft(path));
                yield adv != null ? TargetEntry.advancement(rawName, points, notes, adv) : null;
            }
            case STRUCTURE -> {
                String key = rawName.replaceFirst("^structure_", "");
                // Some target names differ from the registry's structure key; map them through
                // the alias table.
                key = STRUCTURE_KEY_ALIASES.getOrDefault(key, key);
                // For example, "structure_woodland_mansion" looks up minecraft:mansion. Names not
                // in the table are used unchanged.
                Structure s = Registry.STRUCTURE.get(NamespacedKey.minecraft(key));
                yield s != null ? TargetEntry.structure(rawName, points, notes, s) : null;
            }
            case KILL -> {
                String mobKey = rawName.replaceFirst("^kill__", "");
                EntityType et = Registry.ENTITY_TYPE.get(NamespacedKey.minecraft(mobKey));
                if (et == null) {
                    yield null;
                }
                // The boss flag compares the mob key exactly as written in the row against the
                // fixed list below.
                boolean boss = BOSS_MOBS.contains(mobKey);
                yield TargetEntry.kill(rawName, points, notes, et, boss);
            }
            case POTION -> {
                // The prefix picks the item form; the remainder is the PotionType registry key.
                Material baseMaterial;
                String suffix;
                if (rawName.startsWith("splash_potion__")) {
                    baseMaterial = Material.SPLASH_POTION;
                    suffix = rawName.substring("splash_potion__".length());
                } else if (rawName.startsWith("tipped_arrow__")) {
                    baseMaterial = Material.TIPPED_ARROW;
                    suffix = rawName.substring("tipped_arrow__".length());
                } else {
                    baseMaterial = Material.POTION;
                    // classify returns POTION only for these three prefixes, so any name reaching
                    // this branch starts with "potion__".
                    suffix = rawName.substring("potion__".length());
                }
                PotionType potionType = Registry.POTION.get(NamespacedKey.minecraft(suffix));
                yield potionType != null ? TargetEntry.potion(rawName, points, notes, baseMaterial, potionType) : null;
            }
            case GOAT_HORN -> {
                // The sound is not checked against any registry, so every goat_horn__ row is
                // accepted.
                String soundKey = rawName.substring("goat_horn__".length());
                yield TargetEntry.goatHorn(rawName, points, notes, Material.GOAT_HORN, soundKey);
            }
            default -> null;
        };
    }

    // Kill targets flagged as bosses.
    private static final List<String> BOSS_MOBS = List.of(
            "wither",
            "ender_dragon",
            "elder_guardian",
            "warden"
    );

    // Target-list structure names whose registry key is different.
    private static final java.util.Map<String, String> STRUCTURE_KEY_ALIASES = java.util.Map.of(
            "woodland_mansion", "mansion",
            "ocean_monument", "monument",
            "nether_fortress", "fortress",
            "jungle_temple", "jungle_pyramid"
    );

    /**
     * Splits one CSV row into columns, respecting double-quoted fields (e.g. a name or notes
     * value that legitimately contains a comma).
     * Double quotes themselves are stripped — this isn't full RFC 4180 (no embedded escaped
     * quotes), but it's sufficient for a line-delimited config file with a known structure.
     */
    private static String[] splitCsv(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean inQuotes = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // A quote toggles quoted mode and is itself dropped, so a,"b,c",d splits into a / b,c
            // / d.
            if (c == '"') {
                inQuotes = !inQuotes;
            } else if (c == ',' && !inQuotes) {
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        // The last field is always added, so a trailing comma produces an empty final column.
        out.add(cur.toString());
        return out.toArray(new String[0]);
    }
}
