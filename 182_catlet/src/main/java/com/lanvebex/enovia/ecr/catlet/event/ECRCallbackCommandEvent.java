package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/** A command event whose sender waits to be told, through its callback, whether the catlet did it. */
public class ECRCallbackCommandEvent extends ECRCommandEvent {

    /** The side that waits for the outcome. */
    public interface Callback {
        CallbackCommand getCommand();
    }

    /** The command told of the outcome. */
    public interface CallbackCommand {
        void callback(boolean done);
    }

    private Callback callback;

    /**
     * No extra node is passed. Only an EnovigatorNode is accepted as the command object, so
     * getCommandObject can narrow it back.
     */
    public ECRCallbackCommandEvent(Object source, EnovigatorNode commandObject, Callback callback, String methodName) {
        super(source, commandObject, null, methodName);
        this.callback = callback;
    }

    /**
     * The cast holds because the constructor takes only an EnovigatorNode.
     */
    public EnovigatorNode getCommandObject() {
        return (EnovigatorNode) super.getCommandObject();
    }

    public Callback getCallback() {
        return callback;
    }
}
