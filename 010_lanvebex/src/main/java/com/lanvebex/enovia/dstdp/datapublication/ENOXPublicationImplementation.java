package com.lanvebex.enovia.dstdp.datapublication;

import com.lanvebex.enovia.dstdp.common.FileManagement;
import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.dstdp.helper.DBHelper;
import com.lanvebex.enovia.dstdp.util.ENOXPackageCommonConstants;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import jakarta.json.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The publications of the technical data packages: a publication is created from a package with the content
 * selected for it, its file is built in the background from that input, and it is then downloaded by the
 * persons it is shared with. The services of PublicationServices and the package's publication services run
 * through this class.
 */
public class ENOXPublicationImplementation extends TDPCommon {

	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXPublicationImplementation.class);
	/**
	 * The publication id is appended to this to give relativePath.
	 */
	private static final String RELATIVE_PATH = "/v1/modeler/dstdp/publications/";
	/**
	 * The format under which a publication's file input is checked in and read back by
	 * getSelectedContent.
	 */
	private static final String FORMAT_INPUT = "TDP_Input";
	private static final String SELECTED_CONTENT = "selectedContent";

	/**
	 * The publications in the states of the setting emxXTDP.Publication.All_States, paged and sorted by the
	 * request's $top, $skip and $sort.
	 */
	public List<Dataobject> getAll(Context context, ServiceParameters parameters) throws FoundationException {
		try {
			ArgMap argMap = parameters.getServiceArgs();
			QueryData query = new QueryData();
			query.setTypePattern(DBHelper.substituteMacro(ENOXPackageConstants.TYPE_TDP_PUBLICATION, argMap));
			String states = XTDPResourceBundle.getProperty(context, "ENOXTDPCommon", "emxXTDP.Publication.All_States");
			// Without the setting, publications of every state are listed.
			if (UIUtil.isNotNullAndNotEmpty(states)) {
				// The setting is a comma-separated list of states matched against current, for
				// example "A,B".
				query.setWhereExpression("current matchlist '" + states + "' ','");
			}
			Datacollection datacollection = getApiHelper().query(context, query, parameters.getSelects());
			// Paging and sorting apply to the full query result here, not in the query.
			List<Dataobject> publications = getHelper().getFilteredData(datacollection.getDataobjects(),
					argMap.get("$top"), argMap.get("$skip"), argMap.get("$sort"));
			for (Dataobject publication : publications) {
				// Head data is added after paging, to the returned page only.
				setHeadData(context, publication);
			}
			return publications;
		} catch (Exception e) {
			_log.catching(e);
			throw new FoundationException(getApiHelper().getMessage(context, "emxXTDP.Error.Error_Retriving"));
		}
	}

	/**
	 * The publication of the request (the payload's first object, else the "id" argument) with the
	 * request's selects.
	 */
	public List<Dataobject> getInfo(Context context, ServiceParameters parameters) throws FoundationException {
		try {
			Dataobject publication = getHelper().print(context, getRequestedId(parameters), parameters.getSelects());
			setHeadData(context, publication);
			List<Dataobject> publications = new ArrayList<>();
			publications.add(publication);
			return publications;
		} catch (Exception e) {
			_log.catching(e);
			throw new FoundationException(getApiHelper().getMessage(context, "emxXTDP.Error.Error_Retriving"));
		}
	}

	/**
	 * Creates a publication of the package (the request's "id" argument) for each object to create of the
	 * payload: the publication object with its description and attributes, connected to the package, its
	 * file marked as being created, and the input of its file (the selected content and the report
	 * settings) checked in on it.
	 */
	public List<Dataobject> create(Context context, ServiceParameters parameters)
			throws FoundationException, MatrixException, ParseException, IOException {
		// The package comes only from the argument. The payload's objects are the publications to
		// create.
		String packageId = parameters.getServiceArgs().get("id");
		if (UIUtil.isNullOrEmpty(packageId)) {
			throw new FoundationException(XTDPResourceBundle.getProperty(context, "emxXTDP.Error.Error_ContextId"));
		}
		Datacollection payload = parameters.getDatacollection();
		if (payload == null || payload.getDataobjects().isEmpty()) {
			throw new FoundationException(XTDPResourceBundle.getProperty(context, "emxXTDP.Error.Invalid.Payloadtype"));
		}
		List<Dataobject> results = new ArrayList<>();
		for (Dataobject request : payload.getDataobjects()) {
			// An object with no update action counts as a create. Any other action is skipped, so
			// the result can be shorter than the payload.
			if (request.getUpdateAction() != null && !UpdateActions.CREATE.equals(request.getUpdateAction())) {
				continue;
			}
			// A missing type falls back to the publication type.
			String type = UIUtil.isNotNullAndNotEmpty(request.getType()) ? request.getType()
					: ENOXPackageConstants.TYPE_TDP_PUBLICATION;
			// The policy follows the type's schema name, and the first revision follows the
			// policy's sequence.
			String policy = getHelper().getPolicy(context, PropertyUtil.getSchemaName(context, type));
			String revision = getHelper().getRevisionSequence(context, policy);
			String name = (String) request.getDataelements().get("name");
			String publicationId = getHelper().createObject(context, type, policy, name, revision).getId();

			updateAttributes(context, publicationId, request.getDataelements());
			getHelper().connect(context, packageId, publicationId, ENOXPackageConstants.REL_TDP_HAS_PUBLICATION);
			// The file status STARTED marks the file as being created before its input is checked
			// in.
			getHelper().setAttributeValues(context, publicationId,
					Map.of(ENOXPackageConstants.ATTRIBUTE_TDP_PUBLICATION_FILE_STATUS, ENOXPackageCommonConstants.STARTED));
			getTPublicationFileHelper().logHistoryMessage(context, ENOXPackageCommonConstants.PUBLICATION_FILE_CREATING_EVENT,
					ENOXPackageCommonConstants.PUBLICATION_FILE_CREATING_MESSAGE, publicationId);

			// The input is checked in under the new publication's id, so the request must carry
			// that id first.
			request.setId(publicationId);
			getTPublicationFileHelper().createFileInput(context, parameters, request);

			// Only the id of each created publication is answered.
			Dataobject created = new Dataobject();
			created.setId(publicationId);
			results.add(created);
		}
		return results;
	}

	/** Changes the description and the attributes of the publication to the request's. */
	public Dataobject update(Context context, Dataobject publicationRequest)
			throws FoundationException, MatrixException, ParseException {
		String publicationId = publicationRequest.getId();
		// A request without an id is refused before anything is written.
		if (UIUtil.isNullOrEmpty(publicationId)) {
			throw new FoundationException(XTDPResourceBundle.getProperty(context, "emxXTDP.Error.Error_ContextId"));
		}
		updateAttributes(context, publicationId, publicationRequest.getDataelements());
		Dataobject publication = new Dataobject();
		publication.setId(publicationId);
		return publication;
	}

	/** Deletes the publication; a user who may not delete it is refused. */
	public void delete(Context context, Dataobject publicationRequest) throws FoundationException {
		String publicationId = publicationRequest.getId();
		if (UIUtil.isNullOrEmpty(publicationId)) {
			throw new FoundationException(getApiHelper().getMessage(context, "emxXTDP.Error.Error_ContextId"));
		}
		// Only the "delete" access is checked, before the object is touched.
		if (!getHelper().hasSpecificAccess(context, publicationId, "delete")) {
			throw new FoundationException(XTDPResourceBundle.getProperty(context, "emxXPackageStringResource",
					"emxXPackage.Error.Error_Delete_Publication_Not_Allowed"));
		}
		getHelper().deleteObject(context, publicationId);
	}

	/**
	 * The content report of the publication, once its file is built; before that, the state of the
	 * background job that builds it.
	 */
	public Datacollections getContentReport(Context context, ServiceParameters parameters, String publicationId)
			throws FoundationException, MatrixException, IOException {
		Dataobject report = new Dataobject();
		report.setId(publicationId);
		DataelementMapAdapter.setDataelementValue(report, "contentReport",
				getTDPServicesHelper().getPublicationContentReport(context, publicationId));
		Datacollection datacollection = new Datacollection();
		datacollection.getDataobjects().add(report);
		Datacollections datacollections = new Datacollections();
		datacollections.getDatacollections().add(datacollection);
		return datacollections;
	}

	/** Whether the file of the publication is built (the state of its background job) and whether it has expired. */
	public Datacollection isPublicationFileCreated(Context context, ServiceParameters parameters, String publicationId)
			throws FoundationException {
		Dataobject status = new Dataobject();
		status.setId(publicationId);
		DataelementMapAdapter.setDataelementValue(status, "BackgroundJob",
				getTDPServicesHelper().backgroundJobStatus(context, publicationId));
		// Written as the string "true" or "false".
		DataelementMapAdapter.setDataelementValue(status, "isFileExpired",
				String.valueOf(getTDPServicesHelper().isFileExpired(context, publicationId)));
		Datacollection datacollection = new Datacollection();
		datacollection.getDataobjects().add(status);
		return datacollection;
	}

	/** The objects the publication (the request's) is shared as, with the request's selects. */
	public Datacollection getPublicationSharedContent(Context context, ServiceParameters parameters)
			throws FoundationException, MatrixException, IOException {
		// Every type of object ("*") across the shared-as relation.
		return getHelper().getRelatedObjects(context, getRequestedId(parameters), "*",
				ENOXPackageConstants.REL_TDP_SHARED_AS, false, true, parameters.getSelects());
	}

	/** A ticket to download the file of the publication (the request's), for its owner once the file is built. */
	public Dataobject getDownloadTicket(Context context, ServiceParameters parameters)
			throws MatrixException, FoundationException {
		String publicationId = getRequestedId(parameters);
		// Refused before any ticket is requested when the file cannot be checked out.
		if (!getTPublicationFileHelper().validateFileCheckout(context, publicationId,
				ENOXPackageCommonConstants.FORMAT_PUBLICATION)) {
			throw new FoundationException(XTDPResourceBundle.getProperty(context, "emxXPackageStringResource",
					"emxXPackage.Error.Error_Publication_File_Not_Available"));
		}
		String fileName = getTPublicationFileHelper()
				.getPublicationDetails(context, publicationId, ENOXPackageCommonConstants.FORMAT_PUBLICATION).get(2);
		return FileManagement.requestDownloadTicket(context, parameters.getDatacollection(), fileName,
				ENOXPackageCommonConstants.FORMAT_PUBLICATION, true);
	}

	/**
	 * The password of the file of the publication, kept on its secrets object, for its owner only (read as
	 * the super user, as the secrets are nobody's to read).
	 */
	public Dataobject getFilePassword(Context context, String publicationId, ServiceParameters parameters)
			throws Exception {
		List<Selectable> selects = new ArrayList<>(2);
		selects.add(new Select("owner", "owner", ExpressionType.BUS, null, false));
		selects.add(new Select("password", "from[" + ENOXPackageConstants.REL_TDP_PPUBLICATION_PASSWORD + "].to.description",
				ExpressionType.BUS, null, false));
		Dataobject publication;
		// Read as the super user, since the secrets object is nobody's to read. The pop in finally
		// restores the user's context even when the print fails.
		ContextUtil.pushContext(context);
		try {
			publication = getHelper().print(context, publicationId, selects);
		} finally {
			ContextUtil.popContext(context);
		}
		// The owner check runs on the value read as the super user, before the password leaves
		// this method.
		String owner = (String) publication.getDataelements().get("owner");
		if (!getValidations().checkIfUserIsOwnerOrLeader(context, owner, context.getUser())) {
			throw new FoundationException(XTDPResourceBundle.getProperty(context, "emxXPackageStringResource",
					"emxXPackage.Error.Error_Not_Publication_Owner"));
		}
		Dataobject password = new Dataobject();
		password.setId(publicationId);
		DataelementMapAdapter.setDataelementValue(password, "password",
				UIUtil.toString((String) publication.getDataelements().get("password")));
		return password;
	}

	/** Logs the payload's history entries: on each object, its "eventCode" with its "message". */
	public Datacollection logHistoryMessage(Context context, ServiceParameters parameters)
			throws MatrixException, FoundationException {
		Datacollection payload = parameters.getDatacollection();
		// Each entry is logged on its own id, not the request's.
		for (Dataobject entry : payload.getDataobjects()) {
			getTPublicationFileHelper().logHistoryMessage(context,
					DataelementMapAdapter.getDataelementValue(entry, "eventCode"),
					DataelementMapAdapter.getDataelementValue(entry, "message"), entry.getId());
		}
		return payload;
	}

	/** A ticket to check in a file of the payload's "format" on the publication (the request's). */
	public Dataobject requestCheckinTicket(Context context, ServiceParameters parameters)
			throws MatrixException, FoundationException {
		// Only the payload's first object is read, so the payload needs at least one.
		Dataobject request = parameters.getDatacollection().getDataobjects().get(0);
		return getTPublicationFileHelper().requestCheckinTicket(context, getRequestedId(parameters),
				DataelementMapAdapter.getDataelementValue(request, ENOXPackageCommonConstants.FORMAT));
	}

	/** Checks in the file of the payload's ticket ("receipt") and "format" on the publication (the request's). */
	public void doFileCheckin(Context context, ServiceParameters parameters) throws MatrixException, FoundationException {
		// Only the payload's first object carries the receipt and format.
		Dataobject request = parameters.getDatacollection().getDataobjects().get(0);
		getTPublicationFileHelper().doFileCheckin(context, getRequestedId(parameters),
				DataelementMapAdapter.getDataelementValue(request, ENOXPackageCommonConstants.RECEIPT),
				DataelementMapAdapter.getDataelementValue(request, ENOXPackageCommonConstants.FORMAT));
	}

	/** The content selected for the publication: the input of its file, as it was checked in. */
	public Dataobject getSelectedContent(Context context, String publicationId, ServiceParameters parameters)
			throws Exception {
		JsonObject input = getTPublicationFileHelper().readPublicationFile(context, publicationId, FORMAT_INPUT);
		Dataobject selectedContent = new Dataobject();
		selectedContent.setId(publicationId);
		// A null input is answered as an empty string.
		DataelementMapAdapter.setDataelementValue(selectedContent, SELECTED_CONTENT, input == null ? "" : input.toString());
		return selectedContent;
	}

	/** The id the request is about: its payload's first object's, else its "id" argument. */
	private String getRequestedId(ServiceParameters parameters) {
		String id = null;
		Datacollection payload = parameters.getDatacollection();
		if (payload != null && !payload.getDataobjects().isEmpty()) {
			id = payload.getDataobjects().get(0).getId();
		}
		// An empty id in the payload falls back to the "id" argument as well.
		return UIUtil.isNullOrEmpty(id) ? parameters.getServiceArgs().get("id") : id;
	}

	/** The data every answer carries on a publication: its source, its path, and its owner's full name. */
	private void setHeadData(Context context, Dataobject publication)
			throws FoundationException, MatrixException, java.io.UnsupportedEncodingException {
		DataelementMap dataelements = publication.getDataelements();
		// An object printed without data elements gets no head data.
		if (dataelements == null) {
			return;
		}
		// An existing source is kept.
		if (UIUtil.isNullOrEmpty((String) dataelements.get("source"))) {
			dataelements.put("source", getApiHelper().getServiceName());
		}
		// For example, the id 123 gives /v1/modeler/dstdp/publications/123.
		dataelements.put("relativePath", RELATIVE_PATH + publication.getId());
		getHelper().updateOwnerWithFullName(context, dataelements);
	}

	private void updateAttributes(Context context, String publicationId, DataelementMap requestDataelements)
			throws MatrixException, FoundationException {
		String description = (String) requestDataelements.get("description");
		// A null description leaves the stored one unchanged. An empty one is written.
		if (description != null) {
			getHelper().setDescription(context, publicationId, description);
		}
		// The attributes are written on every call, whether or not a description was given.
		getHelper().setAttributeValues(context, publicationId,
				getApiHelper().getAttributeMap(context, requestDataelements, publicationId));
	}
}
