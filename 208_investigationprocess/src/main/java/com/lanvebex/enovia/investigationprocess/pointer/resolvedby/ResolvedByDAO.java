/*
 * Loads, saves and deletes the Resolved By connections of one investigation request. Resources
 * stored in 3DSpace are kept as paths of type "Disposition.Resolved By". External resources are
 * kept as links of type "Disposition Resolved By". A full load requests both id lists on the
 * owning object, rebuilds one ResolvedBy per path and per link, and passes them all to the holder.
 * Saving creates the matching path or link and stores it as the pointer's connection. Deleting
 * removes that connection in the database and clears it. Save and delete each run inside
 * ECMUtils.execRunnableWithTransactionData.
 */
package com.lanvebex.enovia.investigationprocess.pointer.resolvedby;

import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointer;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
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
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ResolvedByDAO extends TemplateDAO<IRCommonHolder.ResolvedByHolder> {

	public ResolvedByDAO(IRCommonHolder.ResolvedByHolder holder) {
		super(StampType.INPUT_STAMP, holder);
	}

	/**
	 * These two selectable names must match those read in load3DSpace and loadExternal. The type
	 * names must match the ones used when saving.
	 */
	protected void populateQueryParamsFull(SingleObjectQuerySelectParams queryParam) {
		queryParam.addPid(_holder.getPhysicalId());
		queryParam.addSelectable("paths[Disposition.Resolved By].path.id");
		queryParam.addSelectable("links[Disposition Resolved By].link.id");
	}

	protected void loadFull(Context context, SingleObjectQueryWithResults results) throws Exception {
		List<ResolvedBy> resolvedByList = new ArrayList<>();

		// Path-based pointers come first in the combined list, followed by link-based ones. The
		// holder receives both in a single call.
		resolvedByList.addAll(load3DSpace(context,results));
		resolvedByList.addAll(loadExternal(context,results));
		
		_holder.initializeResolvedBy(resolvedByList);
	}

	private List<ResolvedBy> load3DSpace(Context context, SingleObjectQueryWithResults results) throws Exception {
		_log.trace("load 3DSpace Impacted By start");
		List<ResolvedBy> resolvedByList = new ArrayList<>();
		BusinessObjectWithSelect object = results.getElementWithSelect(_holder.getPhysicalId());
		StringList resolvedByIdsList = object.getSelectDataList("paths[Disposition.Resolved By].path.id");
		_log.trace("resolvedByIdsList : {}", resolvedByIdsList);

		// With no path ids, no path query runs and an empty list is returned.
		if(resolvedByIdsList != null && !resolvedByIdsList.isEmpty()) {
			SinglePathQuerySelectParams pathParam = new SinglePathQuerySelectParams();
			pathParam.addPid(resolvedByIdsList);
			pathParam.addSelectable(PathElementFactory.getPathElementSelectables());
			// The query result list is cast without a type check, on the assumption that a path
			// query returns PathWithSelect elements.
			for(PathWithSelect pathWithSelect : (List<PathWithSelect>) (List) pathParam.query(context).getListElementWithSelect()) {
				// Each pointer gets a path connection and a path element handler rebuilt from that
				// same path, so it can later be deleted through its connection.
				ResolvedBy resolvedBy = new ResolvedBy.InternalBuilder(_holder)
						.setConnection(new ECMConnectionPath(pathWithSelect))
						.setResourceHandler(PathElementFactory.buildPathElementHandler(pathWithSelect))
						.build();
	
				_log.trace("retrieving : {}", resolvedBy);
				resolvedByList.add(resolvedBy);
			}
			_log.trace("load 3DSpace Impacted By end");
			return resolvedByList;
		}

		return resolvedByList;
	}

	private List<ResolvedBy> loadExternal(Context context, SingleObjectQueryWithResults results) throws Exception {
		_log.trace("load External Impacted By start");
		List<ResolvedBy> resolvedByList = new ArrayList<>();
		BusinessObjectWithSelect object = results.getElementWithSelect(_holder.getPhysicalId());
		StringList resolvedByIdsList = object.getSelectDataList("links[Disposition Resolved By].link.id");
		_log.trace("resolvedByIdsList : {}", resolvedByIdsList);

		// With no link ids, no link query runs and an empty list is returned.
		if (resolvedByIdsList != null && !resolvedByIdsList.isEmpty()) {
			SingleLinkQuerySelectParams linkParam = new SingleLinkQuerySelectParams();
			linkParam.addPid(resolvedByIdsList);
			for (LinkWithSelect linkWithSelect : (List<LinkWithSelect>) (List) linkParam.query(context).getListElementWithSelect()) {
				// The resource handler is rebuilt from the link's own data, so the key comes from
				// the URI stored on the link.
				ResolvedBy impactedBy = new ResolvedBy.InternalBuilder(_holder)
						.setConnection(new ECMConnectionLink(linkWithSelect))
						.setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(linkWithSelect).build())
						.build();

				_log.trace("retrieving : {}", impactedBy);
				resolvedByList.add(impactedBy);
			}
			_log.trace("load Impacted By In end");
			return resolvedByList;
		}

		return resolvedByList;
	}

	public void saveResolvedBy(Context context, InvestigationResourcePointer resolvedBy) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("connectToInvestigationRequest Impacted By start");
			ResourceHandler	resource = resolvedBy.getPointedResource();
			// The branch must agree with the one in loadFull, because external resources are
			// reloaded from links and all others from paths.
			if(resource.isExternalResource()) {
				LinkParams linkBuilder = new LinkParams();
				linkBuilder.setOwnerId(_holder.getPhysicalId());
				linkBuilder.setLinkType("Disposition Resolved By");
				linkBuilder.setURI(resource.getURI());
				linkBuilder.setService(resource.getService());
				// The link is created under the request's physical id with the resource's URI and
				// service. It is then kept as the pointer's connection.
				Link link = linkBuilder.build(context);
				resolvedBy.setConnection(new ECMConnectionLink(link));
				_log.trace("created link : {}", link);
			}else {
				AddPathParams outputPathParam = AddPathParams.getParams();
				outputPathParam.setOwningObjectId(_holder.getPhysicalId());
				outputPathParam.setPathType("Disposition.Resolved By");
				// A non-external resource must implement IPathElementHandler, or this cast throws.
				// It contributes one path element, at index 0.
				outputPathParam.addPathElement(((IPathElementHandler) resource).buildPathElement(context, 0));
				String pathId = _holder.getBusinessObject().addPath(context, outputPathParam);
				// Only the new path id is kept. The connection wraps a Path built from that id.
				resolvedBy.setConnection(new ECMConnectionPath(new Path(pathId)));
				_log.trace("created path : {}", pathId);
			}
			_log.trace("connectToInvestigationRequest Impacted by end");
		});
	}

	public void deleteResolvedBy(Context context, InvestigationResourcePointer resolvedBy) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("disconnectedFromInvestigationRequest Impacted By start");
			// The pointer must already have a connection, set either by a load or by
			// saveResolvedBy. Otherwise there is nothing to delete.
			ECMConnection connection = resolvedBy.getConnection();
			_log.trace("connection to delete : {}", connection);
			connection.deleteInDB(context);
			// Cleared after the database delete, so the pointer no longer refers to the removed
			// path or link.
			resolvedBy.setConnection(null);
			_log.trace("disconnectedFromInvestigationRequest Impacted By end");
		});
	}
	
}
