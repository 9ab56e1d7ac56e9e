/*
 * Extends the base search dialog panel so that its OK button hands the current selection of result
 * nodes to property-change listeners under the name "SearchAndOK". valueChanged copies the result
 * list's selection into searchResults. actionPerformed records which button was pressed in
 * one-shot flags, fires the event on OK, and empties searchResults and disables buttons on CLEAR
 * or REMOVE; RESET disables the same buttons and REMOVE as well. initView puts the panel into its
 * starting state with empty results, most buttons disabled, and RESET and ADD hidden.
 * getOurAttributsManager builds an attribute manager that warns when edited start, end or actual
 * dates, or a duration, do not fit together, and setOurAttrManager hands a manager to the
 * attribute view.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.view.UEDialogSearchPanel;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class ECOUEDialogSearchPanel extends UEDialogSearchPanel
{

	/**
	 * One-shot flags for the last button pressed. actionPerformed clears all five before setting
	 * at most one of them, so the wasXxxPressed accessors only ever report the most recent click.
	 */
	private boolean okButtonPressed 	= false;
	private boolean addButtonPressed    = false;
	private boolean cancelButtonPressed = false;
	private boolean editButtonPressed   = false;
	private boolean resetButtonPressed  = false;
	
	Trace ECONtbkTrace					= Trace.getInstance("ECONtbk");
	/**
	 * attType is built from this value when the object is created. The parameter of setEcoType has
	 * the same name and hides this field, so setEcoType leaves this field and attType as they are.
	 */
	private String ecoType = "ENOVIA_ECO";
	public  String[]        attType  = {ecoType};
	public String      attMask  = "create";
	/** Store the type you select in the UEDialogPanel*/
	public boolean newTypeSelected = false;
	private Vector wiQueryTypesVec = new Vector();
	/**
	 * Nodes picked in the result list, set by valueChanged. Null means nothing is selected, and in
	 * that case OK fires no event.
	 */
	XNode[] searchResults = null;
	/**
	 * CONSTRUCTOR
	 */
	public ECOUEDialogSearchPanel(String envp_title, String search_title, String attr_title)
	{
		super(envp_title, search_title, attr_title);
		setAutomaticMode(false);
	}
	
	// OVERRIDE
	protected void initSearchPanel(String a_type, String a_field)
	{
		super.initSearchPanel(a_type, a_field);
		//Disabling env choosing panel (dropdown + tree)
		setEnvPanelOnSearchDialogVisible(false);
		// Drops a selection kept from an earlier search, so OK cannot report nodes that are no
		// longer shown.
		searchResults = null;
	}

	
	
	// Event handling on "RESET" and "OK" & "ADD" buttons
	public void actionPerformed(ActionEvent e) 
	{
		// Because the flags are cleared first, a click on any source other than these five buttons
		// leaves every flag false.
		resetButtons();
		if(e.getSource() == btnOK) 
			okButtonPressed = true;
		else if(e.getSource() == btnADD) 
			addButtonPressed = true;
		else if(e.getSource() == btnCANCEL) 
			cancelButtonPressed = true;
		else if(e.getSource() == btnEDIT) 
			editButtonPressed = true;
		else if(e.getSource() == btnRESET) 
			resetButtonPressed = true;

		/* Si l'utilisateur sélectionne "OK" et qu'une sélection existe, */
		/* les résultats sélectionnés sont transmis aux écouteurs */
		if(e.getSource() == btnOK) {
			// OK with no selection fires nothing. Otherwise listeners get the XNode array as the
			// new value, with null as the old value.
			if (searchResults!=null)
				firePropertyChange("SearchAndOK", null, searchResults);
		}
		/* Quand l'utilisateur clique sur "Clear", on réinitialise les résultats et on efface tout */
		else if(e.getSource() == _btnCLEAR) {
			_resultList.clearSelection();
			super.actionPerformed(e);
			// le btn OK ne doit pas être activable quand la liste de résultats est vide
			btnOK.setEnabled(false);
			// le bouton ADD ne doit pas être utilisé
			btnADD.setEnabled(false);
			btnRESET.setEnabled(false);
			
			// Emptied after the base handler has run, so a later OK has nothing to send until the
			// user picks new nodes.
			searchResults = null;
		}
		/* Sinon appeler la méthode standard */
		else
			super.actionPerformed(e);

		/* Quand l'utilisateur presse RESET, le bouton OK et ADD	*/
		/* ne doivent pas être activables	*/
		if (e.getSource() == btnRESET) {
			// RESET has already gone through the generic super.actionPerformed branch above, so
			// these disables are applied after the base handling. REMOVE is disabled here as well,
			// which CLEAR does not do.
			btnOK.setEnabled(false);
			btnADD.setEnabled(false);
			btnRESET.setEnabled(false);
			_btnREMOVE.setEnabled(false);
		}

		/* Quand l'utilisateur clique sur REMOVE, efface les résultats */
		if(e.getSource() == _btnREMOVE) {
			// REMOVE also reached super.actionPerformed above; the selection it held is dropped
			// here, so OK stays silent.
			btnOK.setEnabled(false);
			btnADD.setEnabled(false);
			btnRESET.setEnabled(false);
			
			searchResults = null;
		}
		
		// After the search dialog's own OK, RESET and REMOVE become usable again. The null check
		// covers a panel whose search dialog has not been created.
		if ((searchDialog != null) 
		&& (e.getSource() == searchDialog.OKButton)) {
				btnRESET.setEnabled(true);
				_btnREMOVE.setEnabled(true);
		}
		// Runs on every event, whichever branch was taken, so a wait cursor left by the base
		// handler is hidden.
		CommonSupport.hideWaitingCursor();
	}
	
	public void valueChanged(ListSelectionEvent lse)
	{
		ECONtbkTrace.println("ECRUEDialogSearchPanel::valueChanged");
		//Getting the list of selected Nodes
        Vector selected = _resultList.getSelection();
        int size = selected.size();
		
        if(size > 0){
			/* Conserve la sélection courante */
			_btnREMOVE.setEnabled(true);
			// The selection is copied element by element into a new array; for example, three
			// selected rows give a searchResults of length 3. An empty selection sets it to null
			// but leaves REMOVE enabled or disabled as it was.
			searchResults = new XNode[size];
			for(int i=0; i<size;i++)
				searchResults[i] = (XNode)selected.elementAt(i);
        }
        else{
			searchResults=null;
			ECONtbkTrace.println("ECRUEDialogSearchPanel::valueChanged-Nothing Selected");			
		}
	}
	
	// ADD, CANCEL and OK buttons flags accessors
	public boolean wasOkButtonPressed()
	{
		// Each accessor returns the flag set by the latest actionPerformed. The flag stays true
		// until the next event or a call to resetButtons.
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

	// Rearming ADD, CANCEL and OK buttons flags
	public void resetButtons()
	{
		// Also called at the start of every actionPerformed, so callers only need it to clear a
		// result they have already read.
		okButtonPressed = false;
		addButtonPressed = false;
		cancelButtonPressed = false;
		editButtonPressed = false;
		resetButtonPressed = false;
	}

	public void checkAndEnable()
	{		
		// Does nothing until the base panel has created its attribute view.
		if(myViewAttribut != null)
			myViewAttribut.checkMandatoryAttributes();
	}
	
	public void setEcoType(String ecoType)
	{
		// The given type goes straight to the environment panel. Nothing happens while that panel
		// is null.
		if (myEnvPanel != null)
			myEnvPanel.setCurrentType(ecoType);
	}
	
	/**
	 * The returned manager reacts only to events whose type is 40. It looks up the aliases of five
	 * attributes for fcomps[0] and faliasType, and compares the event source's alias with each to
	 * choose one check. Values are read from the first node of the view's modify XNode through an
	 * ECOTreeNode.
	 */
	private AttributsManager getOurAttributsManager(	final String[] fcomps,
														final String faliasType,
														final AttributCustoView myViewAttribut,
														final AttributsCustoModel myModelAttribut
)
	{
		ECONtbkTrace.println("+++++ ECOUEDialogSearchPanel.getOurAttributsManager +++++");
		//Redefine the manager to customize it
		AttributsManager um = new AttributsManager(1)
		{
			
			public void attributPerformed(attributEvent e)
			{
				ECONtbkTrace.println("+++++ getOurAttributsManager.attributPerformed +++++");
								
				AttributInterface source = (AttributInterface)e.getSource();
				//Get the alias from the inmodel
				String evtSrcAlias = ((EventObject)e).getSource().toString();
				
				// An alias stays null when the model lacks that attribute. equals(null) is false,
				// so the check for that attribute is then never chosen.
				String sEndDate = null;
				String sStartDate = null;
				String sActualStartDate = null;
				String sActualEndDate = null;
				String sDuration = null;
				
				if(e.getType() == 40)	
				{
					if(myModelAttribut.getAttributeIDL("V_end_date", fcomps[0], faliasType) != null)
						sEndDate = myModelAttribut.getAttributeIDL("V_end_date", fcomps[0], faliasType).alias;
					if(myModelAttribut.getAttributeIDL("V_start_date", fcomps[0], faliasType) != null)
						sStartDate = myModelAttribut.getAttributeIDL("V_start_date", fcomps[0], faliasType).alias;
					if(myModelAttribut.getAttributeIDL("V_actual_start_date", fcomps[0], faliasType) != null)
						sActualStartDate = myModelAttribut.getAttributeIDL("V_actual_start_date", fcomps[0], faliasType).alias;
					if(myModelAttribut.getAttributeIDL("V_actual_end_date", fcomps[0], faliasType) != null)
						sActualEndDate = myModelAttribut.getAttributeIDL("V_actual_end_date", fcomps[0], faliasType).alias;
					if(myModelAttribut.getAttributeIDL("V_duration", fcomps[0], faliasType) != null)
						sDuration = myModelAttribut.getAttributeIDL("V_duration", fcomps[0], faliasType).alias;
					
					//===+++ A- CHECK DATES +++===//
						if(evtSrcAlias.equals(sEndDate))
						{
							//Vérification de la cohérence entre les dates. 
							//Si la date de début est supérieure à la date de fin, on remet à zéro cette dernière.
							Node dateNode = ((myViewAttribut.getModifyXNode(fcomps, false)).Nodes[0]);
							EnovigatorNode CoNodeDataAccessor = new ECOTreeNode(dateNode);
							
							// getDate returns null on an empty value, and setTime(null) would then
							// throw, so the check is skipped while the start date is empty.
							Date dStartDate = getDate(CoNodeDataAccessor.getValue("V_start_date"));
							if (dStartDate == null)
								return;
							// Hours, minutes and seconds are zeroed, and milliseconds are already
							// zero because getDate works in whole seconds. A start at 14:00 and an
							// end at 09:00 on the same day therefore compare equal and raise no
							// warning.
							Calendar v_startDate = Calendar.getInstance();
							v_startDate.setTime(dStartDate);
							v_startDate.set(Calendar.HOUR_OF_DAY, 0);
							v_startDate.set(Calendar.MINUTE, 0);
							v_startDate.set(Calendar.SECOND, 0);
							dStartDate = v_startDate.getTime();
	
							Date dEndDate = getDate(CoNodeDataAccessor.getValue("V_end_date"));
							Calendar v_endDate = Calendar.getInstance();
							v_endDate.setTime(dEndDate);
							v_endDate.set(Calendar.HOUR_OF_DAY, 0);
							v_endDate.set(Calendar.MINUTE, 0);
							v_endDate.set(Calendar.SECOND, 0);
							dEndDate = v_endDate.getTime();
							// A start value of "-1" skips the check. When the start is later than
							// the end, the end date is also emptied, not just reported.
							if((!(CoNodeDataAccessor.getValue("V_start_date").equals("-1"))) && (dStartDate.after(dEndDate)))
							{
								CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
								//Vide la date de fin
								CoNodeDataAccessor.setStringValue("V_end_date", "");
							}
						
						}
						else if(evtSrcAlias.equals(sStartDate))
						{
							//Vérification de la cohérence entre les dates. 
							//Si la date de début est supérieure à la date de fin, on avertit l'utilisateur.
							Node dateNode = ((myViewAttribut.getModifyXNode(fcomps, false)).Nodes[0]);
							EnovigatorNode CoNodeDataAccessor = new ECOTreeNode(dateNode);
							
							Date dStartDate = getDate(CoNodeDataAccessor.getValue("V_start_date"));
							Calendar v_startDate = Calendar.getInstance();
							v_startDate.setTime(dStartDate);
							v_startDate.set(Calendar.HOUR_OF_DAY, 0);
							v_startDate.set(Calendar.MINUTE, 0);
							v_startDate.set(Calendar.SECOND, 0);
							dStartDate = v_startDate.getTime();

							Date dEndDate = getDate(CoNodeDataAccessor.getValue("V_end_date"));
							if (dEndDate == null)
								return;
							Calendar v_endDate = Calendar.getInstance();
							v_endDate.setTime(dEndDate);
							v_endDate.set(Calendar.HOUR_OF_DAY, 0);
							v_endDate.set(Calendar.MINUTE, 0);
							v_endDate.set(Calendar.SECOND, 0);
							dEndDate = v_endDate.getTime();
							// Unlike the end-date branch, editing the start date only warns and
							// keeps both values.
							if((!(CoNodeDataAccessor.getValue("V_end_date").equals("-1"))) && (dStartDate.after(dEndDate)))
							{
								CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
							}
						}
						
						else if((evtSrcAlias.equals(sActualStartDate)))
						{
							Node dateNode = ((myViewAttribut.getModifyXNode(fcomps, false)).Nodes[0]);
							EnovigatorNode CoNodeDataAccessor = new ECOTreeNode(dateNode);
							
							Date dStartDate = getDate(CoNodeDataAccessor.getValue("V_actual_start_date"));
							Calendar v_startDate = Calendar.getInstance();
							v_startDate.setTime(dStartDate);
							v_startDate.set(Calendar.HOUR_OF_DAY, 0);
							v_startDate.set(Calendar.MINUTE, 0);
							v_startDate.set(Calendar.SECOND, 0);
							dStartDate = v_startDate.getTime();
							
							Date dEndDate = getDate(CoNodeDataAccessor.getValue("V_actual_end_date"));
							if (dEndDate == null)
								return;
							Calendar v_endDate = Calendar.getInstance();
							v_endDate.setTime(dEndDate);
							v_endDate.set(Calendar.HOUR_OF_DAY, 0);
							v_endDate.set(Calendar.MINUTE, 0);
							v_endDate.set(Calendar.SECOND, 0);
							dEndDate = v_endDate.getTime();
							// The actual start and end dates are compared the same way as the
							// planned ones. A missing actual end date returns before any Calendar
							// is filled.
							if((!(CoNodeDataAccessor.getValue("V_actual_end_date").equals("-1"))) && (dStartDate.after(dEndDate)))
							{
								CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
							}
						}
						else if(evtSrcAlias.equals(sActualEndDate))
						{
							Node dateNode = ((myViewAttribut.getModifyXNode(fcomps, false)).Nodes[0]);
							EnovigatorNode CoNodeDataAccessor = new ECOTreeNode(dateNode);
							
							Date dStartDate = getDate(CoNodeDataAccessor.getValue("V_actual_start_date"));
							if (dStartDate == null)
								return;
							Calendar v_startDate = Calendar.getInstance();
							v_startDate.setTime(dStartDate);
							v_startDate.set(Calendar.HOUR_OF_DAY, 0);
							v_startDate.set(Calendar.MINUTE, 0);
							v_startDate.set(Calendar.SECOND, 0);
							dStartDate = v_startDate.getTime();
							
							Date dEndDate = getDate(CoNodeDataAccessor.getValue("V_actual_end_date"));
							Calendar v_endDate = Calendar.getInstance();
							v_endDate.setTime(dEndDate);
							v_endDate.set(Calendar.HOUR_OF_DAY, 0);
							v_endDate.set(Calendar.MINUTE, 0);
							v_endDate.set(Calendar.SECOND, 0);
							dEndDate = v_endDate.getTime();
							// Editing the actual end date warns without clearing anything, in the
							// same way as the start-date branch.
							if((!(CoNodeDataAccessor.getValue("V_actual_start_date").equals("-1"))) && (dStartDate.after(dEndDate)))
							{
								CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
							}
						}
					
					//===+++ B- CHECK DURATION +++===//
					// Si la date de début + durée est supérieur à la date de fin, avertir l'utilisateur.
					else if(evtSrcAlias.equals(sDuration))
					{
						Node dateNode = ((myViewAttribut.getModifyXNode(fcomps, false)).Nodes[0]);
						EnovigatorNode CoNodeDataAccessor = new ECOTreeNode(dateNode);
						int iDuration;
						
						try
						{
							// A non-positive duration only warns, and execution continues; a
							// non-numeric one warns and stops here.
							iDuration = Integer.parseInt(CoNodeDataAccessor.getValue("V_duration"));
							if(iDuration <= 0)
								CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
						}
						catch (NumberFormatException npe)
						{
							CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
							return;
						}
						
						Date dStartDate = getDate(CoNodeDataAccessor.getValue("V_start_date"));
						Date dEndDate = getDate(CoNodeDataAccessor.getValue("V_end_date"));
						if (dStartDate == null || dEndDate == null)
							return;
						// Parsed again; a non-numeric duration has already returned above.
						int duration = Integer.parseInt(CoNodeDataAccessor.getValue("V_duration"));
						// Neither date is cut to midnight here, so time of day counts. For
						// example, a start on 1 March with duration 3 becomes 3 March at the
						// start's time, and any end before that instant triggers the warning.
						GregorianCalendar startTime = new GregorianCalendar();
						startTime.setTime(dStartDate);
						Calendar dueDateCal = new GregorianCalendar();
						dueDateCal.setTime(dEndDate);
						// date de début + (durée - 1) jours
						startTime.add(Calendar.DATE, duration - 1);
						if((startTime.after(dueDateCal)))
						CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
					}
				}
			}
		};
		return um;
	}
	
	/**
	 * Reads the value as seconds since the epoch, so "86400" gives 2 January 1970 00:00 UTC. Null
	 * or empty text gives null, and any other non-numeric text throws NumberFormatException.
	 */
	public Date getDate(String valueDate)  
	{
		Date dDate = null;
		
		if(valueDate == null)
			return null;
		
		if(valueDate.length() ==0)
			return null;
		
		dDate = new Date((Long.parseLong(valueDate))*1000);
		return dDate;
	}
	
	/**
	 * Exposes the attribute view and model held by the base panel, so outside code can reach them.
	 */
	public AttributCustoView getAttCustoView() {
		return myViewAttribut;
	}
	
	public AttributsCustoModel getAttCustoModel() {
		return myModelAttribut;
	}
	
	public void setOurAttrManager(AttributsManager manager)
	{
		ECONtbkTrace.println("+++++ ECOUEDialogSearchPanel.setOurAttrManager() +++++");
		// Unlike checkAndEnable, there is no null check here, so the attribute view must already
		// exist.
		myViewAttribut.setManager(manager);
	}

	public void initView()
	{
		// Clears the results and selection, disables CLEAR, REMOVE, OK, ADD and RESET, and hides
		// RESET, ADD and the centre panel.
		_resultList.clearSelection();
		_resultList.clearAllResults();
		_btnCLEAR.setEnabled(false);
		_btnREMOVE.setEnabled(false);
		searchResults = null;
		btnOK.setEnabled(false);
		btnADD.setEnabled(false);
		btnRESET.setEnabled(false);
		// hide the RESET and ADD buttons and the center panel
		this.btnRESET.setVisible(false);
		this.btnADD.setVisible(false);
		this.myCenterJPanel.setEnabled(false);
		this.myCenterJPanel.setVisible(false);
		// Multiple-interval selection lets valueChanged collect several nodes that need not be
		// next to each other, all of which OK then sends.
		this._resultList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	// Override
	public String setEnvironmentPanelTitle()
	{
		// This title and the two below are read from the change-management resource bundle under
		// fixed keys.
		return EnoviaLanguage.ChangeManagementRB.getString("EnvPanelTitle");
	}
	// Override
	public String setResultPanelTitle()
	{
		return EnoviaLanguage.ChangeManagementRB.getString("SearchPanelTitle");
	}
	// Override
	public String setAttributePanelTitle()
	{
		return EnoviaLanguage.ChangeManagementRB.getString("Exist_AttrPanelTitle");
	}
}
