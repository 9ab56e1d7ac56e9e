/*
 * Keeps named stopwatches and records labelled end markers against them, then prints or serializes
 * the elapsed times. startTimer stores a start entry in the shared map, keyed by label. Each
 * markEndTime looks that entry up and appends an end entry. The end entry's elapsed time is
 * measured from the timer's start, not from the previous marker. toString and toJsonObject both
 * walk the map and emit one item per end marker, and reset empties the map. Start and end calls
 * report failure through their boolean result rather than throwing, and print the details only
 * when verbose.
 */
package com.lanvebex.enovia.compare;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class cs2Timer {

    /**
     * This is compared against the self-test output after every digit has been stripped. That
     * turns "1st" into "st" and removes all millisecond counts, leaving only labels, brackets and
     * messages. TRANSPORTER_MALFUNCTION contributes no line because it never receives an end
     * marker.
     */
    private final String expectedResult =
        "TEST_TIMER_BETA [ms] timer b's st end marker\n" +
        "TEST_TIMER_BETA [ms] timer b's nd end marker\n" +
        "TEST_TIMER_BETA [ms] timer b's rd end marker\n" +
        "TEST_TIMER_ALPHA [ms] timer a's st end marker\n" +
        "TEST_TIMER_ALPHA [ms] timer a's nd end marker\n" +
        "TEST_TIMER_ALPHA [ms] timer a's rd end marker\n";
    
    private boolean _verbose;
    
    /**
     * Maps each label to its start entry. Calling startTimer again with the same label replaces
     * the entry and drops all of its markers.
     */
    private HashMap<String, startTimeEntry> entryList    = new HashMap<String, startTimeEntry>();

    public static long   getTimeMS()                 { return new Date().getTime(); }
    /**
     * Returns seconds, not milliseconds. For example, a start taken 1500 ms ago gives 1.5.
     */
    public static double getTimeElapsed(long startMS){ return (double)(new Date().getTime() - startMS) / 1000.0;}

    public void reset()        { entryList.clear(); }
    public void setVerbose(boolean b) { _verbose = b; }

    /**
     * Always creates a fresh entry stamped with the current time. Reusing a label restarts that
     * timer and discards its earlier end markers, because put replaces the old value.
     */
    public boolean startTimer(String label) {
        boolean success = false;
        try {
            startTimeEntry e = new startTimeEntry(label);
            entryList.put(label, e);
            success = true;
        } catch(Exception ex) {
            onVOUT("Exception starting timer w/ label: " + label);
            onVOUT("Continuing...");
        }
        return success;
    }

    /**
     * Returns false without throwing for any label that was never started, including the empty
     * string. Elapsed time is relative to the timer's start: with ALPHA started at 0 and markers
     * at 500 and 1000 ms, the second marker records 1000, not 500.
     */
    public boolean markEndTime(String startTimerLabel, String endMsg) {
        boolean success = false;
        try {
            startTimeEntry e = entryList.get(startTimerLabel);
            if (e == null) {
                onVOUT("\nUNKNOWN END LABEL for TIMER: '" + startTimerLabel + "', ignoring...");
            } else {
                endTimeEntry ee = new endTimeEntry(e._timeMS, endMsg);
                e._endTime.add(ee);
                success = true;
            }
        } catch(Exception ex) {
            onVOUT("Exception adding end timer w/ label: " + startTimerLabel);
            onVOUT("Continuing...");
        }
        return success;
    }
    /**
     * Emits one line per end marker, grouped by label, in the map's iteration order. A label with
     * no markers adds nothing. If formatting one label throws, the error is logged and the
     * remaining labels are still written.
     */
    public String toString() { // "name [xxms] label". Example: 'Compare [1337ms] Begin Internal Compare'

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, startTimeEntry> entry : entryList.entrySet()) {
            try {
                String           label     = (String)entry.getKey();
                startTimeEntry   e         = (startTimeEntry)entry.getValue();
                int              numEnds   = e._endTime.size();
    
                for (int i=0; i<numEnds; i++) {
                    endTimeEntry ee = (endTimeEntry)e._endTime.get(i);
    
                    sb.append(label).append(" [").append(ee._timeElapsedMS).append("ms] ");
                    sb.append(ee._msg).append("\n");
                }
            } catch(Exception ex) {
                cs2Utils.errout("Exception in cs2Timer while toStringing: " + ex.getMessage());
            }
        }
        
        return sb.toString();
    }
    /**
     * Builds {label: [{msg: elapsedMs}, ...]}, using one single-key object per marker. This keeps
     * markers in order inside each array even when messages repeat. A label with no markers still
     * gets an empty array.
     */
    public JsonObject toJsonObject() {

        JsonObjectBuilder job = Json.createObjectBuilder();

        for (Map.Entry<String, startTimeEntry> entry : entryList.entrySet()) {
            try {
                String           label     = (String)entry.getKey();
                startTimeEntry   e         = (startTimeEntry)entry.getValue();
                int              numEnds   = e._endTime.size();
                JsonArrayBuilder jatr            = Json.createArrayBuilder();
    
                for (int i=0; i<numEnds; i++) {
                    endTimeEntry ee      = (endTimeEntry)e._endTime.get(i);
                    JsonObjectBuilder ne = Json.createObjectBuilder();
    
                    ne.add(ee._msg,(ee._timeElapsedMS));
                    jatr.add(ne.build());
                }
                job.add(label,jatr);
            } catch(Exception ex) {
                cs2Utils.errout("Exception in cs2Timer while toStringing: " + ex.getMessage());
            }
        }
        
        return job.build();

    }
    /**
     * Prints only after setVerbose(true); otherwise diagnostics are discarded.
     */
    private void onVOUT(String info) {

        if (_verbose)
            System.out.println(info);

    }
    /**
     * Expected timings, in ms from each timer's own start: ALPHA markers land near 500, 1000 and
     * 1500. BETA starts when ALPHA is at about 1000, so its markers land near 250, 750 and 1000.
     * The test passes only if every positive call succeeds, both negative markEndTime calls return
     * false, and the digit-stripped output equals expectedResult.
     */
    private boolean doSelfTest() {
        
        int failed;
        int   goodMatch    = 0;
        String resultsStr="";
        //-------------------------------------------------------------------
        // Note: some of these test might throw and error but continue...
        //-------------------------------------------------------------------

        failed = 0;
        onVOUT("\n>> Running cs2Timer self-test...");
        if (!startTimer("TEST_TIMER_ALPHA")) failed=1;
        cs2Utils.doSleep(500);
        if (!markEndTime("TEST_TIMER_ALPHA", "timer a's 1st end marker")) failed=1; 
        cs2Utils.doSleep(500);
        if (!markEndTime("TEST_TIMER_ALPHA", "timer a's 2nd end marker")) failed=1; 
        if (!startTimer("TEST_TIMER_BETA")) failed=1;
        cs2Utils.doSleep(250);
        if (!markEndTime("TEST_TIMER_BETA", "timer b's 1st end marker")) failed=1; 
        cs2Utils.doSleep(250);
        if (!markEndTime("TEST_TIMER_ALPHA", "timer a's 3rd end marker")) failed=1; 
        cs2Utils.doSleep(250);
        if (!markEndTime("TEST_TIMER_BETA", "timer b's 2nd end marker")) failed=1;
        cs2Utils.doSleep(250);
        if (!markEndTime("TEST_TIMER_BETA", "timer b's 3rd end marker")) failed=1; 

        onVOUT("\n>> BEGIN Negative tests (expect error messages)...");
        // FRED was never started, so this call must return false.
        if (markEndTime("TEST_TIMER_FRED","FRED'S MESSAGE")) failed=1;
        if (!startTimer("TRANSPORTER_MALFUNCTION")) failed=1;
        // The empty label has no entry either, so this call must also return false.
        if (markEndTime("","")) failed=1;
        onVOUT("\n>> END Negative tests.");

        resultsStr = toString();
        onVOUT("\n>> results:\n" + resultsStr + "\n");

        // digits (timings and ordinals) are stripped before comparing
        String s = resultsStr.replaceAll("[0-9]", "");
        if (s.equals(expectedResult))
            goodMatch = 1;

        return goodMatch == 1 && failed == 0;
        
    }
    static public void main(String[] args) {
        
        cs2Timer timer = new cs2Timer();
        
        timer.setVerbose(true);
        
        if (timer.doSelfTest()) System.out.println("\n>> PASSED");
        else                    System.out.println("\n>> FAILED");
        
    }
    //-----------------------------------------------------------------------------------
    // CLASS DECLARATIONS
    //-----------------------------------------------------------------------------------

    public class startTimeEntry {
        /**
         * The start time is taken when the entry is constructed, which happens inside startTimer.
         */
        private long                   _timeMS   = cs2Timer.getTimeMS();
        private ArrayList<endTimeEntry>_endTime  = new ArrayList<endTimeEntry>();
        public startTimeEntry(String label) {}
    }

    public class endTimeEntry {
        public long    _timeMS;
        public String  _msg;
        public long    _timeElapsedMS;
        public endTimeEntry(long startTimeMS, String msg) {
            _timeMS        = cs2Timer.getTimeMS();
            _msg           = msg;
            // The difference is computed once at construction, so later output never changes as
            // time passes.
            _timeElapsedMS = _timeMS - startTimeMS;
        }
    }

}
