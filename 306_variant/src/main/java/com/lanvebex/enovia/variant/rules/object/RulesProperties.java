package com.lanvebex.enovia.variant.rules.object;

/**
 * Constants of the rules editor: the tags that label the rule type roots of the tree
 * (and stand for their rule types), and the logical operators of a rule condition.
 */
public interface RulesProperties {

    /** Tag of the inclusion rules (ENOVIA_INCLUSIONSPEC). */
    String INCLRULETAG = "Inclusion Rules";

    /** Tag of the expression rules (ENOVIA_EXPRESSIONSPEC). */
    String SPECRULETAG = "Expression Rules";

    /**
     * The logical operators of a rule condition, as the words themselves.
     */
    String AND = "AND";
    String OR = "OR";
    String NOT = "NOT";
}
