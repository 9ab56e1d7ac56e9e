/*
 * Decides whether a version's type matches any entry of the "type" parameter, where an entry is a
 * type name optionally followed by one attribute condition. evaluate loads the from version and
 * parses each entry into a type, an attribute name and a value. It runs one MQL kindof check per
 * entry against the current type. When that check passes and a condition was parsed, it also
 * selects the attribute from the version content and compares it exactly. A match on any entry
 * sets the result to true, the remaining entries are still checked, and a MatrixException from any
 * check is rethrown as an ENOVersioningCheckException.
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
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRevisionPredicateOnTypeAndAttribute implements ENOVersioningRevisionPredicate {

	private static final 	XLogger					_log                               = XLoggerFactory.getXLogger("ENOVersioning");

	public static final 	String      			PREDICATE_NAME                     = "onTypeAndAttribute";

	/** Singleton **/
	public static final ENOVersioningRevisionPredicate	SINGLE_INSTANCE						= new ENOVersioningRevisionPredicateOnTypeAndAttribute();
	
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
		_log.trace("--> ENOVersioningRevisionPredicateOnTypeAndAttribute::evaluate()");
		if (_log.isTraceEnabled() && parameters != null) {
			_log.trace(parameters.toString());
		}
		boolean result = false;
		if (from != null && parameters != null) {
			ENOVersioningAttribute versionType = parameters.get(PROPERTY_TYPE_TAG);
			if (versionType != null) {
				// Load current Type
				from.load(context);
				String currentType = from.getType();
				// One MQLCommand is reused for all entries, with getResult read straight after
				// each executeCommand.
				MQLCommand mqlCommand = new MQLCommand();
				List<String> types = versionType.getValues();
				StringBuilder types_mql = new StringBuilder();
				// Each entry is 'type' or 'type(attribute="value")'
                for (String s:types) {
                	String type = s.trim();
                	String attributeName = null;
                	String attributeValue = null;
                	// Example: Part(Weight="10") splits into type Part, then name Weight and raw
                	// value 10"), which the closing-quote search trims to 10. A leading "(" keeps
                	// the whole string as the type, and a missing =" leaves no value, so only the
                	// type is checked.
                	int pos = type.indexOf("(");
                	if (pos > 0) {
                		attributeName = type.substring(pos+"(".length());
                		type = type.substring(0,pos);
                		pos = attributeName.indexOf("=\"");
                		if (pos > 0) {
                			attributeValue = attributeName.substring(pos+"=\"".length());
                			attributeName = attributeName.substring(0,pos);
                			int endPos = attributeValue.indexOf("\"");
                			if (endPos > 0) {
                				attributeValue = attributeValue.substring(0,endPos);
                			}
                		}
                	}
                	_log.trace(" +  Type condition to be checked on type {} ==> {} = <{}> ", type, attributeName, attributeValue);
                	// The builder is cleared for each entry, so each query carries a single
                	// kindof[type] selectable.
                	types_mql.setLength(0);
                	types_mql.append("kindof[").append(type).append("]");
                	try {
	                	boolean executed = mqlCommand.executeCommand(context, PRINT_MQL_TYPE, new String[] {currentType, types_mql.toString()});  
	                	if (executed) {
	                		String resultMQL = mqlCommand.getResult().trim();
	                		_log.trace("   . List {}: <{}>", "ENO_VersionGraph", resultMQL);
	                		if (_log.isTraceEnabled()) {
	                			_log.trace("   . Type {} / kindof: {} ==> {}", currentType, types_mql.toString(), resultMQL);
	                		}
	                		if (resultMQL.equals("TRUE")) {
	                			// The attribute is compared only when both name and value were
	                			// parsed; a type-only entry counts as a match as soon as kindof
	                			// returns TRUE.
	                			if (attributeValue != null && attributeName != null) {
	                				StringList busContent = new StringList();
	                				String selectBus = "attribute[" + attributeName + "]";
	                				busContent.add(selectBus);
	                				// Selects attribute[name] from the version content; the equals
	                				// check is exact and case-sensitive, and the name keeps any
	                				// spaces written before =".
	                				String versionValue = from.getVersionContent().select(context, busContent).getSelectData(selectBus);
	                				if (attributeValue.equals(versionValue)) {
	                					result = true;
	                				}
	                    			_log.trace("   . Attribute {} is set to <{}> where expected <{}>", selectBus, versionValue, attributeValue);
	                			} else {
	                				result = true;
	                			}
	                		}
	                	}
                	} catch (MatrixException me) {
                		// Thrown even if an earlier entry already matched; the message names the
                		// current type and the failing entry's kindof selectable.
                		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvalidDatabaseAccess", me, new String[]{"No access to type " + currentType + " with " + types_mql.toString()});

                	}
                }
			}
		}
		_log.trace("<-- ENOVersioningRevisionPredicateOnTypeAndAttribute::evaluate({})", result);
		return result;
	}
}
