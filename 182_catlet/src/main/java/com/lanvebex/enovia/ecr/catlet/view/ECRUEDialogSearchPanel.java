/*
 * Extends the base UE search dialog for ECR objects: the user selects one or more results, and OK
 * publishes them as a "SearchAndOK" property change instead of going through the base OK handling.
 * valueChanged copies the current list selection into the searchResults field; actionPerformed
 * reads that field, clears it on CLEAR and REMOVE, and enables or disables OK, ADD, RESET and
 * REMOVE after each action. Like the creation panel, it records which dialog button fired the
 * latest action in five flags cleared by resetButtons. initView returns the dialog to empty
 * results with its buttons off, RESET and ADD hidden, and multiple selection allowed.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.view.UEDialogSearchPanel;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

public class ECRUEDialogSearchPanel extends UEDialogSearchPanel {

    /**
     * At most one flag is true after an action, because actionPerformed clears all five before
     * setting the matching one.
     */
    private boolean okButtonPressed = false;
    private boolean addButtonPressed = false;
    private boolean cancelButtonPressed = false;
    private boolean editButtonPressed = false;
    private boolean resetButtonPressed = false;

    private Trace ECRNtbkTrace = Trace.getInstance("ActionNtbk");
    private String ecrType = "ENOVIA_ECR";
    public String[] attType = { ecrType };
    public String attMask = "create";
    public boolean newTypeSelected = false;
    /**
     * Static, so setting it blanks the attribute panel title for every instance of this panel.
     */
    public static boolean setBlankTitle = false;
    

    public ECRUEDialogSearchPanel(String pTitle, String pKey, String pHelpId) {

       	super(pTitle, pKey, pHelpId); 
        setAutomaticMode(false);
    
    }
    
    /**
     * Hides the environment panel on the search dialog and starts with no selected results.
     */
    protected void initSearchPanel(final String title, final String key)  {     
        super.initSearchPanel(title,key);
        setEnvPanelOnSearchDialogVisible(false);
        searchResults = null;
    }
    
    public void btnOKEnable(boolean b) {
         btnOK.setEnabled(b);
    }
    
    /**
     * Nodes currently selected in the result list; null means nothing is selected or the selection
     * was dropped, and in that case OK fires no property change.
     */
    XNode[] searchResults = null;
    
	public void actionPerformed(ActionEvent e) {
		resetButtons();
		
		if ( e.getSource() == btnOK )
		{
			okButtonPressed = true;
		}
		else if ( e.getSource() == btnADD)
		{
			addButtonPressed = true;
		}
		else if ( e.getSource() == btnCANCEL)
		{
			cancelButtonPressed = true;
		}
		else if ( e.getSource() == btnEDIT)
		{			
			editButtonPressed = true;
		}
		else if ( e.getSource() == btnRESET)
		{
			resetButtonPressed = true;
		}
			
		
		// OK never reaches the base handler: the selected nodes become the new value of the
		// "SearchAndOK" property for listeners, and nothing is fired when no result is selected.
		if ( e.getSource() == super.btnOK)
		{ 
			if(searchResults != null)
			{
				firePropertyChange("SearchAndOK",null,searchResults);
			}
		}
		else if ( e.getSource() == super._btnCLEAR)
		{			
			// On CLEAR the selection is cleared before the base handling; afterwards OK, ADD and
			// RESET are disabled and the stored selection is dropped.
			super._resultList.clearSelection();
			super.actionPerformed(e);
			
			btnOK.setEnabled(false);
			btnADD.setEnabled(false);
			btnRESET.setEnabled(false);
			searchResults = null;
		}		
		else
		{		
			super.actionPerformed(e);
		}

		
		// These adjustments run after the base handling, so the button state they set is what
		// remains after RESET, CLEAR and REMOVE.
		if( e.getSource() == btnRESET){
			btnOK.setEnabled(false);			
			btnADD.setEnabled(false);
			btnRESET.setEnabled(false);
			_btnREMOVE.setEnabled(false);
		}
		if( e.getSource() == _btnCLEAR){
			btnOK.setEnabled(false);			
			btnADD.setEnabled(false);
			btnRESET.setEnabled(false);
			searchResults = null;
		}
		// Removing results drops the stored selection, so a later OK publishes nothing until the
		// user selects again.
		if( e.getSource() == _btnREMOVE){
			btnOK.setEnabled(false);			
			btnADD.setEnabled(false);
			btnRESET.setEnabled(false);			
			searchResults = null;
		}
		
		// The null check keeps this from running before a search dialog exists; that dialog's OK
		// makes RESET and REMOVE available again.
		if(searchDialog != null && e.getSource() == searchDialog.OKButton){
			btnRESET.setEnabled(true);	
			_btnREMOVE.setEnabled(true);
		}
	
		// The waiting cursor is hidden at the end of each handled action, whichever branch ran.
		CommonSupport.hideWaitingCursor();
	}

    /**
     * Rebuilds searchResults from the list's current selection on each change, e.g. three selected
     * rows give a three-element array in the order the list returns them; an empty selection sets
     * it to null. REMOVE is enabled here but never disabled.
     */
    public void valueChanged(ListSelectionEvent e){
    	ECRNtbkTrace.println("ECRUEDialogSearchPanel::valueChanged");

    	Vector vecSelect=super._resultList.getSelection();
    	int i2=vecSelect.size();
    	if(i2>0){
    		_btnREMOVE.setEnabled(true);
    		searchResults = new XNode[i2];
    		for (int i4 =0;i4<i2;i4++){
    			XNode singleResult=(XNode) vecSelect.elementAt(i4);
    			searchResults[i4] = singleResult;
    		}
    	}else{
    		searchResults = null;
    		ECRNtbkTrace.println("ECRUEDialogSearchPanel::valueChanged-Nothing Selected");
    	}
    	return ; 
		
    }
    
    public boolean wasOkButtonPressed()
	{
		return okButtonPressed;
	}
	
	public boolean wasAddButtonPressed()
	{
		return addButtonPressed;
	}
	
	public boolean wasCancelButtonPressed()
	{
		return cancelButtonPressed;
	}
	
	public boolean wasEditButtonPressed()
	{
		return editButtonPressed;
	}
	
	public boolean wasResetButtonPressed()
	{
		return resetButtonPressed;
	}
	
	public void resetButtons()
	{
		okButtonPressed = false;
		addButtonPressed = false;
		cancelButtonPressed = false;
		editButtonPressed = false;
		resetButtonPressed = false;		
	}
	
	/**
	 * Asks the attribute view to re-check mandatory attributes; does nothing while the view does
	 * not exist.
	 */
	public void checkAndEnable()
	{
		if(myViewAttribut != null)
			myViewAttribut.checkMandatoryAttributes();
	}
	
    /**
     * The parameter shadows the ecrType field: only the environment panel's current type changes,
     * while ecrType and attType keep their values.
     */
    public void setEcrType(String ecrType){
        if(myEnvPanel!=null)
            myEnvPanel.setCurrentType(ecrType);
    }
    
    /**
     * Builds a manager whose listener, for attribute events of type 40 only, checks that the start
     * date is not on a later day than the end date for the first type in finalAttType.
     */
    private AttributsManager getOurAttributsManager( final String[] finalAttType, final String finalAttMask, final AttributCustoView finalCustomView,final AttributsCustoModel finalCustomModel){
    	ECRNtbkTrace.println("+++++ ECRUEDialogSearchPanel.getOurAttributsManager +++++");
	    	return new AttributsManager(1){
	
	    	public void attributPerformed(attributEvent e)
	    	{
		    		AttributInterface attrIF = (AttributInterface)e.getSource();
		    		String attrAlias = ((java.util.EventObject)e).getSource().toString() ; 
		    		
		    		String endDateAlias = null;
		    		String startDateAlias = null;
		    		
		    		// 40: attribute value changed
		    		if ( e.getType() == 40){
		    		
			          // Aliases are looked up on each event; an attribute not defined for the type
			          // and mask keeps a null alias, which never matches the source name.
			          if ( finalCustomModel.getAttributeIDL( "V_end_date" , finalAttType[0], finalAttMask  ) != null) {
			               
			        	  endDateAlias = finalCustomModel.getAttributeIDL( "V_end_date" , finalAttType[0], finalAttMask  ).alias;
			          
			              
			          }
			          
			          if ( finalCustomModel.getAttributeIDL( "V_start_date" , finalAttType[0], finalAttMask   ) != null) {
			                
			        	  startDateAlias = finalCustomModel.getAttributeIDL(
				          "V_start_date" , finalAttType[0], finalAttMask   ).alias;		          
			             
				          
				      }
			          
			          // The event source's toString is compared with each alias to tell which date
			          // field changed.
			          if(attrAlias.equals(endDateAlias))
			          {
			        	  		// Values are read from the first node of the view's modify XNode,
			        	  		// wrapped in an ECRTreeNode.
			        	  		XNode creationXnode = finalCustomView.getModifyXNode( finalAttType, false);
				        	  	Node creationNode = creationXnode.Nodes[0];
				        	  	EnovigatorNode tempNode = new ECRTreeNode(creationNode);
			        	  		
					        	Date startDate  = getDate(tempNode.getValue("V_start_date")); 
					        	// Without a start date there is nothing to compare against, so the
					        	// end date is accepted.
					        	if (startDate == null)
					        		return;
					        	// Hour, minute and second are zeroed in the default time zone, so
					        	// times of day on the same date do not order the two values.
					        	Calendar tempCal = Calendar.getInstance();
					        	tempCal.setTime(startDate);
					        	tempCal.set(Calendar.HOUR_OF_DAY, 0);
					        	tempCal.set(Calendar.MINUTE, 0);
					        	tempCal.set(Calendar.SECOND, 0);
					        	Date startDay = tempCal.getTime();
					    		
					        	Date endDate  = getDate(tempNode.getValue("V_end_date"));
					        	tempCal = Calendar.getInstance();
					        	tempCal.setTime(endDate);
					        	tempCal.set(Calendar.HOUR_OF_DAY, 0);
					        	tempCal.set(Calendar.MINUTE, 0);
					        	tempCal.set(Calendar.SECOND, 0);
					        	Date endDay = tempCal.getTime();					        	
								// When the start day is after the end day and the start value is
								// not "-1", the user gets a message and the end date on the node
								// is set to an empty string.
								if (!tempNode.getValue("V_start_date").equals("-1")&&startDay.after(endDay)) {									
										CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRDateInconsistency"));
										tempNode.setStringValue("V_end_date", "");
								}
			          }else if(attrAlias.equals(startDateAlias))
			          {
			        	  		// Editing the start date only sends the message; unlike the
			        	  		// end-date branch it sets no value.
			        	  		XNode cmAttCheckoutXnode = finalCustomView.getModifyXNode( finalAttType, false);
				        	  	Node attCInNode = cmAttCheckoutXnode.Nodes[0];
				        	  	EnovigatorNode tempNode = new ECRTreeNode(attCInNode);

				        		Date startDate  = getDate(tempNode.getValue("V_start_date")); 
					        	Calendar tempCal = Calendar.getInstance();
					        	tempCal.setTime(startDate);
					        	tempCal.set(Calendar.HOUR_OF_DAY, 0);
					        	tempCal.set(Calendar.MINUTE, 0);
					        	tempCal.set(Calendar.SECOND, 0);
					        	Date startDay = tempCal.getTime();
					    		
					        	Date endDate  = getDate(tempNode.getValue("V_end_date"));
					        	// Without an end date there is nothing to compare against, so the
					        	// start date is accepted.
					        	if (endDate == null)
					        		return;
					        	tempCal = Calendar.getInstance();
					        	tempCal.setTime(endDate);
					        	tempCal.set(Calendar.HOUR_OF_DAY, 0);
					        	tempCal.set(Calendar.MINUTE, 0);
					        	tempCal.set(Calendar.SECOND, 0);
					        	Date endDay = tempCal.getTime();					        	
								if (!tempNode.getValue("V_end_date").equals("-1")&&startDay.after(endDay)) {									
										CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRDateInconsistency"));
								}
			          }
		    		}
	    	}
		};
    }
    /**
     * Treats the string as whole seconds since the epoch, e.g. "60" gives a Date 60,000 ms after
     * the epoch; null or empty input gives null, and a non-numeric string makes Long.parseLong
     * throw NumberFormatException.
     */
    public  Date getDate(String dateString)
	{
    	
		Date dDate=null;
		if (dateString==null)
		{
			return dDate;
		}
		if (dateString.length()==0)
		{
			return dDate;
		}
		else
		{
			dDate = new java.util.Date((java.lang.Long
				.parseLong(dateString) * 1000l));
		}
		return dDate;
	}
    public AttributCustoView getAttCustoView(){
    	return myViewAttribut;
    }
    public AttributsCustoModel getAttCustoModel(){
    	return myModelAttribut;
    }
    
    
    
    /**
     * Requires the attribute view to exist, since the manager is set on it directly.
     */
    public void setOurAttrManager(AttributsManager m_amIFC){
        ECRNtbkTrace.println("+++++ ECRUEDialogSearchPanel.setOurAttrManager() +++++");

        // Sets the manager.
        myViewAttribut.setManager(m_amIFC);		
    }
    
    /**
     * Clears results and selection, disables CLEAR, REMOVE, OK, ADD and RESET, hides RESET, ADD
     * and the centre panel, and allows multiple interval selection so several results can be
     * published together on OK.
     */
    public void initView(){
        super._resultList.clearSelection();
        super._resultList.clearAllResults();        
        _btnCLEAR.setEnabled(false);
        _btnREMOVE.setEnabled(false);
        searchResults = null;        
        btnOK.setEnabled(false);			
		btnADD.setEnabled(false);
		btnRESET.setEnabled(false);
		btnRESET.setVisible(false);
		btnADD.setVisible(false);
		myCenterJPanel.setEnabled(false);
		myCenterJPanel.setVisible(false);		
		super._resultList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }    
    
    public String setEnvironmentPanelTitle(){
    	return EnoviaLanguage.ECRRB.getString("EnvPanelTitle");
    }    
    
    public String setResultPanelTitle(){
    	return EnoviaLanguage.ECRRB.getString("SearchPanelTitle");
    }
    
    /**
     * Uses the existing-object title where the creation panel uses the new-object one; a true
     * setBlankTitle gives an empty title.
     */
    public String setAttributePanelTitle(){
   	
    	    String s = "";
    	    
    	    if (!setBlankTitle)
    	    {
   	    		// Sets the attribute panel title.
   	    		s = EnoviaLanguage.ECRRB.getString("Exist_AttrPanelTitle");
    	    }	    
    	    return s;
    }
    
    

}
