package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGenerator;
import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicate;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class representing a revision rule: a set of predicates which must all be met for the rule to apply, and the code generators
 * used to compute each part of the code (group, primary, sequence, secondary) when it applies.
 */
public class ENOVersioningRevisionRule {
	
	/**
	 * static logger for class.
	 */
	private static final XLogger				_log			= XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * all operation's predicates. To be applied against a collection
	 */
	public List<ENOVersioningRevisionPredicate>	_predicates		= new ArrayList<ENOVersioningRevisionPredicate>();

	/**
	 * all predicates parameters
	 */
	public Map<String, ENOVersioningAttribute>	_predicatesArgs	= null;

	/**
	 * code generator defining how the group part should behave
	 */
	public ENOVersioningRevisionCodeGenerator _groupGenerator = null;
	
	/**
	 * code generator defining how the primary part should behave
	 */
	public ENOVersioningRevisionCodeGenerator _primaryGenerator = null;

	/**
	 * code generator defining how the sequence part should behave
	 */
	public ENOVersioningRevisionCodeGenerator _sequenceGenerator   = null;

	/**
	 * code generator defining how the secondary part should behave
	 */
	public ENOVersioningRevisionCodeGenerator _secondaryGenerator = null;

	/**
	 * Does that rule needs to check if the object can be numbered ? we can check for group availability, primary, one more secondary or 2: group & primary
	 */
	public ENOVersioningRevisionCondition _precondition = null;
	
	/**
	 * Local conflict resolution applied a minima for the duration of the graph operation (thus impacting graph operation, not impacting the version object
	 */
	public int _localConflict = 0;

	/**
	 * For debugging purpose
	 * 
	 * @return The representation of the given object as a string
	 */
	@Override
	public String toString() {

		StringBuilder info = new StringBuilder("Rule: ");
		addToString(info);

		return info.toString();

	}
	
	/**
	 * Add a predicate received from the parsing definition of the operation
	 * 
	 * @param pred Predicate to add to the current operation
	 */
	public void addPredicate(final ENOVersioningRevisionPredicate pred) {
		if (null != pred) {
			_predicates.add(pred);
		}
	}
	
	/**
	 * Indicates if predicates are available (or not)
	 * @return status of predicates
	 */
	public boolean hasPredicates()
	{
		return (null != _predicates && !_predicates.isEmpty());
	}
	
	/**
	 * Predicate evaluation for the current rule
	 * @param context Context connected to the database
	 * @param seq Primary sequence used for evaluation
	 * @param version Version object if defined
	 * @param precVersion Previous version if defined
	 * @return TRUE if the rule's predicates are met
	 * @throws ENOVersioningException On error
	 */
	public boolean evalPredicates(final Context context, ENOVersioningRevisionSequence seq, final ENOVersioningVersionImpl version, final ENOVersioningVersionImpl precVersion) throws ENOVersioningException {
		// A null list counts as all predicates met. An empty list also yields true, since the loop
		// never runs.
		if (null == _predicates)
			return true;

		boolean result = true;
		Iterator<ENOVersioningRevisionPredicate> 	predIt = _predicates.iterator();
		// All predicates must pass, and evaluation stops at the first failure. Later predicates
		// are not evaluated, so their side effects do not happen.
		while (predIt.hasNext())
		{
			ENOVersioningRevisionPredicate pred = predIt.next();
			if (!pred.evaluate(context, seq, version, precVersion, _predicatesArgs)) {
				result = false;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Add an argument to give to the set of predicates, the arguments value is coded as String, even if it's an integer: priority.
	 * 
	 * @param key Argument key
	 * @param val Argument value to be passed to the predicate
	 */
	public void addArgument(final String key, final ENOVersioningAttribute val) {
		// Null or empty keys are ignored. A repeated key replaces the earlier value, and the map
		// is shared by every predicate of the rule.
		if (null != key && !key.isEmpty()) {
			if (null == _predicatesArgs)
				_predicatesArgs = new HashMap<String, ENOVersioningAttribute>();

			_predicatesArgs.put(key, val);

			_log.trace("<--> ENOVersioningRevisionRule::addArgument({}: <{}>)", key,val);
		}
	}

	/**
	 * For debugging purpose
	 * 
	 * @param buf StringBuilder where to save the information
	 * @return Given buffer, or a new one if none was given
	 */
	public StringBuilder addToString(StringBuilder buf) {
		StringBuilder result = buf;
		if (result == null)
			result = new StringBuilder();

		switch (_localConflict) {
		case 1:
			result.append(" with uniqueness constraint on Group");
			break;
		case 2:
			result.append(" with uniqueness constraint on Primary");
			break;
		case 4:
			result.append(" with uniqueness constraint on Sequence");
			break;
		case 8:
			result.append(" with uniqueness constraint on Secondary");
			break;
		default:
				result.append(" with no uniqueness constraint");
				break;
		}


		// This assumes _predicates is non-null. The field starts as an empty list.
		int size = _predicates.size();
		if (size<=0)
			result.append("\n").append("   * No predicate defined").append("\n");
		else
		{
			if (size == 1)
				result.append("\n").append("   * Predicate: ").append(_predicates.get(0).getName());
			else {
				result.append("\n").append("   * Predicates: ").append(_predicates.get(0).getName());
				for (int i = 1; i < size; i++)
					result.append(" AND ").append(_predicates.get(i).getName());
			}
		}
		
		if (_predicatesArgs != null && !_predicatesArgs.isEmpty()) {
			for (Iterator<Entry<String, ENOVersioningAttribute>> it = _predicatesArgs.entrySet().iterator(); it.hasNext();) {
				Entry<String, ENOVersioningAttribute> entry = it.next();
				result.append(" / ").append(entry.getKey()).append(": ").append(entry.getValue().toString());
			}
		}
		// All four generators must be set, otherwise building the description throws.
		result.append("\n").append("   * Group: ").append(_groupGenerator.getName());
		result.append(" / Primary: ").append(_primaryGenerator.getName());
		result.append(" / Sequence: ").append(_sequenceGenerator.getName());
		result.append(" / Secondary: ").append(_secondaryGenerator.getName()).append("\n");

		if (_precondition != null) {
			result.append("\n").append("   * Precondition: ").append(_precondition.getName()).append("\n");
		}

		return result;

	}
}
