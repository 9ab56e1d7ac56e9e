package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * This is the main class to handle viewing and manipulating of data presented on the
 * ChangeManagement Catlet's Notebook view.
 *
 * There are a couple of views that could be presented to the user on the Notebook Viewport:
 *
 *	  1) SheetView - A list view from which the user may edit or delete types of changes (ECO Objects, AFLActions, etc) allowed.
 *	  2) AttributeCreationView - A form view in which a user may create an instance for one of the allowed types
 * The class decides which view to fill the viewport with and populates the view properly according to the selection on the Tree.
 *
 */
public class ECONtbkView extends vpmApplicationSubView 
	implements PropertyChangeListener, 
			ECODataUpdateEventListener, 
			ECOGraphReturnedEventListener, 
			ChangeMgmtDynamicPromptCallbackListener, 
			HelpHolderComponent,
			ActionListener, 
			MouseListener, 
			CopyFlagResetListener,
			ECOAddedEventListener,
			ECOSubobjectAddedEventListener
		{

    private JScrollPane nodePanelSP = null;
    private CATJOvalButton bSaveMP = null;
    private CATJOvalButton bSaveDP = null;
    private CATJOvalButton bSaveRP = null;
    AttributsCustoModel myModelAttribut = null;
    protected AttributCustoView myViewAttribut = null;

    private VPMSheetEditor sheetView = null;
    private CATJOvalButton editRowButton;

    Trace ECONtbkTrace = Trace.getInstance("ECONtbk");

    /**
     * These labels are read from the resource bundle once, when the object is created. History
     * rows are compared against and given these localised strings.
     */
    private final String nlssystem = com.lanvebex.enovia.util.EnoviaLanguage.
                                     ChangeManagementRB.getString("nlssystem");
    private final String nlsuser = com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.
                                   getString("nlsuser");


    /**
     * DerivedType holds the type last passed to refreshCustoView and starts as an empty string.
     */
    private String DerivedType = "";

    /**
     * savedSheetType is the derived ECO type filter for the ECO tree root. It starts null.
     */
    private String savedSheetType = null;
    private String AllEcoType = com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.getString("AllEcoType");


    /**
     * Turn on the SheetView in the notebook view pallette.
     *
     */
    private void setSheetView(ECOTreeNode selectedNode) {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  setSheetView ++++++++++", 5);

        XNode[] sheetXNodes = createXNodesForSheetRows(selectedNode);

        ECONtbkTrace.println("============== Begin Dumping sheetXNodes =============");
        if (sheetXNodes !=  null) {
           Utilities.DumpXnodeSeq(sheetXNodes, "......... before adding to SheetView ........");
        }
        ECONtbkTrace.println("============== End Dumping sheetXNodes =============");

        // A null result covers an unknown selection, a childless node, or an ECO tree root with no
        // child of the saved sheet type. Each of these clears the sheet and disables editing.
        if (sheetXNodes == null) {
            sheetView.clear();
            editRowButton.setEnabled(false);
            setNullView();
        } else {

            // Version roots and affected object subtype roots are titled by their name,
            // all other nodes by their descriptive type
            if (selectedNode.getType().equals("ECO_VERSION_ROOT") ||	selectedNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT") ) {
                setTitle(EnoviaLanguage.ChangeManagementRB.getString("SheetViewDataName") + " " + selectedNode.getName() );
            }  else {
                setTitle(EnoviaLanguage.ChangeManagementRB.getString("SheetViewDataName") + " " + getDescriptiveTypeOfNode(selectedNode) );
            }

            sheetView.clear();

            // Released nodes cannot be edited
            if(selectedNode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
            	editRowButton.setEnabled(false);
            else
            	editRowButton.setEnabled(true);

            // Only the first row's type is checked because the history branch of
            // createXNodesForSheetRows gives every row the same type, ENOVIA_AFLHistory.
            if(sheetXNodes[0].Type.equals("ENOVIA_AFLHistory"))
            {
            	for(int i=0; i< sheetXNodes.length; i++)
				{
            		// Each row holds exactly one node, so Nodes[0] is the whole row content.
            		ECOTreeNode oTreeNode = new ECOTreeNode(sheetXNodes[i].Nodes[0]);
					// The operation column repeats the node name so the sheet has a column to show
					// it in.
					oTreeNode.setStringValue("V_operation", oTreeNode.getName());
					// History rows are normalised for display. A raw "nlssimple" value, or one
					// already set to the user label, shows as the user label and anything else as
					// the system label. Running this twice on the same node gives the same result.
					if(oTreeNode.getValue("V_hist_type").equals("nlssimple") || oTreeNode.getValue("V_hist_type").equals(nlsuser))
						oTreeNode.setStringValue("V_hist_type", nlsuser);
					else
						oTreeNode.setStringValue("V_hist_type", nlssystem);					
					// The edited node is written back into the row so the sheet shows the
					// relabelled copy rather than the original node.
					sheetXNodes[i].Nodes[0] = oTreeNode.getNode();
				}				
            }
            sheetView.add(sheetXNodes);
            // The first row is selected so the edit button acts on a defined row as soon as the
            // sheet appears.
            sheetView.setRowSelectionInterval(0, 0);
        }

        ((CardLayout)(getLayout())).show(this, "SHEET_VIEW");

        repaint();
     }

	// =======================================================================
    // Return the human readable name of the category of the selected root node,
	// or an empty string for any other node
    // =======================================================================
     private String getDescriptiveTypeOfNode(ECOTreeNode sourceNode) {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  getDescriptiveTypeOfNode ++++++++++", 5);

        // An empty string is returned for node types not listed here, including version and
        // subtype roots. setSheetView titles those by name instead.
        String descriptiveTypeName = "";
        if (sourceNode.getType().equals("ECO_AFF_OBJ_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("AffectedObjectRootNodeName");
        } else if (sourceNode.getType().equals("ECO_DELIV_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("DeliverableRootNodeName");
        } else if (sourceNode.getType().equals("ECO_ATTACH_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("AttachmentRootNodeName");
        } else if (sourceNode.getType().equals("ECO_HISTORY_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("HistoryRootNodeName");
        } else if (sourceNode.getType().equals("ECO_TREE_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("RootNodeName");
        } else if (sourceNode.getType().equals("ECO_RESP_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("ResponsibilityRootNodeName");
        } else if (sourceNode.getType().equals("ECO_EFF_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("EffectivityRootNodeName");
        } else if (sourceNode.getType().equals("ECO_RELATEDEC_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("RelatedECRootNodeName");
        }
        return descriptiveTypeName;
     }

	// =======================================================================
	// Return the child (or, under the affected object root, grandchild) of the
	// current tree node whose UUID matches the one of objToView
	// Return null if no match is found
	// =======================================================================
     private ECOTreeNode getSelectedChildOfCurrentTreeNode(XNode objToView) {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  getSelectedChildOfCurrentTreeNode ++++++++++", 5);
        // UUIDs are compared as their string form, so two equal byte sequences in different arrays
        // still match.
        String idToLookFor = (new String(UUIDObject.seqToString(objToView.Nodes[0].UUID)));
        for (int i = 0; i < ECOCATlet.currentTreeNode.getChildCount(); i++) {
            // Under the affected object root the rows live one level down, beneath the subtype
            // roots. For that root the search therefore runs over grandchildren, not children.
            if (ECOCATlet.currentTreeNode.getType().equals("ECO_AFF_OBJ_ROOT")) {
                for (int x = 0; x < ((ECOTreeNode) ECOCATlet.currentTreeNode.getChildAt(i)).getChildCount(); x++ ) {
                    byte[] UUID = ((ECOTreeNode) ECOCATlet.currentTreeNode.getChildAt(i).
                              getChildAt(x)).getNode().UUID;
                    String somestring = null;
                    somestring = new String(UUIDObject.seqToString(UUID));
                    if(idToLookFor.equals(somestring)) {
                        System.out.println("The UUIDs matched!");
                        return (ECOTreeNode) (ECOCATlet.currentTreeNode.getChildAt(i).
                                              getChildAt(x));
                    }
                }
            } else {
                byte[] UUID = ((ECOTreeNode) ECOCATlet.currentTreeNode.getChildAt(i)).getNode().
                              UUID;
                String somestring = null;
                somestring = new String(UUIDObject.seqToString(UUID));
                if (idToLookFor.equals(somestring)) {
                    System.out.println("The UUIDs matched!");
                    return (ECOTreeNode) (ECOCATlet.currentTreeNode.getChildAt(i));
                }
            }
        }
        // If no child or grandchild matches, null is returned and the caller has to handle it.
        return null;

     }

	// =======================================================================
	// getChildren of selectedNode and build an Array of XNodes from the ECOTree
	// to populate the SheetView
	// =======================================================================
     private XNode[] createXNodesForSheetRows(ECOTreeNode selectedNode) {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  createXNodesForSheetRows ++++++++++", 5);

        if(selectedNode==null) return null;
        if(selectedNode.getNode()==null) return null;

        int childCount = selectedNode.getChildCount();
        // A node without children produces no sheet rows.
        if (childCount < 1) return null;
        XNode[] sheetRows = null;
        boolean isSheetView = true;

        // Different rules create different XNodes depending on what node you select to view
        // Root of Deliverables - do not show Version root children
        // Root of Attachments - do not show Version root children
        // Root of History, Responsibility, Relation, and Effectivity - Show all children

        if (selectedNode.getType().equals("ECO_AFF_OBJ_ROOT")) {
            // all types of Aff Obj Roots (Product, Generic, Expand, Assy, etc) are grouped under this node.
            // If this node is selected, we build a single Xnode sequence for the sheet editor
            // containing the affected objects of ALL subtype roots
            int i, numRows = 0;
            int affObjSubtypeRootNodesCount;
            ECOTreeNode affObjRootNode = selectedNode;
            ECOTreeNode[] affObjSubtypeRootNodesArray = affObjRootNode.getAOSubtypeRoots();
            // With no subtype roots below the affected object root there is nothing to list.
            if (affObjSubtypeRootNodesArray.length < 1) return null;
            // get total count of aff.obj children
            for (int x=0; x< affObjSubtypeRootNodesArray.length; x++) {
                affObjSubtypeRootNodesCount = affObjSubtypeRootNodesArray[x].getChildCount();
                numRows = numRows + affObjSubtypeRootNodesCount;
            }
            // The row count is the sum over all subtype roots. For example, subtype roots with 2
            // and 3 children give 5 rows. If the total is 0, the method returns null.
            if (numRows < 1) return null;
            sheetRows = new XNode[numRows];
            int extraVersionRows = 0;
            int index = 0;
            for (i=0; i< affObjSubtypeRootNodesArray.length; i++) {
                ECOTreeNode aSubTypeRootNode = affObjSubtypeRootNodesArray[i];
                int aSubTypeRootNodesCount = aSubTypeRootNode.getChildCount();

                for (int x=0; x< aSubTypeRootNodesCount; x++) {
                    ECOTreeNode aChildOfASubTypeRootNode = (ECOTreeNode) aSubTypeRootNode.getChildAt(x);
                    // V_Type is set on each affected object before its node is taken, so the row
                    // shows the updated value.
                    setV_TypeAttributeOfAffectedObjs(aChildOfASubTypeRootNode);
                    Node nextNode = aChildOfASubTypeRootNode.getNode();
                    sheetRows[index] = new XNode();
                    sheetRows[index].Type = "ENOVIA_CMAFFECTED_OBJECT";
                    sheetRows[index].Environment = "APLECO";

                    // Put the Node from the ECO Structure into the XNode's Node sequence
                    sheetRows[index].Nodes = new Node[1];
                    sheetRows[index].Nodes[0] = nextNode;
                    index++;
                }
            }
        } else if (selectedNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
            int subNodeCount = selectedNode.getChildCount();
            Node nextNode;
            sheetRows = new XNode[subNodeCount];

            for (int i = 0; i < subNodeCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                setV_TypeAttributeOfAffectedObjs((ECOTreeNode)selectedNode.getChildAt(i));
                sheetRows[i] = new XNode();
                // The XNode type follows the type of the child node
                if (nextNode.Type.equals("ENOVIA_CMAFF_PROD")) {
                	sheetRows[i].Type = "ENOVIA_CMAFF_PROD";
                 }
                else if (nextNode.Type.equals("ENOVIA_CMAFFECTED_OBJECT")) {
                             sheetRows[i].Type = "ENOVIA_CMAFFECTED_OBJECT";
                         }  
                sheetRows[i].Environment = "APLECO";

                // Put the Node from the ECO Structure into the XNode's Node sequence
                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
        } else if (selectedNode.getType().equals("ECO_DELIV_ROOT")) {
            // number of rows created will be the number of children minus the version root children
            Node nextNode;
            int versionRootNodeCount = 0;
            ECOTreeNode[] versionRootNodesArray = selectedNode.getEcoVersionRoots();
            if (versionRootNodesArray != null) {
                versionRootNodeCount = versionRootNodesArray.length;
            }

            // Version roots are children of this node but get no row. For example, 5 children
            // including 2 version roots give 3 rows. This assumes every returned version root is a
            // direct child.
            int versionRootNodeSpace = childCount - versionRootNodeCount;
            if (versionRootNodeSpace < 1) return null;

            sheetRows = new XNode[versionRootNodeSpace];
            int index = 0;
            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                // The index advances only for rows that are kept, so the rows stay packed at the
                // front of the array.
                if (!nextNode.Type.equals("ECO_VERSION_ROOT")) {
                    sheetRows[index] = new XNode();
                    sheetRows[index].Type = "ENOVIA_AFLAction";
                    sheetRows[index].Environment = "ACTION";

                    // Put the Node from the ECO Structure into the XNode's Node sequence
                    sheetRows[index].Nodes = new Node[1];
                    sheetRows[index].Nodes[0] = nextNode;
                    index++;
                }
            }
         } else if (selectedNode.getType().equals("ECO_ATTACH_ROOT")) {
            // number of rows created will be the number of children minus the version root children
            Node nextNode;
            int versionRootNodeCount = 0;
            ECOTreeNode[] versionRootNodesArray = selectedNode.getEcoVersionRoots();
            if (versionRootNodesArray != null) {
                versionRootNodeCount = versionRootNodesArray.length;
            }

            int versionRootNodeSpace = childCount - versionRootNodeCount;
            if (versionRootNodeSpace < 1) return null;

            sheetRows = new XNode[versionRootNodeSpace];
            int index = 0;
            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                // V_Type is set for every child, version roots included, before the version-root
                // filter is applied.
                setV_TypeAttributeOfAffectedObjs((ECOTreeNode)selectedNode.getChildAt(i));
                if (!nextNode.Type.equals("ECO_VERSION_ROOT")) {
                    sheetRows[index] = new XNode();
                    sheetRows[index].Type = "ENOVIA_AFLAttachement";
                    sheetRows[index].Environment = "ACTION";

                    // Put the Node from the ECO Structure into the XNode's Node sequence
                    sheetRows[index].Nodes = new Node[1];
                    sheetRows[index].Nodes[0] = nextNode;
                    index++;
                }
            }
         } else if (selectedNode.getType().equals("ECO_HISTORY_ROOT")) {
            Node nextNode;
            sheetRows = new XNode[childCount];

            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                sheetRows[i] = new XNode();
                    sheetRows[i].Type = "ENOVIA_AFLHistory";
                sheetRows[i].Environment = "ACTION";

                // Put the Node from the ECO Structure into the XNode's Node sequence
                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
         } else if (selectedNode.getType().equals("ECO_TREE_ROOT")) {
             // only children whose derived type matches the saved sheet type are shown,
             // unless all ECO types are selected
             Node currentNode;
             int qualifyCount=0;
             // The array is sized for all children, and children that do not qualify leave null
             // slots. The compaction step below removes these slots.
             sheetRows = new XNode[childCount];

             for (int i = 0; i < childCount; i++) {
                 currentNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                 // savedSheetType has to be set before an ECO tree root is shown. It is null when
                 // the object is created. Selecting the AllEcoType label turns the derived type
                 // filter off.
                 if (savedSheetType.equals(AllEcoType)) {
                     sheetRows[i] = new XNode();
                     sheetRows[i].Type = "ENOVIA_ECO";
                     sheetRows[i].Environment = "APLECO";
                     sheetRows[i].Nodes = new Node[1];
                     sheetRows[i].Nodes[0] = currentNode;
                     qualifyCount++;
                 } else {
                 if (currentNode.DerivedType.equals(savedSheetType)) {
                     sheetRows[i] = new XNode();
                     sheetRows[i].Type = "ENOVIA_ECO";
                     sheetRows[i].Environment = "APLECO";
                     sheetRows[i].Nodes = new Node[1];
                     sheetRows[i].Nodes[0] = currentNode;
                     qualifyCount++;
                 }
             }
             }
             // If no child matches the saved sheet type, the method returns null instead of an
             // empty array, so the caller shows the null view.
             if (qualifyCount==0) { // no child of the requested derivedtype, return null
                 isSheetView = false;
             }

        } else if (selectedNode.getType().equals("ECO_RESP_ROOT")) {
            Node nextNode;
            sheetRows = new XNode[childCount];

            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                sheetRows[i] = new XNode();
                sheetRows[i].Type = "ENOVIA_V506CHANGETEAM";
                sheetRows[i].Environment = "APLECO";
                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
        } else if (selectedNode.getType().equals("ECO_EFF_ROOT")) {
            Node nextNode;
            sheetRows = new XNode[childCount];

            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                sheetRows[i] = new XNode();
                sheetRows[i].Type = "ENOVIA_CMEFFECTIVITY";
                sheetRows[i].Environment = "APLECO";
                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
        }
          else if (selectedNode.getType().equals("ECO_RELATEDEC_ROOT")) {
            Node nextNode;
            sheetRows = new XNode[childCount];

            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                sheetRows[i] = new XNode();
                    sheetRows[i].Type = "ENOVIA_AFLLink";
                sheetRows[i].Environment = "ACTION";
                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
        }
         else if (selectedNode.getType().equals("ECO_VERSION_ROOT")) {
            Node nextNode;
            sheetRows = new XNode[childCount];

            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                sheetRows[i] = new XNode();
                // the xnode type depends on the type of the parent
                // (Affected Object, Deliverable or Attachment root)
                String contextDerivedType = ( (ECOTreeNode) selectedNode.getParent()).getType();
                if (contextDerivedType.equals("ECO_AFF_OBJ_ROOT"))
                {
                    sheetRows[i].Type = "ENOVIA_CMAFFECTED_OBJECT"; 
                }
                else if (contextDerivedType.equals("ECO_DELIV_ROOT"))
                    sheetRows[i].Type = "ENOVIA_AFLAction";
                else if (contextDerivedType.equals("ECO_ATTACH_ROOT"))
                    sheetRows[i].Type = "ENOVIA_AFLAttachement";
                // Version root rows always use the ACTION environment, even when the parent is the
                // affected object root, whose own rows use APLECO.
                sheetRows[i].Environment = "ACTION";

                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
         }
        // Null slots are squeezed out. For example, 4 slots with rows at indices 0 and 2 give an
        // array of length 2. An empty array is possible only when no slot was filled.
        if (isSheetView==true) {
            // drop the empty rows and convert vector to array...
            Vector resultArray = new Vector();
            for (int i=0; i< sheetRows.length; i++) {
                if (sheetRows[i] != null) resultArray.addElement(sheetRows[i]);
            }
            XNode[] finalSheetRows = new XNode[resultArray.size()];
            for (int i=0; i< resultArray.size(); i++)
            {
                finalSheetRows[i] = (XNode) resultArray.elementAt(i);
            }
            return finalSheetRows;
        } else return null;
     }

     // =======================================================================
	// A double click on a row in the sheet triggers the edit row button
	// =======================================================================
        public void mousePressed(MouseEvent e) {
            ECONtbkTrace.println("++++++++++ ECONtbkView:  mousePressed ++++++++++", 5);
            // Only the second and later presses of a click sequence start editing, so a single
            // click just selects the row.
            if (e.getClickCount() < 2) return;
            // doClick runs the same action listeners as pressing the edit button, so the double
            // click obeys the released-node lock that disables it.
            editRowButton.doClick();
         }

         public void mouseEntered(MouseEvent e) {
         }
         public void mouseExited(MouseEvent e) {
         }
         public void mouseReleased(MouseEvent e) {
         }
         public void mouseClicked(MouseEvent e) {
         }

    private void refreshCustoView(String type, String DisplayType, String nodeType) {
        ECONtbkTrace.println("selected type is " + type);
        ECONtbkTrace.println("selected entity is " + DisplayType);

        // The type is kept in DerivedType for later use after the form is built.
        DerivedType = type;

        ECONtbkTrace.println("[*******Selected Type for custoview in New ECO:" + type + "********]");
        // A new attribute view replaces the previous one each time, so no form state carries over
        // between selections.
        myViewAttribut = new AttributCustoView("create", myModelAttribut, type, "CATVpmVDACreate", type);
        myViewAttribut.InitializeView();

        if (nodeType.equals("ENOVIA_ECO")) {
            // The save button starts disabled. It is handed to the view's controllers, which
            // decide when saving is allowed.
            bSaveMP.setEnabled(false);
            myViewAttribut.setControlers(null, getAttributsManager(new String[] {"ENOVIA_ECO"}, "write"), true, new JComponent[] {bSaveMP});
        } else if (nodeType.equals("ENOVIA_AFLAction")) {
            bSaveDP.setEnabled(false);
            myViewAttribut.setControlers(null, getAttributsManager(new String[] {"ENOVIA_AFLAction"}, "write"), true, new JComponent[] {bSaveDP});
        } else if (nodeType.equals("ENOVIA_V506CHANGETEAM")) {
            bSaveRP.setEnabled(false);
            // Change team forms get no attribute manager, unlike ECO and action forms, which get
            // write access to their own type.
            myViewAttribut.setControlers(null, null, true, new JComponent[] {bSaveRP});
        }
        // Mandatory attributes are checked only after the controllers are attached, so the check
        // works with the save button they control.
        myViewAttribut.checkMandatoryAttributes();
        myViewAttribut.setVisibleToolBar(false);
        // The form replaces whatever the scroll pane showed before.
        nodePanelSP.setViewportView( (JComponent) myViewAttribut);

        repaint();
    }

}
