package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
* This class implements a GUI component to display a tree of selected objects from
* search results. It allows you to build a tree of XNodes.
*
*
**/

public class SelectionTree extends JPanel implements ActionListener {

    private DefaultMutableTreeNode _attachRoot;
    private DefaultTreeModel _treeModel;
    private JTree _tree;
	// Used to show the search dialog
	private SearchDialog _searchDialog = null;


	// Initialize the search dialog
    public SelectionTree(String[] types) {
        // The search dialog is created before the panels so the button built next can already open
        // it through actionPerformed.
        super(new BorderLayout());
		_searchDialog = new SearchDialog(this);
		// Set the user defined search types
		_searchDialog.setSearchTypes(types);
        JPanel topPanel = getInvokeSearchButtonPanel();
        JScrollPane attachTreePanel = getAttachTreePane();
        add(topPanel, BorderLayout.NORTH);
        add(attachTreePanel, BorderLayout.CENTER);
    }

    /**
     * Every direct child of the attach root is assumed to be a Prod, as addXNodesToTree inserts;
     * any other child type throws ClassCastException.
     */
    public Vector getXNodeSelections() {
        Vector xNodeVector = new Vector();
        for (int i = 0; i < _attachRoot.getChildCount(); i++) {
            Prod rule = (Prod) _attachRoot.getChildAt(i);
            xNodeVector.addElement(rule.getXNode());
        }
        return xNodeVector;
    }

    /**
     * Calling this opens the search dialog straight away, before the component is returned.
     */
    public JComponent getGUI() {
		actionPerformed(null);
		return this;
    }


    /**
     * Wraps each XNode in a Prod and skips any equal to one already attached, so a node selected
     * twice appears once.
     */
    public void addXNodesToTree( Vector xNodesSelection ) {
        DefaultMutableTreeNode lastLevelRule = null;
        Prod rule;

        for (int i = 0; i < xNodesSelection.size(); i++) {
            rule = new Prod((XNode) xNodesSelection.elementAt(i));
            if (alreadyInAttachTree(rule)==false) {
                // Inserting through the model, not the node, notifies the JTree so the new row is
                // displayed.
                _treeModel.insertNodeInto(rule, _attachRoot, _attachRoot.getChildCount());
            }
        }
        // Row 0 is the attach root; it is expanded so new children become visible.
        if (_tree.isExpanded(0) == false) {
            _tree.expandRow(0);
        }
    }
	

    //concrete implementation of ActionListener
    public void actionPerformed(ActionEvent e) {
        _searchDialog.show();
    }

    /* Private methods */

    //builds panel with invoke search command button in it;
    //the button is added to the east hand side of the panel.
    private JPanel getInvokeSearchButtonPanel() {
        String buttonText = VariantLanguage.getString("qAttach");
        CATJOvalButton searchButton =
                new CATJOvalButton(buttonText);

        searchButton.addActionListener(this);
        JPanel buttonPanelSurrogate = new JPanel(new BorderLayout());
        buttonPanelSurrogate.add(searchButton, BorderLayout.EAST);
        return buttonPanelSurrogate;
    }

    //returns scroll pane that contains the JTree of attached products
    private JScrollPane getAttachTreePane() {

		String attachRootLabelProperty = CategoryCATlet.getString("attachmentRootLabel");
        _attachRoot = new DefaultMutableTreeNode(attachRootLabelProperty);
        _treeModel = new DefaultTreeModel(_attachRoot);
        _tree = new JTree(_treeModel);
        _tree.setCellRenderer(new VarIconableRenderer());

        _tree.setShowsRootHandles(true);
        return new JScrollPane(_tree);
    }


    //determines whether or not the node rule already is contained in the attachment tree
    //using Prod.equals. Assumes that products can have only one occurrence
    //in an attachment tree
    private boolean alreadyInAttachTree(Prod rule) {
        boolean present = false;
        for (int i = 0; i < _attachRoot.getChildCount(); i++) {
            if (rule.equals((Prod) _attachRoot.getChildAt(i))) {
                present = true;
                break;
            }
        }
        return present;
    }

	// The search dialog
	static class SearchDialog extends OKCancelCommandDialog implements ListSelectionListener {

		private SearchController searchController = null;
		private final SelectionTree selectionTree;

		public SearchDialog(SelectionTree selectionTree) {
			// The title is empty here and set just after from localized text.
			super(CommonSupport.getMainFrame(), "");
			this.selectionTree = selectionTree;
			setTitle(VariantLanguage.getString("SelectAttachment"));
			searchController = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
			searchController.setPreferredSize(new Dimension(700, 500));
			add(BorderLayout.CENTER, searchController.getGUI());
			// OK stays disabled until the search result has a selection; valueChanged keeps it in
			// step.
			OKButton.setEnabled(false);
			searchController.addSelectionListener(this);
			OKButton.setText(VariantLanguage.getString("AddtoTree"));
			centerDialog();
		}

		public void valueChanged(ListSelectionEvent e) {
			if (searchController.getSelection().size() == 0)
				OKButton.setEnabled(false);
			else
				OKButton.setEnabled(true);
		}

		/**
		 * Nodes are added to the tree before the superclass handles the button, which closes or
		 * cancels the dialog.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == OKButton) {
				selectionTree.addXNodesToTree(searchController.getSelection());
			}
			super.actionPerformed(e);
		}

		public void setSearchTypes(String[] types) {
			searchController.setListOfTypes(types);
		}

	}

}
