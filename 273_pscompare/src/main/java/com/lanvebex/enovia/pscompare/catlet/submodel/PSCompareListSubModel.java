/*
 * Drives a Swing table that lists the children of the node selected in a tree, one row per child
 * and one column per attribute in the first child's attribute list. A NEW_SELECTION event passes
 * through handleEnovCATletEvent, which notes the child type and calls updateView. updateView makes
 * the selection current and loads attribute descriptions through a server command and the NLS
 * query-object and attribute-filter models. It then refreshes the table and fires a "newSelection"
 * property change. Cell text comes from each child's attribute values, translated per attribute
 * name, and column headers come from the loaded descriptions.
 */
package com.lanvebex.enovia.pscompare.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.omg.CORBA.TCKind;

public class PSCompareListSubModel extends AbstractTableModel implements
        vpmApplicationSubModel, EnovCATletEventListener {
	public static final String PROPERTY_NEW_SELECTION = "newSelection";

	/**
	 * Holds the listeners added through addPropertyChangeListener, and is marked transient so it
	 * is left out of serialization.
	 */
	private transient PropertyChangeSupport propSupport;

	protected Trace viewTrace = Trace.getInstance("PS_Compare_View");

	/**
	 * Stays false until the first structure change, so the first update always rebuilds the
	 * columns.
	 */
	protected boolean tableBuilt = false;

	/**
	 * Node whose children are the table rows, null until the first accepted selection.
	 */
	protected EnovigatorNode currNode;

	/**
	 * Latest selection from an event, copied into currNode by updateView unless it is the dummy
	 * root.
	 */
	protected EnovigatorNode selectedNode;

	/**
	 * Stays null until updateView runs, and getAttributeAlias walks it, so column names must not
	 * be requested before the first update.
	 */
	private DescriptionIDL[] attrDescs;

	protected String currSelectedNodeType;

	protected String prevSelectedNodeType;

	// set when the type of the selected node's children differs from the previous selection
	private boolean nodeTypesChanged = false;

	public PSCompareListSubModel() {
		super();
		propSupport = new PropertyChangeSupport(this);
	}

	public void cleanup() {
	}

	/**
	 * Expects selectedNode to be non-null, which handleEnovCATletEvent checks before calling.
	 */
	protected void updateView() {

		String typeString = selectedNode.getType();

		viewTrace.println("type selected=>" + typeString);

		if (typeString == "DUMMY ROOT TYPE") {
			viewTrace
					.println("Dummy-Root-Type selected..returning..");
			return;
		}

		// Kept as the old value of the property change fired at the end.
		EnovigatorNode prevNode = currNode;

		currNode = selectedNode;

		if (currNode.getChildCount() > 0) {
			Node pNode = ((EnovigatorNode) currNode.getChildAt(0)).getNode();
			attrDescs = getAttributeDescs(pNode); // using 1st node here works
													// as we assume this pnode
													// corresponds to
													// compareType with the
													// same list of attributes
		} else
			attrDescs = getAttributeDescs(currNode.getNode());

		// A structure change rebuilds the columns, which is needed when the child type changes
		// because the column count comes from the first child's attribute list. The flag is then
		// cleared so later selections of the same type only refresh the data.
		if (tableBuilt && !nodeTypesChanged) {
			this.fireTableDataChanged();
		} else {
			this.fireTableStructureChanged();
			tableBuilt = true;
			nodeTypesChanged = false;
		}

		firePropertyChange(PROPERTY_NEW_SELECTION, prevNode, selectedNode);
	}

	public int getRowCount() {
		viewTrace.println("listSubModel::getRowCount()", 4);

		int count = 0;

		if (currNode != null) {
			count = currNode.getChildCount();
		}

		viewTrace.println("   returning " + count, 4);

		return count;
	}

	public int getColumnCount() {
		viewTrace.println("listSubModel::getColumnCount()", 4);

		int countCol = 0;

		// Every child is assumed to share the first child's attribute list, and a node without
		// children gives zero columns.
		if (currNode != null && currNode.getChildCount() > 0) {
			Node pNode = ((EnovigatorNode) currNode.getChildAt(0)).getNode();
			countCol = pNode.AttributeList.length;
		}

		viewTrace.println("   returning " + countCol, 4);

		return countCol;
	}

	public Object getValueAt(int row, int col) {
		viewTrace.println("listSubModel::getValueAt(" + row + "," + col + ")",
				4);
		// The row selects a child of currNode and the column indexes that child's AttributeList.
		EnovigatorNode pNode = (EnovigatorNode) currNode.getChildAt(row);

		ProductAttribute pAttr = pNode.getNode().AttributeList[col];
		String strAttrValue;

		// Sequence values are joined with " ~ " only between elements, so ["A","B","C"] becomes "A
		// ~ B ~ C" and a single element has no separator.
		if (pAttr.Value.type().kind().value() == TCKind._tk_sequence) {
			String[] strbufs = VpmUtilities
					.convertSequenceToStringArray(pAttr.Value);
			StringBuffer sbuf = new StringBuffer();

			for (int i = 0; i < strbufs.length; i++) {
				sbuf.append(strbufs[i]);
				if (strbufs.length > 1) {
					if (i != strbufs.length - 1)
						sbuf.append(" ~ ");
				}

			}
			strAttrValue = sbuf.toString().trim();
		} else
			strAttrValue = pNode.getValue(pAttr.Name);

		String strValToReturn = getTranslatedString(pAttr.Name, strAttrValue
				.toString());

		viewTrace
				.println("   returning " + strValToReturn, 4);
		return strValToReturn;
	}

	public String getColumnName(int col) {

		// The attribute name is first mapped to its alias, and three special names are then
		// replaced by localized labels.
		String colName = getAttributeAlias(((EnovigatorNode) currNode
				.getChildAt(0)).getNode().AttributeList[col].Name);
		if ("compResult".equals(colName))
			return EnoviaLanguage.PSCompareRB.getString("compResult");
		else if ("lockUser".equals(colName))
			return EnoviaLanguage.PSCompareRB.getString("lockUser");
		else if ("Move Overwrite".equals(colName))
			return EnoviaLanguage.PSCompareRB.getString("moveOverwrite");
		else
			return colName;

	}

	/**
	 * Linear search where the first match across all descriptions wins, falling back to the raw
	 * name.
	 */
	private String getAttributeAlias(String attrNAme) {
		for (int i = 0; i < attrDescs.length; i++) {
			for (int j = 0; j < attrDescs[i].description.length; j++)
				if (attrNAme.equals(attrDescs[i].description[j].attributename))
					return attrDescs[i].description[j].alias;
		}

		return attrNAme;
	}

	public EnovigatorNode getXNodeAtRow(int nRow) {
		if (currNode != null)
			return (EnovigatorNode) currNode.getChildAt(nRow);
		return null;
	}

	/**
	 * Works in two passes over the query objects whose environment matches the first XNode's. The
	 * first pass sums their simpleObjects lengths to size the array, and the second fills it from
	 * each object's "read" attribute list. Returns an empty array when getXNodes returns null.
	 */
	private DescriptionIDL[] getAttributeDescs(Node pNode) {
		int counter = 0;

		XNode[] xNodeList = getXNodes(pNode.Type, pNode.UUID);
		if (xNodeList == null)
			return new DescriptionIDL[0];

		CompoundQueryObject[] queryObjList = new VPMNLSQueryObjectsFactory()
				.getQueryObjectsModel().getSingleObject(xNodeList[0].Type);

		String strEnvironment = xNodeList[0].Environment;

		for (int j = 0; j < queryObjList.length; j++) {
			if (strEnvironment.equals(queryObjList[j].getEnvironment())) {
				counter += queryObjList[j].simpleObjects.length;
			}
		}
		DescriptionIDL[] attrDescList = new DescriptionIDL[counter];
		int iTempCounter = 0;

		for (int j = 0; j < queryObjList.length; j++) {
			if (strEnvironment.equals(queryObjList[j].getEnvironment())) {
				// Object Description List
				int iIndex = 0;
				DescriptionIDL[] descList = VPMNLSAFMFactory
						.getAttributeFilterModel().getAttributeList(
						queryObjList[j], "read");
				for (; iIndex < descList.length; iIndex++) {
					attrDescList[iTempCounter++] = descList[iIndex];
				}
			}
		}

		return attrDescList;
	}

	/**
	 * Runs the "VDO_GetXNodes" command with a single key built from the node type and UUID. A
	 * failed status shows the command messages in an error dialog and returns null, and any thrown
	 * exception is printed and also gives null.
	 */
	private XNode[] getXNodes(String strNodeType, byte[] byObjID) {
		BObjectKey[] bobjKey = new BObjectKey[] { new BObjectKey(strNodeType,
				byObjID) };

		ENOVIAppCommand cmd = null;
		try {

			cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");

			XNode[] result = null;
			cmd.setBObjectKeySeqParameter("Param0", (BObjectKey[]) bobjKey);
			boolean status = cmd.execute();
			if (status)
				result = (XNode[]) cmd.getXNodeSeqResult("result");
			else {
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());

			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		finally {
			cmd = null;
		}
		return null;
	}

	/**
	 * Translates a value by attribute name, and any other name passes through unchanged. For
	 * V_status, "In Work" becomes key "VPMItemInstance_V_status.InWork". C_modified holds seconds,
	 * so "60" becomes Date(60000). An exception or null lookup prints a message and returns the
	 * original value.
	 */
	private static String getTranslatedString(String strAttrName, String strVal) {
		String containerString = strVal;
		try {
			if ("V_status".equals(strAttrName)) {
				if ("In Work".equals(strVal))
					strVal = "InWork";
				strVal = EnoviaLanguage.LifecycleRB
						.getString("VPMItemInstance_V_status." + strVal);
			} else if ("V_issubstitute".equals(strAttrName))
				strVal = VPMNLSUtils.getExternalValue(strVal,
						"ENOVLabelsCommon");
			else if ("compResult".equals(strAttrName))
				strVal = EnoviaLanguage.PSCompareRB
						.getString("PSCompareResult." + strVal);
			else if ("C_modified".equals(strAttrName)) {
				DateFormat dtFormat = DateFormat.getDateTimeInstance();
				strVal = dtFormat.format(new Date(Long.parseLong(strVal) * 1000L));

			}

		} catch (Exception ex) {
			strVal = null;
		}
		if (strVal == null) {
			System.out.println("Error obtaining value " + containerString
					+ " from resource bundle!");
			strVal = containerString;
		}
		return strVal;
	}

	/**
	 * Only NEW_SELECTION is handled. The type of the selection's first child is recorded, and
	 * nodeTypesChanged is set so the next update rebuilds the columns. A null selection leaves the
	 * table unchanged.
	 */
	public void handleEnovCATletEvent(EnovCATletEvent ece) {
		if (ece.getType() == EnovCATletEvent.NEW_SELECTION) {
			viewTrace.println(
					"listSubModel::handleEnovCATletEvent -- NEW_SELECTION",
					3);
			selectedNode = (EnovigatorNode) ece.getNewValue();

			if (selectedNode != null && selectedNode.getChildCount() > 0) {
				if (((EnovigatorNode) selectedNode.getChildAt(0)).getNode() != null) {
					currSelectedNodeType = ((EnovigatorNode) selectedNode
							.getChildAt(0)).getNode().Type;
					if (prevSelectedNodeType != currSelectedNodeType) {
						nodeTypesChanged = true;
						prevSelectedNodeType = currSelectedNodeType;
					}
				}
			}

			if (selectedNode != null)
				updateView();
		}
	}

	/**
	 * Both registration methods are synchronized on this model.
	 */
	synchronized public void addPropertyChangeListener(
			PropertyChangeListener listener) {
		propSupport.addPropertyChangeListener(listener);
	}

	synchronized public void removePropertyChangeListener(
			PropertyChangeListener listener) {
		propSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propName, Object oldValue,
			Object newValue) {
		propSupport.firePropertyChange(propName, oldValue, newValue);
	}
}
