/* Stand-in for the PLM platform's properties-editor attribute: one attribute the editor shows, editable or read-only. */
package com.lanvebex.properties.itf;

public abstract class AttributeElementAbstract {

    private boolean readOnly;

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
