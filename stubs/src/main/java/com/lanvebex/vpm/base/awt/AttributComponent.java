/* Stand-in for the client platform's attribute field of an identity card: the attribute it shows and its value. */
package com.lanvebex.vpm.base.awt;

public class AttributComponent {

    /** The description of an attribute: its name. */
    public static class Describe {
        public String attributename;
    }

    private final Describe describe = new Describe();
    private Object value;
    private boolean editable = true;

    public Describe getDescribe() {
        return describe;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
