/*
 * Runs a modal dialog that collects a partner group ID and an exchange type, export or import, and
 * passes both to the master SupplierChainCATlet as a property change event. initialize registers
 * the CATlet as a listener on a lazily created PropertyChangeSupport, and start builds the form
 * and opens the dialog. On OK, actionPerformed validates the input and fires
 * COMMAND_CREATE_PARTNERGROUP, then removes its button listeners, disposes the dialog and fires a
 * CommandEvent. Cancel goes straight to that teardown. cleanup unregisters the CATlet, so
 * initialize and cleanup bracket the command's life.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.CustomDocumentForTextFields;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.EtchedBorder;

public class CreatePartnerGroupCommand
   extends Command
   implements java.awt.event.ActionListener
{
   protected com.lanvebex.catweb.base.swing.CATJTextField textPartnerGroup;
   protected com.lanvebex.catweb.base.swing.CATJLabel     labelPartnerGroup;
   protected com.lanvebex.catweb.base.swing.CATJLabel     labelExchangeKind ;   
   protected com.lanvebex.catweb.base.swing.CATJRadioButton     importRadioButton;
   protected com.lanvebex.catweb.base.swing.CATJRadioButton     exportRadioButton;
   /**
    * Groups the two radio buttons; the selected button's action command becomes the exchange type
    * sent on OK.
    */
   protected com.lanvebex.catweb.base.swing.CATButtonGroup      CATButtonGroup;
   protected com.lanvebex.catweb.base.swing.CATJComboBox  comboExchangeKind ;
   protected String[]                                              arrayExchangeKind ;  
   protected com.lanvebex.catweb.base.swing.CATJPanel    panelRadioButton;
   protected com.lanvebex.catweb.base.swing.CATJPanel    panelCreatePartnerGroup;
   /**
    * Created in start and null before that; getGUI returns it unchanged.
    */
   protected OKCancelCommandDialog                                 dialog     = null;
   /**
    * Created by the first addPropertyChgListener call, so firing on OK depends on initialize
    * having run first.
    */
   protected java.beans.PropertyChangeSupport                      localPropertyChangeSupport;
   static final int MAX_CHARACTERS = 40;

   public void initialize ()
   {
   this.addPropertyChgListener ((com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet)(this.getMasterCATlet ())) ;
   }

   public void start ()
   {
   // Builds textPartnerGroup and the button group, which actionPerformed and the focus call below
   // rely on.
   this.createCreatePartnerGroupPanel () ;

   this.dialog = new OKCancelCommandDialog  ((com.lanvebex.catweb.base.catlet.JCATlet)(this.getMasterCATlet ()), com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.createPartnerGroup) ;

   this.dialog.stopCommandOnClose (this) ;

   this.dialog.OKButton.addActionListener (this) ;
   this.dialog.cancelButton.addActionListener (this) ;
   this.dialog.getContentPane ().add ("Center", this.panelCreatePartnerGroup) ;
   this.dialog.linkToComponent (this.getMasterCATlet ()) ;
   this.dialog.centerDialog () ;
   this.dialog.setSize (new java.awt.Dimension (400, 185)) ;
   this.dialog.show () ;
   this.dialog.setModal (true) ;

   this.textPartnerGroup.grabFocus () ;
   }

   public void stop ()
   {
   }

   public void cleanup ()
   {
   this.removePropertyChgListener ((com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet)(this.getMasterCATlet ())) ;
   }

   public void suspend ()
   {
   }

   public void resume ()
   {
   }

   /**
    * The lazy creation runs under the object lock, so concurrent first registrations share one
    * support object.
    */
   public synchronized void addPropertyChgListener (java.beans.PropertyChangeListener l)
   {
   if (this.localPropertyChangeSupport == null)
      this.localPropertyChangeSupport = new java.beans.PropertyChangeSupport (this) ;
   
   this.localPropertyChangeSupport.addPropertyChangeListener  (l) ;
   }

   public synchronized void removePropertyChgListener (java.beans.PropertyChangeListener l)
   {
   // A no-op when nothing was ever registered.
   if (this.localPropertyChangeSupport != null)
      this.localPropertyChangeSupport.removePropertyChangeListener  (l) ;
   }

    public void actionPerformed (java.awt.event.ActionEvent e)
    {
    if (this.dialog != null && e.getSource () == this.dialog.OKButton)
    {
	    
	    String strPartnerGroupID =this.textPartnerGroup.getText () ;
		
		// The exchange type is the action command of the group's selected button, set to EXPORT or
		// IMPORT when the buttons are built.
		String strExchangeKind = this.CATButtonGroup.getSelection().getActionCommand();
		
		// The ID is checked first: whitespace-only input such as "   " trims to "" and shows the
		// empty-project message, and only a non-blank ID reaches the exchange type check.
		if(strPartnerGroupID == null || strPartnerGroupID.trim ().equals(""))
		{

			CATJOvalButtonPane.showMessageDialog (this.dialog, com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.EmptyExchangeProject, com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.Error, 0);
			// Redisplays the dialog and returns before the teardown, leaving the user in the form
			// to fix the input.
			this.dialog.setVisible(false);
			this.dialog.show();
			return;
		}
		else if(strExchangeKind == null || strExchangeKind.trim ().equals(""))
		{
			CATJOvalButtonPane.showMessageDialog (this.dialog, com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.EmptyExchangeType, com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.Error, 0);
			this.dialog.setVisible(false);
			this.dialog.show();
			return;
		}

	    CommonSupport.showWaitingCursor () ;
	    this.dialog.setCursor (new Cursor (Cursor.WAIT_CURSOR)) ;

	    Hashtable aChangedData = new Hashtable () ;
	    // Listeners read the untrimmed group ID under PARTNER_GROUP_IDS and EXPORT or IMPORT under
	    // PARTNER_GROUP_EXCHANGE_TYPE.
	    aChangedData.put ("PARTNER_GROUP_IDS", strPartnerGroupID) ;
	    aChangedData.put ("PARTNER_GROUP_EXCHANGE_TYPE", strExchangeKind);

	    // Because the old value is null, PropertyChangeSupport delivers the event every time, even
	    // for a repeated ID.
	    this.localPropertyChangeSupport.firePropertyChange ("COMMAND_CREATE_PARTNERGROUP", null, aChangedData) ;

	    CommonSupport.hideWaitingCursor () ;
	    this.dialog.setCursor (new Cursor (Cursor.DEFAULT_CURSOR)) ;
    }

    // Runs after a completed OK and for any other source, such as cancel; the early returns above
    // are the only way to keep the dialog open.
    this.dialog.OKButton.removeActionListener (this) ;
    this.dialog.cancelButton.removeActionListener (this) ;

    this.dialog.dispose () ;

    this.fireCommandEvent (new CommandEvent (this, this, 1)) ;
    }

    /**
     * Builds one inner grid: the group ID label and field in row 0, then the exchange type label
     * with a flow panel of two radio buttons in row 2. GridBagLayout gives the unused row 1 no
     * height, so row 2 sits directly below row 0.
     */
    private void createCreatePartnerGroupPanel ()
    {
   this.panelCreatePartnerGroup = new com.lanvebex.catweb.base.swing.CATJPanel ();
   GridBagLayout lgb = new GridBagLayout () ;
   this.panelCreatePartnerGroup.setLayout (lgb) ;
   
   ImageIcon imgPriority = new ImageIcon(com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot ("Resources/priority.gif"));

   GridBagConstraints gc = new GridBagConstraints () ;
   gc.fill = GridBagConstraints.HORIZONTAL ;
   gc.insets = new Insets (20, 30, 20, 30) ;
   gc.gridwidth = 1 ;
   gc.gridheight = 1 ;
   gc.anchor = GridBagConstraints.WEST ;
   gc.gridx = 0 ;
   gc.gridy = 0 ;

   this.panelCreatePartnerGroup.setBorder (BorderFactory.createTitledBorder (new EtchedBorder (), com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.createPartnerGroup)) ;
   
   com.lanvebex.catweb.base.swing.CATJPanel panelFirstLine = new com.lanvebex.catweb.base.swing.CATJPanel () ;
   panelFirstLine.setLayout (new GridBagLayout ()) ;
   gc.insets = new Insets (5, 5, 5, 5) ;
   gc.gridx = 0 ;
   gc.gridy = 0 ;
   gc.weightx = 0 ;
   this.labelPartnerGroup = new com.lanvebex.catweb.base.swing.CATJLabel (com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.partnerGroupID, imgPriority, javax.swing.SwingConstants.LEFT) ;
   panelFirstLine.add (this.labelPartnerGroup, gc) ;
   
   gc.gridx = 1 ;
   gc.gridy = 0 ;
   gc.weightx = 1 ;
   // The field's document is built with the 40-character MAX_CHARACTERS value.
   CustomDocumentForTextFields doc = new CustomDocumentForTextFields (MAX_CHARACTERS) ;
   this.textPartnerGroup = new com.lanvebex.catweb.base.swing.CATJTextField (doc ,"", 20) ;
   this.textPartnerGroup.setName ("textPartnerGroup") ;
   panelFirstLine.add (this.textPartnerGroup, gc) ;

   gc.gridx = 0 ;
   gc.gridy = 2 ;
   gc.weightx = 0 ;
   this.labelExchangeKind = new com.lanvebex.catweb.base.swing.CATJLabel (com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.exchangeType) ;
   panelFirstLine.add (this.labelExchangeKind, gc) ;   
	gc.gridx = 1 ;
	gc.gridy = 2 ;
	gc.weightx = 1 ;
	this.panelRadioButton = new com.lanvebex.catweb.base.swing.CATJPanel () ;

	panelRadioButton.setLayout (new java.awt.FlowLayout ()) ;
    CATButtonGroup = new com.lanvebex.catweb.base.swing.CATButtonGroup () ;
	

		// Created with true and given the action command EXPORT, which is the value sent as the
		// exchange type while this button is the selected one.
		com.lanvebex.catweb.base.swing.CATJRadioButton  ButtonEngine = new com.lanvebex.catweb.base.swing.CATJRadioButton (com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.exportColon,true);
		ButtonEngine.setActionCommand("EXPORT");
	    panelRadioButton.add(ButtonEngine);
        CATButtonGroup.add(ButtonEngine);
		
	
		com.lanvebex.catweb.base.swing.CATJRadioButton  ButtonProject = new com.lanvebex.catweb.base.swing.CATJRadioButton (com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.importColon);
		ButtonProject.setActionCommand("IMPORT");
	    panelRadioButton.add(ButtonProject);
        CATButtonGroup.add(ButtonProject);

   panelFirstLine.add (this.panelRadioButton, gc) ;  

   this.panelCreatePartnerGroup.add (panelFirstLine, gc) ;
    }

    /**
     * Returns null until start has run.
     */
    public java.awt.Component getGUI()
    {
        return dialog ;
    }
}
