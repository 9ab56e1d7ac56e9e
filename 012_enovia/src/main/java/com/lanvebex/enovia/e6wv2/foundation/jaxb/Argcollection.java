package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the args field directly, bypassing getArgs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "argcollection", propOrder = {
    "args"
})
public class Argcollection implements Serializable {

    private final static long serialVersionUID = 12345L;
    // Stays null until getArgs is called or an unmarshalled document has at least one arg, so read
    // it through the getter.
    protected List<Arg> args;

    /**
     * Gets the value of the args property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the args property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getArgs().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Arg }
     *
     *
     * @return a live list of Arg pojos
     */
    public List<Arg> getArgs() {
        // Creating the list on first access lets callers add to it without a null check. It also
        // means an object never asked for its args can marshal with no arg elements at all.
        if (args == null) {
            args = new ArrayList<>();
        }
        return args;
    }

}
