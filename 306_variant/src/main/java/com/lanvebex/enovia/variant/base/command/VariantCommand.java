/*
 * Runs the lifecycle of a variant command: initialize calls subInitialize and records failure, and
 * start then stops a failed command, tells the listener it started, and builds the GUI. A command
 * whose buildUI returns null runs doOkAction at once. Otherwise the UI is wrapped in a
 * ButtonsPanel whose OK and Cancel buttons reach actionPerformed, which calls doOkAction or
 * stopCmd. stopCmd fires a CommandEvent until stop has marked the command stopped, and doOkAction
 * keeps applyRunning true only while okAction runs.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.view.ButtonsPanel;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class VariantCommand extends Command implements ActionListener {
    private String classname;
    /**
     * Set only by stop(); once true, stopCmd fires no more events and stop no longer notifies the
     * listener.
     */
    private boolean stopped = false;
    private boolean applyRunning = false;
    /**
     * True when subInitialize returned false; start checks it to stop the command before any UI is
     * built.
     */
    private boolean initFailed = false;
    /**
     * Cached UI; getGUI builds it once, and cleanup clears it so the next getGUI builds it again.
     */
    protected JComponent ui = null;
    private String title = null;

    protected Trace trace = Trace.getInstance("VariantCommand");

    public VariantCommand() {
	trace.println(getClassName() + "()", 10);
    }

    /**
     * Gives the simple class name, cached after the first call. For example "a.b.SortCommand" has
     * its last dot at index 3, so the result is "SortCommand"; a name with no dot gives -1 + 1 = 0
     * and stays whole.
     */
    private String getClassName() {
	if (classname == null) {
	    classname = getClass().getName();
	    int pos = classname.lastIndexOf(".");
	    classname = classname.substring(pos + 1);
	}
	return classname;
    }

	/**
	 * Build the command UI (if necessary)
	 *
	 * @return the built UI
	 */
	protected JComponent buildUI() {
	// The default null means the command has no UI, so start runs doOkAction straight away.
	return null;
    }

	protected boolean useScrollPane() {
	return true;
    }

	protected boolean useButtonsPanel() {
	return true;
    }
    
	protected void setUI(JComponent comp) {
	this.ui = comp;
    }

	/**
	 * Build the command UI if necessary, set the title
	 *
	 * @return the UI
	 */
	public JComponent getGUI() {
	// buildUI is retried on every call while it keeps returning null, and each try shows the
	// waiting cursor.
	if (ui == null) {
		try {
		    CommonSupport.showWaitingCursor();

		ui = buildUI();
			if (ui != null && useButtonsPanel()) {
				ButtonsPanel btnPanel = new ButtonsPanel(ui, useScrollPane());
			    // Registers this command so ButtonsPanel OK and Cancel events come to
			    // actionPerformed.
			    btnPanel.addActionListener(this);
			    ui = btnPanel;
		    }
		// A title set before the UI existed is only stored; this applies it as a border now that
		// the final component exists.
		setTitle(getTitle());
		} finally {
			CommonSupport.hideWaitingCursor();
	    }
	}

	return ui;
    }

    public boolean isApplyRunning() {
	return applyRunning;
    }

	public void setOkEnabled(boolean state) {
	// May build the UI as a side effect, because it goes through getGUI.
	JComponent comp = getGUI();
		if (comp instanceof ButtonsPanel) {
		ButtonsPanel btnPanel = (ButtonsPanel) comp;
		btnPanel.setOkEnabled(state);
	}
    }

	protected void setTitleKey(String key, String args) {
	// The single argument is wrapped in a one-element array for getString.
	setTitle(getString(key, new String[] { args }));
    }

    protected void setTitleKey(String key) {
	setTitle(getString(key, null));
    }

    protected void setTitle(String title) {
	this.title = title;

		// Only a JPanel UI gets the titled border; a null title removes any border.
		if (ui instanceof JPanel) {
	    JPanel panel = (JPanel) ui;
		if (this.title != null) {
			panel.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createRaisedBevelBorder(), this.title));
		} else {
		panel.setBorder(null);
	    }
	}
    }

	public String getTitle() {
	return title;
    }

	protected void stopCmdKey(String key, String args) {
	stopCmd(getString(key, new String[] { args }));
    }

    protected void stopCmdKey(String key) {
	stopCmd(getString(key, null));
    }

    protected void stopCmd(String msg) {
		// Null or empty messages are not sent, but the command still stops.
		if (msg != null && !"".equals(msg)) {
		CommonSupport.sendNonAckMessage(0, msg);
	}
	stopCmd();
    }

    public void stopCmd() {
	trace.println(getClassName() + "::stopCmd", 10);
	if (stopped) {
	    return;
	}
	// Notifies the command's event listeners that this command asks to be stopped; stop() is what
	// later sets the stopped flag.
	fireCommandEvent(new CommandEvent(this, this, 1));

    }

    public abstract void okAction() throws ENOVGeneralException;

    public abstract boolean subInitialize();

    public abstract VariantCommandListener getCommandListener();

    public abstract String getString(String key, String[] args);

    public void initialize() {
	trace.println(getClassName() + "::initialize", 10);
	try {
	    CommonSupport.showWaitingCursor();

	    // A false result from subInitialize makes start stop the command at once.
	    initFailed = !subInitialize();
	} finally {
	    CommonSupport.hideWaitingCursor();
	}
    }

    public void start() {
	trace.println(getClassName() + "::start", 10);
	if (initFailed) {
	    stopCmd();
	    return;
	}
	VariantCommandListener cl = getCommandListener();
	if (cl != null) {
	    cl.commandStarted(this);
	}
		// Building the GUI here means later getGUI calls return the cached UI.
		if (getGUI() == null) {
	    doOkAction();
	}
    }

    public void suspend() {
	trace.println(getClassName() + "::suspend", 10);
	VariantCommandListener cl = getCommandListener();
	if (cl != null) {
	    cl.commandSuspended(this);
	}
    }

    public void resume() {
	trace.println(getClassName() + "::resume", 10);
	VariantCommandListener cl = getCommandListener();
	if (cl != null) {
	    cl.commandResumed(this);
	}
    }

    public void stop() {
	trace.println(getClassName() + "::stop", 10);
		if (!stopped) {
	    stopped = true;
	    VariantCommandListener cl = getCommandListener();
	    if (cl != null) {
		cl.commandStopped(this);
	    }
	}
    }

    public void cleanup() {
	ui = null;
    }

    public void doOkAction() {
	try {
	    // Lets callers see through isApplyRunning that the OK action is in progress; the finally
	    // block clears it on every exit.
	    applyRunning = true;
	    okAction();
			/*
			 * The okAction method may or may not stop the command itself,
			 * so stopCmd is always called once okAction completes normally.
			 */
	    stopCmd();
	} catch (ENOVGeneralException evge) {
	    String msg = evge.getMessage();
		if (msg != null) {
		CommonSupport.sendNonAckMessage(0, msg);
	}
	// Without a UI there is no way to retry, so stop the command
		if (getGUI() == null) {
	    stopCmd();
	}
	return;
	} catch (Exception e) {
	e.printStackTrace();
	String msg = e.getMessage();
	if (msg != null) {
	    CommonSupport.sendNonAckMessage(0, msg);
	}
	    /*
	     * IMPORTANT We need to call stopCmd when exceptions happen from okAction(). But if we have a UI the user can always
	     * change their selections and try again. On the contrary if we don't have a UI there is no option to recover. So if we
	     * successfully recover from the exception we will not call stopCmd.
	     */
	if (getGUI() == null) {
	    stopCmd();
	}
	return;
	} finally {
	applyRunning = false;
	}
    }

    public void actionPerformed(ActionEvent ae) {
	trace.println(getClassName() + "::actionPerformed()", 10);
		// Events that are neither OK nor Cancel are ignored.
		if (ButtonsPanel.isOkAction(ae)) {
	    doOkAction();
		} else if (ButtonsPanel.isCancelAction(ae)) {
	    stopCmd();
	}
    }

	protected CATJRadioButton btnRefreshLocal = null;
	protected CATJRadioButton btnRefreshDB = null;

	protected void showRefreshDialog() {
		// Both buttons are kept in protected fields so a subclass's okAction can read which
		// refresh was chosen; local refresh is selected by default.
		btnRefreshLocal = new CATJRadioButton(VariantLanguage
				.getString("refreshLocal"), true);
		btnRefreshDB = new CATJRadioButton(VariantLanguage
				.getString("refreshDatabase"), false);
		CATJLabel lblWarning = new CATJLabel(VariantLanguage
				.getString("refreshDBWarning"));

		// The button group makes the two choices exclusive.
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(btnRefreshLocal);
		btnGroup.add(btnRefreshDB);

		JPanel pnlRefresh = new JPanel(new GridLayout(3, 1, 5, 5));
		pnlRefresh.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		pnlRefresh.add(btnRefreshLocal);
		pnlRefresh.add(btnRefreshDB);
		pnlRefresh.add(lblWarning);

		final String title = VariantLanguage.getString("refreshDialogTitle");
		OKCancelCommandDialog dlg = new OKCancelCommandDialog(CommonSupport
				.getMainFrame(), title);
		// OK runs the same doOkAction path as the ButtonsPanel, so applyRunning and stopCmd behave
		// the same.
		dlg.OKButton.addActionListener(new ActionListener() {

			/** {@inheritDoc} */
			@Override
			public void actionPerformed(ActionEvent e) {
				doOkAction();
			}
		});
		// Cancel stops the command without running okAction.
		dlg.cancelButton.addActionListener(new ActionListener() {

			/** {@inheritDoc} */
			@Override
			public void actionPerformed(ActionEvent e) {
				stopCmd();
			}
		});
		dlg.getContentPane().add(pnlRefresh, BorderLayout.CENTER);

		dlg.linkToComponent(getMasterCATlet());

		dlg.stopCommandOnClose(this);

		dlg.centerDialog();

		// Prevent user from clicking on the main frame again until action
		// is completed/cancelled
		dlg.setModal(true);

		// The dialog is modal, so this call blocks until the dialog is closed.
		dlg.show();
	}

}
