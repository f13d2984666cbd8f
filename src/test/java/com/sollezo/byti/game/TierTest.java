/*
 * Checks a Tier's draw pool, which holds one active target and a remaining list. It draws each
 * target once, stays exhausted after the last, and refills on resetPool. restoreByRawNames
 * rebuilds a saved pool from raw names.
 */
package com.sollezo.byti.game;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.sollezo.byti.config.TargetEntry;

class TierTest {
    /**
     * Only raw names matter here, so items with a null material serve as targets.
     */
    private final Tier tier = new Tier(1, 1, List.of(e("a"), e("b"), e("c")));

    private static TargetEntry e(String name) {
        return TargetEntry.item(name, 1, "", null);
    }

    @Test
    void drawsEachTargetOnceThenStaysExhaustedUntilReset() {
        Set<String> drawn = new HashSet<>();
        for (int left = 3; left > 0; left--) {
            // The count includes the active target, so it starts at 3 before any advance.
            assertEquals(left, tier.remainingCount());
            assertTrue(drawn.add(tier.active().rawName()));
            tier.advance();
        }
        assertTrue(tier.isExhausted());
        assertEquals(0, tier.remainingCount());
        tier.advance();
        assertTrue(tier.isExhausted());
        tier.resetPool();
        assertEquals(3, tier.remainingCount());
        assertTrue(new Tier(2, 2, List.of()).isExhausted());
    }

    @Test
    void restoresSavedOrderDroppingUnknownNames() {
        // The unknown name "gone" is dropped. That leaves b active and c, a remaining, which is a
        // count of 3.
        tier.restoreByRawNames("b", List.of("c", "gone", "a"));
        assertEquals("b", tier.active().rawName());
        assertEquals(List.of("c", "a"), tier.remainingRawNamesInOrder());
        assertEquals(3, tier.remainingCount());
        tier.advance();
        assertEquals("c", tier.active().rawName());
        tier.restoreByRawNames(null, List.of());
        assertTrue(tier.isExhausted());
        assertEquals(0, tier.remainingCount());
    }
}
