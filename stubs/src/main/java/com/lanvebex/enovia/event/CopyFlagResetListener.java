/* Stand-in for the desktop client's listener told when the copy flag (an object copied, ready to paste) is reset. */
package com.lanvebex.enovia.event;

public interface CopyFlagResetListener extends java.util.EventListener {

    void resetCopyFlag(boolean reset);
}
