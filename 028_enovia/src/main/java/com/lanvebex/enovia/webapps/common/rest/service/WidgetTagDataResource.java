/*
 * Exposes index tag data and text search for a list of business objects over REST. getTagData
 * first checks that the search index is up and resolves object ids to physical ids if needed. It
 * then asks the RSS search service for every tag field of those physical ids and reshapes the
 * items into one Simplelist widget. The widget holds a hidden field group with one column per
 * distinct tag field, plus one data group per requested id, in request order, whose cells hold raw
 * and localized tag values. The search route runs a full-text search limited to the given ids and
 * returns only the ids that matched, as data groups.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.enovia.bps.widget.UIWidgetUtil;
import com.lanvebex.enovia.bps.widget.jaxb.Dataelement;
import com.lanvebex.enovia.bps.widget.jaxb.Datagroup;
import com.lanvebex.enovia.bps.widget.jaxb.Datarecord;
import com.lanvebex.enovia.bps.widget.jaxb.Field;
import com.lanvebex.enovia.bps.widget.jaxb.Fieldgroup;
import com.lanvebex.enovia.bps.widget.jaxb.Selectable;
import com.lanvebex.enovia.bps.widget.jaxb.Simplelist;
import com.lanvebex.enovia.bps.widget.jaxb.Sort;
import com.lanvebex.enovia.bps.widget.jaxb.SortType;
import com.lanvebex.enovia.bps.widget.jaxb.Value;
import com.lanvebex.enovia.bps.widget.jaxb.Widgets;
import com.lanvebex.enovia.bps.widget.jaxbext.DataelementMapAdapter;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.search.PhysIDRefinement;
import com.calnera.search.ReferenceRefinement;
import com.calnera.search.RssService;
import com.calnera.search.SearchRecord;
import com.calnera.search.SearchRefinement;
import com.calnera.search.SearchResult;
import com.calnera.search.TextRefinement;
import com.calnera.search.XLSearch;
import com.calnera.search.rss.Fields;
import com.calnera.search.rss.Rss;
import com.calnera.search.rss.RssPhysicalIDRefinement;
import com.calnera.search.rss.RssRequest;
import com.calnera.search.rss.TAG;
import com.calnera.search.rss.TRssChannel;
import com.calnera.search.rss.TRssItem;
import com.calnera.search.rss.TagList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.util.StringList;

@Path("/widgettagdata")
public class WidgetTagDataResource extends RestService {

    /**
     * Selectable used with DomainObject.getInfo to read each object's physical id.
     */
    protected final static String SELECT_PHYSICALID = "physicalid";
    /**
     * Tags with these predicates hold admin names, and their values are translated as Type or
     * Policy names.
     */
    protected final static String PREDICATE_BUSTYPE = "ds6w:what/ds6w:businessType";
    protected final static String PREDICATE_POLICY = "ds6w:what/ds6w:policy";

    protected final static String WIDGET_TAG_TYPE = "tag";

    /**
     * get the index tags of the given objects
     *
     * @param request the http request
     * @param oidList comma separated object ids
     * @param isPhysicalIds "true" if the ids are physical ids
     * @return the widgets holding the tag data
     * @throws Exception
     */
    @POST
    @Consumes({"application/x-www-form-urlencoded"})
    @Produces({ "application/ds-json", "application/ds-json-p" })
    public Response getTagData(@Context HttpServletRequest request, @FormParam("oid_list") String oidList,@FormParam("isPhysicalIds") String isPhysicalIds) throws Exception {
        try{
            // The debug level comes from the request arguments and is passed to every debug call
            // along the way.
            long debugEnabled = UIWidgetUtil.isDebugEnabled(UIWidgetUtil.getArgs(request));
            UIWidgetUtil.debug("Start of getTagData: ",debugEnabled);
            // Only a case-insensitive "true" selects physical ids; null, empty or any other text
            // means object ids.
            Widgets widgets = getWidgetObject(request,oidList,"true".equalsIgnoreCase(isPhysicalIds),debugEnabled);
            UIWidgetUtil.debug("End of getTagData: ",debugEnabled);
            return Response.ok(widgets).build();
        } catch(Exception ex){
            ex.printStackTrace();
            return Response.serverError().build();
        }        
    }

    @Path("/search")
    @POST
    @Consumes({ "application/x-www-form-urlencoded" })
    @Produces({ "application/ds-json", "application/ds-json-p" })
    public Response searchData(@Context HttpServletRequest request, @FormParam("oid_list") String oidList,@FormParam("isPhysicalIds") String isPhysicalIds, @FormParam("searchStr") String searchStr) throws Exception {
        try {
            return Response.ok(searchWidgetObject(request,oidList,"true".equalsIgnoreCase(isPhysicalIds),searchStr)).build();
        } catch(Exception ex){
            ex.printStackTrace();
            return Response.serverError().build();
        }

    }

    /**
     * The envelope holds one Simplelist whose data record gets one data group per hit; a null
     * search result yields that list with no groups.
     */
    private Widgets searchWidgetObject(HttpServletRequest request,String oids, boolean isPhysicalIds, String searchStr) throws Exception {

        matrix.db.Context context = authenticate(request);
        Widgets widgets         = new Widgets();
        Simplelist simplelist   = new Simplelist();
        Datarecord datarecord   = new Datarecord();
        widgets.getWidgets().add(simplelist);
        simplelist.setDatarecords(datarecord);

        // Both refinements are applied together: the first restricts results to the given ids, the
        // second applies the search text.
        SearchRefinement[] refinements = new SearchRefinement[2];

        if(isPhysicalIds){
            refinements[0] =new PhysIDRefinement(oids, true);
        }
        else {
            refinements[0] =new ReferenceRefinement(oids, true);
        }
        refinements[1] = new TextRefinement(searchStr);

        XLSearch search = new XLSearch(context);
        // Page size equals the number of comma-separated ids, so all possible hits fit on the
        // first page: "a,b,c" gives 3.
        search.setPageSize(oids.split(",").length);
        SearchResult result = search.search(context, refinements, 0);
        if(result!=null) {
            SearchRecord[] searchRecords = result.getRecords();
            for(int i=0;i<searchRecords.length;i++) {
                Datagroup datagroup = new Datagroup();
                if(isPhysicalIds){
                    // The identifier kind in each hit mirrors the kind that was sent in.
                    datagroup.setPhysicalId(searchRecords[i].getPhysId());
                }
                else{
                    datagroup.setObjectId(searchRecords[i].getMXId());
                }
                datarecord.getDatagroups().add(datagroup);
            }
        }

        return widgets;
    }

    /**
     * build the widgets holding the index tags of the given objects
     *
     * @param request the http request
     * @param oids comma separated object ids
     * @param isPhysicalIds true if the ids are physical ids
     * @param debugEnabled debug flag passed to UIWidgetUtil.debug
     * @return the widgets holding the tag data
     * @throws Exception
     */
    private Widgets getWidgetObject(HttpServletRequest request,String oids, boolean isPhysicalIds, long debugEnabled) throws Exception {
        matrix.db.Context context = authenticate(request);
        Widgets widgets           = new Widgets();
        
        UIWidgetUtil.debug("..checking index status: ",debugEnabled);
        boolean indexOnline = new XLSearch(context).getStatus(null);
        UIWidgetUtil.debug("..checking index status- done: ",debugEnabled);
        // With the index offline, an empty Widgets with no list and no success flag is returned,
        // and no RSS call is made.
        if(indexOnline == false) {
            System.out.println("Error: Index server not running; no tags retrieved.");
            return widgets;
        }

        Locale locale = request.getLocale();
        if (locale == null) {
            // lang is the full locale string, such as "en_US" for this fallback, and is used for
            // translating admin names. getRssResponse sends only the language part, "en".
            locale = Locale.forLanguageTag("en-US");
        }
        String lang = locale.toString();
        String[] ids = oids.split(",");
        Rss rssResponse = null;
        String[] pids = null;
        if (isPhysicalIds) {
            // Here pids and ids are the same array, so later each pid equals its oid.
            pids = ids;
        } else {
            pids = new String[ids.length];
            //get physical ID 
            MapList oidInfoList;
            UIWidgetUtil.debug("..getting pids from oids: ",debugEnabled);
            oidInfoList = DomainObject.getInfo(context, ids, new StringList(SELECT_PHYSICALID));
            UIWidgetUtil.debug("..getting pids from oids - done: ",debugEnabled);
            for (int i = 0; i < ids.length; i++) {
                // Relies on getInfo returning one map per id in the same order as ids, so entry i
                // is the physical id of ids[i].
                pids[i] = (String) ((Map) oidInfoList.get(i)).get(SELECT_PHYSICALID);
            }
    
        }
        try {
            UIWidgetUtil.debug("..getting tags from index server: ",debugEnabled);
            // "*" asks the RSS service for all tag fields, not a single column.
            rssResponse = getRssResponse(context, pids, "*", locale);
            UIWidgetUtil.debug("..getting tags from index server - done: ",debugEnabled);
        } catch (Throwable e) {
            // Any Throwable, including errors, is rethrown as a checked Exception with the
            // original message appended directly to the text.
            throw new Exception("Error with search RSS service" + e.getMessage());
        }
        // Only the first channel of the response is read.
        List<TRssItem> items = rssResponse.getChannel().get(0).getItem();

        //convert into a hash map using the pid as the key
        Map<String, TRssItem> oidToRss = new HashMap<String, TRssItem>(items.size());
        for (TRssItem item : items) {
            // Items are keyed by their guid, which is matched against the physical ids below. If
            // two items share a guid, the later one wins.
            oidToRss.put(item.getGuid().getValue(), item);
        }

        Fieldgroup fieldgroup   = new Fieldgroup();
        // The field group only declares the tag columns; it is marked hidden.
        fieldgroup.setHidden(true);

        Simplelist simplelist   = new Simplelist();
        Datarecord datarecord   = new Datarecord();
        widgets.getWidgets().add(simplelist);
        //get field group and add it
        simplelist.getWidgets().add(fieldgroup);

        //add data records
        simplelist.setDatarecords(datarecord);

        //collect field names
        List<String> fieldNames = new ArrayList<String>(5);
        //for each object add the tags if we find a match in the rss
        for (int i = 0; i < ids.length; i++) {
            String oid = ids[i];
            String pid = pids[i];
            TRssItem rssItem = oidToRss.get(pid);
            // Every requested id gets a data group, even when the RSS response has no item for it,
            // so the groups stay aligned with the request order.
            Datagroup datagroup = new Datagroup();
            // The object id is recorded only when it differs from the physical id, which means
            // only when object ids were sent in.
            if (!pid.equals(oid)) {
                datagroup.setObjectId(oid);
            }
            datagroup.setPhysicalId(pid);
            datarecord.getDatagroups().add(datagroup);
            if (rssItem == null) {
                continue;
            }
            List<Object> objects = rssItem.getAny();
            for (Object object : objects) {
                if (object instanceof TagList) {
                   TagList taglist = (TagList) object;
                   List<TAG> tags = taglist.getData();
                   for (TAG tag : tags) {
                      String sixw  = tag.getSixw();
                      String field = tag.getField();
                      // A tag with no field name falls back to its predicate. For example, a tag
                      // with field "" and sixw "ds6w:what/ds6w:policy" gets column
                      // "_tag_ds6w:what/ds6w:policy" and a Policy translation.
                      if ((field == null) || ("".equals(field))) {
                          field = sixw;
                      }
                      String name = "_tag_" + field;
                      // Each column is declared once across all objects, so the first tag seen for
                      // a name sets that column's predicate.
                      if (!fieldNames.contains(name)) {
                          Field column = getNewField(name, tag);
                          //add column to field group
                          fieldgroup.getWidgets().add(column);
                          fieldNames.add(name);
                      }
                      //add cell value
                      String actualValue = tag.getValue();
                      String localizedValue = actualValue;
                      String i18nType = null;
                      if (PREDICATE_BUSTYPE.equals(sixw)) {
                          i18nType = "Type";
                      } else if (PREDICATE_POLICY.equals(sixw)) {
                          i18nType = "Policy";
                      }
                      if (i18nType != null) {
                          //localize value
                          localizedValue = UIWidgetUtil.getAdminI18NString(context,null, i18nType,actualValue,lang);
                      }
                      addCellValue(datagroup, name, actualValue, localizedValue);
                   }
                }
            }
        }
        return widgets;
    }

    /**
     * get an rss reponse for a column and oid list
     *
     * @param context
     * @param ids
     * @param columnName
     * @param locale
     * @return
     * @throws Throwable
     */
    private static Rss getRssResponse(matrix.db.Context context, String[] ids, String columnName, Locale locale) throws Throwable {
        // Builds one RSS request covering all ids at once: the ids are joined with commas into a
        // physical-id refinement, with page 0 and a page size of ids.length so every item comes
        // back in a single page.
        RssPhysicalIDRefinement rssPhysicalIdRefinement = new RssPhysicalIDRefinement();
        rssPhysicalIdRefinement.setValue(StringUtil.join(ids, ","));
        RssRequest rssRequest = new RssRequest();
        rssRequest.setPage(0);
        rssRequest.setPageSize(ids.length);
        rssRequest.setRefinements(rssPhysicalIdRefinement);
        rssRequest.setLang(locale.getLanguage());
        Fields fields = new Fields();
        fields.getNames().add(columnName);
        rssRequest.setFields(fields);
        return RssService.rss(context, rssRequest);
    }

    /**
     * get a new field definition
     *
     * @param columnName
     * @param tag
     * @return
     */
    private static Field getNewField(String columnName, TAG tag) {
        // Each column is a filterable tag-type field whose selectable carries the tag's predicate.
        String type = tag.getDatatype();
        String sixw = tag.getSixw();
        Field field = new Field();
        field.setName(columnName);
        field.setWidgetType(WIDGET_TAG_TYPE);
        Selectable selectable = new Selectable();
        field.setSelectable(selectable);
        selectable.setSixw(sixw);
        selectable.setFilterable(true);
        Sort sort = new Sort();
        //TODO: add type support
        //TODO: set this dynamically
        sort.setType(SortType.STRING);       
        return field;
    }


    /**
     * add a cell value
     *
     * @param datagroup
     * @param name
     * @param actualValue
     * @param localizedValue
     */
    private static void addCellValue(Datagroup datagroup, String name, String actualValue, String localizedValue) {
        // An existing data element with the same name is reused, so several tags of one field on
        // one object are stored as several values in one cell rather than several cells.
        Dataelement dataelement = DataelementMapAdapter.getDataelement(datagroup, name);
        if (dataelement == null) {
            dataelement = new Dataelement();
            dataelement.setName(name);
            DataelementMapAdapter.addDataelement(datagroup, dataelement);
        }
        Value value = new Value();
        // Each value keeps the display text and the raw text side by side; the two are equal
        // unless the tag was translated.
        value.setValue(localizedValue);
        value.setActualValue(actualValue);
        dataelement.getValue().add(value);
    }
    
}
