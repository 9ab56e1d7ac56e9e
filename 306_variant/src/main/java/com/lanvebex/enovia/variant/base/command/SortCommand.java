/*
 * Provides one sort panel that every sort command shares: buildUI creates a static model and view
 * pair on first use and afterwards only loads the current command's sort types into it. okAction
 * reads the chosen filters and sort type from that view, asks the subclass for the tree and for
 * the parent node matching the type, and then sorts that parent's children. If the filters, type,
 * tree or parent are missing, okAction returns without changing the tree.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.sorting.EnoviaSortFilterModel;
import com.lanvebex.enovia.variant.base.sorting.SortFilter;
import com.lanvebex.enovia.variant.base.sorting.SortFilterManager;
import com.lanvebex.enovia.variant.base.sorting.SortFilterView;
import com.lanvebex.enovia.variant.base.sorting.TreeNodeList;
import com.lanvebex.enovia.variant.base.sorting.XNodeTreeComparator;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;

/**
 *  Base sort command class
 */
public abstract class SortCommand extends VariantCommand {
	
	/**
	 * Static, so all SortCommand subclasses reuse one view and model; a second command's buildUI
	 * replaces the first command's types.
	 */
	protected static SortFilterView view;
	protected static EnoviaSortFilterModel model;

	public SortCommand() {
	}

	/** Return valid sort types */
	protected abstract String[] getTypes();

	/** Return tree that this sort will be applied to */
	protected abstract JTree getTree();

	/**
	 * Return parent node whose children may possibly be sorted
	 *
	 * @param type
	 *            selected sort type
	 * @return parent node whose children may be sorted
	 */
	protected abstract MutableTreeNode getParent(String type);

	/**
	 * Create sort UI, view and model if necessary
	 */
	public JComponent buildUI() {
		System.out.println("SortCommand: buildUI()");
		String[] types = getTypes();

		if (view == null) {
			System.out.println("SortCommand: view = null");
			model = new EnoviaSortFilterModel(types);
			view = new SortFilterView(model);
			// Links the model back to the view, which gets the model in its constructor, so each
			// can reach the other.
			model.setView(view);
		} else {
			System.out.println("SortCommand: view != null");
			// The view already exists, so only the sort types are swapped; earlier filter choices
			// in the view are kept.
			model.setTypes(types);
		}
		return view;
	}

	/**
	 * Perform sort
	 */
	public void okAction() throws VariantException {
		super.trace.println("SortCommand::okAction");

		if (view == null) {
			System.out.println("ERROR! - view is null");
			return;
		}

		SortFilter[] filters = view.getFilters();

		// A null or empty filter array means nothing to sort by, so the tree is left as it is.
		if ((filters == null) || (filters.length == 0)) {
			super.trace.println("- no filters");
			return;
		}
		super.trace.println("- num filters = " + filters.length);

		for (int i = 0; i < filters.length; i++) {
			super.trace.println("- filter[" + i + "] = " + filters[i]);
		}
		Object type = view.getType();
		System.out.println("- type = " + type);

		// With no selected type, getParent cannot be asked which node to sort.
		if (type == null) {
			return;
		}
		
		JTree tree = getTree();

		if (tree == null) {
			System.out.println("ERROR! - tree is null");

			return;
		}
		
		// The type is passed as its string form, so subclasses match it against the strings they
		// returned from getTypes.
		MutableTreeNode parent = getParent(type.toString());

		System.out.println("- parent = " + parent);

		if (parent == null) {
			return;
		}
		super.trace.println("- performing sort");

		// Wraps the parent and its tree in a TreeNodeList so the filters are applied to that
		// parent's children, ordered with an XNode comparator.
		SortFilterManager.applyFilters(filters, new TreeNodeList(tree, parent), new XNodeTreeComparator());
	}
}
