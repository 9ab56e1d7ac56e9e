package com.lanvebex.enovia.pubsub.catlet.object;

/**
 * A subscriber of a profile: a user (type 0) or a role, and whether it is active in the profile
 * (active 1) or not (0).
 */
public final class Subscriber {
    public String name;
    public int type;
    public int active;

    public Subscriber() {
    }

    /**
     * The order is name, type, active. Type and active are both ints, so swapping them still
     * compiles.
     */
    public Subscriber(String name, int type, int active) {
        this.name = name;
        this.type = type;
        this.active = active;
    }

    public String toString() {
        return "===Subscriber: name: " + name + ", type: " + type + ", active: " + active;
    }
}
