/*
 * Plays one series of up to five kicks. shoot clamps the accuracy, asks pickKeeperDirection for
 * the dive and resolves the outcome, then records both the Shot and the shooter's direction. The
 * keeper guesses at random until two kicks are recorded. After that, with a chance that grows with
 * teamIndex, it dives toward the most frequent of the last four directions. Calling startSeries
 * clears both lists so the object can be reused, and won compares the goal count with a target set
 * by teamIndex.
 */
package cloud.tellevel.football.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A penalty series of five kicks against a keeper who adapts after two kicks by
 * reading the shooter's recent directions. Against stronger teams the keeper reads
 * the shooter more often and more goals are required.
 */
public final class PenaltyGame {
    public static final int SHOTS = 5;
    public static final int TEAMS = 4;

    private final Random random;
    private final List<Shot> shots = new ArrayList<>();
    /**
     * Shooter directions in kick order, kept alongside shots so the keeper can read them.
     */
    private final List<Direction> history = new ArrayList<>();
    /**
     * Stays 0 until startSeries sets a value in 0..3.
     */
    private int teamIndex;

    public PenaltyGame(Random random) {
        if (random == null) {
            throw new IllegalArgumentException("random == null");
        }
        this.random = random;
    }

    public void startSeries(int teamIndex) {
        if (teamIndex < 0 || teamIndex >= TEAMS) {
            throw new IllegalArgumentException("teamIndex out of range: " + teamIndex);
        }
        this.teamIndex = teamIndex;
        shots.clear();
        history.clear();
    }

    public int teamIndex() {
        return teamIndex;
    }

    public int shotsTaken() {
        return shots.size();
    }

    public List<Shot> shots() {
        return Collections.unmodifiableList(shots);
    }

    public int goals() {
        int count = 0;
        for (Shot shot : shots) {
            if (shot.result().isGoal()) {
                count++;
            }
        }
        return count;
    }

    public int saves() {
        int count = 0;
        for (Shot shot : shots) {
            if (shot.result() == ShotResult.SAVED) {
                count++;
            }
        }
        return count;
    }

    public int misses() {
        int count = 0;
        for (Shot shot : shots) {
            // Post hits count as misses here, not separately.
            if (shot.result() == ShotResult.MISS || shot.result() == ShotResult.POST) {
                count++;
            }
        }
        return count;
    }

    public boolean finished() {
        return shots.size() >= SHOTS;
    }

    public int requiredGoals() {
        return requiredGoalsFor(teamIndex);
    }

    public boolean won() {
        return finished() && goals() >= requiredGoals();
    }

    /** Take the next kick. accuracy is clamped to 0..1. */
    public Shot shoot(Direction direction, float accuracy) {
        if (direction == null) {
            throw new IllegalArgumentException("direction == null");
        }
        if (finished()) {
            throw new IllegalStateException("series is already finished");
        }
        // Example: 1.3 becomes 1.0 and -0.2 becomes 0.0; the clamped value is what the Shot
        // stores.
        float clampedAccuracy = Math.max(0f, Math.min(1f, accuracy));
        Direction keeper = pickKeeperDirection();
        ShotResult result = resolve(direction, keeper, clampedAccuracy, random);
        Shot shot = new Shot(direction, keeper, result, clampedAccuracy);
        shots.add(shot);
        history.add(direction);
        return shot;
    }

    /**
     * Outcome rules: a strike with accuracy below 0.25 misses; a correct dive saves
     * unless a well-timed strike beats it by chance; otherwise a weak strike may hit
     * the post, else it is a goal.
     */
    static ShotResult resolve(Direction aim, Direction keeper, float accuracy, Random random) {
        if (accuracy < 0.25f) {
            return ShotResult.MISS;
        }
        if (keeper == aim) {
            // Example: accuracy 0.9 against a correct dive scores with probability 0.55, while 0.8
            // is always saved.
            if (accuracy >= 0.85f && random.nextFloat() < 0.55f) {
                return ShotResult.GOAL;
            }
            return ShotResult.SAVED;
        }
        // Example: accuracy 0.3 with a wrong dive hits the post half the time, while 0.5 always
        // scores.
        if (accuracy < 0.45f && random.nextFloat() < 0.5f) {
            return ShotResult.POST;
        }
        return ShotResult.GOAL;
    }

    private Direction pickKeeperDirection() {
        // Example: team 0 gives a 0.30 chance of reading the shooter, and team 3 gives 0.66.
        double anticipation = 0.30 + teamIndex * 0.12;
        if (history.size() >= 2 && random.nextDouble() < anticipation) {
            // Only the last four directions count; with five recorded, start is 1.
            int start = Math.max(0, history.size() - 4);
            return mostFrequent(history.subList(start, history.size()));
        }
        return Direction.random(random);
    }

    private static Direction mostFrequent(List<Direction> directions) {
        int[] counts = new int[3];
        for (Direction direction : directions) {
            switch (direction) {
                case LEFT:
                    counts[0]++;
                    break;
                case CENTER:
                    counts[1]++;
                    break;
                default:
                    counts[2]++;
                    break;
            }
        }
        // Ties go to LEFT first, then CENTER: LEFT, RIGHT, RIGHT, LEFT picks LEFT.
        if (counts[0] >= counts[1] && counts[0] >= counts[2]) {
            return Direction.LEFT;
        } else if (counts[1] >= counts[2]) {
            return Direction.CENTER;
        }
        return Direction.RIGHT;
    }

    public static int requiredGoalsFor(int teamIndex) {
        // Teams 0 and 1 need 3 goals, teams 2 and 3 need 4.
        return teamIndex >= 2 ? 4 : 3;
    }
}
