/*
 * Runs a corpus output producer on its own thread, with a cloned context and transaction, writing
 * into an in-memory buffer while the request thread sends that buffer to the client stream. When
 * no data arrives for _waitingTime milliseconds a newline is sent to keep the connection alive,
 * and after an hour without data the producer thread is stopped. Errors from either side go
 * through shared fields. A producer failure is rethrown as WebApplicationException after the
 * buffer is drained and the request context is closed. A client write failure interrupts the
 * producer.
 */
package com.lanvebex.enovia.xapps.rest.requests;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.streaming_async.IENOCorpusStreamingOutputAsync;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

public final class ENOApacheStreamingOutputAsync implements StreamingOutput
{
	protected static ENOInternalResourceHandler _internalResourceHandler = new ENOInternalResourceHandler();
	
	ENOXContext _xContext = null;
	IENOCorpusStreamingOutputAsync _corpusStreamingOutput = null;
	/**
	 * Milliseconds of silence allowed before a keep-alive newline is written; it is compared
	 * against differences of System.currentTimeMillis().
	 */
	int _waitingTime = -1;
	boolean _writeTransaction = false;
	Thread _corpusThread = null;
	ENOXException _corpusException = null;
	IOException _ioException = null;
	RuntimeException _corpusRuntimeException = null;
	
	ENOApacheStreamingOutputAsync( ENOXContext xContext, IENOCorpusStreamingOutputAsync theCorpusStreamingOutput, int theWaitingTime, boolean theWriteTransaction )
	{
		_xContext = xContext;
		_corpusStreamingOutput = theCorpusStreamingOutput;
		_waitingTime = theWaitingTime;
		_writeTransaction = theWriteTransaction;
	}

	public void write(OutputStream theOutputStream) throws WebApplicationException, IOException
	{		
		ENOCorpusByteArrayOutputStream xBAOutputStream = new ENOCorpusByteArrayOutputStream();
		
		try
		{
			// The producer gets its own copy of the context, so its transaction and close do not
			// touch _xContext, which the request thread closes itself.
			final ENOXContext xFrameContext = _xContext.cloneContext();

			_corpusThread = new Thread( ) {
		        public void run( ){
		        	
		        	try
		        	{
		        		// A transaction is committed only when the producer returns normally;
		        		// either caught exception type aborts it, and the exception is kept for
		        		// the request thread to report.
		        		xFrameContext.startTransaction(_writeTransaction);
		        		_corpusStreamingOutput.write(xBAOutputStream, xFrameContext.getContext());
		        		xFrameContext.commitTransaction();
		        	}
		        	catch (ENOXException e) 
		        	{
		        		_corpusException = e;
		        		xFrameContext.abortTransaction();
					}
		        	catch (RuntimeException e) 
		        	{
		        		_corpusRuntimeException = e;
		        		xFrameContext.abortTransaction();
					}
		        	finally
		        	{
		        		try {
							ENOXContextManager.removeContext(xFrameContext);
							xFrameContext.close();
						} catch (ENOXException e) {
							e.printStackTrace();
						}
		        	}
		        }};
		}
		catch (ENOXException e) {
			// If cloning fails, _corpusThread stays null and this exception is reported after
			// the request context is closed.
			_corpusException = e;
		}
	        
	    if(_corpusThread != null)
	    	_corpusThread.start();
	    
	    long t1 = System.currentTimeMillis();	//last data write time
	    long t2 = t1;							//last flush time
	    
	    // The loop stops once the producer finishes, fails, or the client write fails. Data still
	    // buffered at that point is written after the loop unless the client write failed.
	    while(_corpusException == null && _corpusThread.isAlive() && !_corpusThread.isInterrupted() && _ioException == null)
	    {
	    	try{
	    		
	    		if(xBAOutputStream.size() > 0) {
		    		xBAOutputStream.writeTo(theOutputStream);
		    		theOutputStream.flush();
		    		t1 = System.currentTimeMillis(); //reset last data write time
		    		t2 = t1; //initialize last flush time
		    	}
		    	else{
		    		//stop the producer after one hour without data
		    		if((System.currentTimeMillis() - t1) >= 3600000) {
		    			stopThread(_corpusThread);
		    		}
		    		else if((System.currentTimeMillis() - t2) >= _waitingTime) {
		    			theOutputStream.write("\n".getBytes());
		    			theOutputStream.flush();
		    			t2 = System.currentTimeMillis(); //re-initialize last flush time
		    		}
		    	}
	    	}catch(IOException e){
	    		_ioException = e;
	    		// Interrupting marks the producer, so its next flush on the buffer throws the
	    		// stored IOException instead of going on.
	    		_corpusThread.interrupt();
	    	}
	    };
	    
	    if( xBAOutputStream != null)
        {
    		// Leftover bytes are skipped after a client write failure, since the client stream
    		// already failed once.
    		if(xBAOutputStream.size() > 0 && _ioException == null) {
        		xBAOutputStream.writeTo(theOutputStream);
        		theOutputStream.flush();
        	}
        	xBAOutputStream.close();
        }
	    
	    //Close context
	    if(_xContext != null)
        {
	    	try 
	    	{
				ENOXContextManager.removeContext(_xContext);
				_xContext.close();
			} catch (ENOXException e) {
				e.printStackTrace();
			}
        }
	    
	    if( _corpusException != null )
        {
        	// The exception's own Response is reused, so the client gets whatever status and body
        	// the producer's error carries.
        	Response xResponse = _corpusException.getResponse();
    		throw new WebApplicationException(xResponse);
        }
	    if( _corpusRuntimeException != null )
        {
    		throw new WebApplicationException(_corpusRuntimeException);
        }
		
	}

	
	final private static void stopThread(Thread theThread)
	{
		theThread.stop();
	}
	
	private final class ENOCorpusByteArrayOutputStream extends ByteArrayOutputStream
	{
		public synchronized void writeTo(OutputStream out) throws IOException {
	        super.writeTo(out);
	        
	        // Resetting to a fresh small array with count 0 drops bytes already sent, so the next
	        // drain sends only new data. It runs under the same lock as ByteArrayOutputStream's
	        // synchronized write, so producer writes cannot land between sending and clearing.
	        buf = new byte[32];
	        count = 0;
	    }
		
		public void flush() throws IOException{
			super.flush();
			
			if(_corpusThread.isInterrupted())
			{
				//Default ioException 
				throw ( _ioException == null ) ? new InterruptedIOException() : _ioException;
			}
		}
	}
}
