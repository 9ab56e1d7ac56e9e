/*
 * Picks the version-handler factory for one business object from the object's type and policy.
 * getAppropriateHandlerFactory checks that the id is given and that the object exists. It reads
 * the policy and two type.kindof flags in one select call. Objects whose type is a kind of Model
 * or Products get the Model factory. For all others the policy is resolved through getProperty,
 * then getIndexFromPolicy queries it with MQL, and the index it returns is mapped to one of three
 * factories by a switch.
 */
package com.lanvebex.enovia.versionning.core.services;

import com.lanvebex.enovia.versionning.core.exceptions.ENOVersionningException;
import com.lanvebex.enovia.versionning.core.handler.factory.ENOVersionningItemVersionHandlerDoubleIndexFactory;
import com.lanvebex.enovia.versionning.core.handler.factory.ENOVersionningItemVersionHandlerFactory;
import com.lanvebex.enovia.versionning.core.handler.factory.ENOVersionningItemVersionHandlerModelFactory;
import com.lanvebex.enovia.versionning.core.handler.factory.ENOVersionningItemVersionHandlerSingleIndexMajorFactory;
import com.lanvebex.enovia.versionning.core.handler.factory.ENOVersionningItemVersionHandlerSingleIndexMinorFactory;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Iterator;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersionningItemVersionServices {
	/**
	 * These three codes are what getIndexFromPolicy returns and what the switch matches on, so
	 * they must stay distinct.
	 */
	public static final int singleIndexMinor = 1;
	public static final int singleIndexMajor = 2;
	public static final int doubleIndex = 3;

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersionning");

	public static ENOVersionningItemVersionHandlerFactory getAppropriateHandlerFactory(Context ctx,
			String itemVersionObjectId) throws Exception {
		_log.trace("Starting getAppropriateHandlerFactory");
		if ((itemVersionObjectId == null) || (itemVersionObjectId.isEmpty())) {
			throw new ENOVersionningException("Input given to getAppropriateHandlerFactory is not valid");
		}
		final BusinessObject itemVersionBusinessObject = new BusinessObject(itemVersionObjectId);
		if (!itemVersionBusinessObject.exists(ctx)) {
			throw new ENOVersionningException("Unable to access the object passed in input");
		}
		_log.trace("Try to retrieve data on object...");
		final StringList busSelects = new StringList();
		final String SEL_POLICY = "policy";
		busSelects.add(SEL_POLICY);
		// The symbolic type names are resolved to real schema names first, so kindof is TRUE for
		// the named type and for any of its subtypes.
		final String SEL_TYPE_IS_MODEL = "type.kindof[" + PropertyUtil.getSchemaProperty(ctx, "type_Model") + "]";
		busSelects.add(SEL_TYPE_IS_MODEL);
		final String SEL_TYPE_IS_PRODUCTS = "type.kindof[" + PropertyUtil.getSchemaProperty(ctx, "type_Products") + "]";
		busSelects.add(SEL_TYPE_IS_PRODUCTS);

		String policy = "";
		boolean itemVersionIsModelOrProducts = false;
		// Only one id is passed, so the loop normally sees at most one row; a null or empty policy
		// leaves policy as the empty string.
		final BusinessObjectWithSelectList objectList = BusinessObject.getSelectBusinessObjectData(ctx,
				new String[] { itemVersionObjectId }, busSelects);
		final Iterator itrObject = objectList.iterator();
		while (itrObject.hasNext()) {
			final BusinessObjectWithSelect objectDataWithSelect = (BusinessObjectWithSelect) itrObject.next();
			if ((objectDataWithSelect.getSelectData(SEL_POLICY) != null)
					&& !objectDataWithSelect.getSelectData(SEL_POLICY).isEmpty()) {
				policy = objectDataWithSelect.getSelectData(SEL_POLICY);
			}
			if ((objectDataWithSelect.getSelectData(SEL_TYPE_IS_MODEL) != null)
					&& objectDataWithSelect.getSelectData(SEL_TYPE_IS_MODEL).equalsIgnoreCase("TRUE")) {
				itemVersionIsModelOrProducts = true;
			}
			if ((objectDataWithSelect.getSelectData(SEL_TYPE_IS_PRODUCTS) != null)
					&& objectDataWithSelect.getSelectData(SEL_TYPE_IS_PRODUCTS).equalsIgnoreCase("TRUE")) {
				itemVersionIsModelOrProducts = true;
			}
		}
		// A Model or Products type needs no policy; any other type fails here when the policy came
		// back empty.
		if (!itemVersionIsModelOrProducts && policy.isEmpty()) {
			throw new ENOVersionningException("Unable to proceed further... policy is empty and/or type is unmapped");
		}
		// Model and Products types always use the dedicated Model handler, whatever their policy
		if (itemVersionIsModelOrProducts) {
			_log.trace("Create the appropriate handler for Model and Products");
			final ENOVersionningItemVersionHandlerFactory factory = new ENOVersionningItemVersionHandlerModelFactory();
			_log.trace("Ending getAppropriateHandlerFactory");
			return factory;
		}
		_log.trace("Create the appropriate handler from policy");
		_log.trace("Get policy real name in DB");
		// The selected policy name is tried as a symbolic property name, and the raw value is used
		// if that lookup finds nothing.
		final String policyDb = getProperty(ctx, policy);
		_log.trace("policyDb value is : " + policyDb);
		_log.trace("Determine the index kind for this policy");
		final int index = getIndexFromPolicy(ctx, policyDb);
		_log.trace("Create the appropriate handler");
		ENOVersionningItemVersionHandlerFactory factory;
		switch (index) {
		case singleIndexMinor:
			factory = new ENOVersionningItemVersionHandlerSingleIndexMinorFactory();
			break;
		case singleIndexMajor:
			factory = new ENOVersionningItemVersionHandlerSingleIndexMajorFactory();
			break;
		case doubleIndex:
			factory = new ENOVersionningItemVersionHandlerDoubleIndexFactory();
			break;
		default:
			// Any index other than the three constants ends here with an exception instead of
			// returning a null factory.
			throw new ENOVersionningException("Unable to determine the appropriate handler with the given inputs...");
		}
		_log.trace("Ending getAppropriateHandlerFactory");
		return factory;
	}

	/**
	 * Returns the schema name that s maps to, or s itself when the lookup gives null or empty, so
	 * a name that is already real passes through unchanged.
	 */
	private final static String getProperty(Context ctx, String s) {
		_log.trace("Starting getProperty with parameter : " + s);
		String returnString = PropertyUtil.getSchemaProperty(ctx, s);
		if ((returnString == null) || returnString.isEmpty()) {
			returnString = s;
		}
		_log.trace("Ending getProperty with return : " + returnString);
		return returnString;
	}

	/**
	 * Example: a policy with one minor-revisionable state and a minor sequence, but no
	 * major-revisionable state, returns singleIndexMinor even if a major sequence is defined,
	 * because the major sequence is only read when some state is major revisionable.
	 */
	private static int getIndexFromPolicy(Context ctx, String sPolicy) throws Exception {
		_log.trace("Starting getIndexFromPolicy");
		/*
		 * A sequence counts only if at least one state of the policy is revisionable for it
		 * and the matching sequence is defined on the policy.
		 */
		boolean majorSequenceIsDefined = false;
		String majorSequence = "";
		boolean minorSequenceIsDefined = false;
		String minorSequence = "";
		// The dump holds one value per state, so contains("TRUE") holds when at least one state is
		// revisionable.
		final String stateMinorRevisionable = MqlUtil.mqlCommand(ctx,
				"Print policy '" + sPolicy + "' select state.minorrevisionable dump");
		final String stateMajorRevisionable = MqlUtil.mqlCommand(ctx,
				"Print policy '" + sPolicy + "' select state.majorrevisionable dump");
		if (stateMinorRevisionable.contains("TRUE")) {
			_log.trace("minorrevisionable is defined on at least one state");
			// The minor sequence is queried only when some state is minor revisionable; an empty
			// result leaves the flag false.
			minorSequence = MqlUtil.mqlCommand(ctx, "Print policy '" + sPolicy + "' select minorsequence dump");
			if ((minorSequence != null) && !minorSequence.isEmpty()) {
				_log.trace("minor sequence is also defined");
				minorSequenceIsDefined = true;
			}
		}
		if (stateMajorRevisionable.contains("TRUE")) {
			_log.trace("majorrevisionable is defined on at least one state");
			majorSequence = MqlUtil.mqlCommand(ctx, "Print policy '" + sPolicy + "' select majorsequence dump");
			if ((majorSequence != null) && !majorSequence.isEmpty()) {
				_log.trace("major sequence is also defined");
				majorSequenceIsDefined = true;
			}
		}
		// Both sequences counted gives doubleIndex; major is checked before minor, so a single
		// sequence maps to its own index.
		if (majorSequenceIsDefined && minorSequenceIsDefined) {
			_log.trace("getIndexFromPolicyReturns : " + doubleIndex);
			return doubleIndex;
		}
		if (majorSequenceIsDefined) {
			_log.trace("getIndexFromPolicyReturns : " + singleIndexMajor);
			return singleIndexMajor;
		}
		if (minorSequenceIsDefined) {
			_log.trace("getIndexFromPolicyReturns : " + singleIndexMinor);
			return singleIndexMinor;
		}
		// Neither sequence counted, so the exception propagates out of
		// getAppropriateHandlerFactory.
		throw new ENOVersionningException("Unable to determine the index from policy...");

	}
}
