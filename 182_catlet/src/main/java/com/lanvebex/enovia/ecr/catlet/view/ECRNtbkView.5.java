package com.lanvebex.enovia.ecr.catlet.view;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The data property panel view.
 */
public class ECRNtbkView extends vpmApplicationSubView implements ECRDynamicPromptCallbackListener, 
  ECRDynamicPromptCallbackTypesListener, ECRDataUpdateEventListener, ActionListener,
MouseListener, CopyFlagResetListener, ECRAddedEventListener
{
  private JPanel                   dataPanel = null;
  private boolean                  modattview = true;
  private JScrollPane              nodePanelSP = null;
  private JPanel                   buttonsPanel = null;
  private JPanel                   focalPanel = null;
  private CATJOvalButton           bLinkQueryFD = null;
  private JPanel                   typePickListPanel = null;
  private Trace                    ECRNtbkTrace = Trace.getInstance ("ActionNtbk");
  private identityCardMain         mainIdentityCard = null;
  protected AttributCustoView      myViewAttribut = null;
  private StartingModel            StartModel = null;
  protected ECRUEDialogPanel       modifyView = null;
  protected ECRUEDialogPanel       wi_modifyView = null;
  private String                   CurrentView = null;
  private boolean                  linkfromexistingWi = false;
  private Hashtable                typesTable = null;
  private JComboBox                cbSheetType = null;
  private JLabel                   cbSheetLabel = null;
  private JComboBox                cbLinkFD = null;
  private JComboBox                cbWorkItemLinkFD = null;
  private JPanel                   srchdataPanel = null;

  private final String             nlssystem = EnoviaLanguage.ECRRB.getString ("nlssystem");
  private final String             nlsuser = EnoviaLanguage.ECRRB.getString ("nlsuser");



  /**
   * Fill the work item link combo box with the known work item types. If no type is known yet,
   * a dynamic prompt event is fired first to request them.
   */
  protected void getLinkWiTypes() {
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  getLinkWiTypes() ++++++++++", 5);
    // When the table is empty, a getWiTypes prompt event is fired before filling. The combo box is
    // then filled from whatever the table holds afterwards, which may still be nothing.
    if ( typesTable.isEmpty() ) {
        ECRNtbkTrace.println ("[Types Hash table is empty trying to get the types]");
        ECRNtbkTrace.println ("ECRNtbkView.getLinkWiTypes():  firing ECRDynamicPromptEvent", 4);
        fireECRDynamicPromptEvent (new ECRDynamicPromptEvent (this, "getWiTypes", "") );
    }
    // Clearing first keeps the combo box from collecting duplicates when the view is shown again.
    cbWorkItemLinkFD.removeAllItems ();
    for ( Enumeration e = typesTable.elements() ; e.hasMoreElements() ;)
        cbWorkItemLinkFD.addItem (e.nextElement ());
  }



  /**
   * Fills the work item link combo box from the given vector instead of the types table. No prompt
   * event is fired, and an empty vector leaves the box empty.
   */
  protected void getLinkWiTypes(Vector wi_types) {
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  getLinkWiTypes() ++++++++++", 5);
    cbWorkItemLinkFD.removeAllItems ();
    for ( Enumeration e = wi_types.elements() ; e.hasMoreElements() ;)
        cbWorkItemLinkFD.addItem (e.nextElement ());
  }



  /**
   * Fill the link combo box with the link type. It calls the property SubModule in order to get the 
   * current node type.
   */
  protected void getLinkTypes() {
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  getLinkTypes() ++++++++++", 5);
    // The parent type is turned into its alias through typesTable before the link types are asked
    // for. An empty typesTable therefore changes which key is passed.
    String parentType = getSubModel().getParentType(); // Get the type from the submodel

    Vector linksInfos = getSubModel().getWiLinkTypes(Utilities.entityToAlias(typesTable , parentType) );
    cbLinkFD.removeAllItems ();
    for ( Enumeration e = linksInfos.elements() ; e.hasMoreElements() ;)
      cbLinkFD.addItem (e.nextElement ());
  }


  /**
   * Fill the link combo box with the link type.
   */
  protected void getLinkTypes(Vector linksInfos) {
    // Replaces the link combo box content with the given vector, in its order.
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  getLinkTypes() ++++++++++", 5);
    cbLinkFD.removeAllItems ();
    for ( Enumeration e = linksInfos.elements() ; e.hasMoreElements() ;)
      cbLinkFD.addItem (e.nextElement ());
  }





  /**
   * Set the right view for the given node.
   * @param node ECRTreeNode
   */
  public void setView(ECRTreeNode node) {
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setView() ++++++++++", 5);
    // When the derived type is null, it is replaced by an empty string. setHistoryView then reads
    // "" and falls back to its default creation model.
    if(node != null)
    {
    	ECRNtbkTrace.println ("setView:  The node name is " + ((EnovigatorNode)node).getName());
    	ECRNtbkTrace.println ("setView:  The node type is " + ((EnovigatorNode)node).getType());

    	if(((EnovigatorNode)node).getDerivedType() == null)
          ((EnovigatorNode)node).setDerivedType("");

    	ECRNtbkTrace.println ("setView:  The node derived type is " + ((EnovigatorNode)node).getDerivedType());

    }
    // Swaps the search panel out and puts dataPanel back under "DATA_VIEW" before any card is
    // shown. Without this, the DATA_VIEW card would not be the data panel.
    if (srchdataPanel != null){
      remove(srchdataPanel);
      add(dataPanel, "DATA_VIEW");
    }
    // flag to determine whether an ECR display or not
    if (node != null && ((EnovigatorNode)node).getType().equals("ENOVIA_ECR"))
       if (!getSubModel().showProp){
          ECRNtbkTrace.println ("setView: showProp = FALSE");
          setNullView();
          return;
       }

    // ECO nodes skip the type pick list and work item type refresh below; every other node hides
    // the pick list and reloads the types first.
    if ( node != null && ((EnovigatorNode)node).getType().equals("ENOVIA_ECO") )
      setEcoFormView(node);
    else {
      typePickListPanel.setVisible (false);
      getWiTypes (); 
    if ( node == null )
      setNullView();
    else if ( ((EnovigatorNode)node).getType().equals("ENOVIA_ECR") )
      if (((EnovigatorNode)node).getName().equals ("NEW_LINK"))
        setNewLinkView(node);
      else
        setECRFormView(node);
    else if( ((EnovigatorNode)node).getType().equals("ENOVIA_AFLHistory") )
      setHistoryView(node);
    else if ( ((EnovigatorNode)node).getType().equals("ENOVIA_AFLAttachement") )
      setAttachView(node);
    else if ( ((EnovigatorNode)node).getType().equals("ENOVIA_CMAFFECTED_OBJECT") )
      setAffectView(node);
    else if ( Utilities.isaKindofLnk(node) )
      setOldLinkView(node);
    else if ( ((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction") )
      setActionItemView(node);
    else if ( ((DefaultMutableTreeNode)node).getChildCount() == 0 )
      setNullView();
    else {
      removeFromTopSheetPanel(cbSheetLabel,cbSheetType);
      if ( ((EnovigatorNode)node).getType().equals("ECR_TREE_ROOT") ) {
        addToTopSheetPanel(cbSheetLabel,cbSheetType);
        setSheetViewTypes();
      }
      setSheetView(node);
    }
    }
  }

  public void actionPerformed (ActionEvent evt){
    ECRNtbkTrace.println ("++++++++++ ECRNtbkView:  actionPerformed() ++++++++++", 5);
  }



  /**
   * Empty view.
   */
  private void setNullView() {
    // Shows the "NULL_VIEW" card of this panel; the buttons and focal panels are left as they are.
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setNullView() ++++++++++", 5);
    CurrentView = "NULL_VIEW";
    setTitle (EnoviaLanguage.ECRRB.getString ("NtbkNullViewName"));
    ((CardLayout) getLayout()).show (this, "NULL_VIEW");
    repaint();
  }

  /**
  * Show the property view of the given node.
  */
 public void showPropView(ECRTreeNode node){
    ECRNtbkTrace.println ("++++++++++ ECRNtbkView:showPropView() ++++++++++", 5);
    setView(node);
 }

  /**
   * Change the form view to reflect any changes in the attributes. Get a fresh instance of the ue dialog
   * panel.
   */
  private void recreateCurrentFormView() {
	ECRNtbkTrace.println ("++++++++++ ECRNtbkView:recreateCurrentFormView() ++++++++++", 5);

  // The blank title flag is static, so it affects every ECRUEDialogPanel created after this point.
  ECRUEDialogPanel.setBlankTitle = true;
  /* Create an instance of the ue dialog panel */
  modifyView.removePropertyChangeListener (this);
  modifyView = null;
  modifyView = new ECRUEDialogPanel (StartModel.getMarkerServer(), CommonSupport.getServerHost());
  modifyView.addPropertyChangeListener (this);
  }


  /**
   * Returns false only when the current tree node and the created node have the same type but
   * different V_name values. It returns true when either node is null or the types differ.
   */
  private boolean getResetFlag()
  {
    ECRNtbkTrace.println ("++++++++++ ECRNtbkView:getResetFlag() ++++++++++", 5);
    String currentNodeName  = "";
    String currentNodeType  = "";
    String createdNodeName = "";
    boolean resetFlag = true;
    EnovigatorNode curTreeNode = ECRCATlet.currentTreeNode;
    EnovigatorNode createdECOnode = ECRModel.createdECRNode;
    if ((curTreeNode == null) || (createdECOnode== null))
       ECRNtbkTrace.println ("+++++ ECRNtbkView:either curTreeNode or createdECONode is NULL !! ", 5);
    else
    {
       if(!curTreeNode.getType().equals(createdECOnode.getType()))
          resetFlag = true;
       else
       {
          createdNodeName = (String)createdECOnode.getStringValue("V_name");
          // Calls equals on the current node's name, so a current node with no V_name would throw
          // here.
          if(!(curTreeNode.getStringValue("V_name").equals (createdNodeName)))
             resetFlag = false;
       }
    }

    return resetFlag;
  }


  /**
   * Change the form view to reflect any changes in the attributes. Get a fresh instance of the ue dialog
   * panel.
   */
  private void wi_recreateCurrentFormView() {
  ECRNtbkTrace.println ("++++++++++ ECRNtbkView:wi_recreateCurrentFormView() ++++++++++", 5);

  ECRUEDialogPanel.setBlankTitle = true;
  /* Create an instance of the ue dialog panel */
  wi_modifyView.removePropertyChangeListener (this);
  wi_modifyView = null;
  wi_modifyView = new ECRUEDialogPanel (StartModel.getMarkerServer(), CommonSupport.getServerHost());
  wi_modifyView.addPropertyChangeListener (this);
  }


  /**
   * Same rule as getResetFlag, but compared against the created work item node.
   */
  private boolean wi_getResetFlag()
  {
    ECRNtbkTrace.println ("++++++++++ ECRNtbkView:getResetFlag() ++++++++++", 5);
    String currentNodeName  = "";
    String currentNodeType  = "";
    String createdNodeName = "";
    boolean resetFlag = true;
    EnovigatorNode curTreeNode = ECRCATlet.currentTreeNode;
    EnovigatorNode createdWINode = ECRModel.createdWINode;
    if ((curTreeNode == null) || (createdWINode== null))
       ECRNtbkTrace.println ("+++++ECRNtbkView.wi_getResetFlag():Either curTreeNode or createdWINode is NULL+++++");
    else
    {
       if(!curTreeNode.getType().equals(createdWINode.getType()))
          resetFlag = true;
       else
       {
          createdNodeName = (String)createdWINode.getStringValue("V_name");
          if(!(curTreeNode.getStringValue("V_name").equals (createdNodeName)))
             resetFlag = false;
       }
    }

    return resetFlag;
  }


  /**
   * Set the history node's view (editable case).
   * The properties panel is configured in modify mode i.e. the widget editability is set to true.
   * @param node ECRTreeNode
   */
  private void setHistoryView (ECRTreeNode node) {
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setHistoryView() ++++++++++", 5);
     // Shows the history node in write mode, with the where-used and relation tabs removed and no
     // tool bar.
     CurrentView = "HISTORY_VIEW";

     Vector type = new Vector();
     type.addElement("ENOVIA_AFLHistory");
     String creationModel = ((EnovigatorNode)node).getDerivedType();
     if ( (creationModel == null) || (creationModel.equals("")) )
		creationModel = "ENOVIA_AFLHistory";

     ((EnovigatorNode)node).setStringValue("V_operation", ((EnovigatorNode)node).getName());
     // A simple or user history type is shown as the user label; any other value is shown as the
     // system label.
     if ( ((EnovigatorNode)node).getValue("V_hist_type").equals("nlssimple")
            || ((EnovigatorNode)node).getValue("V_hist_type").equals(nlsuser) ) {
        ((EnovigatorNode)node).setStringValue("V_hist_type", nlsuser);
     } else {
     	((EnovigatorNode)node).setStringValue("V_hist_type", nlssystem);
     }

     Node histNode = (Node)((EnovigatorNode)node).getNode();

     XNode xNode = new XNode();
     xNode.Name = "ENOVIA_AFLHistory";
     xNode.Type = "ENOVIA_AFLHistory";

     Node nodes[] = new Node[1];
     nodes[0] = histNode;
     xNode.Nodes = nodes;

     mainIdentityCard.InitiliazeDefaultIdentityCard( "write", xNode, type, creationModel, creationModel, "CATVpmVDAUpdate", creationModel );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView") );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title") );
     mainIdentityCard.getAttributesView().setVisibleToolBar(false);
     ((CardLayout)this.getLayout()).show (this, "DATA_VIEW");
     nodePanelSP.setViewportView(mainIdentityCard.getUI());
     ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "NULL_VIEW");
     ((CardLayout)focalPanel.getLayout()).show(focalPanel, "NULL_VIEW");
     // Titles the notebook from the grandparent node. History nodes are expected two levels under
     // their owner, or this cast or call fails.
     setTitleforNtbk((ECRTreeNode)((DefaultMutableTreeNode)node).getParent().getParent(),
                false, true);
     repaint();

   }//END SetHistoryView


  /**
   * Set the node's view of a new link. The user chooses between linking a new or an existing work item.
   * @param node ECRTreeNode
   */
  private void setNewLinkView(ECRTreeNode node) {
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setNewLinkView() ++++++++++", 5);


    CurrentView = "LINK_NEW_VIEW";

    // Both combo boxes are refilled before the dialog opens, so the selected work item read after
    // the choice comes from the fresh list.
    getLinkWiTypes ();
     getLinkTypes();   
    // The answer index follows the button order: 0 new, 1 existing, 2 cancel. Only 1 enables the
    // query button and marks linking to an existing work item.
    int selectInt = CATJOvalButtonPane.createCATJOvalButtonPanel( this,
                                                                  new String[]{ EnoviaLanguage.ECRRB.getString ("newLinkNewAction"),
                                                                                EnoviaLanguage.ECRRB.getString ("newLinkExistingAction"),
                                                                                EnoviaLanguage.ECRRB.getString ("newLinkCancel") },
                                                                  0,
                                                                  0,
                                                                  0,
                                                                  null,
                                                                  EnoviaLanguage.ECRRB.getString ("newLinkSelect"),
                                                                  null );

    bLinkQueryFD.setEnabled(selectInt == 1);
    linkfromexistingWi = (selectInt == 1);
    // With an empty work item list, the selected item is null, and that null goes to
    // aliasToEntity.
    String currentWI = (String)cbWorkItemLinkFD.getSelectedItem();
    String internalALL = "";
    refreshCustoView(Utilities.aliasToEntity(typesTable,currentWI) ,"ENOVIA_ECR", CurrentView );

     // With no link type available, the view still opens, but a warning status is fired.
     if ( cbLinkFD.getItemCount() < 1 )
		fireECRStatus( new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString ("NoLinkWarning")) );

     ((CardLayout)focalPanel.getLayout()).show(focalPanel, "LINK_CREATE_VIEW");
     ((CardLayout)this.getLayout()).show (this, "DATA_VIEW");
     ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "LINK_VIEW");
     repaint();
  }

  /**
   * Set the node's view of an existing link.
   * The properties panel is configured in modify mode i.e. the widget editability is set to true.
   * @param node ECRTreeNode
   */
  private void setOldLinkView(ECRTreeNode node) {
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setOldLinkView() ++++++++++", 5);
     CurrentView = "LINK_OLD_VIEW";
     Vector type = new Vector();
     type.addElement("ENOVIA_AFLLink");
     Node linkNode = (Node)((EnovigatorNode)node).getNode();
     // The underlying node's type is overwritten to "ENOVIA_AFLLink" so every link kind opens with
     // the same identity card model.
     linkNode.Type = "ENOVIA_AFLLink";

     XNode xNode = new XNode();
     xNode.Name = "ENOVIA_AFLLink";
     xNode.Type = "ENOVIA_AFLLink";

     Node nodes[] = new Node[1];
     nodes[0] = linkNode;
     xNode.Nodes = nodes;

     mainIdentityCard.InitiliazeDefaultIdentityCard( "write", xNode, type, "ENOVIA_AFLLink", "ENOVIA_AFLLink", "CATVpmVDAUpdate", "ENOVIA_AFLLink" );
     mainIdentityCard.getAttributesView().setVisibleToolBar(false);
     myViewAttribut = mainIdentityCard.getAttributesView();

     nodePanelSP.setViewportView(mainIdentityCard.getUI());
     ((CardLayout)focalPanel.getLayout()).show(focalPanel, "NULL_VIEW");
     ((CardLayout)this.getLayout()).show (this, "DATA_VIEW");
     ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "LINK_VIEW");
     setTitleforNtbk((ECRTreeNode)((DefaultMutableTreeNode)node).getParent().getParent(),
                false, true);
     repaint();
  }

  /**
   * Set the node's attachement view.
   * The identity card is opened in read mode when modattview is set, in write mode otherwise.
   * @param node ECRTreeNode
   */
  private void setAttachView(ECRTreeNode node) {
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setAttachView() ++++++++++", 5);
    ECRNtbkTrace.println ("[ECRNtbkView:**************UPDATEATTACHMENT**************]");
    // modattview picks both the view name and the button card, ATT_MOD_VIEW or ATT_VIEW, shown at
    // the end.
    if( modattview == true)
    {
      CurrentView = "ATT_MOD_VIEW";
    }
    else
    {
      CurrentView = "ATT_VIEW";
    }

    int att_count = 0;

    Node attachNode =  (Node)((EnovigatorNode)node).getNode();

    int length = attachNode.AttributeList.length;

    for (int i1=0; i1 < length; i1++)
	{
	    if(attachNode.AttributeList[i1].Name.equals("V_type"))
	    {
	       att_count = att_count + 1;
	    }
	}

	// a duplicated V_type attribute is kept only once
	int new_length = length;
        // Only exactly two V_type entries are merged. The first is kept in place and the other
        // attributes keep their order; for example, 6 attributes with two V_type become 5. Three
        // or more are left untouched.
        if (att_count == 2)
           new_length = length - 1;

    ProductAttribute new_attrList[] = new ProductAttribute[new_length];

        if(att_count == 2)
        {
            int flag = 0;
            int i4 = 0;
          for (int i3=0; i3 < length; i3++)
            {
              if(attachNode.AttributeList[i3].Name.equals("V_type"))
              {
                if(flag == 0)
                {
                  flag = 1;
                new_attrList[i4] = attachNode.AttributeList[i3];
                  i4 = i4 + 1;
                }
              }
              else
              {
                  new_attrList[i4] = attachNode.AttributeList[i3];
                  i4 = i4 + 1;
              }
            }
            // The cleaned attribute list is written back into the node, so the duplicate is gone
            // for later readers too.
            attachNode.AttributeList = new_attrList;
            ((VpmCorbaNode)node).setNode(attachNode);
        }

        String[] typeArray = new String[1];
        // V_type is replaced by its alias before the card is built, so the stored value changes
        // each time this view opens.
        typeArray[0] = ((EnovigatorNode)node).getValue("V_type");
	    ((EnovigatorNode)node).setStringValue("V_type",Utilities.toAliases(typeArray)[0].getAlias());

     Vector type = new Vector();
     type.addElement("ENOVIA_AFLAttachement");
     Node attNode = (Node)((EnovigatorNode)node).getNode();
     attNode.Type = "ENOVIA_AFLAttachement";

     XNode xNode = new XNode();
     xNode.Name = "ENOVIA_AFLAttachement";
     xNode.Type = "ENOVIA_AFLAttachement";

     Node nodes[] = new Node[1];
     nodes[0] = attNode;
     xNode.Nodes = nodes;
   // The card is read-only when modattview is true and writable when it is false.
   String identCard="read";
   if(modattview == false)
        identCard="write";
     mainIdentityCard.InitiliazeDefaultIdentityCard( identCard, xNode, type, "ENOVIA_AFLAttachement", "ENOVIA_AFLAttachement", "CATVpmVDAUpdate", "ENOVIA_AFLAttachement"  );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title") );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView") );
     // The where-used tab name is removed twice.
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView") );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title") );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title") );
     mainIdentityCard.getAttributesView().setVisibleToolBar(false);
     myViewAttribut = mainIdentityCard.getAttributesView();
     // The name field of the attachment can never be edited in this view.
     myViewAttribut.setEnabledAttribut("ENOVIA_AFLAttachement", "V_name",false);

     nodePanelSP.setViewportView(mainIdentityCard.getUI());
     ((CardLayout)focalPanel.getLayout()).show(focalPanel, "NULL_VIEW");
     setTitleforNtbk((ECRTreeNode)((DefaultMutableTreeNode)node).getParent().getParent(),
                false, true);
     ((CardLayout)this.getLayout()).show (this, "DATA_VIEW");
     if( modattview == true)
        ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "ATT_MOD_VIEW");
     else
       ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "ATT_VIEW");

     repaint();
  }
  
}
