package com.lanvebex.enovia.bom.modeler.interfaces;

import com.lanvebex.enovia.bom.modeler.impl.MakeFromService;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IMakeFromIngress;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Entry point for Make From edits; each operation takes its inputs from an IMakeFromIngress.
 */
public interface IMakeFromService {

    /**
     * @param context ematrix context
     * @throws MatrixException if an error occurs.
     */
    public void checkLicense(Context context) throws MatrixException;

    /**
     * @param context ematrix context
     * @param objMakeFromIngress MakeFromFactory Object
     * @throws MatrixException if an error occurs.
     */
    public void add(Context context, IMakeFromIngress objMakeFromIngress) throws MatrixException;

    /**
     * @param context ematrix context
     * @param objMakeFromIngress MakeFromFactory Object
     * @throws MatrixException if an error occurs.
     */

    public void replace(Context context, IMakeFromIngress objMakeFromIngress) throws MatrixException;

    /**
     * Add and replace have separate ingress validators; remove has none of its own.
     */
    public void remove(Context context, IMakeFromIngress objMakeFromIngress) throws MatrixException;

    public Map<String, String> addSelectedEquivalent(Context context, IMakeFromIngress objMakeFromIngress)
            throws MatrixException;

    public void removeSelectedEquivalent(Context context, IMakeFromIngress objMakeFromIngress) throws MatrixException;

    public Map<String, String> getSelectedEquivalent(Context context, IMakeFromIngress objMakeFromIngress)
            throws MatrixException;

    /**
     * Returns the connection id of the Make From link this service works on.
     */
    public String getMakeFromConnectionId();

    /**
     * Each call builds a new MakeFromService bound to the given context and interface name; no
     * instance is shared.
     */
    public static IMakeFromService getService(Context context, String strInterface) throws MatrixException {
        return new MakeFromService(context, strInterface);
    }
}
