/* Stand-in for a Paper server (the host, which can't be had here): a plain replacement that lets the plug-in run. */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Registry;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: loads the plug-in from plugin.yml, keeps the players and the world, runs the ticks,
 * and sends everything that anyone receives, without colour codes, to one output as "[name] text".
 */
final class StandInServer implements Server {
    private final Path workDir;
    private final ClassLoader loader;
    private final Consumer<String> out;
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager(scheduler);
    private final ScoreboardManager scoreboards = StandInScoreboard.manager();
    private final StandInWorld world = new StandInWorld();
    private final StandInConsole console = new StandInConsole(this);
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    /** The name of every player who has ever joined, kept in usercache.yml as the server's user cache is. */
    private final Map<String, Object> userCache = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<StandInBossBar> bossBars = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** A server in workDir, reading plugin.yml, the plug-in's classes and its resources through loader. */
    StandInServer(Path workDir, ClassLoader loader, Consumer<String> out) {
        this.workDir = workDir;
        this.loader = loader;
        this.out = out;
        Bukkit.setServer(this);
        try (InputStream in = Files.newInputStream(workDir.resolve("usercache.yml"))) {
            if (new Yaml().load(in) instanceof Map<?, ?> cached) cached.forEach((id, name) -> userCache.put(id.toString(), name));
        } catch (IOException e) {
            // No players have joined in this folder yet.
        }
        try (InputStream in = Files.newInputStream(workDir.resolve("level.yml"))) {
            if (new Yaml().load(in) instanceof Map<?, ?> level && level.get("fullTime") instanceof Number time) {
                world.setFullTime(time.longValue());
            }
        } catch (IOException e) {
            // The world is new: its clock starts at 0.
        }
    }

    /** Creates the main class that plugin.yml names, gives it plugins/&lt;name&gt;/ and its commands, and enables it. */
    JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("No plugin.yml on the class path");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, workDir.resolve("plugins").resolve(name).toFile(), loader, logger(name));
        // Only the command names from plugin.yml are registered here; Bukkit also registers each
        // command's declared aliases, which this stub ignores.
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(c -> commands.put(c.toString(), new PluginCommand(c.toString(), plugin)));
        }
        plugins.add(plugin);
        plugin.getLogger().info("Enabling " + name);
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + name, e);
            pluginManager.disablePlugin(plugin);
        }
        return plugin;
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String level = r.getLevel() == Level.INFO ? "" : r.getLevel() + ": ";
                String cause = r.getThrown() == null ? "" : " (" + r.getThrown() + ")";
                deliver("console", "[" + name + "] " + level + r.getMessage() + cause);
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        return logger;
    }

    /** Disables every plug-in and saves the world's clock in level.yml, as the server does when it stops. */
    void stop() {
        plugins.forEach(pluginManager::disablePlugin);
        try {
            Files.writeString(workDir.resolve("level.yml"), new Yaml().dump(Map.of("fullTime", world.getFullTime())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void deliver(String recipient, String text) {
        out.accept("[" + recipient + "] " + ChatColor.stripColor(text));
    }

    StandInPlayer join(String name, boolean op, GameMode mode) {
        if (online.containsKey(name)) throw new IllegalArgumentException(name + " is already online");
        StandInPlayer player = new StandInPlayer(this, name, op, mode, new Location(world, 0.5, 64, 0.5));
        online.put(name, player);
        userCache.put(player.getUniqueId().toString(), name);
        try {
            Files.writeString(workDir.resolve("usercache.yml"), new Yaml().dump(userCache));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    void quit(StandInPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName());
    }

    /** The online player of that name; an IllegalArgumentException when there is none. */
    StandInPlayer player(String name) {
        StandInPlayer player = online.get(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    CommandSender console() { return console; }

    StandInWorld world() { return world; }

    /** Runs a typed command line such as "/byti team list" for the sender. */
    void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().substring(1).split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        String[] args = java.util.Arrays.copyOfRange(words, 1, words.length);
        if (command == null || !command.execute(sender, words[0], args)) {
            sender.sendMessage("Unknown or incomplete command: " + line.trim());
        }
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.tick();
            scheduler.tick();
        }
    }

    /** The boss bars that the player sees. */
    List<BossBar> bossBarsOf(Player player) {
        return bossBars.stream().filter(b -> b.getPlayers().contains(player)).map(b -> (BossBar) b).toList();
    }

    @Override
    public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override
    public StandInScheduler getScheduler() { return scheduler; }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() { return List.copyOf(online.values()); }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Object name = userCache.get(id.toString());
        return new OfflinePlayer() {
            @Override
            public String getName() { return name == null ? null : name.toString(); }

            @Override
            public UUID getUniqueId() { return id; }

            // Always false in this stub, unlike Bukkit, which reports whether that player is an
            // operator.
            @Override
            public boolean isOp() { return false; }
        };
    }

    /**
     * Every online player receives the message here with no permission check, unlike Bukkit, which
     * sends only to those holding bukkit.broadcast.user and counts just them in the returned
     * number.
     */
    @Override
    public int broadcastMessage(String message) {
        getOnlinePlayers().forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        StandInBossBar bar = new StandInBossBar(title, color, style);
        bossBars.add(bar);
        return bar;
    }

    @Override
    public List<World> getWorlds() { return List.of(world); }

    @Override
    public ScoreboardManager getScoreboardManager() { return scoreboards; }

    @Override
    public Advancement getAdvancement(NamespacedKey key) { return StandInRegistries.ADVANCEMENTS.get(key); }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Keyed> Registry<T> getRegistry(Class<T> type) {
        return (Registry<T>) StandInRegistries.BY_TYPE.get(type);
    }
}
