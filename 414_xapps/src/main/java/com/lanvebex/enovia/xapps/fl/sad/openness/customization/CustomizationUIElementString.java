package com.lanvebex.enovia.xapps.fl.sad.openness.customization;

/**
 * Shadows the flp String class by simple name and only forwards to its constructors.
 */
public class CustomizationUIElementString extends com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementString
{
    /**
     * Constructor ({@linkplain com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementString#CustomizationUIElementString(String,String) super})
     * 
     * @param name
     * @param label
     */
    public CustomizationUIElementString(String name, String label) {
        super(name, label);
    }

    /**
     * Constructor ({@linkplain com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementString#CustomizationUIElementString(String,String,boolean,boolean) super})
     * 
     * @param name
     * @param label
     * @param editable
     * @param required
     */
    public CustomizationUIElementString(String name, String label, boolean editable, boolean required) {
        super(name, label, editable, required);
    }

    /**
     * Constructor ({@linkplain com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementString#CustomizationUIElementString(String,String,String) super})
     * 
     * @param name
     * @param label
     * @param value
     */
    public CustomizationUIElementString(String name, String label, String value) {
        // Unlike the flag constructor, this one leaves editable and required false.
        super(name, label, value);
    }
}
