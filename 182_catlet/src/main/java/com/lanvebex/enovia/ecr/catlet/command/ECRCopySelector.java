package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.cw_infra.EditCopySelector;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.ecr.catlet.view.ECRTreeCellRenderer;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Dialog;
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

/**
 * Class ECRCopySelector displays a list of items and prompts the user to 
 * make a selection.
 *
 */

public class ECRCopySelector extends EditCopySelector implements ActionListener, TreeSelectionListener 
{
    public ECRTreeSubModel smodel = null;

    private ECRCATlet masterCATlet = null;     //object that owns this object

    /**
     *  Root node of the right side tree view
     */
    public ECRTreeNode             TheNewNode ;

    /**
     * Root node of the left side tree view
     */
    public ECRTreeNode             ThewiNode =null ;

    public DefaultMutableTreeNode  firstNode ;

    public DefaultMutableTreeNode  secondNode =null;
    public ECRTreeNode[] rightroot=null;
    private EventListenerList listenerList = null;

    /**
     * Node types whose objects are copied automatically and cannot be
     * added or removed by the user
     */
    private Hashtable enforceTypeList = null;

    /**
     * contains the ECRTrace details
     */
    private Trace ECRTrace = Trace.getInstance( "ECRTrace" );

    private Vector _listeners = null;

    /**
     * added attachments
     */
    private Hashtable addedattachments = new Hashtable();

    /**
     * added affected objects
     */
    private Hashtable addedAffectedObjects = new Hashtable();

    /** Contains all the node details */
    public Vector nodeseq =null;

    public int NumSubObjects = 0;

    /**
     * Display titles of the sub-object root nodes
     */
    public String[] listOfNames = null;

    /**
     * Types of the sub-object root nodes
     */
    public String[] listOfSubobjects = null;

    /**
     * Types of the child nodes under each sub-object root
     */
    public String[] listOfNodes = null;


    /**
     * Constructor
     *
     *@param title is a <code>String</code> that is parameterized
     *@param top is the <code>ECRTreeNode</code> that is parameterized
     */

    public ECRCopySelector(String title,ECRCATlet mCATlet,ECRTreeNode top,ECRTreeNode tp2,ECRTreeSubModel smodel) {
	    this( mCATlet, top, tp2, smodel, new Hashtable());
   }

    /**
     * Constructor; the frame and title arguments are not used.
     *
     * @param frame
     *          Not used.
     * @param title
     *          Not used.
     * @param mCATlet
     *          The <code>ECRCATlet</code> object that owns this object.
     * @param top
     *          The <code>ECRTreeNode</code> that is parameterized.
     */
    public ECRCopySelector(Frame frame,String title,ECRCATlet mCATlet,ECRTreeNode top,ECRTreeNode tp2,ECRTreeSubModel smodel) {
        this( mCATlet, top, tp2, smodel, new Hashtable());
    }

    /**
     * Constructor for this class.
     *
     * @param mCATlet
     *          holds the current CATlet
     * @param lroot
     *          is the left side root node of tree1
     * @param rroot
     *          is the right side root node of tree2
     * @param smodel
     *          holds sub model reference
     * @param enforceTypeList
     *          node types whose objects are copied automatically
     */ 
    public ECRCopySelector(ECRCATlet mCATlet,ECRTreeNode lroot,ECRTreeNode rroot,ECRTreeSubModel smodel, Hashtable enforceTypeList)
    {
        ECRTrace.println("+++++ ECRCopySelector: constructor +++++",5);
        listenerList = new EventListenerList();
        this.masterCATlet = mCATlet;
        this.smodel = smodel;
        this.enforceTypeList = enforceTypeList;

        // The number of sub-object roots comes from resources, and every per-root array and loop
        // in this class is sized by it. A non-numeric entry makes parseInt throw, which stops
        // construction.
        this.NumSubObjects = Integer.parseInt(ECRConstants.getString("Subobjects.NumEntries"));

        this.listOfNames =  new String[this.NumSubObjects ];
        this.listOfSubobjects = new String[this.NumSubObjects ];
        this.listOfNodes = new String[this.NumSubObjects ];

        // Reads the titles, root types and node types from the resources
        for (int i=0;i<this.NumSubObjects ;i++ ) 
        {
            this.listOfNames[i] = EnoviaLanguage.ECRRB.getString("title."+i); 
            this.listOfSubobjects[i] = ECRConstants.getString("Subobjects."+i); 
            this.listOfNodes[i] = ECRConstants.getString("Node."+i);  
        }

        
		// Prepares the left side sub-object roots
		this.ThewiNode = this.prepareLeftNode(lroot);
        // Prepares the right side sub-object roots
        this.TheNewNode = this.prepareRightNode(rroot);

        ECRTreeNode cnode1 = ThewiNode;
        ECRTreeNode cnode2 = TheNewNode;

        ECRTreeNode currLeftNode = null;
        ECRTreeNode currRightNode = null;

        // Node types listed in enforceTypeList are copied from left to right before the dialog
        // opens. The add and remove buttons are later disabled for them, so the user cannot change
        // these entries.
        for (int i=0;i<this.NumSubObjects ;i++ ) 
        {
            if(this.enforceTypeList.containsKey(this.listOfNodes[i]))
            {                        
                // The left roots are looked up by type through lroot, while the right roots are
                // read from rightroot. Both must exist by this point, so prepareLeftNode and
                // prepareRightNode have to run before this loop.
                currLeftNode = lroot.getProperRoot(this.listOfSubobjects[i]);
                currRightNode =  rightroot[i];
                if (currLeftNode !=null && currRightNode != null)
                {
                    // copyObjects clones the children directly and does not go through
                    // checkifexists. Objects copied here are not recorded in the attachment or
                    // affected-object registries.
                    this.copyObjects(currLeftNode,currRightNode);
                }
                else
                    System.out.println("ECRCopySelector:  Automatic copy of subObjects can't be completed - one of the roots is null");
            }
        }
        
        // Shows the copy dialog box to the user.
        super.showCopySelector(null,this.getTitle(), cnode1, cnode2);
    }

    /**
     * This method loads the tree1 with the predefined sub-object roots.
     *
     * @param node 
     *          a <code>ECRTreeNode</code> object. This node is the top 
     *          level node.
     * @return Top level node with predefined children
     */
    public ECRTreeNode prepareLeftNode(ECRTreeNode node)
    {
		ECRTrace.println("+++++ ECRCopySelector: prepareLeftNode() +++++",5);
        
        ECRTreeNode[] nodes = new ECRTreeNode[NumSubObjects];
   
        for(int i=0;i<this.NumSubObjects ;i++ ) 
        {
            nodes[i]= new ECRTreeNode(listOfSubobjects[i]);
            ((EnovigatorNode) nodes[i]).getNode().Name = this.listOfNames[i];
            // Each left root starts unpopulated with a placeholder child, so it shows as
            // expandable before anything is loaded. treeExpansionModification replaces the
            // placeholder on the first expansion.
            nodes[i].setPopulated(false);
            // add a null node for lazy expansion
            nodes[i].add(new ECRTreeNode("NULL"));
	        ((DefaultMutableTreeNode) node).add(nodes[i]);                
        }
		return node;
    }

    /**
     * This method loads the tree2 with the predefined sub-object roots.
     *
     * @param node 
     *          a <code>ECRTreeNode</code> object. This node is the top 
     *          level node.
     * @return Top level node with predefined children
     */
    public ECRTreeNode prepareRightNode(ECRTreeNode node)
    {
        ECRTrace.println("+++++ ECRCopySelector: prepareLeftNode() +++++",5);

        // rightroot[i] stays the root for sub-object i. addModification, addallModification and
        // valuechangedModification index it with the same i used for listOfSubobjects and
        // listOfNodes.
        this.rightroot = new ECRTreeNode[NumSubObjects];


        for(int i=0;i<this.NumSubObjects ;i++ ) 
        {

            this.rightroot[i] = new ECRTreeNode(listOfSubobjects[i]);
            ((EnovigatorNode) this.rightroot[i]).getNode().Name = listOfNames[i];
            ((DefaultMutableTreeNode) node).add(rightroot[i]);
        }
        return node;
    }

    /**
     * Returns the title of the dialog box.
     *
     * @return <code> String </code> the dialog title
     */
    public String getTitle()
    {
        return EnoviaLanguage.ECRRB.getString("CopySelectorTitle");
    }

    /**
     * This method is used to load the icon for the nodes in both the trees.
     */
    public void getApplicationRenderer()
    {
        super.cp.tree1.setCellRenderer(new ECRTreeCellRenderer());
        super.cp.tree2.setCellRenderer(new ECRTreeCellRenderer());
    }

    /**
     * This function copies the node selected in the left tree1 to the node
     * selected in the right tree2, if the left node is of a sub-object node
     * type and the right node is the matching sub-object root.
     */
    public void addModification() 
    {
	    ECRTrace.println("+++++ ECRCopySelector: addModification() +++++",5);
        TreePath treePath = super.cp.tree1.getSelectionPath();
        
        TreePath treePath1 = super.cp.tree2.getSelectionPath();
        
        if(treePath == null || treePath1 == null) return;

        ECRTreeNode nodes = null;
        ECRTreeNode nodes1 = null;

        nodes = (ECRTreeNode) treePath.getLastPathComponent();
        nodes1 = (ECRTreeNode) treePath1.getLastPathComponent();
        ECRTreeNode newNode = null;

        for (int i=0;i<this.NumSubObjects ;i++ ) 
        {
			// A left node is copied only when its type is the node type of some sub-object i and
			// the selected right node is root i. Any other pairing is ignored without feedback.
			if(((EnovigatorNode) nodes).getType().equals(this.listOfNodes[i]))      
			{      
				newNode = new ECRTreeNode(this.listOfNodes[i]);        
				if((((EnovigatorNode) nodes1).getType().equals(this.listOfSubobjects[i])) 
					&& !this.checkifexists(rightroot[i],nodes,newNode)) 
				{
					((EnovigatorNode) newNode).setName(((EnovigatorNode) nodes).getName());                    
					// Actions carry their UUID into the copy, while all other types store their
					// getRef value in the copy's UUID field.
					if(((EnovigatorNode) nodes).getType().equals("ENOVIA_AFLAction")) 
						((EnovigatorNode) newNode).setUUID(((EnovigatorNode) nodes).getUUID());  		    
					else
						((EnovigatorNode) newNode).setUUID(((EnovigatorNode) nodes).getRef());                

					((EnovigatorNode) newNode).setDerivedType(((EnovigatorNode) nodes).getDerivedType());
					// Insert the new node under the selected right side root
                    ((DefaultTreeModel) super.cp.tree2.getModel()).insertNodeInto(newNode,nodes1,((DefaultMutableTreeNode) nodes1).getChildCount());
					super.cp.tree2.scrollPathToVisible(new TreePath((((DefaultMutableTreeNode) newNode).getPath())));
				}     
            }	
        }            
    }

    /**
     * This function removes the selected node from the right tree2.
     */  
    public void removeModification() 
    {
        ECRTrace.println("+++++ ECRCopySelector: removeModification() +++++",5);
        TreePath treePath = super.cp.tree2.getSelectionPath();
        if(treePath == null) return;

        ECRTreeNode nodes = (ECRTreeNode) treePath.getLastPathComponent();

        for (int i=0;i<this.NumSubObjects ;i++ ) 
        {
            // The registry entries are removed after the node leaves the tree. getKey compares by
            // identity, so it still finds the entry for the detached node.
            if(((EnovigatorNode) nodes).getType().equals(this.listOfNodes[i]))
                ((DefaultTreeModel) super.cp.tree2.getModel()).removeNodeFromParent(nodes);

            if(((EnovigatorNode) nodes).getType().equals("ENOVIA_AFLAttachement")) 
            {
                ECRTreeNode itk = this.getKey(nodes);
                if(itk !=null)
                    addedattachments.remove(itk);            
            }

            if(((EnovigatorNode) nodes).getType().equals("ENOVIA_CMAFFECTED_OBJECT") || Utilities.isaKindofAffSubType( ((EnovigatorNode) nodes).getType()))
            {
                ECRTreeNode itk = this.getKey(nodes);
                if(itk!=null)        
                    addedAffectedObjects.remove(itk);                    
            }
        }
        return;
    }

    // Finds the original node whose registered copy is the given node
    private ECRTreeNode getKey(ECRTreeNode node) 
    {
        ECRTrace.println("+++++ ECRCopySelector: getKey() +++++",5);
        Enumeration keys = null;

        if (((EnovigatorNode) node).getType().equals("ENOVIA_AFLAttachement")) 
            keys = addedattachments.keys();            
        else
            keys = addedAffectedObjects.keys();            

        ECRTreeNode next = null;

		while(keys.hasMoreElements()) {
            next = (ECRTreeNode) keys.nextElement();            
			if(((EnovigatorNode) node).getType().equals("ENOVIA_AFLAttachement")) {
                if (node == (ECRTreeNode) addedattachments.get(next)) 
                {
					return next;
                }
            } else {
                if (node == (ECRTreeNode) addedAffectedObjects.get(next)) 
                {
					return next;
                }
            }
        }

        return null;
    }

    /**
     * This method add all the children of an node to right tree2. 
     * Both trees should have same type of nodes.
     */
    public void addallModification() 
    {
        ECRTrace.println("+++++ ECRCopySelector: addallModification() +++++",5);
        TreePath treePath = super.cp.tree1.getSelectionPath();

        TreePath treePath1 = super.cp.tree2.getSelectionPath();

        if (treePath == null || treePath1 == null) return;

        ECRTreeNode nodes =  null;
        ECRTreeNode nodes1 = null;
        ECRTreeNode newNode = null;

        nodes = (ECRTreeNode) treePath.getLastPathComponent();

        nodes1 = (ECRTreeNode) treePath1.getLastPathComponent();

        // Expanding first loads the left root's children, so every object can be copied even if
        // the user never opened that root.
        smodel.doExpand(nodes);

        for(int i=0;i<this.NumSubObjects ;i++ ) 
        {
			if(((EnovigatorNode) nodes).getType().equals(this.listOfSubobjects[i])) 
            {     
				// The child count is read after doExpand, so it includes the loaded children
				// rather than the placeholder alone.
				int childCount = ((DefaultMutableTreeNode) nodes).getChildCount();  
                if (((EnovigatorNode) nodes1).getType().equals(this.listOfSubobjects[i])) 
                {
                    for(int k=0;k<childCount;k++) 
                    {
                        newNode = new ECRTreeNode(this.listOfNodes[i]);
                        ECRTreeNode next =  (ECRTreeNode) ((DefaultMutableTreeNode) nodes).getChildAt(k);
                        if(!this.checkifexists(rightroot[i],next,newNode)) 
                        {                            
                            ((EnovigatorNode) newNode).setName(((EnovigatorNode) next).getName());
                            if(((EnovigatorNode) next).getType().equals("ENOVIA_AFLAction")) 
                                ((EnovigatorNode) newNode).setUUID(((EnovigatorNode) next).getUUID());    
                            else
                                ((EnovigatorNode) newNode).setUUID(((EnovigatorNode) next).getRef());

                            ((EnovigatorNode) newNode).setDerivedType(((EnovigatorNode) next).getDerivedType());
                            // Insert the new node under the selected right side root
                            ((DefaultTreeModel) super.cp.tree2.getModel()).insertNodeInto(newNode, nodes1, ((DefaultMutableTreeNode) nodes1).getChildCount());
                            super.cp.tree2.scrollPathToVisible(new TreePath((((DefaultMutableTreeNode) newNode).getPath())));
                        }
                    }                    
                }
            }
        }
        return;
    }

    /**
     * This method removes all the children of an selected node from tree2.
     */  
    public void removeallModification() 
    {
        ECRTrace.println("+++++ ECRCopySelector: removeallModification() +++++",5);
        TreePath treePath = super.cp.tree2.getSelectionPath();
        if( treePath == null) return;

        ECRTreeNode nodes = (ECRTreeNode) treePath.getLastPathComponent();

        for(int i=0;i<this.NumSubObjects ;i++ ) 
        {
            if(((EnovigatorNode) nodes).getType().equals(this.listOfSubobjects[i])) 
            {
                int childCount = ((DefaultMutableTreeNode) nodes).getChildCount();
                ECRTrace.println("No. of children to remove :" + childCount);
                // Children are removed from last to first, so removing one does not shift the
                // indices of those still waiting to be removed.
                for( int i1=childCount-1;i1>=0;i1--) 
                {
                    // Clear the registry of added objects so they can be added again
                    ECRTrace.println("Removing " + i1);
                    // Only child index 0 (the last one removed, as the loop runs backwards) clears
                    // the registry, and the check looks at that child's type alone. A root whose
                    // children are attachments or affected objects therefore has its whole
                    // registry emptied once every child is gone, so the same objects can be added
                    // again.
                    if(i1==0 && ((ECRTreeNode) ((DefaultMutableTreeNode) nodes).getChildAt(i1)).getType().equals("ENOVIA_AFLAttachement"))        
                        addedattachments.clear();
                    else if(i1==0 && (((ECRTreeNode) ((DefaultMutableTreeNode) nodes).getChildAt(i1)).getType().equals("ENOVIA_CMAFFECTED_OBJECT") || Utilities.isaKindofAffSubType(((ECRTreeNode) ((DefaultMutableTreeNode) nodes).getChildAt(i1)).getType()))) {
                        addedAffectedObjects.clear();
                    }
                    ((DefaultTreeModel) super.cp.tree2.getModel()).removeNodeFromParent((MutableTreeNode) ((DefaultMutableTreeNode) nodes).getChildAt(i1));

                }
            }
        }
        ((DefaultTreeModel) super.cp.tree2.getModel()).reload();
        return;
    }

    /**
     * This method loads immediate children of selected node to tree1.
     * Also lazy loading is done here.
     *
     * @param e is <code>TreeExpansionEvent</code> object
     */
    public void treeExpansionModification(TreeExpansionEvent e) 
    {
        ECRTrace.println("+++++ ECRCopySelector: treeExpansionModification() +++++",5);
        TreePath treePath = e.getPath();
        ECRTreeNode hero = (ECRTreeNode) treePath.getLastPathComponent();
        hero.dump();      

        boolean populatedFlag = hero.isPopulated();
        // An unpopulated node still holds the single "NULL" placeholder added in prepareLeftNode.
        // It is removed, and the model is told about index 0, before doExpand loads the real
        // children, so the tree never shows the placeholder next to them.
        if(populatedFlag == false && ((DefaultMutableTreeNode) hero).getChildCount() > 0) 
        {
            ECRTreeNode childnode = (ECRTreeNode) ((DefaultMutableTreeNode) hero).getChildAt(0);
            ((DefaultMutableTreeNode) hero).removeAllChildren();
            int indices[] = {0};
            ECRTreeNode children[] = {childnode};
            ((DefaultTreeModel) super.cp.tree1.getModel()).nodesWereRemoved(hero,indices,children);    
        }
        ((VpmCorbaNode) hero).setExpanded(true);

        smodel.doExpand(hero);
        int cntr = ((DefaultMutableTreeNode) hero).getChildCount();  
        int[] indices = new int[cntr];              

        // The model is notified of inserted children only on the first expansion. Indices run from
        // 0 to cntr-1; five loaded children, for example, give {0,1,2,3,4}.
        if(populatedFlag == false && cntr > 0) 
        {
            for(int ctr=0;ctr<cntr;ctr++) 
            {
                indices[ctr]=ctr;
            }

            ((DefaultTreeModel) super.cp.tree1.getModel()).nodesWereInserted( hero, indices);
        }
    }

    /**
     * This method clears the expanded flag for the collapsed node.
     *
     * @param e is <code>TreeExpansionEvent</code> object
     */
    public void treeCollapsedModification(TreeExpansionEvent e) 
    {
        ECRTrace.println("+++++ ECRCopySelector: treeCollapsedModification() +++++",5);
        TreePath treePath = e.getPath();
        ECRTreeNode hero = (ECRTreeNode) treePath.getLastPathComponent();
        ((VpmCorbaNode) hero).setExpanded(false);

    }

    /**
     * Tree selection hook; does nothing.
     */
    public void treeSelectionModification() 
    {
        // Do Nothing
    }

    /**
     * Enables or disables the add or remove buttons depending on whether the
     * selected node's type is enforced. A selection in the left tree1 also
     * selects the matching sub-object root in the right tree2.
     */
    public void valuechangedModification(TreeSelectionEvent e) 
    {
        ECRTrace.println("+++++ ECRCopySelector: valuechangedModification() +++++",5);
        if( e.getPath() == null) return;
        TreePath treePath = e.getPath();
        ECRTreeNode nnodes = (ECRTreeNode) treePath.getLastPathComponent();

        nnodes.dump();

        int NUMSUbOBJECTS = this.NumSubObjects ;
        TreePath tpath = null;

        // A selection in tree1 also selects the matching right root. This keeps tree2's selection
        // pointed at the target root that addModification and addallModification require.
        if (e.getSource() == super.cp.tree1)  
        {
            for(int i=0;i<NUMSUbOBJECTS ;i++) 
            {
                if (((EnovigatorNode) nnodes).getType().equals(this.listOfNodes[i]) || ((EnovigatorNode) nnodes).getType().equals(this.listOfSubobjects[i])) 
                {
                    if(enforceTypeList.containsKey(this.listOfNodes[i]))
                        super.disableAddButtons();
                    else
                        super.enableAddButtons();

                    // This path assumes rightroot[i] is a direct child of TheNewNode, as
                    // prepareRightNode arranges.
                    tpath = new TreePath(new ECRTreeNode[] {TheNewNode,rightroot[i]});

                    super.cp.tree2.setSelectionPath(tpath); 
                }            
            }            
        
        } 
        else  
        {
            for(int i=0;i<NUMSUbOBJECTS ;i++) 
            {
                if (((EnovigatorNode) nnodes).getType().equals(this.listOfNodes[i]) || ((EnovigatorNode) nnodes).getType().equals(this.listOfSubobjects[i])) 
                {
                    if(enforceTypeList.containsKey(this.listOfNodes[i]))
                        super.disableRemoveButtons();
                    else
                        super.enableRemoveButtons();

                }
            }
            ECRTrace.println("The source is cp.tree2");
        }         
        return ;
    }

    /**
     * This method calls the processtheInfo() method and closes the dialog.
     */
    public void okModification() 
    {
        ECRTrace.println("+++++ ECRCopySelector: okModification() +++++",5);
        // The collected sequence is stored in nodeseq before the dialog is disposed. Cancelling
        // leaves nodeseq unchanged.
        nodeseq = processtheInfo();
        ((Dialog) super.cp).dispose();    
     }

    /**
     * Closes the dialog when the user clicks the cancel button.
     */
    public void cancelModification() 
    {
        ECRTrace.println("+++++ ECRCopySelector: cancelModification() +++++",5);
        ((Dialog) super.cp).dispose();
    }
    
    /**
     * This method is called when OK button is clicked.
     * It collects the right side root followed by the nodes added under
     * each sub-object root, with the deliverables root's nodes last.
     *
     * @return Vector Consists details of the items.
     */
    public Vector processtheInfo() 
    {
        ECRTrace.println("+++++ ECRCopySelector: prodesstheInfo() +++++",5);
        Vector nodeSeq = new Vector();
	    nodeSeq.addElement(TheNewNode);

        // The default type of the new node is the one it is created with; the registry of added
        // objects uses the original left node as key and the right-side copy as value.
        ECRTreeNode nodes1 = new ECRTreeNode("ENOVIA_ECR");

        ECRTreeNode sroot =  (ECRTreeNode) ((DefaultTreeModel) super.cp.tree2.getModel()).getRoot();

        ECRTreeNode[] rootArr = new ECRTreeNode[this.NumSubObjects];

        int actindex = -1;
        
        for (int i = 0; i < this.NumSubObjects; i++) 
        {
            // This relies on tree2's root holding exactly NumSubObjects children in the order
            // prepareRightNode added them. An extra or missing top-level child would shift the
            // indices or make getChildAt throw.
            rootArr[i] = (ECRTreeNode) sroot.getChildAt(i);

            ECRTrace.println("*************"+rootArr+"*********");
            ECRTrace.println("*******root type --> " + ((EnovigatorNode) rootArr[i]).getType() + "  *********");
            // The deliverables root is skipped here and its children are appended after all other
            // roots. The returned order is therefore TheNewNode first, then the other roots'
            // children in root order, then the deliverables children.
            if (((EnovigatorNode) rootArr[i]).getType().equals("ECR_DELIV_ROOT")) {
                actindex = i;
                ECRTrace.println("Found action root " + ((EnovigatorNode) rootArr[i]).getType());    
            } else if(((DefaultMutableTreeNode) rootArr[i]).getChildCount() > 0) {
                for(int m=0;m < ((DefaultMutableTreeNode) rootArr[i]).getChildCount();m++) 
                {
                    ECRTrace.println(((ECRTreeNode) ((DefaultMutableTreeNode) rootArr[i]).getChildAt(m)).getName());
                    nodeSeq.addElement(((ECRTreeNode) ((DefaultMutableTreeNode) rootArr[i]).getChildAt(m)));
                }        
            }
        }
        // If no root has type ECR_DELIV_ROOT, actindex stays -1 and only the other roots' children
        // are returned.
        if (actindex > -1 && ((DefaultMutableTreeNode) rootArr[actindex]).getChildCount() > 0) { 
            for(int m1=0;m1 < ((DefaultMutableTreeNode) rootArr[actindex]).getChildCount();m1++) 
            { 
                ECRTrace.println(((ECRTreeNode) ((DefaultMutableTreeNode) rootArr[actindex]).getChildAt(m1)).getName());
                nodeSeq.addElement(((ECRTreeNode) ((DefaultMutableTreeNode) rootArr[actindex]).getChildAt(m1)));
            }
            return nodeSeq;
        }        
        return nodeSeq;
    }

    public boolean checkifexists(ECRTreeNode root,ECRTreeNode orig,ECRTreeNode copy) 
    {
        ECRTrace.println("+++++ ECRCopySelector: checkifexists() +++++",5);
        // Checks whether node exists in right tree2 or not
        if (((EnovigatorNode) orig).getType().equals("ENOVIA_AFLAttachement")) 
        {
            if(addedattachments.containsKey(orig)) 
                return true;
            else 
                addedattachments.put(orig,copy);
        }
        else if(((EnovigatorNode) orig).getType().equals("ENOVIA_CMAFFECTED_OBJECT") || Utilities.isaKindofAffSubType(((EnovigatorNode) orig).getType())) 
        {
            if(addedAffectedObjects.containsKey(orig)) 
                return true;
            else 
                addedAffectedObjects.put(orig,copy);
        }
	    else
	    {
            // Other node types are matched by name against the existing children of the given
            // right root. A second object with the same name as one already under that root is
            // treated as a duplicate and is not added.
            Enumeration etmp = ((DefaultMutableTreeNode) root).children(); 
            boolean flg = false;
            ECRTreeNode rnode =null;
            while(etmp.hasMoreElements()) 
            {
                rnode  = (ECRTreeNode) etmp.nextElement();
                if (rnode.getName().equals(((EnovigatorNode)orig).getName())) 
                { 
                    flg = true;
                    break;                
                }        
            }        
            return flg;
        }
        // Reached only on the first registration of an attachment or affected object, meaning it
        // was not there before.
        return false;
    }

    private void copyObjects(ECRTreeNode father,ECRTreeNode referencedNode)
    {
        ECRTrace.println("+++++ ECRCopySelector: copyobjects() +++++",5);
        ECRTreeNode hero = father;
        smodel.doExpand(hero);
		System.out.println("ECRCopySelector:  entering check for copy");
        // The count is read after doExpand so that the lazily loaded children are included.
        int childCount = ((DefaultMutableTreeNode) hero).getChildCount();  
        ECRTreeNode newNode = null;  
        for(int k=0;k<childCount;k++) 
        {              
            // The children are cloned before being added, because adding the original nodes would
            // take them away from the left tree.
            newNode = ((ECRTreeNode) ((DefaultMutableTreeNode) hero).getChildAt(k)).cloneNode();
            ((DefaultMutableTreeNode) referencedNode).add(newNode);                               
        }
    }
}
