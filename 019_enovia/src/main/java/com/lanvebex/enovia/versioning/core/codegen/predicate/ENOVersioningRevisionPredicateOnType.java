/*
 * Decides whether a version's object type is a kind of any type listed under the "type" parameter.
 * evaluate loads the from version and joins the trimmed listed types into one kindof[...]
 * selectable. It then asks the database with a single MQL print type command, and only a trimmed
 * answer of exactly "TRUE" yields true. A missing from, missing parameters or missing "type" entry
 * yields false without touching the database, and a MatrixException is rethrown as an
 * ENOVersioningCheckException.
 */
package com.lanvebex.enovia.versioning.core.codegen.predicate;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRevisionPredicateOnType implements ENOVersioningRevisionPredicate {

	/**
	 * Uses the same logger name as the other revision predicates, so their trace output is
	 * switched on together.
	 */
	private static final 	XLogger					_log                               = XLoggerFactory.getXLogger("ENOVersioning");

	public static final 	String      			PREDICATE_NAME                     = "onType";

	/** Singleton **/
	public static final ENOVersioningRevisionPredicate	SINGLE_INSTANCE						= new ENOVersioningRevisionPredicateOnType();
	
	/** Tag name for 'type' property in schema for value */
	public static final String                          PROPERTY_TYPE_TAG                   = "type";
	
	/** MQL command to evaluate types that are kind of specified types **/
    public static final String  						PRINT_MQL_TYPE 		   = "print type $1 select $2 dump";
	
	
	@Override
	public String getName() {
		return PREDICATE_NAME; 
	}
	
	@Override
	public boolean evaluate(Context context, ENOVersioningRevisionSequence revisionSequence, ENOVersioningVersionImpl from, ENOVersioningVersionImpl to, Map<String,ENOVersioningAttribute> parameters)
		throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionPredicateOnType::evaluate()");
		if (_log.isTraceEnabled() && parameters != null) {
			_log.trace(parameters.toString());
		}
		boolean result = false;
		if (from != null && parameters != null) {
			ENOVersioningAttribute versionType = parameters.get(PROPERTY_TYPE_TAG);
			if (versionType != null) {
				// Load current Type
				from.load(context);
				// getType is read after load so it reflects the object just fetched from the
				// database.
				String currentType = from.getType();
				boolean first = true;
				List<String> types = versionType.getValues();
				StringBuilder types_mql = new StringBuilder();
				// Build OR on preparsed types
                types_mql.append("kindof[");
                // Example: values [" Part", "Document "] produce kindof[Part,Document]; an empty
                // list still sends kindof[] to the database.
                for (String s:types) {
                	if (first) {
                		types_mql.append(s.trim());
                	} else {
                		types_mql.append(",").append(s.trim());
                	}
                	first = false;
                }
                types_mql.append("]");
                if (_log.isTraceEnabled()) {
                	_log.trace("   . Type {} / kindof: {} / {}", currentType, types_mql.toString(), types);
                }
                try {
					MQLCommand mqlCommand = new MQLCommand();
					boolean executed = mqlCommand.executeCommand(context, PRINT_MQL_TYPE, new String[] {currentType, types_mql.toString()});  
					if (executed) {
						String resultMQL = mqlCommand.getResult().trim();
	                	_log.trace("   . List {}: <{}>", "MinorRevisionPolicyChoice", resultMQL);
						if (_log.isTraceEnabled()) {
							_log.trace("   . Type {} / kindof: {} ==> {}", currentType, types_mql.toString(), resultMQL);
						}
						// The comparison is case-sensitive on the trimmed output, so any other
						// answer, including an empty one, leaves result false.
						if (resultMQL.equals("TRUE")) {
							result = true;
						}
					}
				} catch (MatrixException me) {
					// The message argument names the type and the selectable that failed, and the
					// original MatrixException is passed along with it.
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvalidDatabaseAccess", me, new String[]{"No access to type " + currentType + " with " + types_mql.toString()});
				}
			}
		}
		_log.trace("<-- ENOVersioningRevisionPredicateOnType::evaluate({})", result);
		return result;
	}
	
	
	

}
