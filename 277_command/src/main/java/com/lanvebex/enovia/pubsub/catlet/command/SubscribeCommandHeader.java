/*
 * Starts the subscribe command when an object transfer on the global Hookup is aimed at this
 * catlet. setMasterCATlet subscribes the header as a TransferObjectListener and cleanup
 * unsubscribes it, so transfers are seen only between those two calls. transferObjectPerformed
 * accepts only the purpose "Subscribe To" with an instance name that begins with this catlet's
 * name, then starts the command and passes it the transferred object.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;

public class SubscribeCommandHeader extends
                                        CmdHeader implements
                                        TransferObjectListener {

    /** The catlet */
    private JCATlet myCATlet;

    /** The Trace instance */
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

    /** The catlet name */
    public String myCATletName;

    /** Set the header parent */
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet(master);
        myCATlet = (JCATlet) master;
        // Saved for the prefix test in transferObjectPerformed and for the trace lines.
        myCATletName = master.getCATletName();
        pubSubTrace.println(
                "SubscribeCommandHeader.setMasterCATlet: \"" + myCATletName + "\"",
                100);
        // Subscribed only after the catlet and its name are stored, since transferObjectPerformed
        // reads myCATletName.
        Hookup.getGlobalHookup()
                .subscribe(this,
                        "com.lanvebex.vpm.event.TransferObjectListener");

    }

    /** Removes the listener when the catlet is deleted */
    public void cleanup() {
        pubSubTrace.println(
                "SubscribeCommandHeader.cleanup(): \"" + myCATletName + "\"",
                100);
        // Unsubscribed before super.cleanup, so no transfer event reaches a header that is being
        // torn down.
        Hookup.getGlobalHookup()
                .unsubscribe(this,
                        "com.lanvebex.vpm.event.TransferObjectListener");
        super.cleanup();
    }

    /** Starts the subscribe command for "Subscribe To" transfers aimed at this catlet */
    public void transferObjectPerformed(TransferObjectEvent evt) {
        pubSubTrace.println(
                "\n**********************************************",
                100);
        pubSubTrace.println(
                "SubscribeCommandHeader.transferObjectPerformed()",
                100);

        pubSubTrace.println("\tPurpose = " + evt.Purpose, 100);
        pubSubTrace.println("\tInstance Name = " + evt.getInstanceName(),
                100);
        pubSubTrace
                .println("\tCATletName = " + myCATletName, 100);
        // startsWith is a prefix match. With myCATletName "PubSub", the instance names "PubSub"
        // and "PubSub2" both pass, and any purpose other than "Subscribe To" is skipped.
        if (evt.Purpose.equals("Subscribe To")
                                              && evt.getInstanceName()
                                                      .startsWith(myCATletName)) {
            pubSubTrace.println("\t===>starting SubscribeCommand",
                    100);

            // The command is started before setCurObject is called on it. The cast assumes the
            // header's command is a SubscribeCommand.
            startCommand();
            pubSubTrace
                    .println(
                            "\t===>command started, calling SubscribeCommand.setCurObject",
                            100);
            (((SubscribeCommand) command)).setCurObject(evt);
        } else {
            pubSubTrace
                    .println(
                            "\t===>command skipped, not calling SubscribeCommand.setCurObject",
                            100);
        }
        pubSubTrace.println("************************************************\n",
                100);

    }
}
