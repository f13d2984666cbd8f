/*
 * Saves the running game's settings, each tier's active and remaining targets, and every team's
 * name, creator, score and roster to one YAML file, and reads that file back into a GameManager
 * and TeamManager. save builds a fresh document each time, so the file only holds the latest
 * snapshot. load applies only the keys it finds, matches tiers by number to tiers the GameManager
 * already has, and creates teams through TeamManager before reassigning their members.
 */
package com.sollezo.byti.persistence;

import com.sollezo.byti.config.TargetEntry;
import com.sollezo.byti.game.GameFormat;
import com.sollezo.byti.game.GameManager;
import com.sollezo.byti.game.Tier;
import com.sollezo.byti.game.TimerBasis;
import com.sollezo.byti.team.Team;
import com.sollezo.byti.team.TeamManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class GameStateStore {

    private final Path file;
    private final Logger logger;

    public GameStateStore(Path file, Logger logger) {
        this.file = file;
        this.logger = logger;
    }

    public void save(GameManager gameManager, TeamManager teamManager) {
        YamlConfiguration yaml = new YamlConfiguration();

        // Enums are stored by name() so load can rebuild them with valueOf, and start times are
        // stored raw so load can pass them to restoreStartTimes.
        yaml.set("game.running", gameManager.isGameRunning());
        yaml.set("game.format", gameManager.gameFormat().name());
        yaml.set("game.timerBasis", gameManager.timerBasis().name());
        yaml.set("game.timeLimit", gameManager.timeLimit());
        yaml.set("game.pointGoal", gameManager.pointGoal());
        yaml.set("game.startRealMillis", gameManager.startRealMillis());
        yaml.set("game.startWorldFullTime", gameManager.startWorldFullTime());

        for (Tier tier : gameManager.allTiers()) {
            String base = "tiers." + tier.tierNumber();
            TargetEntry active = tier.active();
            // Setting null in a Bukkit configuration removes the key, so a tier with no active
            // target has no active entry and load reads it back as null.
            yaml.set(base + ".active", active == null ? null : active.rawName());
            // Keys take the form tiers.<tierNumber>, e.g. tiers.3, which load parses back with
            // Integer.parseInt.
            yaml.set(base + ".remaining", tier.remainingRawNamesInOrder());
        }

        for (Team team : teamManager.allTeams()) {
            // Dots separate path levels in these keys, so the key uses the escaped name (red.team
            // becomes teams.red_dot_team) while .name keeps it verbatim for load.
            String base = "teams." + escapeKey(team.name());
            yaml.set(base + ".name", team.name());
            yaml.set(base + ".creator", team.creator() == null ? null : team.creator().toString());
            yaml.set(base + ".score", team.score());
            List<String> memberStrs = team.members().stream().map(UUID::toString).collect(Collectors.toList());
            yaml.set(base + ".members", memberStrs);
        }

        // Write failures are only logged and save returns normally, so callers cannot tell whether
        // the file was written.
        try {
            File parent = file.getParent().toFile();
            if (!parent.exists()) parent.mkdirs();
            yaml.save(file.toFile());
        } catch (IOException e) {
            logger.warning("[BYTI] Failed to save game state: " + e.getMessage());
        }
    }

    /** Restores state if a file exists. Returns true if a saved file was found and read. */
    public boolean load(GameManager gameManager, TeamManager teamManager) {
        if (!file.toFile().exists()) return false;
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file.toFile());

        // Each setting is applied only when its key is present, so a partial file leaves the rest
        // at their current values.
        if (yaml.contains("game.running")) gameManager.setGameRunning(yaml.getBoolean("game.running"));
        if (yaml.contains("game.format")) {
            try {
                // valueOf throws IllegalArgumentException for a name the enum no longer has; that
                // is logged and the current value kept.
                gameManager.setGameFormat(GameFormat.valueOf(yaml.getString("game.format")));
            } catch (IllegalArgumentException ignored) {
                logger.warning("[BYTI] Saved game format was unrecognized, leaving it at the default.");
            }
        }
        if (yaml.contains("game.timerBasis")) {
            try {
                gameManager.setTimerBasis(TimerBasis.valueOf(yaml.getString("game.timerBasis")));
            } catch (IllegalArgumentException ignored) {
                logger.warning("[BYTI] Saved timer basis was unrecognized, leaving it at the default.");
            }
        }
        if (yaml.contains("game.timeLimit")) gameManager.setTimeLimit(yaml.getInt("game.timeLimit"));
        if (yaml.contains("game.pointGoal")) gameManager.setPointGoal(yaml.getInt("game.pointGoal"));
        // Missing start times default to 0, and restoreStartTimes is called either way, so a file
        // without them resets both to 0.
        long startReal = yaml.getLong("game.startRealMillis", 0);
        long startWorld = yaml.getLong("game.startWorldFullTime", 0);
        gameManager.restoreStartTimes(startReal, startWorld);

        ConfigurationSection tiersSection = yaml.getConfigurationSection("tiers");
        if (tiersSection != null) {
            for (String key : tiersSection.getKeys(false)) {
                Tier tier;
                try {
                    // Keys that are not integers, and numbers the GameManager has no tier for, are
                    // skipped.
                    tier = gameManager.tier(Integer.parseInt(key));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (tier == null) continue;
                String activeRaw = tiersSection.getString(key + ".active");
                List<String> remaining = tiersSection.getStringList(key + ".remaining");
                tier.restoreByRawNames(activeRaw, remaining);
            }
        }

        ConfigurationSection teamsSection = yaml.getConfigurationSection("teams");
        if (teamsSection != null) {
            for (String key : teamsSection.getKeys(false)) {
                // Falls back to the section key when .name is missing; for a name with dots that
                // key is the escaped form.
                String teamName = teamsSection.getString(key + ".name", key);
                String creatorStr = teamsSection.getString(key + ".creator");
                UUID creator = creatorStr == null ? null : UUID.fromString(creatorStr);
                int score = teamsSection.getInt(key + ".score", 0);
                List<String> memberStrs = teamsSection.getStringList(key + ".members");

                // createTeam returns an existing team of the same name, and addPoints adds to its
                // current score instead of replacing it.
                Team team = teamManager.createTeam(teamName, creator);
                team.addPoints(score);
                for (String memberStr : memberStrs) {
                    try {
                        // Strings that are not valid UUIDs throw IllegalArgumentException, and
                        // that member is dropped.
                        teamManager.assignPlayer(UUID.fromString(memberStr), teamName);
                    } catch (IllegalArgumentException ignored) {
                        // ignore members that fail to re-resolve
                    }
                }
            }
        }

        logger.info("[BYTI] Restored saved game state from a previous session.");
        return true;
    }

    private static String escapeKey(String raw) {
        return raw.replace(".", "_dot_");
    }
}
