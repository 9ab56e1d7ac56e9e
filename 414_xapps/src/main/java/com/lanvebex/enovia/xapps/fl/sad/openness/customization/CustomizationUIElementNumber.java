package com.lanvebex.enovia.xapps.fl.sad.openness.customization;

/**
 * Shadows the flp Number class by simple name; the int and double constructors keep the boxed type
 * the base stores.
 */
public class CustomizationUIElementNumber extends com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementNumber
{
    /**
     * Constructor ({@linkplain com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementNumber#CustomizationUIElementNumber(String,String) super})
     *
     * @param name
     * @param label
     */
    public CustomizationUIElementNumber(String name, String label) {
        super(name, label);
    }

    /**
     * Constructor ({@linkplain com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementNumber#CustomizationUIElementNumber(String,String,int) super})
     *
     * @param name
     * @param label
     * @param value
     */
    public CustomizationUIElementNumber(String name, String label, int value) {
        // Stored as an Integer, so a default set through the double overload makes output fail on
        // the type mismatch.
        super(name, label, value);
    }

    /**
     * Constructor ({@linkplain com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementNumber#CustomizationUIElementNumber(String,String,double) super})
     *
     * @param name
     * @param label
     * @param value
     */
    public CustomizationUIElementNumber(String name, String label, double value) {
        // Stored as a Double; the default must also be a double or output throws.
        super(name, label, value);
    }
}
