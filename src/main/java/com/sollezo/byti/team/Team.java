package com.sollezo.byti.team;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * One team: its name, who created it, its score and its members.
 */
public final class Team {

    private String name;
    /**
     * Null when the team was created from the console.
     */
    private final UUID creator;
    private int score;
    private final Set<UUID> members = new LinkedHashSet<>();

    public Team(String name, UUID creator) {
        this.name = name;
        this.creator = creator;
    }

    public String name() {
        return name;
    }

    /**
     * Only TeamManager.renameTeam calls this, since it also re-keys the team.
     */
    public void setName(String name) {
        this.name = name;
    }

    public UUID creator() {
        return creator;
    }

    public int score() {
        return score;
    }

    public void addPoints(int points) {
        score += points;
    }

    public void resetScore() {
        score = 0;
    }

    public Set<UUID> members() {
        return members;
    }

    public void addMember(UUID playerId) {
        members.add(playerId);
    }

    public void removeMember(UUID playerId) {
        members.remove(playerId);
    }
}
