/* Stand-in for the desktop client framework's message window manager: it keeps the frame that its messages belong to. */
package com.lanvebex.catweb.base.awt;

import java.awt.Frame;

public class MessagesManager {

    private static final MessagesManager INSTANCE = new MessagesManager();

    private Frame parentFrame;

    public static MessagesManager getInstance() {
        return INSTANCE;
    }

    public void setParentFrame(Frame parentFrame) {
        this.parentFrame = parentFrame;
    }
}
