/*
 * Runs a confirm dialog for saving or executing the supplier chain end-user panel. start registers
 * the master CATlet as a property-change listener and checks its save-validation code. If the
 * check passes, it builds an OK/Cancel dialog holding one label. Pressing OK fires
 * COMMAND_SAVE_ENDUSER_PANEL with a new Hashtable to the listeners. OK or Cancel then detaches
 * this command from both buttons and disposes the dialog, and cleanup undoes the listener
 * registration made in start.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;

public class ExecuteCommand extends com.lanvebex.catweb.base.catlet.command.Command implements java.awt.event.ActionListener
{
	/**
	 * The master is the dialog's owner and the only listener this class registers.
	 */
	private SupplierChainCATlet _masterCATlet = null;
	private com.lanvebex.vpm.base.awt.OKCancelCommandDialog dialog = null;

	private com.lanvebex.catweb.base.swing.CATJLabel labelComment;
	private String strLaunch = null;
	/**
	 * Created lazily on the first listener add, so a remove before any add does nothing.
	 */
	protected java.beans.PropertyChangeSupport localPropertyChangeSupport;

	public ExecuteCommand(SupplierChainCATlet masterCATlet)
		{
		_masterCATlet = masterCATlet;
		}

	public void initialize()
		{
		}

	public void start()
		{
		// Registering before the validation exits leaves the master listening even when no dialog
		// opens; only cleanup removes it.
		this.addPropertyChgListener(_masterCATlet);
		strLaunch = _masterCATlet.LaunchMode();

        String strSaveEnduserPanel 	= com.lanvebex.vpm.base.util.VpmLanguage.SupplierChainRB.getString( "SaveEnduserPanel" );
        String strExecEnduserPanel 	= com.lanvebex.vpm.base.util.VpmLanguage.SupplierChainRB.getString( "ExecEnduserPanel" );
        String strDialogExecuteCommandTitle  	= com.lanvebex.vpm.base.util.VpmLanguage.SupplierChainRB.getString( "executeCommand" );

		// Any value other than 41, 42 or 43 falls through and opens the dialog.
		int iSaveValid=_masterCATlet.getSaveValidation();
		// exchange file not entered
		if ( iSaveValid == 42 )
			{
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(0, DecMgrConstants.ExchangeFileNotEntered);
			return;
			}
		// object not entered
		if ( iSaveValid == 41 )
			{
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(0, DecMgrConstants.ObjectNotEntered );
			return;
			}
		// exchange file already exists
		if ( iSaveValid == 43 )
			{
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(0, DecMgrConstants.ExchangeFileExists);
			return;
			}
		
		// Dialog TOOL dans le GUI
		dialog = new com.lanvebex.vpm.base.awt.OKCancelCommandDialog(_masterCATlet, strDialogExecuteCommandTitle);
        dialog.stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);

		// Dialog GUI tab
		com.lanvebex.catweb.base.swing.CATJPanel panel = new com.lanvebex.catweb.base.swing.CATJPanel();
		panel.setLayout(new java.awt.GridBagLayout());
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
			
        gridBagConstraints.fill 		= java.awt.GridBagConstraints.NONE;
        gridBagConstraints.insets 		= new java.awt.Insets(10,10,10,10);
        gridBagConstraints.weightx 		= 1;
        gridBagConstraints.weighty 		= 1;
        gridBagConstraints.gridwidth 	= 1;
        gridBagConstraints.gridheight	= 1;
        gridBagConstraints.anchor 		= java.awt.GridBagConstraints.CENTER;

		gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
		// The label shows the execute text when the launch mode matches "YES_LAUNCH" and the save
		// text otherwise.
		if (strLaunch=="YES_LAUNCH")
			labelComment = new com.lanvebex.catweb.base.swing.CATJLabel(strExecEnduserPanel);
		else 
			labelComment = new com.lanvebex.catweb.base.swing.CATJLabel(strSaveEnduserPanel);
		  
		panel.add(labelComment, gridBagConstraints);

		// Ajout du GUI dans le dialog
		dialog.getContentPane().add("Center",panel);
		dialog.linkToComponent(_masterCATlet);
		dialog.centerDialog();
		dialog.setSize(new java.awt.Dimension(375,135));
		dialog.show();
		dialog.setModal(true);
		}

	public synchronized void addPropertyChgListener(java.beans.PropertyChangeListener newListener)
		{
		if (localPropertyChangeSupport == null) {
		  localPropertyChangeSupport = new java.beans.PropertyChangeSupport(this);
		}
		localPropertyChangeSupport.addPropertyChangeListener(newListener);
		}

	public synchronized void removePropertyChgListener(java.beans.PropertyChangeListener callerListener)
		{
		if (localPropertyChangeSupport != null) {
			localPropertyChangeSupport.removePropertyChangeListener(callerListener);
		} 
		}

	public void actionPerformed(java.awt.event.ActionEvent e)
		{
		// The dialog exists only if start got past validation, and start registered a listener
		// first, so localPropertyChangeSupport is non-null here.
		if (dialog != null  &&  e.getSource() == dialog.OKButton)
			{
			com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();
			dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));

			java.util.Hashtable htbSavecfgName = new java.util.Hashtable();
			
			// The old value is null and the new value is a non-null Hashtable, so
			// PropertyChangeSupport always delivers this event rather than skipping it as
			// unchanged.
			localPropertyChangeSupport.firePropertyChange( "COMMAND_SAVE_ENDUSER_PANEL" , null , htbSavecfgName );

			// Listeners run synchronously inside firePropertyChange, so the wait cursor stays up
			// for the whole save.
			System.out.println("ExecuteCommand - actionPerformed - apres firePropertyChange pour Save");

			com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
			dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

			}

		if (e.getSource() == dialog.OKButton || e.getSource() == dialog.cancelButton)
			{
			// Detaching from both buttons first means later clicks on the disposed dialog no
			// longer reach this command.
			dialog.OKButton.removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);
			dialog.dispose();
			}
		}

	public void stop()
		{
		}

	public void resume()
		{
		}

	public void suspend()
		{
		// suspend only delegates to stop, which is empty.
		stop();
		}

	public void cleanup()
		{
		// Undoes the registration made at the start of start.
		removePropertyChgListener(_masterCATlet);
		}

	public java.awt.Component getGUI()
		{
		// Stays null when start returned early on a validation code, since the dialog is never
		// built then.
		return (java.awt.Component)dialog;
		}
}
