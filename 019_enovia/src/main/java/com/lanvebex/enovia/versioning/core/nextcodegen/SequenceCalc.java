package com.lanvebex.enovia.versioning.core.nextcodegen;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Computes the revision code of a new version by applying the operator that the code block
 * definition selects for a semantic intent.
 */
public class SequenceCalc {

	private final static XLogger _log 			= XLoggerFactory.getXLogger("ENOVersioning");

	private String _blkdelim 					= null;
	private CodeBlockDefinition _codeblockdefinition= null;

	/**
	 * 
	 * @param blkdelim = specify the delimitor between 2 parts (word) of a compound code
	 * @param codeblockdefinition = Define the definition of the code that will be computed in the compute method. The code is computed using a list of operator applied on an empty code or on a known code passed in the compute method.
	 */
	public SequenceCalc(String blkdelim,
					    CodeBlockDefinition codeblockdefinition)  {
		_blkdelim 				= blkdelim;
		_codeblockdefinition 	= codeblockdefinition;
	}

	/**
	 * Get the code block definition associated to this sequence calculation object
	 * @return The code block definition associated to this sequence calculation object
	 */
	public CodeBlockDefinition getCodeBlockDefinition() { return _codeblockdefinition; }

	/**
	 * Set the code block definition on this sequence calculation object
	 * @param codeblockdefinition = the new code block definition for this sequence calculation object
	 */
	public void setCodeBlockDefinition( CodeBlockDefinition codeblockdefinition) {
		_codeblockdefinition = codeblockdefinition;
	}

	/**
	 * Compute the revision code given in parameter (srcCode) for the semantic intent given in paramter (type).
	 * @param type = semantic intent
	 * @param srcver = source version of the new version
	 * @param srcCode = source revision code. The next revision code will be computed for this revision code.
	 * @param Alovalue = code used as middle part when concatenating a branch code
	 * @return The revision code associated to the new version
	 * @throws ENOVersioningCoreException
	 */
	public String compute(ENOVersioningSemanticRelationType type, ENOVersioningVersionImpl srcver, String srcCode, String Alovalue) throws ENOVersioningCoreException {

		_log.trace("--> SequenceCalc::compute({},{},{})", type,srcCode,Alovalue );
		// No definition means no rule to apply, so the caller gets a null code rather than an
		// exception.
		if (null == _codeblockdefinition) return null;
		
		_log.trace("codeBlockDef({})",_codeblockdefinition.toString()); // Heavy display

		String r = null;

		// The operator depends on both the intent and the source version; a null operator also
		// yields a null code.
		SequenceOperator seqOp = _codeblockdefinition.getOperatorToApply(type,srcver);
		if (null == seqOp) return null;

		_log.trace("seqOp {}",seqOp); // Heavy display

		switch (seqOp) {
		case next : 
			r = next(srcCode);
			break;
		// nextFromOrder is routed to next(), so both operators currently give the same result.
		case nextFromOrder : 
			r = next(srcCode);
			break;
		case nextAlternate : 
			r = nextAlternate(srcCode);
			break;
		case concatenate : 
			r = concatenate(srcCode,Alovalue,type);
			break;
		case first :
			// first restarts the block at the first code of the sequence, with or without a source code.
			r = first();
			break;
		case keep :
			r = keep(srcCode);
			break;
		case none :
			r = none();
			break;
		// Operators not listed here, such as nextFromMaxBranch, produce a null code.
		default :
			r = null;
			break;
		}
		
		_log.trace("<-- SequenceCalc::compute({})",r);

		return r;	
	}

	/**
	 * Compute the next code following the sequence given in parameter for the value of the given attribute
	 * @param attval : the value of the attribute for which we need to compute the next code (previous revision code / try to find its position in the sequence)
	 * @return The code for the next revision
	 * @throws ENOVersioningCoreException
	 */
	public String next(String attval) throws ENOVersioningCoreException {
		_log.trace("--> SequenceCalc::next({})", attval );
		String r = null;
		// A null previous code has no position in the sequence, so there is no next code.
		if (null == attval) return null;
		ExtendedSequence extendedSeq  = _codeblockdefinition.getSequenceOrAlternateSequence();
		// The successor is the code at order + 1 in whichever sequence is active, main or
		// alternate.
		int i = extendedSeq.getOrderFromCode(attval);
		String seqVal = extendedSeq.getCodeFromOrder(i+1);
		r = seqVal;
		_log.trace("<-- SequenceCalc::next({})",r);
		return r;
	}

	/**
	 * Compute the next code following the sequence given in parameter for the value of the given attribute
	 * @param attval : the value of the attribute for which we need to compute the next code (previous revision code / try to find its position in the sequence)
	 * @return The code for the next revision
	 * @throws ENOVersioningCoreException
	 */
	public String nextFromOrder(String attval) throws ENOVersioningCoreException {
		_log.trace("--> SequenceCalc::nextFromOrder({})", attval );
		String r = null;
		if (null == attval) return null;
		// Same computation as next(); both are kept in step so either operator name behaves alike.
		ExtendedSequence extendedSeq  = _codeblockdefinition.getSequenceOrAlternateSequence();
		int i = extendedSeq.getOrderFromCode(attval);
		String seqVal = extendedSeq.getCodeFromOrder(i+1);
		r = seqVal;
		_log.trace("<-- SequenceCalc::nextFromOrder({})",r);
		return r;
	}


	/**
	 * Switch to the alternate sequence and return its first code.
	 * @return The first code of the alternate sequence
	 * @throws ENOVersioningCoreException
	 */
	public String nextAlternate(String srcCode) throws ENOVersioningCoreException {

		String r = null;
		// Switching mutates the shared definition, so later calls that read the active sequence
		// use the alternate one too.
		_codeblockdefinition.switchToAlternateSequence();
		ExtendedSequence extendedSeq  = _codeblockdefinition.getAlternateSequence();

		// The source code is not used to pick the result; it is only logged, and the first
		// alternate code is always returned.
		String seqVal = extendedSeq.getCodeFromOrder(0);
		r = seqVal;
		_log.trace("<--> SequenceCalc::nextAlternate({} --> {})",srcCode, r);
		return r;
	}

	/**
	 * Concatenate the source code (srcCode) and the alternate code (Alovalue) when the code is computed for a branch (intent = study, fix, derivative)	
	 * @param srcCode : the previous code (the revision code of the via attribute from the srcver of this move/branch)
	 * @param Alovalue : the code (revision code) of the current version from which the branch is taken
	 * @param type = study/fix/derivative
	 * @return  A concatenated code
	 * @throws ENOVersioningCoreException
	 */
	public String concatenate(String srcCode,String Alovalue,ENOVersioningSemanticRelationType type) throws ENOVersioningCoreException {
		_log.trace("--> SequenceCalc::concatenate(Intent: <{}> - {},{})", type.name(), srcCode, Alovalue );
		// Only STUDY, FIX and DERIVATIVE are branches; any other intent is rejected before
		// building a code.
		if (! ( (type == ENOVersioningSemanticRelationType.STUDY) || (type == ENOVersioningSemanticRelationType.FIX) || (type == ENOVersioningSemanticRelationType.DERIVATIVE)) ) throw new ENOVersioningCoreException("not a branch","error");
		String r = null;
		String intent = type.toString();
		String suffix = null;

		// Without a source code the result has two parts, for example "B" + "." + intent;
		// otherwise three, for example "A" + "." + "B" + "." + intent.
		if (null == srcCode) {
			r = Alovalue + _blkdelim + intent;
		} else {
			r = srcCode + _blkdelim + Alovalue + _blkdelim + intent;
		}

		_log.trace("<-- SequenceCalc::concatenate({})",r);
		return r;
	}


	/**
	 * Get the first code of the current sequence (main or alternate)
	 * @return the first code in the current sequence
	 * @throws ENOVersioningCoreException
	 */
	public String first() throws ENOVersioningCoreException {

		String r = null;

		ExtendedSequence extendedSeq  = _codeblockdefinition.getSequenceOrAlternateSequence();
		// The sequence is logged through toString() before its null check below.
		_log.trace(". Sequence: ({})",extendedSeq.toString());
		if (null != extendedSeq) r = extendedSeq.getCodeFromOrder(0);
		_log.trace("<--> SequenceCalc::first({})",r);
		return r;
	}

	/**
	 * Keep the original code of the parent without any update
	 * @param attval : the orginal code to keep
	 * @return  The previous code
	 * @throws ENOVersioningCoreException
	 */
	public String keep(String attval) throws ENOVersioningCoreException {
		_log.trace("<--> SequenceCalc::keep({})",attval);
		return attval;
	}

	/**
	 * Set the code to empty.
	 * @return An empty code (null)
	 * @throws ENOVersioningCoreException
	 */
	public String none() throws ENOVersioningCoreException {
		_log.trace("<--> SequenceCalc::none()");
		return null;
	}


}
