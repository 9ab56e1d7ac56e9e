/*
 * Builds a small form for choosing a document link's type, its parent type and its document role,
 * plus a define-as-geometry check box, and returns the choices as a Hashtable. The constructor
 * lays out four rows on one GridBagLayout, with labels in column 1 and combo boxes in column 3.
 * Callers can hide fields with the set...Visible methods or narrow the parent choices to one
 * entry. getInfo then returns only the fields still visible, keyed by the same DocumentData
 * constants used as label texts.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.enovia.object.DocumentData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LinkRoleMiscPanel extends JPanel
{
    /**
     * Public, so callers can read or set selections directly; each combo box is filled once in the
     * constructor and its first item starts selected.
     */
    public JComboBox 	linkType,roleType,parentType;
    JCheckBox geomCheckBox ;
    JLabel linkTypeLbl;
    JLabel roleTypeLbl;
    JLabel parentTypeLbl;

    public LinkRoleMiscPanel()
    {

        GridBagLayout grid = new GridBagLayout();
        this.setLayout(grid);

        // One constraints object is reused for every cell, so any field not reset before a
        // component keeps the value set for the previous component.
        GridBagConstraints cst = new GridBagConstraints();
        cst.insets = new Insets(2,2,2,5);

        ///////////////////////////////////////////////////////////////////////
        // indices position
        ///////////////////////////////////////////////////////////////////////
        int y = 0;

        ////////////////////////////////////////////////////////////////////
        // first row : link type
        ////////////////////////////////////////////////////////////////////
        JLabel empty = new JLabel(" "); 	    
        // A one-space label in column 0 gives a narrow left margin; since a GridBag column is as
        // wide as its widest cell, it indents every row.
        cst.gridwidth = 1;
        cst.gridheight = 1;
        cst.gridx = 0;
        cst.gridy = y;
        cst.weightx = 0.0;
        cst.weighty = 0.0;
        cst.anchor    = GridBagConstraints.NORTHWEST;
        cst.fill = GridBagConstraints.NONE;
        grid.setConstraints(empty,cst);
        this.add(empty);

        this.linkTypeLbl	= new JLabel(DocumentData.LINK_TYPE);
        cst.gridwidth = 1;
        cst.gridheight = 1;
        cst.gridx = 1;
        cst.gridy = y;
        cst.weightx = 0.0;
        cst.weighty = 0.0;
        cst.anchor    = GridBagConstraints.NORTHWEST;
        cst.fill = GridBagConstraints.NONE;
        grid.setConstraints(this.linkTypeLbl,cst);
        this.add(this.linkTypeLbl);

        // space
        cst.gridx = 2;
        // A six-space label in column 2 separates labels from combo boxes; it sits only in row 0
        // but widens column 2 for all rows.
        empty = new JLabel("      ");
        grid.setConstraints(empty,cst);
        this.add(empty);

        this.linkType	= new JComboBox(new String[]{DocumentData.REPRESENTATION,DocumentData.DOCUMENTATION});
        cst.gridx = 3;
        cst.gridy = y;
        // Only column 3 gets weightx 1.0, so any extra width goes to the combo box column; with
        // fill NONE and a NORTHWEST anchor, that space stays to the right of each combo box.
        cst.weightx = 1.0;
        cst.weighty = 0.0;
        cst.anchor    = GridBagConstraints.NORTHWEST;
        cst.fill = GridBagConstraints.NONE;
        grid.setConstraints(this.linkType,cst);
        this.add(this.linkType);

        ////////////////////////////////////////////////////////////////////
        // second row : parent type
        ////////////////////////////////////////////////////////////////////
        y++;
        // Anchor and fill are not set again here; they keep NORTHWEST and NONE from the previous
        // row because cst is shared.
        this.parentTypeLbl			= new JLabel(DocumentData.PARENT_TYPE);
        cst.gridwidth = 1;
        cst.gridheight = 1;
        cst.gridx = 1;
        cst.gridy = y;
        cst.weightx = 0.0;
        cst.weighty = 0.0;
        grid.setConstraints(this.parentTypeLbl,cst);
        this.add(this.parentTypeLbl);
        this.parentType	= new JComboBox(new String[]{DocumentData.REFERENCE,DocumentData.INSTANCE});
        cst.gridx = 3;
        cst.gridy = y;
        cst.weightx = 1.0;
        cst.weighty = 0.0;
        cst.anchor    = GridBagConstraints.NORTHWEST;
        cst.fill = GridBagConstraints.NONE;
        grid.setConstraints(this.parentType,cst);
        this.add(this.parentType);

        ////////////////////////////////////////////////////////////////////
        // third row : document role
        ////////////////////////////////////////////////////////////////////
        y++;
        this.roleTypeLbl	= new JLabel(DocumentData.DOCUMENT_ROLE);
        cst.gridwidth = 1;
        cst.gridheight = 1;
        cst.gridx = 1;
        cst.gridy = y;
        cst.weightx = 0.0;
        cst.weighty = 0.0;
        grid.setConstraints(this.roleTypeLbl,cst);
        this.add(this.roleTypeLbl);
        this.roleType	= new JComboBox(new String[]{DocumentData.NONE,DocumentData.PRIMARY,DocumentData.SECONDARY});
        cst.gridx = 3;
        cst.gridy = y;
        cst.weightx = 1.0;
        cst.weighty = 0.0;
        cst.anchor    = GridBagConstraints.NORTHWEST;
        cst.fill = GridBagConstraints.NONE;
        grid.setConstraints(this.roleType,cst);
        this.add(this.roleType);

        ////////////////////////////////////////////////////////////////////
        // fourth row : define as geometry
        ////////////////////////////////////////////////////////////////////
        y++;
        // The check box carries its own text, so it takes column 1 in place of a label and leaves
        // column 3 empty.
        geomCheckBox = new JCheckBox(DocumentData.DEFINE_AS_GEOMETRY);
        cst.gridwidth = 1;
        cst.gridheight = 1;
        cst.gridx = 1;
        cst.gridy = y;
        cst.weightx = 0.0;
        cst.weighty = 0.0;
        grid.setConstraints(geomCheckBox,cst);
        this.add(geomCheckBox);
        
    }


    /**
     * Label and combo box are hidden together, and a hidden combo box is also left out of getInfo.
     */
    public void setLinkTypeVisible(boolean aFlag)
    {
        this.linkType.setVisible(aFlag);
        this.linkTypeLbl.setVisible(aFlag);
    }

    public void setRoleTypeVisible(boolean aFlag)
    {
        this.roleType.setVisible(aFlag);
        this.roleTypeLbl.setVisible(aFlag);
    }

    public void setParentTypeVisible(boolean aFlag)
    {
        this.parentType.setVisible(aFlag);
        this.parentTypeLbl.setVisible(aFlag);
    }

    /**
     * Replaces both parent choices with REFERENCE alone; adding to the emptied model selects that
     * item, so getInfo reports REFERENCE while the field is visible. showParentTypeInstanceOnly
     * works the same way with INSTANCE.
     */
    public void showParentTypeReferenceOnly()
    {
        if(this.parentType != null)
        {
            this.parentType.removeAllItems();
            this.parentType.addItem(DocumentData.REFERENCE);
        }
    }

    public void showParentTypeInstanceOnly()
    {
        if(this.parentType != null)
        {
            this.parentType.removeAllItems();
            this.parentType.addItem(DocumentData.INSTANCE);
        }
    }

    /**
     * Hides only the check box, which has no separate label; getInfo then omits
     * DEFINE_AS_GEOMETRY.
     */
    public void setGeomChkBoxVisible(boolean aFlag){
    	geomCheckBox.setVisible(aFlag);
    }

    /**
     * Each key is added only when its control's own visible flag is set, so hiding every field
     * gives an empty table. Combo boxes give their selected String and the check box gives a
     * Boolean; for example, with parent type hidden and the box shown but unchecked, the table
     * holds LINK_TYPE, DOCUMENT_ROLE and DEFINE_AS_GEOMETRY=false.
     */
    public Hashtable getInfo()
    {
        Hashtable result = new Hashtable();
        if(this.linkType.isVisible())
        {
            result.put(DocumentData.LINK_TYPE,(String)this.linkType.getSelectedItem());
        }
        if(this.roleType.isVisible())
        {
            result.put(DocumentData.DOCUMENT_ROLE,(String)this.roleType.getSelectedItem());
        }
        if(this.parentType.isVisible())
        {
            result.put(DocumentData.PARENT_TYPE,(String)this.parentType.getSelectedItem());
        }
        if(this.geomCheckBox.isVisible())
        {
            result.put(DocumentData.DEFINE_AS_GEOMETRY,new Boolean(geomCheckBox.isSelected()));
        }
        return result;
    }
}
