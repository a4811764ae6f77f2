/*
 * Drives DuelGame directly with a fixed Random whose keeper always dives LEFT and never reads past
 * kicks. A RIGHT kick at strength 1 always scores and one at 0 always misses, so each test picks
 * every outcome. The tests cover alternating turns, the finish after five kicks each, sudden-death
 * rounds and refused arguments.
 */
package cloud.tellevel.football.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DuelGameTest {
    /** Keepers always dive LEFT and never read, so a full strike RIGHT scores and a 0 misses. */
    private final DuelGame duel = new DuelGame(PenaltyGameTest.fixed(0, 0.99, 0.99f));

    /**
     * Always aims RIGHT, away from the LEFT dive.
     */
    private void kick(boolean goal) {
        duel.shoot(Direction.RIGHT, goal ? 1f : 0f);
    }

    @Test
    public void playersTakeTurnsWithNoEarlyFinish() {
        for (int round = 0; round < 5; round++) {
            assertEquals(0, duel.currentPlayer());
            // Player 1 scores in the first three rounds and player 2 never does, yet the duel
            // stays unfinished until all ten kicks are in.
            kick(round < 3);
            assertEquals(1, duel.currentPlayer());
            assertFalse(duel.finished());
            kick(false);
        }
        assertTrue(duel.finished());
        assertEquals(0, duel.winner());
        assertEquals(3, duel.goals(0));
        // A kick after the finish throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> kick(true));
    }

    @Test
    public void suddenDeathRoundsOpenWithPlayerOneAndCloseAfterBothKicks() {
        for (int i = 0; i < 10; i++) {
            // Only the first two kicks score, one per player, so the regular kicks end 1 to 1 and
            // sudden death begins.
            kick(i < 2);
        }
        assertTrue(duel.isSuddenDeath());
        assertEquals(1, duel.suddenRound());
        assertEquals(0, duel.currentPlayer());
        kick(true);
        assertFalse(duel.finished());
        assertEquals(1, duel.currentPlayer());
        kick(true);
        assertEquals(2, duel.suddenRound());
        assertEquals(0, duel.currentPlayer());
        // At the start of round 2 player 1's shotsOf is empty, while goals still add up across
        // phases: 1+1+0 = 2 for player 1 and 1+1+1 = 3 for player 2.
        assertTrue(duel.shotsOf(0).isEmpty());
        kick(false);
        kick(true);
        assertTrue(duel.finished());
        assertEquals(1, duel.winner());
        assertEquals(2, duel.goals(0));
        assertEquals(3, duel.goals(1));
    }

    @Test
    public void playersOutOfRangeAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> duel.goals(2));
        assertThrows(IllegalArgumentException.class, () -> duel.shotsOf(-1));
        // A null direction is refused with IllegalArgumentException, like an out-of-range player.
        assertThrows(IllegalArgumentException.class, () -> duel.shoot(null, 1f));
    }
}
