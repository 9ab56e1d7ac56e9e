/*
 * JAXB binding for the schema type "field-data". It names a program by its classname and function,
 * says by the localInvokation flag whether it is called locally, and lists its arguments as
 * repeated "arg" child elements. The nested Arg type holds one name/value pair per argument.
 * Callers add arguments through the live list that getArg returns.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import java.util.ArrayList;
import java.util.List;

/**
 * A program (JPO) a widget or field gets its data from: its class, its function, whether it runs in this JVM, and its arguments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "field-data", propOrder = {
    "arg"
})
public class FieldData {

    // Has no element annotation, so each argument is an "arg" element, kept in document order.
    protected List<FieldData.Arg> arg;
    @XmlAttribute(name = "classname")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String classname;
    @XmlAttribute(name = "function")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String function;
    // The attribute name is kept as spelled, and renaming it would break existing XML. It stays
    // null when absent.
    @XmlAttribute(name = "localInvokation")
    protected Boolean localInvokation;

    // Lazily creates the list, so the result is never null. There is no setter, and arguments are
    // added to the returned list.
    public List<FieldData.Arg> getArg() {
        if (arg == null) {
            arg = new ArrayList<FieldData.Arg>();
        }
        return this.arg;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String value) {
        this.classname = value;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String value) {
        this.function = value;
    }

    public Boolean isLocalInvokation() {
        return localInvokation;
    }

    public void setLocalInvokation(Boolean value) {
        this.localInvokation = value;
    }

    /**
     * One argument of the program: its name and value.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Arg {

        /**
         * Argument names are whitespace-collapsed on unmarshal.
         */
        @XmlAttribute(name = "argName")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String argName;
        /**
         * The argument value has no collapsing adapter, so its whitespace is kept exactly.
         * Example: " a  b " stays " a  b ", while the same text as argName becomes "a b".
         */
        @XmlAttribute(name = "argValue")
        protected String argValue;

        public String getArgName() {
            return argName;
        }

        public void setArgName(String value) {
            this.argName = value;
        }

        public String getArgValue() {
            return argValue;
        }

        public void setArgValue(String value) {
            this.argValue = value;
        }
    }
}
