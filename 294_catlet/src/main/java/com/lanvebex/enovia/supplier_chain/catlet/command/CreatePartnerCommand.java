/*
 * Runs a modal dialog that asks for a partner ID and hands it to the master SupplierChainCATlet as
 * a property change event. initialize registers the CATlet as a listener, and start builds the
 * panel and opens the dialog. actionPerformed handles both buttons: OK validates the ID and fires
 * COMMAND_CREATE_PARTNER, and any click that is not turned back then tears the dialog down and
 * fires a CommandEvent. cleanup removes the listener again. The property support is created lazily
 * on the first listener, so initialize must run before OK is pressed.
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

public class CreatePartnerCommand
   extends Command
   implements java.awt.event.ActionListener
{
   protected com.lanvebex.catweb.base.swing.CATJTextField textPartnerID;
   protected com.lanvebex.catweb.base.swing.CATJLabel     labelPartnerID;
   protected com.lanvebex.catweb.base.swing.CATJLabel     labelEngineKind;
   protected com.lanvebex.catweb.base.swing.CATJPanel     panelCreatePartner;

   /**
    * Null until start creates it; getGUI returns it as is, and actionPerformed checks it before
    * comparing the event source.
    */
   protected OKCancelCommandDialog                                 dialog                 = null;

   protected java.beans.PropertyChangeSupport                      localPropertyChangeSupport;
   protected com.lanvebex.catweb.base.swing.CATJComboBox  comboExchangeKind ;
   protected String[]                                              arrayExchangeKind ;

   /**
    * Length handed to CustomDocumentForTextFields for the partner ID field's document.
    */
   static final int                                                MAX_CHARACTERS         = 40;

public void initialize ()
{
   this.addPropertyChgListener ((com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet)(this.getMasterCATlet ())) ;
}

public void start ()
{
   // The panel must exist before the dialog adds it as its center component and before
   // textPartnerID can take focus.
   this.createCreatePartnerPanel () ;

   this.dialog = new OKCancelCommandDialog  ((com.lanvebex.catweb.base.catlet.JCATlet)(this.getMasterCATlet ()), com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.createPartner) ;
   this.dialog.stopCommandOnClose (this) ;

   this.dialog.OKButton.addActionListener (this) ;
   this.dialog.cancelButton.addActionListener (this) ;
   this.dialog.getContentPane ().add ("Center", this.panelCreatePartner) ;
   this.dialog.linkToComponent (this.getMasterCATlet ()) ;
   this.dialog.centerDialog () ;
   this.dialog.setSize (new java.awt.Dimension (370 + 5, 130 + 5)) ;
   this.dialog.show () ;
   this.dialog.setModal (true) ;

   this.textPartnerID.grabFocus () ;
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
 * Creates the PropertyChangeSupport on first use; synchronized, so two concurrent first calls
 * cannot each create one and lose a listener.
 */
public synchronized void addPropertyChgListener (java.beans.PropertyChangeListener l)
{
   if (this.localPropertyChangeSupport == null)
      this.localPropertyChangeSupport = new java.beans.PropertyChangeSupport (this) ;
   
   this.localPropertyChangeSupport.addPropertyChangeListener  (l) ;
}

public synchronized void removePropertyChgListener (java.beans.PropertyChangeListener l)
{
   // Does nothing when no listener was ever added, since the support object is then still null.
   if (this.localPropertyChangeSupport != null)
      this.localPropertyChangeSupport.removePropertyChangeListener  (l) ;
}

public void actionPerformed (java.awt.event.ActionEvent e)
{
if (this.dialog != null && e.getSource () == this.dialog.OKButton)
{

	String strPartnerID =this.textPartnerID.getText () ;

	// Whitespace-only input counts as empty: "  " trims to "" and shows the error, while " P1 "
	// passes and is sent untrimmed.
	if(strPartnerID == null || strPartnerID.trim ().equals(""))
	{
		CATJOvalButtonPane.showMessageDialog (this.dialog, com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.EmptyPartner, com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.Error, 0);
		// Hiding and showing again puts the dialog back up, and the return skips the teardown
		// below so the user can correct the ID.
		this.dialog.setVisible(false);
		this.dialog.show();
		return;
	}

	System.out.println("CreatePartnerID: strPartnerID ==> " + strPartnerID);

	CommonSupport.showWaitingCursor () ;
	this.dialog.setCursor (new Cursor (Cursor.WAIT_CURSOR)) ;

    Hashtable aChangedData = new Hashtable () ;
	aChangedData.put ("PARTNER_IDS", strPartnerID) ;

    // With an old value of null, PropertyChangeSupport always delivers the change; listeners find
    // the ID under PARTNER_IDS.
    this.localPropertyChangeSupport.firePropertyChange ("COMMAND_CREATE_PARTNER", null, aChangedData) ;

	CommonSupport.hideWaitingCursor () ;
	this.dialog.setCursor (new Cursor (Cursor.DEFAULT_CURSOR)) ;


}
// Reached after a successful OK and for every other source, such as the cancel button, so both
// paths remove the listeners, dispose the dialog and fire a CommandEvent with this command as
// source.
this.dialog.cancelButton.removeActionListener (this) ;

this.dialog.OKButton.removeActionListener (this) ;

this.dialog.dispose () ;

this.fireCommandEvent (new CommandEvent (this, this, 1)) ;
}

private void createCreatePartnerPanel ()
{
   this.panelCreatePartner = new com.lanvebex.catweb.base.swing.CATJPanel ();
   GridBagLayout lgb = new GridBagLayout () ;
   this.panelCreatePartner.setLayout (lgb) ;
   
   ImageIcon imgPriority = new ImageIcon(com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot ("Resources/priority.gif"));

   GridBagConstraints gc = new GridBagConstraints () ;
   gc.fill = GridBagConstraints.HORIZONTAL ;
   gc.insets = new Insets (20, 30, 20, 30) ;
   gc.gridwidth = 1 ;
   gc.gridheight = 1 ;
   gc.anchor = GridBagConstraints.WEST ;
   gc.gridx = 0 ;
   gc.gridy = 0 ;

   this.panelCreatePartner.setBorder (BorderFactory.createTitledBorder (new EtchedBorder (), com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.createPartner)) ;
   
   com.lanvebex.catweb.base.swing.CATJPanel panelFirstLine = new com.lanvebex.catweb.base.swing.CATJPanel () ;
   panelFirstLine.setLayout (new GridBagLayout ()) ;
   gc.insets = new Insets (5, 5, 5, 5) ;
   gc.gridx = 0 ;
   gc.gridy = 0 ;
   gc.weightx = 0 ;
   this.labelPartnerID = new com.lanvebex.catweb.base.swing.CATJLabel (com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants.partnerID, imgPriority, javax.swing.SwingConstants.LEFT) ;
   panelFirstLine.add (this.labelPartnerID, gc) ;
   
   gc.gridx = 1 ;
   gc.gridy = 0 ;
   // weightx 1 gives the text field the row's spare width, while the label at weightx 0 keeps its
   // preferred size.
   gc.weightx = 1 ;
   CustomDocumentForTextFields doc = new CustomDocumentForTextFields (MAX_CHARACTERS) ;
   this.textPartnerID = new com.lanvebex.catweb.base.swing.CATJTextField (doc,"", 20) ;
   this.textPartnerID.setName ("textPartnerID") ;
   panelFirstLine.add (this.textPartnerID, gc) ;
   
   this.panelCreatePartner.add (panelFirstLine, gc) ;
}

/**
 * Returns null until start has built the dialog.
 */
public java.awt.Component getGUI()
{
    return dialog ;
}
}
