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
}
