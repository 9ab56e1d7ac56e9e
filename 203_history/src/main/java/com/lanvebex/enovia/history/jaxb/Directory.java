package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The directory structure for a file.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element ref="{}storeFilename"/>
 *           &lt;element ref="{}storeRef"/>
 *           &lt;element ref="{}storeFileAlias"/>
 *           &lt;element ref="{}diskFilename"/>
 *           &lt;element ref="{}mode"/>
 *           &lt;element ref="{}uid"/>
 *           &lt;element ref="{}gid"/>
 *           &lt;element ref="{}size"/>
 *           &lt;element ref="{}locationRef"/>
 *           &lt;element ref="{}fileList"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "directory")
public class Directory {

    // The elements form a repeating choice, so one mixed list keeps their original order and any
    // duplicates. Most entries come in as JAXBElement wrappers that keep the element name, because
    // several elements share the String type. A type check alone cannot tell storeFilename from
    // diskFilename.
    @XmlElementRefs({
        // required=false matches each choice member being optional individually. The choice as a
        // whole still needs at least one item under the schema.
        @XmlElementRef(name = "storeFilename", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "storeRef", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "storeFileAlias", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "diskFilename", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "mode", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "uid", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "gid", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "size", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "locationRef", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "fileList", type = FileList.class, required = false)
    })
    protected List<Object> content;

    /**
     * Gets the value of the content property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link Object }
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link FileList }
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * 
     */
    public List<Object> getContent() {
        // Created on first access. An empty list marshals to an empty directory element, which the
        // schema's maxOccurs choice (minimum one) does not allow.
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

}
