/*
 * Stand-in for the desktop client framework's field of a value with a unit: a text field that shows the value;
 * the stand-in converts no unit (its unit is kept as given).
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.JTextField;

import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.vpm.base.awt.UnitConvertor;

public class CATJUnitTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    private String unit;

    public CATJUnitTextField(double value, String unit, UnitConvertor convertor) throws UnitException {
        this.unit = unit;
        setValue(value);
    }

    public void setUnit(String unit) throws UnitException {
        this.unit = unit;
    }

    public void setValue(double value) {
        setText(String.valueOf(value));
    }

    /** The value the field shows; 0 when its text is no number. */
    public double getValue() {
        try {
            return Double.parseDouble(getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
