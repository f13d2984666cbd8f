/*
 * Parses every /byti subcommand and dispatches it to the game, team, display and skip-vote
 * managers, replying to the sender in chat. onCommand applies the op check for start, reset and
 * set, then switches on the first argument to a private handler. Each handler validates its own
 * argument count and values before calling a manager. Start and reset write state through the
 * store afterwards. The rest of the file builds clickable Adventure menus; their links run or
 * pre-fill further /byti commands, so those clicks come back through onCommand.
 */
package com.sollezo.byti.commands;

import com.sollezo.byti.display.DisplayManager;
import com.sollezo.byti.game.GameFormat;
import com.sollezo.byti.game.GameManager;
import com.sollezo.byti.game.Tier;
import com.sollezo.byti.game.TimerBasis;
import com.sollezo.byti.persistence.GameStateStore;
import com.sollezo.byti.team.Team;
import com.sollezo.byti.team.TeamManager;
import com.sollezo.byti.util.ChatWrap;
import com.sollezo.byti.vote.SkipVoteManager;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The single /byti command that handles game setup, team management,
 * the sidebar toggle and skip votes.
 *
 * /byti with no args shows a main menu of category links. Each category
 * link (game, teams, display, skip) shows just that section's commands,
 * and every sub-menu has a clickable "Back to Menu" link.
 *
 * Click-to-run/fill commands on the menu and sub-menus all route through
 * /byti, so the onCommand routing here handles them.
 */
public final class BytiCommand implements CommandExecutor {

    /**
     * Shared managers injected once; the command keeps no game state of its own and reads or
     * changes everything through these references.
     */
    private final GameManager gameManager;
    private final TeamManager teamManager;
    private final DisplayManager displayManager;
    private final SkipVoteManager skipVoteManager;
    private final GameStateStore gameStateStore;

    /**
     * Stores the collaborators as given, with no null checks, so each must be non-null before the
     * first command arrives.
     */
    public BytiCommand(GameManager gameManager,
                       TeamManager teamManager,
                       DisplayManager displayManager,
                       SkipVoteManager skipVoteManager,
                       GameStateStore gameStateStore) {
        this.gameManager = gameManager;
        this.teamManager = teamManager;
        this.displayManager = displayManager;
        this.skipVoteManager = skipVoteManager;
        this.gameStateStore = gameStateStore;
    }

    /**
     * Every branch returns true, so Bukkit never falls back to printing the plugin.yml usage text;
     * bad input is answered by this class's own messages instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command,
                             String label, String[] args) {

        // A bare /byti shows the main menu, and the "Back to Menu" links arrive here because they
        // run exactly "/byti".
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Starting, resetting and the game settings are admin actions: an op or the console.
        if (List.of("start", "reset", "set").contains(args[0].toLowerCase()) && !sender.isOp()) {
            sender.sendMessage(ChatColor.RED + "Only an op can start, reset or set up the game.");
            return true;
        }

        // Matching is case-insensitive, so "/byti START" and "/byti start" take the same branch.
        switch (args[0].toLowerCase()) {
            case "start" -> {
                // With no teams at all, every online player gets a solo team before starting; for
                // example, three players online gives three teams named after them and a count of
                // 3 in the message.
                if (teamManager.allTeams().isEmpty()) {
                    int count = createSoloTeamsForOnlinePlayers();
                    sender.sendMessage(ChatColor.YELLOW + "[BYTI] No teams were set up — created a solo team for each of the "
                            + count + " online player(s) automatically.");
                }
                gameManager.startGame();
                // A switch expression over the enum must cover every GameFormat constant, so
                // adding a format will not compile until it gets a message here. For COMBINED with
                // goal 200, limit 30 and REAL_TIME, the text is "Goal: 200 points, or 30 minutes —
                // whichever comes first."
                String formatMsg = switch (gameManager.gameFormat()) {
                    case POINTS  -> "Goal: " + gameManager.pointGoal() + " points.";
                    case TIMED   -> "Time limit: " + gameManager.timeLimit()
                            + (gameManager.timerBasis() == TimerBasis.REAL_TIME ? " minutes." : " in-game days.");
                    case COMBINED -> "Goal: " + gameManager.pointGoal() + " points, or "
                            + gameManager.timeLimit()
                            + (gameManager.timerBasis() == TimerBasis.REAL_TIME ? " minutes" : " in-game days")
                            + " — whichever comes first.";
                };
                sender.sendMessage(ChatColor.GREEN + "[BYTI] Game started! " + formatMsg);
                // The start and reset branches persist both the game and team managers right after
                // changing them.
                gameStateStore.save(gameManager, teamManager);
                return true;
            }
            case "reset" -> {
                // Tiers are refilled before scores are cleared, and both happen before the save so
                // the stored state reflects the full reset.
                gameManager.resetAllTiers();
                teamManager.resetAllScores();
                sender.sendMessage(ChatColor.YELLOW + "[BYTI] All tiers refilled, all scores reset.");
                gameStateStore.save(gameManager, teamManager);
                return true;
            }
            case "set" -> {
                // The set, team, soloteams, board, skip and commands branches return the handler's
                // result, which is always true.
                return handleSet(sender, args);
            }
            case "team" -> {
                return handleTeam(sender, args);
            }
            case "soloteams" -> {
                return handleSoloTeams(sender);
            }
            case "board" -> {
                return handleBoard(sender, args);
            }
            case "skip" -> {
                return handleSkip(sender, args);
            }
            case "commands" -> {
                return handleCommandsCategory(sender, args);
            }
            // Four aliases for the same explanation page.
            case "instructions", "help", "rules", "info" -> {
                sendInstructions(sender);
                return true;
            }
            default -> {
                sendHelp(sender);
                return true;
            }
        }
    }

    // ---- Sub-menus (/byti commands <category>) ----

    private boolean handleCommandsCategory(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sendHelp(sender); // no category given -> show the main menu
            return true;
        }

        // These category names match the links that sendHelp builds, for example "/byti commands
        // teams" lands on sendTeamsCommands.
        switch (args[1].toLowerCase()) {
            case "game" -> sendGameCommands(sender);
            case "teams" -> sendTeamsCommands(sender);
            case "display" -> sendDisplayCommands(sender);
            case "skip" -> sendSkipCommands(sender);
            default -> sendHelp(sender); // unknown category -> fall back to main menu
        }
        return true;
    }

    // ---- Admin: /byti set ... ----

    private boolean handleSet(CommandSender sender, String[] args) {
        // Only reached by ops and the console, because onCommand already rejected other senders
        // for "set".
        if (args.length < 2) {
            return usage(sender, "/byti set <goal|format|timer basis|time limit> ...");
        }

        // Two-word settings must be caught before the switch, which sees only args[1]; for "/byti
        // set time limit 30" the value is read from index 3.
        if (args[1].equalsIgnoreCase("time") && args.length >= 3 && args[2].equalsIgnoreCase("limit")) {
            return handleSetTimeLimit(sender, args, 3);
        }
        if (args[1].equalsIgnoreCase("timer") && args.length >= 3 && args[2].equalsIgnoreCase("basis")) {
            return handleSetTimerBasis(sender, args, 3);
        }

        switch (args[1].toLowerCase()) {
            case "goal" -> {
                if (args.length < 3) return usage(sender, "/byti set goal <points>");
                try {
                    // Integer.parseInt accepts any int, including zero and negatives, and rejects
                    // decimals or words with NumberFormatException.
                    int goal = Integer.parseInt(args[2]);
                    gameManager.setPointGoal(goal);
                    sender.sendMessage(ChatColor.GREEN + "[BYTI] Point goal set to " + goal + ".");
                } catch (NumberFormatException e) {
                    sender.sendMessage(ChatColor.RED + "That's not a number.");
                }
            }
            case "format" -> {
                if (args.length < 3) return usage(sender, "/byti set format <points/timed/combined>");
                try {
                    // The value is upper-cased to match enum names, so "timed" maps to TIMED;
                    // valueOf throws IllegalArgumentException for any other word, which is caught
                    // below.
                    GameFormat format = GameFormat.valueOf(args[2].toUpperCase());
                    gameManager.setGameFormat(format);
                    sender.sendMessage(ChatColor.GREEN + "[BYTI] Game format set to " + format.name().toLowerCase() + ".");
                } catch (IllegalArgumentException e) {
                    sender.sendMessage(ChatColor.RED + "Not a valid format. Use: points, timed, or combined.");
                }
            }
            // Passing index 2 lets "/byti set timerbasis days" share the parser used by the
            // two-word form.
            case "timerbasis" -> {
                // Single-word form of "timer basis".
                return handleSetTimerBasis(sender, args, 2);
            }
            case "timelimit" -> {
                // Single-word form of "time limit".
                return handleSetTimeLimit(sender, args, 2);
            }
            default -> { return usage(sender, "/byti set <goal|format|timer basis|time limit> ..."); }
        }
        // goal and format fall through to here after replying; every other case has already
        // returned.
        return true;
    }

    /**
     * valueIndex points at the word holding the value: 3 for "timer basis X" and 2 for "timerbasis
     * X". Anything missing at that index gets the usage line.
     */
    private boolean handleSetTimerBasis(CommandSender sender, String[] args, int valueIndex) {
        if (args.length <= valueIndex) {
            return usage(sender, "/byti set timer basis <real time/days>");
        }
        // Only the first word of the value is read, so "/byti set timer basis real time" sees
        // "real" and picks REAL_TIME, and the trailing "time" is ignored.
        TimerBasis basis = switch (args[valueIndex].toLowerCase()) {
            case "realtime", "real", "real_time", "real-time" -> TimerBasis.REAL_TIME;
            case "days", "day", "in_game_days", "ingamedays" -> TimerBasis.IN_GAME_DAYS;
            // Null marks an unrecognised word, so the check below can reply without changing the
            // setting.
            default -> null;
        };
        if (basis == null) {
            sender.sendMessage(ChatColor.RED + "Not a valid timer basis. Use: real time or days.");
            return true;
        }
        gameManager.setTimerBasis(basis);
        sender.sendMessage(ChatColor.GREEN + "[BYTI] Timer basis set to "
                + (basis == TimerBasis.REAL_TIME ? "real-world minutes." : "in-game days."));
        return true;
    }

    /**
     * Uses the same valueIndex scheme as the timer basis: 3 for "time limit N" and 2 for
     * "timelimit N".
     */
    private boolean handleSetTimeLimit(CommandSender sender, String[] args, int valueIndex) {
        if (args.length <= valueIndex) {
            return usage(sender, "/byti set time limit <number>");
        }
        try {
            int limit = Integer.parseInt(args[valueIndex]);
            gameManager.setTimeLimit(limit);
            // The unit in the reply comes from the timer basis in effect now. A limit set before
            // switching the basis is echoed in the old unit, though only the number is passed on.
            String unit = gameManager.timerBasis() == TimerBasis.REAL_TIME ? "minutes" : "in-game days";
            sender.sendMessage(ChatColor.GREEN + "[BYTI] Time limit set to " + limit + " " + unit + ".");
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "That's not a number.");
        }
        return true;
    }

    // ---- /byti team ... ----

    private boolean handleTeam(CommandSender sender, String[] args) {
        // Team commands are not in the op-only list; create, join and list are open to anyone,
        // while delete and rename are limited by canModifyTeam.
        if (args.length < 2) {
            return usage(sender, "/byti team <create|join|delete|rename|list> ...");
        }

        switch (args[1].toLowerCase()) {
            case "create" -> {
                if (args.length < 3) return usage(sender, "/byti team create <name>");
                String name = args[2];
                // The console has no UUID, so console-made teams have a null creator, and only ops
                // or the console can later delete or rename them.
                UUID creator = (sender instanceof Player p) ? p.getUniqueId() : null;
                teamManager.createTeam(name, creator);
                sender.sendMessage(ChatColor.GREEN + "[BYTI] Team \"" + name + "\" created.");
                return true;
            }
            case "join" -> {
                // Joining needs a player UUID, so console and other non-player senders are turned
                // away before the name is checked.
                if (!(sender instanceof Player player)) return notAPlayer(sender);
                if (args.length < 3) return usage(sender, "/byti team join <name>");
                String name = args[2];
                // The team must already exist; join never creates one.
                Team team = teamManager.getTeam(name);
                if (team == null) {
                    sender.sendMessage(ChatColor.RED + "No team named \"" + name
                            + "\". Ask an admin to /byti team create it first.");
                    return true;
                }
                teamManager.assignPlayer(player.getUniqueId(), name);
                sender.sendMessage(ChatColor.GREEN + "[BYTI] You joined team \"" + name + "\".");
                return true;
            }
            case "delete" -> {
                if (args.length < 3) return usage(sender, "/byti team delete <name>");
                String name = args[2];
                Team team = teamManager.getTeam(name);
                if (team == null) {
                    sender.sendMessage(ChatColor.RED + "No team named \"" + name + "\".");
                    return true;
                }
                // The team must exist before ownership is checked, so a missing name gives "No
                // team named" and not a permission error.
                if (!canModifyTeam(sender, team)) {
                    sender.sendMessage(ChatColor.RED + "Only the player who created \"" + name
                            + "\" (or an op) can delete it.");
                    return true;
                }
                teamManager.removeTeam(name);
                sender.sendMessage(ChatColor.YELLOW + "[BYTI] Team \"" + name + "\" deleted.");
                return true;
            }
            case "rename" -> {
                if (args.length < 4) return usage(sender, "/byti team rename <old name> <new name>");
                String oldName = args[2];
                String newName = args[3];
                Team team = teamManager.getTeam(oldName);
                if (team == null) {
                    sender.sendMessage(ChatColor.RED + "No team named \"" + oldName + "\".");
                    return true;
                }
                if (!canModifyTeam(sender, team)) {
                    sender.sendMessage(ChatColor.RED + "Only the player who created \"" + oldName
                            + "\" (or an op) can rename it.");
                    return true;
                }
                // A false result is reported as a name clash with an existing team; success echoes
                // both the old and the new name.
                boolean ok = teamManager.renameTeam(oldName, newName);
                if (!ok) {
                    sender.sendMessage(ChatColor.RED + "Couldn't rename — a team named \"" + newName
                            + "\" already exists.");
                } else {
                    sender.sendMessage(ChatColor.GREEN + "[BYTI] Team \"" + oldName + "\" renamed to \""
                            + newName + "\".");
                }
                return true;
            }
            case "list" -> {
                // An empty team set gets a hint message instead of a bare "Teams:" header.
                if (teamManager.allTeams().isEmpty()) {
                    sender.sendMessage(ChatColor.GOLD + "No teams yet. Create one with /byti team create <name>.");
                    return true;
                }

                sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Teams:");
                for (Team team : teamManager.allTeams()) {
                    // Each team prints on its own line as name, score and comma-joined members,
                    // with a gray placeholder when it has no members.
                    List<String> members = teamManager.memberNames(team);
                    String memberList = members.isEmpty()
                            ? ChatColor.GRAY + "(no players yet)"
                            : String.join(", ", members);

                    sender.sendMessage(ChatColor.AQUA + team.name() + ChatColor.WHITE + " ("
                            + team.score() + " pts): " + ChatColor.GRAY + memberList);
                }
                return true;
            }
            default -> { return usage(sender, "/byti team <create|join|delete|rename|list> ..."); }
        }
    }

    // Op or original creator can delete/rename a team; anyone else can't.
    private boolean canModifyTeam(CommandSender sender, Team team) {
        // A player passes if they are op or their UUID equals the stored creator; a null creator
        // fails for every non-op player.
        if (sender instanceof Player player) {
            if (player.isOp()) {
                return true;
            }
            return team.creator() != null && team.creator().equals(player.getUniqueId());
        }
        // Console/automation counts as admin.
        return true;
    }

    // ---- "Solo Teams" ---- (/byti soloteams)

    private boolean handleSoloTeams(CommandSender sender) {
        // Unlike the automatic call in start, this can run while teams already exist, and it is
        // not restricted to ops.
        int count = createSoloTeamsForOnlinePlayers();
        sender.sendMessage(ChatColor.GREEN + "[BYTI] Created a solo team for each of the " + count + " online player(s).");
        return true;
    }

    /**
     * Each online player gets a team named after their player name, with themselves as creator, so
     * they may rename or delete it later. The count is the number of players looped over, not a
     * count of teams newly made.
     */
    private int createSoloTeamsForOnlinePlayers() {
        int count = 0;
        for (Player player : Bukkit.getOnlinePlayers()) {
            String teamName = player.getName();
            teamManager.createTeam(teamName, player.getUniqueId());
            teamManager.assignPlayer(player.getUniqueId(), teamName);
            count++;
        }
        return count;
    }

    // ---- Player: /byti board ... ----

    private boolean handleBoard(CommandSender sender, String[] args) {
        // The sidebar setting is per player, so non-player senders are rejected.
        if (!(sender instanceof Player player)) return notAPlayer(sender);
        // Only an explicit "off" disables; "/byti board", "/byti board on" or any other word turns
        // the sidebar on.
        boolean enable = args.length < 2 || !args[1].equalsIgnoreCase("off");
        displayManager.setSidebarEnabled(player, enable);
        player.sendMessage(ChatColor.GREEN + "[BYTI] Sidebar board turned " + (enable ? "on" : "off") + ".");
        return true;
    }

    // ---- Player: /byti skip <points>p ----

    private boolean handleSkip(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) return notAPlayer(sender);
        if (args.length < 2) {
            return usage(sender, "/byti skip <points>p  (example: /byti skip 20p)");
        }

        // A trailing "p" or "P" is stripped from the original text, so "20p" and "20P" both become
        // "20". A lone "p" becomes an empty string and fails parsing below.
        String pointsArg = args[1].toLowerCase().endsWith("p")
                ? args[1].substring(0, args[1].length() - 1)
                : args[1];

        // Built from the tier point table for the error replies; an array such as {1, 2} would
        // read "1p, 2p".
        String validValues = Arrays.stream(GameManager.TIER_POINTS)
                .mapToObj(p -> p + "p")
                .collect(Collectors.joining(", "));
        int points;
        try {
            points = Integer.parseInt(pointsArg);
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "That's not a valid point value. Valid values: " + validValues);
            return true;
        }

        // Points are mapped to a tier through the game manager, and a null result means no tier
        // has that value. The vote is then cast by tier number, not by points.
        Tier tier = gameManager.tierByPoints(points);
        if (tier == null) {
            sender.sendMessage(ChatColor.RED + "There's no " + points + "-point tier. Valid values: " + validValues);
            return true;
        }

        // "yes"/"no" optional; anything else casts a yes vote.
        boolean yes = args.length <= 2 || !args[2].equalsIgnoreCase("no");
        // The vote manager returns the reply text itself, and it is sent to the voting player as
        // is.
        String result = skipVoteManager.castVote(player, tier.tierNumber(), yes);
        player.sendMessage(result);
        return true;
    }

    // ---- Shared feedback helpers ----

    private boolean usage(CommandSender sender, String usage) {
        // Returning true lets handlers write "return usage(...)" in one step while keeping
        // Bukkit's default usage text out.
        sender.sendMessage(ChatColor.RED + "Usage: " + usage);
        return true;
    }

    /**
     * Same pattern as usage, for commands that need a Player sender.
     */
    private boolean notAPlayer(CommandSender sender) {
        sender.sendMessage(ChatColor.RED + "This command must be run in-game.");
        return true;
    }

    // ---- /byti help ----

    /**
     * Sends two empty lines above a block of menu content.
     */
    private void breathingRoom(CommandSender sender) {
        sender.sendMessage("");
        sender.sendMessage("");
    }

    /**
     * A single clickable "run this command" link: underlined white, with a
     * gray hover tooltip and a gray suffix describing what it does.
     */
    private static Component runLink(String command, String description) {
        // runCommand makes the client send the command text as the clicking player, so the click
        // passes through onCommand and its op check like a typed command.
        Component cmd = Component.text(command, NamedTextColor.WHITE, TextDecoration.UNDERLINED)
                .clickEvent(ClickEvent.runCommand(command))
                .hoverEvent(HoverEvent.showText(Component.text("Click to run", NamedTextColor.GRAY)));

        // Appended children inherit the parent's style, so the underline is switched off
        // explicitly to keep the description plain.
        Component desc = Component.text("  — " + description, NamedTextColor.GRAY)
                .decoration(TextDecoration.UNDERLINED, false);

        return cmd.append(desc);
    }

    /**
     * A single clickable "fill the chat bar with this command" link, for
     * commands that take an argument. Clicking fills everything up to the
     * first argument placeholder (e.g. "<points>") into the chat bar for the
     * player to complete and press Enter on.
     */
    private static Component insertLink(String displayCommand, String description) {
        // Everything before the first '<' is pre-filled: "/byti set goal <points>" fills "/byti
        // set goal ", and "/byti skip <points>p yes" fills only "/byti skip ".
        int placeholderIndex = displayCommand.indexOf('<');
        String insertText = placeholderIndex >= 0
                ? displayCommand.substring(0, placeholderIndex)
                : displayCommand + " "; // commands with no argument placeholder at all

        // suggestCommand puts the text into the chat bar without sending it, so the player must
        // type the value and press Enter.
        Component cmd = Component.text(displayCommand, NamedTextColor.WHITE, TextDecoration.UNDERLINED)
                .clickEvent(ClickEvent.suggestCommand(insertText))
                .hoverEvent(HoverEvent.showText(
                        Component.text("Click, then type the value and press Enter", NamedTextColor.GRAY)));

        Component desc = Component.text("  — " + description, NamedTextColor.GRAY)
                .decoration(TextDecoration.UNDERLINED, false);

        return cmd.append(desc);
    }

    /**
     * A plain gray line with no click/hover action, for examples and
     * explanatory notes.
     */
    private static Component plainGray(String text) {
        return Component.text(text, NamedTextColor.GRAY);
    }

    private static Component backToMenu() {
        // Runs the bare "/byti", which onCommand answers with the main menu.
        return Component.text("« Back to Menu", NamedTextColor.GOLD, TextDecoration.BOLD)
                .clickEvent(ClickEvent.runCommand("/byti"))
                .hoverEvent(HoverEvent.showText(
                        Component.text("Click to return to the main menu", NamedTextColor.GRAY)));
    }

    private void sendHelp(CommandSender sender) {
        breathingRoom(sender);
        // Each main-menu link runs a "/byti commands <category>" or "/byti instructions" command,
        // so every one stays inside this command's routing.
        sender.sendMessage(Component.text("Beat You to It — Commands", NamedTextColor.GOLD, TextDecoration.BOLD));
        sender.sendMessage(runLink("/byti commands game", "Starting, resetting, goal"));
        sender.sendMessage(runLink("/byti commands teams", "Creating/joining/managing teams"));
        sender.sendMessage(runLink("/byti commands display", "Sidebar toggle"));
        sender.sendMessage(runLink("/byti commands skip", "Skip-vote syntax"));
        sender.sendMessage(runLink("/byti instructions", "Full explanation of how the game works"));
    }

    private void sendGameCommands(CommandSender sender) {
        breathingRoom(sender);
        sender.sendMessage(Component.text("Game Commands", NamedTextColor.YELLOW, TextDecoration.BOLD));
        // Only the argument-free entries use runLink; entries with placeholders use insertLink so
        // the player can supply the value.
        sender.sendMessage(runLink("/byti start", "Begins game with currently created teams"));
        sender.sendMessage(runLink("/byti reset", "Restarts the game"));
        sender.sendMessage(insertLink("/byti set goal <points>", "Points/Combined format point goal"));
        sender.sendMessage(plainGray("    Example: /byti set goal 200"));
        sender.sendMessage(insertLink("/byti set format <points/timed/combined>", "Sets game format"));
        sender.sendMessage(plainGray("    Points: Race to the point goal."));
        sender.sendMessage(plainGray("    Timed: Highest score when time's up wins."));
        sender.sendMessage(plainGray("    Combined: Race to the point goal OR until time's up, whichever"));
        sender.sendMessage(plainGray("                 comes first"));
        // Four-space gray lines sit under the link they explain, lining up as notes.
        sender.sendMessage(insertLink("/byti set timer basis <real time/days>", "Timed/Combined only:"));
        sender.sendMessage(plainGray("    Real time = real life time"));
        sender.sendMessage(plainGray("    Days = in-game days"));
        sender.sendMessage(insertLink("/byti set time limit <number>", "Timed/Combined only:"));
        sender.sendMessage(plainGray("    Real-time (minutes) or in-game days (# of days)"));
        sender.sendMessage(backToMenu());
    }

    private void sendTeamsCommands(CommandSender sender) {
        breathingRoom(sender);
        sender.sendMessage(Component.text("Team Commands", NamedTextColor.YELLOW, TextDecoration.BOLD));
        sender.sendMessage(insertLink("/byti team create <name>", "Makes a new team"));
        sender.sendMessage(insertLink("/byti team join <name>", "Puts you on that team"));
        // The insert text stops at "<old>", so the player types both the old and the new name.
        sender.sendMessage(insertLink("/byti team rename <old> <new>", "Creator/op only"));
        sender.sendMessage(insertLink("/byti team delete <name>", "Creator/op only"));
        sender.sendMessage(runLink("/byti team list", "Shows every team, its score, and its players"));
        sender.sendMessage(runLink("/byti soloteams", "Everyone online gets their own 1-person team"));
        sender.sendMessage(backToMenu());
    }

    private void sendDisplayCommands(CommandSender sender) {
        breathingRoom(sender);
        sender.sendMessage(Component.text("Display Commands", NamedTextColor.YELLOW, TextDecoration.BOLD));
        // Both board entries run directly, since off is the only word handleBoard treats
        // differently.
        sender.sendMessage(runLink("/byti board", "Turns your personal sidebar on"));
        sender.sendMessage(runLink("/byti board off", "Turns your personal sidebar off"));
        sender.sendMessage(plainGray("Note: holding tab will also display your targets and other game info"));
        sender.sendMessage(backToMenu());
    }

    private void sendSkipCommands(CommandSender sender) {
        breathingRoom(sender);
        sender.sendMessage(Component.text("Skip Current Target", NamedTextColor.YELLOW, TextDecoration.BOLD));
        // The "yes" and "no" links fill the same prefix, so the player also types the points and
        // the choice; handleSkip treats a missing third word as yes.
        sender.sendMessage(insertLink("/byti skip <points>p", "Starts a vote to skip that target"));
        sender.sendMessage(plainGray("    Example: /byti skip 20p   (generates new 20p target)"));
        sender.sendMessage(insertLink("/byti skip <points>p yes", "Casts a yes vote"));
        sender.sendMessage(insertLink("/byti skip <points>p no", "Casts a no vote"));
        sender.sendMessage(plainGray("    A vote passes once yes-votes are more than half of all  votes cast, or fails after 60s"));
        sender.sendMessage(backToMenu());
    }

    /**
     * Full explanation of how the game works, sent paragraph by paragraph.
     */
    private void sendInstructions(CommandSender sender) {
        breathingRoom(sender);

        // Three parts appended so that only the game name is gold inside the yellow heading.
        Component title = Component.text("How ", NamedTextColor.YELLOW, TextDecoration.BOLD)
                .append(Component.text("Beat You to It", NamedTextColor.GOLD, TextDecoration.BOLD))
                .append(Component.text(" Works", NamedTextColor.YELLOW, TextDecoration.BOLD));
        sender.sendMessage(title);

        // Each paragraph is wrapped by sendParagraph and followed by one empty message, giving a
        // blank line between paragraphs.
        sendParagraph(sender,
                "There are 10 \"tiers\" worth 1, 2, 3, 5, 7, 10, 20, 30, 40, and 50 points each. "
                        + "Every tier always has exactly one random \"target\" active -- an item, enchantment, "
                        + "advancement, structure, or mob/boss kill. Check the sidebar (or press Tab) to see "
                        + "what's currently active in each tier.");
        sender.sendMessage("");

        sendParagraph(sender,
                "An enchantment target is satisfied by an enchanted book with that enchantment, or by "
                        + "getting that enchantment onto any piece of armor or gear -- from any source. "
                        + "An enchanting table, combining at an anvil, villager trades, or a naturally-enchanted "
                        + "mob drop or loot chest all count the same.");
        sender.sendMessage("");

        sendParagraph(sender,
                "Each target's letter and color show its type: (k)ill in red, (e)nchantment in blue, "
                        + "(p)otion in purple, (s)tructure in gold, and (a)dvancement in green. Plain items "
                        + "show no letter and stay white.");
        sender.sendMessage("");

        sendParagraph(sender,
                "Whichever team is first to legitimately obtain a tier's active target claims that tier's "
                        + "points. That target is removed from the game, and a new, random target is drawn "
                        + "for that same tier.");
        sender.sendMessage("");

        sendParagraph(sender,
                "The 4 boss mobs (Wither, Ender Dragon, Elder Guardian, and Warden) work a little "
                        + "differently. If multiple teams are fighting the boss at the same time, the team "
                        + "with the most total damage will claim the points.");
        sender.sendMessage("");

        sendParagraph(sender, "First team to reach the point goal wins.");
        sender.sendMessage("");

        // The start steps are sent without blank lines between them so they read as one short
        // list.
        sendParagraph(sender, "To start a game:");
        sendParagraph(sender, "1. Create teams using the \"Team\" commands");
        sendParagraph(sender, "2. Set a goal using the \"Game\" commands");
        sendParagraph(sender, "3. Start game using /byti start");
        sender.sendMessage("");

        sendParagraph(sender,
                  "Stuck on a target nobody wants? Any player can start a vote to skip it with /byti skip "
                         + "-see commands for exact syntax and rules.");
        sender.sendMessage("");

        sendParagraph(sender, "Choose your sidebar display settings using the \"Display\" commands.");
        sender.sendMessage("");

        sendParagraph(sender, "For a list of all commands type \"/byti info\" in chat.");

        // The instructions end with the same menu link as each sub-menu.
        sender.sendMessage(backToMenu());
    }

    /**
     * Sends one instructions paragraph, wrapped into lines by ChatWrap.
     * The paragraph's blank line is sent separately by the caller.
     */
    private static void sendParagraph(CommandSender sender, String text) {
        // Each wrapped line goes out as its own white message, in the order ChatWrap returns them.
        for (String line : ChatWrap.wrap(text)) {
            sender.sendMessage(plain(line));
        }
    }

    private static Component plain(String text) {
        return Component.text(text, NamedTextColor.WHITE);
    }
}
