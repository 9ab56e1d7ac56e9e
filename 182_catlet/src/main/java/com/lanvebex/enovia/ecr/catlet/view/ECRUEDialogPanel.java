/*
 * Extends the base UE dialog panel for ECR objects by recording which of the OK, ADD, CANCEL, EDIT
 * or RESET buttons fired the latest action, and by choosing the attribute manager that drives the
 * mandatory-attribute check. actionPerformed clears all five flags, sets the one matching the
 * event source and then hands the event to the base panel, so the was...Pressed getters describe
 * only the most recent action. checkMandatories reads those flags together with the public
 * ecrCopy, ecrToEco and newTypeSelected fields, builds a manager through getOurAttributsManager
 * and installs it with setOurAttrManager before running the base check. The installed manager
 * warns when the start date falls on a later day than the end date, converting stored values with
 * getDate.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class ECRUEDialogPanel extends UEDialogPanel {
    
    /**
     * Flags for the button behind the most recent actionPerformed call; at most one is true after
     * a call, because resetButtons clears all five before the matching one is set.
     */
    private boolean okButtonPressed = false;
    private boolean addButtonPressed = false;
    private boolean cancelButtonPressed = false;
    private boolean editButtonPressed = false;
    private boolean resetButtonPressed = false;
    /**
     * Public switches read by checkMandatories: when either is true it ignores the button flags,
     * enables OK, disables ADD and checks against the environment panel's current type.
     */
    public boolean ecrCopy = false;
    public boolean ecrToEco = false;
    
    private Trace ECRNtbkTrace = Trace.getInstance("ActionNtbk");
    /**
     * Field order matters here: ecrType is initialised before attType, so attType starts as a
     * one-element array holding "ENOVIA_ECR".
     */
    private String ecrType = "ENOVIA_ECR";
    /**
     * Type list and mask used for the attribute manager after an EDIT click or a new type
     * selection; the date listener reads only the first entry.
     */
    public String[] attType = { ecrType };
    public String attMask = "create";
    /**
     * Set from outside; checkMandatories consumes it once, clearing it before the base check runs.
     */
    public boolean newTypeSelected = false;
    /**
     * Static, so setting it blanks the attribute panel title for every instance of this panel.
     */
    public static boolean setBlankTitle = false;

    public ECRUEDialogPanel(String pTitle, String pHelpId) {
    	
        super(pTitle, pHelpId);
        setAutomaticMode(false);
    }
    
    public void actionPerformed(ActionEvent e) {
		// Clearing first means that an event from any other source leaves every flag false.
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
		
		super.actionPerformed(e);
		
		// After the base handling of an ADD click, ADD and OK are enabled again, whatever state
		// the base handler left them in.
		if(e.getSource() == btnADD)
		{
			btnADD.setEnabled(true);
			btnOK.setEnabled(true);
		}
    }
    
    public void disableEditButton()
    {
    	btnEDIT.setEnabled(false);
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
	
    public void fillAttrView(XNode newXNode){
    	super.fillAttrView(newXNode);
    }
    
    /**
     * The parameter shadows the ecrType field: only the environment panel's current type changes,
     * while the ecrType and attType fields keep their values.
     */
    public void setEcrType(String ecrType){
        if(myEnvPanel!=null)
            myEnvPanel.setCurrentType(ecrType);
    }
    
    public void disableAddButton(){
    	btnADD.setEnabled(false);
    }
    
    public void enableAddButton(){
    	btnADD.setEnabled(true);
    }
    
    /**
     * In each branch that builds a manager, it is installed before the base check runs, so that
     * check uses the new manager; the last branch only runs the base check with the manager
     * already in place.
     */
    public void checkMandatories(){
    	// Copy and ECR-to-ECO mode: ADD is disabled after the base check, so its outcome cannot
    	// leave ADD enabled in this mode.
    	if(ecrCopy || ecrToEco){
    		JComponent[] newComp = new JComponent[1];
    		newComp[0]=btnOK;
            enableButtons(newComp, true);

    		String currentType = myEnvPanel.getCurrentType();
    		String[] typeTab = {currentType};
    		setOurAttrManager(getOurAttributsManager(typeTab,"create",getAttCustoView(),getAttCustoModel()));
    		super.checkMandatories();
            disableAddButton();
    	}else{
	        // The edit flag stays true until the next actionPerformed call, so repeated calls
	        // after one EDIT click keep rebuilding the manager from attType and attMask.
	        if(wasEditButtonPressed()){
	        	AttributCustoView attCustoView = getAttCustoView();
	        	AttributsCustoModel attCustoModel = getAttCustoModel();
	        	setOurAttrManager(getOurAttributsManager(attType,attMask,attCustoView,attCustoModel));
	        	super.checkMandatories();
	        }
	        else if(wasResetButtonPressed()){
                String currentType = myEnvPanel.getCurrentType();
                String[] typeTab = { currentType };
                setOurAttrManager( getOurAttributsManager(typeTab,"create",getAttCustoView(),getAttCustoModel()) );
                super.checkMandatories();
                // The reset flag is cleared here once used, unlike the edit flag, so the next call
                // falls through to the later branches.
                resetButtonPressed = false;
	        }
	        else if(newTypeSelected){
	        	AttributCustoView attCustoView = getAttCustoView();
	        	AttributsCustoModel attCustoModel = getAttCustoModel();
	        	setOurAttrManager( getOurAttributsManager(attType,attMask,attCustoView,attCustoModel) );
	        	newTypeSelected = false;
	    	    super.checkMandatories();
	        }
	        else
	        	super.checkMandatories();
    	}
    }
    
    /**
     * Builds a manager whose listener, for attribute events of type 40 only, checks the start and
     * end dates of the first type in finalAttType under finalAttMask.
     */
    private AttributsManager getOurAttributsManager( final String[] finalAttType, final String finalAttMask, final AttributCustoView finalCustomView,final AttributsCustoModel finalCustomModel){
    	ECRNtbkTrace.println("+++++ ECRUEDialogPanel.getOurAttributsManager +++++");
		return new AttributsManager(1){
	
	    	public void attributPerformed(attributEvent e)
	    	{
		    		AttributInterface attrIF = (AttributInterface)e.getSource();
		    		String attrAlias = ((java.util.EventObject)e).getSource().toString() ; 
		    		
		    		String endDateAlias = null;
		    		String startDateAlias = null;
		    		
		    		// 40: attribute value changed
		    		if ( e.getType() == 40){
		    		
			          // The aliases are looked up again on each event; if a date attribute is not
			          // defined for the type and mask, its alias stays null and equals never
			          // matches it.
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
					        	// a start at 14:00 and an end at 09:00 on the same day are not
					        	// ordered by their hours.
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
     * Treats the string as whole seconds since the epoch and multiplies by 1000 for milliseconds,
     * e.g. "86400" gives 86,400,000 ms, one day after the epoch; null or empty input gives null,
     * and a non-numeric string makes Long.parseLong throw NumberFormatException.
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
		
		  dDate = new java.util.Date(
			(java.lang.Long.parseLong(dateString)*1000l));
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
        ECRNtbkTrace.println("+++++ ECRUEDialogPanel.setOurAttrManager() +++++");

        // Sets the manager.
        myViewAttribut.setManager(m_amIFC);		
    }
    
    public String setEnvironmentPanelTitle(){
    	return EnoviaLanguage.ECRRB.getString("EnvPanelTitle");
    }
    
    public String setAttributePanelTitle(){
		String s = "";
	    
		// A true static setBlankTitle gives an empty title for every instance.
		if (!setBlankTitle)
		{
			// Sets the attribute panel title.
			s = EnoviaLanguage.ECRRB.getString("New_AttrPanelTitle");
		
		}
		return s;
    }

    /**
     * Runs the base afterExecute, then switches automatic mode off again and returns the base
     * result unchanged.
     */
    public boolean afterExecute(){
    	_trace.printlnIn("ECRUEDialogPanel.afterExecute");
    	System.out.println("ECRUEDialogPanel.afterExecute");
    	
        int i = 0;
	    	boolean bool = super.afterExecute();
	        setAutomaticMode(false);
	    
	    return bool;
    }
    
    public void setUEXNode(XNode xNode){
    	_trace.printlnIn("ECRUEDialogPanel.setUEXNode");
    	super.setUEXNode(xNode);
    }
    
}
