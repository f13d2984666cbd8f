/* Stand-in for a Paper server (the host, which can't be had here): a plain replacement that lets the plug-in run. */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.MusicInstrument;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.advancement.Advancement;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.MusicInstrumentMeta;
import org.bukkit.inventory.meta.PotionMeta;

/**
 * The stand-in server's console: starts the server in a folder, enables the plug-in from
 * plugin.yml, and plays one typed action a line until the input ends or "stop".
 */
public final class Console {
    static final String USAGE = "actions: join, quit, <player>|console /<command>, pickup, craft, smelt, fish, "
            + "click, enchant, advancement, structure, move, hit, kill, tick, show, stop (see the README)";

    /** The slot of each inventory type that holds its result. */
    private static final Map<InventoryType, Integer> RESULT_SLOT = Map.of(
            InventoryType.WORKBENCH, 0, InventoryType.ANVIL, 2, InventoryType.GRINDSTONE, 2,
            InventoryType.SMITHING, 3, InventoryType.STONECUTTER, 1, InventoryType.LOOM, 3,
            InventoryType.CARTOGRAPHY, 2, InventoryType.MERCHANT, 2);

    private final StandInServer server;
    private final PrintStream out;
    private final List<String> printed = new ArrayList<>();
    private final Map<String, StandInEntity.Mob> mobs = new HashMap<>();

    /** Starts a server in workDir and enables the plug-in that plugin.yml on the loader's class path names. */
    public Console(Path workDir, ClassLoader loader, PrintStream out) throws Exception {
        this.out = out;
        this.server = new StandInServer(workDir, loader, this::print);
        server.loadPlugin();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(Path.of("").toAbsolutePath(), Console.class.getClassLoader(), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            console.run(line);
        }
        console.run("stop");
    }

    private void print(String line) {
        printed.add(line);
        if (out != null) out.println(line);
    }

    /** Plays one line and returns what it printed. */
    public List<String> run(String line) {
        int from = printed.size();
        String[] w = line.trim().split("\\s+");
        try {
            if (!line.isBlank() && !w[0].startsWith("#")) play(w, line.trim());
        } catch (RuntimeException e) {
            print("[console] can't read \"" + line.trim() + "\" (" + e.getMessage() + "); " + USAGE);
        }
        return List.copyOf(printed.subList(from, printed.size()));
    }

    private void play(String[] w, String line) {
        switch (w[0]) {
            case "join" -> server.join(w[1], Arrays.asList(w).contains("op"),
                    Arrays.asList(w).contains("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL);
            case "quit" -> server.quit(server.player(w[1]));
            case "pickup" -> fire(new EntityPickupItemEvent(player(w), new StandInEntity.Drop(item(w[2]), player(w).getLocation()), 0));
            case "craft" -> click(player(w), InventoryType.WORKBENCH, 0, item(w[2]), true);
            // The extract always reports an amount of 1, where Paper's event gives the number of
            // items the player actually took out.
            case "smelt" -> fire(new FurnaceExtractEvent(player(w), item(w[2]).getType(), 1));
            case "fish" -> fire(new PlayerFishEvent(player(w), new StandInEntity.Drop(item(w[2]), player(w).getLocation()),
                    PlayerFishEvent.State.CAUGHT_FISH));
            case "click" -> click(player(w), InventoryType.valueOf(w[2].toUpperCase(Locale.ROOT)),
                    Integer.parseInt(w[3]), item(w[4]), false);
            case "enchant" -> enchant(player(w), w);
            case "advancement" -> {
                Advancement adv = Bukkit.getAdvancement(NamespacedKey.minecraft(w[2]));
                if (adv == null) throw new IllegalArgumentException("no advancement " + w[2]);
                fire(new PlayerAdvancementDoneEvent(player(w), adv));
            }
            case "structure" -> server.world().placeStructure(lookup(Registry.STRUCTURE, w[1]),
                    Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            case "move" -> {
                StandInPlayer player = player(w);
                Location to = new Location(server.world(), Double.parseDouble(w[2]), 64, Double.parseDouble(w[3]));
                fire(new PlayerMoveEvent(player, player.getLocation(), to));
                // The player is moved even when a handler cancels the PlayerMoveEvent, unlike
                // Paper, which sends a cancelled move back, and the height is always 64 whatever
                // the ground there.
                player.moveTo(to);
            }
            case "hit" -> {
                StandInPlayer player = player(w);
                Entity damager = w.length > 4 && w[4].equals("arrow")
                        ? new StandInEntity.Arrow(player, player.getLocation()) : player;
                fire(new EntityDamageByEntityEvent(damager, mob(w[2]), Double.parseDouble(w[3])));
            }
            case "kill" -> {
                StandInEntity.Mob mob = mob(w[1]);
                mob.killer = w.length > 2 ? server.player(w[2]) : null;
                mobs.remove(w[1]);
                fire(new EntityDeathEvent(mob));
            }
            case "tick" -> server.tick(Integer.parseInt(w[1]));
            case "show" -> show(server.player(w[1]));
            case "stop" -> server.stop();
            default -> {
                if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown action " + w[0]);
                String command = line.substring(w[0].length()).trim();
                server.dispatchCommand(w[0].equals("console") ? server.console() : server.player(w[0]), command);
            }
        }
    }

    private StandInPlayer player(String[] w) {
        return server.player(w[1]);
    }

    private void fire(Event event) {
        server.getPluginManager().callEvent(event);
    }

    /** The player takes the item from that slot of an open inventory of that type. */
    private void click(StandInPlayer player, InventoryType type, int slot, ItemStack item, boolean craft) {
        StandInInventory top = new StandInInventory(type);
        // A slot past the top inventory goes to the player's inventory at slot minus the top's
        // size, so slot 10 of a workbench (size 10) lands in player slot 0; Paper's view maps the
        // first 27 of those raw slots to player slots 9 to 35 and the last nine to the hotbar, and
        // marks hotbar slots QUICKBAR rather than CONTAINER.
        if (slot < top.getSize()) top.setItem(slot, item); else player.getInventory().setItem(slot - top.getSize(), item);
        InventoryType.SlotType slotType = RESULT_SLOT.get(type) != null && RESULT_SLOT.get(type) == slot
                ? InventoryType.SlotType.RESULT : InventoryType.SlotType.CONTAINER;
        fire(craft ? new CraftItemEvent(top.openFor(player), slotType, slot)
                : new InventoryClickEvent(top.openFor(player), slotType, slot));
    }

    private void enchant(StandInPlayer player, String[] w) {
        ItemStack item = new ItemStack(lookup(Registry.MATERIAL, w[2]));
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        for (String pair : Arrays.copyOfRange(w, 3, w.length)) {
            String[] kv = pair.split("=");
            enchants.put(lookup(Registry.ENCHANTMENT, kv[0]), Integer.parseInt(kv[1]));
        }
        StandInInventory table = new StandInInventory(InventoryType.ENCHANTING);
        table.setItem(0, item);
        fire(new EnchantItemEvent(player, table.openFor(player), item, enchants));
    }

    /** material[:detail]...: enchantment=level on gear, stored on a book, a potion type, or a horn's instrument. */
    private static ItemStack item(String spec) {
        String[] parts = spec.split(":");
        ItemStack stack = new ItemStack(lookup(Registry.MATERIAL, parts[0]));
        for (String detail : Arrays.copyOfRange(parts, 1, parts.length)) {
            if (stack.getItemMeta() instanceof PotionMeta meta) {
                meta.setBasePotionType(lookup(Registry.POTION, detail));
            } else if (stack.getItemMeta() instanceof MusicInstrumentMeta meta) {
                MusicInstrument instrument = lookup(Bukkit.getRegistry(MusicInstrument.class), detail);
                meta.setInstrument(instrument);
            } else {
                String[] kv = detail.split("=");
                Enchantment ench = lookup(Registry.ENCHANTMENT, kv[0]);
                int level = Integer.parseInt(kv[1]);
                if (stack.getItemMeta() instanceof EnchantmentStorageMeta meta) meta.addStoredEnchant(ench, level, true);
                else stack.addUnsafeEnchantment(ench, level);
            }
        }
        return stack;
    }

    private static <T extends org.bukkit.Keyed> T lookup(Registry<T> registry, String key) {
        T value = registry.get(NamespacedKey.minecraft(key.toLowerCase(Locale.ROOT)));
        if (value == null) throw new IllegalArgumentException("unknown " + key);
        return value;
    }

    /** Mob n of a type, as "zombie#1"; it comes into being when first named. */
    private StandInEntity.Mob mob(String name) {
        String type = name.split("#")[0];
        // Every mob stands at 0, 64, 0 whatever its type, and a name used again after kill makes a
        // new mob with a new UUID.
        return mobs.computeIfAbsent(name, n -> new StandInEntity.Mob(lookup(Registry.ENTITY_TYPE, type),
                new Location(server.world(), 0, 64, 0)));
    }

    private void show(StandInPlayer player) {
        player.screen().forEach(l -> print("[" + player.getName() + "] " + l));
        server.bossBarsOf(player).forEach(b -> print("[" + player.getName() + "] boss bar: " + org.bukkit.ChatColor.stripColor(b.toString())));
    }
}
