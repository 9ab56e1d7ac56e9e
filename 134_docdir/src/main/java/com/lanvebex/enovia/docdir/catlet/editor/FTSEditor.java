package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import javax.swing.JTextField;

/**
 * The <CODE>FTSEditor</CODE> edits the full text server host.
 * @extends <CODE>PropertyEditorPanel</CODE>
 */
public class FTSEditor extends PropertyEditorPanel
{
	/**
	 * displayStr.
	 */
    private String displayStr ;
    
    /**
	 * lblView.
	 */
    private Label lblView = new Label(EnoviaLanguage.DocumentDirectorRB.getString("FullTextServerHost"));
    
    /**
	 * Field for the full text server host.
	 */
    private JTextField ftsHost = new JTextField();

    /**
     * The constructor <code>FTSEditor</code> 
     * 
     */
    public FTSEditor()
    {
    	  ftsHost.setText("");
    	  ftsHost.setEditable(true);
        Container container = new Panel();
        
        // Zero rows lets the grid add rows as needed; two columns put the label beside the text
        // field.
        container.setLayout(new GridLayout(0,2,0,0));
        container.add(lblView);
        container.add(ftsHost);
        // The outer panel uses a single column that holds the inner two-column panel.
        setLayout( new GridLayout( 0, 1, 0, 0 ) );
        add( container );
        validate();

        // getValue reads the text field, which is still empty here, so the editor holds an empty
        // value until setValue supplies one.
        displayStr = (String)getValue();
    }

    /**
     * Sets the view the view specified in argument.
     * 
     * @param theStr The Display Str.
     */
    public void setViewStr(String theStr) 
    {
        displayStr = theStr ;
    }

    /**
     * Returns the Current View.
     * 
     * @return The DisplayStr.
     */
    public String getCurrentView() {
        return(displayStr);
    }

    /**
     * Set the value of a property. The value given from PropertySheet are:
     * The Object newValue.
     * 
     * @param newValue The new value of the Property.
     */
    public void setValue(Object newValue) 
    {
        // Null and any non-String value are ignored, leaving the current string unchanged.
        if(!(newValue instanceof String))
            return ;
        setViewStr((String)newValue);
        ftsHost.setText((String)newValue);
    }

    /**
     * Paints the view.
     * @param g		graphicEnvironment 
     * @param r		rectangle
     */
    public void paintValue(Graphics g, Rectangle r) {
        g.setColor(new java.awt.Color(230,230,230));
        g.fillRect(r.x,r.y,r.width,r.height);
        g.setColor(java.awt.Color.black);
        // The string is drawn at fixed coordinates inside the area filled above.
        g.drawString(displayStr == null ? "" : displayStr, 7, 20);
    }
    
    /**
     * Returns the value.
     * @return Current view.
     */
    public Object getValue() { setViewStr(ftsHost.getText()); return getCurrentView(); }
    
    /**
     * Returns the Current Editor.
     * 
     * @return The Editor.
     */
    public java.awt.Component getCustomEditor() { return this; }
    
    /**
     * Returns the flag to edit, if the editor view is an instance of PropertySheet, than it is related to the PropertySheet.
     * @return boolean value.
     */
    public boolean supportsCustomEditor() { return true; }
    
    /**
     * Returns whether or not a property can be partially painted instead of just the textual representation of the property value.
     * @return boolean value
     */
    public boolean isPaintable() { return true; }
    
}
