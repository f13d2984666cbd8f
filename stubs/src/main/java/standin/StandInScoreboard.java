/* Stand-in for a Paper server (the host, which can't be had here): a plain replacement that lets the plug-in run. */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.papermc.paper.scoreboard.numbers.NumberFormat;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/** A scoreboard: its objectives, each with a display slot and the scores of its entries. */
final class StandInScoreboard implements Scoreboard {
    private final Map<String, Obj> objectives = new LinkedHashMap<>();

    static ScoreboardManager manager() {
        Scoreboard main = new StandInScoreboard();
        return new ScoreboardManager() {
            @Override
            public Scoreboard getMainScoreboard() { return main; }

            @Override
            public Scoreboard getNewScoreboard() { return new StandInScoreboard(); }
        };
    }

    /**
     * The criteria argument is ignored in this stub, unlike Bukkit, which records it on the new
     * objective.
     */
    @Override
    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Obj obj = new Obj(name, displayName);
        objectives.put(name, obj);
        return obj;
    }

    @Override
    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(o -> o.slot == slot).findFirst().orElse(null);
    }

    @Override
    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        objectives.values().forEach(o -> entries.addAll(o.scores.keySet()));
        return entries;
    }

    /** The sidebar's title, then its entries from the highest score down; empty when no objective is shown there. */
    List<String> sidebarLines() {
        List<String> lines = new ArrayList<>();
        Obj obj = (Obj) getObjective(DisplaySlot.SIDEBAR);
        if (obj == null) return lines;
        lines.add(obj.displayName);
        obj.scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()))
                .forEach(e -> lines.add(e.getKey()));
        return lines;
    }

    private final class Obj implements Objective {
        final String name;
        final String displayName;
        final Map<String, Integer> scores = new LinkedHashMap<>();
        DisplaySlot slot;
        NumberFormat format;

        Obj(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        @Override
        public void setDisplaySlot(DisplaySlot slot) {
            // A slot shows one objective at a time.
            objectives.values().forEach(o -> { if (o.slot == slot) o.slot = null; });
            this.slot = slot;
        }

        @Override
        public void numberFormat(NumberFormat format) { this.format = format; }

        @Override
        public Score getScore(String entry) {
            return score -> scores.put(entry, score);
        }

        /**
         * After unregister, this objective's methods keep working in this stub, whereas Bukkit
         * throws IllegalStateException when an unregistered objective is used.
         */
        @Override
        public void unregister() {
            objectives.remove(name);
            slot = null;
        }
    }
}
