/*
 * Stand-in for the PLM platform's lifecycle completion entry: one object of a command's completion table, whether
 * the command may run on it (and why not), and what the callers attach to it.
 */
package com.lanvebex.lifecycle.itf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompletionData {

    private boolean initial;
    private boolean validForCommand = true;
    private String validForCommandMessage = "";
    private boolean processedByWebcore;
    private final Map<String, Object> processObjects = new HashMap<>();

    /** Whether the object was in the command's request (rather than added to it by the completion). */
    public boolean isInitial() {
        return initial;
    }

    public void setInitial(boolean initial) {
        this.initial = initial;
    }

    public boolean getValidForCommand() {
        return validForCommand;
    }

    public String getValidForCommandMessage() {
        return validForCommandMessage;
    }

    public void setProcessedByWebcore(boolean processed) {
        this.processedByWebcore = processed;
    }

    /** Attaches a value for the extensions that process the object. */
    public void setProcessObject(String key, Object value) {
        processObjects.put(key, value);
    }

    private ArrayList<String> objectSource = new ArrayList<>();
    private String objectOrigin;
    private String objectType;
    private String objectOrderGroup;
    private String objectOrder;
    private boolean postProcessedSuccessfully;

    public boolean getProcessedByWebcore() {
        return processedByWebcore;
    }

    /** The objects the completion added this one for (its sources). */
    public ArrayList<String> getObjectSource() {
        return objectSource;
    }

    public void setObjectSource(ArrayList<String> objectSource) {
        this.objectSource = objectSource;
    }

    /** Why the object is in the table (e.g. added by which completion). */
    public String getObjectOrigin() {
        return objectOrigin;
    }

    public void setObjectOrigin(String objectOrigin) {
        this.objectOrigin = objectOrigin;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectOrderGroup() {
        return objectOrderGroup;
    }

    public String getObjectOrder() {
        return objectOrder;
    }

    /** Whether the extensions' processing after the command succeeded on the object. */
    public boolean getPostProcessedSuccessfully() {
        return postProcessedSuccessfully;
    }
}
