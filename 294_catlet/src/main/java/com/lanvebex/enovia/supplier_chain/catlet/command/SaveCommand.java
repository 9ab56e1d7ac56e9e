/*
 * Shows a modal dialog with one label and OK and Cancel buttons. On OK it sends
 * "COMMAND_SAVE_ADMIN_PANEL" with an empty Hashtable to the master CATlet, which initialize
 * registered as listener. OK or Cancel then disposes the dialog and fires CommandEvent code 1 to
 * end the command. initialize must run before OK is pressed, because only it creates the
 * PropertyChangeSupport used to send the event.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

import javax.swing.AbstractButton;

public class SaveCommand extends Command implements ActionListener
{

	private OKCancelCommandDialog dialog = null;
	private CATJLabel labelComment;

	private String strWhatIsSelected = null;
	private String strLaunch = null;

	/**
	 * Created lazily by addPropertyChgListener, which initialize calls with the master CATlet.
	 */
	protected PropertyChangeSupport localPropertyChangeSupport;

	public void initialize()
	{
		addPropertyChgListener((SupplierChainCATlet)getMasterCATlet());
	}

	public void start()
	{
		strWhatIsSelected = ((SupplierChainCATlet)getMasterCATlet()).whatIsSelected();
		strLaunch = ((SupplierChainCATlet)getMasterCATlet()).LaunchMode();

		// Show up Admin panel by default.
		String strShowPanel = VpmLanguage.SupplierChainRB.getString("SaveAdministratorPanel");
		VpmLanguage.SupplierChainRB.getString("SaveEnduserPanel");
		VpmLanguage.SupplierChainRB.getString("ExecEnduserPanel");

		// Get the Command title
		String strTitle = VpmLanguage.SupplierChainRB.getString("Save");

		// Build the command dialog
		this.dialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(), strTitle);
		((CommandDialog)this.dialog).stopCommandOnClose(this);
		this.dialog.OKButton.addActionListener(this);
		this.dialog.cancelButton.addActionListener(this);

		Container mainPanel = new CATJPanel();
		mainPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		// fill 0 is NONE and anchor 10 is CENTER; with both weights 1 the label keeps its size and
		// sits in the middle of the panel.
		gbc.fill = 0;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.weightx = 1.0D;
		gbc.weighty = 1.0D;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = 10;
		gbc.gridx = 0;
		gbc.gridy = 0;

		// The label text is the "SaveAdministratorPanel" resource string.
		labelComment = new CATJLabel(strShowPanel);
		mainPanel.add(labelComment, gbc);

		((DialogBox)this.dialog).getContentPane().add("Center", mainPanel);
		this.dialog.linkToComponent(getMasterCATlet());
		this.dialog.centerDialog();

		((Component)this.dialog).setSize(new Dimension(375, 135));
		((DialogBox)this.dialog).show();
		((Dialog)this.dialog).setModal(true);

	}// start

	/**
	 * Synchronized so concurrent first calls cannot create two support objects and lose a
	 * listener.
	 */
	public synchronized void addPropertyChgListener(PropertyChangeListener aListener)
	{
		if (this.localPropertyChangeSupport == null)
		{
			this.localPropertyChangeSupport = new PropertyChangeSupport(this);
		}
		this.localPropertyChangeSupport.addPropertyChangeListener(aListener);
	}

	public synchronized void removePropertyChgListener(PropertyChangeListener aListener)
	{
		if (this.localPropertyChangeSupport != null) {
			this.localPropertyChangeSupport.removePropertyChangeListener(aListener);
		}
	}

	public void actionPerformed(ActionEvent ev)
	{

		if (this.dialog != null)
		{
			if (ev.getSource() == this.dialog.OKButton)
			{

				CommonSupport.showWaitingCursor();
				((Window)this.dialog).setCursor(new Cursor(3));

				Hashtable hashArgument = new Hashtable();
				// The old value is null, so the event is delivered on every OK press.
				localPropertyChangeSupport.firePropertyChange("COMMAND_SAVE_ADMIN_PANEL", null, hashArgument);

				CommonSupport.hideWaitingCursor();
				((Window)this.dialog).setCursor(new Cursor(0));
			}

			// A separate if, so on OK the save event is fired first and the dialog is closed
			// afterwards.
			if ((ev.getSource() == this.dialog.OKButton) || (ev.getSource() == this.dialog.cancelButton))
			{
				this.dialog.OKButton.removeActionListener(this);
				this.dialog.cancelButton.removeActionListener(this);
				this.dialog.dispose();

				fireCommandEvent(new CommandEvent(this, this, 1));
			}
		}
	}

	public void stop() {}

	public void resume() {}

	/**
	 * Delegates to stop, which does nothing.
	 */
	public void suspend()
	{
		stop();
	}

	public void cleanup() {}

	/**
	 * Null until start has built the dialog.
	 */
	public Component getGUI(){
		return this.dialog;
	}

}// end
