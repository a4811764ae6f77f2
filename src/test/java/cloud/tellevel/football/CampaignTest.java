/*
 * Plays the single-player campaign through MainActivity's buttons under Robolectric, moving the
 * main looper's clock with Play to run the run-up, the whistle and the strike window. A shot's
 * result is random, so each test reads the recorded Shot from the activity's private game field.
 * It then looks up the expected status text, results-row dot and sound in STATUS, DOT and SOUND by
 * that result's ordinal. Fresh GameStore instances read back what the activity saved after a
 * series, and values written before a launch check how a new activity resumes.
 */
package cloud.tellevel.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cloud.tellevel.football.game.Direction;
import cloud.tellevel.football.game.PenaltyGame;
import cloud.tellevel.football.game.Shot;
import cloud.tellevel.football.util.GameStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/** The single-player campaign, driven through MainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {
    /** By ShotResult: GOAL, SAVED, MISS, POST. */
    static final int[] STATUS = {R.string.status_goal, R.string.status_saved, R.string.status_miss, R.string.status_post};
    /**
     * Results-row dot strings in the same ShotResult order as STATUS; they are joined with ", "
     * into the row's content description.
     */
    static final int[] DOT = {R.string.dot_goal, R.string.dot_save, R.string.dot_miss, R.string.dot_post};
    /**
     * Sound played for each result, in the same order; SettingsTest also looks results up in this
     * table.
     */
    static final int[] SOUND = {R.raw.goal, R.raw.save, R.raw.miss, R.raw.post};

    /**
     * True only for VISIBLE, so both INVISIBLE and GONE count as not shown.
     */
    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean enabled(MainActivity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    /**
     * Reads MainActivity's private field named game by reflection, so renaming that field breaks
     * every test that uses this.
     */
    private static PenaltyGame game(MainActivity activity) {
        return (PenaltyGame) Play.field(activity, "game");
    }

    /** Plays series against the current opponent until one is won. */
    private static void winSeries(MainActivity activity) {
        // Capped at 30 series so that a run with no win fails with an AssertionError instead of
        // looping forever.
        for (int series = 0; series < 30; series++) {
            // Five kicks make a series; before every kick but the first, Next leaves the previous
            // result screen and returns to aiming.
            for (int kick = 0; kick < 5; kick++) {
                if (kick > 0) {
                    Play.tap(activity, R.id.nextButton);
                }
                // AIMS never match the keeper's read of the earlier kicks, so only the random dive
                // and luck stand between a strike and a goal.
                Play.shoot(activity, Play.AIMS[kick]);
            }
            // Returns with the won series still on screen, so callers can check the win text, the
            // sound and the stored record.
            if (game(activity).won()) {
                return;
            }
            // On a lost series the Next button retries against the same opponent, which starts
            // another five kicks.
            Play.tap(activity, R.id.nextButton);
        }
        throw new AssertionError("no series won");
    }

    @Test
    public void aDirectionStartsTheRunUpAndStrikeResolvesTheShot() {
        MainActivity activity = Play.launch();
        ShadowSoundPool sounds = Play.sounds(activity);
        // Choosing a direction starts the run-up: all three aim buttons lock, and Strike and the
        // timing bar become active.
        Play.tap(activity, R.id.leftButton);
        assertFalse(enabled(activity, R.id.leftButton) || enabled(activity, R.id.centerButton)
                || enabled(activity, R.id.rightButton));
        assertTrue(enabled(activity, R.id.strikeButton) && shown(activity, R.id.timingBar));
        // The whistle comes after exactly four tick sounds.
        Play.waitForWhistle(sounds);
        assertEquals(4, sounds.getResourcePlaybacks(R.raw.tick).size());

        // Striking right after the whistle, then one second of clock lets the result, its sounds
        // and the screen updates play out.
        Play.tap(activity, R.id.strikeButton);
        Play.idle(1000);
        Shot shot = game(activity).shots().get(0);
        // The expected text is built from the recorded shot: goals is 1 only for a goal, and 5 is
        // the series length, so a save gives the saved status with 0 of 5.
        int goals = shot.result().isGoal() ? 1 : 0;
        int result = shot.result().ordinal();
        assertEquals(Direction.LEFT, shot.direction());
        assertEquals(activity.getString(STATUS[result], goals, 5), Play.text(activity, R.id.statusText));
        assertEquals(activity.getString(R.string.score_format, goals, 5), Play.text(activity, R.id.scoreValue));
        // After the first kick only the first of the five dots is filled; the other four read as
        // empty.
        String empty = activity.getString(R.string.dot_empty);
        assertEquals(activity.getString(R.string.cd_results, String.join(", ",
                        activity.getString(DOT[result]), empty, empty, empty, empty)),
                activity.findViewById(R.id.resultsRow).getContentDescription());
        // The kick sound plays along with the result's own sound.
        assertTrue(sounds.wasResourcePlayed(R.raw.kick) && sounds.wasResourcePlayed(SOUND[result]));
        assertTrue(shown(activity, R.id.nextButton) && !shown(activity, R.id.strikeButton));
    }

    @Test
    public void withNoStrikeTheShotMissesElevenHundredMillisecondsAfterTheWhistle() {
        MainActivity activity = Play.launch();
        ShadowSoundPool sounds = Play.sounds(activity);
        Play.tap(activity, R.id.rightButton);
        Play.waitForWhistle(sounds);
        // 1080 ms after the whistle no shot is recorded yet; 30 ms more reaches 1110 ms, past the
        // 1100 ms window, and the kick counts as a miss.
        Play.idle(1080);
        assertTrue(game(activity).shots().isEmpty());
        Play.idle(30);
        assertEquals(1, game(activity).misses());
        // A timed-out kick gets the timeout status rather than the miss status, still with 0 goals
        // of 5.
        assertEquals(activity.getString(R.string.status_timeout, 0, 5), Play.text(activity, R.id.statusText));
        assertTrue(shown(activity, R.id.nextButton));
    }

    @Test
    public void nextReturnsToAimingForTheNextShot() {
        MainActivity activity = Play.launch();
        // Aims left, then lets 4 seconds pass without a strike, which is more than the run-up plus
        // the strike window.
        Play.timeOut(activity);
        Play.tap(activity, R.id.nextButton);
        // The status now names shot 2 of 5.
        assertEquals(activity.getString(R.string.status_next_shot, 2, 5), Play.text(activity, R.id.statusText));
        assertTrue(enabled(activity, R.id.leftButton) && shown(activity, R.id.strikeButton));
        // Back in aiming, Strike stays disabled until a direction is chosen, and Next is hidden.
        assertFalse(enabled(activity, R.id.strikeButton) || shown(activity, R.id.nextButton));
    }

    @Test
    public void aLostSeriesOffersRetryAgainstTheSameOpponent() {
        MainActivity activity = Play.launch();
        // Five timeouts give 0 goals, below the 3 the first opponent needs, so the series is lost.
        for (int kick = 0; kick < 5; kick++) {
            if (kick > 0) {
                Play.tap(activity, R.id.nextButton);
            }
            Play.timeOut(activity);
        }
        // endsWith lets the status carry other text before the series verdict; the verdict holds 0
        // of 5 and the 3 that were needed.
        assertTrue(Play.text(activity, R.id.statusText).endsWith(
                activity.getString(R.string.status_series_lost, 0, 5, 3)));
        assertEquals(activity.getString(R.string.retry), Play.text(activity, R.id.nextButton));
        assertTrue(Play.sounds(activity).wasResourcePlayed(R.raw.lose));
        // The kick total counts all five timed-out kicks, while the record stays at 0 best goals
        // and 0 series wins.
        GameStore store = new GameStore(activity);
        assertEquals(5, store.getTotalShots());
        assertEquals(activity.getString(R.string.record_format, 0, 0), Play.text(activity, R.id.recordText));

        // Retry keeps team 0 and resets the score to 0 of 5.
        Play.tap(activity, R.id.nextButton);
        String[] teams = activity.getResources().getStringArray(R.array.team_names);
        assertEquals(teams[0], Play.text(activity, R.id.teamName));
        assertEquals(activity.getString(R.string.score_format, 0, 5), Play.text(activity, R.id.scoreValue));
    }

    @Test
    public void aWonSeriesStoresAndOffersTheNextOpponent() {
        MainActivity activity = Play.launch();
        winSeries(activity);
        GameStore store = new GameStore(activity);
        String[] teams = activity.getResources().getStringArray(R.array.team_names);
        int goals = game(activity).goals();
        assertTrue(Play.text(activity, R.id.statusText).endsWith(
                activity.getString(R.string.status_series_won, goals, 5, teams[1])));
        // Winning moves the stored team index from 0 to 1 and counts one series win; the verdict
        // already names the next team, teams[1].
        assertEquals(1, store.getTeamIndex());
        assertEquals(1, store.getSeriesWins());
        assertEquals(activity.getString(R.string.record_format, store.getBestGoals(), 1),
                Play.text(activity, R.id.recordText));
        // Only a lower bound is checked for the stored best goals against this series' goals.
        assertTrue(store.getBestGoals() >= goals);
        assertTrue(Play.sounds(activity).wasResourcePlayed(R.raw.win));

        // Next after a win opens the series against the next opponent.
        Play.tap(activity, R.id.nextButton);
        assertEquals(teams[1], Play.text(activity, R.id.teamName));
    }

    @Test
    public void beatingTheFourthOpponentWinsTheCupAndStartsANewCampaign() {
        // Stored index 3 makes the first series the one against the fourth and last opponent.
        new GameStore(Play.app()).setTeamIndex(3);
        MainActivity activity = Play.launch();
        winSeries(activity);
        assertTrue(Play.text(activity, R.id.statusText).endsWith(
                activity.getString(R.string.status_cup, new GameStore(activity).getSeriesWins())));
        assertEquals(activity.getString(R.string.new_campaign), Play.text(activity, R.id.nextButton));
        assertEquals(0, new GameStore(activity).getTeamIndex());

        Play.tap(activity, R.id.nextButton);
        String[] teams = activity.getResources().getStringArray(R.array.team_names);
        assertEquals(teams[0], Play.text(activity, R.id.teamName));
    }

    @Test
    public void aNewActivityResumesAtTheStoredOpponentAndRecord() {
        // Values are stored before launch, so the activity reads them when it is set up.
        GameStore store = new GameStore(Play.app());
        store.setTeamIndex(2);
        // Team 2 needs 4 goals, so the need text shows 4 of 5; the record shows the 4 best goals
        // recorded here and the 1 win added next.
        store.recordSeries(4, 5);
        store.addSeriesWin();
        MainActivity activity = Play.launch();
        String[] teams = activity.getResources().getStringArray(R.array.team_names);
        assertEquals(teams[2], Play.text(activity, R.id.teamName));
        assertEquals(activity.getString(R.string.need_format, 4, 5), Play.text(activity, R.id.needText));
        assertEquals(activity.getString(R.string.record_format, 4, 1), Play.text(activity, R.id.recordText));

        // Out-of-range stored indices are clamped: 9 opens the last team, teams[3], and -1 opens
        // the first, teams[0].
        store.setTeamIndex(9);
        assertEquals(teams[3], Play.text(Play.launch(), R.id.teamName));
        store.setTeamIndex(-1);
        assertEquals(teams[0], Play.text(Play.launch(), R.id.teamName));
    }

    @Test
    public void pausingDuringTheRunUpReturnsToAiming() {
        // Keeps the controller so the test can call pause(); Play.launch discards it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Play.tap(activity, R.id.centerButton);
        // 500 ms is still inside the run-up, before the whistle.
        Play.idle(500);
        controller.pause();
        // Pausing cancels the run-up: aiming is re-enabled, Strike is disabled and the timing bar
        // is hidden.
        assertTrue(enabled(activity, R.id.leftButton) && !enabled(activity, R.id.strikeButton));
        assertFalse(shown(activity, R.id.timingBar));
        // Five more seconds of clock bring neither a shot nor a whistle, so nothing left over from
        // the cancelled run-up fires later.
        Play.idle(5000);
        assertTrue(game(activity).shots().isEmpty());
        assertFalse(Play.sounds(activity).wasResourcePlayed(R.raw.whistle));
    }

    @Test
    public void tapsOutsideTheirTurnAreIgnored() {
        MainActivity activity = Play.launch();
        String intro = Play.text(activity, R.id.statusText);
        // Strike before any aim changes nothing, even after five seconds.
        Play.tap(activity, R.id.strikeButton);
        Play.idle(5000);
        assertEquals(intro, Play.text(activity, R.id.statusText));
        assertTrue(game(activity).shots().isEmpty());

        Play.tap(activity, R.id.leftButton);
        String aim = Play.text(activity, R.id.statusText);
        // A second direction during the run-up leaves the status unchanged.
        Play.tap(activity, R.id.rightButton);
        assertEquals(aim, Play.text(activity, R.id.statusText));
        Play.idle(5000);
        // After five seconds the un-struck kick is recorded with LEFT, the first direction chosen,
        // not the later RIGHT.
        assertEquals(Direction.LEFT, game(activity).shots().get(0).direction());
    }
}
