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


    private java.util.List<String> valueDB = new java.util.ArrayList<>();
    private com.lanvebex.properties.models.NotificationBase notification;

    /** The attribute's values as the editor sends them to the database. */
    public java.util.List<String> getValueDB() {
        return valueDB;
    }

    public void setValueDB(java.util.List<String> valueDB) {
        this.valueDB = valueDB;
    }

    /** Sets the notification the editor shows on the attribute. */
    public void setNotificationBase(com.lanvebex.properties.models.NotificationBase notification) {
        this.notification = notification;
    }

    public com.lanvebex.properties.models.NotificationBase getNotificationBase() {
        return notification;
    }

    private String name;
    private boolean visible = true;

    /** The attribute's name. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Whether the editor shows the attribute. */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
