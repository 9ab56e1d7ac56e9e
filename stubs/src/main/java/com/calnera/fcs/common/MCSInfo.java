/* Stand-in for the platform file server's data of the main server a job came from: the stand-in's tickets name no processing URL, so a receipt goes back as text. */
package com.calnera.fcs.common;

public class MCSInfo {

    /** Whether the job came from a browser, which is sent on to the processing URL. */
    public boolean isBrowserAgent() {
        return false;
    }

    public String getProcessingURL() {
        return null;
    }
}
