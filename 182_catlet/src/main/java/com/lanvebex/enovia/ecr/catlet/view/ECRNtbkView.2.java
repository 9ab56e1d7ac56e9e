package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Notebook view of the ECR catlet: a card layout holding the data, graph,
 * sheet, clear and form views.
 */
public class ECRNtbkView extends vpmApplicationSubView implements ECRDynamicPromptCallbackListener, ECRDynamicPromptCallbackTypesListener, ECRDataUpdateEventListener, ActionListener, MouseListener, CopyFlagResetListener, ECRAddedEventListener
{
  /**
   * Card shown when nothing is selected, and the first card added, so CardLayout displays it until
   * another card is chosen.
   */
  private javax.swing.JPanel blankPanel         = null;
  private javax.swing.JPanel dataPanel          = null;
  /**
   * Cleared only while the attachment view is being filled from a sheet row edit, and set back to
   * true right after.
   */
  private boolean modattview = true;
  /**
   * Cleared only while the affected-object view is being filled from a sheet row edit, and set
   * back to true right after.
   */
  private boolean modaffobjview = true;

  private javax.swing.JScrollPane nodePanelSP   = null;
  private javax.swing.JPanel buttonsPanel       = null;
  private javax.swing.JPanel focalPanel         = null;
  private javax.swing.JPanel typePickListPanel  = null;
  private javax.swing.JPanel graphPanel         = null;
  private javax.swing.JScrollPane graphPanelSP  = null;

  /**************************************************************************
   **                       ECR catlet data members                        **
   **************************************************************************/
  private Trace ECRNtbkTrace                    = Trace.getInstance("ActionNtbk");
  private identityCardMain mainIdentityCard       = null;
  /* ECR catlet AttributCusto model object */
  private AttributsCustoModel myModelAttribut     = null;
  private StartingModel StartModel                = null;
  private javax.swing.event.EventListenerList listenerList = null;
  /**************************************************************************
   **                    ECR catlet data views                             **
   **************************************************************************/
  protected ECRUEDialogPanel createView                = null;
  protected ECRUEDialogPanel modifyView                = null;
  /**************************************************************************
   **  End ECR catlet data views                                           **
   **************************************************************************/
  private ECRIdentityCardMain mainIdentityCard2      = null;

  protected ECRUEDialogPanel         wi_createView     = null;
  protected ECRUEDialogPanel         wi_modifyView     = null;
  private   ECRIdentityCardMain      wi_mainIdentityCard2    = null;

  protected ECRUEDialogSearchPanel wi_existView      = null;
  protected ECRInsertPanel         wi_insertView     = null;

  protected ECRUEDialogPanel         eco_createView  = null;

  private java.util.Hashtable ecoTypesTable   = null;
  private java.util.Hashtable typesTable      = null;
  private java.util.Hashtable actionTypesTable      = null;
  private java.util.Hashtable panels      = null;

  private javax.swing.JComboBox cbSheetType               = null;
  private javax.swing.JLabel    cbSheetLabel              = null;
  private javax.swing.JPanel    northSheetPanel           = null;

  /**
   * Package-visible flag; this file never reads or writes it.
   */
  boolean  fill = false;  


    private Vector _listeners = null;
    protected AttributCustoView myViewAttributTmp = null;

  /**************************************************************************
   **                          SheetView data members                      **
   **************************************************************************/
  private VPMSheetEditor sheetView = null;

  private ECRTreeNode parentTreeNode;
  private javax.swing.JPanel sheetPanel         = null;
  private com.lanvebex.catweb.base.swing.CATJOvalButton editRowButton;

  /**************************************************************************
   **                          Clear View data members                      **
   **************************************************************************/
  private ECRCATlet catlet          = null;
  private ECRTreeView tView             = null;
  private ECRTreeSubModel tsm              = null;
  private ECRClearView clearView             = null;
  private javax.swing.JPanel clearPanel       = null;
  private com.lanvebex.catweb.base.swing.CATJOvalButton clearOkButton;
  private com.lanvebex.catweb.base.swing.CATJOvalButton clearCancelButton;
  /**
   * Status texts are read once per class load, so a language change after loading is not reflected
   * here.
   */
  private static final String successMsg = EnoviaLanguage.ECRRB.getString("ClearSuccess");
  private static final String failMsg = EnoviaLanguage.ECRRB.getString("ClearFailed");

  // SheetView specific data members
  private String savedSheetType                               = null;
  /**
   * The label carries a trailing " : " so the combo box that follows reads as its value.
   */
  private String sheetViewLabel = new StringBuffer().append(EnoviaLanguage.ECRRB.getString("sheetViewLabel")).append(" : ").toString();
  /**
   * When false, picking a sheet type only records it in savedSheetType and fires no tree refresh.
   * Callers can then fill or reset the combo box without a reload for each item.
   */
  private boolean doSheetViewRefresh                          = true;

  /**
   * Builds every card of the notebook. The form view panels are created inside this constructor,
   * so the card adds at the end depend on that call running first.
   */
  public ECRNtbkView(ECRNtbkSubModel subModel, StartingModel startModel)
  {
    ECRNtbkTrace.println("++++++++++ ECRNtbkView:  constructor() ++++++++++", 5);

    setSubModel(subModel);

    StartModel = startModel;

    listenerList = new javax.swing.event.EventListenerList();

    // Starts with room for one listener and grows by one at a time.
    _listeners = new Vector(1, 1);

    setTitle(EnoviaLanguage.ECRRB.getString("NtbkView"));
    mainIdentityCard = new identityCardMain("", "");
    // Points the identity card at the marker server of the starting model and at the host this
    // client was served from.
    mainIdentityCard.setServerParameters(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());

    myModelAttribut = new AttributsCustoModel();
    panels = new Hashtable();
    
    setLayout(new java.awt.CardLayout());

    typesTable              = new java.util.Hashtable();
    ecoTypesTable             = new java.util.Hashtable();
    actionTypesTable        = new java.util.Hashtable();

    /**************************************************************************
     **                        blank panel data                              **
     **************************************************************************/
    blankPanel = new javax.swing.JPanel();
    /**************************************************************************
     **                           DataPanel data                         **
     **************************************************************************/
    java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
    java.awt.GridBagConstraints constraints = null;
    dataPanel = new javax.swing.JPanel(layout);
    /**************************************************************************
     **                        Focal Data on dataPanel                       **
     **************************************************************************/
    constraints = new java.awt.GridBagConstraints();
    // Each component takes a single cell; only gridx, gridy, weights, insets, anchor and fill
    // change from one component to the next.
    constraints.gridwidth = 1;
    constraints.gridheight = 1;

    focalPanel = createFocalDataPanel();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    // Zero vertical weight keeps the focal panel at its preferred height; the node scroll pane at
    // row 2 takes the spare height.
    constraints.weighty = 0.0;
    constraints.insets = new java.awt.Insets(0, 0, 0, 0);
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.fill = java.awt.GridBagConstraints.NONE;
    layout.setConstraints(focalPanel, constraints);
    dataPanel.add(focalPanel);

    /**************************************************************************
     **                        Node Panel on dataPanel                       **
     **************************************************************************/
    nodePanelSP = new javax.swing.JScrollPane();
    constraints.gridx = 0;
    // Row 1 is left empty, so the node panel sits directly under row 0.
    constraints.gridy = 2;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new java.awt.Insets(0, 20, 10, 20);
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.fill = java.awt.GridBagConstraints.BOTH;
    layout.setConstraints(nodePanelSP, constraints);
    dataPanel.add(nodePanelSP);

    /**************************************************************************
     **                          Graph View Panel                            **
     **************************************************************************/
    graphPanel = new javax.swing.JPanel(layout);
    graphPanelSP = new javax.swing.JScrollPane();
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new java.awt.Insets(0, 20, 10, 20);
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.fill = java.awt.GridBagConstraints.BOTH;
    layout.setConstraints(graphPanelSP, constraints);
    graphPanel.add(graphPanelSP);

    /**************************************************************************
     **                          data  buttonsPanel                          **
     **************************************************************************/
    buttonsPanel = createButtonsPanel();
    constraints.gridx = 0;
    // Buttons sit on row 3, below the node panel, and keep their preferred size.
    constraints.gridy = 3;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.insets = new java.awt.Insets(0, 0, 0, 0);
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.fill = java.awt.GridBagConstraints.NONE;
    layout.setConstraints(buttonsPanel, constraints);

    dataPanel.add(buttonsPanel);

    /**************************************************************************
     **                        Sheet View Panel data                         **
     **************************************************************************/
    sheetPanel = new javax.swing.JPanel();
    sheetPanel.setLayout(new java.awt.BorderLayout());

    northSheetPanel = defineTopSheetPanel();
    sheetPanel.add(northSheetPanel, java.awt.BorderLayout.NORTH);

    sheetView = new VPMSheetEditor();
    ((javax.swing.JTable )sheetView).addMouseListener(this);
    ((javax.swing.JTable )sheetView).setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    ((javax.swing.JTable )sheetView).setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    javax.swing.JScrollPane pane3 = new javax.swing.JScrollPane(sheetView);
    sheetPanel.add(pane3, java.awt.BorderLayout.CENTER);

    Container panel10 = new javax.swing.JPanel();
    panel10.setLayout(new java.awt.FlowLayout());
    editRowButton = new com.lanvebex.catweb.base.swing.CATJOvalButton(EnoviaLanguage.ECRRB.getString("Edit"));
    // Stays disabled until something else enables it; this file never enables it.
    editRowButton.setEnabled(false);
    editRowButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          if (e.getSource() == editRowButton)
          {
            XNode[] XNodes= sheetView.getSelectedXNodes();
            // A null array means no row is selected, so nothing is edited.
            if (XNodes == null)
              return;
            // Only the first selected row is used. With single selection mode there is never more
            // than one.
            ECRTreeNode treeNode = getSelectedChildOfCurrentTreeNode(XNodes[0]);
            getSubModel().setSelectedRowTreeNode(treeNode);
            // The update flag and the row-edited flag are set before the view is switched, so the
            // views opened below see the edit as coming from sheet mode.
            getSubModel().setUpdateFlag(true);
            getSubModel().setWasSheetModeRowEdited(true);
            // The current tree node is saved here because the ECR and action branches replace
            // ECRCATlet.currentTreeNode with the row's node.
            parentTreeNode = ECRCATlet.currentTreeNode;
            // Exact type names are tested before the generic link check. A node of type
            // ENOVIA_AFLLink therefore always gets the old link view, even if isaKindofLnk would
            // also accept it. A node that matches no branch and has children leaves the current
            // view unchanged.
            if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_ECR") )
            {
              ECRCATlet.currentTreeNode = treeNode;
              // For ECR and action rows the view is not set here; listeners receive "setTreeNode"
              // and act on the new current tree node.
              fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "setTreeNode", ""));
            }
            else if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_CMAFFECTED_OBJECT") )
            {
              // The flag is lowered only for the duration of this call and is restored whether or
              // not the view changes.
              modaffobjview = false;
              setAffectView(treeNode);
              modaffobjview = true;
            }
            else if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_AFLAction") )
            {
              ECRCATlet.currentTreeNode = treeNode;
              fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "setTreeNode", ""));
            }
            else if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_AFLAttachement") )
            {
              modattview = false;
              setAttachView(treeNode);
              modattview = true;
            }
            else if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_AFLHistory") )
            {
              setHistoryView(treeNode);
            }
            else if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_AFLLink") )
            {
              setOldLinkView(treeNode);
            }
            else if ( Utilities.isaKindofLnk(treeNode) )
            {          
              setNewLinkView(treeNode);
            }
            else if (((DefaultMutableTreeNode)treeNode).getChildCount() == 0)
            {
              setNullView();
            }
          }
        }
      }
    );
    panel10.add(editRowButton);

    sheetPanel.add(panel10, java.awt.BorderLayout.SOUTH);

    /**************************************************************************
     **                        ClearView Panel data                          **
     **************************************************************************/
    clearPanel = new javax.swing.JPanel();
    clearPanel.setLayout(new java.awt.BorderLayout());

    clearView = new ECRClearView();
    clearView.addMouseListener(this);
    javax.swing.JScrollPane pane4 = new javax.swing.JScrollPane(clearView);
    clearPanel.add(pane4, java.awt.BorderLayout.CENTER);


    Container panel11 = new javax.swing.JPanel();
    panel11.setLayout(new java.awt.FlowLayout());
    clearOkButton = new com.lanvebex.catweb.base.swing.CATJOvalButton(com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Button_OK"));
    clearOkButton.setEnabled(true);
    clearOkButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          if (e.getSource() == clearOkButton)
          {
            // Exactly one of the two radio options is acted on. If neither is selected, OK does
            // nothing.
            if (clearView.clearAll.isSelected())
            {
              //clear all root children from the tree
              DefaultMutableTreeNode root = (ECRTreeNode)((DefaultTreeModel)tView.getTree().getModel()).getRoot();
              // The children are copied into an array first, so clearNodes gets a fixed list that
              // no longer depends on the live tree while nodes are removed. An empty root clears
              // nothing and posts no status message.
              int numChildren =  root.getChildCount();
              if (numChildren > 0)
              {
                ECRTreeNode[] children = new ECRTreeNode[numChildren];
                for (int j=0; j<children.length; j++)
                {
                    children[j] = (ECRTreeNode)root.getChildAt(j);
                }
                if (catlet.clearNodes(children))
                {
                  // Clear all reports through the ECR model status event, while clear selection
                  // below writes straight to the status bar.
                  catlet.getECRModel().fireECRStatus(new ECRStatusEvent(this, successMsg));
                }
                else
                {
                  catlet.getECRModel().fireECRStatus(new ECRStatusEvent(this, failMsg));
                }
              }
            }
            else if (clearView.clearSelection.isSelected())
            {
              //get selected nodes
              tsm = (ECRTreeSubModel)((ECRCATlet)catlet).getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
              ECRTreeNode[] selectedNodes = tsm.getSelectedNodes();
              ECRTreeNode[] allNodes = new ECRTreeNode[selectedNodes.length];

              //only ECR nodes are cleared
              int validNodes = 0;
              if (selectedNodes != null)
              {
                for (int i=0; i<selectedNodes.length; i++)
                {
                  if (((EnovigatorNode)selectedNodes[i]).getType().equals("ENOVIA_ECR"))
                  {
                    allNodes[validNodes] = selectedNodes[i];
                    validNodes++;
                  }
                }
                // The copy trims allNodes to the ECR nodes found, keeping their selection order.
                ECRTreeNode[] selectedNodes2 = new ECRTreeNode[validNodes];
                System.arraycopy(allNodes, 0, selectedNodes2, 0, validNodes);
                if (validNodes > 0)
                {
                  if (catlet.clearNodes(selectedNodes2))
                    catlet.displayStatusBarMessage(successMsg);
                  else
                    catlet.displayStatusBarMessage(failMsg);
                }
              }
            }
          }
        }
      }
    );
    panel11.add(clearOkButton);

    clearCancelButton = new com.lanvebex.catweb.base.swing.CATJOvalButton(com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Button_Cancel"));
    clearCancelButton.setEnabled(true);
    clearCancelButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          if (e.getSource() == clearCancelButton)
          {
            // Cancel leaves the tree untouched and only switches back to the view of the current
            // tree node.
            setView(ECRCATlet.currentTreeNode);
          }
        }
      }
    );
    panel11.add(clearCancelButton);
    clearPanel.add(panel11, java.awt.BorderLayout.SOUTH);

    // add the panels in this order
    add(blankPanel,              "NULL_VIEW");
    add(dataPanel,               "DATA_VIEW");
    add(graphPanel,              "GRAPH_VIEW");
    add(sheetPanel,              "SHEET_VIEW");
    add(clearPanel,              "CLEAR_VIEW");

    /**************************************************************************
     **                          typePickListPanel                           **
     **************************************************************************/
    typePickListPanel = createTypePickListPanel();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.insets = new java.awt.Insets(0, 0, 0, 0);
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    layout.setConstraints(typePickListPanel, constraints);
    dataPanel.add(typePickListPanel);

    /**************************************************************************
     **                           FormViewPanels                             **
     **************************************************************************/
    createFormViewPanels();
    add(createView, "CREATE_VIEW");
    add(modifyView, "MODIFY_VIEW");
    add(mainIdentityCard2.getUI(), "ID_CARD");

    // Only the insert panel becomes a card. Its create and exist sub-panels are shown inside it,
    // not as cards of their own.
    add(wi_insertView,               "WI_INSERT_VIEW");
    add(wi_modifyView, "WI_MODIFY_VIEW");
    add(wi_mainIdentityCard2.getUI(), "WI_ID_CARD");

    add(eco_createView, "ECO_CREATE_VIEW");

    // Explicitly shows the blank card once all cards exist.
    setNullView();

    // Runs last, because it needs myModelAttribut, which the constructor creates above.
    createSearchCriteriaNode();
  }
  /**
   * Builds an ECR search template from the query attribute definitions and stores it in the static
   * ECRCATlet.searchCriNode, replacing any earlier one.
   */
  public void createSearchCriteriaNode()
  {
      String objType = "ENOVIA_ECR";

      String catMod = "ENOVIA_ECR";

      myViewAttributTmp = new AttributCustoView("query", myModelAttribut, catMod,"CATVpmVDAQuery",
                                    catMod);

      myViewAttributTmp.InitializeView();

      Node searchCriteriaNode = myViewAttributTmp.getNode(objType);

      // The wrapper is used only to read each attribute's string value from the query node; it is
      // not kept.
      EnovigatorNode searchDummyNode = new ECRTreeNode(searchCriteriaNode);

      ECRTreeNode mainSearch = new ECRTreeNode("ENOVIA_ECR");
      // Both the type and the derived type are set to ENOVIA_ECR, so the template is treated as a
      // plain ECR node.
      mainSearch.setDerivedType("ENOVIA_ECR");

      // With no attribute list the template carries no attributes, but it is still stored as the
      // search criteria.
      if (searchCriteriaNode.AttributeList != null)
      {
          int attCount = searchCriteriaNode.AttributeList.length;
          for (int i=0; i<attCount; i++)
          {
              String attName = searchCriteriaNode.AttributeList[i].Name;
              String attVal = searchDummyNode.getStringValue(attName);
              mainSearch.addNewAttribute(attName, attVal);
          }
      }

      ECRCATlet.searchCriNode = mainSearch;
  }
  /**
   * Builds the strip above the sheet: the sheet type label followed by the sheet type combo box.
   */
  public JPanel defineTopSheetPanel()
  {
    ECRNtbkTrace.println("+++++ ECRNtbkView.defineTopSheetPanel() +++++", 5);

    javax.swing.JPanel panelSheet = new javax.swing.JPanel();
    panelSheet.setLayout(new java.awt.GridBagLayout());

    // Empty border of 10 pixels top, bottom and right, and none on the left.
    panelSheet.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 10, 10));

    java.awt.GridBagConstraints constraintsSheet = new java.awt.GridBagConstraints();
    constraintsSheet.fill = java.awt.GridBagConstraints.HORIZONTAL;
    constraintsSheet.weightx = 0.0;
    constraintsSheet.weighty = 0.0;

    cbSheetLabel = new JLabel(sheetViewLabel);
    constraintsSheet.gridx = 0;
    constraintsSheet.gridy = 0;
    panelSheet.add(cbSheetLabel);

    cbSheetType = new JComboBox();
    cbSheetType.addItemListener(new java.awt.event.ItemListener()
                                 {
                                   public void itemStateChanged(java.awt.event.ItemEvent e)
                                   {
                                     // Only SELECTED is handled. A change of selection also fires
                                     // a DESELECTED event for the old item, and reacting to both
                                     // would refresh twice.
                                     if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
                                     {
                                       String aliasType = (String)cbSheetType.getSelectedItem();
                                       ECRNtbkTrace.println("+++++ defineTopSheetPanel():itemStateChanged() - aliasType="+aliasType);
                                       // An empty result means the alias has no entry in
                                       // typesTable. The alias is then taken as the entity name
                                       // itself.
                                       String entityType = Utilities.aliasToEntity(typesTable, aliasType);
                                       //Possibility of entity name being same as aliase name
                                       if (entityType.equals(""))
                                         savedSheetType = aliasType;
                                       else
                                         savedSheetType = entityType;                                         
                                       if (doSheetViewRefresh)
                                       {
                                           ECRNtbkTrace.println("+++++ defineTopSheetPanel():firing ECRDynamicPromptEvent",5);
                                           fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "setTreeRootNode", ""));
                                       }
                                     }
                                   }
                                 }
                               );
    constraintsSheet.gridx = 1;
    constraintsSheet.gridy = 0;
    panelSheet.add(cbSheetType);

    return panelSheet;
  }//EOM
  /**
   * Adds the label and the combo box to the north sheet panel in that order, after whatever it
   * already holds.
   */
  private void addToTopSheetPanel(javax.swing.JLabel label, javax.swing.JComboBox cb)
  {
      northSheetPanel.add(label);
      northSheetPanel.add(cb);
  }//EOM
  /**
   * Removes only these two components from the north sheet panel; anything else in it stays.
   */
  private void removeFromTopSheetPanel(javax.swing.JLabel label, javax.swing.JComboBox cb)
  {
      northSheetPanel.remove(label);
      northSheetPanel.remove(cb);
  }//EOM
  /**
   * Every panel made here registers this view as a property change listener, so their property
   * changes all reach this one notebook.
   */
  public void createFormViewPanels()
  {
     /***************************************************************************
     **                            Identity card                              **
     **************************************************************************/
    mainIdentityCard2 = new ECRIdentityCardMain("", "");
    mainIdentityCard2.setServerParameters(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    mainIdentityCard2.addPropertyChangeListener(this);

    /**************************************************************************
     **                             CreateView                               **
     ** Panel that creates new data                                          **
     **************************************************************************/
    createView = new ECRUEDialogPanel(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    createView.addPropertyChangeListener(this);

    /**************************************************************************
    **                       ModifyView
    ** Panel that modifies existing data                                    **
    **************************************************************************/
    modifyView = new ECRUEDialogPanel(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    modifyView.addPropertyChangeListener(this);

    // WorkedInBy panels
    wi_mainIdentityCard2 = new ECRIdentityCardMain("", "");
    wi_mainIdentityCard2.setServerParameters(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    wi_mainIdentityCard2.addPropertyChangeListener(this);

    // The insert panel also takes the client ID of the starting model; the other dialog panels get
    // only the server and host.
    wi_insertView = new ECRInsertPanel(StartModel.getMarkerServer(), (StartModel).getClientID(),
                                                           com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    // The create and exist panels belong to the insert panel; this view only registers as their
    // listener.
    wi_createView = wi_insertView.getCreateUEPanel();
    wi_createView.addPropertyChangeListener(this);

    wi_existView = wi_insertView.getExistUEPanel();
    wi_existView.addPropertyChangeListener(this);
    
    wi_modifyView = new ECRUEDialogPanel(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    wi_modifyView.addPropertyChangeListener(this);

    // ECO create view
    eco_createView = new ECRUEDialogPanel(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    eco_createView.addPropertyChangeListener(this);

  }//EOM

}
