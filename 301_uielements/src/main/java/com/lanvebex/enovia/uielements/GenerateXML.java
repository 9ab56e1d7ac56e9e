package com.lanvebex.enovia.uielements;

import com.lanvebex.enovia.uielements.util.Helper;

import java.io.File;
import java.io.PrintStream;

/**
 *  Generate XML.
 * <p>
 * Factory implementations extend this class to generate XML from TCL file.
 */
public abstract class GenerateXML
{
    /**
     * This field is never assigned in this class. The log stream that readTCLAndGenrateXML
     * receives as a parameter is the one actually used.
     */
    PrintStream logFile=null;
    /**
     * Constructor set uielement file.
     * @param uielement
     */
    public GenerateXML(Helper.UIElement uielement)
    {
        super();
        this.element = uielement;
    }

    /**
     * Read the TCL file and generate XML from it.
     * @param programFile
     * @param appRoot
     * @param logFile
     * @throws InstallerException
     */
    protected abstract void readTCLAndGenrateXML(File programFile, File appRoot,PrintStream logFile ) throws InstallerException;

    /**
     * Set once by the constructor and never reassigned, it identifies which UI element this
     * generator handles.
     */
    private Helper.UIElement element = null;

    /**
     * Getter for Enum that represent Elements.
     * @return the element
     */
    public Helper.UIElement getElement()
    {
        return this.element;
    }
}
