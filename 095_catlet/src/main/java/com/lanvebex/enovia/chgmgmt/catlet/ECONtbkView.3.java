package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Date;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Notebook sub-view for change objects. Its button panel uses a CardLayout whose card names must
 * match the keys used when a card is shown.
 */
public class ECONtbkView extends vpmApplicationSubView
		implements PropertyChangeListener, ECODataUpdateEventListener, ECOGraphReturnedEventListener,
			ChangeMgmtDynamicPromptCallbackListener, HelpHolderComponent, ActionListener, MouseListener, CopyFlagResetListener,ECOAddedEventListener, ECOSubobjectAddedEventListener {
    Trace ECONtbkTrace = Trace.getInstance("ECONtbk");
	private JTextField tfRespPersonFD = null;
	private CATJOvalButton bPersonQueryFD = null;
	private boolean modattview = true;
	private boolean modaffobjview = true;
	private boolean modaffprodview = true;
	private CATJOvalButton bSaveMP = null;
	private CATJOvalButton bCancelMP = null;
	private CATJOvalButton bSaveDP = null;
	private CATJOvalButton bCancelDP = null;
	private CATJOvalButton bSaveAOP = null;
	private CATJOvalButton bEditAOP = null;
	private CATJOvalButton bSaveAPP = null;
	private CATJOvalButton bCancelAOP = null;
	private CATJOvalButton bCancelAPP = null;
	private CATJOvalButton bEditAPP = null;
	private CATJOvalButton bEditAP = null;
	private CATJOvalButton bSaveAP = null;
	private CATJOvalButton bCancelAP = null;
	private CATJOvalButton bSaveRP = null;
	private CATJOvalButton bCancelRP = null;
	private CATJOvalButton bEditButton = null;
	private CATJOvalButton bCancelREP = null;
	private CATJOvalButton bSaveREP = null;
	protected AttributCustoView myViewAttribut = null;
	private VPMSheetEditor sheetView = null;
	
	private ECOTreeNode parentTreeNode;
	
	/**
	 * create Buttons Panel
	 * @return JPanel
	 */
	
	private JPanel createButtonsPanel()
	{
	    ECONtbkTrace.println("++++++++++ ECONtbkView:  createButtonsPanel ++++++++++",5);
        
		JPanel jPanel = new JPanel() ;
		jPanel.setLayout(new CardLayout()) ;
		
		JPanel pMainProp = new JPanel() ;
		bSaveMP = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
        bSaveMP.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {              
            	saveEco();
            	// Sheet-mode edits take priority. The flag is cleared before setSheetView so the
            	// next action starts in form mode.
            	if(getSubModel().getWasSheetModeRowEdited()) {
            		getSubModel().setWasSheetModeRowEdited(false);
            		setSheetView(parentTreeNode);
            	} else {
            		ECOTreeNode	mynode = getSubModel().getDisplayNode();
            		// With no display node, a new empty node of the ECO type is shown, so the form
            		// resets rather than failing on null.
            		if (null == mynode) {
            			mynode = new ECOTreeNode("ENOVIA_ECO");
            			setView(mynode);
            		} else { 
            			setEcoData(mynode); 
            		}
            	}
            }
          }
        );       
        pMainProp.add(bSaveMP);
        bCancelMP = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel")); 
        bCancelMP.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
            	// Cancel discards edits by reloading from the model. No save call is made here.
            	if(getSubModel().getWasSheetModeRowEdited()) {
            		getSubModel().setWasSheetModeRowEdited(false);
            		setSheetView(parentTreeNode);
            	} else {
            		ECOTreeNode	mynode = getSubModel().getDisplayNode();
            		if (null == mynode) {
            			mynode = new ECOTreeNode("ENOVIA_ECO");
            			setView(mynode);
            		} else { 
            			setEcoData(mynode); 
            		}
            	}
            }
          }
        );
        pMainProp.add(bCancelMP);
		JPanel pDeliv = new JPanel() ;
		bSaveDP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
        bSaveDP.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
            	saveDeliv();
            	// Unlike the main Save, this leaves the form as it is when no sheet row was
            	// edited.
            	if(getSubModel().getWasSheetModeRowEdited()) {
            		getSubModel().setWasSheetModeRowEdited(false);
            		setSheetView(parentTreeNode);
            	}                
            }
          }
        );       
        pDeliv.add(bSaveDP);
        bCancelDP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
        bCancelDP.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
            	if(getSubModel().getWasSheetModeRowEdited()) {
            		getSubModel().setWasSheetModeRowEdited(false);
            		setSheetView(parentTreeNode);
            	} else {
            		ECOTreeNode	mynode = getSubModel().getDisplayNode();
            		if (null == mynode) {
            			// The fallback node type follows the card: deliverables use
            			// ENOVIA_AFLAction.
            			mynode = new ECOTreeNode("ENOVIA_AFLAction");
            			setView(mynode);
            		} else { 
            			setDelivData(mynode); 
            		}
            	}
            }
          }
        );
        pDeliv.add(bCancelDP);
		JPanel pAffObjMod = new JPanel() ;
		bEditAOP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("EditLabel")); 
		bEditAOP.addActionListener
        ( new ActionListener()
          {
                  public void actionPerformed(ActionEvent e)
                  {                      
            		  ECOTreeNode	mynode = getSubModel().getDisplayNode();
                      // modaffobjview is false only while setAffObjView runs, so that call sees
                      // the edit request and the flag is back to true before the handler returns.
                      modaffobjview = false;
                      setAffObjView(mynode);
                      modaffobjview = true;
                  }
          }
        );
        pAffObjMod.add(bEditAOP);
	
		JPanel pAffObj = new JPanel() ;
		bSaveAOP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
			bSaveAOP.addActionListener
			( new ActionListener()
			  {
					public void actionPerformed(ActionEvent e)
					{
						ECONtbkTrace.println("[Calling saveAff]");
						saveAffObj();
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						}
						// Reset even when saveAffObj changes nothing, so the next view call runs
						// in non-edit mode.
						modaffobjview = true;
					}
			  }
			);       
			pAffObj.add(bSaveAOP);
				bCancelAOP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
				bCancelAOP.addActionListener
				( new ActionListener()
				  {
						public void actionPerformed(ActionEvent e)
						{
							if(getSubModel().getWasSheetModeRowEdited()) {
								getSubModel().setWasSheetModeRowEdited(false);
								setSheetView(parentTreeNode);
							} else {
								ECOTreeNode	mynode = getSubModel().getDisplayNode();
								if (null == mynode) {
									mynode = new ECOTreeNode("ENOVIA_CMAFFECTED_OBJECT");
									setView(mynode);
								} else { 
									setAffObjData(mynode); 
								}
								// Runs after either branch, so the view is rebuilt from the
								// reloaded or freshly created node.
								setAffObjView(mynode);
							}
							modaffobjview = true;
						}
				  }
				);
		        pAffObj.add(bCancelAOP);
		JPanel pAffProdMod = new JPanel() ;
		bEditAPP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("EditLabel")); 
		bEditAPP.addActionListener
        ( new ActionListener()
          {
                  public void actionPerformed(ActionEvent e)
                  {                   
                	  ECOTreeNode	mynode = getSubModel().getDisplayNode();
                      // modaffprodview is false only for the setAffProdView call, and true again
                      // before the handler returns.
                      modaffprodview = false;
                      setAffProdView(mynode);
                      modaffprodview = true;
                      
                  }
          }
        );
        pAffProdMod.add(bEditAPP);
	
		JPanel pAffProd = new JPanel() ;
		bSaveAPP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
			bSaveAPP.addActionListener
			( new ActionListener()
			  {
					public void actionPerformed(ActionEvent e)
					{
						ECONtbkTrace.println("[Calling saveAff]");
						saveAffProd();
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						}
						modaffprodview = true;
					}
			  }
			);       
			pAffProd.add(bSaveAPP);
				bCancelAPP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
				bCancelAPP.addActionListener
				( new ActionListener()
				  {
						public void actionPerformed(ActionEvent e)
						{
							if(getSubModel().getWasSheetModeRowEdited()) {
								getSubModel().setWasSheetModeRowEdited(false);
								setSheetView(parentTreeNode);
							} else {
								ECOTreeNode	mynode = getSubModel().getDisplayNode();
								if (null == mynode) {
									mynode = new ECOTreeNode("ENOVIA_CMAFF_PROD");
									setView(mynode);
								} else { 
									setAffProdData(mynode); 
								}
								setAffProdView(mynode);
							}
							modaffprodview = true;
						}
					}
				);
			        pAffProd.add(bCancelAPP);
		
		JPanel pResp = new JPanel() ;
		bSaveRP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
			bSaveRP.addActionListener
			( new ActionListener()
			  {
				public void actionPerformed(ActionEvent e)
				{                                          
					ECONtbkTrace.println("[Calling saveResp]");
					// An empty responsible-person field blocks the save and shows a message;
					// saveResp is not called.
					if(tfRespPersonFD.getText().equals(""))	{
						CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("Chgteammsg"));
				  	} else {
				  		saveResp();
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						}
						// When the person query button is disabled, the team entry is treated as
						// read-only after saving. The Edit button comes back and both team
						// attributes are locked again.
						if (!(bPersonQueryFD.isEnabled())) {
							bCancelRP.setVisible(false);
							bSaveRP.setVisible(false);
							bEditButton.setVisible(true);
							myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", false);
							myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_description", false);
						} 
					}
				 }
			  }
			);       
			pResp.add(bSaveRP);
			// Save and Cancel start hidden on the responsibility card; only the Edit button shows
			// until it is pressed.
			bSaveRP.setVisible(false);
				bCancelRP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
				bCancelRP.addActionListener
				( new ActionListener()
				  {
					public void actionPerformed(ActionEvent e)
					{
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						} else {
							ECOTreeNode	mynode = getSubModel().getDisplayNode();
							if (null == mynode) {
								// Falls back to the node ECOCATlet currently has selected, not a
								// new empty node.
								mynode = ECOCATlet.currentTreeNode;
								setView(mynode);
							} else { 
								setRespData(mynode); 
							}
						}
					}
				  }
				);
		        pResp.add(bCancelRP);
		        bCancelRP.setVisible(false);
				bEditButton = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("EditLabel"));
                bEditButton.addActionListener
                ( new ActionListener()
                  {
                    public void actionPerformed(ActionEvent e)
                    {
                    	// Entering edit mode shows Save and Cancel, hides Edit and always unlocks
                    	// the description.
                    	bCancelRP.setVisible(true);
                    	bSaveRP.setVisible(true);
                    	bEditButton.setVisible(false);
                    	myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_description", true);
						// The approval-required attribute is unlocked only when the person query
						// button is enabled or the relevant node does not already require
						// approval. Once approval is set to True it stays locked. With no current
						// tree node its state is left as it was.
						if (ECOCATlet.currentTreeNode != null) {
							if (bPersonQueryFD.isEnabled()) {
								myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", true);
							} else {
								// equalsIgnoreCase accepts "True", "true" or "TRUE" as the same
								// value.
								if(ECOCATlet.currentTreeNode.getStringValue("V506_app_reqd").equalsIgnoreCase("True")) {
									myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", false);} 
								else {
									if (sheetView != null){
										// In sheet mode the first selected row picks the child
										// node whose flag is checked. With no selection, no
										// matching child or no sheet view, the attribute is
										// unlocked.
										XNode[] selNodes = sheetView.getSelectedXNodes();
										if(selNodes != null && selNodes.length > 0){
											ECOTreeNode tempNode = getSelectedChildOfCurrentTreeNode(selNodes[0]);
											if(tempNode!=null){
												if(tempNode.getStringValue("V506_app_reqd").equalsIgnoreCase("True")) {
													myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", false);
												} else {
													myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", true);
												}
											} else {
												myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", true);
											}
										} else {
											myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", true);
										}
									} 
									else {
										myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", true);
									}

								}
							}
						}
                    }
                  }
                );
    		        pResp.add(bEditButton);
    		        
		JPanel pAttachMod = new JPanel() ;
		bEditAP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("EditLabel")); 
		bEditAP.addActionListener
        ( new ActionListener()
          {
                  public void actionPerformed(ActionEvent e)
                  {                  
                	  ECOTreeNode	mynode = getSubModel().getDisplayNode();
                      // modattview is false only while setAttachView builds the view, then
                      // restored to true.
                      modattview = false;
                      setAttachView(mynode);
                      modattview = true;
                  }
          }
        );
        pAttachMod.add(bEditAP);
		
		JPanel pAttach = new JPanel() ;
		bSaveAP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
			bSaveAP.addActionListener
			( new ActionListener()
			  {
					public void actionPerformed(ActionEvent e)
					{                          
						saveAttach();
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						}

						modattview = true;
					}
			  }
			);       
			pAttach.add(bSaveAP);
				bCancelAP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
				bCancelAP.addActionListener
				( new ActionListener()
				  {
						public void actionPerformed(ActionEvent e)
						{                          
							if(getSubModel().getWasSheetModeRowEdited()) {
								getSubModel().setWasSheetModeRowEdited(false);
								setSheetView(parentTreeNode);
							} else {
								ECOTreeNode	mynode = getSubModel().getDisplayNode();
								if (null == mynode) {
									mynode = new ECOTreeNode("ENOVIA_AFLAttachement");
									setView(mynode);
								} else { 
								setAttachData(mynode); 
								}
							}
							modattview = true;
						}
					}
				);
		        pAttach.add(bCancelAP);
   	    // The history card has no buttons.
   	    JPanel pHist = new JPanel() ;	
		JPanel pRelatedEC = new JPanel() ;
		// The related EC buttons are created but not placed on their panel
		bSaveREP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
			bSaveREP.addActionListener
			( new ActionListener()
			  {     
					public void actionPerformed(ActionEvent e)
					{
						saveRelatedEc();  
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						}
					}
			  }
			);   
				bCancelREP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
				bCancelREP.addActionListener
				( new ActionListener()
				  {
					public void actionPerformed(ActionEvent e)
					{ 
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						} else {
							ECOTreeNode	mynode = getSubModel().getDisplayNode();
							if (null == mynode) {
								mynode = new ECOTreeNode("ENOVIA_AFLLink");
								setView(mynode);
							} else { 
								setRelECData(mynode); 
							}
						}
					}
				  }
				);
        
		// These names are the CardLayout keys; the card shown for a view must use the same string.
		jPanel.add(pMainProp,"ECO_VIEW") ;
		jPanel.add(pResp,"RESP_VIEW") ;
		jPanel.add(pAffObj,"AFF_OBJ_VIEW") ;
		jPanel.add(pAffObjMod,"AFF_OBJ_MOD_VIEW") ;
		jPanel.add(pAffProd,"AFF_PROD_VIEW") ;
		jPanel.add(pAffProdMod,"AFF_PROD_MOD_VIEW") ;
		jPanel.add(pDeliv,"DELIV_VIEW") ;
		jPanel.add(pAttach,"ATTACH_VIEW") ;
		jPanel.add(pAttachMod,"ATTACH_MOD_VIEW") ;
		jPanel.add(pHist,"HISTORY_VIEW") ;
		jPanel.add(pRelatedEC,"RELATEDEC_VIEW_KEY") ;
		
		return jPanel ;
	}

	// Parses a time given in seconds since the epoch
	public Date getDate(String str) {
		if(null == str){
			return null;
		}
		int strlen=str.length();
		if(0 == strlen)
		{
			return null;
		}
		// Multiplies by 1000 because Date counts milliseconds; "1700000000" gives 1700000000000
		// ms. A non-numeric string throws NumberFormatException, and null or "" return null.
		return new Date(Long.parseLong(str) * 1000L); 
	}

}
