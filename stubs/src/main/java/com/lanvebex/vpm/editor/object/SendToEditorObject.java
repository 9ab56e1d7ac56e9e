/* Stand-in for the client platform's sending of objects to the product editor (opens the editor on them). The
 * stand-in desktop has no product editor: nothing is sent. */
package com.lanvebex.vpm.editor.object;

public class SendToEditorObject {

    /** Sends the objects to the editor of that name (null: the default one): none to send to. */
    public void sendTo(EnovDataSource[] sources, String editorName) {
    }
}
