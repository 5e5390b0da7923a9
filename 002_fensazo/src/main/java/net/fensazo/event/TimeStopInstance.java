package net.fensazo.event;

/**
 * A client-side record of one time stop: the stopper's entity id, the centre, the range, the
 * ticks left (counted down each client tick) and the duration it was sent with.
 */
public class TimeStopInstance {
    /**
     * Public and mutable: duration is lowered in place, while maxDuration keeps the value that was
     * sent.
     */
    public int id;
    public double x, y, z, range;
    public int duration, maxDuration;

    public TimeStopInstance(int id, double x, double y, double z, double range, int duration, int maxDuration) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
        this.range = range;
        this.duration = duration;
        this.maxDuration = maxDuration;
    }
}
