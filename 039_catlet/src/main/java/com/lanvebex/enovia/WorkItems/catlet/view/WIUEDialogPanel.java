/*
 * Extends a generic dialog panel so that it records which of its five buttons was last pressed. It
 * also installs a custom attribute manager that checks work-item dates and durations while the
 * user edits them. actionPerformed clears the flags, sets the one for the source button, delegates
 * to the superclass, and re-enables ADD and OK after an ADD. checkMandatories reads those flags
 * and newTypeSelected to pick the type and mask for a new manager, then runs the superclass check.
 * The manager's listener reads the edited node from the attribute view, turns second-based
 * timestamps into dates through getDate, and sends a non-acknowledged message when the values
 * disagree.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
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
import java.util.EventObject;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;

public class WIUEDialogPanel extends UEDialogPanel {


    /**
     * At most one of these five flags is true at a time, because actionPerformed clears all of
     * them before setting one. A flag stays set until the next action event, resetButtons, or, for
     * the reset flag only, checkMandatories.
     */
    private boolean okButtonPressed = false;
    private boolean addButtonPressed = false;
    private boolean cancelButtonPressed = false;
    private boolean editButtonPressed = false;
    private boolean resetButtonPressed = false;
    /**
     * Trace channel used only by getOurAttributsManager and setOurAttrManager; the other methods
     * trace through the inherited _trace.
     */
    private Trace WINtbkTrace = Trace.getInstance("ActionNtbk");

    private String wiType = "ENOVIA_AFLAction";
    /**
     * Built from wiType when the object is initialised, so later changes to wiType do not change
     * this array; the edit and new-type branches of checkMandatories use it together with attMask.
     */
    public String[] attType = { wiType };
    public String attMask = "create";
    /**
     * Read at the end of every checkMandatories call; when true, ADD is disabled after the
     * superclass check.
     */
    public boolean wiCopy = false;
    /**
     * Public and set from outside; checkMandatories uses it once to rebuild the attribute manager
     * and then clears it.
     */
    public boolean newTypeSelected = false;

    /**
     * Constructor
     * @param String _cmdName : Name of the command called by the client
     * @param String _HelpName : Name of the help if there is an help button
     */
    public WIUEDialogPanel(String _cmdName, String _HelpName) {
        super(_cmdName, _HelpName);
        // afterExecute turns this off again after the superclass work, so the panel leaves that
        // method with automatic mode off whatever the superclass did.
        super.setAutomaticMode(false);
    }

    

    /**
     * Runs the superclass processing, then turns automatic mode off again.
     * @return the result of the superclass processing
     */
    public boolean afterExecute() {

        _trace.printlnIn("WIUEDialogPanel.afterExecute");

        boolean res = true;
        int i;

        res = super.afterExecute();

        // Runs after the superclass processing, so automatic mode is off on return even if that
        // processing changed it.
        super.setAutomaticMode(false);

        return res;
    }

    
    /**
     * Sets the user event node.
     *
     * @param uexnode : the user event node
     */
    public void setUEXNode(XNode uexnode) {

        _trace.printlnIn("WIUEDialogPanel.setUEXNode");
        super.setUEXNode(uexnode);
    }

    
    /**
     * This method changes the flags (whether a button has been pressed) 
     * based on which button was pressed; all other flags are reset using
     * resetButtons(). After the "ADD" button was handled, it enables the
     * "ADD" and "OK" buttons again.
     */
    public void actionPerformed(ActionEvent event) {

        // Clearing first means only the source button's flag ends up true; an event from any other
        // source leaves all five false.
        resetButtons();

        if (event.getSource() == btnOK) {
            okButtonPressed = true;
        }
        else if (event.getSource() == btnADD) {
            addButtonPressed = true;
        }
        else if (event.getSource() == btnCANCEL) {
            cancelButtonPressed = true;
        }
        else if (event.getSource() == btnEDIT) {
            editButtonPressed = true;
        }
        else if (event.getSource() == btnRESET) {
            resetButtonPressed = true;    
        }
        // The flag is set before the superclass handles the event, so code reached during that
        // handling can read which button was pressed.
        super.actionPerformed(event);

        // Runs after the superclass handling, so ADD and OK end up enabled after an ADD whatever
        // state the superclass left them in.
        if (event.getSource() == btnADD) {
            btnADD.setEnabled(true);
            btnOK.setEnabled(true);
        }
    }

    /**
     * @return the value of the okButtonPressed flag, which determines whether the "OK" button was pressed.
     */
    public boolean wasOkButtonPressed() {
        return okButtonPressed;
    }

    /**
     * @return the value of the addButtonPressed flag, which determines whether the "ADD" button was pressed.
     */
    public boolean wasAddButtonPressed() {
        return addButtonPressed;
    }

    /**
     * @return the value of the cancelButtonPressed flag, which determines whether the "CANCEL" button was pressed.
     */
    public boolean wasCancelButtonPressed() {
        return cancelButtonPressed;
    }

    /**
     * @return the value of the editButtonPressed flag, which determines whether the "EDIT" button was pressed.
     */
    public boolean wasEditButtonPressed() {
        return editButtonPressed;
    }

    /**
     * @return the value of the resetButtonPressed flag, which determines whether the "RESET" button was pressed.
     */
    public boolean wasResetButtonPressed() {
        return resetButtonPressed;
    }

    /**
     * Resets all flags to their default values, which is "false" in this case.
     */
    public void resetButtons() {
        okButtonPressed = false;
        addButtonPressed = false;
        cancelButtonPressed = false;
        editButtonPressed = false;
        resetButtonPressed = false;
    }

    
    /**
     * Disables the "EDIT" button.
     */
    public void disableEditButton() {
        btnEDIT.setEnabled(false);
    }
    
    /**
     * Disables the "ADD" button, e.g. when a workitem is copied.
     */
    public void disableAddButton()  {
        btnADD.setEnabled(false);
    }

    /**
     * Sets the wiCopy flag, which is used to determine whether the "ADD" button should be enabled based on whether the workitem was copied or not.
     */
    public void setwiCopy(boolean copy) {
        wiCopy = copy;
    }
    
    /**
     * Installs the attribute manager matching the pressed button or the newly selected type,
     * then checks the mandatory attributes.
     */
    public void checkMandatories() {

        // The branches are tried in order edit, reset, new type, and only the first that matches
        // replaces the manager. The edit flag is not cleared here, so every call rebuilds the
        // manager until the next action event, while the reset and new-type flags are cleared and
        // take effect once.
        if (wasEditButtonPressed()) {
            AttributCustoView attCustoView = getAttCustoView();
            AttributsCustoModel attCustoModel = getAttCustoModel();
            setOurAttrManager(this.getOurAttributsManager(attType, attMask, attCustoView, attCustoModel));
        } 
        else if (wasResetButtonPressed()) {
            // Reset builds the manager for the environment panel's current type with mask
            // "create", not for attType and attMask.
            String currentType = super.myEnvPanel.getCurrentType();
            setOurAttrManager(this.getOurAttributsManager(new String[] { currentType }, "create", getAttCustoView(), getAttCustoModel()));
            resetButtonPressed = false;  
        }
        else if (newTypeSelected) {
            AttributCustoView attCustoView = getAttCustoView();
            AttributsCustoModel attCustoModel = getAttCustoModel();
            setOurAttrManager(this.getOurAttributsManager(attType, attMask, attCustoView, attCustoModel));
            newTypeSelected = false;
        }
        // The superclass check runs after the new manager is installed; the ADD disabling for a
        // copied work item comes last so it follows that check.
        super.checkMandatories();
        if (wiCopy) disableAddButton();
    }
        

    
    /**
     * Checks the mandatory attributes of the attribute view, if there is one.
     * @see com.lanvebex.vpm.command.UEDialogPanel#checkAndEnable()
     */
    public void checkAndEnable() {

        // Without an attribute view there is nothing to check, and the call does nothing.
        if(myViewAttribut!=null)
            myViewAttribut.checkMandatoryAttributes();
                
    }

    /**
     * @see com.lanvebex.vpm.command.UEDialogPanel#fillAttrView(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode)
     */
    public void fillAttrView(XNode xnode) {


        super.fillAttrView(xnode);


    }

    
    /**
     * Sets the current type of the environment panel, if there is one.
     */
    public void setActionType(String type) {
        // Does nothing when there is no environment panel.
        if (super.myEnvPanel != null)
            super.myEnvPanel.setCurrentType(type);
    }

    
    /**
     * Returns an anonymous manager whose listener captures these four arguments, so the type,
     * mask, view and model it validates against are fixed when it is installed. Only attributes[0]
     * is used to look up aliases, while the whole array is passed to getModifyXNode.
     */
    private AttributsManager getOurAttributsManager(final String[] attributes, final String mask, final AttributCustoView view,
            final AttributsCustoModel model) {

        WINtbkTrace.println("+++++ WIUEDialogPanel.getOurAttributsManager +++++");
        return new AttributsManager(1) {

            public void attributPerformed(attributEvent evt) {

                AttributInterface source = (AttributInterface) evt.getSource();
                String nameSrc = evt.getSource().toString();
                String strAttrEndDate = null;
                String strAttrStartDate = null;
                String strAttrActualStartDate = null;
                String strAttrActualEndDate = null;
                String strAttrDuration = null;
                
                int i = evt.getType();

                // Only events of type 40 are handled; every other type falls to the empty default.
                switch (i) {
                
                case 40:

                    // Each alias is resolved for the first type and the mask and stays null when
                    // the model has no such attribute. Since equals(null) is false, a missing
                    // attribute never matches the source name below.
                    if (model.getAttributeIDL("V_end_date", attributes[0], mask) != null) {
                        strAttrEndDate = model.getAttributeIDL("V_end_date", attributes[0], mask).alias;
                    }

                    if (model.getAttributeIDL("V_start_date", attributes[0], mask) != null) {
                        strAttrStartDate = model.getAttributeIDL("V_start_date", attributes[0], mask).alias;
                    }

                    if (model.getAttributeIDL("V_actual_start_date", attributes[0], mask) != null) {
                        strAttrActualStartDate = model.getAttributeIDL("V_actual_start_date", attributes[0], mask).alias;
                    }

                    if (model.getAttributeIDL("V_actual_end_date", attributes[0], mask) != null) {
                        strAttrActualEndDate = model.getAttributeIDL("V_actual_end_date", attributes[0], mask).alias;
                    }
                    
                    if (model.getAttributeIDL("V_duration", attributes[0], mask) != null) {
                        strAttrDuration = model.getAttributeIDL("V_duration", attributes[0], mask).alias;
                    }

            
                    // The source's toString is compared with each alias to find the edited field.
                    // The branches are tested in the order end, start, actual start, actual end,
                    // duration, and the first match wins.
                    if (nameSrc.equals(strAttrEndDate)) {
                        // The current edited values are read back from the view, and only the
                        // first returned node is used.
                        Node[] xNodes = view.getModifyXNode(attributes, false).Nodes;
                        EnovigatorNode node = new WITreeNode(xNodes[0]);

                        Date dateStart = getDate(node.getValue("V_start_date"));
                        // getDate gives null for a null or empty value, so an unset start date
                        // skips the check.
                        if (dateStart == null) {
                            return;
                        }
                        // Hours, minutes and seconds are zeroed so that days are compared, not
                        // instants. Milliseconds are already zero because getDate multiplies whole
                        // seconds by 1000. For example, a start at 15:00 and an end at 09:00 on
                        // the same day both become midnight, so no message is sent.
                        Calendar gregorianStart = Calendar.getInstance();
                        gregorianStart.setTime(dateStart);
                        gregorianStart.set(Calendar.HOUR_OF_DAY, 0);
                        gregorianStart.set(Calendar.MINUTE, 0);
                        gregorianStart.set(Calendar.SECOND, 0);
                        Date dateStartWithoutTime = gregorianStart.getTime();

                        Date dateEnd = getDate(node.getValue("V_end_date"));
                        Calendar gregorianEnd = Calendar.getInstance();
                        gregorianEnd.setTime(dateEnd);
                        gregorianEnd.set(Calendar.HOUR_OF_DAY, 0);
                        gregorianEnd.set(Calendar.MINUTE, 0);
                        gregorianEnd.set(Calendar.SECOND, 0);
                        Date dateEndWithoutTime = gregorianEnd.getTime();

                        // A start value of "-1" suppresses the message even when the truncated
                        // start is after the end.
                        if (!node.getValue("V_start_date").equals("-1") &&
                            dateStartWithoutTime.after(dateEndWithoutTime)) {
                            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
                        }
                    }

                    else if (nameSrc.equals(strAttrStartDate)) {
                        Node[] xNodes = view.getModifyXNode(attributes, false).Nodes;
                        EnovigatorNode node = new WITreeNode(xNodes[0]);
                        
                        Date dateStart = getDate(node.getValue("V_start_date"));
                        Calendar gregorianStart = Calendar.getInstance();
                        gregorianStart.setTime(dateStart);
                        gregorianStart.set(Calendar.HOUR_OF_DAY, 0);
                        gregorianStart.set(Calendar.MINUTE, 0);
                        gregorianStart.set(Calendar.SECOND, 0);
                        Date dateStartWithoutTime = gregorianStart.getTime();

                        Date dateEnd = getDate(node.getValue("V_end_date"));
                        if (dateEnd == null) {
                            return;
                        }
                        Calendar gregorianEnd = Calendar.getInstance();
                        gregorianEnd.setTime(dateEnd);
                        gregorianEnd.set(Calendar.HOUR_OF_DAY, 0);
                        gregorianEnd.set(Calendar.MINUTE, 0);
                        gregorianEnd.set(Calendar.SECOND, 0);
                        Date dateEndWithoutTime = gregorianEnd.getTime();

                        if (!node.getValue("V_end_date").equals("-1") &&
                            dateStartWithoutTime.after(dateEndWithoutTime)) {
                            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
                        }
                    }

                    else if (nameSrc.equals(strAttrActualStartDate)) {                        
                        Node[] xNodes = view.getModifyXNode(attributes, false).Nodes;
                        EnovigatorNode node = new WITreeNode(xNodes[0]);

                        // The actual-date comparison only runs when an actual end value is
                        // present, that is, not the empty string.
                        if (!node.getValue("V_actual_end_date").equals("")) {
                            Date dateStartActual = getDate(node.getValue("V_actual_start_date"));
                            Calendar gregorianStart = Calendar.getInstance();
                            gregorianStart.setTime(dateStartActual);
                            gregorianStart.set(Calendar.HOUR_OF_DAY, 0);
                            gregorianStart.set(Calendar.MINUTE, 0);
                            gregorianStart.set(Calendar.SECOND, 0);
                            Date dateStartActualWithoutTime = gregorianStart.getTime();

                            Date dateEndActual = getDate(node.getValue("V_actual_end_date"));
                            Calendar gregorianEnd = Calendar.getInstance();
                            gregorianEnd.setTime(dateEndActual);
                            gregorianEnd.set(Calendar.HOUR_OF_DAY, 0);
                            gregorianEnd.set(Calendar.MINUTE, 0);
                            gregorianEnd.set(Calendar.SECOND, 0);
                            Date dateEndActualWithoutTime = gregorianEnd.getTime();

                            if (!node.getValue("V_actual_end_date").equals("-1") &&
                                dateStartActualWithoutTime.after(dateEndActualWithoutTime)) {
                                CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
                            }
                        }
                    }

                    else if (nameSrc.equals(strAttrActualEndDate)) {
                        Node[] xNodes = view.getModifyXNode(attributes, false).Nodes;
                        EnovigatorNode node = new WITreeNode(xNodes[0]);

                        // Same comparison when the actual end date is edited; an unset actual
                        // start skips it, and an actual start of "-1" suppresses the message.
                        Date dateStartActual = getDate(node.getValue("V_actual_start_date"));
                        if (dateStartActual == null) {
                            return;
                        }
                        Calendar gregorianStart = Calendar.getInstance();
                        gregorianStart.setTime(dateStartActual);
                        gregorianStart.set(Calendar.HOUR_OF_DAY, 0);
                        gregorianStart.set(Calendar.MINUTE, 0);
                        gregorianStart.set(Calendar.SECOND, 0);
                        Date dateStartActualWithoutTime = gregorianStart.getTime();

                        Date dateEndActual = getDate(node.getValue("V_actual_end_date"));
                        Calendar gregorianEnd = Calendar.getInstance();
                        gregorianEnd.setTime(dateEndActual);
                        gregorianEnd.set(Calendar.HOUR_OF_DAY, 0);
                        gregorianEnd.set(Calendar.MINUTE, 0);
                        gregorianEnd.set(Calendar.SECOND, 0);
                        Date dateEndActualWithoutTime = gregorianEnd.getTime();

                        if (!node.getValue("V_actual_start_date").equals("-1") &&
                            dateStartActualWithoutTime.after(dateEndActualWithoutTime)) {
                            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
                        }
                    }

                    else if (nameSrc.equals(strAttrDuration)) {       
                        Node[] xNodes = view.getModifyXNode(attributes, false).Nodes;
                        EnovigatorNode node = new WITreeNode(xNodes[0]);

                        try {
                            // A negative or non-numeric duration only produces a message. The
                            // check below still runs on a negative value.
                            if (Integer.parseInt(node.getValue("V_duration")) < 0) {
                                CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
                            }
                        }
                        catch (NumberFormatException e) {
                            // A non-numeric duration sends the message and stops, so the date
                            // comparison below never sees it.
                            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
                            return;
                        }

                        Date dateStart = getDate(node.getValue("V_start_date"));
                        Date dateDue = getDate(node.getValue("V_end_date"));
                        // The duration can only be compared when both the planned start and end
                        // dates are set.
                        if (dateStart == null || dateDue == null) {
                            return;
                        }
                        int durationInt = Integer.parseInt(node.getValue("V_duration"));

                        GregorianCalendar startDate = new GregorianCalendar();
                        startDate.setTime(dateStart);

                        Calendar dueDate = new GregorianCalendar();
                        dueDate.setTime(dateDue);

                        // The start plus duration minus one day gives the last working day. For
                        // example, start on day 1 with duration 3 gives day 3; with a due date on
                        // day 2, day 3 is after it and the message is sent. A duration of 1 means
                        // finishing on the start day. Unlike the other checks, this one compares
                        // full instants with no truncation.
                        startDate.add(Calendar.DATE, durationInt - 1);
                        if (startDate.after(dueDate)) {
                            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency1"));
                        }
                    }

                default:
                    break;
                }
            }
        };
    }
    

    /**
     * The string holds whole seconds since the epoch; for example "86400" becomes 86400000
     * milliseconds, one day after the epoch. A value that is not a whole number makes
     * Long.parseLong throw NumberFormatException.
     */
    public Date getDate(String sDate) {

        // return null when the string is null or has a length of 0
        // return the date from the string in other case
        Date date = null;
        if (sDate == null)
            return date;
        if (sDate.length() == 0)
            return date;
        
        long l = Long.parseLong(sDate) * 1000; // we need milliseconds for java dates
        date = new Date(l);
        return date;
    }
    

    /**
     * Returns the inherited view field itself, which may be null.
     */
    public AttributCustoView getAttCustoView() {
        return (myViewAttribut);
    }

    /**
     * Returns the inherited model field itself, which may be null.
     */
    public AttributsCustoModel getAttCustoModel() {
        return (myModelAttribut);
    }

    /**
     * Replaces the listener on the attribute view, so it needs myViewAttribut to be non-null.
     */
    public void setOurAttrManager(AttributsManager myManager) {

        WINtbkTrace.println("+++++ WIUEDialogPanel.setOurAttrManager() +++++");
        myViewAttribut.setManager(myManager);
    }

}
