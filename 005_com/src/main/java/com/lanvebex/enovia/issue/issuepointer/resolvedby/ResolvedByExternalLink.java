/*
 * Represents a "resolved by" pointer from an issue to an external resource, identified by its URI
 * and stored as a link of the issue-resolved-by link type. Instances come only from
 * InternalBuilder, either when loading existing links from the database or when building a new
 * pointer. connectToIssue creates the database link and records its id, and disconnectFromIssue
 * deletes that link by the recorded id. Logical id, major id and kind-of are not available and
 * return null.
 */
package com.lanvebex.enovia.issue.issuepointer.resolvedby;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.XResolvedByKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ResolvedByExternalLink extends ResolvedBy {
	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	private Issue _issue;
	/**
	 * Database id of the link. It is null for a freshly built pointer until connectToIssue runs,
	 * and it is set back to null by disconnectFromIssue.
	 */
	private String _linkId;
	private ResourceHandler _resourceHandler;

	private ResolvedByExternalLink(InternalBuilder builder) {
		_issue = builder._issue;
		_linkId = builder._linkId;
		_resourceHandler = builder._resourceHandler;
	}

	/**
	 * Accepts exactly one resource whose URI starts with "i3dx:3dplan!". Any other input throws
	 * with a localized notice, so the method never returns false. Two resources give the
	 * OnlyOneResourceSupported notice.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> resourceList, QueriesWithResults results) throws Exception {
		if(resourceList.size() != 1) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(),"IssueMdl.Notice.OnlyOneResourceSupported"));
		}
		if(!resourceList.get(0).getURI().startsWith("i3dx:3dplan!")) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(),"IssueMdl.Notice.URIFormatNotSupportedForResolvedBy"));
		}
		return true;
	}

	public static class InternalBuilder {
		private Issue _issue;

		private String _linkId;
		private ResourceHandler _resourceHandler;

		public InternalBuilder(Issue owner){
			_issue = owner;
		}

		/**
		 * Optional, and only set when loading from the database, where the link id is already
		 * known.
		 */
		public InternalBuilder setLinkId(String linkId) {
			_linkId = linkId;
			return this;
		}

		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			_resourceHandler = resourceHandler;
			return this;
		}

		public ResolvedByExternalLink build() {
			return new ResolvedByExternalLink(this);
		}
	}

	/**
	 * Runs two queries. The first reads the resolved-by link ids from the issue object, and the
	 * second reads each of those links to rebuild its pointer.
	 */
	public static Map<XResolvedByKey, ResolvedByExternalLink> loadExistingResolvedByFromDatabase(Context context, Issue issue) throws Exception {
		_log.trace("loadExistingResolvedByFromDatabase start");
		Map<XResolvedByKey, ResolvedByExternalLink> retvalue = new HashMap<>();
		final String pid = issue.getPhysicalId();

		String enoviaLink = PLMJUnifiedChangeUtils.getLink_IssueResolvedBy(context);
		// With link type T the select reads "links[T].link.id", listing the id of every link of
		// that type held by the issue.
		final String linkSelect = "links[" + enoviaLink + "].link.id";

		SingleObjectQuerySelectParams qry = new SingleObjectQuerySelectParams();
		qry.addPid(pid);
		qry.addSelectable(linkSelect);

		SingleObjectQueryWithResults tmpResultsOfPb = qry.query(context);
        BusinessObjectWithSelect bows = tmpResultsOfPb.getElementWithSelect(pid);

        StringList contextItemLinkIds = bows.getSelectDataList(linkSelect);
		_log.trace("contextItemLinkIds : {}", contextItemLinkIds);

		// With no links the method returns an empty map without running the second query.
		if(contextItemLinkIds == null || contextItemLinkIds.isEmpty()) {
			return retvalue;
		}

		SingleLinkQuerySelectParams q = new SingleLinkQuerySelectParams();
		q.addPid(contextItemLinkIds);
		q.addSelectable(getResolvedByLinkSelectables());

		SingleLinkQueryWithResults res = q.query(context);
		for(LinkWithSelect linkWithSelect : res.getListElementWithSelect()) {
			ResolvedByExternalLink rb = new InternalBuilder(issue)
					.setLinkId(linkWithSelect.getSelectData("id"))
					.setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(linkWithSelect).build())
					.build();
			_log.trace("retrieving : {}", rb);
			// Each pointer is its own key, so two links that compare equal as keys leave only the
			// last one.
			retvalue.put(rb, rb);
		}
		_log.trace("loadExistingResolvedByFromDatabase end");
		return retvalue;
	}

	@Override
	public String getPhysicalId() {
		// The URI serves as the physical id, since an external target has no database object id.
		return _resourceHandler.getURI();
	}

	public void delete(Context context) throws Exception {
		// Removal goes through the issue's internal removal with a one-element list, and
		// flushErrors is then called on its result.
		_issue.removeResolvedByPointerInternal(context, Arrays.asList(new ResolvedBy[] {this})).flushErrors();
	}

	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}

	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}

	@Override
	public void connectToIssue(Context context, BusinessObject owner) throws Exception {
		_log.trace("connectToIssue [ResolvedByExternalLink] start");
		LinkParams params = new LinkParams();
		// The link is owned by the issue object and carries the link type, the URI and the service
		// of the resource.
		params.setOwnerId(owner.getObjectId());
		params.setLinkType(PLMJUnifiedChangeUtils.getLink_IssueResolvedBy(context));
		params.setURI(_resourceHandler.getURI());
		params.setService(_resourceHandler.getService());

		Link link = params.build(context);
		// The id is kept so disconnectFromIssue can find this link again.
		_linkId = link.getLinkId();
		_log.trace("created link : {}", _linkId);
		_log.trace("connectToIssue [ResolvedByExternalLink] end");
	}

	@Override
	public void disconnectFromIssue(Context context) throws Exception {
		_log.trace("disconnectFromIssue [ResolvedByExternalLink] start : {}", _linkId);
		// Looks up the link by the id recorded at load or connect time.
		Link link = Link.retrieveInDB(context, _linkId);
		link.deleteInDB(context);
		_linkId = null;
		_log.trace("disconnectFromIssue [ResolvedByExternalLink] end");
	}

	private static List<String> getResolvedByLinkSelectables() {
		// "id" is read back as the link id during loading, and the whole row is passed to the
		// external link handler builder.
		return Arrays.asList(new String[] {
				"id",
				"uri",
				"type",
				"service"
		});
	}

	/*
	 * Members of the deprecated relationship pointer interface: logical id, major id and kind-of
	 * are not available for external links and come back as null.
	 */
	public String getLogicalId() {
		return null;
	}

	public String getMajorId() {
		return null;
	}

	public String getType() {
		// The only one of these members that returns data here: the type comes from the resource
		// handler.
		return _resourceHandler.getType();
	}

	public IInputPointer.PointedElementKindOf getKindOf() {
		return null;
	}

}
