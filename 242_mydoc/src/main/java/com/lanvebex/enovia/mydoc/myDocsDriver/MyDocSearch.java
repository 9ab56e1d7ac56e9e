/*
 * Runs a document revision search against the server and keeps the matching nodes for lookup by
 * UUID. Callers add criteria through setSearchCriteria, then call StartSearch, which runs
 * getUserDocuments. There the criteria are written into a filter table by setTableFilter, read
 * back per object by getCriteria, turned into description filters by buildQueryFilters and sent
 * through the VDQ_execute command. The returned XNodes are indexed by the hex UUID of a node taken
 * from each result, so getXNode and getNumDocuments reflect the last successful search. The column
 * order and filter table built in the constructor are shared by every later step.
 */
package com.lanvebex.enovia.mydoc.myDocsDriver;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.VPMFilterAttSearchOrder;
import com.lanvebex.vpm.Search.view.FilterTable;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.QueryStorage;

import java.net.MalformedURLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Holds one compound query over document master and revision plus the state of its last run;
 * criteria accumulate across searches because nothing here clears searchCriteriaTable.
 */
public class MyDocSearch {
	/**
	 * Maps a hex UUID string to the result XNode it came from; it stays null until a search
	 * returns at least one node.
	 */
	private Hashtable uuidTable = null;
	private Vector searchCriteriaTable = null; // Vector of QueryAttribFilters
	private String clientID;
	private String serverHost;
	private String V_userID;
	private String searchType = "";
	private String queryAttribType = "";
	/**
	 * True after a search that returned a node array; hasSearchPerformed also ages it out.
	 */
	private boolean SearchPerformed;
	private int numNodes = 0;
	/**
	 * Nodes of the last query that completed, exactly as the command returned them; may be null.
	 */
	private XNode[] returnXNode;
	/**
	 * Set when a search succeeds; hasSearchPerformed compares it with the current time.
	 */
	private Date lastSearchDate = null;
	private Date currentDate = null;
	/**
	 * Compound query built once in the constructor over the two simple objects, master first, then
	 * revision; getUserDocuments sends it with every search.
	 */
	private CompoundQueryObject CQO;

	/**
	 * Query attribute descriptions for CQO, treated as one description per object;
	 * buildQueryFilters sizes its result by this array and setTableFilter overwrites entry object
	 * names.
	 */
	private DescriptionIDL[] compListAttr;

	/**
	 * Static and not changed anywhere here; while true, buildNewAttribFilterFor turns a default
	 * EQUAL into LIKE for vpmtype 5 or above 11.
	 */
	private static boolean IsLIKEDefault = true;
	private SearchFilterPanel filterPanel;
	/**
	 * Column order built by addAttributes; it maps an object and attribute name to a table column,
	 * and setTableFilter skips a negative column number.
	 */
	VPMFilterAttSearchOrder AttSearchOrder;
	/**
	 * Filter table that criteria pass through: setTableFilter writes into it and getCriteria reads
	 * rows back.
	 */
	FilterTable aTab;

	/**
	 * The attribute list, column order and filter table must exist before any search, because
	 * getUserDocuments relies on all three.
	 */
	public MyDocSearch() {
		clientID = CommonSupport.getClientId();
		serverHost = CommonSupport.getServerHost();
		searchCriteriaTable = new Vector();
		SearchPerformed = false;

		CQO = new CompoundQueryObject("DOCDIR", "ENOVIA_VPMDocumentRevision", "Document Revision",
				new String[] { "ENOVIA_VPMTPDocumentMaster", "ENOVIA_VPMDocumentRevision" });
		// Fetches the query attribute list for this compound object; addAttributes then derives
		// the column order and table from it.
		compListAttr = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(CQO, new String("query"));
		addAttributes(compListAttr);
	}

	/**
	 * searchType is passed to QueryStorage as its first argument in getUserDocuments.
	 */
	public void setSearchType(String theSearch) {
		searchType = theSearch;
	}

	public void setQueryAttributeType(String aType) {
		queryAttribType = aType;
	}

	/**
	 * Each call appends one criterion; at search time all criteria share the first table row, so
	 * two criteria mapping to the same object and attribute column are written to the same cell
	 * and the later one wins.
	 */
	public void setSearchCriteria(String targetObjType, String attName, String valueFilter) {
		QueryAttribFilter aFilter = initializeSearchAttributes(targetObjType, attName, valueFilter);
		searchCriteriaTable.addElement(aFilter);
	}

	/**
	 * The boolean form stores the value as a boolean Any on the attribute and as the text TRUE or
	 * FALSE on the filter.
	 */
	public void setSearchCriteria(String targetObjType, String attName, boolean valueFilter) {
		QueryAttribFilter aFilter = initializeSearchAttributes(targetObjType, attName, valueFilter);
		searchCriteriaTable.addElement(aFilter);
	}

	/**
	 * Returns the array from the last query that completed, not a copy.
	 */
	public XNode[] getDocumentXNodes() {
		return returnXNode;
	}

	/**
	 * Runs the query and rebuilds the UUID index. On failure it clears the flag, the count and the
	 * index and returns false. It returns true otherwise, even when no node array came back; then
	 * the previous count, index and flag stay as they were and only lastSearchDate moves.
	 */
	public boolean StartSearch() {
		if (getUserDocuments()) {
			if (returnXNode != null) {
				numNodes = returnXNode.length;
				// The table is sized on first use from the result count; an empty first result
				// returns early and leaves it null, which getXNode handles.
				if (uuidTable == null) {
					if (numNodes > 0) {
						uuidTable = new Hashtable(numNodes);
					} else {
						numNodes = 0;
						SearchPerformed = true;
						lastSearchDate = new Date();
						return true;
					}
				} else {
					uuidTable.clear();
				}
				DocumentNode tmpNode = null;
				String nodeKey;
				for (int i = 0; i < numNodes; i++) {
					// Keys come from the node DocDirUtil extracts for the master type, so getXNode
					// must be called with that node's hex UUID; two results with the same key keep
					// only the later, while numNodes still counts both.
					tmpNode = DocDirUtil.getDocumentNode(returnXNode[i], "ENOVIA_VPMTPDocumentMaster");

					nodeKey = DocDirUtil.toHexString(((EnovigatorNode) tmpNode).getUUID());
					uuidTable.put(nodeKey, returnXNode[i]);

				}
				SearchPerformed = true;
			}
			lastSearchDate = new Date();
			return true;
		} else {
			SearchPerformed = false;
			numNodes = 0;
			if (uuidTable != null)
				uuidTable.clear();
			return false;
		}
	}

	/**
	 * Builds an enovia-protocol portal URL on localhost with port -1 and path name/type; for a
	 * node named A of type B the path is A/B and MIMEType is application/B. Returns null after
	 * printing the stack trace if PortalURL rejects the parts.
	 */
	public com.lanvebex.catweb.base.net.url.PortalURL createURLForNodes(DocumentNode tmpNode) {
		Hashtable lArgs = new Hashtable(3);
		com.lanvebex.catweb.base.net.url.PortalURL fileURL = null;

		String lProtocol = "enovia";
		String lHost = "localhost";
		String lPath = ((EnovigatorNode) tmpNode).getName() + "/" + ((EnovigatorNode) tmpNode).getType();
		String lUserInfo = null;
		String lPassword = null;
		String lRef = null;
		int lPort = -1;

		lArgs.put("MIMEType", "application/" + ((EnovigatorNode) tmpNode).getType());

		String Type = "";
		if (Type.indexOf('-') != -1) {
			Type = Type.substring(0, Type.indexOf('-'));
		}

		lArgs.put("Command", "Content Management");

		lArgs.put("UUID", DocDirUtil.toHexString(((EnovigatorNode) tmpNode).getNode().UUID));

		try {
			fileURL = new com.lanvebex.catweb.base.net.url.PortalURL(lProtocol, lHost, lPort, lPath, lUserInfo,
					lPassword, lRef, lArgs);
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
		return fileURL;
	}

	/**
	 * A search counts as stale once more than 50 seconds have passed: 5 * 10000 ms is 50000 ms, so
	 * a check 60000 ms after the search returns false whatever SearchPerformed says. Before any
	 * successful search lastSearchDate is null and the flag alone decides.
	 */
	public boolean hasSearchPerformed() {
		currentDate = new Date();
		if (lastSearchDate != null) {
			long a = lastSearchDate.getTime();
			long b = currentDate.getTime();
			long c = b - a;
			long add = 5 * 10000;
			if (c > add) {
				return false;
			}
		}
		return SearchPerformed;
	}

	public int getNumDocuments() {
		return numNodes;
	}

	/**
	 * Looks up by the hex UUID key built in StartSearch; an unknown key gives null.
	 */
	public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode getXNode(String uuid) {
		// No table exists before the first search that found documents
		if (uuidTable == null)
			return null;
		XNode tmpNode = (XNode) uuidTable.get(uuid);
		if (tmpNode != null) {
			return tmpNode;
		} else {
			return null;

		}
	}

	/**
	 * Returns false without a query when no criteria are set. Criteria are nested as one query
	 * holding one group holding every filter, the shape setTableFilter walks, so all of them land
	 * in table row 0. Any exception during filtering or execution is printed and yields false,
	 * leaving returnXNode from the previous run.
	 */
	protected boolean getUserDocuments() {
		long startTime = System.currentTimeMillis();
		int sizeCrit = searchCriteriaTable.size();
		if (sizeCrit == 0)
			return false;

		Vector ref_filters = new Vector();
		for (int j = 0; j < sizeCrit; j++)
			ref_filters.addElement((QueryAttribFilter) searchCriteriaTable.elementAt(j));
		Vector aVector = new Vector();
		aVector.addElement(ref_filters);

		Vector listFilters = new Vector();
		listFilters.addElement(aVector);
		QueryStorage aQueryStorage = new QueryStorage(searchType, listFilters, null, null);

		// The storage must carry CQO so setTableFilter copies the simple object names onto the
		// attribute descriptions.
		aQueryStorage.myCompound = CQO;

		long stopTime = System.currentTimeMillis();
		System.out.println("Time before query :" + (stopTime - startTime));

		try {
			// Criteria go into the table first and are read back as per-row, per-object vectors;
			// buildQueryFilters turns those into one description filter per attribute description.
			setTableFilter(aQueryStorage, compListAttr);
			Vector listCriteria = getCriteria(compListAttr);
			DescriptionFilterIDL[] ref_DF = buildQueryFilters(listCriteria);

			System.out.println("VPM : runQuery -> on = " + CQO.name);
			ENOVIAppCommand VDQ_execute = ENOVAppCommandFactory.createCommand("VDQ_execute");
			com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT pIn0 = new com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT(
					CQO);
			com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT pIn1 = new com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT(
					ref_DF);
			int pIn2 = 0;
			int pIn3 = -1;
			int pIn4 = -1;
			int pIn5 = -1;
			com.lanvebex.enovstreamutils.QueryResultLT result_result = null;
			try {
				((ENOVIBaseCommand) VDQ_execute).setParameter("Param0", pIn0);
				((ENOVIBaseCommand) VDQ_execute).setParameter("Param1", pIn1);
				((ENOVIBaseCommand) VDQ_execute).setParameter("Param2", pIn2);
				((ENOVIBaseCommand) VDQ_execute).setParameter("Param3", pIn3);
				((ENOVIBaseCommand) VDQ_execute).setParameter("Param4", pIn4);
				((ENOVIBaseCommand) VDQ_execute).setParameter("Param5", pIn5);
				// A false status ends the search with false after fetching the messages;
				// returnXNode keeps the previous result.
				boolean status = VDQ_execute.execute();
				if (!status) {
					VDQ_execute.getMessages();
					return false;
				}
				result_result = (com.lanvebex.enovstreamutils.QueryResultLT) (Object) ((ENOVIBaseCommand) VDQ_execute)
						.getStreamableResult("result");
			} catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				return false;
			} catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				return false;
			}

			// A null list is allowed; StartSearch and the count printed below both check for it.
			returnXNode = result_result.getListOfXNode();

			long stopTimeQuery = System.currentTimeMillis();
			System.out.println("Total docs:" + ((returnXNode == null) ? 0 : returnXNode.length));
			System.out.println("Total time:" + (stopTimeQuery - startTime));
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Builds one DescriptionFilterIDL per compListAttr entry, named after its object, and appends
	 * the attribute filters from every row of v at the same object position. Two rows each giving
	 * one filter for object 0 leave its description with length 2. Each row must hold at least as
	 * many object vectors as compListAttr has entries, which getCriteria gives when passed the
	 * same array. Returns null as soon as one filter cannot be built.
	 */
	public DescriptionFilterIDL[] buildQueryFilters(Vector v) {
		System.out.println("VPMQueryModelBase / buildQueryFilters");
		System.out.println(" ==> buildQueryFilters(): v.size = " + v.size());

		DescriptionFilterIDL[] results = new DescriptionFilterIDL[compListAttr.length];
		for (int i = 0; i < results.length; i++) {
			AttributeFilterIDL[] temp = new AttributeFilterIDL[0];
			DescriptionFilterIDL res = new DescriptionFilterIDL();
			res.name = compListAttr[i].object;
			res.description = temp;
			results[i] = res;
		}
		Vector aRow = null; // externalloop on rows
		Vector aDescrip = null; // external loop on objects
		Vector anAttribFilterList = null; // anEntry
		for (int row = 0; row < v.size(); row++) {
			aRow = (Vector) v.elementAt(row);
			System.out.println(" >> aRow[" + row + "] = " + aRow.size());
			for (int objectNumber = 0; objectNumber < results.length; objectNumber++) {
				// externalloop on object
				aDescrip = (Vector) aRow.elementAt(objectNumber); // anEntry
				AttributeFilterIDL[] tempListAFI = results[objectNumber].description; // listAFI
				anAttribFilterList = new Vector(aDescrip.size()); // vectAFI
				String attrib;
				// internal loop on columns
				for (int a = 0; a < aDescrip.size(); a++) {
					attrib = ((QueryAttribFilter) aDescrip.elementAt(a)).theString;
					// Filters with empty text are dropped here, and filters whose operand list is
					// empty are dropped below.
					if (!attrib.equals("")) {
						System.out.println(" >> Filter with attribute specified: " + attrib + " / Row = "
								+ ((QueryAttribFilter) aDescrip.elementAt(a)).rowIndex);
						AttributeFilterIDL anAttrib = buildNewAttribFilterFor(((QueryAttribFilter) aDescrip.elementAt(a)));
						if (anAttrib == null)
							return null;
						System.out.println(" >> attribute with " + anAttrib.listOfOperand.length + " operand(s)");

						if (anAttrib.listOfOperand.length != 0)
							anAttribFilterList.addElement(anAttrib); // on rajoute la colonne dans le vecteur de colonne DANS CET entry
					}
				} // end loop column
				AttributeFilterIDL[] tempfArrayAFIDL;
				// Grows the array by the new filters; entries from earlier rows stay in front.
				tempfArrayAFIDL = new AttributeFilterIDL[tempListAFI.length + anAttribFilterList.size()]; // l'entry se rajoute une colonne
				System.arraycopy(tempListAFI, 0, tempfArrayAFIDL, 0, tempListAFI.length);
				int currentIndex = tempListAFI.length;
				for (int a = 0; a < anAttribFilterList.size(); a++) {
					tempfArrayAFIDL[currentIndex + a] = (AttributeFilterIDL) anAttribFilterList.elementAt(a);
				}
				results[objectNumber].description = tempfArrayAFIDL;
				System.out.println(" >> built AttrFilterList, length = " + results[objectNumber].description.length
						+ " for " + results[objectNumber].name);
			} // end loop object
		} // end external loop on rows
		System.out.println(" <== buildQueryFilters ...");
		return results;
	}

	/**
	 * The text value is stored both as an Any on the attribute and as the filter's string.
	 */
	protected QueryAttribFilter initializeSearchAttributes(String targetObjType, String attName, String valueFilter) {

		AttributeIDL attribObj = getAttributeIDL(attName, valueFilter);
		QueryAttribFilter aFilter;

		aFilter = new QueryAttribFilter(attribObj, targetObjType, valueFilter);

		return aFilter;
	}

	protected QueryAttribFilter initializeSearchAttributes(String targetObjType, String attName, boolean valueFilter) {

		AttributeIDL attribObj = getAttributeIDL(attName, valueFilter);
		QueryAttribFilter aFilter = null;
		if (valueFilter)
			aFilter = new QueryAttribFilter(attribObj, targetObjType, "TRUE");
		else
			aFilter = new QueryAttribFilter(attribObj, targetObjType, "FALSE");

		return aFilter;
	}

	protected AttributeIDL getAttributeIDL(String attName, String valueFilter) {
		String name = attName;
		Any any = null;

		AttributeIDL attribObj = new AttributeIDL();
		attribObj.attributename = name;

		any = VpmUtilities.convertStringToAny(valueFilter);
		attribObj.value = any;

		return attribObj;
	}

	protected AttributeIDL getAttributeIDL(String attName, boolean valueFilter) {
		String name = attName;
		Any any = null;
		// The Any comes from the default singleton ORB, so no ORB setup is needed.
		any = ORB.init().create_any();
		any.insert_boolean(valueFilter);
		AttributeIDL attribObj = new AttributeIDL();
		attribObj.attributename = name;
		attribObj.value = any;

		return attribObj;
	}

	/**
	 * Converts a criterion to its IDL form, always targeting the revision object index. Without an
	 * explicit operator and operand it becomes EQUAL on the string value, widened to LIKE for
	 * vpmtype 5 or above 11; a vpmtype 12 value abc thus becomes LIKE with operand abc. Otherwise
	 * the filter's own operator is used with its operand as the only value.
	 */
	private AttributeFilterIDL buildNewAttribFilterFor(QueryAttribFilter aFilter) {
		System.out.println("VPMQueryModelBase / buildNewAttribFilterFor 2");
		AttributeFilterIDL anAttrib = aFilter.toAttributeFilterIDL();
		anAttrib.filterAttribute.objectindex = "ENOVIA_VPMDocumentRevision";
		String filterVal = aFilter.getStringValue();
		String filterOperator = aFilter.getOperator();
		String filterOperand = aFilter.getOperand();
		AttributeIDL filterAttribute = aFilter.myAttr;
		System.out.println("VPM : buildNewAttribFilterFor -> filter attribute = " + filterAttribute.attributename);
		System.out.println("VPM : buildNewAttribFilterFor -> filter string = " + filterVal);
		if (filterOperator.equals("") || filterOperand.equals("")) {
			anAttrib.filterOperator = "EQUAL";
			System.out.println(
					"VPM : buildNewAttribFilterFor -> filter Operator = " + anAttrib.filterOperator);
			String[] operands = { filterVal };
			if (operands == null)
				return null;

			System.out.println("VPM : buildNewAttribFilterFor -> nb operands = " + ((operands == null) ? 0 : operands.length));
			if ((anAttrib.filterAttribute.vpmtype > 11) || (anAttrib.filterAttribute.vpmtype == 5)) {
				if ((IsLIKEDefault == true) && (anAttrib.filterOperator.equals("EQUAL")))
					anAttrib.filterOperator = "LIKE";
				System.out.println(
						"VPM : buildNewAttribFilterFor -> Operator changed by user set properties = " + anAttrib.filterOperator);
			}
			if ((anAttrib.filterAttribute.vpmtype < 11) && (operands == null)) {
				System.out.println("VPM : buildNewAttribFilterFor -> pb with operands and vpmtype");
				anAttrib.listOfOperand = new NlsString[0];
				return anAttrib;
			} else if (operands != null)
				anAttrib.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(operands);
			else {
				System.out.println("VPM : buildNewAttribFilterFor -> Null operands");
				anAttrib.listOfOperand = new NlsString[0];
			}
		} else {
			anAttrib.filterOperator = filterOperator;
			String[] operands = { filterOperand };
			anAttrib.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(operands);
		}
		return anAttrib;
	}

	/* SearchFilterPanel methods */
	public void addAttributes(DescriptionIDL[] listAttributes) {
		System.out.println("SearchFilterPanel.addAttributes");

		AttSearchOrder = new VPMFilterAttSearchOrder(listAttributes);
		AttributeIDL[] lOrderedAttributes = AttSearchOrder.getOrderedAttributes();

		aTab = new FilterTable(1, 40);
		aTab.setColumnParameters(lOrderedAttributes);
	}

	/**
	 * Writes each filter that has an attribute into the table at the row of its query index and
	 * the column from AttSearchOrder. Returns unchanged when storage has no filters. With a
	 * compound present, the first listAttributes entries are renamed to its simple objects, so
	 * listAttributes needs at least that many entries.
	 */
	public void setTableFilter(QueryStorage aQueryStorage, DescriptionIDL[] listAttributes) {
		System.out.println("SearchFilterPanel.setTableFilter");

		// Get the filter list in storage
		Vector queryQuery = aQueryStorage.filters;
		if (queryQuery == null)
			return;

		if (aQueryStorage.myCompound != null) {
			int nb_ind = aQueryStorage.myCompound.simpleObjects.length;
			for (int k = 0; k < nb_ind; k++)
				listAttributes[k].object = aQueryStorage.myCompound.simpleObjects[k];
		}
		int sizeAttributes = listAttributes.length;
		int attrbNumber = 0;

		QueryAttribFilter aFilter = null;

		for (int i = 0; i < queryQuery.size(); i++) {
			Vector ch_query = (Vector) queryQuery.elementAt(i);
			attrbNumber = 0;
			for (int j = 0; j < ch_query.size(); j++) {
				Vector ch_tot = (Vector) ch_query.elementAt(j);
				for (int k = 0; k < ch_tot.size(); k++) {
					Object aFilterTmp = ch_tot.elementAt(k);
					System.out.println("===============  QueryAttribFilter ===========");
					aFilter = (QueryAttribFilter) ch_tot.elementAt(k);
					if (aFilter.myAttr != null) {
						String attrName = aFilter.myAttr.attributename;
						String value = aFilter.theString;
						String object = aFilter.owner;
						int aNum = AttSearchOrder.getColumnNumber(object, attrName);
						if (aNum >= 0)
							this.setFilterInCell(i, aNum, value);
					}
				}
			}
		}
	}

	/**
	 * Grows the table until row i exists: with one row and i = 2, aSize is 0, so two rows are
	 * added before the value is set.
	 */
	protected void setFilterInCell(int i, int aNum, String value) {
		System.out.println("SearchFilterPanel.setFilterInCell");
		int aSize = aTab.getRowCount() - 1;
		if (aSize < i) {
			for (int k = 0; k < i - aSize; k++) {
				aTab.addRow();
			}

		}
		aTab.setValue(value, i, aNum);
	}

	/**
	 * Reads each table row into a vector holding one filter vector per description, in description
	 * order. Only visible attributes are read; a non-empty cell becomes a filter numbered i + 1,
	 * so the first row is 1. An empty table gives an empty vector.
	 */
	public Vector getCriteria(DescriptionIDL[] listAttributes) {
		System.out.println("SearchFilterPanel.getCriteria");
		Vector queryFilters = new Vector();
		int nbFilters = 0;

		int attrbNumber = 0;
		int rowCount = Math.max(-1, aTab.getRowCount());
		for (int i = 0; i < rowCount; i++) {
			System.out.println("  loop for rowCount = " + rowCount);

			// i is index of row

			Vector rowVector = new Vector();
			// the vector corresponding to a row
			// store a vector of filters for each object
			for (int k = 0; k < listAttributes.length; k++)
				rowVector.addElement(new Vector());

			// for each row, there is a vector that store the filter
			if (aTab.getRowCount() > i) {
				Vector aRow = aTab.getRowAt(i);
				String value;
				attrbNumber = 0;
				int columnIterator = 0;
				for (int numberOfObject = 0; numberOfObject < listAttributes.length; numberOfObject++) {
					System.out.println(
							"    loop for objectAttributes.length = "
									+ listAttributes.length);
					System.out.println(
							"    object name " + listAttributes[numberOfObject].object);
					for (int numberOfCol = 0; numberOfCol < listAttributes[numberOfObject].description.length; numberOfCol++) {
						System.out.println(
								"      loop for description.length = "
										+ listAttributes[numberOfObject].description.length);
						value = null;
						if (listAttributes[numberOfObject].description[numberOfCol].visible) {

							// The cell index comes from AttSearchOrder for this object and
							// attribute name.
							value = (String) aRow.elementAt(
									AttSearchOrder.getColumnNumber(listAttributes[numberOfObject].object,
											listAttributes[numberOfObject].description[numberOfCol].attributename));
							System.out.println(
									"      attribute visible "
											+ listAttributes[numberOfObject].description[numberOfCol].attributename
											+ "   at column number " + columnIterator);
							columnIterator++;
						} else {
							columnIterator++;
						}
						// Add to filter vector only if it's not
						// blank
						if (value != null) {
							System.out
									.println("          -> value : "
											+ value);
							if (!value.equals("")) {
								QueryAttribFilter aFilter = new QueryAttribFilter(
										listAttributes[numberOfObject].description[numberOfCol],
										value,
										(short) (i + 1));

								((Vector) rowVector.elementAt(numberOfObject)).addElement(aFilter);
							}

						}
					}
					attrbNumber = attrbNumber + listAttributes[numberOfObject].description.length;
				}
				// a row (vector, entry,...) is built we store it
				queryFilters.addElement(rowVector);
			}
		}
		return queryFilters;
	}
}
