/*
 * Keeps a team engineering parameter that says which semantic version intents are authorized,
 * stored as its complement in one database expression. SetValue receives the intents to authorize,
 * removes them from the five valid ones and writes the rest as a comma-separated inhibited list.
 * GetValue reads that list back and returns the valid intents it does not name, so a stored value
 * round-trips. RestoreFactoryDefault empties the expression, which makes all five authorized
 * again. The static helpers read the same expression so other code can test whether it exists and
 * get the inhibited intents as enum values.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.vplm.teamengineeringparameter.itf.ITeamEngineeringParameter;

import java.util.HashSet;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningParametrizationOfAuthorizedIntents implements ITeamEngineeringParameter {
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
	
	private static final String _name = "TeamEngineeringParameter_AuthorizeVersionIntentOnVersionCategory";
	
	/**
	 * Master list that each method copies into a HashSet before removing entries, so any CSV this
	 * class builds follows HashSet iteration order, not this array's order.
	 */
	private static final String []_validSemanticVersionIntents = { "DERIVATIVE",
																   "FIX",
																   "STUDY",
																   "INTEGRATE",
																   "SPINOFF"
																 };
	
	/**
	 * IMPORT passes SetValue's validation, but it is not in the valid list, so SetValue never
	 * writes it to the expression and GetForbidIntents ignores it.
	 */
	public static final String []deprecatedSemanticVersionIntents = { "IMPORT" };
	
	/**
	 * Name of the database expression that holds the comma-separated inhibited intents read and
	 * written by every method here.
	 */
	private static final String _EXPRESSION_INHIBITED_INTENTS = "InhibitedVersionSemanticIntents";
	
	private static final String _INTENT_DELIMITER             = ",";
	
	@Override 
	public String GetName() throws Exception {
		return _name;
	}
	
	@Override 
    public String[] GetPossibleValues() throws Exception {
		return _validSemanticVersionIntents;
	}
	
	/**
	 * Returns 0 on success and 3 when the context is null, a token is invalid or the MQL update
	 * fails. A null value throws NullPointerException from trim, which is not caught.
	 */
	@Override
	public int SetValue(Context context, String value) throws Exception {
		
		_log.trace("--> ENOVersioningParametrizationOfAuthorizedIntens::SetValue({})", value);
			
		int    nResult    = 0;
			
		try {
			    if ( context == null ) {
			    	throw new MatrixException( "ERROR: Context is null");
			    }
			 			        
				// A fresh copy on every call, so removing intents below never alters the shared
				// array.
				Set authorized = new HashSet(_validSemanticVersionIntents.length);
				for (String validIntent: _validSemanticVersionIntents) {
					authorized.add(validIntent);
				}
				
				// Remove the given intents from the authorized ones
		        StringBuilder csvBuilder = null;
				String []csvInhibited    = null;
		        boolean    firstWrite    = true;
				
				String sIntents = value.trim();
				if ( !sIntents.isEmpty() ) {
					// Tokens are not trimmed, so "FIX, STUDY" yields " STUDY", which fails
					// validation.
					csvInhibited = sIntents.split(_INTENT_DELIMITER);
		        	for (String sInhibitedIntent : csvInhibited) {
		        		
		        		// The check runs against the shrinking set, so a repeated intent such as
		        		// "FIX,FIX" fails on its second occurrence because the first one already
		        		// removed it.
		        		if (   !sInhibitedIntent.equals(deprecatedSemanticVersionIntents[0])
		        			&& !authorized.contains(sInhibitedIntent) ) {
		    				throw new MatrixException("ERROR: Invalid intents: " + sIntents);
		        		}
		        		authorized.remove(sInhibitedIntent);
		        	}
				}
				
				// Fill one Inhibition
		        csvBuilder = new StringBuilder(100);
		        firstWrite = true;
				// Whatever remains is the inhibited list. For "FIX,STUDY" the stored value holds
				// DERIVATIVE, INTEGRATE and SPINOFF, and an empty value stores all five.
				for (String all: (Set<String>) authorized) {
					if (firstWrite == true) {
						firstWrite = false;
						csvBuilder.append(all);
					} else {
						csvBuilder.append(_INTENT_DELIMITER).append(all);
					}
				}
				
				// To store the expression please reverse inhibited into inhibition
				String csvInhibition = csvBuilder.toString();
				_log.trace(" * Inhibited intents: {}", csvInhibition);
	        	// Store the inhibition in the expression
				MqlUtil.mqlCommand(context, "modify expression $1 value $2", new String[] { _EXPRESSION_INHIBITED_INTENTS, csvInhibition });

		} catch (MatrixException me) {
			_log.catching(me);
			me.printStackTrace();
			// Any MatrixException maps to code 3. When validation throws, nothing is written,
			// because the write is the last step.
			if (nResult == 0) nResult = 3;
		}
			
		_log.trace("<-- ENOVersioningParametrizationOfAuthorizedIntents::SetValue() --> {}", nResult);
		return nResult;
	}

	/**
	 * Returns the authorized intents as CSV. If the context is null or the read fails, the
	 * exception is logged and all five valid intents are returned.
	 */
	@Override  
	public String GetValue(Context context) throws Exception {
		
		// The storage is an inhibition,
		// the list of enabled intents will be the reverse difference 
		// between the set of valid one and the set of inhibited one
		Set authorized = new HashSet(_validSemanticVersionIntents.length);
		for (String validIntent: _validSemanticVersionIntents) {
			authorized.add(validIntent);
		}
		
			try {
			        if ( context == null ) throw new MatrixException( "Context is null");
			 
			 		String   csvInhibited = MqlUtil.mqlCommand(context, "print  expression $1 select $2 dump", new String[] { _EXPRESSION_INHIBITED_INTENTS, "value"} ).trim();
			 		// An empty stored value splits into a single empty token, which removes
			 		// nothing, so all five intents stay authorized.
			 		String[] inhibited    = csvInhibited.split(_INTENT_DELIMITER);
			 		
			 		_log.trace("--> ENOVersioningParametrizationOfAuthorizedIntents::GetValue() ==> {}: {}", _EXPRESSION_INHIBITED_INTENTS, csvInhibited);
			 		
			 		for (String rejectedItent: inhibited) {		
			 			authorized.remove(rejectedItent);
			 		}		 			
			 		
			} catch (MatrixException me) {
				_log.catching(me);
				me.printStackTrace();
			}
			
			// Build the list of authorized intents
	        StringBuilder csvBuilder = new StringBuilder(100);
	        boolean       firstWrite = true;
			for (String all: (Set<String>) authorized) {
				if (firstWrite == true) {
					firstWrite = false;
					csvBuilder.append(all);
				} else {
					csvBuilder.append(_INTENT_DELIMITER).append(all);
				}
			}
			
			String csvAuthorized = csvBuilder.toString();
			_log.trace("<-- ENOVersioningParametrizationOfAuthorizedIntents::GetValue() {}", csvAuthorized);
			return (csvAuthorized);
	}

	/**
	 * Writes an empty value, which GetValue reads as all intents authorized. Returns 1 if the
	 * write fails.
	 */
	@Override  
	public int RestoreFactoryDefault(Context context) throws Exception {
		_log.trace("--> ENOVersioningParametrizationOfAuthorizedIntents::RestoreFactoryDefault()");
				
		int nResult = 0;
		
			try {
				if ( context == null ) {
					throw new MatrixException( "ERROR: Context is null");
				}
				
				// Clean the Inhibition
				MqlUtil.mqlCommand(context, "modify expression $1 value $2", new String[] { _EXPRESSION_INHIBITED_INTENTS, "" });
				
			} catch (MatrixException me) {
				_log.catching(me);
				me.printStackTrace();
				nResult = 1;
			}
		
		_log.trace("<-- ENOVersioningParametrizationOfAuthorizedIntents::RestoreFactoryDefault() --> {}", nResult);
		return nResult;
	}
	
	/**
	 * Check if the parameter to control authorized intends exists
	 * @param context
	 * @return
	 */
	public static boolean isAuthorizedIntentsParametrizationActive(Context context) {
		_log.trace("--> ENOVersioningParametrizationOfAuthorizedIntents::isAuthorizedIntentsParametrizationActive()");
        boolean active = false;

		 try
		    {
		        if ( context == null ) throw new MatrixException( "Context is null");
		 
		 		// Active means the list command printed something. Any MatrixException, including
		 		// the one raised for a null context, yields false rather than propagating.
		 		String   csvInhibited = MqlUtil.mqlCommand(context, "list expression $1", new String[] { _EXPRESSION_INHIBITED_INTENTS }).trim();
		 		_log.trace("   . List {}: <{}>", _EXPRESSION_INHIBITED_INTENTS, csvInhibited);
		 		
		 		// If the expression can generate an exception, if it is empty it is not active
		 		if (!csvInhibited.isEmpty()) {
		 			active = true;
		 		}
		     }
		     catch ( MatrixException me )
		     {
		         _log.trace("INFO: No access to expression {} --> {}", _EXPRESSION_INHIBITED_INTENTS, me);
		     }
        
		 _log.trace("<-- ENOVersioningParametrizationOfAuthorizedIntents::isAuthorizedIntentsParametrizationActive() --> {}", active);
		 return (active);
	}
	
	/**
	 * Gets the set of banned intends.
	 * If the authorizedIntents don't exists :
	 * the Set is empty, all type of intents are authorized 
	 * @param context
	 * @return
	 */	
	public static Set<ENOVersioningSemanticRelationType> GetForbidIntents(Context context)throws ENOVersioningDBException {		
		_log.trace("--> ENOVersioningParametrizationOfAuthorizedIntents::GetForbidIntents()");
				
		Set<ENOVersioningSemanticRelationType> forbid = new HashSet<ENOVersioningSemanticRelationType>(_validSemanticVersionIntents.length);
		
		 try
		    {
		        if ( context == null ) throw new MatrixException( "Context is null");
		 
		 		// The value is only read when the list command output is non-empty. Otherwise the
		 		// returned set is empty, meaning nothing is forbidden.
		 		String csvInhibited = MqlUtil.mqlCommand(context, "list expression $1", new String[] { _EXPRESSION_INHIBITED_INTENTS }).trim();
		 		_log.trace("   . List {}: <{}>", _EXPRESSION_INHIBITED_INTENTS, csvInhibited);
		 		
		 		// If the expression can generate an exception, if it is empty it is not active
		 		if (!csvInhibited.isEmpty()) {
			 	     csvInhibited = MqlUtil.mqlCommand(context, "print  expression $1 select $2 dump", new String[] { _EXPRESSION_INHIBITED_INTENTS, "value"} ).trim();
			 		 String[] inhibited = csvInhibited.split(_INTENT_DELIMITER);
			 		 
			 		 _log.trace("   . Get {}: <{}>", _EXPRESSION_INHIBITED_INTENTS, csvInhibited);
			 		
			 		for (String rejectedItent: inhibited) {	
			 			switch (rejectedItent) {
			 			case "DERIVATIVE":
			 					forbid.add(ENOVersioningSemanticRelationType.DERIVATIVE);
			 					break;
			 			case "SPINOFF":
			 					forbid.add(ENOVersioningSemanticRelationType.SPINOFF);
			 					break;
			 			case "FIX":
			 					forbid.add(ENOVersioningSemanticRelationType.FIX);
			 					break;
			 			case "INTEGRATE":
			 				    forbid.add(ENOVersioningSemanticRelationType.INTEGRATE);
			 				    break;
			 			case "STUDY":
			 				    forbid.add(ENOVersioningSemanticRelationType.STUDY);
			 				    break;
			 			// Unknown tokens, IMPORT and the empty token produced by an empty stored
			 			// value are skipped.
			 			default:
			 					
			 			}
			 			
			 		}		 			
		 		}
		     }
		     catch ( MatrixException me )
		     {
		    	 // Unlike isAuthorizedIntentsParametrizationActive, a failure here is rethrown as
		    	 // ENOVersioningDBException, including the failure raised for a null context.
		    	 throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.InvalidDatabaseAccess", me, "No access to expression " + _EXPRESSION_INHIBITED_INTENTS);
		     }
        
		 _log.trace("<-- ENOVersioningParametrizationOfAuthorizedIntents::GetForbidIntents() --> {}", forbid.size());
		 return (forbid);
	}
}
