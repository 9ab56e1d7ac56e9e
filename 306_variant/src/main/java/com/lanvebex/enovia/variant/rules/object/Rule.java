package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.Icon;

/**
 * Base class of the rules of the rules editor. A rule holds its data as an
 * <code>XNode</code>; its condition (the expression that the rule builder edits) is the
 * CONDITION attribute of its top-most node. It draws itself with the icons of its
 * table, which a subclass supplies through {@link #createDefaultIconTable()}.
 */
public class Rule extends AbstractEnovObject implements RulesProperties, VarIconable {

    public static final String ATTR_CONDITION = "CONDITION";

    private IconTable iconTable = null;

    public Rule() {
    }

    public Rule(XNode xnode) {
        super(xnode);
    }

    public Rule(Node node) {
        super(node);
    }

    protected XNode createDefaultXNode() {
        // A plain Rule made with no node gets the type UNKNOWN; each subclass gives its own type.
        return NodeUtilities.createXNode(NodeUtilities.createNode("", "UNKNOWN"));
    }

    /**
     * The condition of the rule, "" when it has none.
     */
    public String getCondition() {
        String condition = getStringAttribute(ATTR_CONDITION);
        // A missing attribute reads as "", so callers never get null.
        return condition == null ? "" : condition;
    }

    public void setCondition(String condition) {
        // Null is stored as "", matching what getCondition returns for a rule with no condition.
        setAttribute(ATTR_CONDITION, condition == null ? "" : condition);
    }

    /**
     * The icons of this kind of rule; an empty table draws the renderer's default icon.
     */
    protected IconTable createDefaultIconTable() {
        return new IconTable();
    }

    protected IconTable getIconTable() {
        // Built on first use rather than in a constructor, so the subclass's hook runs on a fully
        // made object.
        if (iconTable == null) {
            iconTable = createDefaultIconTable();
        }
        return iconTable;
    }

    public Icon getSmallIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus) {
        // The last argument picks the small icon (true) or the large one (false).
        return getIconTable().getIcon(selected, expanded, leaf, hasFocus, true);
    }

    public Icon getLargeIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus) {
        return getIconTable().getIcon(selected, expanded, leaf, hasFocus, false);
    }

    /**
     * The name of the rule and its type as the rules resources name it.
     */
    public String getToolTipText() {
        // The type doubles as a resource key; with no text for it the raw type shows, e.g. "R1
        // (ENOVIA_INCLUSIONSPEC)".
        String label = RulesCATlet.getString(getType());
        return getName() + " (" + (label != null ? label : getType()) + ")";
    }
}
