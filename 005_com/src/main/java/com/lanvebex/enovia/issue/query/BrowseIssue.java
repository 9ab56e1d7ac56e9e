package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.issue.interfaces.IBrowseAffectedItem;
import com.lanvebex.enovia.issue.interfaces.IBrowseIssue;
import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;
import com.lanvebex.enovia.issue.query.clause.XIssueAdditionalIndexSelectables;
import com.lanvebex.enovia.issue.query.clause.XIssueAdditionalRealTimeSelectables;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonPathingUtils;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeDouble;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeJSON;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeValueFactory;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.DateFormatUtil;
import matrix.util.Pair;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseIssue implements IBrowseIssue, IXBrowseIssue, Comparable<BrowseIssue>
{
    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

    private BusinessObjectWithSelect _boWithSelect = null;

    private String _physicalId = null;
    private String _m1Id = null;
    private String _type = null;
    private String _name = null;
    private String _policy = null;
    private String _current = null;
    private String _organization = null;
    private String _project = null;
    private String _owner = null;
    private String _originator = null;
    private Date _originated = null;
    private Date _modified = null;
    private String _description = null;
    private String _title = null;

    private String _typeIconUrl = null;
    private String _previewUrl = null;

    private Map<XIssueAdditionalIndexSelectables, StringList> _indexAddedSelectablesAsList = new HashMap<>();
    private Map<XIssueAdditionalRealTimeSelectables, StringList> _realTimeAddedSelectables = new HashMap<>();

    private Map<String, StringList> _indexOtherAddedSelectablesAsList = new HashMap<>();
    private Map<String, StringList> _realTimeOtherAddedSelectables = new HashMap<>();

    private static List<Comparator<BrowseIssue>> _comparators = new ArrayList<>();
    private static final ThreadLocal<List<Comparator<BrowseIssue>>> _threadComparators = new ThreadLocal<>();

    private List<Pair<String, String>> _ds6wTagFacet = new ArrayList<>();

    List<BrowseAffectedItem> _affectedItems = new ArrayList<>();
    List<BrowseContext> _contextItems = new ArrayList<>();
    List<BrowseResolution> _resolution = new ArrayList<>();
    List<BrowseResolvedBy> _resolvedBy = new ArrayList<>();

    public BrowseIssue(Context context, BusinessObjectWithSelect boWithSelect,
            Set<String> additionalSelectablesSet) throws Exception
    {
        _log.trace("BrowseIssue from realtime constructor starts");
        _boWithSelect = boWithSelect;

        if (additionalSelectablesSet != null && !additionalSelectablesSet.isEmpty()) {
            for (String selectable : additionalSelectablesSet) {
                StringList data = _boWithSelect.getSelectDataList(selectable);

                if (data == null || (data.size() == 1 && data.get(0).isEmpty()))
                    continue;

                XIssueAdditionalRealTimeSelectables additionalRealTimeSelectable = XIssueAdditionalRealTimeSelectables
                        .getEnum(selectable);

                if (additionalRealTimeSelectable != XIssueAdditionalRealTimeSelectables.NA)
                    _realTimeAddedSelectables.put(additionalRealTimeSelectable, data);
                else
                    _realTimeOtherAddedSelectables.put(selectable, data);
            }
        }

        if (_boWithSelect.getSelectData("physicalid") != null
                && !_boWithSelect.getSelectData("physicalid").isEmpty())
            _physicalId = _boWithSelect.getSelectData("physicalid");

        if (_boWithSelect.getSelectData("id") != null && !_boWithSelect.getSelectData("id").isEmpty())
            _m1Id = _boWithSelect.getSelectData("id");

        if (_boWithSelect.getSelectData("type") != null && !_boWithSelect.getSelectData("type").isEmpty())
            _type = _boWithSelect.getSelectData("type");

        if (_boWithSelect.getSelectData("name") != null && !_boWithSelect.getSelectData("name").isEmpty())
            _name = _boWithSelect.getSelectData("name");

        if (_boWithSelect.getSelectData("policy") != null && !_boWithSelect.getSelectData("policy").isEmpty())
            _policy = _boWithSelect.getSelectData("policy");

        if (_boWithSelect.getSelectData("current") != null && !_boWithSelect.getSelectData("current").isEmpty())
            _current = _boWithSelect.getSelectData("current");

        if (_boWithSelect.getSelectData("organization") != null
                && !_boWithSelect.getSelectData("organization").isEmpty())
            _organization = _boWithSelect.getSelectData("organization");

        if (_boWithSelect.getSelectData("project") != null && !_boWithSelect.getSelectData("project").isEmpty())
            _project = _boWithSelect.getSelectData("project");

        if (_boWithSelect.getSelectData("owner") != null && !_boWithSelect.getSelectData("owner").isEmpty())
            _owner = _boWithSelect.getSelectData("owner");

        if (_boWithSelect.getSelectData("attribute[Originator]") != null
                && !_boWithSelect.getSelectData("attribute[Originator]").isEmpty())
            _originator = _boWithSelect.getSelectData("attribute[Originator]");

        if (_boWithSelect.getSelectData("originated.generic") != null
                && !_boWithSelect.getSelectData("originated.generic").isEmpty())
            _originated = DateFormatUtil.parseGeneric(_boWithSelect.getSelectData("originated.generic"));

        if (_boWithSelect.getSelectData("modified.generic") != null
                && !_boWithSelect.getSelectData("modified.generic").isEmpty())
            _modified = DateFormatUtil.parseGeneric(_boWithSelect.getSelectData("modified.generic"));

        if (_boWithSelect.getSelectData("description") != null
                && !_boWithSelect.getSelectData("description").isEmpty())
            _description = _boWithSelect.getSelectData("description");

        if (_boWithSelect.getSelectData("attribute[Title]") != null
                && !_boWithSelect.getSelectData("attribute[Title]").isEmpty())
            _title = _boWithSelect.getSelectData("attribute[Title]");

        ChangeCommonPathingUtils changeCommonPathingUtils = new ChangeCommonPathingUtils(context, _type);

        _typeIconUrl = changeCommonPathingUtils.getSmallIconPath();
        _previewUrl = changeCommonPathingUtils.getLargeIconPath();

        _log.trace("_physicalId {}", _physicalId);
        _log.trace("_m1Id {}", _m1Id);
        _log.trace("_type {}", _type);
        _log.trace("_name {}", _name);
        _log.trace("_policy {}", _policy);
        _log.trace("_current {}", _current);
        _log.trace("_organization {}", _organization);
        _log.trace("_project {}", _project);
        _log.trace("_owner {}", _owner);
        _log.trace("_originator {}", _originator);
        _log.trace("_originated {}", _originated);
        _log.trace("_modified {}", _modified);
        _log.trace("_description {}", _description);
        _log.trace("_title {}", _title);
        _log.trace("_typeIconUrl {}", _typeIconUrl);
        _log.trace("_previewUrl {}", _previewUrl);
        _log.trace("_realTimeAddedSelectables {}", _realTimeAddedSelectables);
        _log.trace("_realTimeOtherAddedSelectables {}", _realTimeOtherAddedSelectables);

        _log.trace("BrowseIssue from realtime constructor ends");
    }

    public BrowseIssue(Context context, JSONHit hit, Set<String> additionalSelectablesSet)
            throws Exception
    {
        _log.trace("BrowseIssue from index constructor starts");

        if (hit.attributes == null)
            return;

        for (Object objetAttr : hit.attributes) {
            JSONHit.HitAttribute attr = (JSONHit.HitAttribute) objetAttr;

            String attributeName = attr.getName();
            _log.trace("attributeName {}", attributeName);
            String attributeFormat = attr.getFormat();
            _log.trace("attributeFormat {}", attributeFormat);
            String attributeValue = attr.getValue();
            _log.trace("attributeValue {}", attributeValue);

            if (attributeFormat.equals("ds6w_facet")) {
                Pair<String, String> pair = Pair.make(attributeName, attr.getValue());
                _ds6wTagFacet.add(pair);
                continue;
            }

            if (attributeFormat.equals("attribute") || attributeFormat.equals("internal")) {
                if (additionalSelectablesSet != null && !additionalSelectablesSet.isEmpty()
                        && additionalSelectablesSet.contains(attributeName)) {
                    XIssueAdditionalIndexSelectables additionalSelectable = XIssueAdditionalIndexSelectables
                            .getEnum(attributeName);

                    if (additionalSelectable != XIssueAdditionalIndexSelectables.NA) {

                        if (_indexAddedSelectablesAsList.get(additionalSelectable) == null)
                            _indexAddedSelectablesAsList.put(additionalSelectable, new StringList());

                        _indexAddedSelectablesAsList.get(additionalSelectable).add(attributeValue);
                    }

                    if (_indexOtherAddedSelectablesAsList.get(attributeName) == null)
                        _indexOtherAddedSelectablesAsList.put(attributeName, new StringList());

                    _indexOtherAddedSelectablesAsList.get(attributeName).add(attributeValue);
                }

                if (attributeName.equals("physicalid")) {
                    _physicalId = attr.getValue();
                } else if (attributeName.equals("mxid")) {
                    _m1Id = attr.getValue();
                } else if (attributeName.equals("type")) {
                    _type = attr.getValue();
                } else if (attributeName.equals("name")) {
                    _name = attr.getValue();
                } else if (attributeName.equals("policy_tag")) {
                    _policy = attr.getValue();
                } else if (attributeName.equals("current")) {
                    _current = attr.getValue();
                } else if (attributeName.equals("organization")) {
                    _organization = attr.getValue();
                } else if (attributeName.equals("project")) {
                    _project = attr.getValue();
                } else if (attributeName.equals("owner")) {
                    _owner = attr.getValue();
                } else if (attributeName.equals("originator")) {
                    _originator = attr.getValue();
                } else if (attributeName.equals("originated")) {
                    String date = attr.getValue();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    _originated = format.parse(date);
                } else if (attributeName.equals("modified")) {
                    String date = attr.getValue();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    _modified = format.parse(date);
                } else if (attributeName.equals("description")) {
                    _description = attr.getValue();
                } else if (attributeName.equals("ds6w:label")) {
                    _title = attr.getValue();
                } else if (attributeName.equals("type_icon_url")) {
                    _typeIconUrl = attr.getValue();
                } else if (attributeName.equals("preview_url")) {
                    _previewUrl = attr.getValue();
                }
            }
        }

        _log.trace("_physicalId {}", _physicalId);
        _log.trace("_m1Id {}", _m1Id);
        _log.trace("_type {}", _type);
        _log.trace("_name {}", _name);
        _log.trace("_policy {}", _policy);
        _log.trace("_current {}", _current);
        _log.trace("_organization {}", _organization);
        _log.trace("_project {}", _project);
        _log.trace("_owner {}", _owner);
        _log.trace("_originator {}", _originator);
        _log.trace("_originated {}", _originated);
        _log.trace("_modified {}", _modified);
        _log.trace("_description {}", _description);
        _log.trace("_title {}", _title);
        _log.trace("_typeIconUrl {}", _typeIconUrl);
        _log.trace("_previewUrl {}", _previewUrl);
        _log.trace("_indexAddedSelectablesAsList {}", _indexAddedSelectablesAsList);
        _log.trace("_indexOtherAddedSelectablesAsList {}", _indexOtherAddedSelectablesAsList);

        _log.trace("BrowseIssue from index constructor ends");
    }

    public void loadCompleteAffectedItems(Context context, BusinessObjectWithSelect boWithSelect,
            String locale) throws Exception
    {
        _log.trace("loadCompleteAffectedItems for real time starts");

        _affectedItems = new ArrayList<>();

        // -----------------------------------------------------------------------------
        // Query Affected Item paths
        // -----------------------------------------------------------------------------
        StringList pathIds1 = boWithSelect.getSelectDataList("paths[Issue.Affected Item].path.id");
        _log.trace("affectedItemPathIds : {}", pathIds1);

        if (pathIds1 != null && !pathIds1.isEmpty()) {

            StringList selectables = new StringList();
            selectables.add("element.physicalid");
            selectables.add("attribute[Issue 3D Location.X Axis]");
            selectables.add("attribute[Issue 3D Location.Y Axis]");
            selectables.add("attribute[Issue 3D Location.Z Axis]");
            selectables.add("attribute[Issue 3D Location.X Axis From Assembly Origin]");
            selectables.add("attribute[Issue 3D Location.Y Axis From Assembly Origin]");
            selectables.add("attribute[Issue 3D Location.Z Axis From Assembly Origin]");

            // For each path
            for (Iterator iterator = Path.getSelectPathData(context, pathIds1.toArray(
                    new String[pathIds1.size()]), selectables, false).iterator(); iterator.hasNext();) {
                PathWithSelect pathSelect = (PathWithSelect) iterator.next();
                String pathPhysicalIds[] = pathSelect.getSelectData("element.physicalid").split(
                        "\u0007");

                double issueX = ChangeCommonServices.getDoubleFromKernelString(locale, pathSelect
                        .getSelectData("attribute[Issue 3D Location.X Axis]"));
                double issueY = ChangeCommonServices.getDoubleFromKernelString(locale, pathSelect
                        .getSelectData("attribute[Issue 3D Location.Y Axis]"));
                double issueZ = ChangeCommonServices.getDoubleFromKernelString(locale, pathSelect
                        .getSelectData("attribute[Issue 3D Location.Z Axis]"));

                double issueXAO = ChangeCommonServices
                        .getDoubleFromKernelString(
                                locale,
                                pathSelect
                                        .getSelectData("attribute[Issue 3D Location.X Axis From Assembly Origin]"));
                double issueYAO = ChangeCommonServices
                        .getDoubleFromKernelString(
                                locale,
                                pathSelect
                                        .getSelectData("attribute[Issue 3D Location.Y Axis From Assembly Origin]"));
                double issueZAO = ChangeCommonServices
                        .getDoubleFromKernelString(
                                locale,
                                pathSelect
                                        .getSelectData("attribute[Issue 3D Location.Z Axis From Assembly Origin]"));

                // BrowseAffectedItem Complete Object Creation.
                BrowseAffectedItem browseAffectedItem = new BrowseAffectedItem();
                browseAffectedItem.setXAxis(issueX);
                browseAffectedItem.setYAxis(issueY);
                browseAffectedItem.setZAxis(issueZ);
                browseAffectedItem.setXAxisFAO(issueXAO);
                browseAffectedItem.setYAxisFAO(issueYAO);
                browseAffectedItem.setZAxisFAO(issueZAO);

                // ResourceList
                List<ResourceHandler> resourceList = getPathElementHandlerList(pathPhysicalIds);
                _log.trace("resourceList : {}", resourceList);
                browseAffectedItem.addAllResourceHandler(resourceList);

                browseAffectedItem._physicalids.addAll(Arrays.asList(pathPhysicalIds));

                _affectedItems.add(browseAffectedItem);
            }
        }

        // ------------------------------------------------------------------------------------
        // Query Affected Item external links
        // ------------------------------------------------------------------------------------
        StringList extAffectedItems = boWithSelect.getSelectDataList("links[Issue Affected Item].link.id");
        _log.trace("affectedItemLinkIds : {}", extAffectedItems);

        if (extAffectedItems != null && !extAffectedItems.isEmpty()) {
            StringList selectables = new StringList();
            selectables.add("id");
            selectables.add("uri");
            selectables.add("type");
            selectables.add("service");

            SingleLinkQuerySelectParams linkQuerySelectParamsIssue = new SingleLinkQuerySelectParams();
            linkQuerySelectParamsIssue.addPid(extAffectedItems);
            linkQuerySelectParamsIssue.addSelectable(selectables);
            linkQuerySelectParamsIssue.addAttribute(new String[] { "CSL Issue 3D Location" });

            for (LinkWithSelect linkWithSelect : (List<LinkWithSelect>) (List) linkQuerySelectParamsIssue
                    .query(context).getListElementWithSelect()) {
                BrowseAffectedItem browseAffectedItem = new BrowseAffectedItem();

                ExternalLinkHandler externalLinkHandler = new ExternalLinkHandler.Builder()
                        .setGlobalInfo(linkWithSelect).build();
                if (externalLinkHandler != null)
                    browseAffectedItem.addResourceHandler(externalLinkHandler);

                // 1 : Get the Issue 3D Location
                double issueX = 0.0, issueY = 0.0, issueZ = 0.0;
                double issueXAO = 0.0, issueYAO = 0.0, issueZAO = 0.0;

                CSLAttributeJSON cslAttributeJSON = linkWithSelect.getAttributeAs(
                        CSLAttributeJSON.class, "CSL Issue 3D Location");

                if (cslAttributeJSON != null) {
                    CSLAttributeDouble cslAttributeDouble = cslAttributeJSON
                            .getAttributeAs(CSLAttributeDouble.class,
                                    "Issue 3D Location.X Axis From Assembly Origin");
                    issueXAO = cslAttributeDouble.getValue();

                    cslAttributeDouble = cslAttributeJSON.getAttributeAs(
                            CSLAttributeDouble.class, "Issue 3D Location.Y Axis From Assembly Origin");
                    issueYAO = cslAttributeDouble.getValue();

                    cslAttributeDouble = cslAttributeJSON.getAttributeAs(
                            CSLAttributeDouble.class, "Issue 3D Location.Z Axis From Assembly Origin");
                    issueZAO = cslAttributeDouble.getValue();

                    cslAttributeDouble = cslAttributeJSON.getAttributeAs(
                            CSLAttributeDouble.class, "Issue 3D Location.X Axis");
                    issueX = cslAttributeDouble.getValue();

                    cslAttributeDouble = cslAttributeJSON.getAttributeAs(
                            CSLAttributeDouble.class, "Issue 3D Location.Y Axis");
                    issueY = cslAttributeDouble.getValue();

                    cslAttributeDouble = cslAttributeJSON.getAttributeAs(
                            CSLAttributeDouble.class, "Issue 3D Location.Z Axis");
                    issueZ = cslAttributeDouble.getValue();
                }

                // 2 : Create the BrowseAffectedItem
                browseAffectedItem.setXAxis(issueX);
                browseAffectedItem.setYAxis(issueY);
                browseAffectedItem.setZAxis(issueZ);
                browseAffectedItem.setXAxisFAO(issueXAO);
                browseAffectedItem.setYAxisFAO(issueYAO);
                browseAffectedItem.setZAxisFAO(issueZAO);

                // 3 : Add it to the list
                _affectedItems.add(browseAffectedItem);
            }
        }

        _log.trace("loadCompleteAffectedItems for real time ends");
    }

    public void loadCompleteAffectedItems(Context context, JSONHit hit, String locale)
            throws Exception
    {
        _log.trace("loadCompleteAffectedItems for index starts");

        // Item Paths as StringList
        _affectedItems = new ArrayList<>();
        List<List<String>> pathsPhysicalIds = new ArrayList<>();

        // Issues coordinates as StringList
        List<String> pathsXAxis = new ArrayList<>();
        List<String> pathsYAxis = new ArrayList<>();
        List<String> pathsZAxis = new ArrayList<>();
        List<String> pathsXAxisFAO = new ArrayList<>();
        List<String> pathsYAxisFAO = new ArrayList<>();
        List<String> pathsZAxisFAO = new ArrayList<>();

        // Get All Values
        for (Object objKey : hit.attributes) {
            JSONHit.HitAttribute attr = (JSONHit.HitAttribute) objKey;

            String attributeName = attr.getName();
            _log.trace("attributeName {}", attributeName);
            String attributeValue = attr.getValue();
            _log.trace("attributeValue {}", attributeValue);

            if (attributeName != null && attributeName.equals("internal_path_issue.affected item")) {
                // Replace the keywords to get simple separator
                attributeValue = attributeValue.replace("LT_BO PS ", "");
                _log.trace("attributeValue {}", attributeValue);
                attributeValue = attributeValue.replace(" PE", "");
                _log.trace("attributeValue {}", attributeValue);
                attributeValue = attributeValue.replace(" Sep ", "#");
                _log.trace("attributeValue {}", attributeValue);
                // Generate an Affected Item per path
                String[] attributePaths = attributeValue.split("#");
                // Read all paths
                for (int i = 0; i < attributePaths.length; i++) {
                    String path = attributePaths[i];
                    _log.trace("pathContents {}", path);
                    List<String> pathIds = new ArrayList<>();
                    String[] attributePathPhysicalIds = path.split(" ");
                    // Read all path Ids.
                    for (int j = 0; j < attributePathPhysicalIds.length; j++)
                        pathIds.add(attributePathPhysicalIds[j]);
                    pathsPhysicalIds.add(pathIds);
                }
            }

            if (attributeName != null && attributeName.equals("ecm_iss_affected_xaxis"))
                pathsXAxis.add(attributeValue);
            else if (attributeName != null && attributeName.equals("ecm_iss_affected_yaxis"))
                pathsYAxis.add(attributeValue);
            else if (attributeName != null && attributeName.equals("ecm_iss_affected_zaxis"))
                pathsZAxis.add(attributeValue);
            else if (attributeName != null && attributeName.equals("ecm_iss_affected_xaxisfao"))
                pathsXAxisFAO.add(attributeValue);
            else if (attributeName != null && attributeName.equals("ecm_iss_affected_yaxisfao"))
                pathsYAxisFAO.add(attributeValue);
            else if (attributeName != null && attributeName.equals("ecm_iss_affected_zaxisfao"))
                pathsZAxisFAO.add(attributeValue);
        }

        _log.trace("pathsPhysicalIds {}", pathsPhysicalIds);
        _log.trace("pathsXAxis {}", pathsXAxis);
        _log.trace("pathsYAxis {}", pathsYAxis);
        _log.trace("pathsZAxis {}", pathsZAxis);
        _log.trace("pathsXAxisFAO {}", pathsXAxisFAO);
        _log.trace("pathsYAxisFAO {}", pathsYAxisFAO);
        _log.trace("pathsZAxisFAO {}", pathsZAxisFAO);

        // Read Affected Items
        int countAffectedItem = pathsPhysicalIds.size();
        for (int i = 0; i < countAffectedItem; i++) {
            BrowseAffectedItem browseAffectedItem = new BrowseAffectedItem();

            // Add Issue Coordinates
            if (pathsXAxis == null || pathsXAxis.size() != countAffectedItem
                    || pathsYAxis == null || pathsYAxis.size() != countAffectedItem
                    || pathsZAxis == null || pathsZAxis.size() != countAffectedItem
                    || pathsXAxisFAO == null
                    || pathsXAxisFAO.size() != countAffectedItem
                    || pathsYAxisFAO == null
                    || pathsYAxisFAO.size() != countAffectedItem
                    || pathsZAxisFAO == null
                    || pathsZAxisFAO.size() != countAffectedItem) {

                browseAffectedItem.setXAxis(0.0);
                browseAffectedItem.setYAxis(0.0);
                browseAffectedItem.setZAxis(0.0);
                browseAffectedItem.setXAxisFAO(0.0);
                browseAffectedItem.setYAxisFAO(0.0);
                browseAffectedItem.setZAxisFAO(0.0);

            } else {
                browseAffectedItem.setXAxis(ChangeCommonServices.getDoubleFromKernelString(locale,
                        pathsXAxis.get(i)));
                browseAffectedItem.setYAxis(ChangeCommonServices.getDoubleFromKernelString(locale,
                        pathsYAxis.get(i)));
                browseAffectedItem.setZAxis(ChangeCommonServices.getDoubleFromKernelString(locale,
                        pathsZAxis.get(i)));
                browseAffectedItem.setXAxisFAO(ChangeCommonServices.getDoubleFromKernelString(locale,
                        pathsXAxisFAO.get(i)));
                browseAffectedItem.setYAxisFAO(ChangeCommonServices.getDoubleFromKernelString(locale,
                        pathsYAxisFAO.get(i)));
                browseAffectedItem.setZAxisFAO(ChangeCommonServices.getDoubleFromKernelString(locale,
                        pathsZAxisFAO.get(i)));
            }

            // ResourceList
            List<String> pathsPhysicalId = pathsPhysicalIds.get(i);
            List<ResourceHandler> resourceList = getPathElementHandlerList(pathsPhysicalId);

            _log.trace("resourceList : {}", resourceList);

            browseAffectedItem.addAllResourceHandler(resourceList);
            browseAffectedItem._physicalids.addAll(pathsPhysicalId);

            _affectedItems.add(browseAffectedItem);
        }

        if (hit.csls != null) {
            for (Object objKey : hit.csls) {
                JSONHit.CSL csl = (JSONHit.CSL) objKey;

                String cslType = csl.type;
                _log.trace("cslType : {}", cslType);
                String cslService = csl.service;
                _log.trace("cslService : {}", cslService);
                String cslURI = csl.URI;
                _log.trace("cslURI : {}", cslURI);
                Map<String, String> cslAttributes = csl.attributes;
                _log.trace("cslAttributes : {}", cslAttributes);

                if (cslType != null && cslType.equals("Issue Affected Item")) {
                    BrowseAffectedItem browseAffectedItem = new BrowseAffectedItem();
                    ExternalLinkHandler externalLinkHandler = new ExternalLinkHandler.Builder()
                            .setURI(cslURI).setService(cslService).build();

                    // 1 : CSLAttributeJson creation
                    CSLAttributeJSON cslAttributeJson = CSLAttributeValueFactory
                            .buildCSLAttributeJson(cslAttributes.get("csl issue 3d location"));

                    _log.trace("cslAttributeJson : {}", cslAttributeJson);

                    // 2 : Extract the Issue 3D Location
                    double issueX = 0.0, issueY = 0.0, issueZ = 0.0;
                    double issueXAO = 0.0, issueYAO = 0.0, issueZAO = 0.0;
                    CSLAttributeDouble cslAttributeDouble = null;
                    if (cslAttributeJson != null && !"".equals(cslAttributeJson.toString())) {
                        cslAttributeDouble = cslAttributeJson.getAttributeAs(
                                CSLAttributeDouble.class,
                                "Issue 3D Location.X Axis From Assembly Origin");
                        issueXAO = cslAttributeDouble.getValue();
                        cslAttributeDouble = cslAttributeJson.getAttributeAs(
                                CSLAttributeDouble.class,
                                "Issue 3D Location.Y Axis From Assembly Origin");
                        issueYAO = cslAttributeDouble.getValue();
                        cslAttributeDouble = cslAttributeJson.getAttributeAs(
                                CSLAttributeDouble.class,
                                "Issue 3D Location.Z Axis From Assembly Origin");
                        issueZAO = cslAttributeDouble.getValue();

                        cslAttributeDouble = cslAttributeJson.getAttributeAs(
                                CSLAttributeDouble.class, "Issue 3D Location.X Axis");
                        issueX = cslAttributeDouble.getValue();
                        cslAttributeDouble = cslAttributeJson.getAttributeAs(
                                CSLAttributeDouble.class, "Issue 3D Location.Y Axis");
                        issueY = cslAttributeDouble.getValue();
                        cslAttributeDouble = cslAttributeJson.getAttributeAs(
                                CSLAttributeDouble.class, "Issue 3D Location.Z Axis");
                        issueZ = cslAttributeDouble.getValue();
                    }

                    // 3 : Create the BrowseAffectedItem
                    browseAffectedItem.addResourceHandler(externalLinkHandler);
                    browseAffectedItem.setXAxis(issueX);
                    browseAffectedItem.setYAxis(issueY);
                    browseAffectedItem.setZAxis(issueZ);
                    browseAffectedItem.setXAxisFAO(issueXAO);
                    browseAffectedItem.setYAxisFAO(issueYAO);
                    browseAffectedItem.setZAxisFAO(issueZAO);

                    // 4 : Add it to the list
                    _affectedItems.add(browseAffectedItem);
                }
            }
        }

        _log.trace("loadCompleteAffectedItems for index ends");
    }

    public void loadContextItems(Context context, BusinessObjectWithSelect boWithSelect)
            throws Exception
    {
        _log.trace("loadContextItems for realtime starts");

        _contextItems = new ArrayList<>();

        // ----------------------------------------------------------------------------------------------
        // Query with API for Relationship
        // ----------------------------------------------------------------------------------------------
        // Query Additional Contexts
        StringList additionalContextRel = boWithSelect.getSelectDataList("from["
                + PLMJUnifiedChangeUtils.getRel_AdditionalContext(context) + "].to.physicalid");

        _log.trace("contextItemsIds : {}", additionalContextRel);
        if (additionalContextRel != null) {
            for (String physicalId : additionalContextRel) {
                _log.trace("contextItemPhysicalId : {}", physicalId);

                BrowseContext browseContext = new BrowseContext();
                BusinessObjectHandler businessObjectHandler = new BusinessObjectHandler.Builder()
                        .setURI(physicalId).build();
                browseContext.addResourceHandler(businessObjectHandler);

                _contextItems.add(browseContext);
            }
        }

        // ----------------------------------------------------------------------------------------------
        // Query with API for External Links
        // ----------------------------------------------------------------------------------------------
        StringList extContexts = boWithSelect.getSelectDataList("links[Issue Context].link.id");

        _log.trace("contextItemLinkIds : {}", extContexts);

        if (extContexts != null && !extContexts.isEmpty()) {
            SingleLinkQuerySelectParams linkQuerySelectParamsIssue = new SingleLinkQuerySelectParams();
            linkQuerySelectParamsIssue.addPid(extContexts);
            linkQuerySelectParamsIssue.addSelectable(new String[] { "id" });
            linkQuerySelectParamsIssue.addSelectable(new String[] { "uri" });
            linkQuerySelectParamsIssue.addSelectable(new String[] { "type" });
            linkQuerySelectParamsIssue.addSelectable(new String[] { "service" });

            for (LinkWithSelect linkWithSelect : (List<LinkWithSelect>) (List) linkQuerySelectParamsIssue
                    .query(context).getListElementWithSelect()) {
                BrowseContext browseContext = new BrowseContext();
                ExternalLinkHandler externalLinkHandler = new ExternalLinkHandler.Builder()
                        .setGlobalInfo(linkWithSelect).build();

                browseContext.addResourceHandler(externalLinkHandler);
                _contextItems.add(browseContext);
            }
        }

        _log.trace("loadContextItems ends");
    }

    public void loadContextItems(Context context, JSONHit hit) throws Exception
    {
        _log.trace("loadContextItems index start");

        // Item Paths as StringList
        _contextItems = new ArrayList<>();

        // Get All Values
        for (Object objKey : hit.attributes) {
            JSONHit.HitAttribute attr = (JSONHit.HitAttribute) objKey;

            String attributeName = attr.getName();
            _log.trace("attributeName {}", attributeName);
            String attributeValue = attr.getValue();
            _log.trace("attributeValue {}", attributeValue);

            if (attributeName != null && attributeName.equals("ecm_iss_context_id")) {
                BrowseContext contextItem = new BrowseContext();
                BusinessObjectHandler businessObjectHandler = new BusinessObjectHandler.Builder()
                        .setURI(attributeValue).build();
                contextItem.addResourceHandler(businessObjectHandler);
                _contextItems.add(contextItem);
            }
        }

        if (hit.csls != null) {
            for (Object objKey : hit.csls) {
                JSONHit.CSL csl = (JSONHit.CSL) objKey;

                String cslType = csl.type;
                _log.trace("cslType : {}", cslType);
                String cslService = csl.service;
                _log.trace("cslService : {}", cslService);
                String cslURI = csl.URI;
                _log.trace("cslURI : {}", cslURI);
                Map<String, String> cslAttributes = csl.attributes;
                _log.trace("cslAttributes : {}", cslAttributes);

                if (cslType != null && cslType.equals("Issue Context")) {
                    BrowseContext browseContext = new BrowseContext();
                    ExternalLinkHandler externalLinkHandler = new ExternalLinkHandler.Builder()
                            .setURI(cslURI).setService(cslService).build();

                    browseContext.addResourceHandler(externalLinkHandler);

                    _contextItems.add(browseContext);
                }
            }
        }

        _log.trace("loadContextItems index end");
    }

    public void loadResolution(Context context, BusinessObjectWithSelect boWithSelect)
            throws Exception
    {
        _log.trace("loadResolution start");

        _resolution = new ArrayList<>();

        // ----------------------------------------------------------------------------------------------
        // Query with API for Paths
        // ----------------------------------------------------------------------------------------------
        // Query Resolution Paths
        StringList resolutionPathIds = boWithSelect.getSelectDataList("paths[Issue.Resolution Item].path.id");

        _log.trace("resolutionPathIds : {}", resolutionPathIds);

        if (resolutionPathIds != null && !resolutionPathIds.isEmpty()) {
            SinglePathQuerySelectParams pathQuerySelectParamsIssue = new SinglePathQuerySelectParams();
            pathQuerySelectParamsIssue.addPid(resolutionPathIds);
            pathQuerySelectParamsIssue.addSelectable(new String[] { "element.physicalid" });

            // ------------------------------------------------------------------------------------------
            // Get results of the query.
            List<PathWithSelect> listSelectResolution = (List<PathWithSelect>) (List) pathQuerySelectParamsIssue
                    .query(context).getListElementWithSelect();

            // For each Resolution path
            for (PathWithSelect selectResolution : listSelectResolution) {

                String resolutionPhysicalIds[] = selectResolution.getSelectData("element.physicalid")
                        .split("\u0007");

                // One BrowseResolution per path
                BrowseResolution browseRelsolution = new BrowseResolution();
                List<ResourceHandler> resourceList = getPathElementHandlerList(resolutionPhysicalIds);
                browseRelsolution.addAllResourceHandler(resourceList);

                _resolution.add(browseRelsolution);
            }
        }

        // ----------------------------------------------------------------------------------------------
        // Query with API for External Links
        // ----------------------------------------------------------------------------------------------
        StringList extResolItems = boWithSelect.getSelectDataList("links[Issue Resolution Item].link.id");

        _log.trace("resolutionLinkIds : {}", extResolItems);

        if (extResolItems != null && !extResolItems.isEmpty()) {
            StringList selectables = new StringList();
            selectables.add("id");
            selectables.add("uri");
            selectables.add("type");
            selectables.add("service");
            selectables.add("attribute[CSL Issue 3D Location]");

            SingleLinkQuerySelectParams linkQuerySelectParamsIssue = new SingleLinkQuerySelectParams();
            linkQuerySelectParamsIssue.addPid(extResolItems);
            linkQuerySelectParamsIssue.addSelectable(selectables);

            for (LinkWithSelect linkWithSelect : (List<LinkWithSelect>) (List) linkQuerySelectParamsIssue
                    .query(context).getListElementWithSelect()) {
                BrowseResolution browseResolution = new BrowseResolution();
                ExternalLinkHandler externalLinkHandler = new ExternalLinkHandler.Builder()
                        .setGlobalInfo(linkWithSelect).build();

                browseResolution.addResourceHandler(externalLinkHandler);
                _resolution.add(browseResolution);
            }
        }

        _log.trace("loadResolution end");
    }

    public void loadResolution(Context context, JSONHit hit) throws Exception
    {
        _log.trace("loadResolution index start");

        _resolution = new ArrayList<>();

        List<List<String>> pathsPhysicalIds = new ArrayList<>();

        // Get All Values
        for (Object objKey : hit.attributes) {
            JSONHit.HitAttribute attr = (JSONHit.HitAttribute) objKey;

            String attributeName = attr.getName();
            _log.trace("attributeName {}", attributeName);
            String attributeValue = attr.getValue();
            _log.trace("attributeValue {}", attributeValue);

            if (attributeName != null && attributeName.equals("internal_path_issue.resolution item")) {
                // Replace the keywords to get simple separator
                attributeValue = attributeValue.replace("LT_BO PS ", "");
                _log.trace("attributeValue {}", attributeValue);
                attributeValue = attributeValue.replace(" PE", "");
                _log.trace("attributeValue {}", attributeValue);
                attributeValue = attributeValue.replace(" Sep ", "#");
                _log.trace("attributeValue {}", attributeValue);
                // Generate a Resolution per path
                String[] attributePaths = attributeValue.split("#");
                // Read all paths
                for (int i = 0; i < attributePaths.length; i++) {
                    String path = attributePaths[i];
                    _log.trace("pathContents {}", path);
                    List<String> pathIds = new ArrayList<>();
                    String[] attributePathPhysicalIds = path.split(" ");
                    // Read all path Ids.
                    for (int j = 0; j < attributePathPhysicalIds.length; j++)
                        pathIds.add(attributePathPhysicalIds[j]);
                    pathsPhysicalIds.add(pathIds);
                }
            }
        }

        _log.trace("pathsPhysicalIds {}", pathsPhysicalIds);

        // Read Resolutions
        int countAffectedItem = pathsPhysicalIds.size();
        for (int i = 0; i < countAffectedItem; i++) {
            BrowseResolution browseResolution = new BrowseResolution();
            List<ResourceHandler> resourceList = getPathElementHandlerList(pathsPhysicalIds.get(i));
            browseResolution.addAllResourceHandler(resourceList);
            _resolution.add(browseResolution);
        }

        if (hit.csls != null) {
            for (Object objKey : hit.csls) {
                JSONHit.CSL csl = (JSONHit.CSL) objKey;

                String cslType = csl.type;
                _log.trace("cslType : {}", cslType);
                String cslService = csl.service;
                _log.trace("cslService : {}", cslService);
                String cslURI = csl.URI;
                _log.trace("cslURI : {}", cslURI);
                Map<String, String> cslAttributes = csl.attributes;
                _log.trace("cslAttributes : {}", cslAttributes);

                if (cslType != null && cslType.equals("Issue Resolution Item")) {
                    BrowseResolution browseResolution = new BrowseResolution();

                    ExternalLinkHandler externalLinkHandler = new ExternalLinkHandler.Builder()
                            .setURI(cslURI).setService(cslService).build();
                    browseResolution.addResourceHandler(externalLinkHandler);

                    _resolution.add(browseResolution);
                }
            }
        }

        _log.trace("loadResolution index end");
    }

    public void loadResolvedBy(Context context, BusinessObjectWithSelect boWithSelect) throws Exception
    {
        _log.trace("loadResolvedBy for realtime starts");

        _resolvedBy = new ArrayList<>();

        // ----------------------------------------------------------------------------------------------
        // Query with API for Relationship
        // ----------------------------------------------------------------------------------------------
        StringList resolvedBy = boWithSelect.getSelectDataList("from["
                + PLMJUnifiedChangeUtils.getRel_ResolvedTo(context) + "].to.physicalid");

        _log.trace("resolvedByItemIds : {}", resolvedBy);

        if (resolvedBy != null) {
            for (String physicalId : resolvedBy) {
                BrowseResolvedBy browseResolvedBy = new BrowseResolvedBy();
                ResourceHandler resourceHandler = new BusinessObjectHandler.Builder().setURI(physicalId)
                        .build();
                browseResolvedBy.addResourceHandler(resourceHandler);

                _resolvedBy.add(browseResolvedBy);
            }
        }

        // ----------------------------------------------------------------------------------------------
        // Query with API for External Links
        // ----------------------------------------------------------------------------------------------
        StringList extResolItems = boWithSelect.getSelectDataList("links[Issue Resolved By].link.id");

        _log.trace("resolvedByLinkIds : {}", extResolItems);

        if (extResolItems != null && !extResolItems.isEmpty()) {
            SingleLinkQuerySelectParams linkQuerySelectParamsIssue = new SingleLinkQuerySelectParams();
            linkQuerySelectParamsIssue.addPid(extResolItems);
            linkQuerySelectParamsIssue.addSelectable(new String[] { "id" });
            linkQuerySelectParamsIssue.addSelectable(new String[] { "uri" });
            linkQuerySelectParamsIssue.addSelectable(new String[] { "type" });
            linkQuerySelectParamsIssue.addSelectable(new String[] { "service" });

            for (LinkWithSelect linkWithSelect : (List<LinkWithSelect>) (List) linkQuerySelectParamsIssue
                    .query(context).getListElementWithSelect()) {
                BrowseResolvedBy browseResolvedBy = new BrowseResolvedBy();
                ExternalLinkHandler externalLinkHandler = new ExternalLinkHandler.Builder()
                        .setGlobalInfo(linkWithSelect).build();

                browseResolvedBy.addResourceHandler(externalLinkHandler);
                _resolvedBy.add(browseResolvedBy);
            }
        }

        _log.trace("loadResolvedBy ends");
    }

    public void loadResolvedBy(Context context, JSONHit hit) throws Exception
    {
        _log.trace("loadResolvedBy index start");

        _resolvedBy = new ArrayList<>();

        // Get All Values
        for (Object objKey : hit.attributes) {
            JSONHit.HitAttribute attr = (JSONHit.HitAttribute) objKey;

            String attributeName = attr.getName();
            _log.trace("attributeName {}", attributeName);
            String attributeValue = attr.getValue();
            _log.trace("attributeValue {}", attributeValue);
            if (attributeName != null && attributeName.equals("ecm_iss_resolved_by_id")) {
                BrowseResolvedBy browseContext = new BrowseResolvedBy();
                BusinessObjectHandler businessObjectHandler = new BusinessObjectHandler.Builder()
                        .setURI(attributeValue).build();
                browseContext.addResourceHandler(businessObjectHandler);

                _resolvedBy.add(browseContext);
            }
        }

        if (hit.csls != null) {
            for (Object objKey : hit.csls) {
                JSONHit.CSL csl = (JSONHit.CSL) objKey;

                String cslType = csl.type;
                _log.trace("cslType : {}", cslType);
                String cslService = csl.service;
                _log.trace("cslService : {}", cslService);
                String cslURI = csl.URI;
                _log.trace("cslURI : {}", cslURI);
                Map<String, String> cslAttributes = csl.attributes;
                _log.trace("cslAttributes : {}", cslAttributes);

                if (cslType != null && cslType.equals("Issue Resolved By")) {
                    BrowseResolvedBy browseResolvedBy = new BrowseResolvedBy();

                    ExternalLinkHandler externalLinkHandler = new ExternalLinkHandler.Builder()
                            .setURI(cslURI).setService(cslService).build();

                    browseResolvedBy.addResourceHandler(externalLinkHandler);
                    _resolvedBy.add(browseResolvedBy);
                }
            }
        }

        _log.trace("loadResolvedBy index end");
    }

    /**
     * Sets the sort order for a search result.
     *
     * @param comparators
     *            A list of comparators used to order the search result.
     */
    protected static void setOrderByList(List<Comparator<BrowseIssue>> comparators)
    {
        _log.trace("setOrderByList {}", comparators.toString());
        List<Comparator<BrowseIssue>> copy = new ArrayList<>(comparators);
        _threadComparators.set(copy);
        _comparators = copy;
    }

    /**
     * Implements {@link Comparable} interface. Compares this object with the
     * specified object for order. Returns a negative integer, zero, or a positive
     * integer as this object is less than, equal to, or greater than the specified
     * object.
     *
     */
    @Override
    public int compareTo(BrowseIssue browseIssue)
    {
        List<Comparator<BrowseIssue>> comparators = _threadComparators.get();
        for (Comparator<BrowseIssue> cmp : (comparators != null ? comparators : _comparators)) {
            int rc = cmp.compare(this, browseIssue);
            if (rc != 0)
                return rc;
        }
        return 0;
    }

    public String getPhysicalId()
    {
        return _physicalId;
    }

    public String getM1Id()
    {
        return _m1Id;
    }

    public String getType()
    {
        return _type;
    }

    public String getName()
    {
        return _name;
    }

    public String getPolicy()
    {
        return _policy;
    }

    public String getCurrent()
    {
        return _current;
    }

    public String getOrganization()
    {
        return _organization;
    }

    public String getProject()
    {
        _log.trace("getProject : {}", _project);
        return _project;
    }

    public String getOwner()
    {
        return _owner;
    }

    public String getOriginator()
    {
        return _originator;
    }

    public Date getOriginatedDate()
    {
        return _originated;
    }

    public Date getModifiedDate()
    {
        return _modified;
    }

    public String getDescription()
    {
        return _description;
    }

    public String getTitle()
    {
        return _title;
    }

    public String getTypeIconUrl()
    {
        return _typeIconUrl;
    }

    public String getPreviewUrl()
    {
        return _previewUrl;
    }

    public Map<XIssueAdditionalIndexSelectables, StringList> getIndexAdditionalSelectablesAsListItem()
    {
        return _indexAddedSelectablesAsList;
    }

    public Map<XIssueAdditionalRealTimeSelectables, StringList> getRealTimeAdditionalSelectablesList()
    {
        return _realTimeAddedSelectables;
    }

    public Map<String, StringList> getIndexOtherAdditionalSelectablesAsList()
    {
        return _indexOtherAddedSelectablesAsList;
    }

    public Map<String, StringList> getRealTimeOtherAdditionalSelectables()
    {
        return _realTimeOtherAddedSelectables;
    }

    public List<Pair<String, String>> getDs6wTagFacet()
    {
        _log.trace("getDs6wTagFacet start {}", _ds6wTagFacet.toArray().toString());
        return _ds6wTagFacet;
    }

    @Override
    public List<IXBrowseAffectedItem> getAffectedItemsList() {
        return new ArrayList<>(getAffectedItemsInternal());
    }

    public List<BrowseAffectedItem> getAffectedItemsInternal() {
        return new ArrayList<>(_affectedItems);
    }

    @Deprecated
    public List<IBrowseAffectedItem> getAffectedItems()
    {
        return new ArrayList<>(getAffectedItemsInternal());
    }

    public List<IXBrowseContext> getContextList() {
        return new ArrayList<>(_contextItems);
    }

    public List<IXBrowseResolution> getResolutionList() {
        return new ArrayList<>(_resolution);
    }

    public List<IXBrowseResolvedBy> getResolvedByList() {
        return new ArrayList<>(_resolvedBy);
    }

    private List<ResourceHandler> getPathElementHandlerList(String[] pathElementPhysicalIdList) throws Exception
    {
        return getPathElementHandlerList(Arrays.asList(pathElementPhysicalIdList));
    }

    private List<ResourceHandler> getPathElementHandlerList(List<String> pathElementPhysicalIdList)
            throws Exception
    {
        List<ResourceHandler> resources = new ArrayList<>();

        if (pathElementPhysicalIdList.size() == 0) {
            return resources;
        } else if (pathElementPhysicalIdList.size() == 1) {
            ResourceHandler resourceHandler = new BusinessObjectHandler.Builder()
                    .setURI(pathElementPhysicalIdList.get(0)).build();
            resources.add(resourceHandler);
        } else {
            // Create the start of the path.
            // Start only works on BO elements.
            resources.add(new BusinessObjectHandler.Builder().setURI(pathElementPhysicalIdList.get(0))
                    .build());

            // Then, we will have an
            // relation/BO/relation.../BO/relation/BO
            // sequence to process

            // Loop through physical IDs for relationships
            for (int i = 1; i < pathElementPhysicalIdList.size() - 1; i++) {
                resources.add(new RelationshipHandler.Builder().setURI(pathElementPhysicalIdList.get(i))
                        .build());
            }

            // Extract last item, simply add it to the list.
            resources.add(new BusinessObjectHandler.Builder().setURI(
                    pathElementPhysicalIdList.get(pathElementPhysicalIdList.size() - 1)).build());
        }

        return resources;
    }

    @Deprecated
    public Map<IIssueQueryParameters.IssueAdditionalIndexSelectables, StringList> getIndexAdditionalSelectablesAsList()
    {
        Map<IIssueQueryParameters.IssueAdditionalIndexSelectables, StringList> list = new HashMap<>();
        for (Map.Entry<XIssueAdditionalIndexSelectables, StringList> entry : _indexAddedSelectablesAsList.entrySet()) {
            list.put(XIssueAdditionalIndexSelectables.translateToOldEnum(entry.getKey()), entry.getValue());
        }

        return list;
    }

    @Deprecated
    public Map<IIssueQueryParameters.IssueAdditionalRealTimeSelectables, StringList> getRealTimeAdditionalSelectables()
    {
        Map<IIssueQueryParameters.IssueAdditionalRealTimeSelectables, StringList> list = new HashMap<>();
        for (Map.Entry<XIssueAdditionalRealTimeSelectables, StringList> entry : _realTimeAddedSelectables.entrySet()) {
            list.put(XIssueAdditionalRealTimeSelectables.translateToOldEnum(entry.getKey()), entry.getValue());
        }

        return list;
    }

}
