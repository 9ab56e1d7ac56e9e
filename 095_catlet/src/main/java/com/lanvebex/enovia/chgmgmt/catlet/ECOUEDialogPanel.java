/*
 * Provides a change-management ECO dialog panel that records which button fired the last action
 * and rebuilds the attribute manager on the attribute view to match. actionPerformed clears the
 * button flags and sets one before the base handling runs. checkMandatories then reads those
 * flags, plus ecoCopy and newTypeSelected, to choose how to build the manager. The manager from
 * getOurAttributsManager reacts to attribute events of type 40 by reading the node being edited.
 * It checks start, end, actual and duration values for consistency and sends a message when they
 * conflict. Dates are stored as strings of seconds and converted by getDate.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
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

/**
 * This class is used to manage the enovia change management ECO Dialog Panel
 */
public class ECOUEDialogPanel extends UEDialogPanel
{

	/**
	 * Button flags; because resetButtons clears them all first, at most one is true after any
	 * actionPerformed. checkMandatories reads the edit and reset flags to pick which attribute
	 * manager to install.
	 */
	private boolean		okButtonPressed = false;
	private boolean         addButtonPressed = false;
	private boolean         cancelButtonPressed = false;
	private boolean		editButtonPressed = false;
	private boolean		resetButtonPressed = false;
	/**
	 * When true, checkMandatories takes the copy path ahead of any button flag.
	 */
	public boolean		ecoCopy = false;
        public boolean		disableAdd = false;

	/**
	 * Trace channel shared by the manager factory and setOurAttrManager.
	 */
	Trace ECONtbkTrace = Trace.getInstance("ECONtbk");

	/**
	 * attType is built from this value when the instance is created, so by default the edit and
	 * new-type paths build managers for this type.
	 */
	private String ecoType = "ENOVIA_ECO";
	public String[] attType = new String[]{ecoType};
	/**
	 * Mask passed with attType on the edit and new-type paths; both fields are public, so callers
	 * may replace them before checkMandatories runs.
	 */
	public String attMask = "create";
	/**
	 * One-shot flag: checkMandatories clears it on the first call that sees it, so only that call
	 * rebuilds the manager for the new type.
	 */
	public boolean newTypeSelected = false;

	/**
	 * setter for blanking/not blanking out the AttributePanel title
	 */
	static public boolean setBlankTitle = false;

	/**
	 *    Creates the panel with automatic mode switched off
	 *     @param sStatus String status passed to the base panel
	 *     @param sType type passed to the base panel
	 */
	public ECOUEDialogPanel(String sStatus, String sType) 
	{
		// Automatic mode is switched off right after the base setup, and afterExecute switches it
		// off again.
		super(sStatus, sType);
		this.setAutomaticMode(false);
	}

	// Records which button was pressed before delegating to the base panel.
	public void actionPerformed(ActionEvent e)
	{
		// Clearing first means only the source of this event is flagged; an event from any other
		// component leaves all five flags false.
		resetButtons();
		if (e.getSource() == btnOK) {
			okButtonPressed = true;
		} else if (e.getSource() == btnADD) {
			addButtonPressed = true;
		} else if (e.getSource() == btnCANCEL) {
			cancelButtonPressed = true;
		} else if (e.getSource() == btnEDIT) {
			editButtonPressed = true;
		} else if (e.getSource() == btnRESET) {
			resetButtonPressed = true;
		}

		// The flags are set before this call, so anything the base handling reads through the
		// was...Pressed getters already reflects this event.
		super.actionPerformed(e);
       // keep Add and OK enabled after an Add
   		if (e.getSource() == btnADD) {
      		((AbstractButton)btnADD).setEnabled(true);
      		((AbstractButton) btnOK).setEnabled(true);
        }
	}

	/*  getters to find out what type of button was clicked
	*/
	public boolean wasOkButtonPressed() {
	// Each flag stays set until the next actionPerformed or resetButtons; checkMandatories also
	// clears the reset flag itself.
	return okButtonPressed;
	}
	public boolean wasAddButtonPressed() {
	return addButtonPressed;
	}
	public boolean wasCancelButtonPressed() {
	return cancelButtonPressed;
	}
	public boolean wasEditButtonPressed() {
	return editButtonPressed;
	}
	public boolean wasResetButtonPressed() {
	return resetButtonPressed;
	}

	/**
	* sets all the button press booleans to false
	* so that there is no confusion
	*/
	public void resetButtons() {
	// Called at the start of every actionPerformed, so the flags describe only the latest button
	// event.
	okButtonPressed = false;
	addButtonPressed = false;
	cancelButtonPressed = false;
	editButtonPressed = false;
	resetButtonPressed = false;
	}

	/**
         * check the mandatory attributes of the attribute view, if present
         */
        public void checkAndEnable()
        {
                // Without an attribute view there is nothing to check, so the call does nothing.
                if(myViewAttribut != null)
                {
                   myViewAttribut.checkMandatoryAttributes();
                }
        }

	/*
	* returns the hidden attribute names
	*/
	public String[] getHiddenAttributeNames() {
	// Reads straight from the attribute view, which must already exist when this is called.
	return myViewAttribut.getHiddenAttributeNames();
	}


	/**
	* clicks the Edit button
	*/
	public void clickEditButton() {
	((AbstractButton) btnEDIT).doClick();
	}

	/**
	* disable the Add button
	*/
	public void disableAddButton() {
	((AbstractButton) btnADD).setEnabled(false);
	}

	/**
	* enable the Add button
	*/
	public void enableAddButton() {
	((AbstractButton) btnADD).setEnabled(true);
	}

	/**
	* disable the Edit button
	*/
	public void disableEditButton() {
	((AbstractButton) btnEDIT).setEnabled(false);
	}

	/**
	* check the Mandatories of the panel
	*/
	public void checkMandatories() {

	// Branch order sets priority: copy, then Edit, then Reset, then a new type, then the plain
	// check. For example, with ecoCopy true and Edit just pressed, the copy path runs.
	if (ecoCopy)
	{
           // OK is enabled and the manager is rebuilt for the environment panel's current type
           // with the create mask. Add is disabled only after the base check, so it stays disabled
           // whatever that check did to it.
           super.enableButtons(new JComponent[] {btnOK}, true);
	   String ourType = myEnvPanel.getCurrentType();
	   setOurAttrManager(getOurAttributsManager(new String[] {ourType}, "create",  getAttCustoView(), getAttCustoModel()));
	   super.checkMandatories();
	   disableAddButton();
	}
	else if (wasEditButtonPressed())
	{
	    // The Edit path builds the manager from the attType and attMask fields rather than from
	    // the environment panel's type.
	    AttributCustoView attCustoView = getAttCustoView();
	    AttributsCustoModel attCustoModel = getAttCustoModel();
	    setOurAttrManager(getOurAttributsManager(attType, attMask,  attCustoView, attCustoModel));
	    super.checkMandatories();
	}
	else if (wasResetButtonPressed())
	{
	    // Reset rebuilds the manager for the current type, like the copy path. It then clears its
	    // own flag so the next check does not rebuild again.
	    String ourType = myEnvPanel.getCurrentType();
	    setOurAttrManager(getOurAttributsManager(new String[] {ourType}, "create",  getAttCustoView(), getAttCustoModel()));
	    super.checkMandatories();
	    resetButtonPressed = false;
	}
	else if (newTypeSelected)
	{
	    // Same manager source as the Edit path, but driven by the one-shot type flag, which is
	    // cleared before the base check runs.
	    AttributCustoView attCustoView = getAttCustoView();
	    AttributsCustoModel attCustoModel = getAttCustoModel();
	    setOurAttrManager(getOurAttributsManager(attType, attMask,  attCustoView, attCustoModel));
	    newTypeSelected = false;
	    super.checkMandatories();
	}
	else
	{
	    // No button or type change applies, so the installed manager is left as it is.
	    super.checkMandatories();
	}

	}

	/**
	* this is used to fill the attr view
	*/
	public void fillAttrView(XNode xnoTemp)
	{
	// Only delegates to the base panel.
	super.fillAttrView(xnoTemp);
	}

	public void setEcoType( String type){
	    // Does nothing when the environment panel is not there.
	    if(myEnvPanel != null) myEnvPanel.setCurrentType(type);
	  }

	/**
	* used to create an instance of the AttributsManager class
	* that checks the consistency of the date and duration attributes
	*/
	 private AttributsManager getOurAttributsManager( final String[] comps , final String name, final AttributCustoView view, final AttributsCustoModel model)
         {

	        ECONtbkTrace.println("+++++ ECOUEDialogPanel.getOurAttributsManager +++++");

	       // The anonymous manager captures comps, name, view and model. comps[0] is the type used
	       // for every attribute lookup, so comps must hold at least one entry.
	       AttributsManager attributsManager = new AttributsManager(1) {
	       public void attributPerformed (attributEvent e)
	       {

	    	  System.out.println("The comp is " + comps[0]);


	            ECONtbkTrace.println("+++++ getOurAttributsManager.attributPerformed +++++");

	            AttributInterface attributInterface = (AttributInterface) e.getSource();
        	    // The source's string form is compared with the attribute aliases below to tell
        	    // which field changed.
        	    String attributeSource = e.getSource().toString();
                  String endContext = null;
                  String startContext = null;
        	      String actualStartContext = null;
        	      String actualEndContext = null;
        	      String durationContext = null;

		     // Only events of type 40 are handled; every other event type passes through with no
		     // check.
		     if(e.getType()==40){
		     		// A lookup that finds nothing for comps[0] and the mask leaves its context
		     		// null, so no branch below can match that attribute.
		     		if(model.getAttributeIDL("V_end_date",comps[0],name)!=null) {
		                 endContext = (model.getAttributeIDL("V_end_date",comps[0],name)).alias;
    		     	}

		     		if(model.getAttributeIDL("V_start_date",comps[0],name)!=null) {
		                 startContext = (model.getAttributeIDL("V_start_date",comps[0],name)).alias;
		            }
		     		// For the ENOVIA_ECO type, the actual-date and duration contexts stay null.
		     		// Since equals(null) is false, the branches for those contexts never run for
		     		// that type.
		     		if(comps[0].equals("ENOVIA_ECO") == false)
		     			{
    		     		if(model.getAttributeIDL("V_actual_start_date",comps[0],name)!=null) {
		                 actualStartContext = (model.getAttributeIDL("V_actual_start_date",comps[0],name)).alias;
		         		}

    		     		if(model.getAttributeIDL("V_actual_end_date",comps[0],name)!=null) {
		                 actualEndContext = (model.getAttributeIDL("V_actual_end_date",comps[0],name)).alias;
		         		}

		     		if(model.getAttributeIDL("V_duration",comps[0],name)!=null) {
		                 durationContext = (model.getAttributeIDL("V_duration",comps[0],name)).alias;
		            	}
		     		}





		     // End date changed: its day is compared with the start date's day.
		     if (attributeSource.equals(endContext))
     		     {
     		     	// The first node of the modify XNode is wrapped so its current attribute
     		     	// values can be read by name.
     		     	Node launchECOXNode = view.getModifyXNode(comps , false).Nodes[0];
     		     	EnovigatorNode launchECO = new ECOTreeNode(launchECOXNode);

     		    	// Without a start date there is nothing to compare, so the check stops.
     		    	Date startDate = getDate(launchECO.getValue("V_start_date"));
     		     	if (startDate == null)
     		     		return;
     		     	// Both dates are cut to midnight, and milliseconds are already zero because
     		     	// getDate builds dates from whole seconds. For example, start at 10:00 and end
     		     	// at 08:00 on the same day both become that midnight, so the pair is accepted.
     		     	Calendar c1 = Calendar.getInstance();
     		     	c1.setTime(startDate);
     		     	c1.set(Calendar.HOUR_OF_DAY, 0);
     		     	c1.set(Calendar.MINUTE, 0);
     		     	c1.set(Calendar.SECOND, 0);
     		     	Date startDate1 = c1.getTime();
     		     	Date endDate = getDate(launchECO.getValue("V_end_date"));
     		     	Calendar c2 = Calendar.getInstance();
     		     	c2.setTime(endDate);
     		     	c2.set(Calendar.HOUR_OF_DAY, 0);
     		     	c2.set(Calendar.MINUTE, 0);
     		     	c2.set(Calendar.SECOND, 0);
     		     	Date endDate1 = c2.getTime();


     		     	// A start value of "-1" skips the check. getDate would turn it into a date one
     		     	// second before the epoch, which would otherwise take part in the comparison.
     		     	if (	!(launchECO.getValue("V_start_date").equals("-1"))
     		     		   	&& startDate1.after(endDate1)
     		     		   )
          			{
          		   	// This is the only branch that also clears the end date after sending the
          		   	// message.
          		   	CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
          		   	launchECO.setStringValue("V_end_date","");
          		     	}
     		     }
     		     else if (attributeSource.equals(startContext)){

     		     	Node launchECOXNode = view.getModifyXNode(comps , false).Nodes[0];
     		     	EnovigatorNode launchECO = new ECOTreeNode(launchECOXNode);

     		    	Date startDate = getDate(launchECO.getValue("V_start_date"));
     		     	Calendar c1 = Calendar.getInstance();
     		     	c1.setTime(startDate);
     		     	c1.set(Calendar.HOUR_OF_DAY, 0);
     		     	c1.set(Calendar.MINUTE, 0);
     		     	c1.set(Calendar.SECOND, 0);
     		     	Date startDate1 = c1.getTime();
     		     	Date endDate = getDate(launchECO.getValue("V_end_date"));
     		     	// No end date yet means there is nothing to compare.
     		     	if (endDate == null)
     		     		return;
     		     	Calendar c2 = Calendar.getInstance();
     		     	c2.setTime(endDate);
     		     	c2.set(Calendar.HOUR_OF_DAY, 0);
     		     	c2.set(Calendar.MINUTE, 0);
     		     	c2.set(Calendar.SECOND, 0);
     		     	Date endDate1 = c2.getTime();

     		     	// Here the skip value is checked on the end date, the side that was not just
     		     	// edited.
     		     	if (	!(launchECO.getValue("V_end_date").equals("-1"))
     		     			&& startDate1.after(endDate1)
     		     		  )
     		         {
     		     	    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
     		         }
     		     }
     		     else if (attributeSource.equals(actualStartContext))
     		     {


     		     	  Node launchECOXNode = view.getModifyXNode(comps , false).Nodes[0];
     		     	  EnovigatorNode launchECO = new ECOTreeNode(launchECOXNode);


     		     	  Date startDate = getDate(launchECO.getValue("V_actual_start_date"));
     		     	  Calendar c1 = Calendar.getInstance();
     		     	  c1.setTime(startDate);
     		     	  c1.set(Calendar.HOUR_OF_DAY, 0);
     		     	  c1.set(Calendar.MINUTE, 0);
     		     	  c1.set(Calendar.SECOND, 0);
     		     	  Date startDate1 = c1.getTime();
     		     	  Date endDate = getDate(launchECO.getValue("V_actual_end_date"));
     		     	  // Missing actual end stops the check.
     		     	  if (endDate == null)
     		     	  	return;
     		     	  Calendar c2 = Calendar.getInstance();
     		     	  c2.setTime(endDate);
     		     	  c2.set(Calendar.HOUR_OF_DAY, 0);
     		     	  c2.set(Calendar.MINUTE, 0);
     		     	  c2.set(Calendar.SECOND, 0);
     		     	  Date endDate1 = c2.getTime();


     		     	if (	!(launchECO.getValue("V_actual_end_date").equals("-1"))
     		     		   	&& startDate1.after(endDate1)
     		     		   )
          	     	     	{
          		         	    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
          		     	}
             		    }
     		     else if (attributeSource.equals(actualEndContext))
     		     {

     		     	  Node launchECOXNode = view.getModifyXNode(comps , false).Nodes[0];
     		     	  EnovigatorNode launchECO = new ECOTreeNode(launchECOXNode);


     		     	  Date startDate = getDate(launchECO.getValue("V_actual_start_date"));
     		     	  // Missing actual start stops the check.
     		     	  if (startDate == null)
     		     	  	return;
     		     	  Calendar c1 = Calendar.getInstance();
     		     	  c1.setTime(startDate);
     		     	  c1.set(Calendar.HOUR_OF_DAY, 0);
     		     	  c1.set(Calendar.MINUTE, 0);
     		     	  c1.set(Calendar.SECOND, 0);
     		     	  Date startDate1 = c1.getTime();
     		     	  Date endDate = getDate(launchECO.getValue("V_actual_end_date"));
     		     	  Calendar c2 = Calendar.getInstance();
     		     	  c2.setTime(endDate);
     		     	  c2.set(Calendar.HOUR_OF_DAY, 0);
     		     	  c2.set(Calendar.MINUTE, 0);
     		     	  c2.set(Calendar.SECOND, 0);
     		     	  Date endDate1 = c2.getTime();


     		     	if (	!(launchECO.getValue("V_actual_start_date").equals("-1"))
     		     		   	&& startDate1.after(endDate1)
     		     		   )

            		   	{
             		         	CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
            		     	}
     		     	}
     		     else if (attributeSource.equals(durationContext)){

     		     	         Node launchECOXNode = view.getModifyXNode(comps , false).Nodes[0];
     		     		 EnovigatorNode launchECO = new ECOTreeNode(launchECOXNode);
     		     		 try {
    	      				// A value that is not a number sends the message and returns. A zero
    	      				// or negative value sends the message but still goes on to the date
    	      				// check.
    	      				int duration=Integer.parseInt(launchECO.getValue("V_duration"));
     		     		if(duration <=0 )
    	      				{
     		     		 CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
     		     		 }
    	      			}   	
            		    catch (NumberFormatException nfe)
            		    {
     		     		CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
     		     		return;
     		     	    }

     		     		 Date startDate = getDate(launchECO.getValue("V_start_date"));
     		     		 Date endDate = getDate(launchECO.getValue("V_end_date"));
     		     		 // Without both dates, only the number check above applies.
     		     		 if (startDate == null || endDate == null)
     		     		 	return;

     		     		 int duration = Integer.parseInt(launchECO.getValue("V_duration"));
     		     		 java.util.Calendar ca1 = new java.util.GregorianCalendar();
     		     		 ca1.setTime(startDate);
     		     		 java.util.Calendar ca2 = new java.util.GregorianCalendar();
     		     		 ca2.setTime(endDate);

     		     		 // The last day covered is start plus duration minus one. For example,
     		     		 // start on day 1 with duration 3 gives day 3, so an end on day 2 triggers
     		     		 // the message. Unlike the date checks, time of day is kept here, so start
     		     		 // 10:00 on day 1 against an end at 08:00 on day 3 also triggers it.
     		     		 ca1.add(Calendar.DATE, duration-1);

     		     		 if (ca1.after(ca2))
     		     		   {
     		     			CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
     		     		   }
     		     	} // END of else if (attributeSource.equals(durationContext))
		    } // END of if(e.getType()==40)

	    } // END of attributPerformed method

	  };
	 	// A new manager is built on each call; the panel keeps none of its own, and
	 	// setOurAttrManager installs it on the view.
	 	return  attributsManager;
  	}

	/**
	* used to get the date from a value in seconds
	*/
	public Date getDate(String attributelValue){
        	// Null or empty input gives null, which callers treat as no date. Otherwise the
        	// seconds are turned into milliseconds: "86400" gives 86,400,000 ms, one day after the
        	// epoch. Text that is not a number throws NumberFormatException.
        	Date dateValue = null;
        	if (attributelValue == null) return dateValue;
        	if (attributelValue.length()==0) return dateValue;
        	long lDate = Long.parseLong(attributelValue)*1000L;
        	dateValue = new Date(lDate);
        	return dateValue;
        }

	/*
	* getter for the attCustoView
	*/
	public AttributCustoView getAttCustoView(){
	// Exposes the base panel's attribute view, which the manager factory uses to read the node
	// being edited.
	return this.myViewAttribut;
	}

	/**
	* getter for the attCustoModel
	*/
	public AttributsCustoModel getAttCustoModel(){
	// Exposes the base panel's attribute model, which the manager uses to look up attribute
	// aliases.
	return this.myModelAttribut;
	}

	/*
	* used to set the attribute manager
	*/
	public void setOurAttrManager(AttributsManager myMgr){
	// Installing a manager on the view replaces whatever manager it held before.
	ECONtbkTrace.println("+++++ ECOUEDialogPanel.setOurAttrManager() +++++");
	myViewAttribut.setManager(myMgr);
	}

	/*
	* used to set the title for the environment panel
	*/
	public String setEnvironmentPanelTitle() {
   	    // The title text comes from the change-management resource bundle.
   	    return EnoviaLanguage.ChangeManagementRB.getString("EnvPanelTitle");
        }

	/*
	* used to set the title for the Attribute Panel
	*/
	public String setAttributePanelTitle() {
	String title = "";
 	// The flag is static, so setting it blanks the attribute panel title for every instance.
 	if (!setBlankTitle)
 	{
 		title = EnoviaLanguage.ChangeManagementRB.getString("New_AttrPanelTitle");
 	}

  	return title;
        }

    /**
     * Runs the base after-execute handling and switches automatic mode off again.
     *
     * @return the result of the base after-execute handling.
     */
    public boolean afterExecute()
    {
        _trace.printlnIn("ECOUEDialogPanel.afterExecute");
        boolean bResult = true;

            // The base result is returned unchanged after automatic mode is switched off again.
            bResult = super.afterExecute();
            this.setAutomaticMode(false);
         return bResult;
    }



    /*  sets the XNode of the panel
	*/
	public void setUEXNode(XNode xnoTemp) {
	  _trace.printlnIn("ECOUEDialogPanel.setUEXNode");

	  // Only traces and delegates to the base panel.
	  super.setUEXNode(xnoTemp);

	}

}
