/*
 * Tests the mode dialog and the two-player duel through MainActivity. launchDuel stores the
 * two-player flag before launch so the activity starts in duel mode. duel reads the activity's
 * private duel field, so expected scores and the finish come from the model rather than from fixed
 * random outcomes. Player 1 shoots with Play.AIMS or RIGHT, while player 2 only times out and
 * never scores, which makes player 1's goals decide every result.
 */
package cloud.tellevel.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cloud.tellevel.football.game.DuelGame;
import cloud.tellevel.football.util.GameStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mode choice and the two-player duel, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DuelTest {
    /**
     * Reflection on the private field named duel; renaming that field breaks these tests.
     */
    private static DuelGame duel(MainActivity activity) {
        return (DuelGame) Play.field(activity, "duel");
    }

    private static MainActivity launchDuel() {
        new GameStore(Play.app()).setTwoPlayer(true);
        return Play.launch();
    }

    @Test
    public void theModeDialogSwitchesModesAndKeepsTheGameInProgress() {
        MainActivity activity = Play.launch();
        // The dialog lists two modes, and item 0, single player, is checked on a fresh launch.
        AlertDialog dialog = Play.dialog(activity, R.id.modeButton);
        assertEquals(2, dialog.getListView().getCount());
        assertTrue(dialog.getListView().isItemChecked(0));
        // Picking an item closes the dialog, stores two-player mode and shows player 1 as the
        // kicker.
        Play.pick(dialog, 1);
        assertFalse(dialog.isShowing());
        assertTrue(new GameStore(activity).isTwoPlayer());
        assertEquals(activity.getString(R.string.player_1), Play.text(activity, R.id.teamName));

        // After player 1's timed-out kick and Next, picking duel again keeps the duel going: the
        // turn stays with player 2 rather than restarting at player 1.
        Play.timeOut(activity);
        Play.tap(activity, R.id.nextButton);
        dialog = Play.dialog(activity, R.id.modeButton);
        assertTrue(dialog.getListView().isItemChecked(1));
        Play.pick(dialog, 1);
        assertEquals(activity.getString(R.string.player_2), Play.text(activity, R.id.teamName));

        dialog = Play.dialog(activity, R.id.modeButton);
        // The negative button closes the dialog; idle(0) runs the dismissal posted to the main
        // looper.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Play.idle(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theStoredModeIsKeptByANewActivity() {
        MainActivity activity = Play.launch();
        // The picked mode is stored, so the next launch shows the duel turn label and the duel
        // intro.
        Play.pick(Play.dialog(activity, R.id.modeButton), 1);
        activity = Play.launch();
        assertEquals(activity.getString(R.string.duel_turn_label), Play.text(activity, R.id.statLabel));
        assertEquals(activity.getString(R.string.status_duel_intro), Play.text(activity, R.id.statusText));
    }

    @Test
    public void playersTakeTurnsAndTheHigherScoreWinsAfterFiveKicksEach() {
        MainActivity activity = launchDuel();
        // Each round player 1 shoots and player 2 times out, so after five rounds the score is
        // player 1's goals to 0.
        for (int round = 0; round < 5; round++) {
            assertEquals(activity.getString(R.string.player_1), Play.text(activity, R.id.teamName));
            assertEquals(activity.getString(R.string.duel_shot_format, round + 1, 5), Play.text(activity, R.id.needText));
            Play.shoot(activity, Play.AIMS[round]);
            int goals = duel(activity).goals(0);
            // The duel score lists player 1's goals first, then player 2's.
            assertEquals(activity.getString(R.string.duel_score_format, goals, 0), Play.text(activity, R.id.scoreValue));
            Play.tap(activity, R.id.nextButton);
            // After Next the status announces player 2's turn in the same round of 5.
            assertEquals(activity.getString(R.string.status_duel_turn, activity.getString(R.string.player_2), round + 1, 5),
                    Play.text(activity, R.id.statusText));
            Play.timeOut(activity);
            // No Next after the last round, so the duel result stays on screen.
            if (round < 4) {
                Play.tap(activity, R.id.nextButton);
            }
        }
        int goals = duel(activity).goals(0);
        assertTrue(Play.text(activity, R.id.statusText).endsWith(activity.getString(
                R.string.status_duel_won, activity.getString(R.string.player_1), goals, 0)));
        assertEquals(activity.getString(R.string.retry), Play.text(activity, R.id.nextButton));
        assertTrue(Play.sounds(activity).wasResourcePlayed(R.raw.win));

        // Retry resets both scores to 0, gives the turn back to player 1 and restarts the count at
        // kick 1 of 5.
        Play.tap(activity, R.id.nextButton);
        assertEquals(activity.getString(R.string.duel_score_format, 0, 0), Play.text(activity, R.id.scoreValue));
        assertEquals(activity.getString(R.string.player_1), Play.text(activity, R.id.teamName));
        assertEquals(activity.getString(R.string.duel_shot_format, 1, 5), Play.text(activity, R.id.needText));
    }

    @Test
    public void aDrawGoesToSuddenDeathRoundsUntilOneRoundsGoalsDiffer() {
        MainActivity activity = launchDuel();
        // Ten timeouts, five for each player, end 0 to 0; the sudden-death notice appears only
        // after the tenth kick.
        for (int kick = 0; kick < 10; kick++) {
            Play.timeOut(activity);
            if (kick < 9) {
                assertFalse(Play.text(activity, R.id.statusText).contains(activity.getString(R.string.duel_draw_sudden)));
                Play.tap(activity, R.id.nextButton);
            }
        }
        assertTrue(Play.text(activity, R.id.statusText).endsWith(activity.getString(R.string.duel_draw_sudden)));
        String player1 = activity.getString(R.string.player_1);
        // In each sudden round player 1 shoots RIGHT and player 2 times out; rounds repeat while
        // player 1 is saved or misses, and the round counter starts at 1.
        for (int round = 1; !duel(activity).finished(); round++) {
            Play.tap(activity, R.id.nextButton);
            assertEquals(activity.getString(R.string.duel_sudden_format, round), Play.text(activity, R.id.needText));
            assertEquals(activity.getString(R.string.status_duel_sudden_turn, player1, round),
                    Play.text(activity, R.id.statusText));
            Play.shoot(activity, R.id.rightButton);
            Play.tap(activity, R.id.nextButton);
            Play.timeOut(activity);
        }
        // Only a round in which player 1 scores ends the duel, so the final score is 1 to 0.
        assertTrue(Play.text(activity, R.id.statusText).endsWith(
                activity.getString(R.string.status_duel_won, player1, 1, 0)));
    }
}
