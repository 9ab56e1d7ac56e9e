package com.lanvebex.enovia.versioning.core.nextcodegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *
 * Definition of a code block: a main sequence, an optional alternate sequence
 * and the rules selecting the sequence operator to apply
 *
 */


public class CodeBlockDefinition {

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    //main sequence for block definition
    ExtendedSequence _sequence=null;

    //alternate ( might be defined or not)
    ExtendedSequence _alternatesequence=null;

    //boolean which is set to true once the alternate sequence is used
    boolean _alternateswitch=false;

    //list of rules
    List<CodeBlockRule> _operatorRules=null;


    /**
     * Constructor
     *
     * @param seq
     * @param altseq
     * @param operatorRules
     */
    public CodeBlockDefinition(ExtendedSequence seq, ExtendedSequence altseq, List<CodeBlockRule> operatorRules) {

        this._sequence = seq;
        this._alternatesequence = altseq;
        this._operatorRules = operatorRules;
    }

    /**
     * After a switch this returns the alternate sequence even if none was defined, so it can
     * return null.
     */
    public ExtendedSequence getSequenceOrAlternateSequence() {

        _log.trace("<--> CodeBlockDefinition::getSequenceOrAlternateSequence(Switched to alternate ? {})", _alternateswitch);
        return _alternateswitch ? _alternatesequence : _sequence;

    }

    public void setSequence(ExtendedSequence seq) {
        this._sequence= seq;
    }

    public ExtendedSequence getAlternateSequence() {
        return this._alternatesequence;
    }

    public void setAlternateSequence(ExtendedSequence seq) {
        this._alternatesequence= seq;
    }

    public boolean hasSwitchedToAlternateSequence() {

        return this._alternateswitch;
    }

    public void switchToAlternateSequence() {

        this._alternateswitch= true;
    }

    public List<CodeBlockRule> getOperatorRules() {
        return _operatorRules;
    }

    public void setOperatorRules(List<CodeBlockRule> operatorRules) {
        this._operatorRules = operatorRules;
    }

    /**
     * Returns the sequence operator of the first rule matching the operator
     * whose predicate holds for the revision, or null.
     */
    public SequenceOperator getOperatorToApply(ENOVersioningSemanticRelationType op,ENOVersioningVersionImpl revision )
    {
        _log.trace("--> CodeBlockDefinition::getOperatorToApply({})", op);

        for (CodeBlockRule operatorRule : _operatorRules) {

            _log.trace("operatorRule :: {}",operatorRule.toString());

            // Operators are compared by identity, which is valid for enum constants.
            if( operatorRule.getOperator() != op) {
                continue;
            }

            final Predicate pred= operatorRule.getPredicate();
            _log.trace("[DEBUG] predicate : {}",pred.toString());
            // The predicate is evaluated only for rules whose operator matches, so predicates of
            // other operators never run.
            if (pred.evaluate(revision)) {
                return (operatorRule.getSeqOp());
            }

        }
         _log.trace("<-- CodeBlockDefinition::getOperatorToApply(null)");
        // Null means no rule applies; callers must handle it.
        return (null);
    }



    @Override
    public String toString() {

        StringBuilder buff = new StringBuilder();
        buff.append(". Sequence: ").append(this._sequence).append("\n");
        buff.append(". Alternate Sequence: ").append(this._alternatesequence).append("\n");
        // Throws if the rule list is null.
        for (int i = 0; i < _operatorRules.size(); i++) {
            buff.append(". operatorRule: ").append(_operatorRules.get(i).toString()).append("\n");
        }

        return (buff.toString());
    }


}
