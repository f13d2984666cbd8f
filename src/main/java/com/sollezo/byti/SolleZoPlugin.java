/*
 * Starts the plugin by loading the target list from targets.csv in the data folder, seeding that
 * file from the jar's copy when it is absent. It then builds the game, team, score, display and
 * skip-vote managers around the valid targets and restores saved state from gamestate.yml. One
 * ClaimHelper and one BossDamageTracker are shared by the event listeners, and the /byti command
 * receives the managers. Two repeating tasks check for time expiry and autosave, and onDisable
 * saves once more.
 */
package com.sollezo.byti;

import com.sollezo.byti.commands.BytiCommand;
import com.sollezo.byti.config.TargetLoader;
import com.sollezo.byti.display.DisplayManager;
import com.sollezo.byti.game.GameManager;
import com.sollezo.byti.listeners.AdvancementListener;
import com.sollezo.byti.listeners.BrewingStandListener;
import com.sollezo.byti.listeners.ClaimHelper;
import com.sollezo.byti.listeners.EnchantListener;
import com.sollezo.byti.listeners.ItemObtainListener;
import com.sollezo.byti.listeners.KillListener;
import com.sollezo.byti.listeners.StructureListener;
import com.sollezo.byti.persistence.GameStateStore;
import com.sollezo.byti.score.BossDamageTracker;
import com.sollezo.byti.score.ScoreManager;
import com.sollezo.byti.team.TeamManager;
import com.sollezo.byti.vote.SkipVoteManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Beat You To It — entry point. Wires together every manager and listener and owns their lifecycle.
 */
public final class SolleZoPlugin extends JavaPlugin implements Listener {

    private GameManager gameManager;
    private TeamManager teamManager;
    private ScoreManager scoreManager;
    private DisplayManager displayManager;
    private SkipVoteManager skipVoteManager;
    private GameStateStore gameStateStore;

    @Override
    public void onEnable() {
        TargetLoader loader = new TargetLoader(getLogger());
        Path dataFile = getDataFolder().toPath().resolve("targets.csv");
        TargetLoader.LoadResult result;
        // try-with-resources closes the bundled stream whether or not loading succeeds; a null
        // stream is passed on, and the loader throws only when the data file is also missing.
        try (InputStream bundled = getResource("targets.csv")) {
            result = loader.load(dataFile, bundled);
        } catch (IOException e) {
            getLogger().severe("[BYTI] Failed to load targets.csv — plugin cannot start: " + e.getMessage());
            // Returning right after disabling leaves every manager field null, which is why
            // onDisable checks them before saving.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Only the validated entries reach the game; rejected rows exist only in the loader's log
        // output.
        gameManager = new GameManager(result.valid());
        teamManager = new TeamManager();
        scoreManager = new ScoreManager(gameManager, teamManager);
        displayManager = new DisplayManager(this, gameManager, teamManager);
        skipVoteManager = new SkipVoteManager(this, gameManager, scoreManager);
        gameStateStore = new GameStateStore(getDataFolder().toPath().resolve("gamestate.yml"), getLogger());
        // Saved state is restored after all managers exist and before any listener or task is
        // registered, so no event or autosave can act on half-restored state.
        gameStateStore.load(gameManager, teamManager);

        // A single ClaimHelper backs all six claim listeners, so every kind of claim goes through
        // the same game, team and score managers.
        ClaimHelper claimHelper = new ClaimHelper(gameManager, teamManager, scoreManager);
        BossDamageTracker damageTracker = new BossDamageTracker();

        // Registers this class itself so its join and quit handlers reach the display manager.
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginManager().registerEvents(new ItemObtainListener(claimHelper), this);
        getServer().getPluginManager().registerEvents(new EnchantListener(claimHelper), this);
        getServer().getPluginManager().registerEvents(new AdvancementListener(claimHelper), this);
        getServer().getPluginManager().registerEvents(new StructureListener(gameManager, claimHelper), this);
        getServer().getPluginManager().registerEvents(new BrewingStandListener(claimHelper), this);
        getServer().getPluginManager().registerEvents(
                new KillListener(gameManager, teamManager, scoreManager, claimHelper, damageTracker), this);

        PluginCommand cmd = getCommand("byti");
        // getCommand returns null when the command is not declared in plugin.yml; /byti then
        // simply has no executor.
        if (cmd != null) {
            cmd.setExecutor(new BytiCommand(gameManager, teamManager, displayManager, skipVoteManager, gameStateStore));
        }

        displayManager.start();
        // Check time expiry once per second
        getServer().getScheduler().runTaskTimer(this, scoreManager::checkTimeExpiry, 20L, 20L);
        // Autosave once a minute (1200 ticks)
        getServer().getScheduler().runTaskTimer(this,
                () -> gameStateStore.save(gameManager, teamManager), 20L * 60, 20L * 60);

        getLogger().info("[BYTI] Beat You To It enabled — " + result.valid().size()
                + " valid targets loaded across 10 tiers.");
    }

    @Override
    public void onDisable() {
        // Guards against a failed or partial enable, where these fields were never assigned.
        if (gameStateStore != null && gameManager != null && teamManager != null) {
            gameStateStore.save(gameManager, teamManager);
        }
        getLogger().info("[BYTI] Beat You To It disabled.");
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        displayManager.onJoin(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        displayManager.onQuit(event.getPlayer());
    }
}
