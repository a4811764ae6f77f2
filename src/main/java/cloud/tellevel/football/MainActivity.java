/*
 * Runs a penalty shootout game on one screen, in one of two modes: a single-player campaign of
 * series against a fixed list of opponents, or a two-player duel. Each turn follows the same path:
 * a direction button moves the turn from aiming to a timed run-up, with ticks, a whistle and a
 * timing bar. A strike, or an automatic miss after the whistle, then resolves the shot through the
 * PenaltyGame or DuelGame model. The pitch animation, sound, haptics and a spoken status line
 * follow, and the Next button leads to the next shot or the end of the series. The State field
 * gates every input, one main-thread Handler carries all delayed work, and GameStore keeps
 * settings and campaign progress between launches.
 */
package cloud.tellevel.football;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cloud.tellevel.football.audio.SoundEngine;
import cloud.tellevel.football.game.Direction;
import cloud.tellevel.football.game.DuelGame;
import cloud.tellevel.football.game.PenaltyGame;
import cloud.tellevel.football.game.Shot;
import cloud.tellevel.football.game.ShotResult;
import cloud.tellevel.football.ui.PitchView;
import cloud.tellevel.football.ui.TimingBarView;
import cloud.tellevel.football.util.GameStore;
import cloud.tellevel.football.util.Haptics;
import cloud.tellevel.football.util.TtsSpeaker;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Turn phases: AIM accepts a direction, RUN_UP accepts a strike, RESULT waits for Next before
     * the following shot, and SERIES_END and CUP wait for Next to start a new series or duel.
     */
    private enum State { AIM, RUN_UP, RESULT, SERIES_END, CUP }

    /**
     * Run-up timeline, measured from the direction tap: ticks start after this delay and the
     * timing bar's sweep begins at the same moment.
     */
    private static final long RUN_UP_DELAY_MS = 1200L;
    private static final long WHISTLE_JITTER_MS = 500L;
    private static final long TICK_STEP_MS = 300L;
    /**
     * A strike this many milliseconds or more away from the whistle, early or late, scores
     * accuracy 0.
     */
    private static final long ACCURACY_WINDOW_MS = 700L;
    private static final long AUTO_MISS_DELAY_MS = 1100L;

    private PenaltyGame game;
    private GameStore store;
    private TtsSpeaker tts;
    private SoundEngine sounds;
    private Haptics haptics;

    private PitchView pitch;
    private TimingBarView timingBar;
    private TextView statLabel;
    private TextView teamName;
    private TextView needText;
    private TextView scoreValue;
    private TextView recordText;
    private TextView statusText;
    private LinearLayout resultsRow;
    private View[] dots;

    private MaterialButton leftButton;
    private MaterialButton centerButton;
    private MaterialButton rightButton;
    private MaterialButton strikeButton;
    private MaterialButton nextButton;

    /**
     * Bound to the main looper, so every delayed tick, whistle, sound and auto-miss runs on the UI
     * thread, in sequence with the click handlers that read and change state.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private String[] teams;

    /**
     * Every button handler checks this before acting, so repeated or late taps in the wrong phase
     * are ignored.
     */
    private State state = State.AIM;
    private Direction chosen;
    /**
     * In the SystemClock.uptimeMillis time base, the same clock Handler.postDelayed uses, so the
     * posted whistle and the strike timing line up.
     */
    private long whistleAt;
    /**
     * Makes sure a finished series is written to the store's record only once; startSeries clears
     * it.
     */
    private boolean seriesRecorded;

    /** Two-player duel mode. */
    private boolean twoPlayer;
    private DuelGame duel;

    /**
     * Ends a run-up with no strike by scoring accuracy 0 as a timeout; the state check makes a run
     * after the shot was already resolved do nothing.
     */
    private final Runnable autoMiss = () -> {
        if (state == State.RUN_UP) {
            resolveShot(0f, true);
        }
    };

    /**
     * Chosen by finishSeries and read by advance once a single-player series has ended; the duel
     * flow does not use it.
     */
    private enum NextAction { NEXT_TEAM, RETRY, NEW_CAMPAIGN }

    private NextAction nextAction = NextAction.NEXT_TEAM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Indexed by team index; the campaign code uses indices 0 to 3, and index 3 is treated as
        // the last opponent.
        teams = getResources().getStringArray(R.array.team_names);
        store = new GameStore(this);

        tts = new TtsSpeaker(this);
        tts.setEnabled(store.isVoiceEnabled());
        haptics = new Haptics(this);
        haptics.setEnabled(store.isHapticsEnabled());
        sounds = new SoundEngine(this);
        sounds.setEnabled(store.isSoundEnabled());
        game = new PenaltyGame(random);

        pitch = findViewById(R.id.pitch);
        timingBar = findViewById(R.id.timingBar);
        statLabel = findViewById(R.id.statLabel);
        teamName = findViewById(R.id.teamName);
        needText = findViewById(R.id.needText);
        scoreValue = findViewById(R.id.scoreValue);
        recordText = findViewById(R.id.recordText);
        statusText = findViewById(R.id.statusText);
        resultsRow = findViewById(R.id.resultsRow);

        leftButton = findViewById(R.id.leftButton);
        centerButton = findViewById(R.id.centerButton);
        rightButton = findViewById(R.id.rightButton);
        strikeButton = findViewById(R.id.strikeButton);
        nextButton = findViewById(R.id.nextButton);
        dots = new View[]{
                findViewById(R.id.dot1), findViewById(R.id.dot2),
                findViewById(R.id.dot3), findViewById(R.id.dot4),
                findViewById(R.id.dot5)
        };

        leftButton.setOnClickListener(v -> chooseDirection(Direction.LEFT));
        centerButton.setOnClickListener(v -> chooseDirection(Direction.CENTER));
        rightButton.setOnClickListener(v -> chooseDirection(Direction.RIGHT));
        strikeButton.setOnClickListener(v -> strike());
        nextButton.setOnClickListener(v -> advance());
        findViewById(R.id.settingsButton).setOnClickListener(v -> showSettings());
        findViewById(R.id.rulesButton).setOnClickListener(v -> showRules());
        findViewById(R.id.modeButton).setOnClickListener(v -> showModeDialog());

        // While voice is on, announcements are spoken through TTS and the
        // status line is kept out of the live region.
        statusText.setAccessibilityLiveRegion(
                tts.isEnabled() ? View.ACCESSIBILITY_LIVE_REGION_NONE
                        : View.ACCESSIBILITY_LIVE_REGION_POLITE);

        // The saved mode decides which session opens at launch; store has to exist before this
        // point and before the voice, sound and haptics flags are read above.
        twoPlayer = store.isTwoPlayer();
        if (twoPlayer) {
            startDuel();
        } else {
            // The stored campaign position is clamped into 0..3, so a stored 7 starts at index 3
            // and a stored -1 at index 0.
            startSeries(Math.max(0, Math.min(3, store.getTeamIndex())));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops every pending tick, whistle, result sound and the auto-miss, so nothing plays
        // while the screen is in the background.
        handler.removeCallbacksAndMessages(null);
        // Because the auto-miss was cancelled just above, a run-up left in RUN_UP could never
        // resolve, and chooseDirection would refuse new taps, so the turn is rolled back to aiming
        // instead.
        if (state == State.RUN_UP) {
            // Cancel a run-up that is in progress and return to aiming.
            state = State.AIM;
            timingBar.reset();
            timingBar.setVisibility(View.GONE);
            setStrikeEnabled(false);
            setDirectionEnabled(true);
            pitch.reset();
        }
        tts.stop();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (tts != null) {
            tts.shutdown();
        }
        if (sounds != null) {
            sounds.release();
        }
        super.onDestroy();
    }

    // --- Series ----------------------------------------------------------

    private void startSeries(int teamIndex) {
        // The model is reset first because requiredGoals, shots and the score below all read the
        // new series from it.
        game.startSeries(teamIndex);
        state = State.AIM;
        seriesRecorded = false;
        chosen = null;

        pitch.reset();
        timingBar.reset();
        timingBar.setVisibility(View.GONE);
        strikeButton.setVisibility(View.VISIBLE);
        setStrikeEnabled(false);
        nextButton.setVisibility(View.GONE);
        setDirectionEnabled(true);

        statLabel.setText(R.string.opponent_label);
        teamName.setText(teams[teamIndex]);
        // A series is always PenaltyGame.SHOTS shots, the count each string is given.
        needText.setText(getString(R.string.need_format,
                game.requiredGoals(), PenaltyGame.SHOTS));
        updateScore();
        updateDots(game.shots());
        updateRecord();

        announce(getString(R.string.status_intro, teams[teamIndex],
                game.requiredGoals(), PenaltyGame.SHOTS));
    }

    // --- Turn flow -------------------------------------------------------

    private void chooseDirection(Direction direction) {
        // Only one direction per turn; the switch to RUN_UP immediately blocks further taps until
        // the shot is resolved.
        if (state != State.AIM) {
            return;
        }
        chosen = direction;
        state = State.RUN_UP;
        haptics.tick();
        setDirectionEnabled(false);
        pitch.showAim(direction);
        setStrikeEnabled(true);
        timingBar.setVisibility(View.VISIBLE);

        if (twoPlayer) {
            announce(getString(R.string.status_duel_aim_short,
                    playerName(duel.currentPlayer()), directionLabel(direction)));
        } else {
            announce(getString(R.string.status_aim_short, directionLabel(direction)));
        }

        scheduleRunUp();
    }

    private void scheduleRunUp() {
        long now = SystemClock.uptimeMillis();
        // Worked example: the whistle falls 1020 + 1200 + 0..499 ms after the tap, that is between
        // 2220 and 2719 ms, so its exact moment varies from turn to turn.
        whistleAt = now + 1020 + RUN_UP_DELAY_MS + random.nextInt((int) WHISTLE_JITTER_MS);

        // The bar sweeps from the end of the run-up delay to the whistle, so the player can see
        // the whistle coming.
        timingBar.start(now + RUN_UP_DELAY_MS, whistleAt);

        // A short countdown of ticks before the whistle.
        for (int i = 0; i < 4; i++) {
            // Ticks sound at 1200, 1500, 1800 and 2100 ms, each before the earliest possible
            // whistle at 2220 ms; each one checks the state, so a shot already resolved silences
            // the rest.
            long t = i * TICK_STEP_MS;
            handler.postDelayed(() -> {
                if (state == State.RUN_UP) {
                    sounds.play(R.raw.tick);
                }
            }, RUN_UP_DELAY_MS + t);
        }
        handler.postDelayed(() -> {
            if (state == State.RUN_UP) {
                sounds.play(R.raw.whistle);
            }
        }, whistleAt - now);

        // Fires 1100 ms after the whistle, so between 3320 and 3819 ms after the tap, unless a
        // strike removes it first.
        handler.postDelayed(autoMiss, (whistleAt - now) + AUTO_MISS_DELAY_MS);
    }

    private void strike() {
        if (state != State.RUN_UP) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Accuracy falls linearly with the distance from the whistle: striking 210 ms early or
        // late gives 1 - 210/700 = 0.7, and hitting the whistle exactly gives 1.
        long delta = Math.abs(now - whistleAt);
        resolveShot(Math.max(0f, Math.min(1f, 1f - (float) delta / ACCURACY_WINDOW_MS)), false);
    }

    private void resolveShot(float accuracy, boolean timedOut) {
        if (state != State.RUN_UP) {
            return;
        }
        // The duel path does its own cleanup and scoring, so none of the single-player steps below
        // run in that mode.
        if (twoPlayer) {
            resolveDuelShot(accuracy, timedOut);
            return;
        }
        // The auto-miss is removed before the state changes, so a strike cannot be followed by a
        // second, timed-out resolution.
        handler.removeCallbacks(autoMiss);
        state = State.RESULT;
        timingBar.stop();
        timingBar.setVisibility(View.GONE);
        setStrikeEnabled(false);
        strikeButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);

        Shot shot = game.shoot(chosen, accuracy);

        pitch.animateShot(shot);
        sounds.play(R.raw.kick);
        haptics.kick();
        // Let the kick land before the verdict sounds.
        handler.postDelayed(() -> playResultSound(shot.result()), 170);

        updateScore();
        updateDots(game.shots());

        // A timeout gets its own line whatever the model recorded, while a normal strike is
        // described by its result.
        String line = timedOut
                ? getString(R.string.status_timeout, game.goals(), PenaltyGame.SHOTS)
                : describe(shot);

        // On the last shot the shot line is handed to finishSeries, which speaks it together with
        // the outcome as one announcement instead of two.
        if (game.finished()) {
            finishSeries(line);
        } else {
            announce(line);
            nextButton.setText(R.string.next);
            nextButton.setContentDescription(getString(R.string.cd_next));
        }
    }

    private void finishSeries(String shotLine) {
        // The record is written at most once per series, even if finishSeries were reached again
        // before startSeries runs.
        if (!seriesRecorded) {
            store.recordSeries(game.goals(), game.shotsTaken());
            seriesRecorded = true;
        }

        String outcome;
        boolean won = game.won();
        if (won) {
            store.addSeriesWin();
        }
        updateRecord();

        // A win below index 3 moves the stored campaign to the next opponent, a win at index 3
        // resets it to 0 and shows the cup, and a loss leaves the stored position as it was.
        if (won && game.teamIndex() < 3) {
            int next = game.teamIndex() + 1;
            store.setTeamIndex(next);
            state = State.SERIES_END;
            nextAction = NextAction.NEXT_TEAM;
            outcome = getString(R.string.status_series_won,
                    game.goals(), PenaltyGame.SHOTS, teams[next]);
            nextButton.setText(R.string.next);
            nextButton.setContentDescription(getString(R.string.cd_next));
            // Delayed past the 170 ms result sound, so the win fanfare does not overlap the kick
            // verdict.
            handler.postDelayed(() -> sounds.play(R.raw.win), 650);
        } else if (won) {
            // The final opponent is beaten; offer a new campaign.
            store.setTeamIndex(0);
            state = State.CUP;
            nextAction = NextAction.NEW_CAMPAIGN;
            outcome = getString(R.string.status_cup, store.getSeriesWins());
            nextButton.setText(R.string.new_campaign);
            nextButton.setContentDescription(getString(R.string.cd_new_campaign));
            handler.postDelayed(() -> sounds.play(R.raw.win), 650);
        } else {
            state = State.SERIES_END;
            nextAction = NextAction.RETRY;
            outcome = getString(R.string.status_series_lost, game.goals(),
                    PenaltyGame.SHOTS, game.requiredGoals());
            nextButton.setText(R.string.retry);
            nextButton.setContentDescription(getString(R.string.cd_retry));
            handler.postDelayed(() -> sounds.play(R.raw.lose), 650);
        }
        // One combined announcement, for example the goal line followed by the series-won line
        // naming the next opponent.
        announce(shotLine + " " + outcome);
    }

    private void advance() {
        if (twoPlayer) {
            advanceDuel();
            return;
        }
        // RESULT means shots remain in the series; any other state reached here is a finished
        // series, handled according to nextAction.
        if (state == State.RESULT) {
            prepareNextShot();
        } else {
            switch (nextAction) {
                case RETRY:
                    startSeries(game.teamIndex());
                    break;
                case NEW_CAMPAIGN:
                    startSeries(0);
                    break;
                case NEXT_TEAM:
                default:
                    // Reads the index finishSeries just stored, so Next opens the following
                    // opponent.
                    startSeries(store.getTeamIndex());
                    break;
            }
        }
    }

    private void prepareNextShot() {
        state = State.AIM;
        chosen = null;
        pitch.reset();
        timingBar.reset();
        timingBar.setVisibility(View.GONE);
        strikeButton.setVisibility(View.VISIBLE);
        setStrikeEnabled(false);
        nextButton.setVisibility(View.GONE);
        setDirectionEnabled(true);
        // shotsTaken counts completed shots, so after the second kick the line announces shot 3 of
        // the series.
        announce(getString(R.string.status_next_shot,
                game.shotsTaken() + 1, PenaltyGame.SHOTS));
    }

    // --- Two-player duel ------------------------------------------------

    private void startDuel() {
        // Every duel starts from a fresh model, so Next after a finished duel discards all earlier
        // scores.
        duel = new DuelGame(random);
        state = State.AIM;
        chosen = null;
        pitch.reset();
        timingBar.reset();
        timingBar.setVisibility(View.GONE);
        strikeButton.setVisibility(View.VISIBLE);
        setStrikeEnabled(false);
        nextButton.setVisibility(View.GONE);
        setDirectionEnabled(true);

        // The single-player record line is replaced with a mode note, since duels are not recorded
        // in the store.
        recordText.setText(R.string.duel_mode_note);
        updateDuelHeader();
        updateDuelScore();
        updateDots(duel.shotsOf(duel.currentPlayer()));
        announce(getString(R.string.status_duel_intro));
    }

    private void prepareDuelShot() {
        state = State.AIM;
        chosen = null;
        pitch.reset();
        timingBar.reset();
        timingBar.setVisibility(View.GONE);
        strikeButton.setVisibility(View.VISIBLE);
        setStrikeEnabled(false);
        nextButton.setVisibility(View.GONE);
        setDirectionEnabled(true);

        int player = duel.currentPlayer();
        updateDuelHeader();
        updateDots(duel.shotsOf(player));
        if (duel.isSuddenDeath()) {
            announce(getString(R.string.status_duel_sudden_turn,
                    playerName(player), duel.suddenRound()));
        } else {
            announce(getString(R.string.status_duel_turn, playerName(player),
                    duel.shotsTaken(player) + 1, DuelGame.SHOTS));
        }
    }

    private void resolveDuelShot(float accuracy, boolean timedOut) {
        handler.removeCallbacks(autoMiss);
        state = State.RESULT;
        timingBar.stop();
        timingBar.setVisibility(View.GONE);
        setStrikeEnabled(false);
        strikeButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);

        int shooter = duel.currentPlayer();
        // Both values are read before shoot, so the line names the player who actually kicked and
        // the sudden-death check compares the state before and after this shot.
        boolean wasSudden = duel.isSuddenDeath();
        Shot shot = duel.shoot(chosen, accuracy);

        pitch.animateShot(shot);
        sounds.play(R.raw.kick);
        haptics.kick();
        handler.postDelayed(() -> playResultSound(shot.result()), 170);

        updateDuelScore();
        // The dots show the result list the duel model returns for the kick just taken, rather
        // than the next shooter's list.
        updateDots(duel.lastShots());

        String line = describeDuel(shot, shooter, timedOut);

        if (duel.finished()) {
            finishDuel(line);
        } else {
            // This can be true only on the shot that starts sudden death, because wasSudden is
            // true on every later shot, so the draw notice is added just once.
            if (duel.isSuddenDeath() && !wasSudden) {
                // The regulation rounds drew, so the duel went to sudden death.
                line = line + " " + getString(R.string.duel_draw_sudden);
            }
            announce(line);
            nextButton.setText(R.string.next);
            nextButton.setContentDescription(getString(R.string.cd_next));
        }
    }

    private void finishDuel(String shotLine) {
        // No nextAction is set here; advanceDuel sees a state other than RESULT and starts a new
        // duel.
        state = State.SERIES_END;
        String outcome = getString(R.string.status_duel_won,
                playerName(duel.winner()), duel.goals(0), duel.goals(1));
        nextButton.setText(R.string.retry);
        nextButton.setContentDescription(getString(R.string.cd_retry));
        handler.postDelayed(() -> sounds.play(R.raw.win), 650);
        announce(shotLine + " " + outcome);
    }

    private void advanceDuel() {
        // RESULT means the duel goes on with the next kicker; any other state means a finished
        // duel, so a new one starts.
        if (state == State.RESULT) {
            prepareDuelShot();
        } else {
            startDuel();
        }
    }

    private void updateDuelHeader() {
        int player = duel.currentPlayer();
        statLabel.setText(R.string.duel_turn_label);
        teamName.setText(playerName(player));
        // In sudden death the header shows the round number, otherwise the kicker's next shot out
        // of DuelGame.SHOTS.
        if (duel.isSuddenDeath()) {
            needText.setText(getString(R.string.duel_sudden_format, duel.suddenRound()));
        } else {
            needText.setText(getString(R.string.duel_shot_format,
                    duel.shotsTaken(player) + 1, DuelGame.SHOTS));
        }
    }

    private void updateDuelScore() {
        int player1 = duel.goals(0);
        int player2 = duel.goals(1);
        scoreValue.setText(getString(R.string.duel_score_format, player1, player2));
        scoreValue.setContentDescription(getString(R.string.cd_duel_score, player1, player2));
    }

    /**
     * Every line carries both players' goals, read after the shot, so the spoken score already
     * includes this kick.
     */
    private String describeDuel(Shot shot, int shooter, boolean timedOut) {
        String name = playerName(shooter);
        int p1 = duel.goals(0);
        int p2 = duel.goals(1);
        if (timedOut) {
            return getString(R.string.duel_timeout, name, p1, p2);
        }
        switch (shot.result()) {
            case GOAL:
                return getString(R.string.duel_goal, name, p1, p2);
            case SAVED:
                return getString(R.string.duel_saved, name, p1, p2);
            case POST:
                return getString(R.string.duel_post, name, p1, p2);
            default:
                return getString(R.string.duel_miss, name, p1, p2);
        }
    }

    private String playerName(int player) {
        // Any index other than 0 is named as player two.
        return getString(player == 0 ? R.string.player_1 : R.string.player_2);
    }

    /** 0 for one player, 1 for two players, matching the dialog choice index. */
    private void showModeDialog() {
        // The checked item reflects the current mode, and choosing an item closes the dialog and
        // switches at once.
        String[] modes = {getString(R.string.mode_single), getString(R.string.mode_duel)};
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.mode_title)
                .setSingleChoiceItems(modes, twoPlayer ? 1 : 0, (dialog, which) -> {
                    dialog.dismiss();
                    setTwoPlayer(which == 1);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Switches between single and two player, starting the chosen session. */
    private void setTwoPlayer(boolean enabled) {
        // Choosing the mode already in use does nothing, so the session in progress is kept.
        if (twoPlayer == enabled) {
            return;
        }
        twoPlayer = enabled;
        store.setTwoPlayer(enabled);
        // Pending callbacks and speech from the old session are cleared first, so its ticks,
        // result sounds or auto-miss cannot land in the new one.
        handler.removeCallbacksAndMessages(null);
        tts.stop();
        if (enabled) {
            startDuel();
        } else {
            startSeries(Math.max(0, Math.min(3, store.getTeamIndex())));
        }
    }

    // --- Feedback --------------------------------------------------------

    private void playResultSound(ShotResult result) {
        // Each result gets its own sound; post hits and misses share the miss haptic pattern.
        switch (result) {
            case GOAL:
                sounds.play(R.raw.goal);
                haptics.goal();
                break;
            case SAVED:
                sounds.play(R.raw.save);
                haptics.save();
                break;
            case POST:
                sounds.play(R.raw.post);
                haptics.miss();
                break;
            default:
                sounds.play(R.raw.miss);
                haptics.miss();
                break;
        }
    }

    /**
     * The same shape as the duel lines, but with the single-player tally of goals out of
     * PenaltyGame.SHOTS.
     */
    private String describe(Shot shot) {
        switch (shot.result()) {
            case GOAL:
                return getString(R.string.status_goal, game.goals(), PenaltyGame.SHOTS);
            case SAVED:
                return getString(R.string.status_saved, game.goals(), PenaltyGame.SHOTS);
            case POST:
                return getString(R.string.status_post, game.goals(), PenaltyGame.SHOTS);
            default:
                return getString(R.string.status_miss, game.goals(), PenaltyGame.SHOTS);
        }
    }

    // --- Display ---------------------------------------------------------

    private void updateScore() {
        // The visible score and the spoken content description are set together, so screen readers
        // hear a full sentence instead of the compact score text.
        String score = getString(R.string.score_format, game.goals(), PenaltyGame.SHOTS);
        scoreValue.setText(score);
        scoreValue.setContentDescription(
                getString(R.string.cd_score, game.goals(), PenaltyGame.SHOTS));
    }

    /**
     * Each of the five dots takes the colour of the shot at the same index, and dots beyond the
     * list are shown in the miss colour with the empty label. With two shots taken, the row's
     * description reads the two result labels followed by three empty labels, joined by commas.
     */
    private void updateDots(List<Shot> shots) {
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < dots.length; i++) {
            String label;
            int colour;
            if (i < shots.size()) {
                ShotResult result = shots.get(i).result();
                switch (result) {
                    case GOAL:
                        colour = R.color.accent;
                        label = getString(R.string.dot_goal);
                        break;
                    case SAVED:
                        colour = R.color.red;
                        label = getString(R.string.dot_save);
                        break;
                    case POST:
                        colour = R.color.amber;
                        label = getString(R.string.dot_post);
                        break;
                    default:
                        colour = R.color.dot_miss;
                        label = getString(R.string.dot_miss);
                        break;
                }
            } else {
                colour = R.color.dot_miss;
                label = getString(R.string.dot_empty);
            }
            dots[i].setBackgroundTintList(
                    ColorStateList.valueOf(ContextCompat.getColor(this, colour)));
            // The separator goes before every label except the first, so the summary has no
            // leading or trailing comma.
            if (i > 0) {
                summary.append(", ");
            }
            summary.append(label);
        }
        resultsRow.setContentDescription(getString(R.string.cd_results, summary.toString()));
    }

    private void updateRecord() {
        recordText.setText(getString(R.string.record_format,
                store.getBestGoals(), store.getSeriesWins()));
    }

    private void setStrikeEnabled(boolean enabled) {
        strikeButton.setEnabled(enabled);
        // A disabled strike button is dimmed to 40% opacity on top of being disabled.
        strikeButton.setAlpha(enabled ? 1.0f : 0.4f);
    }

    private void setDirectionEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
        centerButton.setEnabled(enabled);
        rightButton.setEnabled(enabled);
    }

    private String directionLabel(Direction direction) {
        switch (direction) {
            case LEFT:
                // Lower-cased with Locale.ROOT so the case change does not depend on the device's
                // locale rules.
                return getString(R.string.dir_left).toLowerCase(Locale.ROOT);
            case RIGHT:
                return getString(R.string.dir_right).toLowerCase(Locale.ROOT);
            case CENTER:
            default:
                return getString(R.string.dir_center).toLowerCase(Locale.ROOT);
        }
    }

    /** Shows the line on screen and speaks it when voice assist is on. */
    private void announce(String text) {
        // Every status change goes through here, so the text on screen and the speech stay the
        // same.
        statusText.setText(text);
        tts.speak(text);
    }

    // --- Settings & rules ------------------------------------------------

    private void showSettings() {
        // The order of these flags must match the labels and the which indices handled below: 0
        // voice, 1 sound, 2 haptics.
        boolean[] states = {store.isVoiceEnabled(), store.isSoundEnabled(), store.isHapticsEnabled()};
        String[] labels = {
                getString(R.string.settings_voice),
                getString(R.string.settings_sound),
                getString(R.string.settings_haptics)
        };
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.settings_title)
                .setMultiChoiceItems(labels, states, (dialog, which, checked) -> {
                    // Each toggle is saved and applied right away, so there is nothing to confirm
                    // when the dialog closes.
                    if (which == 0) {
                        store.setVoiceEnabled(checked);
                        tts.setEnabled(checked);
                        // The same rule as at startup: with voice on, the status line leaves the
                        // live region, so screen readers do not read it a second time.
                        statusText.setAccessibilityLiveRegion(checked
                                ? View.ACCESSIBILITY_LIVE_REGION_NONE
                                : View.ACCESSIBILITY_LIVE_REGION_POLITE);
                    } else if (which == 1) {
                        store.setSoundEnabled(checked);
                        sounds.setEnabled(checked);
                    } else {
                        store.setHapticsEnabled(checked);
                        haptics.setEnabled(checked);
                    }
                })
                .setPositiveButton(R.string.settings_done, null)
                .show();
    }

    private void showRules() {
        // A plain message dialog whose button only closes it.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.rules_title)
                .setMessage(R.string.rules_text)
                .setPositiveButton(R.string.rules_close, null)
                .show();
    }
}
