package com.sollezo.byti.game;

/**
 * Governs how a game decides a winner: by first-to-reach-points, first-past-the-post
 * on a time limit, or whichever happens first.
 */
public enum GameFormat
{
    /** First team to reach the point goal wins. No time limit. */
    POINTS,
    /** Team with the most points when the timer expires wins. */
    TIMED,
    /** First to reach the point goal OR time expires with the highest score, whichever comes first. */
    COMBINED
}
