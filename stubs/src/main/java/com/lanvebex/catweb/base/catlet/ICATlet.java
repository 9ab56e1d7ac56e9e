/* Stand-in for the desktop client framework's catlet interface, as a command header knows its master catlet. */
package com.lanvebex.catweb.base.catlet;

public interface ICATlet {

    void displayStatusBarMessage(String message);

    String getCATletName();

    String getClientID();

    String getServerHost();

    com.lanvebex.catweb.base.catlet.model.Model getModel();

    com.lanvebex.catweb.base.catlet.view.ViewInterface getView();

    /** The selector the catlet's commands send their events to. */
    default com.lanvebex.catweb.base.catlet.command.CommandSelector getCommandSelector() {
        return null;
    }
}
