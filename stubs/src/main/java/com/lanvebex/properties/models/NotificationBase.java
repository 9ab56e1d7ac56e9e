/* Stand-in for the PLM platform's properties-editor notification: a message a modeler's check gives back to the editor. */
package com.lanvebex.properties.models;

public class NotificationBase {

    private String message;

    public NotificationBase() {
    }

    public NotificationBase(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
