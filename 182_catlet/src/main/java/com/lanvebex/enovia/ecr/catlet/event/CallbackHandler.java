package com.lanvebex.enovia.ecr.catlet.event;

/** Gets, when the receiver of a CommunicationEvent is done, what the called method answered. */
public interface CallbackHandler {
    /**
     * Runs inside CommunicationEvent.returnResults, on the thread that returned the results.
     */
    void resultsReceived(ServerResult results);
}
