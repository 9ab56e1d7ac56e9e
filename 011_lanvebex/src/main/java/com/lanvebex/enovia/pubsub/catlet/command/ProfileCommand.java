/*
 * Drives a modal OK/Cancel dialog in which the user edits a profile's name, its subscription
 * events and its subscribers, then saves it through VPMPubSubModel.createUpdateProfile. Subclasses
 * supply a mode flag, where only "CREATE" adds a duplicate-name check, and optional defaults that
 * pre-fill the panel. initialize must run before start, since start, endCommand and
 * validateOKButton all use the dialog it builds. Edits to the name, button clicks and
 * subscriber-table updates all come back to this object, which re-checks when OK may be enabled.
 * The two add buttons open nested modal choosers whose OK and Cancel clicks also land in
 * actionPerformed. endCommand detaches the listeners, disposes the dialog and fires the completion
 * event.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.pubsub.catlet.view.ChooseSubscribersPanel;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/*******************************************************************************
 *  CLASS ProfileCommand: 
 *     abstract class for profile command 
 ******************************************************************************/
public abstract class ProfileCommand extends Command 
                        implements ActionListener, DocumentListener, LogonListener, TableModelListener
{
    /**
     * Prefix for the events dialog title in setCurObject; like the other static strings, it is
     * read from the resource bundle once, when the class loads.
     */
    private static String title = EnoviaLanguage.VPMPubSubRB.getString("new_subscribe.ContextItem");
    /**
     * Created in initialize, so start, endCommand and validateOKButton must not run before
     * initialize.
     */
    protected OKCancelCommandDialog dialog;              //dialog of the command
    /**
     * Non-null only while the subscriber chooser is open; it is reset to null when its OK or
     * Cancel is handled, so the source checks in actionPerformed stop matching it.
     */
    private ChooseSubscribersPanel pOPanel;              //dialog to choose subscribers
    
    private static String strSelectSubscriber = EnoviaLanguage.VPMPubSubRB.getString("selectSubscriber.DialogTitle");
    private static String strSubscriptionEvents = EnoviaLanguage.VPMPubSubRB.getString("SubscriptionEvents");
    private static String strProfileNameRequired = EnoviaLanguage.VPMPubSubRB.getString("ProfileNameRequired");
    
    /**
     * Holds the name field, the events table and the subscribers table; its buttons, name document
     * and subscriber table model all report back to this command.
     */
    CreateUpdateProfilePanel profilePanel;
    /**
     * The model, panel and dialog of the subscription events chooser are rebuilt each time
     * showSubscriptionEventsCommandDialog opens it.
     */
    SubscribeCommandModel  subscribeCmdModel;
    SubscribeCommandDialog subscribeCmdDlg;
    OKCancelCommandDialog  subscribeDialog;
  
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace"); 
    /**
     * Set in initialize and committed in stop.
     */
    protected VPMPubSubView view = null;
 
    /**
     * The returned flag is compared with "CREATE" to turn on the duplicate-name check, and is
     * passed unchanged to createUpdateProfile.
     */
    abstract protected String getCommandFlag();
    /**
     * May return null, in which case setViewDefaults leaves the panel untouched.
     */
    abstract protected Hashtable getViewDefaults();   
    
    /******************************************************************************
     *  Constructor
     *****************************************************************************/
    public ProfileCommand() 
    {
        // One slot each; initialize puts the master CATlet's view into views[0].
        super.views  = new ViewInterface[1];
        super.models = new Model[1];
    }
     
    /******************************************************************************
     * Suspend the command before another command start execution
     *****************************************************************************/
    public void suspend()
    {
        // Suspending only commits the view's pending changes through stop; the dialog is not
        // hidden here.
        stop();
    }
    
    /******************************************************************************
    * Called when this command gets back focus
    *****************************************************************************/
    public void resume()
    {
        // Resuming runs start again, which shows the dialog with OK disabled until the next edit
        // re-checks it.
        start();
    }
    
    /******************************************************************************
     * Called when this command starts execution
     *****************************************************************************/
    public void start()
    {
        //Dialog
        dialog.setTitle(getName());
        dialog.validate();                
        dialog.linkToComponent(getMasterCATlet());
        dialog.centerDialog();
        // OK starts disabled even when the defaults filled every field; it turns on only once a
        // name edit, an add or remove, or a subscriber-table update calls validateOKButton.
        dialog.OKButton.setEnabled(false);
        dialog.show();
    }
    
    /******************************************************************************
    * Called when this command stops execution
    *****************************************************************************/
    public void stop()
    {
       //commit changes to view
       view.commitChanges();
    }
        
    /******************************************************************************
     *  Initializes the command.
     *****************************************************************************/
    public void initialize()
    {
        //hookup view
        super.views[0] = getMasterCATlet().getView();
        view = ((VPMPubSubView)super.views[0]);
        //Profile Panel     
        profilePanel = new CreateUpdateProfilePanel((JCATlet)getMasterCATlet(), 0);
        // Defaults are applied before the document and table listeners are attached, so filling
        // the panel cannot reach validateOKButton while dialog is still null.
        setViewDefaults(getViewDefaults());
        profilePanel.eventAddBtn.addActionListener(this);           
        profilePanel.eventRemoveBtn.addActionListener(this);
        profilePanel.subscriberAddBtn.addActionListener(this);
        profilePanel.subscriberRemoveBtn.addActionListener(this); 
        // Every insert, removal or change in the name text re-runs validateOKButton.
        profilePanel.tfProfileName.getDocument().addDocumentListener(this);
        // Only UPDATE events from this model are acted on; see tableChanged.
        profilePanel.subscriberTableModel.addTableModelListener(this);
        //Dialog
        dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), getName()); 
        dialog.setName("SubscribeDialog");
        dialog.getContentPane().add("Center", profilePanel);
        dialog.setSize(400, 350);
        dialog.centerDialog();
        dialog.setModal(true);
        // Closing the window is tied to stopping this command.
        dialog.stopCommandOnClose(this);
        // The main dialog's OK and Cancel are routed to actionPerformed together with the panel
        // buttons.
        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);
    }
    
    /******************************************************************************
     * This method sets the profile's parameters in the view that must be set by the profile command.
     * They will be retrieved on OK.
     *****************************************************************************/    
    public void setViewDefaults(Hashtable viewDefaults)
    {
        // With null defaults, the panel keeps whatever it was built with.
        if( viewDefaults == null ) return;
        String profileName                   = (String) viewDefaults.get("ProfileName");
        SubscriptionDetails[] resultDetails  = (SubscriptionDetails[]) viewDefaults.get("SubscriptionDetails");
        Subscriber[] resultSubscriber        = (Subscriber[]) viewDefaults.get("Subscriber");
        VPMPubSubModel.dumpObjectSeq("ProfileCommand::setViewDefaults receives details from hashtable", resultDetails);
        VPMPubSubModel.dumpObjectSeq("ProfileCommand::setViewDefaults receives subscribers from hashtable", resultSubscriber);
        profilePanel.tfProfileName.setText(profileName);
        // Once defaults are applied, the name they supply cannot be edited.
        profilePanel.tfProfileName.setEnabled(false);
        profilePanel.setEventData(resultDetails);
        profilePanel.setSubscriberData(resultSubscriber);    
    }    
     
    /******************************************************************************
     * This method validate input Profile name.
     *****************************************************************************/  
    private boolean validateProfileName()
    {
        boolean returnValue = true;
        String strError = null;
        //check if information is valid
        String name = null;
        if(profilePanel != null)
            name = profilePanel.tfProfileName.getText();
        // A null or blank name, such as "   ", shows the required-name error and fails validation.
        if (name == null || name.trim().length() == 0)
        {
            strError = strProfileNameRequired;
            MessageBox messageBox = new MessageBox(0, 
                        com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Messages_Error"), strError, 
                        com.lanvebex.catweb.base.util.CommonSupport.getMainFrame());
            returnValue = false;
        }
        // The name is checked against existing profiles only in CREATE mode; any other flag skips
        // this check.
        if ("CREATE".equals(getCommandFlag())) // check name already exists only for Creation mode
        {
            pubSubTrace.println("validateProfileName::tfProfileName Editable TRUE", 1);
            
            if (VPMPubSubModel.existsProfile(name))
            {
                String sErrorTemp = "profileAlreadyExists.DialogMessage";
                // Names longer than 16 characters after trimming select the long form of the
                // message; for example, a 20-character name uses
                // profileAlreadyExists.DialogMessageLong.
                if (name.trim().length() > 16)
                    sErrorTemp = "profileAlreadyExists.DialogMessageLong";
                strError = EnoviaLanguage.getMessage(EnoviaLanguage.VPMPubSubRB, sErrorTemp, new String[] { name } );
                MessageBox messageBox = new MessageBox(0, com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Messages_Error"), strError, com.lanvebex.catweb.base.util.CommonSupport.getMainFrame());
                returnValue = false;
            }
        }
        // Each failed check shows its own message box, and the result is false if either check
        // failed.
        return returnValue;
    }
    
    /******************************************************************************
     * This method validate OK button status.
     *****************************************************************************/     
    private void validateOKButton()
    {
        boolean enable = false;
        if(profilePanel != null)
        {
            String name = profilePanel.tfProfileName.getText();
            SubscriptionDetails[] subscriptions = profilePanel.getEventData();
            Subscriber[] subscribers =  profilePanel.getSubscriberData();
             
            // OK is enabled only when all three conditions hold: a non-blank name, at least one
            // event and at least one subscriber. For example, name "Build" with 2 events and 0
            // subscribers leaves OK disabled.
            enable = ( name != null && name.trim().length() > 0 &&
                       subscriptions != null && subscriptions.length > 0 &&
                       subscribers != null && subscribers.length > 0 );
        }
        dialog.OKButton.setEnabled(enable);       
    }

    /******************************************************************************
     * This method handle all actions.
     *****************************************************************************/    
    public void actionPerformed(ActionEvent e)
    {
        // No action is handled before initialize has created the dialog.
        if(dialog != null)
        {
            // The source chains below are not exclusive of one another; each compares the source
            // with different components, so one click matches a branch in only one of them.
            if(e.getSource() == dialog.OKButton)
            {
                try           
                {
                    // A failed name check keeps the dialog open; a successful save ends the
                    // command.
                    if(validateProfileName())
                    {
                        VPMPubSubModel.createUpdateProfile(profilePanel.tfProfileName.getText().trim(),
                                                            profilePanel.getEventData(),
                                                            profilePanel.getSubscriberData(),
                                                            getCommandFlag());
                        endCommand();
                    }
                }
                catch (Exception excep)
                {
                    // The exception is printed and shown to the user, and the command still ends.
                    excep.printStackTrace();
                    // Falls back to toString when the exception has no message, so a null message
                    // still yields some text.
                    String strSaveError = excep.getMessage() != null ? excep.getMessage() : excep.toString();
                    MessageBox messageBox = new MessageBox(0, BaseLanguage.getWidgetsString("Messages_Error"), strSaveError, CommonSupport.getMainFrame());
                    endCommand();
                }
            }
            else if(e.getSource() == dialog.cancelButton)
            {
                endCommand();
            }  
            
            if(e.getSource() == profilePanel.eventAddBtn)
            {
                // Events cannot be added until the name passes validation; on failure the field is
                // focused and cleared, and clearing it fires the document listener, which
                // re-checks OK.
                if (!validateProfileName())
                {
                    profilePanel.tfProfileName.requestFocus();
                    profilePanel.tfProfileName.setText("");
                    return;
                }
                // The events dialog is modal, so this call returns only after a nested
                // actionPerformed call has handled its OK or Cancel; validateOKButton then sees
                // any added events.
                showSubscriptionEventsCommandDialog();
                validateOKButton();
            }
            else if(e.getSource() == profilePanel.eventRemoveBtn)
            {
                profilePanel.removeEventData();
                validateOKButton(); 
            }
            else if(e.getSource() == profilePanel.subscriberAddBtn)
            {
                // The chooser opens only when VPMPubSubModel.panelIsOpen() reports false;
                // otherwise the click does nothing.
                if (!VPMPubSubModel.panelIsOpen()) {
                    if (!validateProfileName())
                    {
                        profilePanel.tfProfileName.requestFocus();
                        profilePanel.tfProfileName.setText("");
                        return;
                    } 
                    // Modal like the events dialog: the nested OK handling below stores the chosen
                    // subscribers before this call returns.
                    showSubscribersDialog();
                    // check OK disabled if no rows
                    validateOKButton();
                }
            }
            else if(e.getSource() == profilePanel.subscriberRemoveBtn)
            {
                profilePanel.removeSubscriberData();
                validateOKButton();
            }
            
            // Subscription events dialog handling
            if(subscribeDialog != null)
            {
                // Reached from the nested call made while the events dialog is shown; only the
                // rows selected there are copied into the events table.
                if(e.getSource() == subscribeDialog.OKButton)
                {
                    //subscription details
                    addDataToEventsTable(subscribeCmdDlg.getModel().getSubscriptionDetails(), subscribeCmdDlg.getRowsToSubscribe());
                    disposeSubscriptionEventsDialog();
                }
                else if(e.getSource() == subscribeDialog.cancelButton)
                {
                    disposeSubscriptionEventsDialog();
                }
            } 
                        
            // Subscribers dialog handling
            if(pOPanel != null)
            {
                // On OK the chosen subscribers are given to the panel, then the chooser is
                // disposed and cleared so later events no longer match its buttons.
                if(e.getSource().equals(pOPanel.oKButton))
                {
                    profilePanel.setSubscriberData(pOPanel.getSubscribers());
                    pOPanel.dispose();
                    pOPanel = null;      
                }
                else if(e.getSource().equals(pOPanel.cancelButton))
                {
                    pOPanel.dispose();
                    pOPanel = null;
                }
            }
        }
    }
    
    /******************************************************************************
     * Add SubscriptionDetails to profilePanel.
     *****************************************************************************/      
    private void addDataToEventsTable(SubscriptionDetails[] sds, int[] selectedRows)
    {
        // Nothing is added when either array is null; an empty selection passes an empty array to
        // setEventData.
        if(sds == null || selectedRows == null)
            return;
        VPMPubSubModel.dumpObjectSeq("ProfileCommand::addDataToEventsTable gets from SubscribeCommandModel::getSubscriptionDetails", sds);
        SubscriptionDetails[] tempDetails = new SubscriptionDetails[selectedRows.length];
   
        for (int i=0; i < selectedRows.length; i++ )
        {
            // selectedRows holds indexes into sds; for example, sds of 3 entries with selectedRows
            // {0, 2} gives {sds[0], sds[2]}.
            tempDetails[i] = sds[ selectedRows[i] ];
        }
        //Add the new subscriptions.
        profilePanel.setEventData(tempDetails);
    }

    /******************************************************************************
     * This method shows subscribers selection dialog.
     *****************************************************************************/     
    private void showSubscribersDialog()
    {
         Component c = profilePanel;
         while(!(c.getParent() instanceof Frame )) { c = c.getParent(); }
         // A new chooser is built on each open, from the current users and roles that
         // VPMPubSubModel returns, and is owned by the main frame.
         pOPanel = new ChooseSubscribersPanel(strSelectSubscriber, 
                                              CommonSupport.getMainFrame(), 
                                              VPMPubSubModel.getUsers(), 
                                              2);
         pOPanel.setRoleData(VPMPubSubModel.getRoles());
         pOPanel.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
         pOPanel.oKButton.addActionListener(this);
         pOPanel.cancelButton.addActionListener(this);
         pOPanel.pack();
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         // Centred using the packed size; for example, screen width 1280 and packed width 300 give
         // x = 640 - 150 = 490. The fixed 250x350 size is set after the location, so the top-left
         // corner stays at that point.
         int x = (screenSize.width/2)-(pOPanel.getSize().width/2);
         int y = (screenSize.height/2)-(pOPanel.getSize().height/2);
         pOPanel.setLocation(x,y);
         pOPanel.setSize(new Dimension(250,350));
         pOPanel.setModal(true);
         // Modal, so this returns only after the OK or Cancel click has been handled.
         pOPanel.setVisible(true);
    }
    
    /******************************************************************************
     * This method shows subscription events selection dialog.
     *****************************************************************************/     
    private void showSubscriptionEventsCommandDialog()
    {                
        // Built for the CATlet's client ID and server host; the panel is registered for its
        // property changes before define runs.
        subscribeCmdModel = new SubscribeCommandModel(getMasterCATlet().getClientID(), 
                                                      getMasterCATlet().getServerHost());
        subscribeCmdDlg    = new SubscribeCommandDialog((JCATlet)getMasterCATlet(), 1);
        subscribeCmdDlg.setPreferredSize(new Dimension(600,470 ));
        
        subscribeCmdModel.addPropertyChangeListener(subscribeCmdDlg);
        subscribeCmdModel.define();
        // Hides the subscribers and mail parts of the events panel, leaving only event selection.
        subscribeCmdDlg.setSubscribersAndMailVisible(false); 
        subscribeCmdDlg.setModel(subscribeCmdModel);
        subscribeCmdDlg.initData();
                
        // Owned by the profile panel; its OK and Cancel come back to actionPerformed.
        subscribeDialog = new OKCancelCommandDialog(profilePanel, strSubscriptionEvents);
        subscribeDialog.add("Center", subscribeCmdDlg);
        subscribeDialog.stopCommandOnClose(this);
        subscribeDialog.OKButton.addActionListener(this);
        subscribeDialog.cancelButton.addActionListener(this);
        subscribeDialog.setTitle(strSubscriptionEvents);
        subscribeDialog.validate();
        subscribeDialog.linkToComponent(profilePanel);
        subscribeDialog.setModal(true);
        subscribeDialog.centerDialog();
        // The fixed bounds set after centerDialog decide the final placement, at 400,300 with a
        // size of 600x470.
        subscribeDialog.setBounds(400,300,600,470);
        subscribeDialog.setSize(600,470);
        // This logon subscription is added before the modal show, which returns only after the
        // dialog has closed. disposeSubscriptionEventsDialog removes it.
        Hookup.getGlobalHookup().subscribe(this, LogonListener.class.getName()); 
        subscribeDialog.show();
    } 
  
    /******************************************************************************
     * This method disposes subscription events selection dialog.
     *****************************************************************************/     
    private void disposeSubscriptionEventsDialog()
    {
        if(subscribeDialog != null)
        {
            // Removes the logon subscription added when the dialog was shown, along with the
            // button listeners, so the disposed dialog sends nothing more to this command.
            Hookup.getGlobalHookup().unsubscribe(this, LogonListener.class.getName());
            subscribeDialog.unlinkToComponent(profilePanel);
            subscribeDialog.setVisible(false);
            subscribeDialog.OKButton.removeActionListener(this);
            subscribeDialog.cancelButton.removeActionListener(this);
            subscribeDialog.dispose();
        }
    }
    
    /******************************************************************************
     * Method used to set current user when logged in
     *****************************************************************************/    
    public void logonPerformed(LogonEvent event)
    {
        // While the events dialog is open, a new logon passes the current user ID to its model.
        String strNewUser = ENOVTypesManager.getCurrentUser();
        pubSubTrace.println("ProfileCommand::logonPerformed; userID = " + strNewUser, 1);     
        subscribeCmdModel.setUserId(strNewUser);
    }

    /******************************************************************************
     * Method used to set current selected object
     *****************************************************************************/    
    public void setCurObject(TransferObjectEvent toe)
    {
        String strName = toe.Name;
       
        // An empty name keeps the current title; for example, name "Bracket" gives the title
        // prefix followed by " : Bracket".
        if (!strName.equals(""))
        {
             StringBuffer str = new StringBuffer().append(title);
             str.append(" : ");
             str.append(strName);
             subscribeDialog.setTitle(str.toString());
        }
        // The object's UUID, name, type and node sequence go to the events model whether or not
        // the title changed.
        subscribeCmdModel.setCurObject(toe.UUID, toe.Name, toe.Type, toe.xNodeSeq);            
    }

    /******************************************************************************
     * Method used to cleanup the command
     *****************************************************************************/    
    public void cleanup() { }
    
    /******************************************************************************
    * Called when this command must be terminated.
    *****************************************************************************/
    public void endCommand()
    {
        //Unlink dialog from CATlet and hide dialog
        dialog.unlinkToComponent(getMasterCATlet());
        // The dialog is unlinked and hidden before its listeners are removed and it is disposed;
        // the completion event is fired last.
        dialog.setVisible(false);
       
        //Remove listeners      
        profilePanel.cleanup();
        profilePanel.eventAddBtn.removeActionListener(this);   
        profilePanel.eventRemoveBtn.removeActionListener(this);
        profilePanel.subscriberAddBtn.removeActionListener(this);
        profilePanel.subscriberRemoveBtn.removeActionListener(this); 
        profilePanel.tfProfileName.getDocument().removeDocumentListener(this);
        
        // With these removed, no later click on the disposed dialog reaches this command.
        dialog.OKButton.removeActionListener(this);
        dialog.cancelButton.removeActionListener(this);
        
        //Remove dialog          
        dialog.dispose();
                
        //Inform the CATlet that this command has been completed.
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    /******************************************************************************
    * Called when the subscriber table is updated.
    *****************************************************************************/
    public void tableChanged(TableModelEvent e)
    {
        // Only UPDATE events on the subscriber table re-check OK; the add and remove buttons call
        // validateOKButton themselves.
        if (e.getSource() == profilePanel.subscriberTableModel)
        {
            if(e.getType() == TableModelEvent.UPDATE)
            {
                validateOKButton();
            }
        }
    }
    
    /******************************************************************************
     * This method validate OK button status.
     *****************************************************************************/  
    public void removeUpdate(DocumentEvent e) 
    {
        // Every kind of edit to the name text re-checks whether OK may be enabled.
        validateOKButton();
    }
    public void insertUpdate(DocumentEvent e) 
    {
        validateOKButton();
    }
    public void changedUpdate(DocumentEvent e) 
    {
        validateOKButton();
    }
}
