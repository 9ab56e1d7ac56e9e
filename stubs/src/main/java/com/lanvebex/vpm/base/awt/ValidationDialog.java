/* Stand-in for the client platform's dialog that shows the messages of a validation (of variant rules) and asks the
 * user whether to go on. The stand-in client has no user to ask: the messages go to standard error and the user does
 * not go on (promptToContinue answers false), so the operation the validation guards is not done. */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

public class ValidationDialog {

    private final String title;
    private final ENOVIMessage[] messages;

    public ValidationDialog(String title, ENOVIMessage[] messages) {
        this.title = title;
        this.messages = messages == null ? new ENOVIMessage[0] : messages.clone();
    }

    public String getTitle() {
        return title;
    }

    public ENOVIMessage[] getMessages() {
        return messages.clone();
    }

    private void show(String prompt) {
        CommonSupport.sendNonAckMessage(1, title);
        for (ENOVIMessage message : messages) {
            CommonSupport.sendNonAckMessage(message.getSeverity(), message.getMessage());
        }
        if (prompt != null) {
            CommonSupport.sendNonAckMessage(1, prompt);
        }
    }

    /** Shows the messages, with the text under them. */
    public void displayMessages(String text) {
        show(text);
    }

    /** Shows the messages and asks whether to go on: no user answers in the stand-in, so it does not go on. */
    public boolean promptToContinue(String question) {
        show(question);
        return false;
    }
}
