/*
 * Builds a tabbed panel holding an end-user tab and, for role 1 only, an administrator tab, then
 * reacts to its own tab switches. Each switch records which tab is showing and sends two numbered
 * events to every registered DecMgrListener. The listener list is shared between registration and
 * notification and is guarded by this object's lock. createComponent must run before any tab event
 * can arrive, since it creates the tab pane.
 */
package com.lanvebex.enovia.supplier_chain.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SupplierChainView
extends CATJPanel
implements ViewInterface, PropertyChangeListener, ChangeListener {

   // GUI
   public AdministratorGUI adminPanel;
   public ExScriptMgrView  endUserPanel;
   public CATJTabbedPane  supplierChainTabbedPane;

   // Listeners
   protected Vector            listenerList       = new Vector();

   protected String            selectedTab;
   protected CATJPanel         borderPane;

   //-------------------
   // ViewInterface
   //-------------------
   public Component getGUI(){ return this; }

   public void createComponent(int iRole){
	   
	   System.out.println("SupplierChainView - createComponent");
	   
	   borderPane  = new CATJPanel(new BorderLayout());
	   borderPane.setBorder(BorderFactory.createLineBorder(Color.black));
	   
	   // Tabbed GUI creation
	   supplierChainTabbedPane = new CATJTabbedPane();
	   // Registering this view sends every selection change on the pane to stateChanged below.
	   supplierChainTabbedPane.addChangeListener(this);

	   // A 1x1 grid makes the single bordered pane fill the whole view.
	   setLayout(new GridLayout(1,1));
	   
      // Role 1 also gets the administrator tab
      if(iRole == 1){
    	  // The admin tab is added first so it sits left of the end-user tab; for any other role
    	  // adminPanel stays null.
    	  adminPanel = new AdministratorGUI();
    	  supplierChainTabbedPane.addTab(DecMgrConstants.administrator, adminPanel);
      }
      endUserPanel = new ExScriptMgrView();
      supplierChainTabbedPane.addTab(DecMgrConstants.endUser, endUserPanel);

      //Setting the default current Tab
      supplierChainTabbedPane.setSelectedComponent(endUserPanel);
      borderPane.add(supplierChainTabbedPane,BorderLayout.CENTER);

      add(borderPane);
      // Validation after adding lays out the new children.
      validate();

   }

   /**
    * Returns null until stateChanged has handled a tab switch.
    */
   public String getSelectedTab(){
      return selectedTab;
   }

   public void Refresh(){
      repaint();
   }

   //-------------------------------------------------
   // Class PropertyChangeListener Interface implementation
   //-------------------------------------------------
   public void propertyChange(PropertyChangeEvent pce){

   }

   //-------------------------------------------------
   // Class Notification System implementation
   //-------------------------------------------------

   public void fireDecMgrEvent(int id,Hashtable info){
      Vector                   v;
      DecMgrEvent many_event = new DecMgrEvent(this,id,info);

      // Make a copy of the listener list
      // additions and removals are synchronized
      synchronized(this){
         // The copy is taken under the same lock as add/remove, so listeners changed during
         // notification don't disturb the loop, which runs without holding the lock.
         v = (Vector)listenerList.clone();
      }

      // Notification
      for(int i=0; i < v.size(); i++){
         ((DecMgrListener)v.elementAt(i)).decMgrDataChanged(many_event);
      }
   }

   // Listener attachment / detachment

   public synchronized void addDecMgrListener(DecMgrListener l){
      // Duplicates are allowed, so a listener added twice is notified twice per event.
      listenerList.addElement(l);
   }

   /**
    * removeElement drops only the first matching entry.
    */
   public synchronized void removeDecMgrListener(DecMgrListener l){
      listenerList.removeElement(l);
   }

   //-------------------------------------------------
   // Class ChangeListener Interface implementation
   //-------------------------------------------------
   public void stateChanged(ChangeEvent ce){

      // Tabs are matched by title, so the two title constants must differ; a tab with any other
      // title fires nothing.
      if(ce.getSource().equals(supplierChainTabbedPane)){

         if(supplierChainTabbedPane.getTitleAt(supplierChainTabbedPane.getSelectedIndex()).equals(DecMgrConstants.administrator)){
            selectedTab = "ADMINSTRATOR";
            // Both events carry null info, so listeners must not expect a table here.
            fireDecMgrEvent(39,null);
            fireDecMgrEvent(51,null);
         }else if(supplierChainTabbedPane.getTitleAt(supplierChainTabbedPane.getSelectedIndex()).equals(DecMgrConstants.endUser)){
            System.out.println("SupplierChainView - stateChanged - EndUser");
            selectedTab = "ENDUSER";
            // Same pattern as the admin branch, with the end-user event pair, fired in this order.
            fireDecMgrEvent(35,null);
            fireDecMgrEvent(50,null);
         }
      }
   }
}
