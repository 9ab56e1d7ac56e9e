package com.lanvebex.enovia.compare;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Simple timer utility class useful for code sections that don't require high
 * accuracy i.e. when the code section is methods that can be measured in
 * human comprehensible time.
 *
 */
public class cs2Timer {

  protected static final Logger _logger = Logger.getLogger(cs2Timer.class.toString());


  /**
   * Keyed by label, so starting a timer with a label already in use replaces the old entry and
   * drops its markers; HashMap order also decides output order.
   */
  private HashMap<String, startTimeEntry> entryList = new HashMap<>();
  private boolean _verbose = false;

  /**
   * Digits are stripped from the real output before comparing, which is why "1st" appears here as
   * "st" and elapsed times vanish; the order assumes the HashMap puts BETA before ALPHA.
   */
  private final String expectedResult
          = "TEST_TIMER_BETA [ms] timer b's st end marker\n"
          + "TEST_TIMER_BETA [ms] timer b's nd end marker\n"
          + "TEST_TIMER_BETA [ms] timer b's rd end marker\n"
          + "TEST_TIMER_ALPHA [ms] timer a's st end marker\n"
          + "TEST_TIMER_ALPHA [ms] timer a's nd end marker\n"
          + "TEST_TIMER_ALPHA [ms] timer a's rd end marker\n";

  /**
   * Get a time-stamped value in milliseconds.
   *
   * @return current time in milliseconds
   */
  public static long getTimeMS() {
    // Wall-clock milliseconds, so a system clock change between start and mark can give negative
    // or inflated elapsed values.
    return (new Date().getTime());
  }

  /**
   * Convenience method get to number of seconds that have elapsed since the
   * passed-in timestamp.
   *
   * @param timeMS value of timestamp used to calculate elapsed seconds.
   * @return time elapsed in seconds
   */
  public static double getTimeElapsed(long timeMS) {
    Date now = new Date();
    // Dividing by 1000.0 keeps the fraction: 1500 ms elapsed gives 1.5 seconds.
    double retVal = (now.getTime() - timeMS) / 1000.0;
    return retVal;
  }

  /**
   * Remove all timers from the list.
   */
  public void reset() {
    entryList.clear();
  }

  public cs2Timer() {
  }

  /**
   * Call this method once before you start asking this class for the timer
   * clock.
   *
   * @param verbose if true, print out status messages.
   */
  public void setVerbose(boolean verbose) {
    _verbose = verbose;
  }

  /**
   * A linked inner class for tracking each timed event.
   */
  public class startTimeEntry {

    // time, in milliseconds, when the timer was first started
    private long _timeMS;

    // linked array of endTimeEntry objects - markers at various
    // points in the task
    private ArrayList<endTimeEntry> _endTime;

    /**
     * Create a new object.
     */
    public startTimeEntry(String label) {
      // Start time is taken at construction, so the timer starts when startTimer creates the
      // entry; the label is not stored here.
      _timeMS = getTimeMS();
      _endTime = new ArrayList<>();
    }
  }

  public class endTimeEntry {

    // time, in milliseconds, when the marker was placed
    public long _timeMS;

    // marker text
    public String _msg;

    // how long it took from the timer start to this mark
    public long _timeElapsedMS;

    /**
     * Create a new object for holding a timer segment.
     *
     * @param startTimeMS timestamp of the timer start in milliseconds
     * @param msg text to attach to this marker
     */
    public endTimeEntry(long startTimeMS, String msg) {
      _timeMS = getTimeMS();
      _msg = msg;
      // Elapsed time is measured from the timer start, not from the previous marker: marks at 500
      // and 1000 ms report 500 and 1000.
      _timeElapsedMS = _timeMS - startTimeMS;
    }
  }

  /**
   * Add a new timer to the list.
   *
   * @param label identifies the new timer in the timer list.
   * @return true if completed successfully, else false.
   */
  public boolean startTimer(String label) {

      boolean ok = false;

      try {
        startTimeEntry stEntry = new startTimeEntry(label);
        // A null label is accepted as a HashMap key and becomes a normal timer.
        entryList.put(label, stEntry);
        ok = true;
      } catch (Exception ex) {
          onVOUT("Exception starting timer w/ label: " + label);
          onVOUT("Continuing...");
      }

    return ok;

  }

  /**
   * Set an end-time marker for an entry in the timer list.
   *
   * @param label identifies the timer to look up in the timer list.
   * @param msg the text to add to the end-time marker for the timer.
   */
  public boolean markEndTime(String label, String msg) {
    boolean ok = false;

    try {

      startTimeEntry stEntry = entryList.get(label);

      // Marking an unknown label returns false and adds nothing; the message only shows in verbose
      // mode.
      if (stEntry == null) {
        onVOUT("\nUNKNOWN END LABEL for TIMER: '" + label + "', ignoring...");
      } else {
        endTimeEntry eTime = new endTimeEntry(stEntry._timeMS, msg);
        stEntry._endTime.add(eTime);
        ok = true;
      }
    } catch (Exception ex) {
      onVOUT("Exception adding end timer w/ label: " + label);
      onVOUT("Continuing...");
    }

    return ok;
  }

  /**
   * Format all entries in the list and return as string.
   *
   * @return one line per end-time marker
   */
  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();

    for (Map.Entry<String, startTimeEntry> entry : entryList.entrySet()) {
      try {
        String key = entry.getKey();
        startTimeEntry value = entry.getValue();
        int numMarkers = value._endTime.size();
        
        for( int i = 0; i < numMarkers; i++ ) {
            endTimeEntry marker = value._endTime.get(i);
            sb.append(key).append(" [") 
                .append(marker._timeElapsedMS).append("ms] ")
                .append(marker._msg)
                .append("\n");
        }

      } catch (Exception ex) {
          // A failing entry is logged and skipped so the remaining timers still get formatted.
          cs2Utils.errout(_logger, "Exception in cs2Timer while toStringing: " + ex.getMessage());
      }
    }

    return( sb.toString() );
  }
  
  /**
   * Return all entries in the list in a JsonObject
   *
   * @return JsonObject keyed by timer label
   */
  public JsonObject toJsonObject() {

    JsonObjectBuilder job = Json.createObjectBuilder();

    for (Map.Entry<String, startTimeEntry> entry : entryList.entrySet()) {
      try {
        String key = entry.getKey();
        startTimeEntry value = entry.getValue();

        JsonArrayBuilder jab = Json.createArrayBuilder();
        int numMarkers = value._endTime.size();
        
        for( int i = 0; i < numMarkers; i++ ) {
            endTimeEntry marker = value._endTime.get(i);
            JsonObjectBuilder jobMarker = Json.createObjectBuilder();
            
            // Each marker becomes its own one-key object so repeated marker texts do not overwrite
            // each other inside the array.
            jobMarker.add(marker._msg, marker._timeElapsedMS);
            
            jab.add( jobMarker.build() );
            
        }
        
        // A later timer with the same label cannot occur here because the map keys are unique.
        job.add( key, jab );

      } catch (Exception ex) {
          cs2Utils.errout(_logger, "Exception in cs2Timer while toStringing: " + ex.getMessage());
      }
    }

    return( job.build() );
  }  

  /**
   * If verbose mode is set, print out a message, else do nothing.
   *
   * @param message the text to print out.
   */
  private void onVOUT(String message) {
    if (_verbose) {
      System.out.println(message);
    }

  }

  /**
   * Self-test method..
   *
   * @return true if test passes, else false.
   */
  private boolean doSelfTest() {

    boolean retVal = false;
    boolean failure = false;

    onVOUT("\n>> Running cs2Timer self-test...");

    // test A
    if (startTimer("TEST_TIMER_ALPHA") != true) {
      failure = true;
    }
    cs2Utils.doSleep(500);
    if (markEndTime("TEST_TIMER_ALPHA", "timer a's 1st end marker") != true) {
      failure = true;
    }
    cs2Utils.doSleep(500);
    if (markEndTime("TEST_TIMER_ALPHA", "timer a's 2nd end marker") != true) {
      failure = true;
    }

    // test B
    if (startTimer("TEST_TIMER_BETA") != true) {
      failure = true;
    }
    cs2Utils.doSleep(250);
    if (markEndTime("TEST_TIMER_BETA", "timer b's 1st end marker") != true) {
      failure = true;
    }
    cs2Utils.doSleep(250);
    if (markEndTime("TEST_TIMER_ALPHA", "timer a's 3rd end marker") != true) {
      failure = true;
    }
    cs2Utils.doSleep(250);
    if (markEndTime("TEST_TIMER_BETA", "timer b's 2nd end marker") != true) {
      failure = true;
    }
    cs2Utils.doSleep(250);
    if (markEndTime("TEST_TIMER_BETA", "timer b's 3rd end marker") != true) {
      failure = true;
    }

    // negative tests
    onVOUT("\n>> BEGIN Negative tests (expect error messages)...");
    // Negative test: a label never started must return false.
    if (markEndTime("TEST_TIMER_FRED", "FRED'S MESSAGE") == true) {
      failure = true;
    }
    // Starting a timer that never gets markers adds no lines to the output, so it must not appear
    // in expectedResult.
    if (startTimer("TRANSPORTER_MALFUNCTION") != true) {
      failure = true;
    }
    // The empty label was never started, so marking it must also fail.
    if (markEndTime("", "") == true) {
      failure = true;
    }
    onVOUT("\n>> END Negative tests.");

    // toString it

    String resultString = toString();

    onVOUT("\n>> results:\n" + resultString + "\n");

    // simple check to be sure the label and default message are present (apart
    // from timer values.)
    if (resultString.replaceAll("[0-9]", "").equals(expectedResult)) {
      retVal = true;
    }

    if (retVal == true && failure == false) {
      return (true);
    } else {
      return (false);
    }

  }

  /**
   * Main is just here for command-line testing purposes.
   *
   * @param args command-line arguments (unused)
   */
  public static void main(String[] args) {

    // create and execute test case
    cs2Timer timer = new cs2Timer();
    timer.setVerbose(true);
    boolean result = timer.doSelfTest();

    if (result == true) {
      System.out.println("\n>> PASSED");
    } else {
      System.out.println("\n>> FAILED");
    }

  }

}
