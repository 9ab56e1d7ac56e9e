/*
 * Shows a Swing form for defining a keyword, with a name, a type and a default value. The type
 * list is built from the given units: each unit's Name is shown and its Type is what
 * getParameterType returns. Two default-value editors share one grid cell, and only one is visible
 * at a time. Changing the type calls processTypeChange, which toggles the two editors and asks the
 * CatalogModel for the display units of that type, shown as a tooltip on the text field.
 * catalogModel_ is set only by the two-argument constructor, which processTypeChange depends on.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class CatalogCreateKeywordView extends JPanel implements ViewInterface {

    private JTextField tfKeywordName;
    private JComboBox paramType;
    private JTextField defaultValue;
    private JComboBox booleanDefaultValue;
    /**
     * One entry per unit passed to the constructor, in the same order as the combo items.
     */
    private kwdType[] ktp;
    /**
     * These labels are looked up once, when the class loads, through EnoviaLanguage.
     */
    private static final String paramName = EnoviaLanguage.getCatalogString("KeywordParamNameLabel") ;
    private static final String paramTypeVal = EnoviaLanguage.getCatalogString("KeywordParamTypeLabel") ;
    private static final String defValue = EnoviaLanguage.getCatalogString("defaultValueLabel") ;
    private static final String booleanTrue = EnoviaLanguage.getCatalogString("booleanTrue") ;
    private static final String booleanFalse = EnoviaLanguage.getCatalogString("booleanFalse") ;
    private static final String availableUnits = EnoviaLanguage.getCatalogString("AvailableUnits") ;
    /**
     * Set after this(units) has returned, so it is null during the one-argument construction.
     */
    private CatalogModel catalogModel_;

    public CatalogCreateKeywordView(XNode[] units) {
        
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);

        JLabel labelKeywordName = new JLabel(paramName);  
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10,10,10,10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(labelKeywordName,c);
        this.add(labelKeywordName);
    
        tfKeywordName = new JTextField(20);
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 1;
        c2.gridy = 0;
        c2.weightx = 0.0;
        c2.weighty = 0.0;        
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.insets = new Insets(10,10,10,10);
        c2.anchor = GridBagConstraints.WEST;
        c2.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(tfKeywordName, c2);
        this.add(tfKeywordName);
        
        JLabel labelParamType = new JLabel(paramTypeVal);
        GridBagConstraints c4 = new GridBagConstraints();
        c4.gridx = 0;
        c4.gridy = 1;
        c4.weightx = 0.0;
        c4.weighty = 0.0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        c4.insets = new Insets(10,10,10,10);
        c4.anchor = GridBagConstraints.WEST;
        c4.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(labelParamType,c4);
        this.add(labelParamType);

        ktp = new kwdType[units.length];
        
        for (int i=0; i<units.length; i++) {
            // kwdType takes the display text first, so units[i].Name becomes what the combo shows
            // and units[i].Type becomes the internal type.
            ktp[i] = new kwdType(units[i].Name, units[i].Type);
        }
        
        paramType = new JComboBox(ktp);
        // Renders each type by its display text and puts the highlighted entry's text on the popup
        // list's tooltip.
        paramType.setRenderer(new ParamTypeComboBoxRenderer(this));
        GridBagConstraints c3 = new GridBagConstraints();
        c3.gridx = 1;
        c3.gridy = 1;
        c3.weightx = 0.0;
        c3.weighty = 0.0;        
        c3.gridwidth = 1;
        c3.gridheight = 1;
        c3.insets = new Insets(10,10,10,10);
        c3.anchor = GridBagConstraints.WEST;
        c3.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(paramType,c3);

        // The listener is attached after the items are added, so no type change is processed
        // during construction; the initial visibility is set from the first type below.
        paramType.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    processTypeChange();
                }
            });

        this.add(paramType);
        
        JLabel labelDefaultValue = new JLabel(defValue);
        GridBagConstraints c5 = new GridBagConstraints();
        c5.gridx = 0;
        c5.gridy = 2;
        c5.weightx = 0.0;
        c5.weighty = 0.0;        
        c5.gridwidth = 1;
        c5.gridheight = 1;
        c5.insets = new Insets(10,10,10,10);
        c5.anchor = GridBagConstraints.WEST;
        c5.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(labelDefaultValue,c5);
        this.add(labelDefaultValue);
     
        defaultValue = new JTextField(20);
        GridBagConstraints c6 = new GridBagConstraints();
        c6.gridx = 1;
        c6.gridy = 2;
        c6.weightx = 1.0;
        c6.weighty = 0.0;        
        c6.gridwidth = 1;
        c6.gridheight = 1;
        c6.insets = new Insets(10,10,10,10);        
        c6.anchor = GridBagConstraints.WEST;
        c6.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(defaultValue, c6);
        this.add(defaultValue);

        Vector vect =new Vector(2);
        vect.addElement(booleanFalse);
        vect.addElement(booleanTrue);

        booleanDefaultValue = new JComboBox(vect);        
        // With no units, initBoolean is false, so the text field is the editor shown.
        boolean initBoolean = ktp.length > 0 && "Boolean".equals(ktp[0].getIntType());
        booleanDefaultValue.setVisible(initBoolean);
        defaultValue.setVisible(!initBoolean);
        // Placed in the same cell as defaultValue, so the two editors overlay each other and the
        // visibility toggles pick one.
        gridbag.setConstraints(booleanDefaultValue, (GridBagConstraints) c6.clone());
        this.add(booleanDefaultValue);
        this.setPreferredSize(new Dimension(500, 150));
    }
 
    public CatalogCreateKeywordView(XNode[] units, CatalogModel cm) {
        this(units);
        // Runs after the full layout is built by this(units).
        catalogModel_ = cm;
    }
    
    public Component getGUI() {
        return this;
    }

    public String getKeywordName(){
        return tfKeywordName.getText();
    }

    public String getParameterType() {
        // Assumes a type is selected; with no units the selected item is null and the call to
        // getIntType throws.
        return ((kwdType) paramType.getSelectedItem()).getIntType();
    }
    
    public String getDefaultValue() {
        String defVal=null;
        
        // if keyword is Boolean, then take default value from list       
        if (getParameterType().equals("Boolean")) {
            // Returns the localized booleanFalse or booleanTrue label, not a literal "true" or
            // "false".
            defVal = (String)booleanDefaultValue.getSelectedItem();
        } else {
            defVal = defaultValue.getText();
        }
        
        return defVal;
    } 

    public void processTypeChange() {
        String catType = getParameterType();
        boolean isBoolean=false;

        if (catType.equals("Boolean")) {
            isBoolean = true;
        }

        booleanDefaultValue.setVisible(isBoolean);
        defaultValue.setVisible(!isBoolean);

        // Needs catalogModel_, so a view built with the one-argument constructor cannot handle a
        // type change here.
        String[] avUnits = catalogModel_.getDisplayUnitsforKeywordType(catType);
        
        // With a null or empty unit list, the tooltip from an earlier type stays on the text
        // field.
        if(avUnits == null){
            return;
        }
        
        if (avUnits.length > 0) {
            // For units {"mm","cm"}, the result is the HTML body with width 200, the localized
            // label, then "<br>mm,<br>cm." and the closing tags: each unit goes on its own line
            // and the last one ends with a period.
            String val="<html><body width=\"200\">"+availableUnits+"<br>";
            
            for (int i=0; i < avUnits.length; i++) {
                if (i==avUnits.length-1) {
                    val += avUnits[i]+".</body></html>";
                }  else { 
                    val += avUnits[i]+",<br>";
                }
            }
            
            String tmp = "<html>Name: Sample User <br><b>Home: </b>The street</html>";
            
            defaultValue.setToolTipText(val);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {        
    }

    public void clearTexts() {
        // Only the two text fields are emptied; the type and Boolean selections keep their current
        // items.
        tfKeywordName.setText("");
        defaultValue.setText("");
    }
    
    public void setFocus() {
        // Puts the keyword-name field first for typing.
        tfKeywordName.grabFocus();
    }

    class kwdType {
        /**
         * intType is the internal type used for the Boolean checks and by getParameterType;
         * extType is the display text from toString.
         */
        String intType,extType;
        kwdType(String extType, String intType) {
            this.extType = extType;
            this.intType = intType;
        }
        public String toString() {
            return extType;
        }
        
        String getIntType() {
            return intType;
        }
    }
    
    static class ParamTypeComboBoxRenderer extends BasicComboBoxRenderer {
        
        private final CatalogCreateKeywordView owner;
        
        ParamTypeComboBoxRenderer(CatalogCreateKeywordView ownerComponent) {
            super() ;
            owner = ownerComponent;
        }
        
        public Component getListCellRendererComponent(JList list, 
                                                      Object value,
                                                      int index, 
                                                      boolean isSelected, 
                                                      boolean cellHasFocus) {
            String selectedItem = null;
            // A null value is rendered as an empty string.
            selectedItem = (value == null) ? "" : value.toString();

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                // The list's tooltip follows the highlighted entry, so a display name that is cut
                // off in the cell can still be read in full.
                list.setToolTipText(selectedItem);
            }  else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
                        
            setFont(list.getFont());
            setText(selectedItem);
            return this;                     
        }
    } // End of class ParamTypeComboBoxRenderer
}
