/* Stand-in for a Paper server (the host, which can't be had here): a plain replacement that lets the plug-in run. */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * Keeps a boss bar's title, colour, style, progress and player list in memory; adding a player
 * only records them in the list, unlike Paper, which also shows the bar to that player.
 */
final class StandInBossBar implements BossBar {
    private final List<Player> players = new ArrayList<>();
    private final BarStyle style;
    private String title;
    private BarColor color;
    private double progress = 1.0;

    StandInBossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    @Override
    public void setTitle(String title) { this.title = title; }

    @Override
    public void setColor(BarColor color) { this.color = color; }

    @Override
    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }

    @Override
    public void addPlayer(Player player) {
        if (!players.contains(player)) players.add(player);
    }

    @Override
    public void removePlayer(Player player) { players.remove(player); }

    @Override
    public void removeAll() { players.clear(); }

    @Override
    public List<Player> getPlayers() { return List.copyOf(players); }

    @Override
    public String toString() { return title + " [" + color + ", " + Math.round(progress * 100) + "%, " + style + "]"; }
}
