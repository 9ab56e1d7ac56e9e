package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicate;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy.Mode;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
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
 * Class representing a multi-operations operator. It requires to be evaluated against a collection of predicates in order to determine the code to be used. Depending of the predicates which succeed the code will
 * be computed using a first sequence definition or second operator if conditions are met. If no one pass the code will be null. If the value is null, it means that the standard sequence definition from the policy & the
 * type will be used.
 */
public class ENOVersioningRevisionOperator {
	
	/**
	 * static logger for class.
	 */
	private static final XLogger				_log			= XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * all operation's predicates. To be applied against a collection
	 */
	private List<ENOVersioningRevisionPredicate>	_predicates		= null;

	/**
	 * all predicates parameters
	 */
	private Map<String, ENOVersioningAttribute>	_predicatesArgs	= null;

	/**
	 * rules attached to operator 
	 */
	private List<ENOVersioningRevisionRule> _rules = new ArrayList<ENOVersioningRevisionRule>();

	/**
	 * Add a predicate received from the parsing definition of the operation
	 * 
	 * @param pred Predicate to add to the current operation
	 */
	public void addPredicate(final ENOVersioningRevisionPredicate pred) {
		if (null != pred) {
			// Null predicates are ignored. The list is created only when a real predicate arrives.
			if (null == _predicates)
				_predicates = new ArrayList<ENOVersioningRevisionPredicate>();

			_predicates.add(pred);
		}
	}

	/**
	 * Add an argument to give to the set of predicates, the arguments value is coded as String, even if it's an integer: priority.
	 * 
	 * @param key Argument key
	 * @param val Argument value to be passed to the predicate
	 */
	public void addArgument(final String key, final ENOVersioningAttribute val) {
		// Null or empty keys are ignored. A repeated key replaces the earlier value.
		if (null != key && !key.isEmpty()) {
			if (null == _predicatesArgs)
				_predicatesArgs = new HashMap<String, ENOVersioningAttribute>();

			_predicatesArgs.put(key, val);
			_log.trace("<--> ENOVersioningRevisionOperator::addArgument({}: <{}>)", key,val);
		}
	}

	/**
	 * Get the list of predicates associated to the operation
	 * 
	 * @return List of the predicates
	 */
	public List<ENOVersioningRevisionPredicate> getPredicates() {
		// This is null if no predicate was ever added.
		return (_predicates);
	}

	/**
	 * Get all arguments to be passed to the predicate
	 * 
	 * @return Map of arguments
	 */
	public Map<String, ENOVersioningAttribute> getArguments() {
		// This is null if no argument was ever added.
		return (_predicatesArgs);
	}

	/**
	 * Get the rules associated to this operator
	 * 
	 * @return The rules
	 */
	public List<ENOVersioningRevisionRule> getRules() {
		return _rules;
	}

	/**
	 * Add a rule to this operator
	 * 
	 * @param rule Rule to add
	 */
	public void addRule(final ENOVersioningRevisionRule rule) {
		if (null != rule) {
			_rules.add(rule);
		}
	}

	/**
	 * indicate if the operator has rules
	 * 
	 * @return status of rules
	 */
	public boolean hasRules() {
		return (null != _rules && !_rules.isEmpty());
	}

	/**
	 * Method which allows to evaluate if the operator can be applied and to compute the result.
	 * @param context Context object pointing to database
	 * @param generator Specific generator to be used for determining next code
	 * @param type Type which instantiates the current policy
	 * @param policy Policy in effect given to user during TNR
	 * @param major Major part to consider the code
	 * @param minor Minor part to consider the code
	 * @param delim Block delimiter used by the instantiate type & policy in effect
	 * @return The value of the computed code, null if no predicate can be evaluated to true.
	 * @throws ENOVersioningException on error
	 */
	public CodeBlocks applyRules(final Context context, final ENOVersioningRevisionGenerator generator,
									final ENOVersioningType type, final ENOVersioningPolicy policy, int major, int minor, String delim)
			throws ENOVersioningException {
		CodeBlocks result = null;

		ENOVersioningRevisionSequence typeCompileSeq = null;
		// The type's primary sequence overrides the policy's. The policy one is used only when
		// there is no type or the type yields none.
		if (type != null)
			typeCompileSeq = type.getCompilePrimaryRevisionSequence(context);

		ENOVersioningRevisionSequence primarySequence = (typeCompileSeq != null) ? typeCompileSeq : (policy.getCompilePrimaryRevisionSequence(context)); 

		// The secondary sequence always comes from the policy. It can be null, and it is passed to
		// the secondary generator as is.
		ENOVersioningRevisionSequence secondarySequence = policy.getCompileSecondaryRevisionSequence();
		// Fall back to a default numeric sequence when none is usable
		if ((primarySequence == null) || (primarySequence.getMode() == 0))
			primarySequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence("(1-9)");
		
		int primIdx = 0;
		int secIdx = -1;
		Mode revisionMode = policy.getMode();
		// This picks which counter feeds each part. doubleIndex uses major for primary and minor
		// for secondary. The single-index modes use one counter and leave secIdx at -1. Any other
		// mode keeps primIdx 0.
		switch (revisionMode) {
		case singleIndexMinor:	primIdx = minor; break;
		case doubleIndex:primIdx = major; secIdx = minor; break;
		case singleIndexMajor: primIdx = major; break;
		}

		// The policy delimiter becomes the CodeBlocks minor delimiter. The caller's delim becomes
		// the block delimiter, in the constructor's argument order.
		String delimBlock = policy.getDelimiter();
		
		if (_log.isTraceEnabled()) { 
			if (secondarySequence == null)
				_log.trace(" * Primary revision sequence: {} / revision mode: {}", primarySequence, revisionMode);
			else
				_log.trace(" * Primary revision sequence: {} / Secondary revision sequence: {} / Delimiter: {} / revision mode: {}", primarySequence, secondarySequence, delimBlock, revisionMode);
		}
		
		Iterator<ENOVersioningRevisionRule> ruleIt = _rules.iterator();
		
		// Rules are tried in list order and the first whose predicates hold wins. If none match,
		// the result is null, meaning the standard policy and type sequence applies.
		while (ruleIt.hasNext()) {
			
			ENOVersioningRevisionRule rule = ruleIt.next();
			if (_log.isTraceEnabled()) 			
				_log.trace("   + {}", rule.toString());

			// Only the primary sequence is given to the predicates. Version and previous version
			// are always null here.
			if (!rule.evalPredicates(context, primarySequence, null, null)) {
				continue;
			}

			_log.trace("   + Predicate evaluated to true");

			// Group, primary and sequence generators all use primIdx, and only the secondary
			// generator uses secIdx. All four rule generators must be non-null at this point.
			String genMaj = rule._groupGenerator.getNthInSequence(generator, generator.getGroupCompileRevisionString(), null, primIdx);
			String genPrim = rule._primaryGenerator.getNthInSequence(generator, primarySequence, null, primIdx);
			String genSec = rule._sequenceGenerator.getNthInSequence(generator, generator.getSequenceCompileRevisionString(), null, primIdx);
			String genMin = rule._secondaryGenerator.getNthInSequence(generator, secondarySequence, null, secIdx);
			// The sequence generator's output goes into the secondary slot and the secondary
			// generator's output into the minor slot.
			result = new CodeBlocks(genMaj, genPrim, genSec, genMin, delimBlock, delim);
			break;
		}
		
		return (result);
	}

	/**
	 * For debugging purpose
	 * 
	 * @param buf StringBuilder where to save the information
	 * @return Given buffer
	 */
	public StringBuilder addToString(StringBuilder buf) {
		StringBuilder result = buf;
		if (result == null)
			result = new StringBuilder(200);
		result.append("Operator:").append("\n");

		if (_rules.isEmpty())
			result.append("+ WARNING: No Rule defined").append("\n");
		else {
			int ruleIdx = 0;
			for (ENOVersioningRevisionRule rule : _rules) {
				ruleIdx++;
				result.append("+ Rule ").append(ruleIdx);
				rule.addToString(result);
			}

		}
		
		if (_predicates != null && !_predicates.isEmpty()) {

			int size = _predicates.size();
			if (size == 1)
				result.append("\n").append("+ Predicate: ").append(_predicates.get(0).getName());
			else {
				result.append("\n").append("+ Predicates: ").append(_predicates.get(0).getName());
				for (int i = 1; i < size; i++)
					result.append(" AND ").append(_predicates.get(i).getName());
			}
		} else
			result.append("\n").append("+  No predicate defined").append("\n");

		if (_predicatesArgs != null && !_predicatesArgs.isEmpty()) {
			result.append("\n");
			for (Iterator<Entry<String, ENOVersioningAttribute>> it = _predicatesArgs.entrySet().iterator(); it.hasNext();) {
				Entry<String, ENOVersioningAttribute> entry = it.next();
				// Argument values must be non-null, because toString is called on each one.
				result.append(" / ").append(entry.getKey()).append(": ").append(entry.getValue().toString());
			}
		}
		return result;
	}

	/**
	 * For debugging purpose
	 * 
	 * @return The representation of the given object as a string
	 */
	@Override
	public String toString() {
		StringBuilder info = new StringBuilder(200);
		addToString(info);
		return info.toString();
	}

}
