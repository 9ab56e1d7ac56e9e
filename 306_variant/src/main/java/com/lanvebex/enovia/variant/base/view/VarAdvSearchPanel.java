/*
 * Offers a product ID field as a simpler advanced-search view and builds a query filter node from
 * it. Unlike the effectivity panel, buildEffXNode stores the trimmed ID as PRODUCT_ID on the query
 * criteria node at index 0, and the second node carries no values.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.view.interfaces.IAdvSearchView;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VarAdvSearchPanel extends JPanel implements IAdvSearchView {

	private String strProductID;
	private JTextField txtProductID;


	public VarAdvSearchPanel() {

		getStringsFromPropertiesFile();
		createUI();

	}

	private void getStringsFromPropertiesFile() {
		strProductID = VariantLanguage.getString("ProductID");
	}

	/**
	 * The field's preferred, minimum and maximum sizes keep it between 100 and 200 pixels wide,
	 * beside its label in a left-aligned flow.
	 */
	private void createUI() {
		txtProductID = new JTextField(25);
		txtProductID.setPreferredSize(new Dimension(200,25));
		txtProductID.setMinimumSize(new Dimension(100,25));
		txtProductID.setMaximumSize(new Dimension(200,25));
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(strProductID));
		add(txtProductID);
	}
 
	public String getProductID() {
		return txtProductID.getText().trim();
	}

	/**
	 * Node 0 carries the product ID; node 1 is created as the filter node but left without values.
	 */
	public XNode buildEffXNode(String xNodeName) {
    
	Node effNode[] = new Node[2];
        effNode[0] = NodeUtilities.createNode("ENOVIA_QUERY_CRITERIA", xNodeName);
        effNode[1] = NodeUtilities.createNode("ENOVIA_EFF_FILTER", "ENOVIA_NVALUE");
        NodeUtilities.setStringValue(effNode[0], "PRODUCT_ID", txtProductID.getText().trim());

        XNode filterNode = new XNode(xNodeName, "ENOVIA_EFF_SEARCH_FILTER", effNode);

        return filterNode;

    }

	/**
	 * Returns this panel as the search view's component.
	 */
	public JComponent getAdvSearchPanel() {
		return this;
	}
	public void clearFilter(){
    	txtProductID.setText("");
    }

} // end of class
