package com.lanvebex.enovia.xapps.xtools;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.ContextUtil;

import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import matrix.db.Context;

/**
 * ENOXTransaction wraps a Rest Call Implementation in a transaction
 */
public abstract class ENOXTransaction {

    /**
     * Passed to startTransaction: true opens a write transaction, false a read-only one.
     */
    private boolean _writeTrans ;

    public ENOXTransaction(){
    	this(false) ; //Read-Only
    }

    public ENOXTransaction(boolean writeTrans){
    	_writeTrans = writeTrans ;
    }

    /**
	 * onExecute implements the work on the Service. 
	 * The work implementation is wrapped by method: execute in the same transaction.
     * @return Object representation of Service Result
     * @throws Exception
     */
    public abstract Object onExecute () throws Exception ;

    /**
	 *  The method execute wraps a call to onExecute in a ENOTransaction, whatever the class of its result.
	 *  @param context is matrixone context.
     *  @return Object representation of the result from execute() at Service level
     *  @throws ENOXException
     */
    public Object execute(Context context) throws ENOXException {
    	return execute(context, Object.class);
    }

    /**
	 *  The method execute wraps a call to onExecute in a ENOTransaction.
	 *  @param context is matrixone context. 
     *  @param retClass The return class for this service method implementation
     *  @return Object representation of the result from execute() at Service level
     *  @throws ENOXException   
     */
    public Object execute(Context context, Class<?> retClass) throws ENOXException {

		// The whole onExecute call runs inside one transaction that is committed only after the
		// result type is checked.
		Object result = null ;
		ENOXException retExcpt = null ;

    	try{
            ContextUtil.startTransaction(context, _writeTrans);

            // JsonObjectBuilder and Response are checked (Object takes any result); a result of the
            // wrong class aborts the transaction and the work it did.
            if (retClass.equals(JsonObjectBuilder.class)) {
        		result = onExecute();  
        	
        		if( !( result instanceof JsonObjectBuilder)){
        			retExcpt = new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Input type and Result object are of not same type");
        			throw retExcpt ;
        		}
        	} else if (retClass.equals(Response.class)) {
        		result = onExecute();
               	if( !( result instanceof Response)){
        			retExcpt = new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Input type and Result object are of not same type");
        			throw retExcpt ;
        		}
        	} else if (retClass.equals(Object.class)) {
        		result = onExecute();
        	} else {
        		retExcpt = new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unsupported returnclass "+retClass.getName());
        		throw retExcpt ;
        	}
   
        	ContextUtil.commitTransaction(context);
    	}
    	catch (Exception ex){
    		String errMessage = null ;
    		// The cause wins over the wrapper for the message and for the status when it is an
    		// ENOXException; otherwise the status stays 500.
    		Throwable origThrowable = ex.getCause() ;
			int errStatus = HttpServletResponse.SC_INTERNAL_SERVER_ERROR ;

    		if( ex instanceof ENOXException ){
				ENOXException appEx = (ENOXException)ex ;
				errStatus = appEx.getErrorStatusCode() ;
    		}
    		// Abort runs before rethrowing, so no failed call leaves an open transaction.
    		ContextUtil.abortTransaction(context);
 
    		if( origThrowable != null ) {
    			if( origThrowable instanceof ENOXException ){
    				ENOXException appEx = (ENOXException)origThrowable ;
    				errStatus = appEx.getErrorStatusCode() ;
    			}
    			origThrowable.printStackTrace();
    			errMessage = origThrowable.getMessage() ;
    		}else {
    			ex.printStackTrace();
    			errMessage = ex.getMessage() ;	    			
    		}
    		throw new ENOXException(errStatus, errMessage);
		}
    	return result ;
    }
}
