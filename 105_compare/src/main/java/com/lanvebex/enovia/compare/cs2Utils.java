/*
 * Static helpers shared by the compare services: timestamped console logging gated by a global
 * debug flag, tenant lookup with an on-premise fallback, a millisecond-to-seconds message
 * formatter, a sleep wrapper and a JSON string parser. DEBUG_ON is process-wide static state, so
 * setDebugFlag affects every later dbgout call from any caller.
 */
package com.lanvebex.enovia.compare;

import java.io.StringReader;
import java.util.Calendar;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonReaderFactory;

import matrix.db.Context;

public class cs2Utils {

    private static boolean                               DEBUG_ON = true;
    private final static JsonReaderFactory _jsonReaderFactory = Json.createReaderFactory(null);
    

    public static void setDebugFlag(boolean trueFalse) { DEBUG_ON = trueFalse; }

    static String getNowStr() {
        String nowStr = "";
        Calendar rightNow = Calendar.getInstance();
        int hr  = rightNow.get(Calendar.HOUR_OF_DAY);
        int min = rightNow.get(Calendar.MINUTE);
        int sec = rightNow.get(Calendar.SECOND);
        int ms  = rightNow.get(Calendar.MILLISECOND);
        // Fields are not zero-padded, so 09:05:03.007 prints as 9:5:3.7.
        nowStr = hr + ":" + min + ":" + sec + "." + ms;
        return nowStr;
    }
    static void  dbgout(String m) {
        if (DEBUG_ON) {
            String tnow = getNowStr();
            System.out.println("["+tnow+"] COMPARE2 [DBG]>> " + m);
        }
    }
    /**
     * Unlike dbgout, this always prints, whatever DEBUG_ON is set to.
     */
    static void errout(String m) {
        String tnow = getNowStr();
        System.out.println("["+tnow+"] COMPARE2 [ERR]>> " + m);
    }
    static String getTenant(Context _context) {

        String tenant = _context.getTenant();

        // no tenant (null or empty) is treated as on-premise

        if ((tenant == null) || tenant.isEmpty()) 
            tenant = "OnPremise"; 

        return tenant;

    }
    public static String mkTimeEntry(long start, String msg) {
        long now = cs2Timer.getTimeMS();
        // Formats elapsed seconds since a getTimeMS start. For example, 2350 ms later gives "msg:
        // 2.35".
        String entry = msg + ": " + ((double)(now-start)/1000.0);
        return entry;
    }
    public static void doSleep(long ms) {
        // An interruption is caught and printed, so the call can return early without rethrowing.
        try {Thread.sleep(ms);}
        catch(Exception e) {
            System.out.println("Exception while sleeping: " + e.getMessage());
        }
    }
    public static JsonObject string2JsonObject(String s) throws Exception {
        
        JsonObject jo = null;
        
        try {
            JsonReader jr = _jsonReaderFactory.createReader(new StringReader(s));
            jo = jr.readObject();
            jr.close();
        } catch(Exception e) {
            // Any parse failure becomes a plain Exception that names the input, including input
            // that is valid JSON but not an object. The original cause is not kept.
            throw new Exception("Failed to convert string '" + s + "' to JsonObject");
        }

        return jo;

    }
}
