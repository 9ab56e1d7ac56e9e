package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * A command event whose sender waits to be told, through its callback, whether the catlet did it.
 */
public class ChangeMgmtCallbackCommandEvent extends ChangeMgmtCommandEvent
{
    /** The side that waits for the outcome. */
    public interface Callback
    {
        CallbackCommand getCommand();
    }

    /** The command told of the outcome. */
    public interface CallbackCommand
    {
        /**
         * done tells the command whether the catlet carried it out.
         */
        void callback(boolean done);
    }

    private Callback callback = null;

    /**
     * The callback is kept exactly as given, including null.
     */
    public ChangeMgmtCallbackCommandEvent(Object source, ECOTreeNode commandObject, Callback callback, String commandListener)
    {
        super(source, commandObject, commandListener);
        this.callback = callback;
    }

    public Callback getCallback()
    {
        return callback;
    }
}
