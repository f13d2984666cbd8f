/* Stand-in for a Paper server (the host, which can't be had here): a plain replacement that lets the plug-in run. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.scoreboard.Scoreboard;

/** A player: what they receive, as plain text, their scoreboard and their tab-list header and footer. */
final class StandInPlayer extends StandInEntity implements Player {
    private final StandInServer server;
    private final String name;
    private final StandInInventory inventory = new StandInInventory(InventoryType.PLAYER);
    private final boolean op;
    private final GameMode gameMode;
    private Scoreboard scoreboard;
    private String listHeader = "";
    private String listFooter = "";

    /** The UUID follows from the name, as on a server in offline mode, so a player keeps it across restarts. */
    StandInPlayer(StandInServer server, String name, boolean op, GameMode gameMode, Location location) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), EntityType.PLAYER, location);
        this.server = server;
        this.name = name;
        this.op = op;
        this.gameMode = gameMode;
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOp() { return op; }

    @Override
    public GameMode getGameMode() { return gameMode; }

    @Override
    public Player getKiller() { return null; }

    @Override
    public void sendMessage(String message) { server.deliver(name, message); }

    @Override
    public void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public Scoreboard getScoreboard() { return scoreboard; }

    @Override
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    @Override
    public void setPlayerListHeaderFooter(String header, String footer) {
        this.listHeader = header;
        this.listFooter = footer;
    }

    StandInInventory getInventory() { return inventory; }

    void moveTo(Location location) { this.location = location; }

    /** The sidebar (title first, then its lines in order) and the tab list, without colour codes. */
    List<String> screen() {
        List<String> lines = new ArrayList<>();
        ((StandInScoreboard) scoreboard).sidebarLines().forEach(l -> lines.add("sidebar: " + ChatColor.stripColor(l)));
        lines.add("tab header: " + ChatColor.stripColor(listHeader).replace("\n", " | "));
        lines.add("tab footer: " + ChatColor.stripColor(listFooter).replace("\n", " | "));
        return lines;
    }
}
