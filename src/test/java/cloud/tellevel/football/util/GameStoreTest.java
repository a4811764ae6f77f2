/*
 * Runs GameStore on Robolectric's application context, checking that an empty store reads as zero
 * counters, with voice, sound and haptics on and two-player off, and that recordSeries keeps the
 * highest goals while summing goals and shots.
 */
package cloud.tellevel.football.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStoreTest {
    private final GameStore store = new GameStore(RuntimeEnvironment.getApplication());

    @Test
    public void unsetValuesReadAsDefaults() {
        assertEquals(0, store.getTeamIndex() + store.getSeriesWins() + store.getBestGoals()
                + store.getTotalGoals() + store.getTotalShots());
        assertTrue(store.isVoiceEnabled() && store.isSoundEnabled() && store.isHapticsEnabled());
        assertFalse(store.isTwoPlayer());
    }

    @Test
    public void recordSeriesKeepsTheBestAndAddsToTheTotals() {
        store.recordSeries(3, 5);
        store.recordSeries(5, 12);
        store.recordSeries(1, 5);
        // Goals 3, 5 and 1 give a best of 5 and a total of 9, while shots 5 + 12 + 5 give 22.
        assertEquals(5, store.getBestGoals());
        assertEquals(9, store.getTotalGoals());
        assertEquals(22, store.getTotalShots());
    }
}
