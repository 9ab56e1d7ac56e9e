/*
 * Collects an engine ID, an engine type, a partner group ID and an exchange type in a modal
 * OK/Cancel dialog, then sends them to the master CATlet as a property change. initialize wires
 * three channels: the master CATlet listens to this command's PropertyChangeSupport, the command
 * listens to its own DecMgr events, and it also listens to the DecMgrModel's property changes.
 * Picking an engine or a partner group fires a DecMgr event (23 or 25) that comes straight back to
 * decMgrDataChanged and is forwarded to the model. Lists sent under SEND_DATA_TO_COMMAND_VIEW
 * refill the combos. Closing with OK or Cancel disposes the dialog and fires a CommandEvent with
 * code 1.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;

public class AddEngineOnPartnerGroupCommand extends Command
  implements ActionListener, DecMgrListener, PropertyChangeListener {

    protected CATJPanel panelAddEngineOnPartnerGroupPanel;
    protected CATJLabel labelEngineID;
    protected CATJComboBox comboEngineIDs;
    protected CATJLabel labelPartnerGroupID;
    protected CATJComboBox comboPartnerGroups;
    protected CATJLabel labelExchangeKind,labelEngineType;

    /**
     * comboEngineKind shows display labels, which actionPerformed maps to fixed engine-kind
     * tokens; comboExchangeKind values are translated between view and model text.
     */
    protected CATJComboBox comboExchangeKind,comboEngineKind;
    /**
     * Null until start runs, so getGUI returns null before then.
     */
    protected OKCancelCommandDialog dialog = null;
    /**
     * Created lazily by addPropertyChgListener; actionPerformed fires the OK result through it, so
     * initialize must have run with a model present.
     */
    protected PropertyChangeSupport localPropertyChangeSupport;

    // Event Management
    protected Vector listenerList;

  public AddEngineOnPartnerGroupCommand() {
    super();
    // A single slot; initialize puts the DecMgrModel in it, and every later cast of models[0]
    // assumes that type.
    models = new Model[1];

  }

  public void initialize() {
    models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
    if (models[0] != null) {
      // Makes the master CATlet the receiver of COMMAND_ADDENGINEONPARTNERGROUP when OK is
      // accepted.
      addPropertyChgListener((SupplierChainCATlet)getMasterCATlet());

      listenerList = new Vector();

      // Self-registration makes fireDecMgrEvent loop back into decMgrDataChanged, which is how
      // combo selections reach the model.
      addDecMgrListener(this);

      ((DecMgrModel)models[0]).addPropertyChangeListener(this);

    }
  }

  public void start() {
    // The panel and its combos must exist before the dialog adds it and before any model data
    // arrives to fill them.
    createAddEngineOnPartnerGroupPanel();
    dialog =
       new OKCancelCommandDialog((JCATlet)getMasterCATlet(),
                                 DecMgrConstants.addEngineOnPartnerGroup);
    dialog.stopCommandOnClose(this);
    // Both buttons report to actionPerformed, which tells them apart by event source.
    dialog.OKButton.addActionListener(this);
    dialog.cancelButton.addActionListener(this);

     dialog.getContentPane().add("Center",panelAddEngineOnPartnerGroupPanel );
     // permet de faire la liaison entre dialog et ce que l'on a deja
     dialog.linkToComponent(getMasterCATlet());
     dialog.centerDialog();
     dialog.setSize( new Dimension(400,220) );
     dialog.show();

     dialog.setModal(true);


    ((DecMgrModel)models[0]).getPartnerGroupIDOnProtocolMainForCommand();
    ((DecMgrModel)models[0]).getEngineIDOnProtocolMainForCommand();

  }


  //*************************************************************************
  //**  Function stop()
  //************************************************************************/

  public void stop() {
  }

  //*************************************************************************
  //**  Function cleanup()
  //************************************************************************/

  public void cleanup() {
    // Undoes, in turn, the three registrations made by initialize.
    removePropertyChgListener((SupplierChainCATlet)getMasterCATlet());
    removeDecMgrListener(this);
    ((DecMgrModel)models[0]).removePropertyChangeListener(this);
  }

  //*************************************************************************
  //**  Function suspend()
  //************************************************************************/

  public void suspend() {
  }

  //*************************************************************************
  //**  Function resume()
  //************************************************************************/

  public void resume() {
  }

  //*************************************************************************
  //**  Function addPropertyChgListener()
  //************************************************************************/
  public synchronized void addPropertyChgListener(PropertyChangeListener aListener) {
    // Several listeners can be added; all share the one support object, whose event source is this
    // command.
    if (localPropertyChangeSupport == null)
      localPropertyChangeSupport =
                new PropertyChangeSupport(this);

      localPropertyChangeSupport.addPropertyChangeListener(aListener);
  }

  //*************************************************************************
  //**  Function removePropertyChgListener()
  //************************************************************************/

  public synchronized void removePropertyChgListener(PropertyChangeListener aListener) {
    if (localPropertyChangeSupport != null)
      localPropertyChangeSupport.removePropertyChangeListener(aListener);
  }

  //**************************************************************/
  //**  Function createAddEngineOnPartnerGroupPanel
  //**************************************************************

  private void createAddEngineOnPartnerGroupPanel() {

    //  Creates the panel
    panelAddEngineOnPartnerGroupPanel =  new CATJPanel();
    // This layout serves only the outer titled panel; the inner grouping panel gets its own
    // GridBagLayout.
    GridBagLayout gridbag = new GridBagLayout();
    panelAddEngineOnPartnerGroupPanel.setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();
    // One constraints object is reused for every add; GridBagLayout copies it on each add, so
    // later edits don't move components already placed.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(20, 30, 20, 30);
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.gridx = 0;
    c.gridy = 0;
    panelAddEngineOnPartnerGroupPanel.setBorder(
		BorderFactory.createTitledBorder(
		new EtchedBorder(),
		DecMgrConstants.addEngineOnPartnerGroup));

    CATJPanel panelGrouping = new CATJPanel();
    panelGrouping.setLayout( new GridBagLayout() );
    // Four rows follow in the inner panel: engine ID, engine type, partner group, exchange type,
    // each a label in column 0 and a combo in column 1.
    c.insets = new Insets(5, 5, 5, 5 );

    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0.0;
    labelEngineID = new CATJLabel( DecMgrConstants.engineID );
    panelGrouping.add( labelEngineID, c);

    c.gridx = 1;
    c.gridy = 0;
    // weightx 1.0 on the combo column and 0.0 on the label column gives all spare width to the
    // combos.
    c.weightx = 1.0;
    comboEngineIDs = new CATJComboBox();
    // Every combo reports to actionPerformed, but only the engine ID and partner group combos
    // trigger further work there.
    comboEngineIDs.addActionListener(this);
    comboEngineIDs.setName("comboEngineIDs");
    panelGrouping.add( comboEngineIDs, c);

     // choix des moteurs
     // ajout de la liste de selection de moteur par type
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 0.0;
    labelEngineType = new CATJLabel( DecMgrConstants.engineType );
    panelGrouping.add( labelEngineType, c);

    c.gridx = 1;
    c.gridy = 1;
    c.weightx = 1.0;
    comboEngineKind = new CATJComboBox();
    comboEngineKind.addActionListener(this);
    comboEngineKind.setName("comboEngineKind");
    panelGrouping.add( comboEngineKind, c);

    c.insets = new Insets(5, 5, 5, 5 );

    c.gridx = 0;
    c.gridy = 2;
    c.weightx = 0.0;
    labelPartnerGroupID = new CATJLabel( DecMgrConstants.partnerGroupID );
    panelGrouping.add( labelPartnerGroupID, c);

    c.gridx = 1;
    c.gridy = 2;
    c.weightx = 1.0;
    comboPartnerGroups = new CATJComboBox();
    comboPartnerGroups.addActionListener(this);
    comboPartnerGroups.setName("comboPartnerGroups");
    panelGrouping.add( comboPartnerGroups, c);

    c.gridx = 0;
    c.gridy = 3;
    c.weightx = 0.0;
    labelExchangeKind = new CATJLabel( DecMgrConstants.exchangeType );
    panelGrouping.add( labelExchangeKind, c);

    c.gridx = 1;
    c.gridy = 3;
    c.weightx = 1.0;
    comboExchangeKind = new CATJComboBox();
    comboExchangeKind.addActionListener(this);
    comboExchangeKind.setName("comboExchangeKind");
    panelGrouping.add( comboExchangeKind, c);

    // The grouping panel is added with the constraints left from the last row; it is the only
    // child of the outer panel.
    panelAddEngineOnPartnerGroupPanel.add( panelGrouping , c);


  }


//  ******************************************************************************
//  ** summary: ActionListener
//  ******************************************************************************

  public void actionPerformed(ActionEvent e)
  {
    // Built fresh per event and filled only on the branches that send data.
    Hashtable hashDataToSend = new Hashtable();

    if (dialog != null) {

        // Fields are checked in the order engine ID, exchange type, partner group, engine type;
        // the first empty one ends the handler.
        if (e.getSource() == dialog.OKButton) {

            String strEngineID = (String)comboEngineIDs.getSelectedItem();
            String strExchangeKind = (String)comboExchangeKind.getSelectedItem();
            String strPartnerGroupID = (String)comboPartnerGroups.getSelectedItem();
            String strEngineKind = (String)comboEngineKind.getSelectedItem();

            System.out.println("*** strEngineKind = " + strEngineKind);

            // test des champs de saisie vides
            if (strEngineID==null || strEngineID.trim().equals("")){
                // After the error message the dialog is shown again and the method returns early,
                // so the final close block is skipped and the user can correct the choice.
                CATJOvalButtonPane.showMessageDialog(
                    dialog, DecMgrConstants.EmptyExchangeComponent,
                    DecMgrConstants.Error,
                    0);
                dialog.setVisible(false);
                dialog.show();
                return;

            }

            if (strExchangeKind==null || strExchangeKind.trim().equals("")){
                CATJOvalButtonPane.showMessageDialog(
                    dialog, DecMgrConstants.EmptyExchangeType,
                    DecMgrConstants.Error,
                    0);
                dialog.setVisible(false);
                dialog.show();
                return;

            }


            if (strPartnerGroupID==null || strPartnerGroupID.trim().equals("")){
                CATJOvalButtonPane.showMessageDialog(
                    dialog, DecMgrConstants.EmptyExchangeProject,
                    DecMgrConstants.Error,
                    0);
                dialog.setVisible(false);
                dialog.show();
                return;

            }


            if (strEngineKind==null || strEngineKind.trim().equals("")){
                CATJOvalButtonPane.showMessageDialog(
                    dialog, DecMgrConstants.EmptyExchangeComponentType,
                    DecMgrConstants.Error,
                    0);
                dialog.setVisible(false);
                dialog.show();
                return;

            }

            // Maps the displayed engine type to a fixed token; a label matching none of the five
            // constants stays MAPPER, e.g. the label equal to S_TYPE_CHECKER becomes CHECKER.
            String strEngineKindOut = "MAPPER"; //valeur par defaut

            if (strEngineKind.compareTo(DecMgrConstants.S_TYPE_CHECKER) == 0) {
                strEngineKindOut = "CHECKER";
            }
            else if (strEngineKind.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR) == 0){
                strEngineKindOut = "EXTRACTOR";
            }
            else if (strEngineKind.compareTo(DecMgrConstants.S_TYPE_MERGER) == 0){
                strEngineKindOut = "MERGER";
            }
            else if (strEngineKind.compareTo(DecMgrConstants.S_TYPE_OUTPUTER) == 0){
                strEngineKindOut = "OUTPUTER";
            }
            else if (strEngineKind.compareTo(DecMgrConstants.S_TYPE_INPUTER) == 0){
                strEngineKindOut = "INPUTER";
            }
            hashDataToSend.put("ENGINE_IDS", strEngineID);
            // Only the exchange type is translated back to model text; the ID values are sent as
            // shown.
            strExchangeKind = SupplierChainCATlet.translatTheTextFromViewToModel(strExchangeKind);
            hashDataToSend.put("PARTNER_GROUP_EXCHANGE_TYPE", strExchangeKind);
            hashDataToSend.put("PARTNER_GROUP_IDS", strPartnerGroupID);
            hashDataToSend.put("ENGINE_KIND", strEngineKindOut);
            System.out.println("AddEngineOnPartnerGroupCommand - strEngineKind = " + strEngineKind);

            CommonSupport.showWaitingCursor();
            dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
            // With a null old value PropertyChangeSupport always delivers the event; the hashtable
            // carries the four keys above, and the wait cursor covers the listeners' synchronous
            // handling.
            localPropertyChangeSupport.firePropertyChange("COMMAND_ADDENGINEONPARTNERGROUP",
                                                   null,hashDataToSend);
            CommonSupport.hideWaitingCursor();
            dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));


        }

        else if (e.getSource().equals(comboPartnerGroups)) {
            System.out.println("comboPartnerGroups is has an action performed");
            // Code 25 carries the chosen partner group ID; decMgrDataChanged forwards it to the
            // model.
            hashDataToSend.put("PARTNER_GROUP_IDS",
                                (String)comboPartnerGroups.getSelectedItem());
            fireDecMgrEvent(25, hashDataToSend);

        }

        else if (e.getSource().equals(comboEngineIDs)) {
            System.out.println("comboEngineIDs is has an action performed");
            hashDataToSend.put("ENGINE_IDS",
                                (String)comboEngineIDs.getSelectedItem());
            // Code 23 carries the chosen engine ID and is forwarded the same way.
            fireDecMgrEvent(23,hashDataToSend);

        }
    }

    // Reached for OK (after validation passes) and for Cancel; combo events fall through without
    // closing.
    if ( (e.getSource() == dialog.OKButton) ||
         (e.getSource() == dialog.cancelButton)) {

        // Listeners are detached before dispose so no later button event reaches a finished
        // command.
        dialog.OKButton.removeActionListener(this);
        dialog.cancelButton.removeActionListener(this);
        dialog.dispose();
        // Code 1 is the completion notice sent to command listeners.
        fireCommandEvent(new CommandEvent(this, this,  1));
    }
  }

  //*************************************************************************
  //**  Function propertyChange
  //************************************************************************/

  public void propertyChange(PropertyChangeEvent evt) {

      // The new value is expected to map each key to a String[] of values; each known key replaces
      // the matching combo's list.
      if (evt.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW")) {
          Hashtable hashDataReceived = (Hashtable) evt.getNewValue();
          Enumeration enumKeysDataReceived = hashDataReceived.keys();

          while (enumKeysDataReceived.hasMoreElements()) {

              String strKey = (String) enumKeysDataReceived.nextElement();
              String[] strValues = (String[]) hashDataReceived.get(strKey);
              System.out.println("Inside SEND_DATATO_VIEW");
              System.out.println("strKey : "+strKey);
              System.out.println("strValues : ");
              for (int i=0; i<strValues.length; i++)
                  System.out.println(strValues[i]);



              // Keys other than the four handled here are printed and otherwise ignored.
              if (strKey.equals("ENGINE_IDS")) {
                  addElementsToComboBox(comboEngineIDs, strValues);
              }
              else if (strKey.equals("PARTNER_GROUP_IDS")) {
                  addElementsToComboBox(comboPartnerGroups, strValues);

              }

              else if (strKey.equals("PARTNER_GROUP_EXCHANGE_TYPE")) {
                  addElementsToComboBox(comboExchangeKind, strValues);

              }
              else if (strKey.equals("ENGINE_TYPE")) {
                  addElementsToComboBox(comboEngineKind, strValues);

            }

          }


      }

  }

  //*************************************************************************
  //**  Function decMgrDataChanged()
  //************************************************************************/

  public void decMgrDataChanged(DecMgrEvent e)
  {

      // Both handled codes are passed on unchanged with their data; any other code does nothing.
      switch (e.getWhatIsChanged())
      {
          case 23 :
            ((DecMgrModel)models[0]).getMoreInfoFromModel(
                e.getWhatIsChanged(), e.getChangedData());
            break;

          case 25 :
            ((DecMgrModel)models[0]).getMoreInfoFromModel(
                e.getWhatIsChanged(), e.getChangedData());
            break;

      }
  }


  public void addElementsToComboBox(CATJComboBox combo, String[] strValues) {
      // The listener is detached while clearing so that removeAllItems does not send selection
      // changes back into actionPerformed.
      if (combo.getItemCount() > 0) {
          combo.removeActionListener(this);
          combo.removeAllItems();
          combo.addActionListener(this);
      }

      // A null array leaves the combo cleared, or unchanged if it was already empty.
      if (strValues == null)
          return;

      for (int i = 0; i < strValues.length; i++) {
          // conversion BD-IHM
          String strModelToView;
          // Each model value is converted to display text before being added, the reverse of the
          // view-to-model translation used on OK.
          strModelToView = SupplierChainCATlet.translatTheTextFromModelToView(strValues[i]);
          // The listener is attached again here; adding the first item to an empty Swing combo
          // selects it, which can reach actionPerformed and ask the model for more data.
          combo.addItem(strModelToView);


      }

  }

  //*************************************************************************
  //**  Function addElementsToTextField()
  //**  cas d'une table a un element =  TextField
  //************************************************************************/

  public void addElementsToTextField(CATJTextField txt, String[] strValues) {
    // Uses only the first element, so the array must be non-empty; postActionEvent then notifies
    // the field's action listeners.
    txt.setText(strValues[0]);
    txt.postActionEvent();
  }

  //*************************************************************************
  //**  functions about ENGINE_ID events propagation
  //************************************************************************/
  public void fireDecMgrEvent(int whatIsChanged, Hashtable changedData) {
    Vector listeners = new Vector();
    DecMgrEvent theEvent = new DecMgrEvent(this,whatIsChanged,changedData);

    synchronized (this) {
    // Dispatch runs on a copy taken under the lock, so listeners may add or remove themselves
    // during delivery without disturbing the loop.
    listeners = (Vector) listenerList.clone();
    }

    for (int i = 0 ; i < listeners.size() ; i++) {
      DecMgrListener target = (DecMgrListener) listeners.elementAt(i);
      target.decMgrDataChanged(theEvent);
    }
  }

  public synchronized void addDecMgrListener(DecMgrListener aListener) {
    listenerList.addElement(aListener);
  }

  public synchronized void removeDecMgrListener(DecMgrListener aListener) {
    listenerList.removeElement(aListener);
  }

  /**
   * Returns the dialog built by start, or null if start has not run.
   */
  public Component getGUI() {return dialog;}
}
