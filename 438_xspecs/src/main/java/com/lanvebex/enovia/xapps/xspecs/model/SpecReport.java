/*
 * Models a specification report object stored in the database through DAOObject. The id
 * constructor reads the report's basic fields and link ids in one getInfo query and routes them
 * through setInfo into fields. A new report is built by filling fields with setters and calling
 * create, then linked with connectToItem, connectToReportData and applyTemplate, which read the
 * physicalid, item, reportDataId and template fields. The PDF snapshot name is built from the
 * linked item's type, name and revision, cached in reportName, and reused by the file, download
 * and date methods. delete removes the report and its related objects only when no item is linked.
 */
package com.lanvebex.enovia.xapps.xspecs.model;

import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOObject;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOUtil;
import com.lanvebex.enovia.xapps.xspecs.common.exception.XspecException;
import com.lanvebex.enovia.xapps.xspecs.common.util.XspecConstants;
import com.lanvebex.enovia.xapps.xspecs.common.util.XspecUtil;
import com.lanvebex.enovia.xapps.xspecs.schema.XSpecsSchema;

import java.util.HashMap;
import java.util.Map;

import matrix.db.File;
import matrix.db.FileList;
import matrix.util.StringList;

public class SpecReport {

	private String physicalid;
	private String type;
	private String name;
	private String revision;
	private String policy;
	private String item;
	private String itemType;
	private String reportName;
	private String contextItemState;
	private String reportDataId;
	/**
	 * Filled from the object's attribute map by the id constructor and cleared by reset.
	 */
	private Map<String, Object> attrMap = new HashMap<String, Object>();
	/**
	 * Passed to createObject by create when a name is set, and cleared by reset.
	 */
	private Map<String, String> dirtyMap = new HashMap<String, String>();
	private DAOObject dObj = null;
	private String template;
	private String templateState;

	/**
	 * One getInfo call reads all of these; setInfo maps result keys back to fields, so a
	 * selectable added here also needs a branch in setInfo or its value is dropped.
	 */
	protected StringList basicSelects = StringList.create("type", "id", "policy", "name", "revision", "physicalid",
			XspecConstants.FROM_SPEC_REPORT_TO_ID, XspecConstants.FROM_SPEC_REPORT_TEMPLATE_TO_ID,
			XspecConstants.FROM_SPEC_REPORT_TEMPLATE_TO_CURRENT_STATE, XspecConstants.FROM_SPEC_REPORT_TO_ITEMTYPE,
			XspecConstants.FROM_SPEC_REPORT_TO_ITEMNAME, XspecConstants.FROM_SPEC_REPORT_TO_ITEMSTATE,
			XspecConstants.FROM_SPEC_REPORT_TO_ITEMREVISION, XspecConstants.FROM_SPEC_REPORT_DATA_TO_ID);

	private FileList pdfFiles;

	public SpecReport() {
	}

	/**
	 * Loads the report by id and, when it is linked to an item, derives the PDF name up front, so
	 * getReportName never has to query again for such an object.
	 */
	public SpecReport(String objectId) throws XspecException {

		// Set before the query so the field holds the given id; setInfo later overwrites it with
		// the queried "physicalid" value.
		this.physicalid = objectId;
		try {
			dObj = new DAOObject(objectId);
			attrMap = dObj.getAttributeMap();
			Map data = dObj.getInfo(basicSelects);

			String itemType = (String) data.get(XspecConstants.FROM_SPEC_REPORT_TO_ITEMTYPE);
			String itemName = (String) data.get(XspecConstants.FROM_SPEC_REPORT_TO_ITEMNAME);
			String itemRevision = (String) data.get(XspecConstants.FROM_SPEC_REPORT_TO_ITEMREVISION);
			// Example: item type "Test Spec", name "A1", revision "2" gives "Test_Spec_A1_2.pdf".
			// With no linked item type, no name is derived here.
			if (XspecUtil.isNotNullAndNotEmpty(itemType)) {
				String pdfName = itemType.replace(' ', '_').concat("_").concat(itemName).concat("_").concat(itemRevision)
						.concat(".pdf");
				// setInfo never touches reportName, so the name set here stays cached for
				// getReportName.
				setReportName(pdfName);
			}
			setInfo(data);
		} catch (Exception e) {
			e.printStackTrace();
			// Any DAO failure reaches the caller as XspecException, after its stack trace is
			// printed.
			throw new XspecException(e);
		}
	}

	public String getPhysicalId() {
		return physicalid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplateState(String state) {
		this.templateState = state;
	}

	public String getTemplateState() {
		return this.templateState;
	}

	public void setPhysicalid(String physicalid) {
		this.physicalid = physicalid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getContextItemState() {
		return contextItemState;
	}

	public void setContextItemState(String state) {
		this.contextItemState = state;
	}

	public void setContextItemType(String type) {
		this.itemType = type;
	}

	public String getContextItemType() {
		return this.itemType;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getAssociatedItem() {
		return item;
	}

	public void setAssociatedItem(String item) {
		this.item = item;
	}

	public String getAssociatedReportData() {
		return reportDataId;
	}

	public void setAssociatedReportData(String reportDataId) {
		this.reportDataId = reportDataId;
	}

	public FileList getReleaseSnapshot() {
		return pdfFiles;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/**
	 * Returns the cached name when it is set; otherwise it queries and caches the result, so at
	 * most one successful query runs per instance.
	 */
	public String getReportName() throws XspecException {
		try {
			if (XspecUtil.isNotNullAndNotEmpty(reportName)) {
				return reportName;
			}

			StringList itemSelection;
			Map itemInfo;
			// With no item id stored, the item's type, name and revision are read through the
			// report's own relationship selectables, and spaces in the type become underscores as
			// in the constructor.
			if (XspecUtil.isNullOrEmpty(this.item)) {

				itemSelection = StringList.create(XspecConstants.FROM_SPEC_REPORT_TO_ITEMTYPE,
						XspecConstants.FROM_SPEC_REPORT_TO_ITEMNAME,
						XspecConstants.FROM_SPEC_REPORT_TO_ITEMREVISION);

				itemInfo = new DAOObject(this.physicalid).getInfo(itemSelection);
				if (null != itemInfo) {
					String itemType = (String) itemInfo.get(XspecConstants.FROM_SPEC_REPORT_TO_ITEMTYPE);
					String itemName = (String) itemInfo.get(XspecConstants.FROM_SPEC_REPORT_TO_ITEMNAME);
					String itemRevision = (String) itemInfo.get(XspecConstants.FROM_SPEC_REPORT_TO_ITEMREVISION);
					String pdfName = itemType.replace(' ', '_').concat("_").concat(itemName).concat("_")
							.concat(itemRevision).concat(".pdf");
					// Caching here lets isPDFAvailable call this method in its loop without
					// querying again.
					setReportName(pdfName);
					return pdfName;
				}
			}

			// With an item id, the item object itself is queried and its type is used as is, so
			// "Test Spec", "A1", "2" gives "Test Spec_A1_2.pdf".
			itemSelection = StringList.create("type", "name", "revision");
			itemInfo = new DAOObject(this.item).getInfo(itemSelection);
			if (null == itemInfo) {
				// The empty result is not cached, so a later call queries again.
				return "";
			}

			// These keys match the "type", "name" and "revision" selectables queried above.
			String itemType = (String) itemInfo.get("type");
			String itemName = (String) itemInfo.get("name");
			String itemRevision = (String) itemInfo.get("revision");
			String pdfName = itemType.concat("_").concat(itemName).concat("_").concat(itemRevision).concat(".pdf");
			setReportName(pdfName);

			return pdfName;
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
	}

	/**
	 * Plain keys go through the switch; relationship selectables are compared in the default
	 * branch, and any other key, such as "id", the item name or the item revision, is ignored.
	 */
	private void setInfo(Map<String, Object> data) throws XspecException {
		for (String key : data.keySet()) {
			String value = XspecUtil.string(data, key);
			switch (key) {
			case "type":
				setType(value);
				break;
			case "physicalid":
				setPhysicalid(value);
				break;
			case "name":
				setName(value);
				break;
			case "revision":
				setRevision(value);
				break;
			case "policy":
				setPolicy(value);
				break;
			default:
				if (key.equals(XspecConstants.FROM_SPEC_REPORT_TO_ID)) {
					setAssociatedItem(value);
				} else if (key.equals(XspecConstants.FROM_SPEC_REPORT_TEMPLATE_TO_ID)) {
					setTemplate(value);
				} else if (key.equals(XspecConstants.FROM_SPEC_REPORT_DATA_TO_ID)) {
					setAssociatedReportData(value);
				} else if (key.equals(XspecConstants.FROM_SPEC_REPORT_TEMPLATE_TO_CURRENT_STATE)) {
					setTemplateState(value);
				} else if (key.equals(XspecConstants.FROM_SPEC_REPORT_TO_ITEMSTATE)) {
					setContextItemState(value);
				} else if (key.equals(XspecConstants.FROM_SPEC_REPORT_TO_ITEMTYPE)) {
					setContextItemType(value);
				}
			}
		}
	}

	/**
	 * Clears only identity fields and the two maps, so template, item, policy and report name keep
	 * their values.
	 */
	private void reset() {
		dObj = null;
		name = null;
		type = null;
		revision = null;
		physicalid = null;
		attrMap.clear();
		dirtyMap.clear();
	}

	/**
	 * Opens id with the extra true flag and hands this report's DAOObject to its setFromObject.
	 */
	public void setAsFrom(String id, String toId) throws Exception {
		DAOObject disconnectTarget = new DAOObject(id, true);
		DAOObject connectTarget = new DAOObject(getPhysicalId());
		disconnectTarget.setFromObject(id, connectTarget);
	}

	public void create() throws XspecException {
		try {
			String type = getType();
			// A value already starting with "type_" is taken as an alias; any other is converted
			// to its admin alias.
			if (!type.startsWith("type_")) {
				type = DAOUtil.getAliasForAdmin("type", type, true);
			}
			String policy = getPolicy();
			// Same alias rule as for the type, with the "policy_" prefix.
			if (!policy.startsWith("policy_")) {
				policy = DAOUtil.getAliasForAdmin("policy", getPolicy(), true);
			}
			// With a null or empty name, autoName builds the object from the aliased type and
			// policy; otherwise createObject uses the field values and dirtyMap.
			if (XspecUtil.isNullOrEmpty(this.name)) {
				this.dObj = new DAOObject(DAOUtil.autoName(type, getRevision(), policy, null, null,false,false));
			} else {
				dObj = new DAOObject();
				dObj.createObject(this.type, this.name, this.revision, this.policy, null, dirtyMap);
			}
			// Reloads the fields from the new object so physicalid is set before the connect
			// methods, which all use it as the from side.
			setInfo(dObj.getInfo(basicSelects));
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
	}

	/**
	 * Requires physicalid and item to be set, for example after create and setAssociatedItem.
	 */
	public void connectToItem() throws XspecException {
		try {
			DAOObject.connect(this.physicalid, XSpecsSchema.REL_SPECIFICATION_REPORT.get(), this.item, false);
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
	}

	/**
	 * Requires reportDataId to be set before the call.
	 */
	public void connectToReportData() throws XspecException {
		try {
			DAOObject.connect(this.physicalid, XSpecsSchema.REL_SPECIFICATION_REPORT_DATA.get(), this.reportDataId,
					false);
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
	}

	/**
	 * Connects the id held in template; setTemplate must run first.
	 */
	public void applyTemplate() throws XspecException {
		try {
			DAOObject.connect(this.physicalid, XSpecsSchema.REL_RELATED_REPORT_TEMPLATE.get(), getTemplate(), false);
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
	}

	public String changeTemplate(String newTemplateId) throws XspecException {

		/*
		 * Disconnects the previous template, if one is set, then connects the new
		 * template and returns the id of the new connection.
		 */
		String connectionIdPrevTemplate = "";
		try {
			try {
				// The connection id is looked up from the report and the stored template id, and
				// the disconnect is skipped when no connection is found.
				if (XspecUtil.isNotNullAndNotEmpty(this.getTemplate())) {
					connectionIdPrevTemplate = DAOUtil.getConnectionId(this.getPhysicalId(), this.getTemplate(),
							XSpecsSchema.REL_RELATED_REPORT_TEMPLATE.get());
					if (XspecUtil.isNotNullAndNotEmpty(connectionIdPrevTemplate)) {
						DAOObject.disconnect(connectionIdPrevTemplate, false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new XspecException(e);
			}
			DAOObject.connect(this.getPhysicalId(), XSpecsSchema.REL_RELATED_REPORT_TEMPLATE.get(), newTemplateId, false);
			// The same variable now holds the id of the new connection, looked up after the
			// connect.
			connectionIdPrevTemplate = DAOUtil.getConnectionId(this.getPhysicalId(), newTemplateId,
					XSpecsSchema.REL_RELATED_REPORT_TEMPLATE.get());

			return connectionIdPrevTemplate;
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
	}

	public boolean isPDFAvailable() throws XspecException {
		try {
			// Only files in the "generic" format are checked; an empty list returns false.
			FileList reportFiles = new DAOObject(this.physicalid).getFiles("generic");
			for (int i = 0; i < reportFiles.size(); i++) {
				File reportFile = (File) reportFiles.elementAt(i);
				String fileName = reportFile.getName();
				// Exact, case-sensitive name match against the derived report name.
				if (getReportName().equals(fileName)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}

	}

	/**
	 * The derived report name chooses which checked-in file is downloaded.
	 */
	public String downloadReleaseSnapShot() throws XspecException {
		try {
			String fileName = getReportName();
			return DAOUtil.downloadFile(this.physicalid, fileName);
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
	}
	
	public String getReleaseSnapshotCreationDate() throws XspecException {
		String sReleaseSnapshotCreationDate = "";
		try {
			DAOObject daoObject = new DAOObject(this.physicalid);
			// Reads the names of all checked-in files plus the generic modified value in one
			// query.
			Map<String, Object> reportFilesDetailsMap = daoObject.getInfo(StringList.create("format.file.name","format.file.modified.generic"));
			
			String sFileName = this.getReportName();
			StringList fileNameList = new StringList();
			String sCreatedDate = null;
			for (Map.Entry<String, Object> entry : reportFilesDetailsMap.entrySet()) {
				// The file names come back as a StringList, while the modified value is read as
				// one String.
				if(entry.getKey().equals("format.file.name")) {
					fileNameList = (StringList) entry.getValue();
				}else if(entry.getKey().equals("format.file.modified.generic")) {
					sCreatedDate = (String) entry.getValue();
				}
	        }
			
			// Example: files "a.pdf" and "X_A_1.pdf" with report name "X_A_1.pdf" returns the
			// modified value; with no match the result stays empty.
			for(int i = 0; i < fileNameList.size(); i++) {
				String fileName = (String) fileNameList.get(i);
				if(fileName.equals(sFileName)) {
					sReleaseSnapshotCreationDate = sCreatedDate;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
		
		return sReleaseSnapshotCreationDate;
	}

	/**
	 * Nothing is deleted while an item is linked; in both cases 0 is returned.
	 */
	public int delete() throws XspecException {
		try {
			DAOObject daoReport = new DAOObject(this.physicalid);
			String sKeyItemId = "from[".concat(XSpecsSchema.REL_SPECIFICATION_REPORT
					.get()).concat("].to.physicalid");
			// This selects the template connection id, not the template object, because the
			// template is only disconnected below.
			String sKeyTemplateId = "from[".concat(XSpecsSchema.REL_RELATED_REPORT_TEMPLATE
					.get()).concat("].id");
			String sKeyReportDataId = "from[".concat(XSpecsSchema.REL_SPECIFICATION_REPORT_DATA
					.get()).concat("].to.physicalid");
			String sKeyActiveVersionId = "from[".concat(XSpecsSchema.REL_ACTIVE_VERSION
					.get()).concat("].to.physicalid");
			
			StringList selectables = new StringList();
			selectables.addElement(sKeyTemplateId);
			selectables.addElement(sKeyActiveVersionId);
			selectables.addElement(sKeyReportDataId);
			selectables.addElement(sKeyItemId);
			
			Map<?,?> dataMap = daoReport.getInfo(selectables);
			String sItemId = (String) dataMap.get(sKeyItemId);
			if(XspecUtil.isNullOrEmpty(sItemId)) {
				String sTemplateId = (String) dataMap.get(sKeyTemplateId);
				String sActiveVersionId = (String) dataMap.get(sKeyActiveVersionId);
				String sReportDataId = (String) dataMap.get(sKeyReportDataId);
				// Report data and active version objects are deleted outright, before the report
				// itself.
				if(XspecUtil.isNotNullAndNotEmpty(sReportDataId)) {
					DAOObject daoReportData = new DAOObject(sReportDataId);
					daoReportData.delete(false);
				}
				if(DAOUtil.isNotNullAndNotEmpty(sActiveVersionId)) {
					DAOObject daoActiveVersionId = new DAOObject(sActiveVersionId);
					daoActiveVersionId.delete(false);
				}
				if(DAOUtil.isNotNullAndNotEmpty(sTemplateId)) {
					DAOObject.disconnect(sTemplateId, false);
				}
				daoReport.delete(false);
				// Clears the fields so this instance no longer holds the deleted object's id.
				reset();
			}
            
		} catch (Exception e) {
			throw new XspecException(e);
		}
		return 0;
	}
	
	/**
	 * Looks up the connection to the given object, not to this report.
	 */
	public String getConnectionId(String physicalid) throws Exception {
		String itemConnection = null; 
		DAOObject daoObj = new DAOObject(physicalid);
		// Reads the id of the specification report relationship that points to the given object.
		String selectable = "to["+XSpecsSchema.REL_SPECIFICATION_REPORT.get()+"].id";
		String connectionID = daoObj.getInfo(selectable);
		return connectionID;
	}
	
	/**
	 * oid is a connection id; a null or empty value does nothing.
	 */
	public void disconnectItem(String oid) throws Exception {
		
		if(DAOUtil.isNotNullAndNotEmpty(oid)) {
			DAOObject.disconnect(oid, false);
		}
	}
	
	/**
	 * Failures are printed and swallowed, so an error yields an empty string.
	 */
	public String getTemplateInputTypeAttribute(String physicalid) {
		String value = "";
		try {
			DAOObject daoObj = new DAOObject(physicalid);
			value = daoObj.getInfo("attribute[TemplateInputTypes]");
		} catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
