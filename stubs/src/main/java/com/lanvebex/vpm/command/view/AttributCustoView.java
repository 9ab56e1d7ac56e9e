/* Stand-in for the client platform's attribute customization panel: the stand-in has no attribute
 * dictionary, so the panel shows no fields and builds no node. */
package com.lanvebex.vpm.command.view;

import javax.swing.JPanel;

import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class AttributCustoView extends JPanel {

    public AttributCustoView(String title, AttributsCustoModel model, String option1, String option2,
            String option3) {
    }

    public AttributCustoView(String title, XNode node, AttributsCustoModel model, String option1,
            String option2, String option3) {
    }

    public AttributCustoView(AttributsCustoModel model, String title, String option1, String option2,
            String option3) {
    }

    public AttributCustoView(String title, AttributsCustoModel model, String option1, String option2,
            String option3, String option4) {
    }

    public AttributCustoView(String title, XNode node, AttributsCustoModel model, String option1,
            String option2, String option3, String option4) {
    }

    /** Builds the panel's fields from the model's attribute descriptions: the stand-in has none, so no field. */
    public void InitializeView() {
    }

    /** Fills the fields of the node's attributes, editable for the listed types: no fields to fill. */
    public void fillFields(XNode node, java.util.Vector editableTypes) {
    }

    /** Enables the fields of the node's attributes for the listed types: no fields to enable. */
    public void enableXNode(XNode node, java.util.Vector editableTypes) {
    }

    public void setVisibleToolBar(boolean visible) {
    }

    public XNode getModifyXNode(String[] values, boolean flag) {
        return null;
    }

    public XNode getXNode(String[] values, boolean flag) {
        return null;
    }

    /** Enables or disables the field of an attribute of a type: the stand-in shows none. */
    public void setEnabledAttribut(String type, String attribute, boolean enabled) {
    }

    /** Checks the mandatory fields are filled: the stand-in shows none. */
    public void checkMandatoryAttributes() {
    }

    /** The node of the modified fields: the stand-in has none. */
    public XNode getModifyXNode(String[] values) {
        return null;
    }

    private com.lanvebex.vpm.command.model.AttributsManager manager;

    /** The manager told of the changes of the fields. */
    public void setManager(com.lanvebex.vpm.command.model.AttributsManager manager) {
        this.manager = manager;
    }

    /** Sets who is told of the field changes (the manager) and which components follow the fields' validity. */
    public void setControlers(Object controller, com.lanvebex.vpm.command.model.AttributsManager manager, boolean flag,
            javax.swing.JComponent[] components) {
        this.manager = manager;
    }

    /** The node of the panel's fields for an object of that type: the stand-in shows no field, so the node has
     * the type and no attributes. */
    public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node getNode(String type) {
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node();
        node.Type = type;
        return node;
    }

    /** The names of the attributes the view hides: it shows no field, so none. */
    public String[] getHiddenAttributeNames() {
        return new String[0];
    }
}
