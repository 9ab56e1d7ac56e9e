package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

public class ECONtbkView
    extends vpmApplicationSubView
    implements java.beans.PropertyChangeListener,
        ECODataUpdateEventListener,
        ECOGraphReturnedEventListener,
        ChangeMgmtDynamicPromptCallbackListener,
        HelpHolderComponent, ActionListener, java.awt.event.MouseListener, CopyFlagResetListener,
        ECOAddedEventListener, ECOSubobjectAddedEventListener {

   private  JPanel                  blankPanel = null;
   private  JPanel                  dataPanel = null;
   private  JPanel				    focalDataPanel = null;
   private  JPanel				    subObjDataPanel = null;

   private  JPanel                  buttonsPanel = null;
   private  JPanel                  typePickListPanel = null;
   private  javax.swing.JScrollPane nodePanelSP = null;
   private  JPanel                  graphPanel = null;
   private  javax.swing.JScrollPane graphPanelSP = null;
   private  JComboBox               cbSheetType = null;
   private  JPanel        	        northSheetPanel = null;
   private  JLabel                  cbSheetLabel = null;
   private  JLabel                  lType = null;
   private  JComboBox               cbType = null;
   private  boolean                 modattview = true;
   private  boolean                 modaffobjview = true;
   private  boolean                 modaffprodview = true;
   private  java.util.Hashtable     typesTable = null;
   private  identityCardMain        mainIdentityCard = null;
   AttributsCustoModel              myModelAttribut = null;
   protected ECOUEDialogPanel       createView = null;
   protected ECOUEDialogPanel       modifyView = null;
   private   ECOIdentityCardMain    mainIdentityCard2 = null;

   protected ECOUEDialogPanel       wi_createView = null;
   protected ECOUEDialogPanel       wi_modifyView = null;
   private   ECOIdentityCardMain    wi_mainIdentityCard2 = null;

   protected ECOUEDialogSearchPanel wi_existView = null;
   protected ECOInsertPanel	    wi_insertView = null;

   private VPMSheetEditor	        sheetView = null;
   private ECOTreeNode              parentTreeNode;
   private javax.swing.JPanel       sheetPanel = null;

   private CATJOvalButton           editRowButton;
   	
   private ECOCATlet                catlet = null;   
   private ECOTreeView 					tView = null;
   private ECOTreeSubModel			tsm = null;
   	
   private CMClearView              clearView = null;		
   private javax.swing.JPanel       clearPanel = null;
   private CATJOvalButton 			clearOkButton;
   private CATJOvalButton 			clearCancelButton; 
   /**
    * Both messages are read once from the resource bundle when the class loads, in the locale
    * active at that time.
    */
   private static final String	    successMsg = com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.getString("ClearSuccess");
   private static final String	    failMsg = com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.getString("ClearFailed");
   private StartingModel            myStartModel = null;
   
   Trace                            ECONtbkTrace = Trace.getInstance("ECONtbk");    
   private String savedSheetType = null;
   // Field used by the label on the left of the drop-down list for types
   private String sheetViewLabel = new StringBuffer().append(EnoviaLanguage.ChangeManagementRB.getString("sheetViewLabel")).append(" : ").toString();

   /**
    * When false, a selection change in the sheet type picker only records savedSheetType and fires
    * no refresh event.
    */
   private boolean doSheetViewRefresh = true;

   /**
    * Initializes the components
    */
   private void initComponents() {

      ECONtbkTrace.println("++++++++++ ECONtbkView:  initComponents ++++++++++",5);

      mainIdentityCard = new identityCardMain("","");
      // initComponents needs myStartModel set beforehand, because the server marker is read from
      // it here and for every panel below.
      mainIdentityCard.setServerParameters(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
              
      mainIdentityCard2 = new ECOIdentityCardMain("",""); 
      mainIdentityCard2.setServerParameters(myStartModel.getMarkerServer(), CommonSupport.getServerHost());         
      mainIdentityCard2.addPropertyChangeListener(this);
      createView = new ECOUEDialogPanel(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
      createView.addPropertyChangeListener(this);
      modifyView = new ECOUEDialogPanel(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
      modifyView.addPropertyChangeListener(this);

      wi_mainIdentityCard2 = new ECOIdentityCardMain("",""); 
      wi_mainIdentityCard2.setServerParameters(myStartModel.getMarkerServer(), CommonSupport.getServerHost());         
      wi_mainIdentityCard2.addPropertyChangeListener(this);

      wi_insertView = new ECOInsertPanel(myStartModel.getMarkerServer(), myStartModel.getClientID(), CommonSupport.getServerHost());

      // The insert panel owns the create and existing-object panels. This view only adds itself as
      // a listener to the instances it returns.
      wi_createView = wi_insertView.getCreateUEPanel();
      wi_createView.addPropertyChangeListener(this);

      wi_existView = wi_insertView.getExistUEPanel();
      wi_existView.addPropertyChangeListener(this);

      wi_modifyView = new ECOUEDialogPanel(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
      wi_modifyView.addPropertyChangeListener(this);
	  
      myModelAttribut = new com.lanvebex.vpm.command.model.AttributsCustoModel();
      
      blankPanel = new JPanel();
      GridBagLayout gridbag = new GridBagLayout();
      dataPanel = new JPanel(gridbag);

      GridBagConstraints gc1=new GridBagConstraints();
      gc1.gridwidth = 1;gc1.gridheight = 1;
      focalDataPanel = createFocalDataPanel();
      gc1.gridx=0;gc1.gridy = 0;
      gc1.weightx=1.0;gc1.weighty=0;
      gc1.insets=new java.awt.Insets(0,0,0,0);
      gc1.anchor=java.awt.GridBagConstraints.CENTER;
      gc1.fill=java.awt.GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(focalDataPanel,gc1);
      dataPanel.add(focalDataPanel);

      // graphPanel uses the same GridBagLayout instance as dataPanel, so constraints registered
      // for either panel's children live in one table. Its only child, graphPanelSP, is placed at
      // row 0 through gc4.
      graphPanel = new JPanel(gridbag);
      GridBagConstraints gc4=new GridBagConstraints();
      gc4.gridwidth = 1;gc4.gridheight = 1;
      subObjDataPanel = createSubObjectDataPanel();
      // gc1, not gc4, positions subObjDataPanel; gc4 only gets values later for graphPanelSP. Both
      // panels share one GridBagLayout, and setConstraints copies the constraints it is given, so
      // reusing gc1 puts this panel in row 1 of dataPanel.
      gc1.gridx=0;gc1.gridy = 1;
      gc1.weightx=1.0;gc1.weighty=0;
      gc1.insets=new java.awt.Insets(0,0,0,0);
      gc1.anchor=java.awt.GridBagConstraints.CENTER;
      gc1.fill=java.awt.GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(subObjDataPanel,gc1);
      dataPanel.add(subObjDataPanel);

      nodePanelSP = new javax.swing.JScrollPane();
      // The node scroll pane is the only child of dataPanel with weighty 1.0, so it takes all
      // extra vertical space. Rows 0, 1 and 3 stay at their preferred height.
      gc1.gridx = 0; gc1.gridy = 2;
      gc1.weightx = 1.0;
      gc1.weighty = 1.0;
      gc1.insets = new java.awt.Insets(0,20,10,20);
      gc1.anchor = java.awt.GridBagConstraints.CENTER;
      gc1.fill = java.awt.GridBagConstraints.BOTH;
      gridbag.setConstraints(nodePanelSP, gc1);
      dataPanel.add(nodePanelSP);

      buttonsPanel = createButtonsPanel();
      gc1.gridx=0;gc1.gridy = 3;
      gc1.weightx=1.0;gc1.weighty=0;
      gc1.insets=new java.awt.Insets(0,0,0,0);
      gc1.anchor=java.awt.GridBagConstraints.CENTER;
      // fill NONE keeps the buttons panel at its preferred width, centered in row 3, instead of
      // stretching across the row.
      gc1.fill=java.awt.GridBagConstraints.NONE;
      gridbag.setConstraints(buttonsPanel,gc1);
      dataPanel.add(buttonsPanel);
      graphPanelSP = new javax.swing.JScrollPane();
      gc4.gridx = 0; gc4.gridy = 0;
      gc4.weightx = 1.0;
      gc4.weighty = 1.0;
      gc4.insets = new java.awt.Insets(0,20,10,20);
      gc4.anchor = java.awt.GridBagConstraints.CENTER;
      gc4.fill = java.awt.GridBagConstraints.BOTH;
      gridbag.setConstraints(graphPanelSP, gc4);
      graphPanel.add(graphPanelSP);

         typePickListPanel = createTypePickListPanel();
         // The type picker is given row 0 in dataPanel, the same cell already used by
         // focalDataPanel. Both components are added, so they overlap in that cell.
         gc1.gridx = 0; gc1.gridy = 0;
         gc1.weightx = 1.0;
         gc1.weighty = 0;
         gc1.insets = new Insets(0,0,0,0);
         gc1.anchor = java.awt.GridBagConstraints.CENTER;
         gc1.fill = java.awt.GridBagConstraints.HORIZONTAL;
         gridbag.setConstraints(typePickListPanel, gc1);
         dataPanel.add(typePickListPanel);

      sheetPanel = new javax.swing.JPanel();
      sheetPanel.setLayout(new BorderLayout());

         // Add the sheet type picklist at the North position of the sheet
         northSheetPanel = defineTopSheetPanel();  
        
         sheetPanel.add(northSheetPanel,BorderLayout.NORTH);        

      sheetView = new VPMSheetEditor();
      sheetView.addMouseListener(this);
      sheetView.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
      sheetView.setSelectionMode(0);
      javax.swing.JScrollPane sp = new javax.swing.JScrollPane(sheetView);
      sheetPanel.add(sp,BorderLayout.CENTER);
      
      javax.swing.JPanel pPanel = new javax.swing.JPanel();
      pPanel.setLayout(new FlowLayout());
      
      editRowButton = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("EditLabel"));
      editRowButton.setEnabled(false);
      editRowButton.addActionListener(new ActionListener()  {
         public void actionPerformed (ActionEvent aEvent)  {
            if (aEvent.getSource() == editRowButton) {
      			
               // A null array returns quietly when nothing can be read from the sheet. An empty
               // array is not checked, so nodes[0] relies on single selection mode (set to 0
               // above) giving exactly one row whenever the array is non-null.
               XNode nodes[] = sheetView.getSelectedXNodes();
               // Find the object in the sheet editor view
               if (nodes == null) return;	      		
               // The node found here is not checked for null before getType() is called on it
               // below.
               ECOTreeNode node = getSelectedChildOfCurrentTreeNode(nodes[0]);
                
               // Record the selected row node and mark the row as edited
               getSubModel().setSelectedRowTreeNode(node);
               getSubModel().setWasSheetModeRowEdited(true);
               // The current tree node is saved before the ECO, action and effectivity branches
               // overwrite ECOCATlet.currentTreeNode. This lets the previous focus be restored
               // later.
               parentTreeNode = ECOCATlet.currentTreeNode;
               if (node.getType().equals("ENOVIA_ECO")) {
                  ECOCATlet.currentTreeNode = node;
                  fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "setTreeNode", null));
               } else if (node.getType().equals("ENOVIA_CMAFFECTED_OBJECT")) {
                  // Each mod*view flag is false only while its set*View call runs, and true again
                  // straight after. Code reading the flag can tell an edit started from a sheet
                  // row from one started in the tree.
                  modaffobjview = false;
                  setAffObjView(node);
                  modaffobjview = true;

               } else if (node.getType().equals("ENOVIA_CMAFF_PROD")) {
                  modaffprodview = false;
                  setAffProdView(node);
                  modaffprodview = true;

               }  else if (node.getType().equals("ENOVIA_AFLAction")) {
                  ECOCATlet.currentTreeNode = node;
                  fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "setTreeNode", null));
               } else if (node.getType().equals("ENOVIA_AFLAttachement")) {
                  modattview = false;
                  setAttachView(node);
                  modattview = true;
               } else if (node.getType().equals("ENOVIA_V506CHANGETEAM")){
                  setRespView(node);
               } else if (node.getType().equals("ENOVIA_CMEFFECTIVITY")) {
                  ECOCATlet.currentTreeNode = node;
                  fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "setTreeNode", null));
                  setEffectivityView(node);

               }  else if (Utilities.isaKindofLnk(node)) {
                  setRelECView(node);
               } else if (node.getChildCount() == 0) setNullView();
            }
         }
      });

      pPanel.add(editRowButton);

      sheetPanel.add(pPanel,BorderLayout.SOUTH);
      
      clearPanel = new javax.swing.JPanel();
      clearPanel.setLayout(new BorderLayout());        
      clearView = new CMClearView();
      clearView.addMouseListener(this);
         
      javax.swing.JScrollPane clearSP = new javax.swing.JScrollPane(clearView);
      clearPanel.add(clearSP, java.awt.BorderLayout.CENTER);
      
      javax.swing.JPanel cPanel = new javax.swing.JPanel();
      cPanel.setLayout(new FlowLayout());
      
      clearOkButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
      clearOkButton.setEnabled(true);
    
      clearOkButton.addActionListener(new ActionListener()  {
        public void actionPerformed (ActionEvent aEvent)  {
          if (aEvent.getSource() == clearOkButton) {
            if(clearView.clearAll.isSelected()) {
              // "Clear all" gathers every direct child of the tree root, not deeper descendants.
              // With no children (n == 0) nothing is cleared and no status event is sent.
              ECOTreeNode rootTreeNode = (ECOTreeNode) ((DefaultTreeModel) tView.getTree().getModel()).getRoot();
              int n = rootTreeNode.getChildCount(); 
                       
                    if (n>0) {
                            ECOTreeNode[] nodes = new ECOTreeNode[n];
                            for (int i=0; i<n; i++) {
                                 nodes[i] = (ECOTreeNode) rootTreeNode.getChildAt(i);
                            }
                    
                            // The result is reported through an ECOStatusEvent on the ECO model
                            // here. The selection branch below reports through the status bar
                            // instead.
                            boolean status = catlet.clearNodes(nodes);          
                    
                            if (status) {
                                  ECOStatusEvent evt = new ECOStatusEvent(this, successMsg);
                                  catlet.getECOModel().fireECOStatus(evt);
                            } else {
                                 ECOStatusEvent evt = new ECOStatusEvent(this, failMsg);
                                 catlet.getECOModel().fireECOStatus(evt);
                            }
                    }
                       
              } else if (clearView.clearSelection.isSelected()) {
                tsm = (ECOTreeSubModel) catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
              
                // nodes.length is read on the next line before the null check below, so that check
                // does not guard it.
                ECOTreeNode[] nodes = tsm.getSelectedNodes();    
                // The buffer is sized for every selected node, but only ENOVIA_ECO nodes are
                // copied in, packed from index 0. Example: with 5 selected nodes of which 2 are
                // ECOs, the buffer holds 2 entries followed by 3 nulls.
                ECOTreeNode[] clearNodes = new ECOTreeNode[nodes.length];
                int selectedECO = 0;
              
                if (nodes != null) {
                         for (int i=0; i < nodes.length; i++) {
                               if (nodes[i].getType().equals("ENOVIA_ECO")) {
                                    clearNodes[selectedECO] = nodes[i];
                                    selectedECO = selectedECO + 1;
                               }
                         }
                    
                         ECOTreeNode[] selectedNodes = new ECOTreeNode[selectedECO];
                         // Only the first selectedECO entries are copied, so selectedNodes holds
                         // no null gaps. When nothing is an ECO it is an empty array and
                         // clearNodes is not called.
                         System.arraycopy(clearNodes, 0, selectedNodes, 0, selectedECO);
                    
                         if (selectedECO > 0) {
                               boolean status = catlet.clearNodes(selectedNodes);                 

                               if (status) {
                                     catlet.displayStatusBarMessage(successMsg);
                               } else { 
                                     catlet.displayStatusBarMessage(failMsg);
                               }
                         }              
                         // The catlet is repainted whenever the selection array is non-null, even
                         // when no ECO was cleared.
                         catlet.repaint();
                }
              }
          } // if source ==  ClearOK
          
        }
      });
      
      cPanel.add(clearOkButton);
         
      clearCancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
      clearCancelButton.setEnabled(true);
      clearCancelButton.addActionListener(new ActionListener()  {
          public void actionPerformed (ActionEvent aEvent)  {
             if (aEvent.getSource() == clearCancelButton) {
                // Cancel just shows the view for the current tree node again and changes nothing.
                setView(ECOCATlet.currentTreeNode);
             }
          }
      });
      
      cPanel.add(clearCancelButton);
      clearPanel.add(cPanel,BorderLayout.SOUTH);
   }

	/**
	 * Builds the Top panel dedicated to display a picklist at the top 
	 * of the Sheet Editor view
	 */
    public JPanel defineTopSheetPanel()
    {
         ECONtbkTrace.println("+++++ ECONtbkView:defineTopSheetPanel() +++++",5);

         JPanel dataPanel = new JPanel();         
         dataPanel.setLayout(new GridBagLayout());
         dataPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,10));
                  
         GridBagConstraints gc = new GridBagConstraints();
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 0;
         gc.weighty = 0; 
         
         cbSheetLabel = new JLabel(sheetViewLabel);
         // gc is filled in, but add is called without it and dataPanel has no constraints
         // registered for this child. The label gets default GridBagConstraints.
         gc.gridx = 0;
         gc.gridy = 0;
         dataPanel.add(cbSheetLabel);
         
         cbSheetType = new JComboBox();
         cbSheetType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
               // Only SELECTED is handled, because a JComboBox change also fires a DESELECTED
               // event for the old item. Handling both would refresh twice.
               if (e.getStateChange() == ItemEvent.SELECTED) {
                  String aliasType = (String)cbSheetType.getSelectedItem(); 
                  ECONtbkTrace.println("+++++ defineTopSheetPanel():itemStateChanged()- aliasType="+aliasType);
               
                  // aliasToEntity returning "" means the alias has no entity mapping. The alias
                  // itself is then kept as the saved sheet type, so savedSheetType is never left
                  // unset after a selection.
                  String type = aliasToEntity(typesTable, aliasType);
                  if (type.equals("")) 
                  {
                     savedSheetType = aliasType;
                  } else {
                  	  savedSheetType = type;
                  }
               
                  ECONtbkTrace.println("+++++ defineTopSheetPanel():firing ChangeMgmtDynamicPromptEvent",5);
                  // doSheetViewRefresh lets code fill or change the combo box without each change
                  // firing a tree root refresh. savedSheetType is still updated in that case.
                  if (doSheetViewRefresh)
                  {
                     fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "setTreeRootNode", null));
                  }
               }
            }
         });
         gc.gridx = 1;
         gc.gridy = 0;
         dataPanel.add(cbSheetType);
         return dataPanel;
    }

   //
   // Add components to the dedicated panel to display stuff at the top of the Sheet Editor view
   //
    private void addToTopSheetPanel(JLabel label, JComboBox picklist)
    {
       // Both components are appended to the end of northSheetPanel, which uses GridBagLayout. No
       // constraints are set for them.
       northSheetPanel.add(label);
       northSheetPanel.add(picklist);
    }

   //
   // Remove components from the dedicated panel at the top of the Sheet Editor view
   //
    private void removeFromTopSheetPanel(JLabel label, JComboBox picklist)
    {
       northSheetPanel.remove(label);
       northSheetPanel.remove(picklist);
    }

   /**
    * Builds the panel holding the ECO type picker
    * @return the type picker panel
    */
   private JPanel createTypePickListPanel() {
      ECONtbkTrace.println("++++++++++ ECONtbkView:  createTypePickListPanel ++++++++++",5);
      JPanel panel = new JPanel();

      panel.setBorder(BorderFactory.createRaisedBevelBorder());
      GridBagLayout gridbag = new GridBagLayout();
      panel.setLayout(gridbag);
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridwidth = 1;
      gc.gridheight = 1;
      lType = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("ECOTypeLabel"));
      gc.gridx = 1;
      gc.gridy = 0;
      gc.weightx = 0.5;
      gc.weighty = 0;
      gc.insets = new Insets(10,10,5,5);
      gc.anchor = java.awt.GridBagConstraints.EAST;
      gc.fill = java.awt.GridBagConstraints.NONE;
      gridbag.setConstraints(lType, gc);
      panel.add(lType);
      cbType = new JComboBox();
      cbType.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
               String aliasType = (String)cbType.getSelectedItem(); 
               ECONtbkTrace.println("+++++ createTypePickListPanel():itemStateChanged() - aliasType="+aliasType);
               
               // Unlike the sheet picker, this passes the mapped type straight through. It may be
               // "" when the alias has no entity mapping.
               String type = aliasToEntity(typesTable, aliasType);
               // The customized view is rebuilt for the ENOVIA_ECO entity each time a type is
               // selected.
               refreshCustoView(type, "ENOVIA_ECO", "ENOVIA_ECO");
            }
         }
      });
      // RELATIVE puts the combo box in the column just after the label in row 0. Equal weightx of
      // 0.5 on both splits the spare width, so the right-aligned label and left-aligned box meet
      // at the center.
      gc.gridx = GridBagConstraints.RELATIVE;
      gc.gridy = 0;
      gc.weightx = 0.5;
      gc.weighty = 0;
      gc.insets = new Insets(10,5,5,10);
      gc.anchor = java.awt.GridBagConstraints.WEST;
      gc.fill = java.awt.GridBagConstraints.NONE;
      gridbag.setConstraints(cbType, gc);
      panel.add(cbType);

      return panel;
   }
}
