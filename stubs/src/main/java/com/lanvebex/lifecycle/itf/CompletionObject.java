/* Stand-in for the PLM platform's lifecycle completion of a command: its completion table (object id to entry) and where the command comes from. */
package com.lanvebex.lifecycle.itf;

import java.util.Hashtable;

public class CompletionObject {

    private Hashtable<String, CompletionData> completionTable;
    private String origin;

    public Hashtable<String, CompletionData> getCompletionTable() {
        return completionTable;
    }

    public void setCompletionTable(Hashtable<String, CompletionData> completionTable) {
        this.completionTable = completionTable;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    @Override
    public String toString() {
        return "CompletionObject[origin=" + origin + ", objects=" + (completionTable == null ? "none" : completionTable.keySet()) + "]";
    }
}
