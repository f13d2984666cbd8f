package com.sollezo.byti.game;

/**
 * Which clock source is used when a {@link GameFormat#TIMED} or {@link GameFormat#COMBINED}
 * game has a time limit configured.
 */
public enum TimerBasis
{
    /** Time limit is measured in real-world minutes (wall clock). */
    REAL_TIME,
    /** Time limit is measured in in-game days (1 in-game day = 24,000 ticks). */
    IN_GAME_DAYS
}
