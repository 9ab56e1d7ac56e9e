/*
 * Holds one condition of a PredicateKind plus an optional attribute name and expected value, and
 * tests it against a version. The setters fill the attribute pair, and getAttributeValueMap wraps
 * that pair in a one-entry map. evaluate dispatches by kind: onDefault is always true, onMaturity
 * compares the version's maturity with the stored values, and every other kind gives false.
 * evaluateOnChangeControl needs a Context and is not reached from evaluate.
 */
package com.lanvebex.enovia.versioning.core.nextcodegen;

import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Predicate {

	private final static XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	public static final String PROPERTY_MATURITY_TAG = "maturity";

	public enum PredicateKind {
		onDefault, onMaturity, onAttribute, onChange, onVersionGraphMode, onRevisionSequence
	};

	/**
	 * Set in the constructor from the kind name; evaluate switches on it.
	 */
	PredicateKind _kind = null;

	String                    _attributeToCheck = null;
	ENOVersioningAttribute _valueToCheck = null;

	/**
	 * Builds a fresh one-entry map keyed by _attributeToCheck; before any setter runs, this is a
	 * null key mapped to null, which HashMap accepts.
	 */
	public Map<String, ENOVersioningAttribute> getAttributeValueMap()
	{
		Map<String, ENOVersioningAttribute> map = new HashMap();
		map.put(this._attributeToCheck, this._valueToCheck);

		return map;
	}

	public void setAttributeValueToCheck(String attribute, String value)
	{
		_log.trace("<--> Predicate::setAttributeValueMap(Attribute: <{}> value: <{}>)", attribute, value);
		this._attributeToCheck = attribute;
		this._valueToCheck = new ENOVersioningAttribute((short)1, value);
	}

	public void setAttributeValuesToCheck(String attribute, List<String> values)
	{
		_log.trace("<--> Predicate::setAttributeValueMap(Attribute: <{}> value: <{}>)", attribute, values.toString());
		this._attributeToCheck = attribute;
		this._valueToCheck = new ENOVersioningAttribute((short)1, values);
	}

	public Predicate(String kind, String attribute, ENOVersioningAttribute value)
	{
		_log.trace("<--> Predicate::Predicate({})", kind);
		// valueOf needs the exact enum constant name, such as "onMaturity". Any other string
		// throws IllegalArgumentException, and null throws NullPointerException.
		this._kind = PredicateKind.valueOf(kind);

		// The attribute fields stay null until setAttributeValueToCheck or
		// setAttributeValuesToCheck is called, so an onMaturity check gives false before then.
		this._attributeToCheck = null;
		this._valueToCheck     = null;
	}
	public boolean evaluate(ENOVersioningVersionImpl ref) {
		_log.trace("--> Predicate::evaluate()");

		boolean valueToReturn = false;
		switch(this._kind)
		{
		case onDefault :
			valueToReturn = true;
			break;

		case onMaturity :
			// evaluateOnMaturity looks up the key "maturity", so this kind can only match if the
			// attribute was set under exactly PROPERTY_MATURITY_TAG.
			valueToReturn = evaluateOnMaturity(ref, getAttributeValueMap());
			break;


		default:
			break;
		}


		_log.trace("<-- Predicate::evaluate({},{})", this._kind, Boolean.valueOf(valueToReturn));
		return valueToReturn;
	}

	public boolean evaluateOnMaturity(ENOVersioningVersionImpl ref, Map<String, ENOVersioningAttribute> attributeValueMap)
	{
		_log.trace("--> Predicate::evaluateOnMaturity()");

		boolean valueToReturn = false;
		// A null ref, a null map, a missing "maturity" entry or a null current maturity all give
		// false. Example: maturity "RELEASED" against values ["Frozen", "released"] fails the
		// first value, then matches the second ignoring case and returns true at once.
		if ((null != ref) && (null != attributeValueMap)) {
			ENOVersioningAttribute valueToCheck = (ENOVersioningAttribute)attributeValueMap.get("maturity");
			if (null != valueToCheck) {
				String currentState = ref.getMaturity();
				for (Iterator i=valueToCheck.getValues().iterator(); i.hasNext();) {
					String expectedState = (String) i.next();
					_log.trace("  * State: <{}> vs expected value <{}> / Alias <{}>", new Object[]{currentState, expectedState, expectedState});

					if (null != currentState) {
						if (currentState.equalsIgnoreCase(expectedState)) {
							valueToReturn = true;
							break;
						}
					}
				}
			}
		}

		_log.trace("<-- Predicate::evaluateOnMaturity({})", Boolean.valueOf(valueToReturn));
		return valueToReturn;
	}

	public boolean evaluateOnChangeControl(Context context, ENOVersioningVersionImpl ref) throws ENOVersioningException
	{
		_log.trace("--> Predicate::evaluateOnChangeControl()");
		boolean valueToReturn = false;

		if (null != ref) {
			BusinessObject obj = ref.getVersionContent();
			try {
				IXChangeActionServices factory = XChangeActionFactory.CreateChangeActionFactory();

				valueToReturn = factory.willNewVersionBeChangeControlled(context, obj);
			}
			catch (Exception e) {
				// Any exception from creating the factory or from the service call is rethrown as
				// ENOVersioningCheckException, passing the caught exception and the version's
				// physical id.
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoAccessToChangeInfo", e, ref.getPhysicalId());
			}
		}

		_log.trace("<-- Predicate::evaluateOnChangeControl({})", Boolean.valueOf(valueToReturn));
		return valueToReturn;
	}

	public boolean evaluateOnVersionGraphMode(ENOVersioningVersionImpl ref)
			throws ENOVersioningException
	{
		_log.trace("--> Predicate::evaluateOnVersionGraphMode()");
		boolean valueToReturn = false;

		_log.trace("<-- Predicate::evaluateOnVersionGraphMode({})", Boolean.valueOf(valueToReturn));
		return valueToReturn;
	}

	@Override
	public String toString() {
		// Builds three labelled lines, each ending in a newline; the value is rendered by
		// ENOVersioningAttribute's own toString.
		StringBuilder sb = new StringBuilder();

		sb.append("Kind: ");
		sb.append(this._kind);
		sb.append("\n");

		sb.append("Attribute to check: ");
		sb.append(this._attributeToCheck);
		sb.append("\n");

		sb.append("Value: ");
		sb.append(this._valueToCheck);
		sb.append("\n");

		return sb.toString();
	}
}
