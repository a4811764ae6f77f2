/*
 * Stores the chosen team, series statistics and four feature toggles in one private
 * SharedPreferences file, and returns a fixed default for any key not yet written. Each write goes
 * through apply(), which queues the disk write in the background while later reads in the same
 * process already see the new value. recordSeries and addSeriesWin read the current numbers
 * through the getters and then write the updated results in a single edit.
 */
package cloud.tellevel.football.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class GameStore {
    /**
     * Name of the preferences file; changing it, or any key below, makes the stored values
     * unreachable and resets them to their defaults.
     */
    private static final String PREFS = "football_v1";
    private static final String KEY_TEAM = "team_index";
    private static final String KEY_WINS = "series_wins";
    private static final String KEY_BEST = "best_goals";
    private static final String KEY_TOTAL_GOALS = "total_goals";
    private static final String KEY_TOTAL_SHOTS = "total_shots";
    private static final String KEY_VOICE = "voice";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_TWO_PLAYER = "two_player";
    private static final String KEY_HAPTICS = "haptics";

    private final SharedPreferences prefs;

    public GameStore(Context context) {
        // Using the application context keeps this store from holding on to a shorter-lived
        // context such as an Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getTeamIndex() {
        return prefs.getInt(KEY_TEAM, 0);
    }

    public void setTeamIndex(int index) {
        prefs.edit().putInt(KEY_TEAM, index).apply();
    }

    public int getSeriesWins() {
        return prefs.getInt(KEY_WINS, 0);
    }

    public int getBestGoals() {
        return prefs.getInt(KEY_BEST, 0);
    }

    public int getTotalGoals() {
        return prefs.getInt(KEY_TOTAL_GOALS, 0);
    }

    public int getTotalShots() {
        return prefs.getInt(KEY_TOTAL_SHOTS, 0);
    }

    /**
     * Keeps the best single-series goal count and adds to the running totals; for example, with
     * best 3, total goals 10 and total shots 20, recording 5 goals from 8 shots stores best 5,
     * total goals 15 and total shots 28.
     */
    public void recordSeries(int goalsScored, int shotsTaken) {
        int best = Math.max(getBestGoals(), goalsScored);
        prefs.edit()
                .putInt(KEY_BEST, best)
                .putInt(KEY_TOTAL_GOALS, getTotalGoals() + goalsScored)
                .putInt(KEY_TOTAL_SHOTS, getTotalShots() + shotsTaken)
                .apply();
    }

    public void addSeriesWin() {
        prefs.edit().putInt(KEY_WINS, getSeriesWins() + 1).apply();
    }

    public boolean isVoiceEnabled() {
        // Voice, sound and haptics default to on, while two-player mode defaults to off.
        return prefs.getBoolean(KEY_VOICE, true);
    }

    public void setVoiceEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_VOICE, enabled).apply();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(KEY_SOUND, true);
    }

    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_SOUND, enabled).apply();
    }

    public boolean isTwoPlayer() {
        return prefs.getBoolean(KEY_TWO_PLAYER, false);
    }

    public void setTwoPlayer(boolean twoPlayer) {
        prefs.edit().putBoolean(KEY_TWO_PLAYER, twoPlayer).apply();
    }

    public boolean isHapticsEnabled() {
        return prefs.getBoolean(KEY_HAPTICS, true);
    }

    public void setHapticsEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_HAPTICS, enabled).apply();
    }
}
