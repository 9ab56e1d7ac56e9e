/*
 * Shows a rule's attributes as a form of labelled text fields, one grid row per attribute name.
 * `display(name, value)` creates a field the first time a name appears and only updates its text
 * after that. `display(Rule)` rebuilds the form from every attribute of every node in the rule's
 * `XNode`. `getModifiedXNode` reads the fields back into a new object built from a clone of the
 * rule's node. Action listeners are kept in a vector and called by `fireActionEvent`.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class RulePane extends JPanel implements ActionListener {
 // table containing composite object fields ---
    private Hashtable attribTable = new Hashtable();

    /**
     * These constraints are shared by every add, and `gridx`, `gridy` and `fill` are overwritten
     * before each use.
     */
    private GridBagConstraints gbc;
    private JPanel attribPanel    = new JPanel( new GridBagLayout());
    private JLabel objLabel       = new JLabel();
    private Rule currentRule;
    private Vector actionListeners;

   public RulePane() {
      super( new BorderLayout());

      add(objLabel,  BorderLayout.NORTH);
      add(new JScrollPane(attribPanel),   BorderLayout.CENTER);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;   gbc. gridy = 0;
      gbc.gridwidth  = 1;   gbc.gridheight = 1;
      gbc.weightx = 0.0;   gbc.weighty = 0.0;
      gbc.anchor  = GridBagConstraints.WEST;
      gbc.fill    = GridBagConstraints.NONE;
      gbc.insets  = new Insets(5,5,5,5); // 5 pixel padding
      gbc.ipadx   = 0;     gbc.ipady      = 0; // No padding

      // Set up the default fields
      display( "ID", "" );
      display( "DESCRIPTION", "" );
   }

   /**
    * The title is ignored.
    */
   public RulePane( String title ) {
     this();
   }

   
   protected void display( String fieldName, String fieldValue ) {

      // A known name only gets its text replaced, so no new row is added.
      JTextComponent field = (JTextField)attribTable.get( fieldName );
      if ( field != null ) {
         field.setText( fieldValue );
      } else {
         // The next row is the current field count. For example, with only ID and DESCRIPTION
         // present, a new field goes to row 2, with its label in column 0 and the field in column
         // 1, stretched horizontally.
         gbc.gridy = attribTable.size();
         field = new JTextField( fieldValue, 30 );
         ((JTextField)field).addActionListener(this);
         attribTable.put( fieldName, field);

         gbc.fill  = GridBagConstraints.NONE;
         gbc.gridx = 0;         attribPanel.add( new JLabel( fieldName), gbc );

         gbc.fill= GridBagConstraints.HORIZONTAL;
         gbc.gridx = 1;            attribPanel.add( field,    gbc );
      }
   }

   public void clearValues() {
      // This empties texts but keeps every field and row.
      currentRule = null;
      objLabel.setIcon( null );
      objLabel.setText("");
      for ( Enumeration elements = attribTable.elements(); elements.hasMoreElements(); ) {
          JTextField field = (JTextField) (elements.nextElement()); 
          field.setText( "" );
      }
   }

   public void display( Rule rule ) {
      // `cleanup` drops every row, and ID and DESCRIPTION are then re-added so they stay the top
      // rows. An attribute named ID or DESCRIPTION overwrites those fields. A name that repeats
      // across nodes keeps its last value.
      cleanup();
      display( "ID", "" );
      display( "DESCRIPTION", "" );
      clearValues();
      currentRule = rule;

      // A null rule leaves only the two empty default fields.
      if ( currentRule != null ) {
          objLabel.setIcon( rule.getLargeIcon( false, false, false, false ) );
          objLabel.setText(rule.toString());
          XNode xnode = rule.getXNode();

          for ( int i=0; i< xnode.Nodes.length; i++ ) {
              ProductAttribute[] attrib = xnode.Nodes[i].AttributeList;
              for (int j=0; j < attrib.length; j++ ) {
                  ProductAttribute curAttrValue = attrib[j];
                  String valstr = VpmUtilities.convertAnyToString(curAttrValue.Value);
                  display( curAttrValue.Name, valstr );
              }
          }
      }
      // Rows were removed and added after the panel was laid out, so the layout must be
      // recomputed.
      attribPanel.revalidate();
      attribPanel.repaint();
   }

   public XNode getModifiedXNode() {
      AbstractEnovObject tobj = null;
      try {
          // Field values are written to an object created from a clone of the rule's node, not to
          // `currentRule`. If `currentRule` is null or the creation throws, the stack trace is
          // printed and null is returned.
          tobj = RulesFactory.create( (XNode)currentRule.getXNode().clone() );
      } catch (Exception e) {e.printStackTrace();return null;}
      if (attribTable != null) {
	  for (Enumeration e = attribTable.keys();e.hasMoreElements();) {
	      String key = (String)e.nextElement();
	      // Every field, ID and DESCRIPTION included, is written back as trimmed text.
	      tobj.setAttribute(key, ((JTextField)attribTable.get(key)).getText().trim());
	  }
      }

      return tobj.getXNode();

   }


    public void actionPerformed( ActionEvent e ) {
    }

    /**
     * The vector is created on the first add. Before that, removing and firing do nothing.
     */
    public synchronized void addActionListener(ActionListener l) {
       if (actionListeners == null)
	  actionListeners = new Vector();
       actionListeners.addElement(l);
    }

    public  void removeActionListener(ActionListener l) {
	if (actionListeners != null) {
	    actionListeners.removeElement(l);
	}
    }
  
  
    /**
     * Notify listeners
     **/
    public void fireActionEvent(ActionEvent e){
	// Listeners are called on the calling thread in the order they were added.
	if (actionListeners == null)
	    return;
	Enumeration l = actionListeners.elements();
	while (l.hasMoreElements()){
	    ((ActionListener)(l.nextElement())).actionPerformed(e);
	}
    }
   
   public JComponent getGUI() {
      return this;
   }
   
   public void cleanup() {
      // After this, the next new field starts again at row 0.
      attribTable.clear();
      attribPanel.removeAll();
   }
}
