/*
 * Builds a matrix for the edit-matrix dialog inherited from EditMatrixCommandPropagate, with one
 * row per deliverable action and one column per effectivity, and writes the user's ADD and REMOVE
 * marks back through ECOModel. The headers do not come back from the model calls directly:
 * initSideHeaders and initTopHeaders ask the model for subobject lists, and
 * ecoSubobjectListRetrieved fills the row and column arrays, guarded by a one-shot listen flag.
 * getData turns those arrays into the cell grid and marks cells whose effectivity is already on
 * the action. okModification and propModification apply removals before additions, and
 * actionPerformed screens the marks with checkValidDistribute before passing the click on.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;

/**
 * Row and column arrays are built from events and must stay parallel: listOfSideHeaders with dels,
 * and listOfTopHeaders[k + 1] and listOfTips[k + 1] with effectivities[k].
 */
public class DistributeEffectivityCommand extends EditMatrixCommandPropagate implements ECOSubobjectListRetrievedEventListener, ActionListener {

	/**
	 * Cell text that getData writes where isEffectivityOnAction reports the effectivity as on;
	 * every other effectivity cell gets an empty string.
	 */
	public String MatrixCheck = "+";
	
	/**
	 * Taken from the tree submodel on each initialize; header requests are made for this node, and
	 * its flag is raised only around them.
	 */
	private ECOTreeNode currentNode = null;

	private String theType = "ENOVIA_CMEFFECTIVITY";
	private ECOCATlet c = null;
	private ECOModel model = null;
	private ECOTreeSubModel sm = null;
	private String[] listOfTopHeaders = null;
	public String[] listOfTips = null;
	private String[] listOfSideHeaders = null;

	private Trace ECOTrace = Trace.getInstance("ECOTrace");
	/**
	 * Maps the row name concatenated with the effectivity name to that effectivity's X_apv_uuid
	 * bytes; getData fills it, and it is replaced with an empty table on each initialize.
	 */
	private Hashtable hEffectivities = null;
	/**
	 * Rebuild state for getData: "" before initialize, "n" after it, then "y" from the first
	 * getData on, so every later getData rebuilds the headers through initialize2.
	 */
	private String init2 = "";

	/**
	 * Last subobject array delivered by an event; a nested retrieval inside the handler can
	 * overwrite it.
	 */
	ECOTreeNode[] theObjects;

	/**
	 * Row nodes, parallel to listOfSideHeaders; each carries an X_eco_version_deliv attribute,
	 * TRUE for version-root rows and FALSE for action rows.
	 */
	ECOTreeNode[] dels;

	/**
	 * Column nodes from the ENOVIA_CMEFFECTIVITY event; effectivities[k] backs table column k + 1
	 * because column 0 holds the row name.
	 */
	ECOTreeNode[] effectivities;
	
	/**
	 * ECO from the most recent handled event whose type was not ECO_VERSION_ROOT; getData asks the
	 * model for its effectivities.
	 */
	ECOTreeNode Eco;

	/**
	 * Result of the last duplicate check; checkValidDistribute resets it and also uses it to end
	 * its loops early.
	 */
	private boolean problem = false;
	private String tmpProduct = null;
	private String tmpAction = null;
	/**
	 * Armed before each model request and cleared by the first event handled, so only one event
	 * per request updates the headers; events that arrive while it is false are ignored.
	 */
	private boolean listenEcoSubobjectListRetrieved = false;
	/**
	 * Effectivities the model returns for Eco in getData; propModification later scans it for the
	 * product id and UUID of a removed effectivity.
	 */
	private ECOTreeNode[] tmpNode = null;

	/**
	 * Initializes the command
	 */
	public void initialize() {
		super.initialize();
		ECOTrace.println(
				"********** DistributeEffectivityCommand.initialize() **********",
				5);

		c = (ECOCATlet) getMasterCATlet();
		model = (ECOModel) c.getModel();
		// Registers for subobject-list events; the side and top header arrays are filled only
		// through ecoSubobjectListRetrieved.
		model.addECOSubobjectListRetrievedEventListener(this);

		sm = (ECOTreeSubModel) c
				.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

		currentNode = sm.getCurrentNode();

		listenEcoSubobjectListRetrieved = true;
		// The current node's flag is set only for the duration of the two header requests and
		// cleared right after them.
		currentNode.setDEffCommandflag(true);
		initSideHeaders();
		initTopHeaders();
		currentNode.setDEffCommandflag(false);

		hEffectivities = new Hashtable();

		// Headers are fresh now, so the first getData skips initialize2 and only switches this to
		// "y".
		init2 = "n";
	}

	/**
	 * Re-initializes the headers of the command
	 */
	public void initialize2() {

		ECOTrace.println(
				"********** DistributeEffectivityCommand.initialize2() **********",
				5);

		c = (ECOCATlet) getMasterCATlet();
		model = (ECOModel) c.getModel();
		sm = (ECOTreeSubModel) c
				.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

		// Re-reads the current node from the submodel so the rebuilt matrix follows whichever node
		// is current; unlike initialize, the event listener is not registered again.
		currentNode = sm.getCurrentNode();

		listenEcoSubobjectListRetrieved = true;
		// Clearing rows first is required: the event handler appends to existing side headers and
		// dels, so without this reset each rebuild would repeat rows.
		listOfSideHeaders = null;
		dels = null;
		currentNode.setDEffCommandflag(true);
		initSideHeaders();
		initTopHeaders();
		currentNode.setDEffCommandflag(false);

		hEffectivities = new Hashtable();

	}

	/**
	 * Initialize the side header
	 */
	public void initSideHeaders() {

		ECOTrace.println(
				"********** DistributeEffectivityCommand.initSideHeaders() **********",
				5);
		listenEcoSubobjectListRetrieved = true;
		// The rows are filled when the model reports the subobject list to
		// ecoSubobjectListRetrieved; nothing is returned here.
		model.getDeliv(currentNode);

	}

	/**
	 * Return the side header
	 *
	 * @return the side header
	 */

	public String[] getListOfSideHeaders() {
		ECOTrace.println(
				"********** DistributeEffectivityCommand.getListOfSideHeaders() **********",
				5);
		return listOfSideHeaders;
	}

	/**
	 * Initialize the top header
	 */
	public void initTopHeaders() {
		ECOTrace.println(
				"********** DistributeEffectivityCommand.initTopHeaders() **********",
				5);

		listenEcoSubobjectListRetrieved = true;
		// Columns, tips and effectivities are set when the ENOVIA_CMEFFECTIVITY list reaches
		// ecoSubobjectListRetrieved.
		model.getEffectivity(currentNode);
	}

	/**
	 * Return the top header
	 *
	 * @return the top header
	 */
	public String[] getColumnHeader() {
		ECOTrace
				.println(
						"********** DistributeEffectivityCommand.getListOfTopHeaders() **********",
						5);
		// Element 0 is the name-column label; the remaining elements are effectivity names.
		for (int i = 0; i < listOfTopHeaders.length; i++) {
			ECOTrace.println("Column header " + i + " is "
					+ listOfTopHeaders[i], 10);
		}

		return listOfTopHeaders;
	}

	/**
	 * Return the toolTips
	 *
	 * @return the tips
	 *
	 */
	public String[] getTips() {
		ECOTrace.println(
				"********** DistributeEffectivityCommand.getTips() **********",
				5);
		// Parallel to the column headers: element 0 is empty and each other element is that
		// effectivity's X_eff_expression.
		return listOfTips;
	}

	/**
	 * Return the matrix data
	 *
	 * @return the data
	 */
	public String[][] getData() {

		// Identity comparison works because init2 is only ever assigned string literals; on the
		// second and later calls the headers are rebuilt before the grid is built.
		if (init2 == "y") {
			initialize2();
		}

		if (init2 == "n") {
			init2 = "y";
		}
		ECOTrace.println(
				"********** DistributeEffectivityCommand.getData() **********",
				5);

		String[][] data = null;

		// A grid is built only when rows exist and at least one effectivity column exists, since a
		// top-header array of length 1 holds just the name label; otherwise a message is sent and
		// null is returned.
		if ((listOfSideHeaders != null)
				&& (listOfTopHeaders.length != 1)) {

			// For example, 3 deliverables and 2 effectivities give a 3 by 3 grid: column 0 for
			// names, and columns 1 and 2 for the effectivities.
			data = new String[listOfSideHeaders.length][listOfTopHeaders.length];
			System.out.println("matrix dimensions " + listOfTopHeaders.length + " by "
									+ listOfSideHeaders.length);

			// Loops over dels while the grid is sized by listOfSideHeaders; the event handler
			// keeps both arrays the same length.
			for (int i = 0; i < dels.length; i++) {

				ECOTrace.println("GetData: row= " + i, 10);
				for (int k = 0; k < effectivities.length + 1; k++) {
					ECOTrace.println("GetData: col= " + k, 10);
					// k == 0 row header
					if (k == 0) {
						String sideHeader = listOfSideHeaders[i];
						data[i][k] = sideHeader;
						ECOTrace.println("0:  " + data[i][k], 10);
					} else {
						// first set the data as empty string
						data[i][k] = "";
						ECOTrace.println("else:  " + data[i][k], 10);

					}
				}
			}

			// now fill in the initial data based on the values in the
			// adaptation matrix
			String msg = "";
			// checkUUID is indexed by the effectivity column, matching isOn.
			ECOTreeNode[][] checkUUID = new ECOTreeNode[dels.length][effectivities.length];
			// Copies of each row node carrying only type, name, derived type and UUID; these are
			// passed to the model together with the action nodes.
			ECOTreeNode[] checkUUID2 = new ECOTreeNode[dels.length];
			// Eco is set by the event handler, so this depends on the headers having been
			// retrieved first.
			tmpNode = model.getEffForDeliv(Eco);
			
			for (int i = 0; i < dels.length; i++) {
				checkUUID2[i] = new ECOTreeNode(dels[i].getType());
				checkUUID2[i].setName(dels[i].getName());
				checkUUID2[i].setDerivedType(dels[i].getDerivedType());
				checkUUID2[i].setUUID(dels[i].getUUID());
				ECOTrace.println("row = " + i, 10);
				System.out.println("row = " + i);
				for (int k = 0; k < tmpNode.length; k++) {
					ECOTrace.println("k is " + k, 10);
					// Row name followed by effectivity name; for example, row "A1" and effectivity
					// "E2" give "A1E2". Each row gets an entry for each effectivity in tmpNode.
					String key = dels[i].getName()
							+ tmpNode[k].getName();
					ECOTrace.println("adding to the hashtable, key " + key);
					hEffectivities.put(key, tmpNode[k].getOctetSeqValue("X_apv_uuid"));
					for (int j = 1; j < effectivities.length + 1; j++) {
						ECOTrace.println("col is " + j, 10);
						// Matches by name: a tmpNode entry fills the cell of each column whose
						// effectivity has the same name, so columns with no match stay null in
						// checkUUID.
						if (effectivities[j - 1].getName().equals(
								tmpNode[k].getName())) {
							checkUUID[i][j - 1] = new ECOTreeNode(
									"ENOVIA_AFLAction");
							checkUUID[i][j - 1]
									.setName(effectivities[j - 1].getName());
							checkUUID[i][j - 1]
									.setDerivedType("ENOVIA_AFLAction");
							checkUUID[i][j - 1].setUUID(tmpNode[k]
											.getOctetSeqValue("X_apv_uuid"));
						}
					}

				}

			}
			
			// Skips the model call when either dimension is empty; the effectivity cells then keep
			// the empty strings set above.
			if ((dels.length > 0) && (effectivities.length > 0)) {
				boolean[][] isOn = new boolean[dels.length][effectivities.length];
				// The model fills isOn; entry (i, k) maps to grid column k + 1.
				model.isEffectivityOnAction(checkUUID2, checkUUID, isOn);

				for (int i = 0; i < dels.length; i++) {

					for (int k = 0; k < effectivities.length; k++) {
						if (isOn[i][k])
							data[i][k + 1] = MatrixCheck;
						else
							data[i][k + 1] = "";
					}
				}

			}

		} else if ((listOfSideHeaders == null) && (listOfTopHeaders.length == 1)) {
			// Neither rows nor effectivity columns exist, so one message covers both and data
			// stays null.
			CommonSupport.sendNonAckMessage(1,
					EnoviaLanguage.ChangeManagementRB
							.getString("DistributeNoEffsOrDelivsMsg"));
		} else if (listOfSideHeaders == null) {
			// Effectivity columns exist but there are no rows.
			CommonSupport.sendNonAckMessage(1,
					EnoviaLanguage.ChangeManagementRB
							.getString("DistributeNoDelivsMsg"));
		} else {
			// Rows exist, but only the name column is present, so there are no effectivities.
			CommonSupport.sendNonAckMessage(1,
					EnoviaLanguage.ChangeManagementRB
							.getString("DistributeNoEffsMsg"));
		}

		return data;

	}

	/**
	 * Returns true when two ADD cells in one row share an effectivity product id. Each ADD cell
	 * yields product id plus row name; for example, two columns whose effectivities both have
	 * V_product_id "P1", both marked ADD on row "A1", each give "P1A1", and the second one sets
	 * problem. Scanning stops once problem is set, and tmpProduct and tmpAction hold the last ADD
	 * cell examined.
	 */
	private boolean checkValidDistribute() {

		Vector v = new Vector();
		boolean duplicateEffEnabledInSameStructure = false;

		problem = false;
		tmpProduct = null;
		tmpAction = null;
		String tmpStr = null;
		// Table rows index dels, and columns from 1 index effectivities[c - 1]; column 0 holds the
		// name.
		for (int l = 0; (l < md.table.getRowCount()) && (!problem); l++) {
			for (int c = 1; (c < md.table.getColumnCount()) && (!problem); c++) {
				if (((String) md.table.getValueAt(l, c)).equals(md.ADD)) {
					tmpStr = (effectivities[c - 1]
							.getStringValue("V_product_id") + dels[l]
							.getName());
					tmpProduct = effectivities[c - 1]
							.getStringValue("V_product_id");
					tmpAction = dels[l].getName();

					if (v.isEmpty()) {
						v.addElement(tmpStr);
						System.out.println("KAI - 1st String added to Vector = "
								+ tmpStr);
					} else {
						for (int i = 0; (i < v.size()) && (!problem); i++) {

							// Linear search over every earlier string; the new string is still
							// appended after a hit.
							if (tmpStr.equals((String) v.elementAt(i))) {
								System.out
										.println("KAI - problem = true at tmpStr = "
												+ tmpStr);
								problem = true;
							}

						}
						v.addElement(tmpStr);
						System.out.println("KAI - String added to Vector = "
								+ tmpStr);
					}

				}
			}
		}
		duplicateEffEnabledInSameStructure = problem;

		return duplicateEffEnabledInSameStructure;
	}

	/**
	 * OK of the adaptation matrix is pushed.
	 *
	 */
	public void okModification() {
		ECOTrace
				.println(
						"********** DistributeEffectivityCommand.okModification() **********",
						5);

		// Each marked cell produces its own model call with one-element arrays; cells holding
		// neither ADD nor REMOVE are left untouched.
		ECOTreeNode deliv = null;
		ECOTreeNode[] node = null;
		String value = "";

		// first remove all of the effectivity
		for (int i = 0; i < md.table.getRowCount(); i++) {
			// Column 0 holds the row name, so effectivity columns start at 1 and map to
			// effectivities[j - 1].
			for (int j = 1; j < md.table.getColumnCount(); j++) {
				value = (String) md.table.getValueAt(i, j);
				if (value.equals(md.REMOVE)) {
					ECOTrace.println("REMOVE i,j, value " + i + " " + j + " "
							+ value);
					node = new ECOTreeNode[1];
					node[0] = new ECOTreeNode(
							"ENOVIA_AFLAction");
					node[0].setName(effectivities[j - 1].getName());
					node[0].setDerivedType("ENOVIA_AFLAction");
					String key = dels[i].getName()
							+ effectivities[j - 1];
					System.out.println("KAI - Looking for the key " + key);
					node[0].setUUID((byte[]) hEffectivities.get(key));

					// A fresh deliverable node is built for each cell instead of passing dels[i];
					// it carries the row's X_eco_version_deliv value, TRUE for version-root rows
					// and FALSE for action rows.
					deliv = new ECOTreeNode(dels[i].getType());
					deliv.setName(dels[i].getName());
					deliv.setDerivedType(dels[i].getDerivedType());
					deliv.setUUID(((EnovigatorNode) dels[i]).getUUID());
					deliv.addNewAttribute("X_eco_version_deliv",
										  ((EnovigatorNode) dels[i]).getValue("X_eco_version_deliv"));
					model.removeStoredEff(deliv, node);
					deliv.deleteAttribute("X_eco_version_deliv");
				}
			}
		}

		// now add all of the effectivity
		for (int i = 0; i < md.table.getRowCount(); i++) {
			for (int j = 1; j < md.table.getColumnCount(); j++) {
				value = (String) md.table.getValueAt(i, j);
				if (value.equals(md.ADD)) {
					ECOTrace.println("ADD i,j, value " + i + " " + j + " "
							+ value);
					node = new ECOTreeNode[1];
					node[0] = new ECOTreeNode(
							"ENOVIA_AFLAction");
					node[0].setName(effectivities[j - 1].getName());
					node[0].setDerivedType("ENOVIA_AFLAction");
					String key = dels[i].getName()
							+ effectivities[j - 1];
					System.out.println("KAI - Looking for the key " + key);
					node[0].setUUID((byte[]) hEffectivities.get(key));

					deliv = new ECOTreeNode(dels[i].getType());
					deliv.setName(dels[i].getName());
					deliv.setDerivedType(dels[i].getDerivedType());
					deliv.setUUID(((EnovigatorNode) dels[i]).getUUID());
					deliv.addNewAttribute("X_eco_version_deliv",
										  ((EnovigatorNode) dels[i]).getValue("X_eco_version_deliv"));
					model.storeEffectivity(deliv, node);
					deliv.deleteAttribute("X_eco_version_deliv");
				}
			}
		}

	}
	
	/**
	 * Propagate from the adaptation matrix
	 *
	 */
	public void propModification() {
		ECOTrace
				.println(
						"********** DistributeEffectivityCommand.propModification() **********",
						5);

		ECOTreeNode deliv = null;
		ECOTreeNode[] node = null;
		ECOTreeNode[] nodea = null;
		String value = "";
		String valuea = "";
		
		// first remove all of the effectivity
		for (int i = 0; i < md.table.getRowCount(); i++) {
			for (int j = 1; j < md.table.getColumnCount(); j++) {
				value = (String) md.table.getValueAt(i, j);
				if (value.equals(md.REMOVE)) {
					ECOTrace.println("REMOVE i,j, value " + i + " " + j + " "
							+ value);
					node = new ECOTreeNode[1];
					nodea = new ECOTreeNode[1];
					nodea [0] = new ECOTreeNode("ENOVIA_AFLAction");
					// For removal the effectivity is passed as two nodes: an associated-product
					// node for removeEffectivity, and an action node for removeStoredEff.
					node[0] = new ECOTreeNode("ENOVIA_AFLAssociatedProduct"); 
					nodea[0].setName(effectivities[j - 1].getName());
					nodea[0].setDerivedType("ENOVIA_AFLAction");
					String key = dels[i].getName()
							+ effectivities[j - 1];
					System.out.println("KAI - Looking for the key " + key);
					nodea[0].setUUID((byte[]) hEffectivities.get(key));

					// Get the value it's pointing at NOT the node
					for (int k = 0; k < tmpNode.length; k++) {
						ECOTrace.println("k is " + k, 10);
						// Looks for tmpNode entries with the effectivity's name; if none matches,
						// the product node gets no name or UUID and the action node gets no
						// product attributes.
						if (effectivities[j - 1].getName().equals(
								tmpNode[k].getName())) {
							node[0]
									.setName(tmpNode[k]
											.getValue("V_product_id"));
							node[0]
									.setUUID(tmpNode[k]
											.getOctetSeqValue("X_apv_uuid"));
							nodea[0].addNewAttribute("V_cv_name", tmpNode[k]
									.getValue("V_product_id"));
					        nodea[0].addNewAttribute("V_product_id", tmpNode[k]
									.getValue("V_product_id"));
						}
					}

					deliv = new ECOTreeNode(dels[i].getType());
					deliv.setName(dels[i].getName());
					deliv.setDerivedType(dels[i].getDerivedType());
					deliv.setUUID(((EnovigatorNode) dels[i]).getUUID());
					deliv.addNewAttribute("X_eco_version_deliv",
										  ((EnovigatorNode) dels[i]).getValue("X_eco_version_deliv"));
					// Only the removal pass sets this marker on the deliverable.
					deliv.addNewAttribute("X_remove_from_distribute","TRUE");
					
					// The product link is removed first, then the stored action effectivity.
					model.removeEffectivity(deliv, node);
					model.removeStoredEff(deliv, nodea);
					
					deliv.deleteAttribute("X_eco_version_deliv");
				}
			}
		}

		// now add all of the effectivity
		for (int i = 0; i < md.table.getRowCount(); i++) {
			for (int j = 1; j < md.table.getColumnCount(); j++) {
				value = (String) md.table.getValueAt(i, j);

				if (value.equals(md.ADD)) {
					ECOTrace.println("ADD i,j, value " + i + " " + j + " "
							+ value);
					node = new ECOTreeNode[1];
					node[0] = new ECOTreeNode(
							"ENOVIA_AFLAction");

					node[0].setName(effectivities[j - 1].getName());
					node[0].setDerivedType("ENOVIA_AFLAction");
					String key = dels[i].getName()
							+ effectivities[j - 1];
					System.out.println("KAI - Looking for the key " + key);
					node[0].setUUID((byte[]) hEffectivities.get(key));

					deliv = new ECOTreeNode(dels[i].getType());
					deliv.setName(dels[i].getName());
					deliv.setDerivedType(dels[i].getDerivedType());
					deliv.setUUID(((EnovigatorNode) dels[i]).getUUID());
					deliv.addNewAttribute("X_eco_version_deliv",
										  ((EnovigatorNode) dels[i]).getValue("X_eco_version_deliv"));
					model.storeEffectivity(deliv, node);
					// Unlike okModification, propagation both stores and saves each added
					// effectivity.
					model.saveEffectivity(deliv, node);
					deliv.deleteAttribute("X_eco_version_deliv");
				}
			}
		}
	}

	/**
	 * Return the title
	 */
	public String getTitle() {
		ECOTrace.println(
				"********** DistributeEffectivityCommand.getTitle() **********",
				5);
		return EnoviaLanguage.ChangeManagementRB
				.getString("distributeEffectivityCommand");
	}

	/**
	 * Action handlers
	 */
	public void actionPerformed(ActionEvent e) {

		// The duplicate check runs on every action, whichever button fired it.
		this.problem = checkValidDistribute();

		// With no duplicate, every event goes to the superclass handler; with a duplicate, only
		// the OK, Propagate and Cancel buttons are passed on, and any other source is ignored.
		if (this.problem == false) {
			super.actionPerformed(e); // function in
									// EditMatrixCommandPropagate
		} else if (((e.getSource() == super.md.OKButton) || (e.getSource() == super.md.PropagateButton))) {
			super.actionPerformed(e);
		} else if (e.getSource() == super.md.CancelButton) {
			super.actionPerformed(e);
		}

	}

	/**
	 * Stop the Distribute Effectivity command
	 */
	public void stop() {
		ECOTrace.println(
				"********** DistributeEffectivityCommand.stop() **********", 5);

		// The dialog may not exist if the command stops before it was shown; listeners are
		// detached from the three buttons that actionPerformed tells apart.
		if (super.md != null) {
			super.md.setVisible(false);

			((AbstractButton) super.md.OKButton).removeActionListener(this);
			((AbstractButton) super.md.CancelButton).removeActionListener(this);
			((AbstractButton) super.md.PropagateButton).removeActionListener(this);
		}
		// Headers are dropped here; a restart rebuilds them through initialize.
		if (listOfSideHeaders != null) {
			listOfSideHeaders = null;
		}
		if (listOfTopHeaders != null) {
			listOfTopHeaders = null;
		}

	}// end of method

	/**
	 * When ecoSubobjectListRetrieved is fired, this method is called. Features
	 * are listed here: Here we use the ecoSubobjectListRetrieved to set the top
	 * header and side header data.
	 * 
	 * @param event
	 *            the event object
	 */
	public void ecoSubobjectListRetrieved(ECOSubobjectListRetrievedEvent event) {

		ECOTrace.println(
				"DistributeEffectivityCommand:  ecoSubobjectListRetrieved", 5);

		// Clearing the flag first lets a nested model request re-arm it, as the action branch does
		// for version roots.
		if (listenEcoSubobjectListRetrieved) {
			listenEcoSubobjectListRetrieved = false;

			String subobjectType = event.getSubobjectType();
			ECOTreeNode eco = event.getEco();
			// Version-root events keep the Eco from the earlier request, so getData still asks for
			// the effectivities of that ECO.
			if (!(subobjectType
					.equals("ECO_VERSION_ROOT"))) {
				Eco = eco;
			}
			if (subobjectType.equals("ENOVIA_CMEFFECTIVITY")) {

				theObjects = event.getSubobjects();
				
				int length = theObjects.length;
				
				System.out.println("Rina setting the length of listOfTopHeaders to " + length + "+1");
				// One extra slot for the name column; for example, 4 effectivities give 5 headers
				// and 5 tips.
				listOfTopHeaders = new String[length+1];
				
				//Add Side Header for JTable
				listOfTopHeaders[0] = EnoviaLanguage.ChangeManagementRB
						.getString("NameLabel");

				listOfTips = new String[length+1];
				listOfTips[0] = "";

				effectivities = theObjects;
				ECOTrace
						.println(
								"The number of effectivities for the matrix is "
										+ length);
				for (int i = 0; i < length; i++) {

					listOfTopHeaders[i+1] = theObjects[i].getName();
					// The cast requires every effectivity node to be an EnovigatorNode.
					listOfTips[i+1] = ((EnovigatorNode) theObjects[i]).getStringValue("X_eff_expression");
				}
			} else if (subobjectType
					.equals("ENOVIA_AFLAction")) {

				theObjects = event.getSubobjects();
				
				ECOTreeNode[] theObjects2 = theObjects;
				
				int length = theObjects.length;
				String[] objs = new String[length];
				ECOTreeNode[] objs2 = new ECOTreeNode[length];
				int i = 0;
				for (int j = 0; j < length; j++) {
					// Only ENOVIA_AFLAction entries become rows, packed into objs and objs2 with i
					// counting them; entries of any type other than ECO_VERSION_ROOT are dropped.
					if (theObjects[j].getType().equals(
							"ENOVIA_AFLAction")) {
						objs[i] = theObjects[j].getName();
						objs2[i]= theObjects[j];
						objs2[i].addNewAttribute("X_eco_version_deliv","FALSE");
						i++;
					}
					else if (theObjects[j].getType().equals(
							"ECO_VERSION_ROOT")) {
						// When the version-effectivity property is on, the version root's own
						// subobjects are requested; if that event arrives during the call, its
						// rows land before the action rows of this loop.
						if (c.getPropertiesPropVerEff()) {
							listenEcoSubobjectListRetrieved = true;
							model.getDeliv(theObjects[j]);
							// restore theObjects, which the nested retrieval may have replaced
							theObjects = new ECOTreeNode[theObjects2.length];
							System.arraycopy(theObjects2, 0, theObjects, 0, theObjects2.length);
						}
					}
				}

				// Action rows are appended after any existing rows so that side header k still
				// names dels[k]; for example, 2 existing rows plus 3 actions give arrays of 5.
				if (i > 0) {

					String[] side = null;
					ECOTreeNode[] dels2 = null;

					if (this.listOfSideHeaders != null) {
						side = new String[this.listOfSideHeaders.length + i];
						dels2 = new ECOTreeNode[this.dels.length + i];
						System.arraycopy(listOfSideHeaders, 0, side, 0,
								listOfSideHeaders.length);
						System.arraycopy(objs, 0, side,
								listOfSideHeaders.length, i);

						System.arraycopy(dels, 0, dels2, 0, this.dels.length);
						System.arraycopy(objs2, 0, dels2, this.dels.length, i);

					} else {
						side = new String[i];
						dels2 = new ECOTreeNode[i];
						System.arraycopy(objs, 0, side, 0, i);
						System.arraycopy(objs2, 0, dels2, 0, i);

					}

					listOfSideHeaders = side;
					dels = dels2;
					ECOTrace
							.println(
									"The number of DELIV_EFFECTIVITY_NODE_TYPE action items for the matrix is "
											+ i, 5);
				}

			} else if (subobjectType
					.equals("ECO_VERSION_ROOT")) {
				if (c.getPropertiesPropVerEff()) {
					theObjects = event.getSubobjects();
					int length = theObjects.length;
					String[] objs = null;
					ECOTreeNode[] dels2 = null;

					// Stores the values for Side Headers
					if (this.listOfSideHeaders == null) {
						// First version-root list: the event's array itself becomes dels, and each
						// row is tagged X_eco_version_deliv TRUE.
						this.listOfSideHeaders = new String[length];
						this.dels = theObjects;
						ECOTrace
								.println(
										"The number of ECO_VERSION_ROOT action items for the matrix is "
												+ length, 5);
						for (int i = 0; i < length; i++) {
							dels[i].addNewAttribute(
									"X_eco_version_deliv", "TRUE");
							listOfSideHeaders[i] = ((EnovigatorNode) theObjects[i])
									.getName();
						}
					} else {
						ECOTrace
								.println(
										"The number of additional ECO_VERSION_ROOT action items for the matrix is "
												+ length, 5);
						// Later version-root lists are appended after the existing rows, keeping
						// names and nodes aligned.
						objs = new String[this.listOfSideHeaders.length
								+ length];
						dels2 = new ECOTreeNode[this.dels.length + length];

						System.arraycopy(this.listOfSideHeaders, 0, objs, 0,
								this.listOfSideHeaders.length); // Side Headers
						System.arraycopy(this.dels, 0, dels2, 0, this.dels.length); // Objects

						for (int j = 0; j < length; j++) {
							objs[this.listOfSideHeaders.length + j] = ((EnovigatorNode) theObjects[j])
									.getName();
							dels2[this.dels.length + j] = theObjects[j];
							dels2[this.dels.length + j].addNewAttribute(
									"X_eco_version_deliv", "TRUE");
						}
						listOfSideHeaders = objs;
						dels = dels2;
					}

				}
			}
		} // end if

	}// end of ecoSubobjectListRetrieved

	public boolean isDeletable() {
		ECOTrace.println(
				"********** DistributeEffectivityCommand.isDeletable() **********",
				5);
		// The command always reports itself as not deletable.
		return false;
	}

}// end of class
