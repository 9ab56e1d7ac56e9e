/* Stand-in for the desktop client's message box: the message goes to the client's messages (CommonSupport.sendNonAckMessage) with its kind. */
package com.lanvebex.vpm.base.awt;

import java.awt.Frame;

import com.lanvebex.catweb.base.util.CommonSupport;

public class MessageBox {

    public MessageBox(int kind, String title, String message, Frame owner) {
        CommonSupport.sendNonAckMessage(kind, title + ": " + message);
    }
}
