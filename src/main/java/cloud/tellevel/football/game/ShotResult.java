/*
 * Four kick outcomes; only GOAL counts toward a score.
 */
package cloud.tellevel.football.game;

public enum ShotResult {
    GOAL, SAVED, MISS, POST;

    public boolean isGoal() {
        return this == GOAL;
    }
}
