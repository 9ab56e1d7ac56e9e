/*
 * Presents the children of a category tree node as rows of a sheet with an Edit button beneath.
 * display(CategoryRootNode) lists the root's Cat children, and specDisplay(CatEdObject) lists a
 * category's Spec children; both record which parent is shown and rebuild the sheet. Each row is a
 * one-Node XNode wrapping a child's own Node. Pressing Edit maps the selected row back to its
 * child tree node by UUID, searching under rootObj or currObj as displayRoot says. That child is
 * then sent to listeners as the new value of an "edit" property change. display(CatEdObject) only
 * stores currObj and leaves the sheet and displayRoot as they were.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class CatSheetView implements ActionListener {

	private CategoryModel model;
	private CatEdObject currObj;
	private CategoryRootNode rootObj;
	private JPanel detailPane;

	private StartingModel sm  = null;
    private CatDetailView detailView = null;
	private Component currObjView =null;
	private boolean wasSheetModeRowEdited = false;
	private VPMSheetEditor sheetView = null;
	
	private CatEdObject selectedRowTreeNode; 

	private JPanel sheetPanel = null;
	private JButton editRowButton;

	private JPanel cardDeck; 
	private CardLayout cardLayout; 
	private PropertyChangeSupport pcSupport;

	/**
	 * Chooses which parent the Edit lookup searches: true for rootObj, false for currObj; display
	 * and specDisplay set it together with the parent.
	 */
	private boolean displayRoot = true;
	
    /**
     * Instantiate the trace
     */
    private Trace trace = Trace.getInstance("CatSheetView");

	
	public CatSheetView(CategoryModel model){

		this.model = model;

        new StartingModel(CommonSupport.getClientId(), 
					                    CommonSupport.getServerHost());
     	detailView = new CatDetailView(model);
     	
		sheetPanel = new JPanel();  
		sheetPanel.setLayout(new BorderLayout());
		sheetView = new VPMSheetEditor();
		((JTable)sheetView).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		((JTable)sheetView).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		

		// Create a scroll pane for the sheet view 
		JScrollPane scrollPane = new JScrollPane(sheetView);

		sheetPanel.add(scrollPane, BorderLayout.CENTER);
		Container bottomContainer = new JPanel();
		bottomContainer.setLayout(new FlowLayout());
		editRowButton = new CATJOvalButton(VariantLanguage.getString("EditButton"));
		editRowButton.setEnabled(true);
		editRowButton.addActionListener(this);
		bottomContainer.add(editRowButton);
		sheetPanel.add(bottomContainer, BorderLayout.SOUTH);
		
		// Events name this view as their source.
		pcSupport = new PropertyChangeSupport(this);

	}
	
	
    
   /**
    * Only records the object; the sheet is not rebuilt and displayRoot is unchanged, so the Edit
    * lookup still follows the last display or specDisplay call.
    */
   public void display(CatEdObject obj) {
	   currObj = obj;
   }
    
   public void display(CategoryRootNode obj) {
		// display the object in the sheet and enable
		// edit capability, if enabled
	    trace.println("Displaying the CategoryRootNode");
	   
	   displayRoot = true;
   	   rootObj = obj;
   	   setSheetViewMode(obj);
   	   
   }
   
    public void specDisplay (CatEdObject obj) {
	   
	   trace.println("Displaying the list of specifications");
	   
	   displayRoot = false;
   	   currObj = obj;
   	   setSheetViewMode(obj);
        
       
   }

   public JComponent getGUI(){
   	   return sheetPanel;
   }

   public void cleanup(){}
    
    private void setSheetViewMode(CategoryRootNode rootNode){
		trace.println("In the setSheetViewMode method");
		XNode xNodes[] = createXNodesForSheetRows(rootNode);
		// With no rows the sheet is emptied and Edit hidden; otherwise Edit is shown and the first
		// row is selected so Edit has a selection at once.
		if (xNodes == null) {
			sheetView.clear();				
			editRowButton.setVisible(false);
			
		} else {
			sheetView.clear();				
			editRowButton.setVisible(true);
			sheetView.add(xNodes);
			((JTable)sheetView).setRowSelectionInterval(0,0);
			    
		}

    }

    private void setSheetViewMode(CatEdObject obj){ 
    	trace.println("In the setSheetViewMode method");
    	XNode xNodes[] = createXNodesForSheetRows(obj);
		if (xNodes == null) {
			sheetView.clear();				
			editRowButton.setVisible(false);
			
		} else {
			sheetView.clear();				
			editRowButton.setVisible(true);
			sheetView.add(xNodes);
			((JTable)sheetView).setRowSelectionInterval(0,0);
			    
		}
    }
    
    private XNode[] createXNodesForSheetRows(CategoryRootNode rootNode){


		trace.println("In the RootNode createXNodesForSheetRows method");
		// Rows come only from direct children of the root; with no children there is nothing to
		// show.
		int numChildNodes = rootNode.getChildCount();
		trace.println("The numChildNodes is "+numChildNodes);
		CatEdObject childObject;
		Node node; 

		// all rows are direct descendants of the root,
		// which represent the Categories

		if (numChildNodes < 1){
			return null;
		}

		// find out if the root has any Cat nodes as children
		int numCat = 0;
		// Holds, in order, the child indices of the Cat nodes; children [Cat, other, Cat] give {0,
		// 2} and numCat 2, so only the first numCat slots are used.
		int [] childNodeArrayIndex = new int[numChildNodes];
		int k=0; 
		for (int i=0; i < numChildNodes; i++) {

			if (rootNode.getChildAt(i) instanceof Cat) {
				numCat++;
				childNodeArrayIndex[k] = i; 
				k++;
			}
		}

		if (numCat < 1) {
			return null;
		}

		XNode xNodes [] = new XNode[numCat];


		// parent is root
		if (rootNode instanceof CategoryRootNode) {

			for (int i=0; i<numCat; i++) {

				childObject = (CatEdObject)rootNode.getChildAt(childNodeArrayIndex[i]);
				node = (childObject).getNode(); 
				xNodes[i] = new XNode();
                // Category rows get type ENOVIA_CATEGORYSPEC in environment CONFIG, while
                // specification rows below get ENOVIA_SPECIFICATION and no environment.
                xNodes[i].Type = "ENOVIA_CATEGORYSPEC";
                xNodes[i].Environment = "CONFIG";
				xNodes[i].Nodes = new Node[1];
				xNodes[i].Nodes[0] = node;
			
			} // for (int i=0; i<numCat; i++)
		} // if (rootNode instanceof CategoryRootNode)

		return xNodes;

 
    } // createXNodesForSheetRows(CategoryRootNode)    
        private XNode[] createXNodesForSheetRows(CatEdObject obj){

		trace.println("In the CatEdObject createXNodesForSheetRows method");
		CatEdObject childObject;
		Node node = null; 

		// the parent is a Category; its Spec children
		// are displayed as rows in the sheet view.


		// expand the Category's children first
		try {
			// The category's children are loaded through the model before they are counted; if
			// that fails the trace is printed and null comes back, so the sheet is cleared and
			// Edit hidden.
			if (obj instanceof Cat)  {
			model.expandChildren((Cat)obj);
			}
			
		} catch (ENOVGeneralException e){
			e.printStackTrace();
			return null;
		}

		int numChildNodes = obj.getChildCount();
		trace.println("The numChildNodes is "+numChildNodes);
		 
		
		if (numChildNodes < 1){
			return null;
		}

		// find out if the obj has any Spec nodes as children, all these rows
		// will get added to the sheet view
		 
		int numSpec = 0;
		int [] childNodeArrayIndex = new int[numChildNodes];
		int k=0; 
		for (int i=0; i < numChildNodes; i++) {

			// Only Spec children become rows; other children are skipped the same way non-Cat
			// children of the root are.
			if (obj.getChildAt(i) instanceof Spec) {
				numSpec++;
				childNodeArrayIndex[k] = i; 
				k++;
			}
		}

		if (numSpec < 1) {
			return null;
		}

		XNode xNodes [] = new XNode[numSpec];
		
		// obj is a Cat 
		if (obj instanceof Cat) {

			for (int i=0; i<numSpec; i++) {

				childObject = (CatEdObject)(obj.getChildAt(childNodeArrayIndex[i]));
				node = (childObject).getNode(); 

				xNodes[i] = new XNode();
                xNodes[i].Type = "ENOVIA_SPECIFICATION";
				xNodes[i].Nodes = new Node[1];
				xNodes[i].Nodes[0] = node;
			
			} // for (int i=0; i<numSpec; i++)
		} // if (obj instanceof Cat)

		return xNodes;

 
    } // createXNodesForSheetRows(CatEdObject)  
    
    private CatEdObject getSelectedChildOfCurrentTreeNode(XNode rowXNode) {

	    	
	    	// Rows are matched to tree nodes by their UUIDs turned to strings, through a linear
	    	// search of the parent's children; the first match is returned and null if none
	    	// matches.
	    	String nodeUUIDS = new String(UUIDObject.seqToString(rowXNode.Nodes[0].UUID)); 
	        String childUUIDS;   
	        byte[] childUUIDB;
	        int numChildren;

	        // search selected tree node for child node XNode
	        Object parentNode; 
	        
	        // The parent must be the one whose children filled the sheet, or the UUID will not be
	        // found.
	        if (displayRoot)
	        	parentNode = rootObj;
	        else
	        	parentNode = currObj;
	        	
	        numChildren=((DefaultMutableTreeNode)parentNode).getChildCount();
    		for (int i=0; i<numChildren; i++) {
                    Object node =((DefaultMutableTreeNode)parentNode).getChildAt(i);
                    // Every child of the parent is cast to CatEdObject, so the parent may hold
                    // only such children.
                    childUUIDB = ((CatEdObject)node).getNode().UUID;
                    childUUIDS = new String(UUIDObject.seqToString(childUUIDB));
                    if (nodeUUIDS.equals(childUUIDS)) {
                        System.out.println("The UUIDs matched!");
                    return ((CatEdObject)((DefaultMutableTreeNode)parentNode).getChildAt(i));
                    }
                }
            
	    	return null;	
	    }

   public void actionPerformed(ActionEvent ae) {

	   if (ae.getSource() == editRowButton) {
		   	XNode [] selectedRowArray = sheetView.getSelectedXNodes();
		   	// A null selection ignores the click; only the first selected row is used, which with
		   	// single selection is the only one.
		   	if (selectedRowArray == null) {
		   		return;
		   	
		   	}
	        selectedRowTreeNode = getSelectedChildOfCurrentTreeNode(selectedRowArray[0]);
	        wasSheetModeRowEdited = true; 
	        // The instanceof test also rejects null, so no event fires when no child matched the
	        // row's UUID.
	        if (selectedRowTreeNode instanceof CatEdObject) {
	        	trace.println("The object is a CatEdObject");
	        	firePropertyChange(selectedRowTreeNode); 
	        }
    } 
  
} 
    
    
   public void addPropertyChangeListener(PropertyChangeListener listener) {
	   trace.println("CatSheetView::addPropertyChangeListener");
	   pcSupport.addPropertyChangeListener(listener);
   }
   public void removePropertyChangeListener(PropertyChangeListener listener) {
	   pcSupport.removePropertyChangeListener(listener);
   }
   
   public void firePropertyChange(CatEdObject node ) {
	   trace.println("CatSheetView::firePropertyChange");
       // The old value is null, so PropertyChangeSupport never suppresses the event as unchanged;
       // listeners get the child tree node as the new value of "edit".
       pcSupport.firePropertyChange("edit", null, node);
   }
   
}
