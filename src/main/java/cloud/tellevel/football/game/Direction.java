package cloud.tellevel.football.game;

import java.util.Random;

/** Where a kick goes or a keeper dives, in the order PenaltyGame counts them. */
public enum Direction {
    LEFT, CENTER, RIGHT;

    /** A uniformly random direction, the keeper's guess when he does not read the shooter. */
    public static Direction random(Random random) {
        Direction[] values = values();
        return values[random.nextInt(values.length)];
    }
}
