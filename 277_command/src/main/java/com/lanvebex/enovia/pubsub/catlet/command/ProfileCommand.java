/*
 * Runs a modal dialog for creating or updating a subscription profile, made of a name field, an
 * events table and a subscribers table; OK saves them through VPMPubSubModel.createUpdateProfile.
 * initialize must run before start, because it builds profilePanel and dialog, fills the panel
 * from the subclass's getViewDefaults, and registers this object on the panel's buttons, the name
 * field's document and the subscriber table model. actionPerformed handles every button, including
 * those of two nested dialogs that pick events and subscribers and copy the result into the panel.
 * Document and table events re-run validateOKButton, and endCommand detaches the button and
 * document listeners and disposes the dialog.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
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
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public abstract class ProfileCommand extends Command implements ActionListener, DocumentListener, 
LogonListener, TableModelListener {
    /**
     * Prefix that setCurObject puts before the transferred object's name in the events dialog
     * title.
     */
    private static String title =
            EnoviaLanguage.VPMPubSubRB.getString("new_subscribe.ContextItem");

    /**
     * Main profile dialog, created in initialize. start, endCommand and validateOKButton use it
     * without a null check, so initialize must have run first.
     */
    protected OKCancelCommandDialogCloseOnce dialog;

    /**
     * Subscriber chooser, non-null only while it is open. actionPerformed resets it to null after
     * OK or Cancel, so its block stops matching and the next add builds a fresh chooser.
     */
    private ChooseSubscribersPanel pOPanel;
    private static String strSelectSubscriber = EnoviaLanguage.VPMPubSubRB
            .getString("selectSubscriber.DialogTitle");

    private static String strSubscriptionEvents = EnoviaLanguage.VPMPubSubRB
            .getString("SubscriptionEvents");

    private static String strProfileNameRequired = EnoviaLanguage.VPMPubSubRB
            .getString("ProfileNameRequired");

    CreateUpdateProfilePanel profilePanel;

    SubscribeCommandModel subscribeCmdModel;

    SubscribeCommandDialog subscribeCmdDlg;

    /**
     * Events dialog from the most recent showSubscriptionEventsCommandDialog. It stays referenced
     * after disposal, so actionPerformed keeps comparing event sources with its buttons.
     */
    OKCancelCommandDialogCloseOnce subscribeDialog;

    /** The Trace instance */
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

    protected VPMPubSubView view;
    /**
     * "CREATE" turns on the duplicate-name check in validateProfileName. The same flag is passed
     * to createUpdateProfile to choose create or update.
     */
    protected abstract String getCommandFlag();
    /**
     * A null result leaves the panel empty and the name editable. Otherwise the table supplies the
     * name, events and subscribers of an existing profile.
     */
    protected abstract Hashtable getViewDefaults();

    /**
     * One view slot, which initialize fills with the master catlet's view. The model slot is only
     * allocated here.
     */
    public ProfileCommand() {
        views = new ViewInterface[1];
        models = new Model[1];
    }

    /** Suspend the command */
    public void suspend() {
        // Suspending commits pending view changes through stop; resuming shows the dialog again
        // through start.
        stop();
    }

    /** Resume the command */
    public void resume() {
        start();
    }

    /**
     * This method is called when the command is started. It shows the
     * profile dialog.
     */
    public void start() {
        dialog.setTitle(getName());
        dialog.validate();
        dialog.linkToComponent(getMasterCATlet());
        dialog.centerDialog();
        // OK starts disabled on every start. Only validateOKButton re-enables it, after a name
        // edit, a subscriber table update or an add/remove button.
        dialog.OKButton.setEnabled(false);
        // The dialog is modal (set in initialize), so show blocks until endCommand hides it.
        dialog.show();
    }

    /**
     * This method is called when the command is stopped. It commits the
     * changes of the view.
     */
    public void stop() {
        view.commitChanges();
    }

    /** Initialize the view, the profile panel and its dialog */
    public void initialize() {
        
        views[0] = getMasterCATlet().getView();
        view = (VPMPubSubView) views[0];

        profilePanel = new CreateUpdateProfilePanel((JCATlet) getMasterCATlet(), 0);
        // Defaults are loaded before the document and table listeners are attached and before
        // dialog exists. Filling the fields therefore never reaches validateOKButton, which would
        // dereference the still-null dialog.
        setViewDefaults(getViewDefaults());
        profilePanel.eventAddBtn.addActionListener(this);
        profilePanel.eventRemoveBtn.addActionListener(this);
        profilePanel.subscriberAddBtn.addActionListener(this);
        profilePanel.subscriberRemoveBtn.addActionListener(this);

        profilePanel.tfProfileName.getDocument().addDocumentListener(this);
        profilePanel.subscriberTableModel.addTableModelListener(this);
        
        dialog = new OKCancelCommandDialogCloseOnce((Component) getMasterCATlet(), getName());
        dialog.setName ("SubscribeDialog");
        dialog.getContentPane().add("Center", profilePanel);
        dialog.setSize(400, 350);
        dialog.centerDialog();
        dialog.setModal(true);
        dialog.stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);

    }

    /**
     * This method sets the view with the defaults for an existing profile.
     */
    public void setViewDefaults(Hashtable hash) {
        // A null table means a new profile: the panel keeps its empty state and the name stays
        // editable.
        if (hash == null) {
            return;
        }
        String profileName = (String) hash.get("ProfileName");
        // Missing "SubscriptionDetails" or "Subscriber" keys give null arrays, which are passed
        // unchanged to the panel setters.
        SubscriptionDetails[] details = 
                (SubscriptionDetails[]) (SubscriptionDetails[])hash.get("SubscriptionDetails");
        Subscriber[] subs = 
                (Subscriber[]) (Subscriber[])hash.get("Subscriber");

        VPMPubSubModel.dumpObjectSeq("ProfileCommand::setViewDefaults receives details from hashtable", details);
        VPMPubSubModel.dumpObjectSeq("ProfileCommand::setViewDefaults receives subscribers from hashtable", subs);
        profilePanel.tfProfileName.setText(profileName);
        // The name is locked whenever defaults are supplied, so an existing profile cannot be
        // renamed from this dialog.
        profilePanel.tfProfileName.setEnabled(false);
        profilePanel.setEventData(details);
        profilePanel.setSubscriberData(subs);
    }

    /**
     * Validate that the profile name is not null or zero length, and that it does
     * not already exist (if creating) [used from actionPerformed]
     */
    private boolean validateProfileName() {
        // The two checks don't short-circuit, so the existence check still runs after the
        // empty-name message has been shown.
        boolean validateOK = true;
        String profileName = null;

        if (profilePanel != null) {
            profileName = (String) profilePanel.tfProfileName.getText();
        }

        // check for zero-length string
        if (profileName == null || profileName.trim().length() == 0) {
            MessageBox messageBox = new MessageBox(0,
                    BaseLanguage.getWidgetsString("Messages_Error"),
                    strProfileNameRequired, CommonSupport.getMainFrame());

            validateOK = false;
        }

        // check that profile name does not exist
        if ("CREATE".equals(getCommandFlag())) {
            pubSubTrace.println("validateProfileName::tfProfileName Editable TRUE", 1);
            if (VPMPubSubModel.existsProfile(profileName)) {
                String profileAlreadyExists;
                // The message key depends on the trimmed length, while the message shows the
                // untrimmed name. For example, "Weekly" (6 chars) uses DialogMessage and a 20-char
                // name uses DialogMessageLong.
                if (profileName.trim().length() <= 16) {
                    profileAlreadyExists = "profileAlreadyExists.DialogMessage";
                } else {
                    profileAlreadyExists = "profileAlreadyExists.DialogMessageLong";
                }

                MessageBox messageBox = new MessageBox(0,
                    BaseLanguage.getWidgetsString("Messages_Error"),
                    EnoviaLanguage.getMessage(EnoviaLanguage.VPMPubSubRB,
                            profileAlreadyExists, new String[] {profileName}),
                    CommonSupport.getMainFrame());

                validateOK = false;
            }
        }

        return validateOK;
    }

    /**
     * Validate that we have at least one event and one subscriber for this profile
     * [used from actionPerformed and tableChanged and *Update methods]
     */
    private void validateOKButton() {
        // All three parts must be present. For example, name "Weekly" with 2 events and 0
        // subscribers gives false, and a name of only spaces also gives false because it is
        // trimmed.
        boolean validateOK = false;

        if (profilePanel != null) {
            String profileName = (String) profilePanel.tfProfileName.getText();
            SubscriptionDetails[] eventData = profilePanel.getEventData();
            Subscriber[] subs = profilePanel.getSubscriberData();

            validateOK = profileName != null && profileName.trim().length() > 0
                    && eventData != null && eventData.length > 0
                    && subs     != null && subs.length >  0;
        }

        dialog.OKButton.setEnabled(validateOK);
    }

    /** Handles the buttons of the profile dialog and of its sub-dialogs */
    public void actionPerformed(ActionEvent evt) 
    {
        // The groups below are tested in turn for every event, and each source matches at most one
        // of them. Events are ignored entirely before initialize has created dialog.
        if (dialog != null) 
        {
            if (evt.getSource() == dialog.OKButton) 
            {
                try 
                {
                    // Re-checked at save time so that a create cannot overwrite a profile that
                    // already exists. On failure, the message boxes are shown and the dialog stays
                    // open.
                    if (validateProfileName()) 
                    {
                        // The trimmed name is saved, so leading and trailing spaces never reach
                        // the stored profile.
                        VPMPubSubModel.createUpdateProfile(
                                profilePanel.tfProfileName.getText().trim(),
                                profilePanel.getEventData(), profilePanel.getSubscriberData(),
                                getCommandFlag());
                        // This is reached only after a successful save. A failed save is printed
                        // and shown to the user, and still ends the command.
                        endCommand();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Some exceptions carry no message, so toString supplies the class name for
                    // the error box.
                    String strSaveError = e.getMessage() != null ? e.getMessage() : e.toString();
                    MessageBox messageBox = new MessageBox(0,
                            BaseLanguage.getWidgetsString("Messages_Error"),
                            strSaveError, CommonSupport.getMainFrame());
                    endCommand();
                }
            }
            else if (evt.getSource() == dialog.cancelButton) {
                endCommand();
            }

            if (evt.getSource() == profilePanel.eventAddBtn) {
                // A valid name is required before events can be picked. On failure the name is
                // cleared and focused, which in create mode also happens when the name is already
                // taken.
                if (!validateProfileName()) {
                    profilePanel.tfProfileName.requestFocus();
                    profilePanel.tfProfileName.setText("");
                    return;
                }

                showSubscriptionEventsCommandDialog();
                // Runs after the modal events dialog has closed, so any events added through its
                // OK are already in the table.
                validateOKButton();
            } else if (evt.getSource() == profilePanel.eventRemoveBtn) {
                profilePanel.removeEventData();
                validateOKButton();
            } else if (evt.getSource() == profilePanel.subscriberAddBtn) {
                // Nothing happens while VPMPubSubModel reports a subscriber panel as open, not
                // even name validation.
                if (!VPMPubSubModel.panelIsOpen()) {
                    if (!validateProfileName()) {
                        profilePanel.tfProfileName.requestFocus();
                        profilePanel.tfProfileName.setText("");
                        return;
                    }

                    showSubscribersDialog();
                    validateOKButton();
                }
            } else if (evt.getSource() == profilePanel.subscriberRemoveBtn) {
                profilePanel.removeSubscriberData();
                validateOKButton();
            }

            if (subscribeDialog != null) {
                if (evt.getSource() == subscribeDialog.OKButton) {
                    // The dialog's selected row indices are mapped into the model's full details
                    // array before being added.
                    addDataToEventsTable(
                            subscribeCmdDlg.getModel().getSubscriptionDetails(),
                            subscribeCmdDlg.getRowsToSubscribe());
                    disposeSubscriptionEventsDialog();
                } else if (evt.getSource() == subscribeDialog.cancelButton) {
                    disposeSubscriptionEventsDialog();
                }
            }

            if (pOPanel != null) {
                // These buttons are compared with equals, while the others are compared by
                // identity.
                if (evt.getSource().equals(pOPanel.oKButton)) {
                    profilePanel.setSubscriberData(pOPanel.getSubscribers());
                    pOPanel.dispose();
                    pOPanel = null;
                } else if (evt.getSource().equals(pOPanel.cancelButton)) {
                    pOPanel.dispose();
                    pOPanel = null;
                }
            }
        }
    }

    /**
     * Private method to populate the Events Table with events user has selected
     */
    private void addDataToEventsTable(SubscriptionDetails[] details, int[] rows) {
        if (details == null || rows == null) {
            return;
        }

        VPMPubSubModel.dumpObjectSeq("ProfileCommand::addDataToEventsTable gets from SubscribeCommandModel::getSubscriptionDetails", details);

        // Keeps only the selected rows, in selection order. For example, 5 details with rows {3,
        // 0} give [details[3], details[0]]. Every row must be a valid index into details.
        SubscriptionDetails[] detailsToAdd = new SubscriptionDetails[rows.length];
        for (int i = 0; i < rows.length; i++) {
            detailsToAdd[i] = details[rows[i]];
        }

        profilePanel.setEventData(detailsToAdd);
    }

    private void showSubscribersDialog() {
        for (Container parent = profilePanel.getParent(); !(parent instanceof Frame);
            parent = parent.getParent()) {
        }
        pOPanel = new ChooseSubscribersPanel(strSelectSubscriber, CommonSupport
                .getMainFrame(), VPMPubSubModel.getUsers(),
                2);
        pOPanel.setRoleData(VPMPubSubModel.getRoles());
        pOPanel.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        pOPanel.oKButton.addActionListener(this);
        pOPanel.cancelButton.addActionListener(this);

        // position panel in center of screen
        pOPanel.pack();

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension dlgSize = tk.getScreenSize();
        int x = dlgSize.width / 2 - pOPanel.getSize().width / 2;
        int y = dlgSize.height / 2 - pOPanel.getSize().height / 2;

        pOPanel.setLocation(x, y);
        pOPanel.setSize(new Dimension(250, 350));

        pOPanel.setModal(true);
        // Modal, so this blocks until the OK or Cancel handler in actionPerformed disposes the
        // chooser. validateOKButton then runs in the caller.
        pOPanel.setVisible(true);
    }

    private void showSubscriptionEventsCommandDialog() {
        // A fresh model on every opening, bound to the master catlet's client ID and server host,
        // so earlier selections don't carry over.
        subscribeCmdModel = new SubscribeCommandModel(
                getMasterCATlet().getClientID(),
                getMasterCATlet().getServerHost());

        subscribeCmdDlg = new SubscribeCommandDialog((JCATlet) getMasterCATlet(), 1);
        subscribeCmdDlg.setPreferredSize(new Dimension(600, 470));
        // The dialog is registered before define() so that it receives any property changes define
        // fires.
        subscribeCmdModel.addPropertyChangeListener(subscribeCmdDlg);
        subscribeCmdModel.define();
        // Subscribers and mail are hidden here because this dialog collects them through its own
        // subscriber table.
        subscribeCmdDlg.setSubscribersAndMailVisible(false);
        subscribeCmdDlg.setModel(subscribeCmdModel);
        subscribeCmdDlg.initData();

        subscribeDialog = new OKCancelCommandDialogCloseOnce(profilePanel,
                strSubscriptionEvents);
        subscribeDialog.add("Center", subscribeCmdDlg);

        subscribeDialog.stopCommandOnClose(this);
        subscribeDialog.OKButton.addActionListener(this);
        subscribeDialog.cancelButton.addActionListener(this);
        subscribeDialog.setTitle(strSubscriptionEvents);
        subscribeDialog.validate();
        subscribeDialog.linkToComponent(profilePanel);
        subscribeDialog.setModal(true);
        subscribeDialog.centerDialog();
        // Overrides the position chosen by centerDialog, placing the dialog at 400,300 with size
        // 600x470.
        subscribeDialog.setBounds(400, 300, 600, 470);
        subscribeDialog.setSize(600, 470);

        // The logon listener is registered before show(), since the dialog is modal and show()
        // returns only after it has closed and disposeSubscriptionEventsDialog has unsubscribed it.
        Hookup.getGlobalHookup().subscribe(this,
                "com.lanvebex.catweb.base.event.LogonListener");
        subscribeDialog.show();
    }

    private void disposeSubscriptionEventsDialog() {
        if (subscribeDialog != null) {
            // Drops the logon subscription made before show, so logonPerformed only runs while the
            // events dialog is open.
            Hookup.getGlobalHookup().unsubscribe(this,
                    "com.lanvebex.catweb.base.event.LogonListener");

            subscribeDialog.unlinkToComponent(profilePanel);
            subscribeDialog.setVisible(false);
            subscribeDialog.OKButton.removeActionListener(this);
            subscribeDialog.cancelButton.removeActionListener(this);
            subscribeDialog.dispose();
        }
    }

    /** Passes the user of a new logon to the subscription events model */
    public void logonPerformed(LogonEvent logonevent1) {
        // Reached only while the events dialog is open, so subscribeCmdModel has already been
        // created.
        String userID = ENOVTypesManager.getCurrentUser();

        pubSubTrace.println ("ProfileCommand::logonPerformed; userID = " + userID, 1);
        subscribeCmdModel.setUserId(userID);
    }

    /**
     * Command event handler to trigger the command to set the current object
     */
    public void setCurObject(TransferObjectEvent evt) {
        // An empty name keeps the current title. For example, the name "Bracket" gives "<title> :
        // Bracket". Both subscribeDialog and subscribeCmdModel must exist, which means the events
        // dialog has been opened at least once.
        if (!evt.Name.equals("")) {
            StringBuffer buf = new StringBuffer();
            buf.append(title).append(" : ").append(evt.Name);
            subscribeDialog.setTitle(buf.toString());
        }
        subscribeCmdModel.setCurObject(evt.UUID, evt.Name, evt.Type, evt.xNodeSeq);
    }

    /** Called when the command is deleted */
    public void cleanup() {
    }

    /**
     * This method is called when the command is finished It closes the
     * dialog.
     */
    public void endCommand() {
        // The dialog is hidden and the panel cleaned up before the listeners are detached and the
        // dialog is disposed. The command event is fired last, once the UI is gone.
        dialog.unlinkToComponent(getMasterCATlet());
        dialog.setVisible(false);
        profilePanel.cleanup();

        // remove action listeners
        profilePanel.eventAddBtn.removeActionListener(this);
        profilePanel.eventRemoveBtn.removeActionListener(this);
        profilePanel.subscriberAddBtn.removeActionListener(this);
        profilePanel.subscriberRemoveBtn.removeActionListener(this);

        profilePanel.tfProfileName.getDocument().removeDocumentListener(this);

        dialog.OKButton.removeActionListener(this);
        dialog.cancelButton.removeActionListener(this);

        dialog.dispose();
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    /**
     * Method for TableModelListener of the ProfilePanel subscriber's table.
     * Used to validate OK button status.
     */
    public void tableChanged (TableModelEvent e) {
        // Only UPDATE events from the subscriber table are handled. Inserts and deletions from the
        // add/remove buttons are covered by the direct validateOKButton calls in actionPerformed.
        if (e.getSource() == profilePanel.subscriberTableModel) {
            if (e.getType() == TableModelEvent.UPDATE) {
                validateOKButton();
            }
        }
    }

    /**
     * Methods for DocumentListener of the Profile Name text field.
     * Used to validate OK button status.
     */
    public void removeUpdate(DocumentEvent e) {
        // Every change to the name text, in any of the three document events, re-evaluates whether
        // OK may be enabled.
        validateOKButton();
    }

    public void insertUpdate(DocumentEvent e) {
        validateOKButton();
    }

    public void changedUpdate(DocumentEvent e) {
        validateOKButton();
    }

}
