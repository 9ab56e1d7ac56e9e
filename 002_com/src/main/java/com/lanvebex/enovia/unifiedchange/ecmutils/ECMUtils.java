package com.lanvebex.enovia.unifiedchange.ecmutils;

import com.calnera.apps.domain.util.ContextUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * A set of useful utils for change app
 */
public class ECMUtils
{
	protected static final org.slf4j.ext.XLogger _log = org.slf4j.ext.XLoggerFactory.getXLogger ( "ChangeCommon" );

	
	/**
	 * A code bloc that may throw an exception
	 */
	@FunctionalInterface
	public static interface RunnableWithException
	{
		void run() throws Exception;
	}
	
	
	/**
	 * Runs the code bloc silently and tells whether it ended without exception
	 */
	public static boolean isRunningWithoutException(RunnableWithException runnableWithException)
	{
		// Any Exception counts as failure, including checked ones; errors and other Throwables are
		// not caught and still propagate.
		try 
		{
			runnableWithException.run();
			return true;
		}catch (Exception ecm_except) 
		{ 
			_log.trace("caught exception in run : {}",ecm_except.getMessage());
			return false;
		}	
	}
	
	
	/**
	 * Runs the code bloc and ignores any exception
	 */
	public static void ignoreException(RunnableWithException runnableWithException)
	{
		try 
		{
			runnableWithException.run();
		}catch (Exception ecm_except) 
		{ 
			// Only the message is logged at trace level; the stack trace is lost.
			_log.trace("ignoring ecm_except : {}",ecm_except.getMessage());
		}	
	}
	
	
	/**
	 * A code bloc returning a value that may throw an exception
	 */
	public static interface FunctionWithException<T>
	{
		T run() throws Exception;
	}
	
	
	/**
	 * A code bloc that may throw a MatrixException
	 */
	public static interface RunnableWithMatrixException
	{
		void run() throws MatrixException;
	}
	
	
	/**
	 * A code bloc returning a value that may throw a MatrixException
	 */
	public static interface FunctionWithMatrixException<T>
	{
		T run() throws MatrixException;
	}
	
	
	/**
	 * Runs a code bloc with a transaction param key set, removing the key afterwards
	 * @param ctx the current matrix context
	 * @param keyName of the transaction data param to set
	 * @param value to set for the key
	 * @param agentWithContextMethod to run
	 * @throws MatrixException 
	 */
	public static void execRunnableWithTransactionData(final Context ctx, String keyName, String value, RunnableWithMatrixException agentWithContextMethod) throws MatrixException
	{
		// setData sits inside the try, so removeKey runs even when setData itself throws.
		try
		{
            //a. Set a TransactionParam for the Context
			ctx.getTransactionParams().setData(ctx, keyName, value);
			//b. run the agentWithContextMethod
        	agentWithContextMethod.run(); 
		}finally
		{
			//in all cases, throw away transaction param
			ctx.getTransactionParams().removeKey(ctx, keyName);
		}
	}
	
	
	/**
	 * Runs a code bloc with a transaction param key set, removing the key afterwards
	 * @param ctx the current matrix context
	 * @param keyName of the transaction data param to set
	 * @param value to set for the key
	 * @param agentWithContextMethod to run
	 * @return the result of the code bloc
	 * @throws MatrixException 
	 */
	public static <T> T execFunctionWithTransactionData(final Context ctx, String keyName, String value, FunctionWithMatrixException<T> agentWithContextMethod) throws MatrixException
	{
		try
		{
            //a. Set a TransactionParam for the Context
			ctx.getTransactionParams().setData(ctx, keyName, value);
			//b. run the agentWithContextMethod
        	 return agentWithContextMethod.run(); 
		}finally
		{
			//in all cases, throw away transaction param
			ctx.getTransactionParams().removeKey(ctx, keyName);
		}
	}
	
	
	
	
	
	/**
	 * Runs a code bloc with a pushed context, popping it afterwards
	 * @param ctx the current matrix context
	 * @param agentWithContextMethod the code bloc to run
	 * @throws Exception thrown by the code bloc or the context push/pop
	 */
	public static void execRunnableWithUserAgentContext (final Context ctx, RunnableWithException agentWithContextMethod) throws Exception
	{
		// pushContext with null user, password and vault is called inside the try, so popContext
		// runs even if the push failed, which may pop a context this call did not push.
		try 
		{
            //a. Set a userAgent Context
			ContextUtil.pushContext(ctx,null,null,null);
			
			//b. run the agentWithContextMethod
        	agentWithContextMethod.run(); 
		}
		finally
		{
			//in all cases, just throw away user agent
			ContextUtil.popContext(ctx); 
		}
	}
    
	
	
	
	/**
	 * Runs a code bloc with a pushed context, popping it afterwards
	 * @param ctx the current matrix context
	 * @param agentWithContextMethod the code bloc to run
	 * @return the result of the code bloc
	 * @throws Exception thrown by the code bloc or the context push/pop
	 */
	public static <T> T execFunctionWithUserAgentContext (final Context ctx, FunctionWithException<T> agentWithContextMethod) throws Exception
	{
		try 
		{
            //a. Set a userAgent Context
			ContextUtil.pushContext(ctx,null,null,null);
			
			//b. run the agentWithContextMethod
        	return agentWithContextMethod.run(); 
		}
		finally
		{
			//in all cases, just throw away user agent
			ContextUtil.popContext(ctx); 
		}
	}
}
