package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Choice;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemListener;

/**
 * The <CODE>PrefixEditor</CODE> enables to select the prefix among a list of choices.
 * @extends <CODE>PropertyEditorPanel</CODE>
 */
public class PrefixEditor extends PropertyEditorPanel implements ItemListener
{
    /**
	 * lblView.
	 */
    private Label lblView;
    
    /**
	 * lstView.
	 */
    private Choice lstView = new Choice();
    
    /**
	 * displayStr array of String.
	 */
    private String[] displayStrArray ;

    /**
     * The constructor <code>PrefixEditor</code> 
     * 
     */
    public PrefixEditor()
    {
    	lstView.setBackground(java.awt.Color.white);
    	lstView.setForeground(java.awt.Color.black);
    	// The label text comes from the DocumentDirector bundle under the key CreatePrefix.
    	lblView = new Label(EnoviaLanguage.DocumentDirectorRB.getString("CreatePrefix"));
        Container container = new Panel();

        container.setLayout(new GridLayout(0, 2, 0, 0));
        container.add(lblView);
        container.add(lstView);
        setLayout( new GridLayout( 0, 1, 0, 0 ) );
        add( container );
        validate();

        // The listener is registered after the choice is in its container, so itemStateChanged
        // only runs on user selection from then on.
        lstView.addItemListener(this);

        // getValue returns displayStrArray, which is still null here, so the array is only set by
        // a later setValue.
        displayStrArray = (String[])getValue();
    }

    /**
     * This method implements the <CODE>itemStateChanged</CODE> method of the <CODE>ItemListener</CODE> interface.
     *
     * @param e The ItemEvent object.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e)
    {
        if (e.getSource() instanceof Choice )
        {
        	// Reacts only to the choice owned by this editor.
        	if (((Choice)e.getSource()).equals(lstView))
        	{
        		// Element 0 holds the current selection. This writes into the array passed to
        		// setValue, which is kept, not copied, so the caller's array changes too.
        		displayStrArray[0] = lstView.getSelectedItem();
        		int j=0;
				for (int i=0;i<lstView.getItemCount();i++)
				{
					if (lstView.getSelectedIndex()!=i)
					{
					displayStrArray[++j] = lstView.getItem(i);
					}
				}
        	}
        	// Fired for any Choice source, even when it is not lstView.
        	firePropertyChange();
        }
    }

    /**
     * Sets the view the view specified in argument.
     * 
     * @param theStrArray The DisplayStr array.
     */
    public void setViewStr(String[] theStrArray)
    {
    	
        // Layout of the array: element 0 is the current prefix, and elements 1 onward are the
        // choices listed. For {"B","A","B","C"} the list shows A, B, C and the painted value is
        // "B".
        displayStrArray = theStrArray ;
        lstView.removeAll();
        // Starting at 1 keeps element 0 out of the list; an array of length 1 or less leaves the
        // list empty.
        for (int i=1;i<theStrArray.length;i++)
        	lstView.add(theStrArray[i]);
        if (theStrArray.length > 1)
        	lstView.select(theStrArray[0]);
        validate();
    }

    /**
     * Returns the Current View.
     * 
     * @return The DisplayStr.
     */
    public String[] getCurrentView() {
        return(displayStrArray);
    }

    /**
     * Set the value of a property. The value given from PropertySheet are:
     * The Object newValue.
     * 
     * @param newValue The new value of the Property.
     */
    public void setValue(Object newValue)
    {
        // Null and any value that is not a String array are ignored.
        if(!(newValue instanceof String[]))
            return ;
        setViewStr((String[])newValue);
    }

    /**
     * Paints the view.
     * 
     * @param g		graphicEnvironment 
     * @param r 	rectangle 
     */
    public void paintValue(Graphics g, Rectangle r)
    {
        g.setColor(new java.awt.Color(230,230,230));
        g.fillRect(r.x,r.y,r.width,r.height);
        g.setColor(java.awt.Color.black);
        // Only element 0, the current prefix, is painted.
        g.drawString(displayStrArray == null ? "" : displayStrArray[0], 7, 20);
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
