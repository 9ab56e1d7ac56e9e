package com.lanvebex.enovia.compare;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;

import java.io.StringReader;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.Context;

/**
 * General utility methods for the compare2 project
 */
public class cs2Utils
{
    static private boolean DEBUG_ON = true;
    public static void setDebugFlag( boolean flag ) {
        DEBUG_ON = flag;
    }
    
    // Static flag to only test for ODT mode once.
    private static final boolean IS_ODT_MODE = (System.getenv("ADL_ODT_IN") != null);

    /**
     * Convenience method to see if we're running in ODT mode.
     * 
     * @return true if ADL_ODT_IN eval'd to something non-null, else false.
     */
    static public boolean isODTMode(){ return(IS_ODT_MODE); }
    
    /**
     * Get properly formatted "now" timestamp string.
     * 
     * @return formatted now() string.
     */
    static String getNowStr(){
        
        Calendar cal = Calendar.getInstance();
        
        // Fields are not zero-padded, so 09:05:03.007 prints as 9:5:3.7.
        String retVal = 
         cal.get(Calendar.HOUR_OF_DAY) + ":"
        +cal.get(Calendar.MINUTE) + ":"
        +cal.get(Calendar.SECOND) + "."
        +cal.get(Calendar.MILLISECOND)
        ;
        
        return(retVal);
        
    }
    
    /**
     * Abstracts the way we do debugging output. Using this
     * method instead of calling logging methods directly allows
     * us to make on or more debugging-specific modifications to
     * text before we use it. Also gives us a single place to 
     * apply on/off debugging switch. 
     * 
     * @param logger logger used when not in ODT mode
     * @param msg text parts to concatenate and output
     */
    static void dbgout( Logger logger, final String...msg ){
        
        StringBuilder sb = new StringBuilder();
        
        // Parts are concatenated even when debugging is off, so callers still pay the string cost.
        for( final String s : msg ){
            sb.append( s );
        }
        
        if( DEBUG_ON ){
            
            String nowStr = cs2Utils.getNowStr();
            //Support ODT debugging
            if (isODTMode())
            {
                System.out.println( 
                        "["+nowStr+"] COMPARE2 [DBG]>> " + sb.toString() );
            }else
            {
                logger.log( Level.INFO, "["+nowStr+"] COMPARE2 [DBG]>> " + sb.toString() );
            
            }
        }
    }
    
    /**
     * Abstracts the way we do error output. 
     * 
     * @param logger logger used when not in ODT mode
     * @param msg error text to output
     */
    static void errout( Logger logger, final String msg ){
        String nowStr = cs2Utils.getNowStr();
        //Support ODT debugging
        if (isODTMode())
        {
            System.out.println( 
                    "["+nowStr+"] COMPARE2 [ERR]>> " + msg );
        }else
        {
            logger.log(Level.SEVERE, "["+nowStr+"] COMPARE2 [ERR]>> " + msg);
        
        }
    }
    
    /** The compare2 logger, for the callers that name none. */
    static private final Logger _logger = Logger.getLogger(cs2Utils.class.getName());

    /**
     * Debugging output to the compare2 logger (see dbgout(Logger, String...)).
     * 
     * @param msg text to output
     */
    static void dbgout( final String msg ){
        dbgout( _logger, msg );
    }

    /**
     * Error output to the compare2 logger (see errout(Logger, String)).
     * 
     * @param msg error text to output
     */
    static void errout( final String msg ){
        errout( _logger, msg );
    }
    
    /**
     * Get the tenant from the passed-in context. If
     * the tenant is not set, assume an on-premise environment, 
     * otherwise assume cloud environment.
     * 
     * @param context our connection context
     * 
     * @return  tenant identifier, or "OnPremise" if the context
     * tenant value is unset or empty.
     */
    static String getTenant( Context context ){
        String retVal = context.getTenant();
        
        // Both null and empty tenant values map to the on-premise name.
        if( retVal == null || retVal.isEmpty() ){
            retVal = "OnPremise";
        }
        
        return( retVal );
    }

    /**
     * These are what get tagged onto each output string characteristic
     * for end-to-end timing.
     * @param startTimeMS start timestamp in milliseconds
     * @param text label for the entry
     * @return label followed by the elapsed seconds
     */
    static public String mkTimeEntry
        (long startTimeMS, String text)
    {
        // timer class stores timer values in milliseconds
        // internally, but we want to return seconds...

        long nowTimeMS = cs2Timer.getTimeMS();
        // Seconds with fraction: a start 2500 ms ago yields "text: 2.5".
        double dTimeSec = 
            (nowTimeMS - startTimeMS) / 1000.0;

        StringBuilder sb = new StringBuilder();
        sb.append( text ).append(": ").append( dTimeSec );

        String retVal = sb.toString();

        return(retVal);

    } 

    /**
     * Wrapper for Thread.sleep() implementation.
     * 
     * @param msToSleep number of milliseconds to sleep for.
     */
    static public void doSleep( long msToSleep ){
        try{
            // An interrupt is caught and printed, so the sleep may end early and the thread's
            // interrupt status is not restored.
            Thread.sleep( msToSleep  );
        }catch( Exception ex ){
            System.out.println( "Exception while sleeping: " + ex.getMessage() );
        }
    }
    
    /**
     * Created once with no configuration and shared by every call.
     */
    static private final JsonReaderFactory _jsonReaderFactory = Json.createReaderFactory(null);

    /**
     * Convert a passed-in JSON string to a JsonObject.
     * @param infoData string containing JSON data
     * @return JsonObject from infoData
     * @throws Exception if something goes wrong.
     */
    static public JsonObject string2JsonObject( String infoData ) throws Exception {
        JsonObject retObj = null;
        {
            try
            {
                JsonReader rdr = _jsonReaderFactory.createReader( new StringReader(infoData) );
                retObj = rdr.readObject();
            	rdr.close();                
            }
            catch( Exception ex )
            {
                // Any parse failure, including non-object JSON or a null input, becomes this
                // message; the original cause is not attached.
                throw( new Exception( "Failed to convert string '" + infoData + "' to JsonObject") );
            }
              
        }
        return( retObj );
        
    }
}
