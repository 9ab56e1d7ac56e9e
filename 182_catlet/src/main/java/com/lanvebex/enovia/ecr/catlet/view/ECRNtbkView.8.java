package com.lanvebex.enovia.ecr.catlet.view;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Notebook sub-view that builds the attribute form for the selected item type and checks the
 * edited node before saving. Validation state is kept in instance flags between the validate and
 * check steps, so one check must finish before another starts.
 */
public class ECRNtbkView extends vpmApplicationSubView implements ECRDynamicPromptCallbackListener,ECRDynamicPromptCallbackTypesListener, 
        ECRDataUpdateEventListener, ActionListener, MouseListener, CopyFlagResetListener, ECRAddedEventListener
{
    private CATJOvalButton bSaveECP = null;
    private CATJOvalButton bSaveMP = null;
    private CATJOvalButton bSaveLP = null;
    private CATJOvalButton bSaveDP = null;

    private JScrollPane nodePanelSP = null;
    private Trace ECRNtbkTrace = Trace.getInstance("ActionNtbk");
    private AttributsCustoModel myModelAttribut = null;
    protected AttributCustoView myViewAttribut = null;
    protected ECRUEDialogPanel createView = null;

    private XNode curFormViewXNode = null;

    private String DerivedType="";
    private boolean isCopy=false;
    private boolean start_date_valid = true;
    private boolean end_date_valid = true;
    private boolean actual_start_date_valid = true;
    private boolean name_valid = true;
    private boolean action_start_date_valid = true;
    private boolean action_end_date_valid = true;
    private boolean action_name_valid = true;
    private boolean action_duration_valid = true;
    private boolean action_del_int_valid = true;

    /**
     * Rebuilds the attribute form for the given derived type and shows it in the scroll pane. The
     * viewType string picks which save button the form holds and which attribute manager, if any,
     * it gets. A value other than the four listed builds the form but never shows it.
     */
    private void refreshCustoView(String workTinnovDrvType, String editedPersonRNUser, String viewType) {
        ECRNtbkTrace.println("++++++++++  ECRNtbkView:  refreshCustoView() ++++++++++", 5);
        ECRNtbkTrace.println("ECRNtbkView:selected type is : " + workTinnovDrvType);
        ECRNtbkTrace.println("ECRNtbkView:selected entity is " + editedPersonRNUser);
        // The type is kept so later steps can tell which derived type the form was built for.
        DerivedType = workTinnovDrvType ;
        ECRNtbkTrace.println("[ECRNtbkView:*******DerivedType for custoview in New WI:"+DerivedType+"********]");
        myViewAttribut = new AttributCustoView("create", myModelAttribut, workTinnovDrvType, "CATVpmVDACreate", workTinnovDrvType);
        myViewAttribut.InitializeView();

        if ( viewType.equals("ECR_VIEW") ) 
        {
            // The save button starts disabled and is handed to the form as a held component. This
            // lets the form enable it once its own checks allow a save.
            bSaveMP.setEnabled(false);

            JComponent[] holdComponents = new JComponent[1];
            holdComponents[0] = bSaveMP;

            // Only the change request and change order views pass a write attribute manager, each
            // for its own node type. The link and deliverable views pass null.
            myViewAttribut.setControlers(null, this.getAttributsManager(new String[] { "ENOVIA_ECR" }, "write"), true, holdComponents);

            myViewAttribut.setVisibleToolBar(false);
            // Runs the mandatory-attribute check right away, so the held save button reflects the
            // form's state as soon as it appears. The link view skips this call.
            myViewAttribut.checkMandatoryAttributes();
            // Swapping the viewport replaces any form shown before. The repaint makes the change
            // visible at once.
            nodePanelSP.setViewportView(myViewAttribut);
            this.repaint();
        }
        else if ( viewType.equals("LINK_NEW_VIEW") ) 
        {
            bSaveLP.setEnabled(false);

            JComponent[] holdComponents = new JComponent[1];
            holdComponents[0] = bSaveLP;

            myViewAttribut.setControlers(null, null, true, holdComponents);
            myViewAttribut.setVisibleToolBar(false);
            nodePanelSP.setViewportView(myViewAttribut);
            this.repaint();
        }
        else if ( viewType.equals("DELIV_VIEW") ) 
        {
            bSaveDP.setEnabled(false);

            JComponent[] holdComponents = new JComponent[1];
            holdComponents[0] = bSaveDP;

            myViewAttribut.setControlers(null, null, true, holdComponents);
            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.checkMandatoryAttributes();
            nodePanelSP.setViewportView(myViewAttribut);
            this.repaint();
        }
        else if ( viewType.equals("ECO_VIEW") ) 
        {
            bSaveECP.setEnabled(false);

            JComponent[] holdComponents = new JComponent[1];
            holdComponents[0] = bSaveECP;
            myViewAttribut.setControlers(null, this.getAttributsManager(new String[] { "ENOVIA_ECO" }, "write"), true, holdComponents);
            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.checkMandatoryAttributes();
            nodePanelSP.setViewportView(myViewAttribut);
            this.repaint();
        }
    }

    /**
     * Saves the node behind the current form. It only saves when checkIntegrity finds nothing.
     * Otherwise it shows each message and returns without saving. Only the first node of the
     * current XNode is used.
     */
    private void saveWI() {
        ECRNtbkTrace.println("++++++++++  ECRNtbkView:  saveWI() ++++++++++", 5);
        String[] nodeTypes = new String[1];
        nodeTypes[0] = "ENOVIA_ECR";
        XNode saveXNode = curFormViewXNode;
        Node scratchNode = saveXNode.Nodes[0];
        ECRNtbkTrace.println("+++++ ECRNtbkView.saveWI():Derived Type of Ecr Node set to:"+scratchNode.DerivedType);


        ECRTreeNode saveTreeNode = new ECRTreeNode(scratchNode);
        ECRNtbkTrace.println("[ECRNtbkView: To Be saved Node given below]");
        saveTreeNode.dump();
        String[] integrityMessages = checkIntegrity(saveXNode);
        if ( integrityMessages != null ) {

            for ( int i = 0; i < integrityMessages.length; i++ ) {
                // Each message is shown in turn, and the waiting cursor and support instance are
                // cleared around each one. With several problems the user sees one message per
                // problem.
                CommonSupport.hideWaitingCursor();
                // The integrity result holds resource keys, not text. Each key is looked up in the
                // change request bundle before it is shown.
                CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString(integrityMessages[i]));
                CommonSupport.removeInstance();
            }
            return;
        }
        else
        {
        	// A copy goes through a separate submodel save. A normal save first sets the scratch
        	// node and then calls saveWI, and that order matters for the submodel.
        	if ( isCopy == true) 
        	{
        		ECRNtbkTrace.println("******************ECRNtbkView: saveWI(),calling saveECRCopy on NtbkSubModel****************\n");
        		getSubModel().saveECRCopy(saveTreeNode);
        		// This clears the dialog's copy flag only when isCopy has gone false while
        		// saveECRCopy was running.
        		if (isCopy==false) {
        			createView.ecrCopy=false;
        		}
			} 
        	else
        	{
        	getSubModel().setScratchNode(saveTreeNode);
        	ECRNtbkTrace.println("[ECRNtbkView: invoking saveWI on ECRNtbkSubModel]");
        	getSubModel().saveWI();
        	}
        }
    }

    /**
     * Returns resource keys for each rule the node breaks, or null when it breaks none. Callers
     * test for null, not for an empty array.
     */
    private String[] checkIntegrity(XNode xNode) {
        ECRNtbkTrace.println("++++++++++ ECRNtbkView:  checkIntegrity ++++++++++", 5);
        Vector vecMessages = new Vector();
        Node node = xNode.Nodes[0];
        EnovigatorNode nodeDelta = new ECRTreeNode(node);
        // Must run before the checks below, because it sets the validity flags they read. It only
        // ever sets flags to false, and resetFlags at the end restores the date flags.
        validateInput((ECRTreeNode) nodeDelta);
        if ( name_valid == true && nodeDelta.getValue("V_name").indexOf("/") != -1) {
            vecMessages.addElement("ECRNameSlashInconsistency");
        }
        // Runs after validateInput and can also clear the start or end flag. The date-order
        // comparison below is skipped when a date is out of range.
        validateDateSize((ECRTreeNode) nodeDelta, vecMessages);
        if ( start_date_valid == true && end_date_valid == true ) {
            Date start_date = this.getDate(nodeDelta.getValue("V_start_date"));
            
            // Both dates have their hour, minute and second cleared, so only the calendar day is
            // compared. For example, a start at 18:00 and an end at 09:00 on the same day pass.
            // Milliseconds are not cleared.
            Calendar calstart = Calendar.getInstance();
            calstart.setTime(start_date);
            calstart.set(Calendar.HOUR_OF_DAY, 0);
            calstart.set(Calendar.MINUTE, 0);
            calstart.set(Calendar.SECOND, 0);

            Date start_date_new = calstart.getTime();
            
            Date end_date = this.getDate(nodeDelta.getValue("V_end_date"));
            
            Calendar calend = Calendar.getInstance();
            calend.setTime(end_date);
            calend.set(Calendar.HOUR_OF_DAY, 0);
            calend.set(Calendar.MINUTE, 0);
            calend.set(Calendar.SECOND, 0);

            
            if ( (start_date_new).after(calend.getTime()) ) {
                vecMessages.addElement("ECRDateInconsistency");
            }
        }
        
        if ( actual_start_date_valid == true && end_date_valid == true ) {
            // The actual start date is compared only when the node really carries that attribute.
            // Its validity flag alone is not enough.
            if ( node.AttributeList != null ) {
                for (int i = 0; i < node.AttributeList.length; i++) {
                    if ( node.AttributeList[i].Name.equals("V_actual_start_date") ) {
                        Date actual_date = this.getDate(nodeDelta.getValue("V_actual_start_date"));
                        Calendar caltemp = Calendar.getInstance();
                        caltemp.setTime(actual_date);
                        caltemp.set(Calendar.HOUR_OF_DAY, 0);
                        caltemp.set(Calendar.MINUTE, 0);
                        caltemp.set(Calendar.SECOND, 0);
                        Date new_actual_date = caltemp.getTime();
                        
                        Date end_date = this.getDate(nodeDelta.getValue("V_end_date"));
                       
                        Calendar calend = Calendar.getInstance();
                        calend.setTime(end_date);
                        calend.set(Calendar.HOUR_OF_DAY, 0);
                        calend.set(Calendar.MINUTE, 0);
                        calend.set(Calendar.SECOND, 0);
            
                        // The actual start may fall on the end day but not after it.
                        if ( new_actual_date.after(calend.getTime()) ) {
                            vecMessages.addElement("ECRDateInconsistency1");
                        }
                        
                    }
                }
            }
        }
        // The date flags are restored to true so the next check starts clean.
        this.resetFlags();

        if ( vecMessages.isEmpty() ) {
            return null;
        }
        else {
            String[] strMessages = new String[vecMessages.size()];
            vecMessages.copyInto(strMessages);
            return strMessages;
        }
    }

    /**
     * Adds one size message for the first date found past the limit, then stops checking the rest.
     * When the start date is too large it clears start_date_valid. When the end date is too large
     * it clears end_date_valid.
     */
    private void validateDateSize(ECRTreeNode stNode, Vector vecMessages) {
        Date myDate = null;
        double dateMillis = 0d;
        myDate = this.getDate(stNode.getValue("V_start_date"));
        if ( myDate != null ) {
            // Milliseconds divided by 10000 gives 10-second units. The limit of 2.1773844E08 units
            // equals 2.1773844E12 ms. Integer division is done on the long value before the result
            // widens to double.
            dateMillis = myDate.getTime() / 10000l;
        }
        if ( dateMillis > 2.1773844E08 ) {
            vecMessages.addElement("WorkItemsDateSizeInconsistency");
            start_date_valid = false;
        }
        else {
            myDate = null;
            myDate = this.getDate(stNode.getValue("V_end_date"));
            if ( myDate != null ) {
                dateMillis = myDate.getTime() / 10000l;
            }
            if ( dateMillis > 2.1773844E08 ) {
                vecMessages.addElement("WorkItemsDateSizeInconsistency");
                end_date_valid = false;
            }
            else {
                myDate = null;
                myDate = this.getDate(stNode.getValue("V_actual_start_date"));
                if ( myDate != null ) {
                    dateMillis = myDate.getTime() / 10000l;
                }
                if ( dateMillis > 2.1773844E08 ) {
                    vecMessages.addElement("WorkItemsDateSizeInconsistency");
                }
            }
        }
    }

    /**
     * Marks each field invalid when it is missing, "-1", empty, a single space, or does not parse
     * to a date. Valid values are only traced.
     */
    private void validateInput(ECRTreeNode stNode) {
        ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput() +++++", 5);
        if ( stNode.getValue("V_name") == null ) {
            name_valid = false;
        }
        else {
            ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_name=[" + stNode.getValue("V_name") + "] +++++");
        }
        // The equals calls run before the null test, so a null value never reaches that test.
        if ( stNode.getValue("V_start_date").equals("-1") || stNode.getValue("V_start_date").equals("") || stNode.getValue("V_start_date").equals(" ") || stNode.getValue("V_start_date") == null ) {
            start_date_valid = false;
            if ( stNode.getValue("V_start_date") != null ) {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_start_date=[" + stNode.getValue("V_start_date") + "] +++++");
            }
        }
        else {

            if ( this.getDate(stNode.getValue("V_start_date")) == null ) {
                start_date_valid = false;
            }
            else {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_start_date=[" + this.getDate(stNode.getValue("V_start_date")).toString() + "] +++++");
            }
        }
        if ( stNode.getValue("V_end_date").equals("-1") || stNode.getValue("V_end_date").equals("") || stNode.getValue("V_end_date").equals(" ") || stNode.getValue("V_end_date") == null ) {
            end_date_valid = false;
            if ( stNode.getValue("V_end_date") != null ) {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_end_date=[" + stNode.getValue("V_end_date") + "] +++++");
            }
        }
        else {

            if ( this.getDate(stNode.getValue("V_end_date")) == null ) {
                end_date_valid = false;
            }
            else {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_end_date=[" + this.getDate(stNode.getValue("V_end_date")).toString() + "] +++++");
            }
        }
        if ( stNode.getValue("V_actual_start_date").equals("-1") || stNode.getValue("V_actual_start_date").equals("") || stNode.getValue("V_actual_start_date").equals(" ") || stNode.getValue("V_actual_start_date") == null ) {
            actual_start_date_valid = false;
            if ( stNode.getValue("V_actual_start_date") != null ) {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_actual_start_date=[" + stNode.getValue("V_actual_start_date") + "] +++++");
            }
        }
        else {

            if ( this.getDate(stNode.getValue("V_actual_start_date")) == null ) {
                actual_start_date_valid = false;
            }
            else {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_actual_start_date=[" + this.getDate(stNode.getValue("V_actual_start_date")).toString() + "] +++++");
            }
        }
    }

    private void resetFlags() {
        start_date_valid = true;
        end_date_valid = true;
        actual_start_date_valid = true;
    }

    /**
     * Same pattern as checkIntegrity, for action nodes read through WITreeNode. Each key is added
     * at most once, checked with indexOf. The result is null when there are no problems.
     */
    private String[] checkActionIntegrity(XNode xNode) {
        ECRNtbkTrace.println("+++++ ECRNtbkTrace.checkIntegrity() +++++", 5);
        Vector vecMessages = new Vector();
        Node node = xNode.Nodes[0];
        EnovigatorNode nodeDelta = new WITreeNode(node);
        validateActionInput((WITreeNode) nodeDelta);
        if ( action_name_valid ) {
            // Names longer than 80 characters, or names that contain a slash, are rejected.
            if ( nodeDelta.getValue("V_name").length() > 80 && vecMessages.indexOf("WorkItemsNameInconsistency") == -1 ) {
                vecMessages.addElement("WorkItemsNameInconsistency");
            }
            if ( nodeDelta.getValue("V_name").indexOf("/") != -1 && vecMessages.indexOf("WorkItemsNameSlashInconsistency") == -1 ) {
                vecMessages.addElement("WorkItemsNameSlashInconsistency");
            }
        }
        if ( action_start_date_valid == true && action_end_date_valid == true ) {
            Date start_date = this.getDate(nodeDelta.getValue("V_start_date"));
            
            Calendar calstart = Calendar.getInstance();
            calstart.setTime(start_date);
            calstart.set(Calendar.HOUR_OF_DAY, 0);
            calstart.set(Calendar.MINUTE, 0);
            calstart.set(Calendar.SECOND, 0);

            Date start_date_new = calstart.getTime();
            
            Date end_date = this.getDate(nodeDelta.getValue("V_end_date"));
            
            Calendar calend = Calendar.getInstance();
            calend.setTime(end_date);
            calend.set(Calendar.HOUR_OF_DAY, 0);
            calend.set(Calendar.MINUTE, 0);
            calend.set(Calendar.SECOND, 0);

            if ( (start_date_new).after(calend.getTime()) ) {
                if ( vecMessages.indexOf("WorkItemsDateInconsistency") == -1 ) {
                    vecMessages.addElement("WorkItemsDateInconsistency");
                }
            }
        }
        // An empty duration skips all duration checks. A negative or non-numeric duration gives
        // the duration message. A duration above 1 with an unusable date gives the date/duration
        // message.
        if ( action_duration_valid && nodeDelta.getValue("V_duration").length() > 0 ) {
            try {
                if ( Integer.parseInt(nodeDelta.getValue("V_duration")) < 0 ) {
                    if ( vecMessages.indexOf("WorkItemsDurationInconsistency") == -1 ) {
                        vecMessages.addElement("WorkItemsDurationInconsistency");
                    }
                }
                else if ( Integer.parseInt(nodeDelta.getValue("V_duration")) > 1 ) {
                    if ( action_start_date_valid == false || action_end_date_valid == false ) {
                        if ( vecMessages.indexOf("WorkItemsDateDurationInconsistency") == -1 ) {
                            vecMessages.addElement("WorkItemsDateDurationInconsistency");
                        }
                    }
                }
            }
            catch (NumberFormatException nfe) {
                if ( vecMessages.indexOf("WorkItemsDurationInconsistency") == -1 ) {
                    vecMessages.addElement("WorkItemsDurationInconsistency");
                }
            }
            // The duration counts both the start and end days. The start plus (duration - 1) days
            // must not pass the end. For example, start on day 1 with duration 3 reaches day 3, so
            // an end on day 2 fails and an end on day 3 passes.
            if ( action_start_date_valid == true && action_end_date_valid == true ) {
                Date start_date = this.getDate(nodeDelta.getValue("V_start_date"));
                Date end_date = this.getDate(nodeDelta.getValue("V_end_date"));
                // The duration is parsed again here, outside the try above. A non-numeric value
                // therefore throws from this line.
                int intduration = Integer.parseInt(nodeDelta.getValue("V_duration"));
                ECRNtbkTrace.println("Number of days between start and end date :" + intduration);
                GregorianCalendar gc1 = new GregorianCalendar();
                gc1.setTime(start_date);
                Calendar temp1 = new GregorianCalendar();
                temp1.setTime(end_date);
                gc1.add(GregorianCalendar.DATE, (intduration - 1));
                if ( gc1.after(temp1) ) {
                    if ( vecMessages.indexOf("WorkItemsDurationInconsistency1") == -1 ) {
                        vecMessages.addElement("WorkItemsDurationInconsistency1");
                    }
                }
            }
        }

        // The delinquency interval must be a non-negative number and smaller than the duration.
        // For example, duration 5 allows an interval of 0 to 4.
        if ( action_del_int_valid && nodeDelta.getValue("V506_del_int").length() > 0 ) {
            try {
                if ( Integer.parseInt(nodeDelta.getValue("V506_del_int")) < 0 ) {
                    if ( vecMessages.indexOf("WorkItemsDelinquencyInconsistency") == -1 ) {
                        vecMessages.addElement("WorkItemsDelinquencyInconsistency");
                    }
                }
            }
            catch (NumberFormatException nfe) {
                if ( vecMessages.indexOf("WorkItemsDelinquencyInconsistency") == -1 ) {
                    vecMessages.addElement("WorkItemsDelinquencyInconsistency");
                }
            }
            if ( action_duration_valid ) {
                // Both values are parsed outside any try block, so empty or non-numeric text
                // throws here.
                int intduration = Integer.parseInt(nodeDelta.getValue("V_duration"));
                if ( Integer.parseInt(nodeDelta.getValue("V506_del_int")) >= intduration ) {
                    if ( vecMessages.indexOf("WorkItemsDelinquencyInconsistency1") == -1 ) {
                        vecMessages.addElement("WorkItemsDelinquencyInconsistency1");
                    }
                }
            }
        }

        // All action flags go back to true so the next check is not affected by this one.
        resetActionFlags();

        if ( vecMessages.isEmpty() ) {
            return null;
        }
        else {
            String[] strMessages = new String[vecMessages.size()];
            vecMessages.copyInto(strMessages);
            return strMessages;
        }
    }

    /**
     * Marks name, duration and interval invalid only when they are null. The dates are also marked
     * invalid when they are "-1", empty, a single space, or cannot be parsed.
     */
    private void validateActionInput(WITreeNode stNode) {
        ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateActionInput() +++++", 5);
        if ( stNode.getValue("V_name") == null ) {
            action_name_valid = false;
        }
        else {
            ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_name=[" + stNode.getValue("V_name") + "] +++++");
        }

        if ( stNode.getValue("V_start_date").equals("-1") || stNode.getValue("V_start_date").equals("") || stNode.getValue("V_start_date").equals(" ") || stNode.getValue("V_start_date") == null ) {
            action_start_date_valid = false;
            if ( stNode.getValue("V_start_date") != null ) {
                ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_start_date=[" + stNode.getValue("V_start_date") + "] +++++");
            }
        }
        else {

            if ( this.getDate(stNode.getValue("V_start_date")) == null ) {
                action_start_date_valid = false;
            }
            else {
                ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_start_date=[" + this.getDate(stNode.getValue("V_start_date")).toString() + "] +++++");
            }
        }
        if ( stNode.getValue("V_end_date").equals("-1") || stNode.getValue("V_end_date").equals("") || stNode.getValue("V_end_date").equals(" ") || stNode.getValue("V_end_date") == null ) {
            action_end_date_valid = false;
            if ( stNode.getValue("V_end_date") != null ) {
                ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_end_date=[" + stNode.getValue("V_end_date") + "] +++++");
            }
        }
        else {

            if ( this.getDate(stNode.getValue("V_end_date")) == null ) {
                action_end_date_valid = false;
            }
            else {
                ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_end_date=[" + this.getDate(stNode.getValue("V_end_date")).toString() + "] +++++");
            }
        }

        if ( stNode.getValue("V_duration") == null ) {
            action_duration_valid = false;
        }
        else {
            ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_duration=[" + stNode.getValue("V_duration") + "] +++++");
        }

        if ( stNode.getValue("V506_del_int") == null ) {
            action_del_int_valid = false;
        }
        else {
            ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V506_del_int=[" + stNode.getValue("V506_del_int") + "] +++++");
        }
    }

    private void resetActionFlags() {
        action_start_date_valid = true;
        action_end_date_valid = true;
        action_name_valid = true;
        action_duration_valid = true;
        action_del_int_valid = true;
    }

	/**
	 * Converts text holding seconds since the epoch into a Date. It returns null for null or empty
	 * text and throws NumberFormatException for text that is not a number. For example, "1000"
	 * becomes 1,000,000 ms after the epoch.
	 */
	public Date getDate(String str) {
    	Date date = null;
        
    	if ( str == null){
    		return null;
    	}
    	if ( str.length() == 0 ){
            return null;
    	}
        // the value holds seconds since the epoch
    	return  new Date((long)(Long.parseLong(str)*1000));
    }
    


}
