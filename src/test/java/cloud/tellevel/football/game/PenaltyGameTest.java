/*
 * Tests PenaltyGame's rules with Randoms built by fixed, whose nextInt, nextDouble and nextFloat
 * always return the given values, so the keeper's dive, the reading roll and the luck roll are
 * deterministic. resolve is checked on both sides of each strength and luck boundary. The keeper's
 * reading of earlier kicks is traced kick by kick. Goals needed per team, the five-kick series,
 * and refused teams and kicks are covered too.
 */
package cloud.tellevel.football.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class PenaltyGameTest {
    /** A Random that always answers the same: the keeper's dive, reading and luck are fixed. */
    static Random fixed(int index, double reading, float luck) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return index;
            }

            @Override
            public double nextDouble() {
                return reading;
            }

            @Override
            public float nextFloat() {
                return luck;
            }
        };
    }

    @Test
    public void resolveFollowsTheOutcomeRules() {
        Direction left = Direction.LEFT;
        Direction right = Direction.RIGHT;
        // With the two directions apart: 0.24 misses even at luck 0; 0.25 with luck 0.49 hits the
        // post; 0.44 with luck 0.5 scores; 0.45 scores even at luck 0. With them equal, 0.84 is
        // saved at luck 0, and 0.85 scores at luck 0.54 but is saved at 0.55.
        assertEquals(ShotResult.MISS, PenaltyGame.resolve(left, right, 0.24f, fixed(0, 0, 0f)));
        assertEquals(ShotResult.GOAL, PenaltyGame.resolve(left, left, 0.85f, fixed(0, 0, 0.54f)));
        assertEquals(ShotResult.SAVED, PenaltyGame.resolve(left, left, 0.85f, fixed(0, 0, 0.55f)));
        assertEquals(ShotResult.SAVED, PenaltyGame.resolve(left, left, 0.84f, fixed(0, 0, 0f)));
        assertEquals(ShotResult.POST, PenaltyGame.resolve(left, right, 0.25f, fixed(0, 0, 0.49f)));
        assertEquals(ShotResult.GOAL, PenaltyGame.resolve(left, right, 0.44f, fixed(0, 0, 0.5f)));
        assertEquals(ShotResult.GOAL, PenaltyGame.resolve(left, right, 0.45f, fixed(0, 0, 0f)));
    }

    @Test
    public void theKeeperReadsTheLastKicksFromTheThirdOnWithTiesToLeftThenCenter() {
        // The random dive is RIGHT; a reading keeper goes to the most frequent direction.
        PenaltyGame game = new PenaltyGame(fixed(2, 0, 0f));
        game.startSeries(0);
        Direction[] aims = {Direction.CENTER, Direction.RIGHT, Direction.RIGHT, Direction.CENTER, Direction.LEFT};
        Direction[] dives = {Direction.RIGHT, Direction.RIGHT, Direction.CENTER, Direction.RIGHT, Direction.CENTER};
        for (int i = 0; i < aims.length; i++) {
            assertEquals("kick " + (i + 1), dives[i], game.shoot(aims[i], 1f).keeperDirection());
        }
        game.startSeries(0);
        game.shoot(Direction.RIGHT, 1f);
        game.shoot(Direction.LEFT, 1f);
        // RIGHT then LEFT is a tie that includes LEFT, so LEFT is chosen.
        assertEquals(Direction.LEFT, game.shoot(Direction.CENTER, 1f).keeperDirection());
        // Reading fails its chance: the dive is random again.
        PenaltyGame unread = new PenaltyGame(fixed(1, 0.30, 0f));
        unread.startSeries(0);
        for (int i = 0; i < 3; i++) {
            assertEquals(Direction.CENTER, unread.shoot(Direction.LEFT, 1f).keeperDirection());
        }
    }

    @Test
    public void strongerTeamsNeedMoreGoals() {
        // Teams 0 and 1 need 3 goals; teams 2 and 3 need 4.
        int[] needed = {3, 3, 4, 4};
        PenaltyGame game = new PenaltyGame(new Random());
        for (int team = 0; team < PenaltyGame.TEAMS; team++) {
            game.startSeries(team);
            assertEquals(needed[team], game.requiredGoals());
        }
    }

    @Test
    public void aSeriesIsWonOnlyAfterFiveKicks() {
        // Reading roll 1 never reads, so the keeper stays LEFT: three full RIGHT kicks score,
        // RIGHT at 0 misses, and LEFT at 1 is saved because luck 1 is past the 0.55 that saves.
        PenaltyGame game = new PenaltyGame(fixed(0, 1, 1f));
        game.startSeries(1);
        for (int i = 0; i < 3; i++) {
            game.shoot(Direction.RIGHT, 1f);
        }
        assertEquals(3, game.goals());
        // Three goals meet team 1's requirement, but won stays false until all five kicks are
        // taken.
        assertFalse(game.won());
        game.shoot(Direction.RIGHT, 0f);
        game.shoot(Direction.LEFT, 1f);
        assertTrue(game.finished());
        assertEquals(1, game.saves());
        assertEquals(1, game.misses());
        assertTrue(game.won());
    }

    @Test
    public void invalidKicksAndTeamsAreRefused() {
        PenaltyGame game = new PenaltyGame(new Random());
        assertThrows(IllegalArgumentException.class, () -> game.startSeries(-1));
        assertThrows(IllegalArgumentException.class, () -> game.startSeries(PenaltyGame.TEAMS));
        game.startSeries(0);
        assertThrows(IllegalArgumentException.class, () -> game.shoot(null, 1f));
        // After SHOTS kicks a further shot throws IllegalStateException.
        for (int i = 0; i < PenaltyGame.SHOTS; i++) {
            game.shoot(Direction.LEFT, 0f);
        }
        assertThrows(IllegalStateException.class, () -> game.shoot(Direction.LEFT, 1f));
    }
}
