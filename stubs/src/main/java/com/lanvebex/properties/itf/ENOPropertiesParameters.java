/* Stand-in for the PLM platform's properties-editor parameters a modeler gives the editor (the attribute shown as title). */
package com.lanvebex.properties.itf;

public class ENOPropertiesParameters {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
