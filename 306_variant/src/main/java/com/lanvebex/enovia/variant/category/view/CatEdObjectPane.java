/*
 * Shows one object as an icon-and-name label above a scrollable grid with one row per attribute
 * name, each row a label and a text field. display(CatEdObject) blanks every field, then walks the
 * object's XNode nodes from last to first and sends each named attribute to display(name, value).
 * That method updates an existing row or appends a new one. attribTable, mapping names to fields,
 * is the state both paths share. getModifiedXNode and getCatXNode read the trimmed field texts
 * back into a Node, and cleanup drops all rows.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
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

public class CatEdObjectPane extends JPanel implements CatEdObjectView, ActionListener{
 
    /**
     * Maps each attribute name to its text field; its size is also the grid row the next new
     * attribute gets, so it must stay in step with attribPanel's rows.
     */
    private Hashtable attribTable = new Hashtable();
    /**
     * One constraints object is reused and changed for every row; GridBagLayout copies the
     * constraints on each add, so later changes do not move earlier rows.
     */
    private GridBagConstraints gbc;
    private JPanel attribPanel = new JPanel(new GridBagLayout());
    private JLabel objLabel = new JLabel();
    private CatEdObject currentObject;
    /**
     * Created lazily on the first addActionListener; null means no listener has been registered.
     */
    private Vector actionListeners;


    public CatEdObjectPane() {
        super(new BorderLayout());
          
        // add objLabel and ScrollPanel containing attribPanel
        add(objLabel, BorderLayout.NORTH);
        add(new JScrollPane(attribPanel), BorderLayout.CENTER);

        // setup gbc
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.gridwidth=1;
        gbc.gridheight=1;
        gbc.weightx=0;
        gbc.weighty=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill=GridBagConstraints.NONE;
        // 5 pixel insets on every side
        gbc.insets= new Insets(5,5,5,5);
        // no internal padding
        gbc.ipadx=0;
        gbc.ipady=0;
      }

      /**
       * The argument is not read; this constructor only puts ID and DESCRIPTION rows, with empty
       * values, at grid rows 0 and 1.
       */
      public CatEdObjectPane(String i) { // For Default attributes
        this();
        display("ID", "");
        display("DESCRIPTION", "");
      }

      public JComponent getGUI() {
          return this;
      }

    // clear the attribute values and the
    // label icon and text
    public void clearValues() {
         // Only the values are blanked; the rows and their names stay, so a later object with the
         // same names reuses them.
         currentObject = null;
         objLabel.setIcon(null);
         objLabel.setText("");

        // clear attribs
        Enumeration enumValues= attribTable.elements();

        while (enumValues.hasMoreElements()) {
            ((JTextField)enumValues.nextElement()).setText("");
        }

    }

    protected void display(String name, String value) {

        // A known name only gets its text replaced and no row is added; the return below skips the
        // layout code.
        JTextComponent tc = (JTextField)attribTable.get(name);
        
        if (tc != null) {
            tc.setText(value);
            return;
            }

        // Read before the put so the new row takes the next free index; with ID and DESCRIPTION
        // present, a third name lands on row 2.
        gbc.gridy=attribTable.size();

        JTextField field= new JTextField(value, 30);
        // Pressing Enter in any field calls this pane's actionPerformed.
        field.addActionListener(this);
        attribTable.put(name,field);

        // make gridbag constraints
        gbc.fill=GridBagConstraints.NONE;
        gbc.gridx=0;
        attribPanel.add(new JLabel(name),gbc);
        // The label column keeps its natural width while the field column stretches horizontally.
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridx=1;
        attribPanel.add(field, gbc);
    }


    // NOTE: display CatEdObject (XNode)
    public void display(CatEdObject value) {

      // clear everything
      clearValues();

      // Set before the null check, so a null argument leaves the pane blank with no current
      // object.
      currentObject = value;

      if (value == null) {
          return;
      }


      // sets up objLabel with icon and name
      objLabel.setIcon(value.getLargeIcon(false, false, false, false));
      objLabel.setText(value.toString());

      XNode xNode= value.getXNode();

      if (xNode == null){
    	  return;
      }

      if (xNode.Nodes == null)	return;
      // loop through attributes, last node first
      //---------------------------
      Node[] nodes = xNode.Nodes;

      // Nodes are walked last to first, so when several nodes carry the same name the first node's
      // value is written last and remains; Nodes[2] NAME=a then Nodes[0] NAME=b leaves the field
      // showing b.
      for (int i=xNode.Nodes.length-1; i>=0; i--) {
    	  if (nodes[i].AttributeList != null) {

    		  ProductAttribute[] attributes= nodes[i].AttributeList;
    		  int len=nodes[i].AttributeList.length;

    		  for (int j=0; j < len; j++) {

    			  String attributeName= attributes[j].Name;

    			  if (attributeName != null) {
    				  String attributeValue;
    				  // A null value is shown as an empty field; attributes with a null name were
    				  // skipped above.
    				  if (attributes[j].Value == null)
    					  attributeValue = "";
    				  else
    					  attributeValue = VpmUtilities.convertAnyToString(attributes[j].Value);
    				  display(attributeName,  attributeValue);
    			  }

    		  }// for(int j)

      		}// if AttributeList != null	    	 

    	  }// for(int i)
	        
   }
        
  

    // return modified XNode (last Node in Array)
    public XNode getModifiedXNode() {

        // Requires a current object whose XNode has at least one Node; the field values go into
        // the last Node of the clone, matching the node whose values display shows first.
        XNode xNode = (XNode)currentObject.getXNode().clone();
        Node node = xNode.Nodes[xNode.Nodes.length-1];

        if (attribTable != null) {
            Enumeration enumAttribs = attribTable.keys();

            while (enumAttribs.hasMoreElements()) {
                String attribName = (String)enumAttribs.nextElement();
                // Every row in attribTable is written, including rows left blank from earlier
                // objects, because clearValues keeps rows.
                NodeUtilities.setStringValue(node, attribName, ((JTextField)attribTable.get(attribName)).getText().trim());  
            }
        } // if (attribTable != null)

        return xNode;
    }


    /**
     * Only names[0] is used, to create a fresh Node, which is then filled from all fields and
     * wrapped in a new XNode; a null or empty array yields null.
     */
    public XNode getCatXNode(String [] names){
    	
    	if(names == null || names.length == 0)
    		return null;
    	
    	Node node = NodeUtilities.createNode("", names[0]);
    	
    	if (attribTable != null) {
            Enumeration enumAttribs = attribTable.keys();

            while (enumAttribs.hasMoreElements()) {
                String attribName = (String)enumAttribs.nextElement();
                NodeUtilities.setStringValue(node, attribName, ((JTextField)attribTable.get(attribName)).getText().trim());  
            }
        } // if (attribTable != null)
        
    	return NodeUtilities.createXNode(node);
    	
    }
    
    
    /**
     * Contextual menus are not supported by this pane; the listener is ignored.
     * @param contextualMenuListener the client interested in contextual menu events
     */
    public void addContextualMenuListener(ContextualMenuListener contextualMenuListener) {

    	}    

    /**
     * Contextual menus are not supported by this pane; nothing is removed.
     * @param contextualMenuListener the client that no longer wants to be listening
     */

    public void removeContextualMenuListener(ContextualMenuListener contextualMenuListener) {

    	}  
 
    public void cleanup(){
   	 // After this, the table size is zero, so the next display(name, value) starts again at grid
   	 // row 0.
   	 attribTable.clear();
   	 attribPanel.removeAll();
        }

        public void actionPerformed(ActionEvent ae) {

     }

     public synchronized void addActionListener(ActionListener listener) {
              if (actionListeners == null) actionListeners = new Vector();
              actionListeners.addElement(listener);
         }

     public void removeActionListener(ActionListener listener) {
              if (actionListeners != null) actionListeners.removeElement(listener);
         }

     /**
      * Listeners are called in registration order on the calling thread; with none registered it
      * returns at once.
      */
     public void fireActionEvent(ActionEvent event) {
              if (actionListeners == null) return;

              Enumeration enumListeners = actionListeners.elements();

              while (enumListeners.hasMoreElements()) {
                  ActionListener listener = (ActionListener)enumListeners.nextElement();
                  listener.actionPerformed(event);
              }
         }

}      //class CatEdObjectPane ends
