/*
 * Binds a lifecycle operator and a predicate to the sequence operator they select;
 * CodeBlockDefinition scans its rules in list order and returns the sequence operator of the first
 * rule whose operator matches and whose predicate accepts the revision.
 */
package com.lanvebex.enovia.versioning.core.nextcodegen;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is used to define a rule for a codeblock definition
 *
 */
public class CodeBlockRule {

    //class variables
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    /**
     * Compared by identity (!=) in CodeBlockDefinition.getOperatorToApply.
     */
    ENOVersioningSemanticRelationType _lifecycleoperator=null;
    /**
     * Evaluated only after the operator matches.
     */
    Predicate _predicate= null;
    SequenceOperator _seqOp= null;

    public SequenceOperator getSeqOp() {
        return _seqOp;
    }

    public ENOVersioningSemanticRelationType getOperator() {
        return _lifecycleoperator;
    }

    public Predicate getPredicate() {
        return _predicate;
    }

    /**
     * Constructor
     *
     * @param op: operator
     * @param pred: predicate
     * @param  seqOp: sequence operator
     */
    public CodeBlockRule(ENOVersioningSemanticRelationType op, Predicate pred, SequenceOperator seqOp) {

        _log.trace("<--> CodeBlockRule::OperatorRule({})", op);

        this._lifecycleoperator = op;
        this._predicate = pred;
        this._seqOp = seqOp;
    }


    public String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("Operator: ").append(this._lifecycleoperator).append("\n");
        // Requires a non-null predicate; the sequence operator is not printed.
        buff.append("Predicate: ").append(this._predicate.toString()).append("\n");
        return (buff.toString());
    }

}
