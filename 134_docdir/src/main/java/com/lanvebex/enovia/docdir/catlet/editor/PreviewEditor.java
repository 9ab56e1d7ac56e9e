package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemListener;

/**
 * The <CODE>PreviewEditor</CODE> enables to show or hide the preview.
 * @extends <CODE>PropertyEditorPanel</CODE>
 */
public class PreviewEditor extends PropertyEditorPanel implements ItemListener
{
	/**
	 * displayStr.
	 */
    private String displayStr ;
    
    /**
	 * lblView.
	 */
    private Label lblView;
    
    /**
	 * cbPreview.
	 */
    private Checkbox cbPreview = new Checkbox(EnoviaLanguage.DocumentDirectorRB.getString("showPreviewTag"));

    /**
     * The constructor <code>PreviewEditor</code> 
     * 
     */
    public PreviewEditor()
    {
        Container container = new Panel();
        
        // Two columns with only one component, the checkbox, in the first cell.
        container.setLayout(new GridLayout(0,2,0,0));
        container.add(cbPreview);
        setLayout( new GridLayout( 0, 1, 0, 0 ) );
        add( container );
        validate();

        // Registered after layout, so only later state changes reach itemStateChanged.
        cbPreview.addItemListener(this);

        // getValue returns displayStr, which is still null here, so the editor holds no value
        // until setValue supplies one.
        displayStr = (String)getValue();
    }

    /**
     * This method implements the <CODE>itemStateChanged</CODE> method of the <CODE>ItemListener</CODE> interface.
     *
     * @param e The ItemEvent object.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e)
    {
        if (e.getSource() instanceof Checkbox )
        {
        	// The stored value is the checkbox state as text, either "true" or "false".
        	displayStr = String.valueOf(cbPreview.getState());
        	firePropertyChange();
        }
    }

    /**
     * Sets the view the view specified in argument.
     * 
     * @param theStr The Display Str.
     */
    public void setViewStr(String theStr) {
        displayStr = theStr ;
        cbPreview.setState(Boolean.valueOf(theStr).booleanValue());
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
    }

    /**
     * Paints the view.
     * 
     * @param g		graphicEnvironment 
     * @param r		rectangle
     */
    public void paintValue(Graphics g, Rectangle r) {
        g.setColor(new java.awt.Color(230,230,230));
        g.fillRect(r.x,r.y,r.width,r.height);
        g.setColor(java.awt.Color.black);
        // Paints the stored string, "true" or "false" once the checkbox has changed.
        g.drawString(displayStr == null ? "" : displayStr, 7, 20);
    }
    
    /**
     * Returns the value.
     * @return Current view.
     */
    public Object getValue() { return getCurrentView(); }
    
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
