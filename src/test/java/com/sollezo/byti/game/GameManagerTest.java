/*
 * Checks GameManager's timer: seconds left, and whether time has expired, counted in real minutes
 * or in world ticks. A limit applies only while a game runs in a timed or combined format.
 * restoreStartTimes sets the start point directly, so the test needs no waiting.
 */
package com.sollezo.byti.game;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.sollezo.byti.GameTest;

class GameManagerTest extends GameTest {
    private final GameManager game = new GameManager(List.of());

    @Test
    void realMinutesLeftAndExpiryOnlyWhileRunningInTimedFormats() {
        game.setGameFormat(GameFormat.TIMED);
        game.setTimeLimit(30);
        game.setGameRunning(true);
        // A 30-minute limit is 1800 s. After 90.5 s, 1709.5 s remain, which is reported as 1709.
        game.restoreStartTimes(System.currentTimeMillis() - 90_500, 0);
        assertEquals(1709, game.remainingSeconds());
        assertFalse(game.isTimeExpired());
        game.restoreStartTimes(System.currentTimeMillis() - 31 * 60_000L, 0);
        assertEquals(0, game.remainingSeconds());
        assertTrue(game.isTimeExpired());
        game.setGameRunning(false);
        assertFalse(game.isTimeExpired());
        game.setGameRunning(true);
        game.setGameFormat(GameFormat.POINTS);
        // A points game has no limit, which remainingSeconds reports as -1.
        assertEquals(-1, game.remainingSeconds());
        assertFalse(game.isTimeExpired());
    }

    @Test
    void inGameDaysCountWorldTicksSinceStart() throws Exception {
        start();
        run("tick 100");
        game.setGameFormat(GameFormat.COMBINED);
        game.setTimerBasis(TimerBasis.IN_GAME_DAYS);
        game.setTimeLimit(2);
        game.startGame();
        run("tick 4000");
        // Two in-game days are 48000 ticks. The 4000 ticks run since startGame leave 44000, which
        // is 2200 s at 20 ticks a second. The 100 ticks run before the start do not count.
        assertEquals((48_000 - 4_000) / 20, game.remainingSeconds());
        assertFalse(game.isTimeExpired());
        run("tick 44000");
        assertEquals(0, game.remainingSeconds());
        assertTrue(game.isTimeExpired());
    }
}
