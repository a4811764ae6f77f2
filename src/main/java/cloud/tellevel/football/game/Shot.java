/*
 * Holds one kick: the shooter's aim, the keeper's dive, the outcome and the accuracy, which
 * PenaltyGame clamps to 0..1 before building it. All fields are set once and only read through
 * accessors.
 */
package cloud.tellevel.football.game;

public final class Shot {
    private final Direction direction;
    private final Direction keeperDirection;
    private final ShotResult result;
    private final float accuracy;

    public Shot(Direction direction, Direction keeperDirection, ShotResult result, float accuracy) {
        this.direction = direction;
        this.keeperDirection = keeperDirection;
        this.result = result;
        this.accuracy = accuracy;
    }

    public Direction direction() {
        return direction;
    }

    public Direction keeperDirection() {
        return keeperDirection;
    }

    public ShotResult result() {
        return result;
    }

    public float accuracy() {
        return accuracy;
    }
}
