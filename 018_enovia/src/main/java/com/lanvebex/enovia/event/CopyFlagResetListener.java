/* A listener told when a screen's copy flag (an object copied, ready to paste) is reset. */
package com.lanvebex.enovia.event;

public interface CopyFlagResetListener extends java.util.EventListener {

    /**
     * The flag value is passed on exactly as the source that reset it gives it.
     */
    void resetCopyFlag(boolean reset);
}
