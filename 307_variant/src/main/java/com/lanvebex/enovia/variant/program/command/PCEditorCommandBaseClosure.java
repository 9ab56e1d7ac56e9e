package com.lanvebex.enovia.variant.program.command;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The <code>PCEditorCommandBaseClosure</code> class implements a window
 * listener that stops its command when the window is closing.
 */
final class PCEditorCommandBaseClosure
    extends WindowAdapter
{
    /**
     * The parent command of this listener.
     */
    private final PCEditorCommandBase command;

    /**
     * Constructs a <code>PCEditorCommandBaseClosure</code> instance.
     *
     * @param command   the parent command of this listener
     */
    PCEditorCommandBaseClosure (PCEditorCommandBase command)
    {
        super();

        this.command = command;
    }

    /**
     * Handles the window closing event by stopping the command.
     *
     * @param wEvt  the window event
     */
    public void windowClosing (WindowEvent wEvt) {
        // Stopping happens when the window starts to close, before it is disposed, and runs on
        // every closing request.
        command.stopCmd();
    }
}
