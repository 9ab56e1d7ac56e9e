/* Stand-in for the desktop client framework's release levels: the stand-in runs at no named level. */
package com.lanvebex.catweb.level;

public class CATLevel {

    private static final CATLevel INSTANCE = new CATLevel();

    public static CATLevel getInstance() {
        return INSTANCE;
    }

    public boolean isActiveLevel(String level) {
        return false;
    }

    /** The number of the level the client runs at: the stand-in runs at none (0). */
    public int getCurrentLevel() {
        return 0;
    }
}
