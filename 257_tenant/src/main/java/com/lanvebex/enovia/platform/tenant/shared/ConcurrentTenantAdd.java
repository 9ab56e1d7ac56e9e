/*
 * Sets up shared process-wide state once, on the first construction: an unbounded signal queue, a
 * log file named with a millisecond timestamp, a persistency file path, and a background thread
 * running a Producer that is handed the queue. After that, each mxMain call puts one new object on
 * the queue, so every invocation sends one signal to that thread. The static helpers read and
 * write one string in the persistency file and pass messages to the logger. They depend on
 * construction having run first: until then the path is empty and logging is skipped without
 * error.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.util.MatrixException;

/**
 * Signals a background producer thread on each invocation of mxMain
 */
public class ConcurrentTenantAdd {
    
    /**
     * Serves both as the monitor for the one-time setup block and as the flag that block checks;
     * it is set to true only after the producer thread has started.
     */
    private static AtomicBoolean          _initialized       = new AtomicBoolean( false );
    /**
     * LinkedBlockingQueue has no capacity bound, so the add in mxMain does not block or fail for
     * lack of room.
     */
    private static BlockingQueue<Object>  _signalQueue = null;
    private static Thread                 _producerThread = null;
    private static ManagedCreateTenantLogger  _logger = null;
    private static String                 _persistencyFilePath = "";
    private static boolean                _debug = false;
    
    public ConcurrentTenantAdd( Context context_,
                                String... args_ ) {
        
        // The synchronized check means that when several constructions race, only one queue,
        // logger and thread are created; later constructions find the flag set and ignore their
        // context and arguments.
        synchronized( _initialized ) {
            if( ! _initialized.get() ) {
                _signalQueue        = new LinkedBlockingQueue<Object>();
                String currentTime  = Long.toString( System.currentTimeMillis() );
                String matrixHome   = "";
                
                // Both lookups share one try block, so a failure while reading the trace path also
                // leaves _debug at false.
                try {
                    matrixHome = Environment.getValue( context_,
                                                       "MX_TRACE_FILE_PATH" );
                    
                    _debug = Environment.getValueBoolean( context_,
                                                          "MX_CREATETENANT_DEBUG",
                                                          false );
                } catch( MatrixException me ) {
                    // empty on purpose as this env var might not be defined
                }
                
                // When MX_TRACE_FILE_PATH is unset or empty, the MATRIXHOME environment variable
                // supplies the directory for both the log and the persistency file.
                if( matrixHome.isEmpty() ) {
                    matrixHome = System.getenv( "MATRIXHOME" );
                }
                
                // The log file name carries the same millisecond value passed to the logger, e.g.
                // ManagedCreateTenant_<millis>.log, so each start gets its own log.
                _logger             = new ManagedCreateTenantLogger( currentTime,
                                                                     (matrixHome + File.separator + "ManagedCreateTenant_" + currentTime + ".log") );
                
                
                // Unlike the log, this file name is fixed, so every start in the same directory
                // reads and writes the same persisted string.
                _persistencyFilePath        = matrixHome + File.separator + "ManagedCreateTenant_persistency.txt";
                
                _producerThread = new Thread( new Producer( _signalQueue ) );
                _producerThread.start();
                _initialized.set( true );
            }
        }
    }

    /**
     * Writes a string to a file
     * 
     * @param str_
     * @throws Exception
     */
    public static void writePersistedString( String str_ ) throws Exception {
        BufferedWriter writer = null;

        try {
            // FileWriter is opened without append, so each call replaces the whole file with str_,
            // and no line terminator is added.
            writer = new BufferedWriter( new FileWriter( _persistencyFilePath ) );
                
            writer.write( str_ );
        } finally {
            if( writer != null ) {
                writer.close();
            }
        }
    }

    /**
     * Reads the first line from a file
     * 
     * @return The read string
     * @throws Exception
     */
    public static String readPersistedString() throws Exception {
        BufferedReader reader = null;
        String str = "";

        try {
            reader = new BufferedReader( new FileReader( _persistencyFilePath ) );
                
            // Only the first line is returned; readLine yields null for an empty file, so callers
            // can receive null rather than "".
            str = reader.readLine();
            
        } finally {
            if( reader != null ) {
                reader.close();
            }
        }
        
        return str;
    }
    
    /**
     * Adds an object to the internal signal queue
     * 
     * @param context_
     * @param args_
     * @throws Exception
     */
    public void mxMain( Context context_,
                        String... args_ ) throws Exception {
        
        // A new object per call makes each invocation a separate queue element; only the count of
        // elements carries meaning, not their content.
        _signalQueue.add( new Object() );
        
        logDebug("ConcurrentTenantAdd::mxMain");
    }
    
    /**
     * Logs a message if a logger is set up
     * 
     * @param msg_
     */
    public static void logMsg( String msg_ ) {
        if( _logger != null ) {
            _logger.logMsg( msg_ );
        }
    }
    
    /**
     * Logs a debug message if debugging is enabled
     * 
     * @param msg_
     */
    public static void logDebug( String msg_ ) {
        // _debug comes from MX_CREATETENANT_DEBUG during initialization and stays false if that
        // lookup failed or never ran.
        if( _debug ) {
            logMsg( msg_ );
        }
    }
}
