/* Stand-in for the desktop client's command header that sends objects to the editor catlet. */
package com.lanvebex.vpm.editor.command;

public class SendToEditorCommandHeader extends com.lanvebex.catweb.base.catlet.command.CmdHeader
        implements com.lanvebex.vpm.editor.event.DblClickListener {

    /** A double click on an object sends it as the header's entry would: starts the command. */
    public void doubleClickPerformed(java.awt.event.ActionEvent event) {
        startCommand();
    }
}
