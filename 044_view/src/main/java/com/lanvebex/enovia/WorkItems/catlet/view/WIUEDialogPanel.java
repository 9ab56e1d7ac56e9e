/*
 * Records which of five dialog buttons fired the latest action, and uses that record when
 * mandatory attributes are checked to install a custom attribute manager on the attribute view.
 * The manager handles attribute events of type 40: it reads the edited node's date and duration
 * values as epoch seconds, truncates dates to the day and posts a non-acknowledged message when a
 * start falls after its end or a duration is negative, non-numeric or too long for its dates.
 * actionPerformed sets the button flags before passing the event to the superclass, and
 * checkMandatories later reads and partly clears them.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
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
import java.util.GregorianCalendar;

public class WIUEDialogPanel extends UEDialogPanel{

	/**
	 * At most one of these flags is true at a time, because actionPerformed clears all of them
	 * before setting the one matching the event source.
	 */
	private boolean okButtonPressed = false;
	private boolean addButtonPressed = false;
	private boolean cancelButtonPressed = false;
	private boolean editButtonPressed = false;
	private boolean resetButtonPressed = false;

	private Trace WINtbkTrace = Trace.getInstance("ActionNtbk");

	/**
	 * attType holds only this type name and is indexed at [0] by the manager, so it must stay
	 * non-empty.
	 */
	private String wiType = "ENOVIA_AFLAction";
	public String[] attType = {wiType};
	public String attMask = "create";

	/**
	 * When true, checkMandatories disables the Add button after every check.
	 */
	public boolean wiCopy = false;

	public WIUEDialogPanel(String cname, String lname)
	{
		super(cname, lname);
		setAutomaticMode(false);    
	}

    public boolean afterExecute()
    {
        _trace.printlnIn("WIUEDialogPanel.afterExecute");
        int i;
        boolean boueue=super.afterExecute();
        // Automatic mode is switched off again after the superclass call so the panel leaves
        // execution with it off, as the constructor set it.
        setAutomaticMode(false);
        return(boueue);

    }

    public void setUEXNode(XNode uexNode)
    {
        _trace.printlnIn("WIUEDialogPanel.setUEXNode");

        super.setUEXNode(uexNode);
    }

    public void actionPerformed(ActionEvent ae)
    {
    	// Clearing first keeps flags from earlier events from lingering; an event from any other
    	// source leaves every flag false.
    	resetButtons();
    	if (ae.getSource()==btnOK){
    		okButtonPressed = true;
    	}else if (ae.getSource()==btnADD){
    		addButtonPressed = true;
    	}else if (ae.getSource()==btnCANCEL){
    		cancelButtonPressed = true;
    	}else if (ae.getSource()==btnEDIT){
    		editButtonPressed = true;
    	}else if (ae.getSource()==btnRESET){
    		resetButtonPressed = true;
    	}

    	// The flags are set before this call so anything the superclass runs while handling the
    	// event already sees the current button.
    	super.actionPerformed(ae);

    	// After an Add, both Add and OK end up enabled, whatever state the superclass left them
    	// in.
    	if (ae.getSource()==btnADD){
    		btnADD.setEnabled(true);
    		btnOK.setEnabled(true);
    	}
    }

    public boolean wasOkButtonPressed(){
    	return okButtonPressed;
    }

    public boolean wasAddButtonPressed(){
    	return addButtonPressed;
    }

    public boolean wasCancelButtonPressed(){
    	return cancelButtonPressed;
    }

    public boolean wasEditButtonPressed(){
    	return editButtonPressed;
    }

    public boolean wasResetButtonPressed(){
    	return resetButtonPressed;
    }

    public void resetButtons(){
    	okButtonPressed = false;
    	addButtonPressed = false;
    	cancelButtonPressed = false;
    	editButtonPressed = false;
    	resetButtonPressed = false;
    }

    public void disableEditButton(){
    	btnEDIT.setEnabled(false);
    }
    
    public void disableAddButton(){
    	btnADD.setEnabled(false);
    }

    /**
     * Set by callers and cleared by checkMandatories once it has rebuilt the manager for the new
     * type.
     */
    public boolean newTypeSelected = false;
    
    public void setwiCopy(boolean b){
    	wiCopy = b;
    }
    
    /**
     * Installs the attribute manager matching the pressed button or the newly selected type,
     * then calls <code>super.checkMandatories()</code>.
     */
    public void checkMandatories(){
    	// Edit takes priority over reset, which takes priority over a new type. The edit flag is
    	// not cleared here, so it stays set until the next action event.
    	if(wasEditButtonPressed()){
    		AttributCustoView myviewatt = getAttCustoView();
    		AttributsCustoModel mymodelatt = getAttCustoModel();
    		
    		setOurAttrManager(getOurAttributsManager(attType, attMask,myviewatt, mymodelatt));
    	}
    	else if(wasResetButtonPressed()){
    		// This local shadows the attType field; the reset branch uses the type currently
    		// selected in the environment panel with the "create" mask.
    		String attType = myEnvPanel.getCurrentType();
    		AttributCustoView myviewatt = getAttCustoView();
    		AttributsCustoModel mymodelatt = getAttCustoModel();
    		setOurAttrManager(getOurAttributsManager(new String[] {attType}, "create", myviewatt, mymodelatt));
    		// Cleared so that later checks do not rebuild the manager again for the same reset.
    		resetButtonPressed = false;

    	}
    	else if(newTypeSelected){
    		AttributCustoView myviewatt = getAttCustoView();
    		AttributsCustoModel mymodelatt = getAttCustoModel();
    		setOurAttrManager(getOurAttributsManager(attType, attMask,myviewatt, mymodelatt));
    		newTypeSelected = false;
    	}


    	super.checkMandatories();
    	// A copied work item therefore never leaves this check with Add enabled.
    	if(wiCopy)
    		disableAddButton();
    }

    public void checkAndEnable(){
    	// The view can be null here, so the check is skipped instead of failing.
    	if (myViewAttribut!=null){
    		myViewAttribut.checkMandatoryAttributes();
    	}
    }

	public void fillAttrView(XNode xnDef)
    {
		super.fillAttrView(xnDef);
    }

	public void setActionType(String action){
		if (myEnvPanel!=null){
			myEnvPanel.setCurrentType(action);
		}
	}
	
	/**
	 * The returned manager captures these four arguments and reads them on every event. fcomps[0]
	 * selects the type for the alias lookups, while the whole array is passed to getModifyXNode.
	 */
	private AttributsManager getOurAttributsManager(String[] fcomps, String mname, AttributCustoView viewAttribut, AttributsCustoModel modelAttribut)
	{
		WINtbkTrace.println("+++++ WIUEDialogPanel.getOurAttributsManager +++++");
		return  new AttributsManager(1)
	{
		public void attributPerformed(attributEvent e)
		{
			AttributInterface source = (AttributInterface)e.getSource();

			String aliasSrc = e.getSource().toString();
			
			Date startDate = null;
			Date endDate = null;
			Date actualStartDate = null;
			Date actualEndDate = null;
			
			String aliasEndDate = null;
			String aliasStartDate = null;
			String aliasActualStartDate = null;
			String aliasActualEndDate = null;
			String aliasDuration = null;
			
			// Events of any other type are ignored.
			if(e.getType()==40){
				
				// Aliases are looked up again on each event; an attribute the model lacks keeps a
				// null alias, and equals(null) is false, so its branch can never match.
				if(modelAttribut.getAttributeIDL("V_end_date",fcomps[0],mname)!=null)
					aliasEndDate = modelAttribut.getAttributeIDL("V_end_date",fcomps[0],mname).alias;
				
				if(modelAttribut.getAttributeIDL("V_start_date",fcomps[0],mname)!=null)
					aliasStartDate = modelAttribut.getAttributeIDL("V_start_date",fcomps[0],mname).alias;
				 
				if(modelAttribut.getAttributeIDL("V_actual_start_date",fcomps[0], mname)!=null)
					aliasActualStartDate = modelAttribut.getAttributeIDL("V_actual_start_date",fcomps[0],mname).alias;
				
				if(modelAttribut.getAttributeIDL("V_actual_end_date",fcomps[0], mname)!=null)
					aliasActualEndDate = modelAttribut.getAttributeIDL("V_actual_end_date",fcomps[0],mname).alias;
				
				if(modelAttribut.getAttributeIDL("V_duration",fcomps[0], mname)!=null)
				aliasDuration = modelAttribut.getAttributeIDL("V_duration",fcomps[0], mname).alias;
				

				// Both dates are truncated to midnight so that times within one day are ignored.
				// Example: start at 10:00 and end at 08:00 on the same day both become midnight of
				// that day, after() is false and no message is sent.
				if(aliasSrc.equals(aliasEndDate)){
					
					Node xNode = viewAttribut.getModifyXNode(fcomps, false).Nodes[0];
					WITreeNode _wit = new WITreeNode(xNode);
					
					// getDate returns null for an empty value, and setTime then throws, so the check
					// is skipped while the start date is empty.
					startDate = getDate(_wit.getValue("V_start_date"));
					if(startDate == null)
						return;
					// Milliseconds are already zero, since getDate multiplies whole seconds by
					// 1000.
					Calendar bidon = Calendar.getInstance();
					bidon.setTime(startDate);
					bidon.set(Calendar.HOUR_OF_DAY, 0);
					bidon.set(Calendar.MINUTE, 0);
					bidon.set(Calendar.SECOND, 0);
					startDate = bidon.getTime();
					
					// Only the start date has a null guard in this branch; an empty end value
					// makes setTime throw.
					endDate = getDate(_wit.getValue("V_end_date"));		
					bidon = Calendar.getInstance();
					bidon.setTime(endDate);
					bidon.set(Calendar.HOUR_OF_DAY, 0);
					bidon.set(Calendar.MINUTE, 0);
					bidon.set(Calendar.SECOND, 0);
					endDate = bidon.getTime();
					
					// A start value of "-1" suppresses the message.
					if(!_wit.getValue("V_start_date").equals("-1") && startDate.after(endDate))
						CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
				}else if(aliasSrc.equals(aliasStartDate)){
					
					Node xNode = viewAttribut.getModifyXNode(fcomps, false).Nodes[0];
					WITreeNode _wit = new WITreeNode(xNode);
					
					startDate = getDate(_wit.getValue("V_start_date"));
					Calendar bidon = Calendar.getInstance();
					bidon.setTime(startDate);
					bidon.set(Calendar.HOUR_OF_DAY, 0);
					bidon.set(Calendar.MINUTE, 0);
					bidon.set(Calendar.SECOND, 0);
					startDate = bidon.getTime();
					
					endDate = getDate(_wit.getValue("V_end_date"));		
					// An empty end date ends the check here, since there is nothing to compare
					// against.
					if(endDate == null)
						return;
					bidon = Calendar.getInstance();
					bidon.setTime(endDate);
					bidon.set(Calendar.HOUR_OF_DAY, 0);
					bidon.set(Calendar.MINUTE, 0);
					bidon.set(Calendar.SECOND, 0);
					endDate = bidon.getTime();
					
					if(!_wit.getValue("V_end_date").equals("-1") && startDate.after(endDate))
						CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
				}else if(aliasSrc.equals(aliasActualStartDate)){
					
					Node xNode = viewAttribut.getModifyXNode(fcomps, false).Nodes[0];
					WITreeNode _wit = new WITreeNode(xNode);
					
					// The actual dates are compared only once an actual end date has been entered.
					if(!_wit.getValue("V_actual_end_date").equals("")){
						actualStartDate = getDate(_wit.getValue("V_actual_start_date"));
						Calendar bidon = Calendar.getInstance();
						bidon.setTime(actualStartDate);
						bidon.set(Calendar.HOUR_OF_DAY, 0);
						bidon.set(Calendar.MINUTE, 0);
						bidon.set(Calendar.SECOND, 0);
						actualStartDate = bidon.getTime();
						
						actualEndDate = getDate(_wit.getValue("V_actual_end_date"));		
						bidon = Calendar.getInstance();
						bidon.setTime(actualEndDate);
						bidon.set(Calendar.HOUR_OF_DAY, 0);
						bidon.set(Calendar.MINUTE, 0);
						bidon.set(Calendar.SECOND, 0);
						actualEndDate = bidon.getTime();
						
						if(!_wit.getValue("V_actual_end_date").equals("-1") && actualStartDate.after(actualEndDate))
							CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
					}
				}else if(aliasSrc.equals(aliasActualEndDate)){

					Node xNode = viewAttribut.getModifyXNode(fcomps, false).Nodes[0];
					WITreeNode _wit = new WITreeNode(xNode);
					
					actualStartDate = getDate(_wit.getValue("V_actual_start_date"));
					// An empty actual start date ends the check before it reaches setTime.
					if(actualStartDate == null)
						return;
					Calendar bidon = Calendar.getInstance();
					bidon.setTime(actualStartDate);
					bidon.set(Calendar.HOUR_OF_DAY, 0);
					bidon.set(Calendar.MINUTE, 0);
					bidon.set(Calendar.SECOND, 0);
					actualStartDate = bidon.getTime();
					
					actualEndDate = getDate(_wit.getValue("V_actual_end_date"));		
					bidon = Calendar.getInstance();
					bidon.setTime(actualEndDate);
					bidon.set(Calendar.HOUR_OF_DAY, 0);
					bidon.set(Calendar.MINUTE, 0);
					bidon.set(Calendar.SECOND, 0);
					actualEndDate = bidon.getTime();

					if(!_wit.getValue("V_actual_start_date").equals("-1") && actualStartDate.after(actualEndDate))
						CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
				}else if(aliasSrc.equals(aliasDuration)){
					
					Node xNode = viewAttribut.getModifyXNode(fcomps, false).Nodes[0];
					WITreeNode _wit = new WITreeNode(xNode);

					// A negative duration sends the message and the date check still continues; a
					// non-numeric one sends it and returns.
					try {
						if(Integer.parseInt(_wit.getValue("V_duration"))<0)
							CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));						
					}catch (NumberFormatException nfe){
						CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
						// the duration is not a number, the comparison with the dates cannot be done
						return;
					}
					
					startDate = getDate(_wit.getValue("V_start_date"));
					endDate = getDate(_wit.getValue("V_end_date"));
					if(startDate == null || endDate == null)
						return;
					// This second parse cannot fail, because the same value already parsed above.
					int duration = Integer.parseInt(_wit.getValue("V_duration"));
					
					GregorianCalendar start = new GregorianCalendar();
					start.setTime(startDate);
					GregorianCalendar end = new GregorianCalendar();
					end.setTime(endDate);
					// The duration counts both the start and end days, so its last day is start
					// plus duration-1 days. Example: start on the 1st with duration 3 gives the
					// 3rd; an end on the 2nd triggers the message and an end on the 3rd does not.
					// These dates are not truncated, so their times also count.
					start.add(Calendar.DAY_OF_MONTH, duration-1);
					if(start.after(end))
						CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency1"));
				}
			}
		}
	};
	}

	/**
	 * Converts an attribute value holding seconds since the epoch into a date.
	 */
	public Date getDate(String dateatt){
		Object dateObj = null;

		// An empty or null value gives null, which each date branch checks before using its
		// guarded date. A non-numeric value makes Long.parseLong throw NumberFormatException.
		if(dateatt==null || dateatt.length() == 0)
		      return null;
		// The value is in seconds, so it is scaled to milliseconds: "86400" becomes one day after
		// the epoch.
		return new Date(Long.parseLong(dateatt)*1000);
		
	}
	
	public AttributCustoView getAttCustoView(){
		return myViewAttribut;
	}
	
	public AttributsCustoModel getAttCustoModel(){
		return myModelAttribut;
	}
	
	public void setOurAttrManager(AttributsManager mymanager){
		WINtbkTrace.println("+++++ WIUEDialogPanel.setOurAttrManager() +++++");
		// Unlike checkAndEnable, there is no null check here, so the attribute view must already
		// exist when a manager is installed.
		myViewAttribut.setManager(mymanager);
	}
}
