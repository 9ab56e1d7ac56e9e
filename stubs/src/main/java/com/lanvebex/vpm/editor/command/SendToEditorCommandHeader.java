/* Stand-in for the desktop client's command header that sends objects to the editor catlet. */
package com.lanvebex.vpm.editor.command;

public class SendToEditorCommandHeader extends com.lanvebex.catweb.base.catlet.command.CmdHeader {
}
