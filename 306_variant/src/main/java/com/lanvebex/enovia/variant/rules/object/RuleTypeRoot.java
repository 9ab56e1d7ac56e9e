package com.lanvebex.enovia.variant.rules.object;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The node of the rules tree under which the rules of one type are listed; it is shown,
 * and found, by the tag of its type ({@link RulesProperties#INCLRULETAG},
 * {@link RulesProperties#SPECRULETAG}).
 */
public class RuleTypeRoot extends DefaultMutableTreeNode
{
    private final String type;

    public RuleTypeRoot(String type)
    {
        // The tag is also the user object, so the tree shows it as the node's text.
        super(type);
        // Kept apart from the user object, so getType keeps the tag even if the user object is
        // replaced.
        this.type = type;
    }

    /**
     * The tag of the rule type.
     */
    public String getType()
    {
        return type;
    }

    /**
     * A type root is never a leaf, so that it shows as a folder even while empty.
     */
    public boolean isLeaf()
    {
        return false;
    }
}
