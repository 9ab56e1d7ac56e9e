package com.lanvebex.enovia.variant.rules.model;

import com.lanvebex.enovia.variant.rules.object.Rule;

import java.util.EventListener;

import javax.swing.tree.TreeNode;

/**
 * Listener of the changes of the rules model.
 */
public interface RulesListener extends EventListener {

    /**
     * A rule was added to the rules model.
     */
    void ruleAdded(Rule rule);

    /**
     * A rule of the rules model was changed.
     */
    void ruleModified(Rule rule);

    /** The attachments of rules to products changed. */
    void ruleAttachmentsModified();

    /** The tree was loaded again from the given root. */
    void rulesReloaded(TreeNode root);
}
