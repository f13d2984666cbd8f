/*
 * Keeps the teams keyed by name and each player's team, with membership held both in playerTeam
 * and in each Team's own member set. Renaming, reassignment and removal keep the two in step: a
 * rename rewrites the stored names, reassignment first removes the player from the old Team, and
 * removal drops that team's player mappings.
 */
package com.sollezo.byti.team;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;

public final class TeamManager {

    /**
     * Insertion-ordered, so allTeams lists teams in the order they were added; a renamed team
     * moves to the end because it is re-inserted.
     */
    private final Map<String, Team> teamsByName = new LinkedHashMap<>();
    /**
     * Holds team names, not Team objects, so every name here must stay a key of teamsByName.
     */
    private final Map<UUID, String> playerTeam = new LinkedHashMap<>();

    public Team createTeam(String name, UUID creator) {
        // If a team already has this name it is returned unchanged and the creator argument is
        // ignored.
        return teamsByName.computeIfAbsent(name, n -> new Team(n, creator));
    }

    public boolean removeTeam(String name) {
        Team removed = teamsByName.remove(name);
        if (removed == null) return false;
        playerTeam.values().removeIf(t -> t.equals(name));
        return true;
    }

    public boolean renameTeam(String oldName, String newName) {
        Team team = teamsByName.get(oldName);
        if (team == null) return false;
        // Renaming a team to its current name also returns false, because that name is already a
        // key.
        if (teamsByName.containsKey(newName)) return false;
        teamsByName.remove(oldName);
        team.setName(newName);
        teamsByName.put(newName, team);
        for (Map.Entry<UUID, String> entry : playerTeam.entrySet()) {
            if (entry.getValue().equals(oldName)) entry.setValue(newName);
        }
        return true;
    }

    public void assignPlayer(UUID playerId, String teamName) {
        Team team = teamsByName.get(teamName);
        // Throws before touching any state, so a failed call leaves the player's earlier
        // assignment intact.
        if (team == null) throw new IllegalArgumentException("No team named " + teamName);
        String previous = playerTeam.get(playerId);
        if (previous != null) {
            Team prevTeam = teamsByName.get(previous);
            if (prevTeam != null) prevTeam.removeMember(playerId);
        }
        team.addMember(playerId);
        playerTeam.put(playerId, teamName);
    }

    public Optional<Team> teamOf(UUID playerId) {
        String name = playerTeam.get(playerId);
        // Empty when the player has no assignment.
        return name == null ? Optional.empty() : Optional.ofNullable(teamsByName.get(name));
    }

    public boolean isAssigned(UUID playerId) {
        return playerTeam.containsKey(playerId);
    }

    public Collection<Team> allTeams() {
        // A live view backed by the map, not a copy.
        return teamsByName.values();
    }

    public Team getTeam(String name) {
        return teamsByName.get(name);
    }

    /**
     * Resolves a team's roster to display names. Names that can't be resolved fall back to a short
     * UUID prefix rather than throwing.
     */
    public List<String> memberNames(Team team) {
        return team.members().stream()
                .map(uuid -> {
                    // getName can be null for a player the server has never seen; the fallback
                    // keeps the first 8 characters of the UUID followed by an ellipsis.
                    String name = Bukkit.getOfflinePlayer(uuid).getName();
                    return name != null ? name : uuid.toString().substring(0, 8) + "\u2026";
                })
                .collect(Collectors.toList());
    }

    public void resetAllScores() {
        teamsByName.values().forEach(Team::resetScore);
    }
}
