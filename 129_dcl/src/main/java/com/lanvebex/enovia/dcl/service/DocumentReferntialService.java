/*
 * Supplies the data rows for a controlled document's pages: file links with icons, change objects
 * grouped under each Change Action, owner and subject-matter-expert cards, a state icon, the
 * user's recently modified documents, and delegated lists of implementing organizations and
 * reference documents. Each public method takes the page's request map, reads the document id from
 * its "objectId" key, and returns maps or lists of maps keyed by names the page reads, such as
 * "href", "image", "tooltip" or "path". getConnectedCA builds on getConnectedChange,
 * getPersonImage builds on getPersonImageURL, and the file rows use the two private helpers for
 * icons and escaping. Nothing is kept between calls, and every lookup goes through the Context
 * passed in.
 */
package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.documentcommon.DCDocument;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.fcs.mcs.FileURL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Has no fields, so one instance can serve any number of calls.
 */
public class DocumentReferntialService {

	/**
	 * To Connect Files of Document to CA data page
	 */
	public MapList getFileDataConnectedToDocument(Context context, Map map) throws Exception {
		// Builds one row per active version of the document. Each row holds the version's title,
		// id and file format from getInfo, plus the "href", "image" and "tooltip" entries added
		// below. A document with no active versions yields an empty MapList. The objectId is
		// checked with ensureNotEmpty before any database access.
		String dobjId = (String) map.get("objectId");
		DCLUtil.ensureNotEmpty(dobjId, "dobjId");

		DomainObject document = DomainObject.newInstance(context, dobjId);

		String relationship = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");
		// Selects from the document across the ActiveVersion relationship to the ids of the
		// version objects; the value is read back as a StringList further down.
		String activeVersionIDSelectable = "from[" + relationship + "].to.id";

		StringList busSelectList = new StringList();
		busSelectList.add(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE));
		busSelectList.add("format.file.name");
		busSelectList.add(activeVersionIDSelectable);
		Map<String, ?> docObjectMap = document.getInfo(context, busSelectList);

		String docTitle = (String) docObjectMap.get(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE));

		StringList activeVersionSelect = new StringList();
		activeVersionSelect.add(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE));
		activeVersionSelect.add(DomainObject.SELECT_ID);
		activeVersionSelect.add("format.file.format");

		StringList activeVersionIds = (StringList) docObjectMap.get(activeVersionIDSelectable);
		MapList objFileList = new MapList();
		if (null != activeVersionIds && activeVersionIds.size() > 0) {
			// A single batched getInfo call fetches all version ids rather than one call per
			// version.
			objFileList = DomainObject.getInfo(context, (String[]) activeVersionIds.toArray(new String[activeVersionIds.size()]), activeVersionSelect);
			for (Iterator iter = objFileList.iterator(); iter.hasNext(); ) {
				Map objMap = (Map) iter.next();
				String fileTitle = (String) objMap.get(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE));
				// Every link asks for the generic format, whatever format.file.format holds for
				// the version.
				String fileFormat = "generic";
				String objId = (String) objMap.get(DomainObject.SELECT_ID);
				String imageName = getFileImage(fileTitle);
				StringBuilder href = new StringBuilder();
				href.append("javascript:getTopWindow().callCheckout('");
				href.append(escapeJavaScriptString(dobjId));
				href.append("','view','");
				href.append(escapeJavaScriptString(fileTitle));
				href.append("','");
				href.append(fileFormat);
				href.append("',");
				href.append("null,null,null,null,'null');");

				// The rows are changed in place, so these entries end up in the same MapList that
				// getInfo returned.
				objMap.put("href", href.toString());
				objMap.put("image", imageName);
				objMap.put("tooltip", fileTitle);
			}
		}
		return objFileList;
	}

	/**
	 * Encodes a value for use inside a quoted JavaScript string literal.
	 */
	private static String escapeJavaScriptString(String value) {
		// A null value returns null, which StringBuilder.append then writes as the text null.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '.' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the icon path matching the extension of the given file name.
	 */
	private String getFileImage(String fileName) {
		String fileImage = "";
		// Splitting on "." gives the name's pieces; for example "report.final.pdf" yields three
		// pieces and the extension pdf.
		List fileArrary = FrameworkUtil.split(fileName, ".");
		// the extension is the part after the last dot; names without one get the default icon
		String fileExtension = fileArrary.size() > 1 ? (String) fileArrary.get(fileArrary.size() - 1) : "";

		// Matching is case-sensitive, so "scan.PDF" gets the default icon while "scan.TIFF" gets
		// the image icon.
		switch (fileExtension) {
			case "pdf": fileImage = "../common/images/I_PDFdoc22x22.png"; break;

			case "doc":
			case "docx":
			case "txt": fileImage = "../common/images/I_TextDoc22x22.png"; break;

			case "xls":
			case "xlsx":
			case "csv": fileImage = "../common/images/I_TableDoc22x22.png"; break;

			case "jpg":
			case "jpeg":
			case "png":
			case "gif":
			case "bmp":
			case "TIFF": fileImage = "../common/images/I_ImageFile22x22.png"; break;

			case "avi":
			case "wmv":
			case "mp4":
			case "mov": fileImage = "../common/images/I_VideoFile22x22.png"; break;

			case "ppt":
			case "pptx": fileImage = "../common/images/I_PresDoc22x22.png"; break;

			case "zip": fileImage = "../common/images/I_ZIPDoc22x22.png"; break;

			default: fileImage = "../common/images/iconSmallDocument.png"; break;
		}
		return fileImage;
	}
	
	/**
	 * To Connect Changes of Document to CA data page
	 */
	public List<Map> getConnectedCA(Context context, Map map) throws DCLException {
		// Flattens the grouped result of getConnectedChange for this one document into a single
		// list and keeps the group order. For example, groups [[CA1, CO1], [CA2]] become [CA1,
		// CO1, CA2].
		String docId = (String) map.get("objectId");
		StringList OIDList = new StringList();
		OIDList.add(docId);
		List getConnectedChange = (List) getConnectedChange(context, OIDList).get(docId);
		List<Map> groupChange = new MapList();
		for ( int i = 0; i <= getConnectedChange.size() -1; i++ ) {
			List<Map> changeGroup = (List) getConnectedChange.get(i);
			groupChange.addAll(changeGroup);
		}
		return groupChange;
	}

	/**
	 * Maps each given object id to a list of groups of change maps. A group begins with a Change
	 * Action when one is present. An id with no changes still maps to an empty list. Failures
	 * outside the two change lookups are rethrown as DCLException with the localized message.
	 */
	@SuppressWarnings("unused")
	public Map getConnectedChange(Context context, List<String> OIDList) throws DCLException {
		String changeAction = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
		Map<String, ?> proposedChanges = new HashMap();
		Map<String, ?> realizedChanges = new HashMap();
		List tempList = new ArrayList();
		List<?> changesList = new ArrayList();
		Map changeMap = new HashMap();

		try {
			StringList selectChangeOrderStmts = new StringList();

			selectChangeOrderStmts.add(DomainConstants.SELECT_ID);
			selectChangeOrderStmts.add(DomainConstants.SELECT_NAME);
			selectChangeOrderStmts.add(DomainConstants.SELECT_DESCRIPTION);
			selectChangeOrderStmts.add(DomainConstants.SELECT_TYPE);
			selectChangeOrderStmts.add(DomainConstants.SELECT_CURRENT);
			selectChangeOrderStmts.add(DomainConstants.SELECT_REVISION);

			String ids[] = OIDList.toArray(new String[OIDList.size()]);

			// Reads each object's own revision to decide which of the two lookups applies to it.
			List<Map<String,Object>> objectsList = (List) DomainObject.getInfo(context, ids, selectChangeOrderStmts);
			List<String> proposedChangeIds = new StringList();
			List<String> realizedChangeIds = new StringList();
			for (Map<String,Object> obj : objectsList) {
				String revision = (String) obj.get(DomainConstants.SELECT_REVISION);
				// A revision of "0", or a non-numeric revision such as "A", routes the object to
				// the proposed lookup. Any other integer, for example "2", routes it to the
				// realized lookup.
				int rev = 0;
				try {
					rev = Integer.parseInt(revision);
					if (rev == 0) {
						proposedChangeIds.add((String) obj.get(DomainConstants.SELECT_ID));
					} else {
						realizedChangeIds.add((String) obj.get(DomainConstants.SELECT_ID));
					}
				} catch (Exception e) {
					proposedChangeIds.add((String) obj.get(DomainConstants.SELECT_ID));
				}
			}

			if (proposedChangeIds.size() > 0) {
				try {
					// If the proposed lookup throws, the exception is ignored and proposedChanges
					// stays the empty map, so those objects get no proposed changes.
					proposedChanges = ChangeUtil.getChangeObjectsInProposed(context, selectChangeOrderStmts, (String[]) proposedChangeIds.toArray(new String[proposedChangeIds.size()]), (short) 4);
				} catch (Exception ex) {}
			}
			
			if (realizedChangeIds.size() > 0) {
				try {
					// The realized lookup runs under the pushed "User Agent" context. popContext
					// sits in finally so the caller's context is restored even when the lookup
					// throws. A throw from the lookup itself is ignored and leaves realizedChanges
					// empty.
					ContextUtil.pushContext(context, "User Agent", "", "");
					try {
						realizedChanges = ChangeUtil.getChangeObjectsInRealized(context, selectChangeOrderStmts, (String[]) realizedChangeIds.toArray(new String[realizedChangeIds.size()]), (short) 4);
					} catch (Exception ex) {}
				} catch (Exception e) {
					throw new DCLException(e.getLocalizedMessage());
				} finally {
					ContextUtil.popContext(context);

				}
			}
			for (String docId : OIDList) {
				StringList changeIdList = new StringList();
				List resultList = new MapList();
				List<Object> tempSubList = new ArrayList();
				// Proposed records come first and realized records are appended after them, so the
				// groups follow that order.
				if (proposedChanges != null && !proposedChanges.isEmpty() && proposedChanges.containsKey(docId)) {
					List<Object> records = (List<Object>) proposedChanges.get(docId);
					resultList = records;
				}

				if (realizedChanges != null && !realizedChanges.isEmpty() && realizedChanges.containsKey(docId)) {
					List<Object> records = (List<Object>) realizedChanges.get(docId);
					resultList.addAll(records);
				}

				// Grouping trace: records CO0, CA1, CO1, CA2 give [[CO0], [CA1, CO1], [CA2]].
				// Records that come before the first Change Action form a group of their own.
				tempList = new MapList();
				// each Change Action starts a new group holding it and the changes that follow it
				for (Map<String,Object> map : (List<Map<String, Object>>) resultList) {
					boolean isChangeAction = false;
					String changeOrderId = map.get("id").toString();
					if (changeAction.equals(map.get("type").toString())) {
						isChangeAction = true;
						if(!tempSubList.isEmpty()){
						tempList.add(tempSubList);
						}
					}

					if(isChangeAction){
						tempSubList = new ArrayList<>();
					}

					// A change id already seen for this document is skipped, so a change returned
					// by both lookups appears once, at its first position. A repeated Change
					// Action still closes the current group, and the new empty group is kept only
					// if later records fill it.
					if (!changeIdList.contains(changeOrderId)) {
						changeIdList.add(changeOrderId);
						tempSubList.add(map);
					}
				}
				// Adds the last open group; an empty group is never stored.
				if(!tempSubList.isEmpty()){
				tempList.add(tempSubList);
				}

				changeMap.put(docId, tempList);


			}
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		return changeMap;

	}

	/**
	 * To Connect PerosnImage to Document Hitory DataPage
	 */
	public List<Map> getPersonImage(Context context, Map map) throws DCLException {
		Map ownerMap = null;
		Map smemap = null;
		MapList mapList = new MapList();
		try {
			
			// Returns up to two person rows: the owner first, then the subject-matter expert when
			// the document has one. Each row carries the image URL, tooltip, person id, email
			// address and "personimage" set to "true". The map's "mcsurl" entry is passed on for
			// building file URLs.
			String docId = (String) map.get("objectId");
			DomainObject document = DomainObject.newInstance(context, docId);
			
			String smeMail="";
			
			String owner = document.getInfo(context, DomainObject.SELECT_OWNER);
			String mcsURL = (String) map.get("mcsurl");
			String ownerToopTip = "Owner: " + owner;
			String personImageDetails[] = getPersonImageURL(context, owner, mcsURL, ownerToopTip);
			String ownerId = "";
			// The owner's person id is looked up only when an MQL query for a Person with the
			// owner's name and revision "-" returns output; otherwise "id" stays empty.
			String mqlc1 = DCLUtil.mqlCommand(context, "temp query bus $1 $2 $3 select $4 $5", true, "Person", owner, "-", "id", "dump");
			if (UIUtil.isNotNullAndNotEmpty(mqlc1)) {
				ownerId = PersonUtil.getPersonObjectID(context, owner);
			}
			
			// The array from getPersonImageURL holds, in order, the image URL, the email address
			// and the tooltip.
			String personImageURL = personImageDetails[0];
			smeMail = personImageDetails[1];
			String personTooltip = personImageDetails[2];

			ownerMap = new HashMap(); 
			ownerMap.put("personimageurl", personImageURL);
			ownerMap.put("tooltip", personTooltip);
			ownerMap.put("id", ownerId);
			ownerMap.put("personimage", "true");
			ownerMap.put("personemailid", smeMail);
			mapList.add(ownerMap);
			
			//sme
			String smeId = document.getInfo(context, "from[Subject Matter Expert].to.id");
			// The expert is read across the Subject Matter Expert relationship; no second row is
			// added when that relationship has no target.
			if (UIUtil.isNotNullAndNotEmpty(smeId)) {
				String smeName = document.getInfo(context, "from[Subject Matter Expert].to.name");
				String smeDetails[] = getPersonImageURL(context, smeName, mcsURL, "SME: " + smeName);
				String smePersonImageURL = smeDetails[0];
				smeMail = smeDetails[1];
				String smeToopTip = smeDetails[2];
				smemap = new HashMap();
				smemap.put("personimageurl", smePersonImageURL);
				smemap.put("tooltip", smeToopTip);
				smemap.put("id", smeId);
				smemap.put("personimage", "true");
				smemap.put("personemailid", smeMail);
				mapList.add(smemap);
	
			}
		} catch (Exception ex) {
			throw new DCLException(ex.getLocalizedMessage());
		}
		return mapList;

	}

	/**
	 * Returns a three-element array of image URL, email address and tooltip for the Person with
	 * the given name and revision "-". Slots that are not filled stay empty strings. The image is
	 * the generic-format file of the object linked to the person through the relationship named by
	 * the type_ImageHolder schema property. Its URL comes from FileURL.getFileURLs with the given
	 * MCS URL.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static String[] getPersonImageURL(Context context, String personName, String mcsUrl, String toopTip) throws Exception {
		String smeMail = "";
		String personDetails[] = { "", "", "" };
		String personImageUrl = "";
		ArrayList sourcesList = new ArrayList();
		BusinessObject personObj = new BusinessObject(PropertyUtil.getSchemaProperty(context, "type_Person"), personName, "-", null);
		String imageRelationship = PropertyUtil.getSchemaProperty(context, "type_ImageHolder");
		String personImageSelectable = String.format("to[%s].from.id", imageRelationship);
		String imageFileFormat = "generic";
		String imageFileName = String.format("to[%s].from.format[generic].file.name", imageRelationship);
		final String ATTRIBUTE_EMAIL_ADDRESS = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_EmailAddress") + "]";
		StringList objectSelects = new StringList(5);
		objectSelects.add(String.format(personImageSelectable));
		objectSelects.add(String.format(imageFileName));
		objectSelects.add(ATTRIBUTE_EMAIL_ADDRESS);
		// Resolved from the ProcessSteps bundle in the context's language. It is used inside the
		// tooltip and also as the whole tooltip when no data comes back for the person.
		final String imageNotUploaded = EnoviaResourceBundle.getProperty(context, "ProcessSteps", "enoProcessSteps.Tooltip.PersonImageNotUploaded", context.getLocale().getLanguage());
		final String errMessageRetrieveImage = imageNotUploaded;
		BusinessObjectWithSelectList personImageList = BusinessObject.getSelectBusinessObjectData(context, new String[] { personObj.getObjectId(context) }, objectSelects);
		if (personImageList != null && !personImageList.isEmpty()) {
			BusinessObjectWithSelect personSelect = (BusinessObjectWithSelect) personImageList.firstElement();
			String personImageId = personSelect.getSelectData(personImageSelectable);
			String imageFileformat = personSelect.getSelectData(imageFileName);
			String PersonEmailAddress = personSelect.getSelectData(ATTRIBUTE_EMAIL_ADDRESS);
			// A URL is built only when both the image object id and its file name are present;
			// otherwise slot 0 stays empty.
			if (!UIUtil.isNullOrEmpty(personImageId) && !UIUtil.isNullOrEmpty(imageFileformat)) {
				BusinessObjectProxy poProxy = new BusinessObjectProxy(personImageId, imageFileFormat, imageFileformat, false, false);
				sourcesList.add(poProxy);

				String[] href = FileURL.getFileURLs(context, mcsUrl, sourcesList);
				if (href != null && href.length > 0) {
					personImageUrl = href[0];

					personDetails[0] = personImageUrl;
				}
			}

			// The passed tooltip is used only when the person has an email address; without one,
			// slot 2 stays empty. For example, "Owner: X" with an email but no image becomes
			// "Owner: X", then a line with the not-uploaded text, then a line with the
			// click-to-send text. When there is an image, the middle line is left out.
			if (!UIUtil.isNullOrEmpty(PersonEmailAddress)) {
				smeMail = PersonEmailAddress;

				personDetails[1] = smeMail;
				final String CLICK_TO_SEND_EMAIL = EnoviaResourceBundle.getProperty(context, "ProcessSteps", "enoProcessSteps.Tooltip.ClickToSendEmail", context.getLocale().getLanguage());
				toopTip = toopTip + (UIUtil.isNullOrEmpty(personImageUrl) ? ("\n" + imageNotUploaded + "\n" + CLICK_TO_SEND_EMAIL) : ("\n" + CLICK_TO_SEND_EMAIL));
				personDetails[2] = toopTip;
			}

		} else {

			// When the select returns nothing, only the tooltip slot is set, and it holds the
			// not-uploaded message.
			personDetails[2] = errMessageRetrieveImage;
		}

		return personDetails;

	}

	public Map getImagePath(Context context, Map map) throws DCLException {
		String imagePath = "";
		try {
			String objID = (String) map.get("objectId");

			DomainObject obj = DomainObject.newInstance(context, objID);

			String state = obj.getInfo(context, DomainConstants.SELECT_CURRENT);

			String toolTip = state;
			// Draft, In Work, In Approval and Approved share the draft icon. Superseded and
			// Obsolete share the obsolete icon, and Released has its own. Any other state leaves
			// the path empty, while the tooltip is the raw state name in every case.
			switch (state) {

				case "Draft":
					imagePath = "../webapps/ENOProcessStepsReferential/assets/images/ControlledDocuments_Draft.png";
					break;

				case "Released":
					imagePath = "../webapps/ENOProcessStepsReferential/assets/images/ControlledDocuments_Released.png";
					break;

				case "Superseded":
					imagePath = "../webapps/ENOProcessStepsReferential/assets/images/ControlledDocuments_Obsolete.png";
					break;

				case "In Work":
					imagePath = "../webapps/ENOProcessStepsReferential/assets/images/ControlledDocuments_Draft.png";
					break;

				case "Obsolete":
					imagePath = "../webapps/ENOProcessStepsReferential/assets/images/ControlledDocuments_Obsolete.png";
					break;

				case "In Approval":
					imagePath = "../webapps/ENOProcessStepsReferential/assets/images/ControlledDocuments_Draft.png";

					break;

				case "Approved":
					imagePath = "../webapps/ENOProcessStepsReferential/assets/images/ControlledDocuments_Draft.png";

					break;

				 default:
				break;

			}
			Map map1 = new HashMap();
			map1.put("path", imagePath);
			map1.put("tooltip", state);

			return map1;
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	public MapList getMyRecentsDocuments(Context context, Map map) throws DCLException {
		try {
			// Returns the current user's Controlled Documents objects modified in the last ten
			// days that are not version objects and use the Controlled Documents policy, leaving
			// out the document whose page is asking.
			String currentId = (String) map.get("objectId");
			String modifiedAttribute = DomainConstants.SELECT_MODIFIED;
			String attributeIsVersionObject = PropertyUtil.getSchemaProperty(context, "attribute_IsVersionObject");
			Calendar instance = Calendar.getInstance(TimeZone.getDefault());
			// Goes ten days back from now in the default time zone. Only the date part of that
			// moment reaches the where clause.
			instance.add(Calendar.DAY_OF_YEAR, -10);

			StringList sl = new StringList();
			sl.add(modifiedAttribute);
			sl.add("policy");
			sl.add(DomainConstants.SELECT_REVISION);
			sl.add(DomainConstants.SELECT_TYPE);
			sl.add(DomainConstants.SELECT_ID);
			sl.add(DomainConstants.SELECT_NAME);
			sl.add(DomainConstants.SELECT_OWNER);
			sl.add("attribute[" + attributeIsVersionObject + "]");
			StringBuilder builder = new StringBuilder();
			builder.append(DomainConstants.SELECT_OWNER);
			builder.append(" == ");
			builder.append("'" + context.getUser() + "'");

			builder.append(" && (" + modifiedAttribute + " > '");
			// Calendar.MONTH is zero-based, hence the +1. For example, a MONTH of 2 with a DATE of
			// 5 is written as 3/5/ followed by the year.
			builder.append(instance.get(Calendar.MONTH) + 1).append("/").append(instance.get(Calendar.DATE)).append("/").append(instance.get(Calendar.YEAR)).append("')");
			builder.append("&& attribute[" + attributeIsVersionObject + "]== 'False'");

			builder.append(" && ");
			builder.append("policy == ");
			builder.append("'Controlled Documents'");

			StringList selectList = new StringList();
			selectList.add("-" + modifiedAttribute);
			MapList controlDocList = DomainObject.findObjects(context, "CONTROLLED DOCUMENTS", "*", builder.toString(), sl, Short.valueOf("0"), selectList);
			MapList modifiedList = new MapList();
			for (Object controlDoc : controlDocList) {
				Map controlDocMap = (Map) controlDoc;
				String docId = (String) controlDocMap.get(DomainConstants.SELECT_ID);
				// Leaves out the current document so that it does not list itself.
				if (!(docId.equals(currentId))) {
					modifiedList.add(controlDocMap);
				}

			}
			return modifiedList;

		} catch (Exception ex) {
			throw new DCLException(ex.getLocalizedMessage());
		}

	}
	
	public List<Map> getConnectedImplementingOrganizations(Context context, Map map) throws DCLException {
		try {
			String docId = (String) map.get("objectId");
			
			// Delegates to the controlled document service for this context. Only a
			// FrameworkException is caught, and it is rethrown as a DCLException with its
			// localized message.
			return DCLServiceUtil.getControlledDocumentService(context)
					.getConnectedImplementingOrganizations(context, docId);

		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}

	}

	public List<Map> getReferenceDocuments(Context context, Map map) throws DCLException {
		try {
			String docId = (String) map.get("objectId");

			// Delegates to DCDocument, and a FrameworkException from it becomes a DCLException
			// with the same localized message.
			return DCDocument.getReferenceDocuments(context, docId);

		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}

	}
}
