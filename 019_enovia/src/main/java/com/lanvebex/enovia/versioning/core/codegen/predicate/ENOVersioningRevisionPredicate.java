package com.lanvebex.enovia.versioning.core.codegen.predicate;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

/**
 * A <b>ENOVersioningRevisionPredicate</b> is an evaluation based upon some raw properties processing in order to leverage the usability of code generator sequence
 * <p>
 * Goal is to associate specific code generator with specific expression/context in order to adjust options based upon any additional context that is being transmitted.<br/>
 * This expression is a transaction/instance characteristic based upon :<br/>
 * <ul>
 * <li/>the current revision sequence
 * <li/>the current versioning being impacted by that operation
 * <li/>the current root versioning being relative to the current operation
 * <li/>And/or any concrete property ( eventually characterized )
 * </ul>
 * <p>
 * Any implementation of a can evaluate based upon the previous caracteristics and return the following value :<br/>
 * <ul>
 * <li/>TRUE - if the current transaction is matching the expression - the child generator slot may being selected
 * <li/>FALSE - if the current transaction is not matching the expression - the container is considered for other generators
 * </ul>
 * <p>
 * 
 */
public interface ENOVersioningRevisionPredicate  {
	
	/**
	 * Return the predicate name
	 * @return the predicate name
	 */
	String getName();
	
	/**
	 * Evaluate the current operation leveraging the raw parmaeters.
	 * @param aContext valid context
	 * @param aRevisionSequence revision sequence having this child code generator
	 * @param anOriginalEvaluatedVersion the original version being impacted by this operation
	 * @param aRootVersion the root version being impacted by this operation
	 * @param someDynamicAttributes all of the dynamic usable expression carrying the information of the transaction during the operation
	 * @return TRUE - if the predicate is enable based upon the current operation
	 * @throws ENOVersioningException
	 */
	boolean evaluate(Context aContext, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalEvaluatedVersion, ENOVersioningVersionImpl aRootVersion, Map<String, ENOVersioningAttribute> someDynamicAttributes) throws ENOVersioningException;

}
