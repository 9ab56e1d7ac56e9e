/*
 * Reads and writes the Reported Against entries of an investigation request, stored in two forms:
 * paths for non-external resources and links for external ones. Loading runs one object query for
 * the holder's path and link ids, then a path query and a link query that fetch each record's
 * details, builds a ReportedAgainst for every row and hands the combined list to the holder.
 * Saving creates a link or a path depending on whether the resource is external and stores the new
 * connection on the pointer, which deletion later needs.
 */
package com.lanvebex.enovia.investigationprocess.pointer.reportedagainst;

import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeString;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnection;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnectionLink;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnectionPath;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;

import java.util.ArrayList;
import java.util.List;

import matrix.db.AddPathParams;
import matrix.db.AttributeList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ReportedAgainstDAO extends TemplateDAO<IRCommonHolder.ReportedAgainstHolder> {

	/**
	 * Constructor
	 */
	public ReportedAgainstDAO(IRCommonHolder.ReportedAgainstHolder holder) {
		super(StampType.INPUT_STAMP, holder);
	}

	/**
	 * Populate query params full.
	 *
	 * @param params the params
	 */
	@Override
	protected void populateQueryParamsFull(SingleObjectQuerySelectParams params) {
		// Set the physical ID using a String array containing the physical ID
		params.addPid(new String[] { _holder.getPhysicalId() });

		// Path ids feed load3DSpace and link ids feed loadExternal; the path type and link type
		// named here must match those used when saving, or saved entries would not be found on
		// reload.
		params.addSelectable(new String[] { "paths[Abstract Investigation Request.Reported Against].path.id" });
		params.addSelectable(new String[] { "links[Abstract Investigation Request Reported Against].link.id" });

	}

	/**
	 * Load full.
	 *
	 * @param context                      the context
	 * @param singleObjectQueryWithResults the single object query with results
	 */
	@Override
	protected void loadFull(Context context, SingleObjectQueryWithResults singleObjectQueryWithResults)
			throws Exception {

		List<ReportedAgainst> retrievedList = new ArrayList<>();

		// Path-based entries come first in the combined list, then external ones; the holder is
		// initialized even when both lists are empty.
		retrievedList.addAll(load3DSpace(context, singleObjectQueryWithResults));
		retrievedList.addAll(loadExternal(context, singleObjectQueryWithResults));

		_holder.initializeReportedAgainst(retrievedList);
	}

	private List<ReportedAgainst> load3DSpace(Context context, SingleObjectQueryWithResults singleObjectQueryWithResults)
			throws Exception {
		_log.trace("load 3DSpace Reported Against start");

		List<ReportedAgainst> retrievedReportedAgainst = new ArrayList<>();

		BusinessObjectWithSelect businessObjectWithSelect = singleObjectQueryWithResults
				.getElementWithSelect(_holder.getPhysicalId());

		StringList reportedAgainstIdsList = businessObjectWithSelect
				.getSelectDataList("paths[Abstract Investigation Request.Reported Against].path.id");

		_log.trace("reportedAgainstIdsList : {}", reportedAgainstIdsList);

		// No path ids means no follow-up query is run and an empty list is returned.
		if (reportedAgainstIdsList == null || reportedAgainstIdsList.isEmpty()) {
			return retrievedReportedAgainst;
		}

		SinglePathQuerySelectParams singlePathQuerySelectParams = new SinglePathQuerySelectParams();

		singlePathQuerySelectParams.addPid(reportedAgainstIdsList);

		singlePathQuerySelectParams.addSelectable(PathElementFactory.getPathElementSelectables());

		// Related FamilyId is the attribute that saveReportedAgainst writes on each path, so the
		// family identifier round-trips through it.
		singlePathQuerySelectParams.addSelectable(new String[] { "attribute[Related FamilyId]" });

		// The cast through the raw List type is how the query's generic result list is treated as
		// a list of PathWithSelect.
		List<PathWithSelect> retrievedPathsWithSelect = (List<PathWithSelect>) (List) singlePathQuerySelectParams.query(context)
				.getListElementWithSelect();

		for (PathWithSelect pathWithSelect : retrievedPathsWithSelect) {

			// Each row yields a pointer whose connection wraps the queried path and whose resource
			// handler is rebuilt from the same path data.
			ReportedAgainst reportedAgainst = new ReportedAgainst.InternalBuilder(_holder)
					.setConnection(new ECMConnectionPath(pathWithSelect))
					.setResourceHandler(PathElementFactory.buildPathElementHandler(pathWithSelect))
					.setFamilyIdentifier(pathWithSelect.getSelectData("attribute[Related FamilyId]")).build();

			_log.trace("retrieving : {}", reportedAgainst);

			retrievedReportedAgainst.add(reportedAgainst);
		}

		_log.trace("load 3DSpace Reported Against end");

		return retrievedReportedAgainst;
	}

	private List<ReportedAgainst> loadExternal(Context context,
			SingleObjectQueryWithResults singleObjectQueryWithResults) throws Exception {
		_log.trace("load external Reported Against start");

		List<ReportedAgainst> retrievedReportedAgainsts = new ArrayList<>();

		BusinessObjectWithSelect businessObjectWithSelect = singleObjectQueryWithResults
				.getElementWithSelect(_holder.getPhysicalId());

		StringList reportedAgainstIdsList = businessObjectWithSelect
				.getSelectDataList("links[Abstract Investigation Request Reported Against].link.id");

		_log.trace("reportedAgainstIdsList : {}", reportedAgainstIdsList);

		// Mirrors load3DSpace: no link ids returns an empty list without querying.
		if (reportedAgainstIdsList == null || reportedAgainstIdsList.isEmpty()) {
			return retrievedReportedAgainsts;
		}

		SingleLinkQuerySelectParams singleLinkQuerySelectParams = new SingleLinkQuerySelectParams();

		singleLinkQuerySelectParams.addPid(reportedAgainstIdsList);

		singleLinkQuerySelectParams.addSelectable(new String[] { "attribute[Related FamilyId]" });

		List<LinkWithSelect> retrievedLinkWithSelectList = (List<LinkWithSelect>) (List) singleLinkQuerySelectParams.query(context)
				.getListElementWithSelect();

		for (LinkWithSelect linkWithSelect : retrievedLinkWithSelectList) {
			// External pointers wrap the link as their connection and build an ExternalLinkHandler
			// from the link's global information.
			ReportedAgainst retrievedReportedAgainst = new ReportedAgainst.InternalBuilder(_holder)
					.setConnection(new ECMConnectionLink(linkWithSelect))
					.setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(linkWithSelect).build())
					.setFamilyIdentifier(linkWithSelect.getSelectData("attribute[Related FamilyId]"))
					.build();

			_log.trace("retrieving : {}", retrievedReportedAgainst);

			retrievedReportedAgainsts.add(retrievedReportedAgainst);
		}

		_log.trace("load external Reported Against end");

		return retrievedReportedAgainsts;
	}

	public void saveReportedAgainst(Context context, final ReportedAgainst reportedAgainstToCreate)
			throws MatrixException {

		// All database work happens inside the lambda, so the pointer's connection is only updated
		// after the path or link creation call returns.
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler",
				"TRUE", () -> {

					_log.trace("Saving Reported Against start : {}", reportedAgainstToCreate);

					ResourceHandler pointedItem = reportedAgainstToCreate.getPointedResource();

					// This branch decides the storage form: external resources become links
					// carrying URI and service, all others become path elements on the holder's
					// business object.
					if (pointedItem.isExternalResource()) {

						LinkParams linkParams = new LinkParams();

						linkParams.setOwnerId(_holder.getPhysicalId());
						linkParams.setLinkType("Abstract Investigation Request Reported Against");
						linkParams.setURI(pointedItem.getURI());
						linkParams.setService(pointedItem.getService());

						// specific attributes
						linkParams.addAttribute("Related FamilyId",
								new CSLAttributeString(reportedAgainstToCreate.getFamilyIdentifier()));

						// The created link becomes the pointer's connection, which later lets
						// deleteReportedAgainst remove it.
						Link createdLink = linkParams.build(context);

						// Set Context Data
						reportedAgainstToCreate.setConnection(new ECMConnectionLink(createdLink));

						_log.trace("created link : {}", createdLink);

					} else {
						// For non-external resources the handler is cast to IPathElementHandler,
						// so a non-external handler that does not implement it fails with a
						// ClassCastException here.
						AddPathParams addPathParams = AddPathParams.getParams();

						addPathParams.setOwningObjectId(_holder.getPhysicalId());
						addPathParams.setPathType("Abstract Investigation Request.Reported Against");

						// Create the path element
						addPathParams.addPathElement(((IPathElementHandler) pointedItem).buildPathElement(context, 0));

						addPathParams.setAttributeList(
								AttributeList.create("Related FamilyId", reportedAgainstToCreate.getFamilyIdentifier()));

						// addPath returns only the new path id, so the connection is built from a
						// Path created from that id rather than from queried path data.
						String pathId = this._holder.getBusinessObject().addPath(context, addPathParams);
						
						// Set context Data						
						reportedAgainstToCreate.setConnection(new ECMConnectionPath(new Path(pathId)));

						_log.trace("created path : {}", pathId);
					}

					_log.trace("Saving Reported Against end : {}", reportedAgainstToCreate);
				});
	}

	public void deleteReportedAgainst(Context context, final ReportedAgainst reportedAgainstToDelete)
			throws MatrixException {

		ECMUtils.execRunnableWithTransactionData(context, "IRModeler",
				"TRUE", () -> {
					_log.trace("Deleting Reported Against start : {}", reportedAgainstToDelete);

					// Precondition: the pointer must carry a connection, as set by loading or
					// saving; a pointer that was never saved or was already deleted has a null
					// connection and fails here with a NullPointerException.
					ECMConnection affectedConnection = reportedAgainstToDelete.getConnection();

					_log.trace("connection to delete : {}", affectedConnection);

					affectedConnection.deleteInDB(context);

					// Clearing the connection marks the pointer as no longer stored, so a second
					// delete of the same instance fails instead of touching another record.
					reportedAgainstToDelete.setConnection(null);

					_log.trace("Deleting Reported Against end : {}", reportedAgainstToDelete);
				});
	}
}
