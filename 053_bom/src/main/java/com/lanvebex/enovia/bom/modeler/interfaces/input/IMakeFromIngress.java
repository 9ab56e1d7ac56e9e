/*
 * Carries the input for make-from operations: parent, child and replacement ids, an attribute map,
 * a selected equivalent id, object and relationship path lists, and one or more interface names.
 * It also declares checks for add, replace and add-to-selected, each of which may throw
 * MatrixException.
 */
package com.lanvebex.enovia.bom.modeler.interfaces.input;

import com.lanvebex.enovia.bom.modeler.dvo.BOMRefinements;

import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public interface IMakeFromIngress {

    public void setParentId(String strParentId);

    public String getParentId();

    public void setChildId(String strChildId);

    public String getChildId();

    public void setReplaceByObjectId(String strReplaceByObjectId);

    public String getReplaceByObjectId();

    public void setBOMAttributeMap(Map<String, String> mpBOMAttributeMap);

    public Map<String, String> getBOMAttributeMap();

    public void setSelectedEquivalentId(String strSelectedEquivalentId);

    public String getSelectedEquivalentId();

    public void setObjectPathList(StringList objObjectPathList);

    public StringList getObjectPathList();

    public void setRelationshipPathList(StringList objRelationshipPathList);

    public StringList getRelationshipPathList();

    /**
     * An interface can be given either as a single name or as a list, and each form has its own
     * getter.
     */
    public void setInterface(String strInterface);

    public void setInterfaceList(StringList objInterfaceList);

    public String getInterface();

    public StringList getInterfaceList();

    public void validateForAdd() throws MatrixException;

    public void validateForReplace() throws MatrixException;

    public void validateForAddToSelected() throws MatrixException;

    /**
     * Each call returns a fresh BOMRefinements, so that class has to implement this interface, and
     * no instance is shared between callers.
     */
    public static IMakeFromIngress getService() {
        return new BOMRefinements();
    }
}
