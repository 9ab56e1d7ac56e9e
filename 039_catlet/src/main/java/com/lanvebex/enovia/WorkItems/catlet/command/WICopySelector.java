/*
 * Runs a two-tree copy dialog in which work-item sub-objects are copied from a source tree
 * (cp.tree1) into a paste tree (cp.tree2). The constructor reads the list of sub-object categories
 * from configuration and builds one category node per entry on each side. It pre-fills every
 * category whose node type is a key of the enforced-type table, then hands both roots to the
 * superclass to show the dialog. The add, remove and expand handlers keep the paste tree current
 * through its DefaultTreeModel. Two hashtables, keyed by source node, stop attachments and
 * affected objects from being added twice, and affected objects are grouped under sub-type root
 * nodes. On OK, processtheInfo flattens the paste tree into nodeseq, with the action root first.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeCellRenderer;
import com.lanvebex.enovia.cw_infra.EditCopySelector;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class WICopySelector  extends EditCopySelector 
      implements ActionListener,  TreeSelectionListener 
{
    /**
     * Sub-model used to load a node's children on demand through doExpand before they are read or
     * copied.
     */
    public WITreeSubModel smodel = null;
    private WICATlet masterCATlet = null;
    /**
     * Root of the paste tree; it is also the first element of the vector built by processtheInfo
     * and the first step of every paste-side TreePath built here.
     */
    public WITreeNode TheNewNode;
    /**
     * The prepared source root, the same object passed in as leftroot, with one placeholder-filled
     * category node appended per configured entry.
     */
    public WITreeNode ThewiNode = null;
    public DefaultMutableTreeNode firstNode;
    public DefaultMutableTreeNode secondNode = null;
    /**
     * One paste-side category node per configured index, each a direct child of TheNewNode, so
     * that {TheNewNode, rightroot[i]} is always a valid path in the paste tree.
     */
    public WITreeNode [] rightroot = null;
    private EventListenerList listenerList = null;
    /**
     * Keys are node types from listOfNodes. A category whose node type is present is copied in
     * full when the dialog opens, and its add and remove buttons are disabled.
     */
    private Hashtable enforceTypeList = null;
    private Trace WITrace=Trace.getInstance("WITrace");
    /**
     * Result vector, filled only by okModification; cancelling leaves whatever value it had
     * before.
     */
    public Vector nodeseq = null;
    private Vector _listeners = null;
    /**
     * Number of configured categories. It sizes the three parallel arrays below, which are all
     * read with the same index i.
     */
    public int NumSubObjects = 0;
    /**
     * For each index i, listOfNames holds the display title, listOfSubobjects the category node
     * type, and listOfNodes the type of the items held in that category.
     */
    public String [] listOfNames = null;
    public String [] listOfSubobjects = null;
    public String[] listOfNodes = null;

    // keep hashtable of added attachments and their associated node
    private Hashtable addedattachments = new Hashtable();

    // keep hashtable of added Affected Objects and their associated node
    private Hashtable addedAffectedObjects = new Hashtable();
    
    /**
     * Delegates with an empty enforced-type table, so no category is pre-filled and no add or
     * remove buttons are disabled for enforced types.
     */
    public WICopySelector(String ae_ConfigFilePath, WICATlet cat, WITreeNode leftroot,
		WITreeNode rightroot, WITreeSubModel smodel)
    {
      this(cat, leftroot, rightroot, smodel, new Hashtable());  
    }
    
    public WICopySelector(Frame theFrame, String ae_ConfigFilePath, WICATlet cat, WITreeNode leftroot,
		WITreeNode rightroot, WITreeSubModel smodel) {
    	
        this(cat, leftroot, rightroot, smodel, new Hashtable());  
    }
    
    
    
    /**
     * The steps run in a fixed order. The arrays are filled first because both prepare methods
     * read them. prepareRightNode must run before the automatic copy because that loop reads
     * this.rightroot[i]. The dialog is shown last, after both trees are built.
     */
    public WICopySelector(WICATlet cat, WITreeNode leftroot,
                    WITreeNode rightroot, WITreeSubModel smodel, Hashtable hashTable) 
    {  
        WITrace.println("+++++ WICopySelector: constructor +++++",5);
		this.listenerList = new EventListenerList();
        masterCATlet = cat;
        this.smodel = smodel;
        enforceTypeList = hashTable;
	
	// Integer.parseInt throws NumberFormatException if the configured count is not a number, so
	// the selector is never built in that case. A count of 0 gives empty arrays and trees that
	// show only their roots.
	NumSubObjects = Integer.parseInt(WIConstants.getString("Subobjects.NumEntries"));
	listOfNames = new String [NumSubObjects];
        listOfSubobjects = new String [NumSubObjects];
	listOfNodes = new String [NumSubObjects];
	
	// Entry i of each array comes from keys suffixed with i. For example, with a count of 3, keys
	// title.0 through title.2 supply the three category titles.
	for (int i =0; i< NumSubObjects; i++)
	{
	   listOfNames[i]=EnoviaLanguage.WorkItemsRB.getString("title."+i);
	   listOfSubobjects[i] = WIConstants.getString("Subobjects."+i);
	   listOfNodes[i] = WIConstants.getString("Node."+i);
	}
   
        // These calls must stay in this order after the arrays are filled. prepareRightNode
        // replaces the rightroot field, which the parameter of the same name hides inside this
        // constructor.
        ThewiNode = prepareLeftNode(leftroot);
        TheNewNode = prepareRightNode(rightroot);
              
        WITreeNode theLeftRoot = leftroot;
        WITreeNode theRightRoot = TheNewNode;

        // automatically copy the sub-objects of every enforced type into the paste tree
        for (int i = 0; i < NumSubObjects; i++ )
        {
	    // Only enforced categories are pre-filled. The source category is found by its sub-object
	    // type under leftroot, and the target is the matching paste category at the same index.
	    if(enforceTypeList.containsKey(listOfNodes[i]))
            {
	        WITreeNode leftNode = leftroot.getProperRoot(listOfSubobjects[i]);
		// The field is read through this, because the local parameter named rightroot is the
		// incoming paste root and not the category array.
		WITreeNode rightNode = this.rightroot[i];  
                // The dumps run only when tracing is active, to avoid the cost of dumping both
                // subtrees otherwise.
                if(WITrace.getActive())
                {
                    if(leftNode != null)
                        leftNode.dump();
                    if(rightNode != null)
                        rightNode.dump();
                }

                // copy objects
                if(leftNode != null && rightNode != null)
                    copyObjects(leftNode, rightNode);
                else
                    System.out.println("WICopySelector:  Automatic copy of subObjects can't be completed - one of the roots is null");
	    }
        }

        // let the superclass show the selector dialog
        super.showCopySelector(null, getTitle(), theLeftRoot, theRightRoot);
        
    }


    /**
     * Appends one category node per index to the given root and returns that same root. Each
     * category gets a single child of type NULL and is marked unpopulated, so the tree draws an
     * expand handle before any data is loaded. treeExpansionModification later replaces that
     * placeholder with the real children.
     */
    public WITreeNode prepareLeftNode(WITreeNode leftroot)
    { 
        WITrace.println("+++++ WICopySelector prepareLeftNode() +++++",5);

        WITreeNode [] SubObjectNode = new WITreeNode [NumSubObjects];

        for (int i =0; i< NumSubObjects; i++)
        {
            SubObjectNode[i] = new WITreeNode(listOfSubobjects[i]);
			// The display title comes from the language bundle, while the node type stays the
			// configured sub-object type that the other handlers compare against.
			SubObjectNode[i].getNode().Name = listOfNames[i];          
            // placeholder child so the node gets populated on its first expansion
            
            SubObjectNode[i].setPopulated(false);
            SubObjectNode[i].add(new WITreeNode("NULL"));
                    
            leftroot.add(SubObjectNode[i]); 
        }
        
        return leftroot;
    }

    /**
     * Creates a new category array, replacing any earlier one, and appends each empty category
     * node to the paste root in index order. processtheInfo depends on this order when it reads
     * the root's child i as category i.
     */
    public WITreeNode prepareRightNode(WITreeNode newRightNode)
    {
        WITrace.println("+++++ WICopySelector prepareRightNode() +++++",5);

        rightroot = new WITreeNode [NumSubObjects];

        for (int i = 0; i< NumSubObjects; i++)
        {
            rightroot[i] = new WITreeNode(listOfSubobjects[i]);
            rightroot[i].getNode().Name = listOfNames[i];
            newRightNode.add(rightroot[i]);
        }
		
        return newRightNode;
    }

    
    public String getTitle() { return EnoviaLanguage.WorkItemsRB.getString("CopySelectorTitle"); }

    /**
     * nodeseq is set before cp.dispose(), so a caller that reads it after the dialog closes sees
     * the collected nodes.
     */
    public void okModification()
    {
        WITrace.println("+++++ WICopySelector: okModification() +++++",5);

        // passes out the information
        nodeseq = processtheInfo();
        cp.dispose();
    }

    public void cancelModification()
    { 
        WITrace.println("+++++ WICopySelector: cancelModification() +++++",5);
        
        // let the dialog go away
        cp.dispose(); 
    }

    /**
     * Uses the same cell renderer for both trees so source and pasted nodes look alike.
     */
    public void getApplicationRenderer()
    {
    	cp.tree1.setCellRenderer(new WITreeCellRenderer());
        cp.tree2.setCellRenderer(new WITreeCellRenderer());
    }
	
    // we want to prevent the addition of Attachments and Affected Objects
    // that already exist in the associated sets
    public void addModification()
    {
        WITrace.println("+++++ WICopySelector: addModification() +++++",5);
        
        // Both trees must have a selection; otherwise nothing is added.
        TreePath copyPath = cp.tree1.getSelectionPath();
        TreePath pastePath = cp.tree2.getSelectionPath();
        
        if(copyPath==null || pastePath==null)
        {
            WITrace.println("copyPath is NULL and/or pastePath is NULL");
            return;
        }

        WITreeNode selectedNode = (WITreeNode)copyPath.getLastPathComponent();
        WITreeNode rightNode = (WITreeNode)pastePath.getLastPathComponent();        

	// The loop finds the category i whose item type matches the selected source node. The copy is
	// made only when the paste selection is the matching category node of type
	// listOfSubobjects[i]; any other paste selection makes the method do nothing.
	for (int i =0; i<NumSubObjects; i++)
	{
	    if(selectedNode.getType().equals(listOfNodes[i]))
            {
		// A new node is always built, even if it is not inserted. checkifexists stores it as the
		// value for the source node when it records a first-time attachment or affected object.
		WITreeNode node = new WITreeNode(listOfNodes[i]);
				
		if(rightNode.getType().equals(listOfSubobjects[i]))
                {
	            boolean exists = false;
				    
                    WITreeNode affObjSubTypeRoot = null;
                    // An affected object is grouped by its source parent, a sub-type root. A
                    // paste-side group with the same name is searched for under rightroot[i], and
                    // if none exists, a clone of the source parent is inserted under the selected
                    // paste category.
                    if(selectedNode.getType().equals("ENOVIA_AFLAffected_Object"))
                    {
                        WITreeNode parent = (WITreeNode)(selectedNode.getParent());
                        affObjSubTypeRoot = getAffObjSubTypeRootinPastetree(rightroot[i],parent.getName());
                        if(affObjSubTypeRoot==null)
                        {
                            affObjSubTypeRoot = parent.cloneNode();
                            ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(affObjSubTypeRoot,rightNode, rightNode.getChildCount());
                        }
                        // Affected objects are checked against addedAffectedObjects. Other types
                        // are checked by name among rightroot[i]'s direct children, or against
                        // addedattachments for attachments.
                        exists = checkifexists(affObjSubTypeRoot, selectedNode, node);
                    }
					else
					{
				    exists = checkifexists(rightroot[i], selectedNode, node);
					}
				
                    if(!exists)
                    {
                        node.setName(selectedNode.getName());
                        node.setDerivedType(selectedNode.getDerivedType());
				    	// For affected objects the reference is copied from the source's
				    	// reference. For every other type the reference is set to the source's
				    	// UUID.
				    	if(selectedNode.getType().equals("ENOVIA_AFLAffected_Object"))
				    	{
					    	node.setUUID(selectedNode.getUUID());
                            node.setRef(selectedNode.getRef());
						}
                        else
                        {
					    	node.setUUID(selectedNode.getUUID());
                            node.setRef(selectedNode.getUUID());
                            
                            // if selectedNode is an associated product, copy the attributes on that node
                            if(selectedNode.getType().equals("ENOVIA_AFLAssociatedProduct"))
                            {
                                // Each attribute name in the underlying Node's AttributeList is
                                // copied to the new node, with its current string value read back
                                // from the source node by that name.
                                Node TempNode = (selectedNode.getNode());

                                 if (TempNode.AttributeList != null)
                                 {
                                     for ( int t = 0;
                                         t < TempNode.AttributeList.length;
                                             t++)
                                     {
                                         String name =  TempNode.AttributeList[t].Name;
                                         String value = selectedNode.getStringValue(name);
                                         node.addNewAttribute(name, value);
                                     }
                                 }

                             }
						} 
	
                        // affected objects go under their sub-type root
	                    if(selectedNode.getType().equals("ENOVIA_AFLAffected_Object"))
                        {
                            ((DefaultTreeModel)cp.tree2.getModel()).
                            insertNodeInto(node,affObjSubTypeRoot, affObjSubTypeRoot.getChildCount());
                        }
                        else
                        {
                            ((DefaultTreeModel)cp.tree2.getModel()).
                                insertNodeInto(node,rightNode, rightNode.getChildCount());
                        }

	                    // Scrolls the paste tree so the node just inserted is visible.
	                    cp.tree2.scrollPathToVisible(new TreePath(node.getPath()));
                    }
		}
	    }
	}
    }

    /**
     * Removes the node selected in the paste tree, then drops its entry from the
     * duplicate-tracking table so the same source item can be added again. The loop matches the
     * selected node's type against each configured item type. If an affected object leaves its
     * sub-type group empty, the group node is removed as well.
     */
    public void removeModification()
    {
        WITrace.println("+++++ WICopySelector: removeModification() +++++",5);
        TreePath rightPath = cp.tree2.getSelectionPath();
	if(rightPath==null)
	{
            WITrace.println("selectionPath is NULL");
            return;
 	}

        WITreeNode selectedNode = (WITreeNode)rightPath.getLastPathComponent();

	for(int i =0; i<NumSubObjects; i++)
	{
	    if(selectedNode.getType().equals(listOfNodes[i]))
            {            
                // an affected object's sub-type root is removed once it is empty
                if(selectedNode.getType().equals("ENOVIA_AFLAffected_Object"))
                {
                    WITreeNode  affObjSubTypeRoot = (WITreeNode) selectedNode.getParent();
                    ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(selectedNode);
                    
                    // The group's child count is read after the removal. For example, if a group
                    // held one affected object, the count is now 0 and the group is removed too.
                    if(affObjSubTypeRoot.getChildCount() == 0)
                        ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(affObjSubTypeRoot);                   
                }
                else
                    ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(selectedNode);
	    }
            
            // getKey searches by value, and the pasted node is still the stored value after it
            // leaves the tree. After the entry is removed on the first loop pass, any later pass
            // finds nothing and returns null.
            if (selectedNode.getType().equals("ENOVIA_AFLAttachement")) 
            {
                // remove associated node from hashTable
                WITreeNode key = getKey(selectedNode);
                if(key!= null)
                    addedattachments.remove(key);
            }

            if (selectedNode.getType().equals("ENOVIA_AFLAffected_Object") ||
                Utilities.isaKindofAffSubType(selectedNode.getType())) 
            {
                // remove associated Affected Object from hashtable
                WITreeNode key = getKey(selectedNode);
                if(key!= null)
                    addedAffectedObjects.remove(key);
            }
		}

    // Selecting again in the source tree restores the paste-side selection and the button states
    // for the current source selection.
    reinstateModificationPath();
    }

    /**
     * Does a reverse lookup: it returns the key whose stored value is this exact pasted node,
     * compared with ==, or null. It searches addedattachments for attachment nodes and
     * addedAffectedObjects for every other type, scanning each entry in turn.
     */
    private WITreeNode getKey(WITreeNode selectedNode)
    {
    WITrace.println("+++++ WICopySelector: getKey() +++++",5);
               
    Enumeration e;
    if (selectedNode.getType().equals("ENOVIA_AFLAttachement")) 
        e = addedattachments.keys();
    else
        e = addedAffectedObjects.keys();
    
    WITreeNode key = null;
        
    while(e.hasMoreElements())
    {
        WITreeNode attkey = (WITreeNode)e.nextElement();
	if(selectedNode.getType().equals("ENOVIA_AFLAttachement"))

        {
	    if(selectedNode == (WITreeNode)addedattachments.get(attkey)) 
            {
                    key = attkey;
                    break;
            }
        }
        else
        {
	    if(selectedNode == (WITreeNode)addedAffectedObjects.get(attkey)) 
            {
                key =  attkey;
                break;
            }
        }
    }

    return key;    
    }
    
   /*
    * adds all children of the selected copy node, handling affected object sub-type roots
    */		
    public void addallModification()
    {
        WITrace.println("+++++ WICopySelector: addallModification() +++++",5);
        
        // Adds every child of the selected source node. The source node must be a category or an
        // affected-object sub-type root, and the paste selection must be the matching category
        // node.
        TreePath copyPath = cp.tree1.getSelectionPath();
        TreePath pastePath = cp.tree2.getSelectionPath();
        
        if(copyPath==null || pastePath==null)
        {
            WITrace.println("copyPath is NULL and/or pastePath is NULL");
            return;
        }

        WITreeNode topNode = (WITreeNode)copyPath.getLastPathComponent();
        WITreeNode rightNode = (WITreeNode)pastePath.getLastPathComponent();        
                
        WITreeNode affObjSubTypeRoot= null;
		
		// Loads the source node's children before counting them, so a category that was never
		// expanded is not read as empty.
		smodel.doExpand(topNode);
        for (int i =0; i<NumSubObjects; i++)
   		{
            // When topNode is a sub-type root, this test passes for every i, so the inner code
            // runs for each index whose listOfSubobjects entry equals the paste selection's type.
            if(topNode.getType().equals(listOfSubobjects[i]) || topNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
            {				       			             
            	int a = topNode.getChildCount();
		          					
		        if(rightNode.getType().equals(listOfSubobjects[i]))
		        {
		            for(int k = 0; k < a; k ++)
		            {
		            	WITreeNode tempchild = (WITreeNode)topNode.getChildAt(k);
                        WITreeNode [] temp1 = null, newnode = null;
                    	int b = 0;
											
                        // There are three cases. A child that is itself a sub-type root yields one
                        // copy for each of its b children. A child of a selected sub-type root
                        // yields a single copy. A plain child of a category yields a single copy.
                        if(tempchild.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
		            	{
		            		b = tempchild.getChildCount();
		            		temp1 = new WITreeNode [b];
		            		newnode = new WITreeNode [b];

                            for (int mn =0; mn< b; mn++)
		            		{
		                		newnode[mn] = new WITreeNode(listOfNodes[i]);
		                		temp1[mn]= (WITreeNode)tempchild.getChildAt(mn);
		                			
		                		newnode[mn].setName(temp1[mn].getName());
                               	newnode[mn].setUUID(temp1[mn].getUUID());
                                newnode[mn].setRef(temp1[mn].getRef());                 
		                		newnode[mn].setDerivedType(temp1[mn].getDerivedType());
		                	}		                 		
		            	} 
                        else if (topNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
                        {
		            		System.out.println("in affobj");
                    		b = 1;
                    		temp1 = new WITreeNode [b];
                    		newnode = new WITreeNode [b];
		                
                            // Both this test and the outer check on rightNode must pass, so the
                            // copy is built only when listOfSubobjects[i] is WI_AFF_OBJ_ROOT.
                            // Otherwise newnode[0] stays null and the later check marks it as
                            // existing so it is skipped.
                            if(rightNode.getType().equals("WI_AFF_OBJ_ROOT"))
	                		{
                      			newnode[0] = new WITreeNode(listOfNodes[i]);

	                			newnode[0].setUUID(tempchild.getUUID());
                                newnode[0].setRef(tempchild.getRef());
                                newnode[0].setDerivedType(tempchild.getDerivedType());
                                newnode[0].setName(tempchild.getName());
	                		}
                        }
	                	else
	                	{
		            		b = 1;
		            		temp1 = new WITreeNode [b];
		            		newnode = new WITreeNode [b];
                            
		                		newnode[0] = new WITreeNode(listOfNodes[i]);
		                			
		                		// As in addModification, the reference of a non-affected item is
		                		// set to the source UUID rather than copied from its reference.
		                		newnode[0].setUUID(tempchild.getUUID());
                                newnode[0].setRef(tempchild.getUUID());
		                		newnode[0].setDerivedType(tempchild.getDerivedType());
		                		newnode[0].setName(tempchild.getName());

                                // copy the attributes of an associated product to its copy
                                if(tempchild.getType().equals("ENOVIA_AFLAssociatedProduct"))
                                {
                                    Node TempNode = (tempchild.getNode());

                                     if (TempNode.AttributeList != null)
                                     {
                                         for ( int a1 = 0;
                                                 a1 < TempNode.AttributeList.length;
                                                 a1++)
                                         {
                                             String name =  TempNode.AttributeList[a1].Name;
                                             String value = tempchild.getStringValue(name);
                                             newnode[0].addNewAttribute(name, value);
                                         }
                                     }
                                }
                        }
                                
		                // For each prepared copy, the loop finds or creates its destination group,
		                // runs the duplicate check, and inserts the copy only if it is new.
		                for (int non =0; non< newnode.length; non++)
		                {
		                    if(tempchild.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
			                    temp1[non].cloneNode();
				   	    	else
				   	      		tempchild.cloneNode();
				
			                boolean exists = false;
		                    if(tempchild.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
                        	{
        	                    // The sub-type group is looked up by name under rightroot[i]. The
        	                    // first time a group name appears, a clone of the source group is
        	                    // inserted under the paste selection.
        	                    affObjSubTypeRoot = getAffObjSubTypeRootinPastetree(rightroot[i], tempchild.getName());
        	                    if(affObjSubTypeRoot==null)
        	                    {
        	                        affObjSubTypeRoot = tempchild.cloneNode();
        	                        ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(affObjSubTypeRoot, rightNode, rightNode.getChildCount());
        	                    }
        						exists = checkifexists(affObjSubTypeRoot, temp1[non], newnode[non]);
        					}
       						else if(topNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
       		     			{
                                if(rightNode.getType().equals("WI_AFF_OBJ_ROOT"))
                                {
	        	                    affObjSubTypeRoot = getAffObjSubTypeRootinPastetree(rightroot[i], topNode.getName());
	        	                    if(affObjSubTypeRoot==null)
    	        	                {
	        	                        affObjSubTypeRoot = topNode.cloneNode();
        	        	                ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(affObjSubTypeRoot, rightNode, rightNode.getChildCount());
    	        	                }
	        						exists = checkifexists(affObjSubTypeRoot, tempchild, newnode[non]);
                                }
                                else
                                {
        		                	// Marking the copy as existing skips its insertion. Here
        		                	// newnode[0] was never built, because the paste selection was
        		                	// not WI_AFF_OBJ_ROOT.
        		                	exists = true;
                                }
                            }              
                            else
        					{
	            		   		// A plain item's duplicate check is by name under rightroot[i], or
	            		   		// by source key in the hashtables for attachments and affected
	            		   		// objects.
	            		   		exists = checkifexists(rightroot[i], tempchild, newnode[non]);
       		        		}

	                        if(!exists)
	                    	{
        						// affected objects go under their sub-type root
        	                    if(tempchild.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") || topNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
                                {
                                    ((DefaultTreeModel)cp.tree2.getModel()).
                                    insertNodeInto(newnode[non],affObjSubTypeRoot, affObjSubTypeRoot.getChildCount());
                                }
                                else 
                                {
            		                    ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(newnode[non], rightNode, rightNode.getChildCount());
								}
            	                
								cp.tree2.scrollPathToVisible(new TreePath(newnode[non].getPath()));
            	        	}
                        }
                    }
	            }
	        }		
	    }
	}

    /**
     * Empties the selected paste category, or removes a selected affected-object sub-type root
     * together with its children. Afterwards it reloads the model and restores the selection
     * state.
     */
    public void removeallModification()
    {
        WITrace.println("+++++ WICopySelector: removeallModification() +++++",5);
        TreePath rightPath = cp.tree2.getSelectionPath();
	if(rightPath==null)
	{
            WITrace.println("selectionPath is NULL");
            return;
 	}

        WITreeNode topNode = (WITreeNode)rightPath.getLastPathComponent();
		 
		for(int i = 0; i < NumSubObjects; i++)
		{
	    	if(topNode.getType().equals(listOfSubobjects[i]))
            {           
	        	int n1count = topNode.getChildCount();
				WITrace.println("No. of children to remove :" + n1count);
	            // Children are removed from the last index down, so the indices still to be
	            // visited stay valid. For example, with 3 children it removes index 2, then 1,
	            // then 0.
	            for(int i1 = n1count-1; i1 >= 0; i1--)
	            {
	            	WITrace.println("Removing " + i1);
                    // A whole table is cleared only when index 0 is reached, judged by the type of
                    // that first child. Because the loop runs backward, this happens on the last
                    // pass.
                    if(i1 == 0  && ((WITreeNode)topNode.getChildAt(i1)).getType().equals("ENOVIA_AFLAttachement"))
                        addedattachments.clear();
                    else if(i1 == 0 && (((WITreeNode)topNode.getChildAt(i1)).getType().equals("ENOVIA_AFLAffected_Object") ||
                            Utilities.isaKindofAffSubType(((WITreeNode)topNode.getChildAt(i1)).getType())))
                            addedAffectedObjects.clear();
                   	else if(((WITreeNode)topNode.getChildAt(i1)).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
                    {                   
    		            // A sub-type group empties its children before the group itself is removed
    		            // on the line after this block.
    		            addedAffectedObjects.clear();
                        WITreeNode affObjSubTypeRoot = (WITreeNode)topNode.getChildAt(i1);
                        int m1count = affObjSubTypeRoot.getChildCount();
                        for(int j1 = m1count-1; j1 >= 0; j1--)
                        {
                            ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent((MutableTreeNode)affObjSubTypeRoot.getChildAt(j1));
                        }
                    }                   

                    ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent((MutableTreeNode)topNode.getChildAt(i1));
	            }
	        }
        }
        
        // A selected sub-type root is handled by itself. Each child's tracking entry is removed
        // before the child leaves the model, then the emptied group is removed.
        if(topNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
        {
            WITreeNode affObjSubTypeRoot = topNode;
            for(int i1 = affObjSubTypeRoot.getChildCount()-1; i1 >= 0; i1--)
            {
                // getKey is called while the child is still attached. Since an affected object's
                // type is not the attachment type, the lookup searches addedAffectedObjects.
                WITreeNode key = getKey((WITreeNode)affObjSubTypeRoot.getChildAt(i1));
                if(key != null)
                    addedAffectedObjects.remove(key);
        
                ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent((MutableTreeNode)affObjSubTypeRoot.getChildAt(i1));
            }            
            ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(affObjSubTypeRoot);
        }
        
		((DefaultTreeModel)cp.tree2.getModel()).reload();

        reinstateModificationPath();
   }
   
    /**
     * Loads a node's children the first time it is expanded. It removes the NULL placeholder added
     * in prepareLeftNode, calls smodel.doExpand, and then reports the removal and the new children
     * to the source tree model so the view stays in step.
     */
    public void treeExpansionModification(TreeExpansionEvent e)
    {
	    WITrace.println("+++++ WICopySelector: treeExpansionModification() +++++",5);
        WITreeNode node = (WITreeNode)(e.getPath().getLastPathComponent());
	    node.dump();
        boolean populated = node.isPopulated();
            
        // Only the child at index 0 is reported as removed, which matches the single placeholder
        // that prepareLeftNode adds. The populated flag is read first, so a node that was already
        // loaded keeps its children.
        if(!populated && node.getChildCount() > 0)
        {
            WITreeNode theDummy = (WITreeNode)(node.getChildAt(0));
            node.removeAllChildren();
            ((DefaultTreeModel)cp.tree1.getModel()).nodesWereRemoved(node,new int[]{0}, new WITreeNode[]{theDummy});
        }
        
        node.setExpanded(true);
        smodel.doExpand(node);
		
		int childcnt = node.getChildCount();
		int[] insertPositionArray = new int[childcnt];		
		// Every loaded child is reported as new at its own index. For example, 4 children produce
		// the positions {0,1,2,3}.
		if(!populated&& childcnt>0)
		{
            for (int position = 0; position < childcnt; position++)
            {
                insertPositionArray[position]=position;
            }
			((DefaultTreeModel)cp.tree1.getModel()).nodesWereInserted(node,insertPositionArray);
		}        
    }
    
    /**
     * Records the collapsed state on the node itself; the tree model is not changed.
     */
    public void treeCollapsedModification(TreeExpansionEvent e)
    {
        WITrace.println("+++++ WICopySelector: treeCollapsedModification() +++++",5);
	    WITreeNode node = (WITreeNode)(e.getPath().getLastPathComponent());
        node.setExpanded(false);
    }
    
    // we can override both the absolute path and the relative paths
    public void treeSelectionModification() {}
    
    // we can override some button enabling/disabling in the event of valuechanged on either tree
    // if the action is coming from cp.tree1, we may want to disable the add button
    // if the action is coming from cp.tree2, we may want to disable the remove button
    public void  valuechangedModification(TreeSelectionEvent e)
    {
        WITrace.println("+++++ WICopySelector: valuechangedModification() +++++",5);
	// The selected node's type is rewritten in place. A node that Utilities treats as a kind of
	// affected object becomes ENOVIA_AFLAffected_Object, and a node treated as a kind of link
	// becomes ENOVIA_AFLLink, so the equality checks against the configured item types below can
	// match it.
	if(e.getPath()!=null)
        {
            WITreeNode selectedNode = (WITreeNode)(e.getPath().getLastPathComponent());
            selectedNode.dump();

            if(Utilities.isaKindofAff(selectedNode))
                selectedNode.setType("ENOVIA_AFLAffected_Object");
            
            if(Utilities.isaKindofLnk(selectedNode))
                selectedNode.setType("ENOVIA_AFLLink");
            
            // A selection in the source tree decides whether the add buttons are enabled, since
            // enforced categories are disabled. It also selects the matching paste category, so
            // the next add goes to the right place.
            if((JTree)(e.getSource()) == cp.tree1)
            {
                for (int i =0; i<NumSubObjects; i++)
                {
                    if(selectedNode.getType().equals(listOfNodes[i]) ||
                        selectedNode.getType().equals(listOfSubobjects[i]))
                    {
                        if(enforceTypeList.containsKey(listOfNodes[i]) )
                        {
                            disableAddButtons();
                        }
                        else
                        {
                            enableAddButtons();
                        }
						TreePath path = new TreePath(new WITreeNode[]{TheNewNode,rightroot[i]});
                        cp.tree2.setSelectionPath(path);
                    }
                    else if (selectedNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
                    {
                        WITreeNode parent = (WITreeNode) selectedNode.getParent();
                        if(parent.getType().equals(listOfNodes[i]) || parent.getType().equals(listOfSubobjects[i]))
                        {
                            TreePath path = new TreePath(new WITreeNode[]{TheNewNode, rightroot[i]});
                            cp.tree2.setSelectionPath(path);
                        }
                    }

                }
            }
            else
            {
                // A selection in the paste tree only toggles the remove buttons, disabling them
                // for enforced categories; the source tree's selection is not changed.
                for (int i =0; i<NumSubObjects; i++)
                {   
                    if(selectedNode.getType().equals(listOfNodes[i]) ||
                        selectedNode.getType().equals(listOfSubobjects[i]))
                    {
                        if(enforceTypeList.containsKey(listOfNodes[i]) )
                        {
                            disableRemoveButtons();
                        }
                        else
                        {
                            enableRemoveButtons();
                        }
                    }
                }
                WITrace.println("The source is cp.tree2");
            }
        }
    } 
    
    
    /**
     * collects the right root and the nodes added to the paste tree
     **/
    public Vector processtheInfo()
    {
        WITrace.println("+++++ WICopySelector: processtheInfo() +++++",5);
        
        // The vector holds TheNewNode first and then every pasted item, in category order.
        // Sub-type groups are flattened into their children. For example, a category holding one
        // plain item and one group of 2 adds 3 elements after the root.
        Vector v = new Vector();

		// we have to add this node so we get the action node back.
		v.addElement(TheNewNode);

		WITreeNode dummy = new WITreeNode("ENOVIA_AFLAction");
        DefaultMutableTreeNode node = (WITreeNode)((DefaultTreeModel)cp.tree2.getModel()).getRoot();
		
		WITreeNode [] tempnode = null;
        tempnode = new WITreeNode [NumSubObjects];

		for (int i =0; i< NumSubObjects; i++)
        {
	       	// Child i of the paste root is taken to be category i, which holds because
	       	// prepareRightNode adds the categories to the root first and in index order.
	       	tempnode[i] = (WITreeNode) node.getChildAt(i);
           	WITrace.println("*************" + tempnode + "*********");
	       	if(tempnode[i].getChildCount() > 0)
	       	{
	          	for(int j =0; j< tempnode[i].getChildCount(); j++)
                {	
		    		WITrace.println(((WITreeNode)tempnode[i].getChildAt(j)).getName());
		    		WITreeNode tempnode2 = (WITreeNode) tempnode[i].getChildAt(j);

                    if(tempnode2.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
                    {
                        if(tempnode2.getChildCount() > 0)
                        {
                            for(int l =0; l < tempnode2.getChildCount(); l++)
                            {	
		    			        WITreeNode tempnode3 = (WITreeNode) tempnode2.getChildAt(l);
					
			        	        v.addElement(tempnode3);
                            }
                        }
                    }
                    else
                    {
                        v.addElement((WITreeNode)tempnode[i].getChildAt(j));
                    }
                }
	       	}
		}
	
		return v;
	}

	    
    /**
     * Returns the first direct child whose name equals the given sub-type name, or null if no
     * child matches.
     */
    private WITreeNode getAffObjSubTypeRootinPastetree(WITreeNode targetMembersNode, String affObjSubtype)
    {
        Enumeration e = targetMembersNode.children();
        WITreeNode reqdnode = null;
        while(e.hasMoreElements())
        {
            WITreeNode child = (WITreeNode)e.nextElement();
            if(child.getName().equals(affObjSubtype))
            {
                reqdnode = child;
                break;
            }
        }
        return reqdnode;
    }

    /**
     * Returns true when the node should not be added. For attachments and affected objects it
     * records the source node together with the copy that is about to be inserted when it is not
     * already present, so a false result is recorded as added. Other types are not recorded; they
     * count as existing when a direct child of RShoulder has the same name.
     */
    public boolean checkifexists(WITreeNode RShoulder, WITreeNode node, WITreeNode node2)
    {
        WITrace.println("+++++ WICopySelector: checkifexists() +++++",5);
            	
		if(node.getType().equals("ENOVIA_AFLAttachement"))
        {
            if(addedattachments.containsKey(node))
                return true;
            else
            {
                addedattachments.put(node, node2);
                return false;
            }
        }
        else if(node.getType().equals("ENOVIA_AFLAffected_Object") ||
                Utilities.isaKindofAffSubType(node.getType()))
        {
            if(addedAffectedObjects.containsKey(node))
                return true;
            else
            {
                addedAffectedObjects.put(node, node2);
                return false;
            }
        }
        else
        {
            boolean exists = false;

            // An empty RShoulder has no children, so the loop does not run and the result is
            // false.
            Enumeration e = (Enumeration) ((DefaultMutableTreeNode) RShoulder).children();
            WITreeNode child = null;
            while (e.hasMoreElements()) 
            {
                child = (WITreeNode)e.nextElement();
                if(child.getName().equals(node.getName()))
                {
                    exists = true;
                    break;
                }
            }
            return exists;
        }
    }

	/**
	 * Expands the source first so its children are loaded, then appends a clone of each child
	 * straight to the target node. This runs from the constructor before the dialog is shown.
	 */
	private void copyObjects(WITreeNode fromNode, WITreeNode toNode)
	{
        WITrace.println("+++++ WICopySelector: copyObjects() +++++",5);

		smodel.doExpand(fromNode);
		int childCount = fromNode.getChildCount();
		WITreeNode child = null;
		for (int position = 0; position < childCount; position++)
		{
			child = (WITreeNode)(fromNode.getChildAt(position));
			toNode.add(child.cloneNode());
		}
	}
    
        // reinstate paths after elements are removed from the paste tree
    public void reinstateModificationPath()
    {
        WITrace.println("+++++ WICopySelector: reinstateModification() +++++",5);
        
        TreePath copyPath = cp.tree1.getSelectionPath();
        if(copyPath==null)
        {
            return;
        }
        
        WITreeNode selectedNode = (WITreeNode)copyPath.getLastPathComponent();
        selectedNode.dump();

        // The same in-place type rewrite as in valuechangedModification, so that the configured
        // item types can match the node.
        if(Utilities.isaKindofAff(selectedNode))
            selectedNode.setType("ENOVIA_AFLAffected_Object");
        if(Utilities.isaKindofLnk(selectedNode))
            selectedNode.setType("ENOVIA_AFLLink");

        for (int i =0; i<NumSubObjects; i++)
        {
            if(selectedNode.getType().equals(listOfNodes[i]) ||
                selectedNode.getType().equals(listOfSubobjects[i]))
            {
                if(enforceTypeList.containsKey(listOfNodes[i]) )
                {
                    disableAddButtons();
                }
                else
                {
                    enableAddButtons();
                }
                TreePath path = new TreePath(new WITreeNode[]{TheNewNode,rightroot[i]});
                cp.tree2.setSelectionPath(path);
            }
            else if (selectedNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
            {
                WITreeNode parent = (WITreeNode) selectedNode.getParent();
                if(parent.getType().equals(listOfNodes[i]) || parent.getType().equals(listOfSubobjects[i]))
                {
                    TreePath path = new TreePath(new WITreeNode[]{TheNewNode, rightroot[i]});
                    cp.tree2.setSelectionPath(path);
                }
            }
        }
    }
}
