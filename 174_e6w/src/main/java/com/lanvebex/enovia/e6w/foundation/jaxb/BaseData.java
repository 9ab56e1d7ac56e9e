/*
 * Shared base for Field and Dataelement that adds six optional child elements to Widget, written
 * in the propOrder sequence after any elements Widget declares. Plain getters and setters hold
 * them, and JAXB reads and writes the fields directly, so the accessors play no part in binding.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseData", propOrder = {
    "selectable",
    "ui",
    "range",
    "sort",
    "image",
    "fieldjpo"
})
@XmlSeeAlso({
    Field.class,
    Dataelement.class
})
public class BaseData
    extends Widget
{

    // Each of these stays null until set or unmarshalled, and a null one is left out when
    // marshalling; element names come from the field names.
    protected Selectable selectable;
    protected Ui ui;
    protected Range range;
    protected Sort sort;
    protected Image image;
    protected FieldData fieldjpo;
    
    public Selectable getSelectable() {
        return selectable;
    }

    public void setSelectable(Selectable value) {
        this.selectable = value;
    }

    public Ui getUi() {
        return ui;
    }
    
    public void setUi(Ui value) {
        this.ui = value;
    }

    public Range getRange() {
        return range;
    }
    
    public void setRange(Range value) {
        this.range = value;
    }
    
    public Sort getSort() {
        return sort;
    }
    
    public void setSort(Sort value) {
        this.sort = value;
    }
    
    public Image getImage() {
        return image;
    }
    
    public void setImage(Image value) {
        this.image = value;
    }
  
    public FieldData getFieldjpo() {
        return fieldjpo;
    }
    
    public void setFieldjpo(FieldData value) {
        this.fieldjpo = value;
    }

}
