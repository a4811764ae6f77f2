/*
 * Runs a two-player penalty shootout on top of PenaltyGame: each player has a regular five-kick
 * series, and shoot alternates the turn between them. When both series are full with equal goals,
 * it switches to sudden death. There each kick uses a fresh PenaltyGame, and rounds of one kick
 * per player repeat until a round ends with different goal counts. Callers read currentPlayer,
 * lastShooter, finished and winner after each shoot, and start resets all state for a rematch.
 */
package cloud.tellevel.football.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Duel: two penalty series A vs B, alternating shots. Five rounds first; a tie
 * goes to sudden death rounds (one shot each) until the scores differ.
 */
public final class DuelGame {
    public static final int PLAYERS = 2;
    public static final int SHOTS = 5;

    private final Random random;
    /**
     * One regular series per player, both started against team index 0. The winner comes from
     * comparing goal counts, not from PenaltyGame.won.
     */
    private final PenaltyGame[] series = new PenaltyGame[PLAYERS];
    private final List<Shot> suddenRoundShots = new ArrayList<>();
    private final List<Shot> lastShots = new ArrayList<>();
    /**
     * Goals in the current sudden round decide that round; suddenGoals keeps the sudden-death
     * total that goals() adds to the regular goals.
     */
    private final int[] suddenRoundGoals = new int[PLAYERS];
    private final int[] suddenGoals = new int[PLAYERS];
    private int current;
    private int lastShooter;
    private boolean suddenDeath;
    private int suddenRound;
    private boolean finished;
    /**
     * Stays -1 until finished, then holds 0 or 1.
     */
    private int winner = -1;

    public DuelGame(Random random) {
        if (random == null) {
            throw new IllegalArgumentException("random == null");
        }
        this.random = random;
        start();
    }

    public void start() {
        for (int player = 0; player < PLAYERS; player++) {
            series[player] = new PenaltyGame(random);
            series[player].startSeries(0);
        }
        suddenRoundShots.clear();
        lastShots.clear();
        suddenRoundGoals[0] = 0;
        suddenRoundGoals[1] = 0;
        suddenGoals[0] = 0;
        suddenGoals[1] = 0;
        current = 0;
        lastShooter = 0;
        suddenRound = 0;
        suddenDeath = false;
        finished = false;
        winner = -1;
    }

    public int currentPlayer() {
        return current;
    }

    public int lastShooter() {
        return lastShooter;
    }

    public boolean isSuddenDeath() {
        return suddenDeath;
    }

    /** 1-based number of the current sudden-death round. */
    public int suddenRound() {
        return suddenRound + 1;
    }

    public boolean finished() {
        return finished;
    }

    public int winner() {
        return winner;
    }

    public int goals(int player) {
        checkPlayer(player);
        return series[player].goals() + suddenGoals[player];
    }

    public int shotsTaken(int player) {
        checkPlayer(player);
        return series[player].shotsTaken();
    }

    /** 1-based number of the shot the current player is about to take. */
    public int shotNumber() {
        return series[current].shotsTaken() + 1;
    }

    /** Shots so far in the player's regular series, or in the current sudden round. */
    public List<Shot> shotsOf(int player) {
        checkPlayer(player);
        // During sudden death both players get the same list: the current round's kicks in
        // shooting order, at most two.
        if (suddenDeath) {
            return Collections.unmodifiableList(suddenRoundShots);
        }
        return series[player].shots();
    }

    public List<Shot> lastShots() {
        return Collections.unmodifiableList(lastShots);
    }

    /** Take the current player's shot and advance the turn/round state. */
    public Shot shoot(Direction direction, float accuracy) {
        if (direction == null) {
            throw new IllegalArgumentException("direction == null");
        }
        if (finished) {
            throw new IllegalStateException("duel is already finished");
        }
        int player = current;
        lastShooter = player;
        Shot shot;
        if (suddenDeath) {
            // A new series for each kick has no direction history, so the sudden-death keeper
            // always dives at random.
            PenaltyGame shootout = new PenaltyGame(random);
            shootout.startSeries(0);
            shot = shootout.shoot(direction, accuracy);
            suddenRoundShots.add(shot);
            if (shot.result().isGoal()) {
                suddenRoundGoals[player]++;
                suddenGoals[player]++;
            }
            lastShots.clear();
            lastShots.addAll(suddenRoundShots);
            // Example: if A scores and B is saved, the round ends 1 to 0 and A wins; 1 to 1 or 0
            // to 0 starts the next round with A shooting first.
            if (suddenRoundShots.size() >= PLAYERS) {
                if (suddenRoundGoals[0] != suddenRoundGoals[1]) {
                    finished = true;
                    winner = suddenRoundGoals[0] > suddenRoundGoals[1] ? 0 : 1;
                } else {
                    suddenRound++;
                    suddenRoundShots.clear();
                    suddenRoundGoals[0] = 0;
                    suddenRoundGoals[1] = 0;
                    current = 0;
                }
            } else {
                current = 1 - player;
            }
        } else {
            shot = series[player].shoot(direction, accuracy);
            lastShots.clear();
            lastShots.addAll(series[player].shots());
            // Turns alternate, so this check only passes after B's fifth kick. Example: 3 goals
            // each starts sudden death with player 0, while 4 to 3 ends the duel.
            if (series[0].shotsTaken() >= SHOTS && series[1].shotsTaken() >= SHOTS) {
                if (series[0].goals() == series[1].goals()) {
                    suddenDeath = true;
                    suddenRound = 0;
                    suddenRoundShots.clear();
                    suddenRoundGoals[0] = 0;
                    suddenRoundGoals[1] = 0;
                    current = 0;
                } else {
                    finished = true;
                    winner = series[0].goals() > series[1].goals() ? 0 : 1;
                }
            } else {
                current = 1 - player;
            }
        }
        return shot;
    }

    private static void checkPlayer(int player) {
        if (player < 0 || player >= PLAYERS) {
            throw new IllegalArgumentException("player out of range: " + player);
        }
    }
}
