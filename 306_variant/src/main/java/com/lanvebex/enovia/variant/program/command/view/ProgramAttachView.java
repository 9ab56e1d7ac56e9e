package com.lanvebex.enovia.variant.program.command.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.variant.base.view.SelectionTree;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.view.MilestoneValuePane;
import com.lanvebex.enovia.variant.program.view.ProgramTreePane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Split view with the target list above and a product or program selection tree below;
 * attachProducts chooses which tree is built.
 */
public class ProgramAttachView {

	/**
	 * Creates an object for fully handling the ListModel GUI.
	 * @param attachProducts true to allow attaching products, else programs.
	 */
	public ProgramAttachView(ProgramModel programModel, boolean attachProducts) {
		programPane = null;

		Border etchBorder = BorderFactory.createRaisedBevelBorder();;

		// Configure the List GUI component
		list = new JList();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				int itemIndex = list.getLeadSelectionIndex();
				if (itemIndex < 0)
					return;

				Object mainObj = list.getModel().getElementAt(itemIndex);
				if (mainObj instanceof ProgramObject) {
				}
			}
		});

		// Runs before any model is set, so it affects only the initial empty model.
		list.setSelectedIndex(0);

		listTitle = BorderFactory.createTitledBorder(etchBorder, "");
		list.setBorder(listTitle);

		programPane = new JScrollPane(list);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(programPane);

		JComponent treeComp = null;
		treeTitle = BorderFactory.createTitledBorder(etchBorder, "");
		if(attachProducts) {
			// Create the Product selection tree
			int num = Integer.parseInt(ProgramCATlet.getCustomProperty("AttachListSize"));
				String[] strTypes = new String[num];

				for (int i = 1; i <= num; i++) {
					strTypes[i-1] = ProgramCATlet.getCustomProperty("AttachObj"+i);
				}

				prodTree = new SelectionTree( strTypes );
				treeComp = prodTree.getGUI();
				treeTitle.setTitle(ProgramCATlet.getString("attachSelProds"));
				treeComp.setBorder(treeTitle);
		} else {	
			// Create the Program selection tree
			progTree = new ProgramTreePane(programModel);
			treeTitle.setTitle(ProgramCATlet.getString("attachSelProgs"));
			treeComp = progTree;
		}
		// Sets the border again on either branch, so both kinds of tree get the titled border.
		treeComp.setBorder(treeTitle);
			
		backPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
							 true,
							 mainPanel,
							 treeComp);
	}

	/**
	 * Releases all resources held by this object.
	 * The object is no longer usable once this method is called.
	 */
	public void cleanup() {
		// mvPane is never assigned in this class, so it stays null unless it is set elsewhere.
		if (mvPane != null)
			mvPane.cleanup();

		mvPane = null;
		prodTree = null;
		progTree = null;
	}

	/**
	 * Returns the GUI component represented by this object.
	 * The component is valid until cleanup() is called.
	 */
	public JComponent getGUI() { return backPane; }

	/**
	 * Returns the ListModel associated with the ListModel JList GUI component.
	 * @see setListModel(ListModel)
	 */
	public ListModel getListModel() { return list.getModel(); }

	/**
	 * Sets the title of the ListModel TitledBorder.
	 * @see setListModel(ListModel)
	 */
	public void setListTitle(String title) {
		// Widens the list so the border title fits, using the title width plus 20. The list is
		// never shrunk.
		listTitle.setTitle(title);

		// Set the minimum size of the GUI components based
		// on the TitledBorder title and the ListModel.
		int w = new JLabel(title).getPreferredSize().width + 20;
		Dimension listSize = list.getPreferredSize();
		if ( (listSize == null) || listSize.width < w ) {
			// A null preferred size is treated as zero height.
			listSize = new Dimension(w, listSize == null ? 0 : listSize.height);
			list.setSize(listSize);
			list.revalidate();
			backPane.revalidate();
		}
	}

	/**
	 * Sets the ListModel associated with the ListModel JList GUI component.
	 */
	public void setListModel(ListModel listModel) {
		list.setModel(listModel);
		backPane.revalidate();
	}

	/**
	 * Returns an array of all the objects in the ListModel
	 */
	public synchronized Object[] getMainListObjects() {
		ListModel lModel = list.getModel();

		int numObjs = lModel.getSize();
		Object[] objArr = new Object[numObjs];
		for (int ii=0; ii<numObjs; ii++) {
			objArr[ii] = lModel.getElementAt(ii);
		}
		return objArr;
	}

	/**
	 * Returns an array of the selected XNode objects.
	 */
	public synchronized XNode[] getSelectedObjects() {
		// Get xNode selection from Product Tree
		Vector xnodeV = null;
		if(prodTree != null) {
			xnodeV = prodTree.getXNodeSelections();
		} else if(progTree != null) {
			// Get the selected XNode objects
			TreePath[] paths = progTree.getSelectionPaths();
			int num = paths != null ? paths.length : 0;

			System.out.println("num = " + num);
			System.out.println("paths = " + paths);

			xnodeV = new Vector(num);
			for (int ii=0; ii<num; ii++) {
				Object obj = paths[ii].getLastPathComponent();
					
				// Only Program nodes are collected, and other selected tree nodes are skipped.
				if (obj instanceof Program) {
					xnodeV.addElement( ((Program)obj).getXNode() );
				}
			}
		}

		if (xnodeV == null) {
			return new XNode[0];
		} else {
			XNode[] xnodes = new XNode[xnodeV.size()];
			System.out.println("The xnodeV size is " + xnodeV.size());
			xnodeV.copyInto(xnodes);
			return xnodes;
		}
	}

	/**
	 * Depends on mvPane, which is null unless it is set elsewhere, so this throws
	 * NullPointerException otherwise.
	 */
	public void addContextualMenuListener(ContextualMenuListener cml) {
		mvPane.addContextualMenuListener(cml);
	}

	public void removeContextualMenuListener(ContextualMenuListener cml) {
		mvPane.removeContextualMenuListener(cml);
	}

	/**
	 * Creates a view for attaching products.
	 * @param programModel the ProgramModel.
	 * @param programs ProgramObject objects encapsulating
	 * 	Program objects that represented the milestones that will be attached to.
	 */
	public static ProgramAttachView createAttachProductsView(ProgramModel programModel, ProgramObject[] programs) {
		// Convert the array into a DefaultListModel object.
		DefaultListModel listModel = new DefaultListModel();
		// Throws NullPointerException when programs is null. Elements are added in array order.
		for(int i=0; i<programs.length; i++)
			listModel.addElement(programs[i]);

		return createAttachProductsView(programModel, listModel);
	}

	/**
	 * Creates a view for attaching products.
	 * @param programModel the ProgramModel.
	 * @param listModel the ListModel containing ProgramObject objects encapsulating
	 * 	Program objects that represented the milestones that will be attached to.
	 */
	public static ProgramAttachView createAttachProductsView(ProgramModel programModel, ListModel listModel) {
		ProgramAttachView attachView = new ProgramAttachView(programModel, true);
		attachView.setListModel(listModel);
		attachView.setListTitle(ProgramCATlet.getString("attachProgs"));

		return attachView;
	}

	/**
	 * Creates a view for attaching programs.
	 * @param programModel the ProgramModel.
	 * @param product a ProgramProduct object which is the root/parent of the
	 * 	milestones that will be attached to.
	 */
	public static ProgramAttachView createAttachProgramsView(ProgramModel programModel, ProgramProduct product) {
		// Wrap the product into a DefaultListModel object.
		DefaultListModel listModel = new DefaultListModel();
		// The list holds just this one product.
		listModel.addElement(product);

		return createAttachProgramsView(programModel, listModel);
	}

	/**
	 * Creates a view for attaching programs.
	 * @param programModel the ProgramModel.
	 * @param listModel the ListModel containing ProgramObject objects encapsulating
	 * 	Program objects that represented the milestones that will be attached.
	 */
	public static ProgramAttachView createAttachProgramsView(ProgramModel programModel, ListModel listModel) {
		ProgramAttachView attachView = new ProgramAttachView(programModel, false);
		attachView.setListModel(listModel);
		attachView.setListTitle(ProgramCATlet.getString("attachProds"));

		return attachView;
	}

	// GUI components
	private JPanel top;
	private JList list;
	private TitledBorder listTitle;
	private SelectionTree prodTree;
	private ProgramTreePane progTree;
	private MilestoneValuePane mvPane;
	private JScrollPane programPane;
	private TitledBorder mvPaneTitle, treeTitle;
	private JSplitPane backPane;

	private ProgramModel programModel;

}
