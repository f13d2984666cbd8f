/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.advancement.Advancement;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Only a small subset of the real Paper Server methods is declared here.
 */
public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    OfflinePlayer getOfflinePlayer(UUID id);

    int broadcastMessage(String message);

    BossBar createBossBar(String title, BarColor color, BarStyle style);

    List<World> getWorlds();

    ScoreboardManager getScoreboardManager();

    Advancement getAdvancement(NamespacedKey key);

    PluginCommand getPluginCommand(String name);

    <T extends Keyed> Registry<T> getRegistry(Class<T> type);
}
