/*
 * Serves two POST endpoints that return object tag data as an XML table of columns and rows. The
 * first takes a comma-separated list of object ids and resolves them to physical ids with one
 * database query. It then asks the RSS search service for the tags of those physical ids and
 * builds one row per requested id. The second builds search refinements from its form fields
 * through a JPO call, runs a full-text search, and builds one row per returned item. Both use the
 * same helpers: each distinct sixw/field pair becomes a column the first time it is seen, and
 * values go into row cells by column index. The JAXB model is then marshalled to a DOM,
 * serialized, and has its default namespace declaration removed.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.enovia.webapps.common.rest.sbtagdata.MxRoot;
import com.lanvebex.enovia.webapps.common.rest.sbtagdata.MxRoot.Columns;
import com.lanvebex.enovia.webapps.common.rest.sbtagdata.MxRoot.Rows;
import com.lanvebex.enovia.webapps.common.rest.sbtagdata.MxRoot.Rows.R;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.search.RssService;
import com.calnera.search.SearchRefinement;
import com.calnera.search.XLSearch;
import com.calnera.search.rss.Fields;
import com.calnera.search.rss.Rss;
import com.calnera.search.rss.RssPhysicalIDRefinement;
import com.calnera.search.rss.RssRequest;
import com.calnera.search.rss.TAG;
import com.calnera.search.rss.TRssItem;
import com.calnera.search.rss.TagList;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import matrix.db.JPO;
import matrix.util.StringList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Declares no mutable fields, so each request builds its own model, column map and search calls.
 */
@Path("/sbtagdata")
public class SBTagDataResource extends RestService {

  /**
   * Select key for the physical id, used both in the select list of the bulk query and as the key
   * when reading each result map.
   */
  protected static final String SELECT_PHYSICALID            = "physicalid";

  /**
   * Returns the tag data of the given objects as XML.
   */
  @POST
  @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
  @Produces({MediaType.APPLICATION_XML})
  @Path("/sbtagdata")
  public Response getTagData(@Context HttpServletRequest request, @FormParam("oid_list") String oid_list) throws Exception {
    // An absent or empty list is rejected with a 500 response before authentication or any query
    // runs.
    if (oid_list == null || 0 == oid_list.length()) {
      throw new WebApplicationException(Response.serverError().build());
    }

    // When 'fake' is true, canned RSS data is used instead of the search service
    boolean isTest = "true".equalsIgnoreCase(request.getParameter("fake"));

    // Authenticate context.
    matrix.db.Context context = authenticate(request);
    // The locale sets the RSS search language and the translation of type and policy values. The
    // en-US fallback keeps the later locale.getLanguage() and resource lookups from receiving
    // null.
    Locale locale = request.getLocale();
    if(null ==locale){
      locale = Locale.forLanguageTag("en-US");
    }
    // Bulk query to map object ids to physical ids
    String pids[] = null;
    // Builds a single where clause covering every id, so one findObjects call resolves all of them
    // instead of one query per id.
    if (!isTest) {
      StringList slBusSelects = new StringList(SELECT_PHYSICALID);
      slBusSelects.addElement(DomainConstants.SELECT_ID);
      List lst = FrameworkUtil.split(oid_list, ",");
      Iterator iter = lst.iterator();
      StringBuffer sb = new StringBuffer();
      sb.append("(id matchlist '");
      long count = 0;
      while (iter.hasNext()) {
        String sValue = (String) iter.next();
        if (count > 0) {
          // Every 1000th id starts a new matchlist term joined by OR, so no single term holds more
          // than 1000 ids. With 1001 ids, count reaches 1000 before the last id, so the clause
          // becomes "(id matchlist 'v1,...,v1000' ',' OR id matchlist 'v1001' ',')".
          if (0 == (count % 1000L)) {
            sb.append("' ',' OR id matchlist '");
          } else {
            sb.append(",");
          }
        }
        count++;
        // quotes would end the matchlist literal
        sb.append(sValue.replace("'", ""));
      }
      // Closes the literal opened by the last term. An id list that splits to nothing would still
      // leave one empty term here.
      sb.append("' ',')");

      MapList maplBusSelects = null;
      // A failed query is treated as no matches. The empty MapList leaves every id unmapped, so
      // pids ends up null and the response carries empty columns and rows.
      try {
        maplBusSelects = DomainObject.findObjects(context, "*", "*", "*", "*", "*", sb.toString(), null, true, slBusSelects, (short) 0);
      } catch (Exception e) {
        maplBusSelects = new MapList();
      }
      // Keyed by object id, with the physical id as the value. If the results hold the same id
      // twice, the later entry overwrites the earlier one.
      Map<String, String> mppid = new HashMap<String, String>(maplBusSelects.size());
      for (int i = 0; i < maplBusSelects.size(); i++) {
        mppid.put((String) ((Map) maplBusSelects.get(i)).get(DomainConstants.SELECT_ID), (String) ((Map) maplBusSelects.get(i)).get(SELECT_PHYSICALID));
      }
      // pids gets one entry per id in the order the client sent them, and that order becomes the
      // order of the output rows.
      String oids[] = oid_list.split(",");
      pids = new String[oids.length];
      for (int i = 0; i < oids.length; i++) {
        String oid = oids[i];
        String pid = mppid.get(oid);
        // All or nothing: if any single id has no physical id, pids becomes null and no tag search
        // runs for any of the ids.
        if (null == pid) {
          pids = null;
          break;
        }
        pids[i] = pid;
      }
    }

    //
    // Start building output XML object for return.
    MxRoot mxRoot = new MxRoot();
    Columns columns = new Columns();
    Rows rows = new Rows();
    mxRoot.setColumns(columns);
    mxRoot.setRows(rows);

    Rss rss = null;
    // Any Throwable from the search, including Errors, is caught and only printed. That leaves rss
    // null and returns an empty table instead of failing the request.
    if (pids != null) {
      try {
        if (isTest) {
          rss = getFakeRssResponse(context, pids, locale);
        } else {
          rss = getRssResponse(context, pids, locale);
        }
      } catch (Throwable t) {
        System.out.println("Error with search RSS service" + t.getMessage());
      }
    }
    //
    // With RSS object, we build presentation data
    // 1. for each item (A Document)
    // 1.1 Get something, set row.o -> physicalID
    // 1.2 for each tag, set a cell within this row
    //
    if (rss != null) {
      // Only the first channel is read. Items are keyed by guid so each requested physical id can
      // find its item; if two items share a guid, the later one wins.
      List<TRssItem> item = rss.getChannel().get(0).getItem();
      Map<String, TRssItem> guidToItemMap = new HashMap<String, TRssItem>(item.size());
      for (TRssItem tRssItem : item) {
        guidToItemMap.put(tRssItem.getGuid().getValue(), tRssItem);
      }
      // columnMap is shared across all rows, so every row uses the same column indexes. The
      // capacity of 5 is only an initial size.
      Map<String, Integer> columnMap = new HashMap<String, Integer>(5);
      int itemSize = item.size();
      // A row is added for every requested pid in request order, even when no item matches. Such a
      // row has only its o attribute and no cells.
      for (int i = 0; i < pids.length; i++) {
        // Get the first Item and its PID
        String pid = pids[i];
        TRssItem relatedItem = null;
        // Create a new row to hold the Document(Item)
        Rows.R row = new R();
        rows.getR().add(row);
        if (pid != null && !"".equals(pid)) {
          row.setO("pid://" + pid);
        }
        if (isTest) {
          // In test mode we just pick a Item from the list and use that
          relatedItem = item.get(i % itemSize);
        } else {
          // The item guid must equal the physical id for the lookup to succeed. A pid missing from
          // the results leaves relatedItem null and its row empty.
          relatedItem = guidToItemMap.get(pid);
        }
        if (relatedItem != null) {
          List<Object> anys = relatedItem.getAny();
          // For each tag(4w) of this Item, update columnMap and rows
          for (Object object : anys) {
            // Only TagList entries carry tags; any other element in the item's any list is
            // ignored.
            if (object instanceof TagList) {
              TagList tl = (TagList) object;
              List<TAG> taglst = tl.getData();
              for (TAG Tag : taglst) {
                String sixw = Tag.getSixw();
                String field = Tag.getField();
                // A tag with no field gets an empty field, so its key still ends with a slash. For
                // example, sixw "ds6w:Who/ds6w:IsResponsibleOf" with no field gives
                // "ds6w:Who/ds6w:IsResponsibleOf/", while the same sixw with field OWNER gives a
                // separate column ending "/OWNER".
                if (field == null) {
                  field = "";
                }
                // Construct a compound string based on SixW and Field
                String columnKey = sixw + "/" + field;
                int colIdx = getColumnIndex(columnMap, columnKey);
                if (colIdx == -1) {
                  // If this the first time we see 'columnKey', we need to
                  // register its index
                  //
                  Columns.Column newColumn = addNewColumn(columnKey, Tag);
                  // add the column
                  columns.getColumn().add(newColumn);
                  // Right after the add, the new column's index is its position, the column count
                  // minus one. The first tag seen for a key decides that column's label and format
                  // for every later row.
                  colIdx = columns.getColumn().size() - 1;
                  columnMap.put(columnKey, colIdx);
                }
                String value = Tag.getValue();

                String value2 = null;
                // getAdminValue takes the name after the colon in the last path segment, so
                // "ds6w:What/ds6w:HasTheComment" gives "HasTheComment". Only a sixw ending in type
                // or policy, in any letter case, is sent for translation.
                String adminValue = getAdminValue(sixw);
                if (adminValue.equalsIgnoreCase("type") || adminValue.equalsIgnoreCase("policy")) {
                  // to display value in translated form
                  value2 = getDisplayValue(context, value, null, locale, adminValue);
                } else {
                  // just assign the value
                  value2 = value;
                }
                // The cell is placed by column index, with gaps padded. A second tag with the same
                // key in one row is appended to the existing cell rather than replacing it.
                addCellValue(row, value2, colIdx);
              }
            }
          }
        }

      }
    }
    //
    // Now transform the DOM into XML string and into the response
    //
    Document document = transformToXML(mxRoot);
    // Passing null makes transformToString create its own TransformerFactory.
    String response = transformToString(document, null);
    // Removes the first occurrence of this default namespace declaration from the serialized text,
    // so clients receive elements without it.
    response = response.replaceFirst(" xmlns=\"http://www.3ds.com/enovia/bps/sbtagdata\"", "");
    return Response.ok(response).build();
  }
  
  /**
   * Unlike getTagData, rows follow the search results instead of a requested id list. Only page 0
   * is requested, and tag values are never translated into display form.
   */
  @POST
  @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
  @Produces({MediaType.APPLICATION_XML})
  @Path("/sbtagdatasearch")
  public Response getTagDataSearch(@Context HttpServletRequest request, @FormParam("genericDelete") String genericDelete, @FormParam("table") String table,@FormParam("showInitialResults") String showInitialResults,@FormParam("selection") String selection,
		  @FormParam("txtTextSearch") String txtTextSearch,@FormParam("program") String program,@FormParam("field") String field,@FormParam("ftsFilters") String ftsFilters,
		  @FormParam("viewFormBased") String viewFormBased,@FormParam("COLLECTION") String COLLECTION,@FormParam("fullTextSearchTimestamp") String fullTextSearchTimestamp,
		  @FormParam("includeCounts") String includeCounts,@FormParam("caseSensitiveSearch") String caseSensitiveSearch,@FormParam("TagsView") String TagsView) throws Exception {

    // Authenticate context.
    matrix.db.Context context = authenticate(request);
    Locale locale = request.getLocale();
    if(null ==locale){
      locale = Locale.forLanguageTag("en-US");
    }
    // Keys match the form field names. Fields the client did not send are stored with null values
    // and still passed on.
    Map headers = new HashMap();

    headers.put("genericDelete" ,genericDelete);
    headers.put("table" ,table);
    headers.put("showInitialResults" ,showInitialResults);
    headers.put("selection" ,selection);
    headers.put("txtTextSearch" ,txtTextSearch);
    headers.put("program" ,program);
    headers.put("field" ,field);
    headers.put("ftsFilters" ,ftsFilters);
    headers.put("viewFormBased" ,viewFormBased);
    headers.put("COLLECTION" ,COLLECTION);
    headers.put("fullTextSearchTimestamp" ,fullTextSearchTimestamp);
    headers.put("includeCounts" ,includeCounts);
    headers.put("caseSensitiveSearch" ,caseSensitiveSearch);
    headers.put("TagsView" ,TagsView);

    //
    // Start building output XML object for return.
    MxRoot mxRoot = new MxRoot();
    Columns columns = new Columns();
    Rows rows = new Rows();
    mxRoot.setColumns(columns);
    mxRoot.setRows(rows);

    Rss rss = null;
    
    SearchRefinement[] refinements = null;
    // The JPO program and method names are fixed, and the returned SearchRefinement array goes
    // straight to the search. An exception from this call is not caught here and propagates out of
    // the endpoint.
    refinements =  (SearchRefinement[]) JPO.invoke(context, "emxAEFFullSearch", null, "getRefinmentsforTags", JPO.packArgs(headers), SearchRefinement[].class);
      
  String page_Size = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.PageSize");
	int pageSize;
	try {
	    // Integer.parseInt throws NumberFormatException on null or non-numeric text. A missing or
	    // malformed property therefore falls back to a page size of 50.
	    pageSize = Integer.parseInt(page_Size);
	  }
	  catch (Exception e) {
	    pageSize = 50;
	  }
  RssRequest rssRequest = new RssRequest();
  // Only the first page is requested, so results beyond pageSize never become rows.
  rssRequest.setPage(0);
  rssRequest.setPageSize(pageSize);
  // The search language comes from the session context locale, not from the request locale
  // resolved above.
  rssRequest.setLang(context.getLocale().getLanguage());

  // We specify that we want all 4W tags
  Fields fLST = new Fields();
  // "*" asks for all tag fields. This list is passed to searchRss as its own argument rather than
  // being set on the request.
  fLST.getNames().add("*");
    
    XLSearch xlSearch = new XLSearch(context);
    // A null result skips the row building below and returns an empty table.
    rss = xlSearch.searchRss(context, refinements, rssRequest, fLST);
    
    //
    // With RSS object, we build presentation data
    // 1. for each item (A Document)
    // 1.1 Get something, set row.o -> physicalID
    // 1.2 for each tag, set a cell within this row
    //
    if (rss != null) {
      List<TRssItem> item = rss.getChannel().get(0).getItem();
      Map<String, Integer> columnMap = new HashMap<String, Integer>(5);
      // Null items are skipped without adding a row. Every other item yields exactly one row, even
      // if it has no tags.
      for (TRssItem tRssItem2 : item) {
    	  if(null == tRssItem2){
    		  continue;
    	  }
    	  // The item's guid is used directly as the physical id for the row's o attribute.
    	  String pid2 = tRssItem2.getGuid().getValue();
    	    TRssItem relatedItem = null;
          // Create a new row to hold the Document(Item)
          Rows.R row = new R();
          rows.getR().add(row);
          if (pid2 != null && !"".equals(pid2)) {
            row.setO("pid://" + pid2);
          }
          relatedItem = tRssItem2;
          List<Object> anys = relatedItem.getAny();
          // For each tag(4w) of this Item, update columnMap and rows
          for (Object object : anys) {
            if (object instanceof TagList) {
              TagList tl = (TagList) object;
              List<TAG> taglst = tl.getData();
              for (TAG Tag : taglst) {
                String sixw = Tag.getSixw();
                String field2 = Tag.getField();
                if (field2 == null) {
               	 field2 = "";
                }
                // Construct a compound string based on SixW and Field
                String columnKey = sixw + "/" + field2;
                // Uses the same column scheme as getTagData: columns are registered in first-seen
                // order across all items of this search.
                int colIdx1 = getColumnIndex(columnMap, columnKey);
                if (colIdx1 == -1) {
                  // If this the first time we see 'columnKey', we need to
                  // register its index
                  //
                  Columns.Column newColumn = addNewColumn(columnKey, Tag);
                  // add the column
                  columns.getColumn().add(newColumn);
                  colIdx1 = columns.getColumn().size() - 1;
                  columnMap.put(columnKey, colIdx1);
                }

                // The raw tag value is used here, with no type or policy translation.
                String value2 = Tag.getValue();
                addCellValue(row, value2, colIdx1);
              }
            }
          }

        }
      }
    //
    // Now transform the DOM into XML string and into the response
    //
    Document document = transformToXML(mxRoot);
    String response = transformToString(document, null);
    response = response.replaceFirst(" xmlns=\"http://www.3ds.com/enovia/bps/sbtagdata\"", "");
    return Response.ok(response).build();
  }

  /**
   * Asks the RSS service for exactly the given physical ids. The refinement holds them joined by
   * commas, and the page size equals their count, so page 0 can hold every result. The field list
   * "*" requests all tags, and the language follows the locale that getTagData resolved.
   * Exceptions propagate to getTagData, which catches them.
   */
  private static Rss getRssResponse(matrix.db.Context context, String[] pids, Locale locale) throws Throwable {
    RssPhysicalIDRefinement physicalIDRefinement = new RssPhysicalIDRefinement();
    physicalIDRefinement.setValue(StringUtil.join(pids, ","));

    RssRequest request = new RssRequest();
    request.setPage(0);
    request.setPageSize(pids.length);
    request.setRefinements(physicalIDRefinement);
    request.setLang(locale.getLanguage());

    // We specify that we want all 4W tags
    Fields fLST = new Fields();
    fLST.getNames().add("*");
    request.setFields(fLST);
    return RssService.rss(context, request);
  }

  /**
   * Parses the fixed RSS document held in the string below with a JAXB unmarshaller bound to the
   * RSS model package, so every call returns the same items. A parse failure is printed and then
   * rethrown as a plain Exception whose message ends with the parser's message.
   */
  private static Rss getFakeRssResponse(matrix.db.Context context, String[] pids, Locale locale) throws Throwable {
	    String rssAsStringTemplate =
	        "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><rss xmlns:ns2=\"http://www.3ds.com/ds6w\" version=\"2.0\">" + //
	            "    <channel>" + //
	            "        <item>" + //
	            "            <guid>A22ACCD700000FB450228AC000000141</guid>" + //
	            "            <ns2:tagList>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" value=\"tiger\" datatype=\"xsd:string\" />" + //
	            "   <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" value=\"lion\" datatype=\"xsd:string\" />" + //
	            " <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hi\" datatype=\"xsd:string\"/>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"John\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"40.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"400.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"4.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + //
	            "            </ns2:tagList>" + //
	            "        </item>" + //
	            "        <item>" + //
	            "            <guid>A22ACCD700000FB450228AC000000141</guid>" + //
	            "            <ns2:tagList>" + //
	            "                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Dave\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"50.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"150.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"15.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + //
	            "            </ns2:tagList>" + //
	            "        </item>" + //
	            "        <item>" + //
	            "            <guid>A22ACCD700000FB450228AC000000141</guid>" + //
	            "            <ns2:tagList>" + //
	            "                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Jill\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"40.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"200\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"4.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + //
	            "            </ns2:tagList>" + //
	            "        </item>" + //
	            "        <item>" + //
	            "            <guid>A22ACCD700000FB450228AC000000141</guid>" + //
	            "            <ns2:tagList>" + //
	            "                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Bill\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"50.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"150.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"15.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + //
	            "            </ns2:tagList>" + //
	            "        </item>" + //
	            "        <item>" + //
	            "            <guid>A22ACCD700000FB450228AC000000141</guid>" + //
	            "            <ns2:tagList>" + //
	            "                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"John\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"40.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"400.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"4.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + //
	            "            </ns2:tagList>" + //
	            "        </item>" + //
	            "        <item>" + //
	            "            <guid>A22ACCD700000FB450228AC000000141</guid>" + //
	            "            <ns2:tagList>" + //
	            "                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Frank\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"50.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"150.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"15.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + //
	            "            </ns2:tagList>" + //
	            "        </item>" + //
	            "        <item>" + //
	            "            <guid>A22ACCD700000FB450228AC000000141</guid>" + //
	            "            <ns2:tagList>" + //
	            "                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Tim\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"40.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"120\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"4.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + //
	            "            </ns2:tagList>" + //
	            "        </item>" + //
	            "        <item>" + //
	            "            <guid>A22ACCD700000FB450228AC000000141</guid>" + //
	            "            <ns2:tagList>" + //
	            "                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Mark\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"30.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"150.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"5.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + //
	            "            </ns2:tagList>" + //
	            "        </item>" + //
	            "        <item>" + //
	            "            <guid>A22ACCD700000FB450228AC000000141</guid>" + //
	            "            <ns2:tagList>" + //
	            "                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hi ho, hi ho\" datatype=\"xsd:string\"/>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Test Everything\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"0.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"0.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"5.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + //
	            "            </ns2:tagList>" + //
	            "        </item>" + //
	            "        <item>" + //
	            "            <guid>A22ACCD700000FB450228AD10000019F</guid>" + //
	            "            <ns2:tagList>" + //
	            "                <ns2:data sixw=\"ds6w:Why/ds6w:Targets\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"off/to/work/we/go\" datatype=\"xsd:string\"/>" + //
	            "                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Test Everything\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"0.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"0.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + //
	            "                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"10.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + //
	            "            </ns2:tagList>" + //
	            "        </item>" + //
	            "    </channel>" + //
	            "</rss>";

    // A new JAXBContext is built from the model package name on every call. Building it happens
    // outside the try, so a failure here propagates unwrapped.
    Unmarshaller un = JAXBContext.newInstance("com.calnera.search.rss").createUnmarshaller();
    Rss rss = null;
    StringReader reader = null;
    try {
      reader = new StringReader(rssAsStringTemplate);
      rss = (Rss) un.unmarshal(new StreamSource(reader));
    } catch (Exception ex) {
      // Log Error Message
    	System.out.println(ex.getMessage());
      // The original exception is not chained; only its message text is carried into the new
      // Exception.
      throw new Exception("Invalid RSS Definition; please review the error message and correct.\n" + ex.getMessage());
    }
    
    return rss;
  }

  /**
   * Utility routines: Transform DOM to XML and String
   * 
   * @param mxroot
   * @return
   * @throws Exception
   */
  protected static Document transformToXML(Object mxroot) throws Exception {
    // The marshaller writes into a new empty DOM document, which is then returned.
    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

    Document document = builder.newDocument();
    // The JAXBContext is built from the argument's runtime class, so any JAXB-annotated root
    // object can be passed. The context is rebuilt on every call.
    JAXBContext jc = JAXBContext.newInstance(mxroot.getClass());
    Marshaller marshaller = jc.createMarshaller();
    marshaller.marshal(mxroot, document);
    return document;
  }

  /**
   * Serializes any DOM node with an identity transform into a string. Passing a factory lets a
   * caller reuse one; null creates a default factory on each call.
   */
  protected static String transformToString(Node node, TransformerFactory tf) throws Exception {
    // 100 is only the writer's initial capacity; the buffer grows as needed.
    StringWriter sw = new StringWriter(100);
    if (tf == null) {
      tf = TransformerFactory.newInstance();
    }
    tf.newTransformer().transform(new DOMSource(node), new StreamResult(sw));
    return sw.toString();
  }

  /**
   * Utility Methods: builds a column definition with its sixw, format and auto filter settings.
   * 
   * @param columnKey
   * @param TagDataValue
   * @return
   */
  private static Columns.Column addNewColumn(String columnKey, TAG TagDataValue) {
    // The column label is taken from the tag's getField value, so columns built from tags without
    // a field get a null label. The format setting is the tag's datatype, for example
    // "xsd:decimal".
    String fieldDisplay = TagDataValue.getField();
    String format = TagDataValue.getDatatype();
    String sixw = TagDataValue.getSixw();
    MxRoot.Columns.Column column = new MxRoot.Columns.Column();
    column.setName(columnKey);
    column.setLabel(fieldDisplay);
    // Three settings are added in this order: sixw, format, and an Auto Filter setting that is
    // always "true".
    MxRoot.Columns.Column.Settings tSettings = new MxRoot.Columns.Column.Settings();
    column.setSettings(tSettings);
    MxRoot.Columns.Column.Settings.Setting t_sixw = new MxRoot.Columns.Column.Settings.Setting();
    tSettings.getSetting().add(t_sixw);
    t_sixw.setName("sixw");
    t_sixw.setValue(sixw);

    // Add "format" settings for each column
    MxRoot.Columns.Column.Settings.Setting formatSetting = new MxRoot.Columns.Column.Settings.Setting();
    tSettings.getSetting().add(formatSetting);
    formatSetting.setName("format");
    formatSetting.setValue(format);  

    MxRoot.Columns.Column.Settings.Setting t_af = new MxRoot.Columns.Column.Settings.Setting();
    tSettings.getSetting().add(t_af);
    t_af.setName("Auto Filter");
    t_af.setValue("true");

    return column;
  }

  /**
   * Returns -1 for a key not yet registered. Real indexes start at 0, so the sentinel cannot
   * collide with one.
   */
  private static int getColumnIndex(Map<String, Integer> columnMap, String columnKey) {
    Integer columnIdx = (Integer) columnMap.get(columnKey);
    return columnIdx == null ? -1 : columnIdx.intValue();
  }

  /*
   * Add a new cell data to 'row' at index 'idx' We have to make sure our Rows.R tree is filled according to
   * column layout.
   */
  private static void addCellValue(R row, String value, int idx) {
    // There are three cases. If idx is the next free slot, the value is appended. If idx is past
    // the end, the gap is padded with empty strings; a row with 1 cell and idx 3 gets "" at 1 and
    // 2, then the value at 3. Cells after a row's last tag are never padded, so a row can be
    // shorter than the column list.
    if (row.getC().size() == idx) {
      row.getC().add(value);
    } else if (row.getC().size() < idx) {
      // fill the gap with a ''
      for (int i = row.getC().size(); i < idx; i++) {
        row.getC().add("");
      }
      // add at idx
      row.getC().add(value);
    } else {
      // Removing and re-adding at the same index keeps the list size and the other cells'
      // positions unchanged. An empty old cell is replaced outright. A non-empty one gets the
      // literal text "0x08 " and the new value appended, so "tiger" then "lion" becomes "tiger0x08
      // lion".
      String oldValue = (String) row.getC().remove(idx);
      String newValue = UIUtil.isNullOrEmpty(oldValue) ? value : oldValue + "0x08 " + value;
      row.getC().add(idx, newValue);
    }

  }

  /**
   * Builds a resource key from "emxFramework.", then Type or Policy for the exact lowercase type
   * names (any other type string as given), then an optional prefix, then the name with spaces
   * turned into underscores. For example, name "Engineering Change" with type "type" gives
   * "emxFramework.Type.Engineering_Change". Falls back to the raw name when the lookup returns
   * nothing, returns the key itself, or throws.
   */
  private String getDisplayValue(matrix.db.Context context, final String adminPropertyName, final String resBundlePrePath, final Locale locale, final String adminPropertyType) {
    String displayValue = "";
    StringBuilder keyToAppend = new StringBuilder("");
    keyToAppend.append("emxFramework.");
    	if (adminPropertyType.equals("type")) {
    		keyToAppend.append("Type");
      } else if (adminPropertyType.equals("policy")) {
    	  keyToAppend.append("Policy");
      }else {
          keyToAppend.append(adminPropertyType);
        }
    // The one caller here passes null, so no prefix segment is inserted and the key has three
    // dot-separated parts before any dots in the name itself.
    if (UIUtil.isNotNullAndNotEmpty(resBundlePrePath)) {
      keyToAppend.append(".");
      keyToAppend.append(resBundlePrePath.replace(' ', '_'));
    }
    keyToAppend.append(".");
    keyToAppend.append(adminPropertyName.replace(' ', '_'));

    String strKeyAppended = keyToAppend.toString();
    // Preset to the raw name so an empty lookup result, which skips the branch below, still yields
    // the name.
    displayValue = adminPropertyName;
    try
    {
      String value = EnoviaResourceBundle.getFrameworkStringResourceProperty(context, strKeyAppended, locale);
      if (UIUtil.isNotNullAndNotEmpty(value)){
        if (value.equals(strKeyAppended)) {
          // if strkeyappended is not a valid key, the method above returns strkeyappended instead of NULL.
          // So simply assign adminPropertyName in this case.
          displayValue = adminPropertyName;
        } else {
          // strkeyappended is valid
          displayValue = value;
        }
      }
    }catch (Exception e) {
      displayValue = adminPropertyName;
    }

    return displayValue;
  }

  private String getAdminValue(String sixw) {
    String adminValue = null;
    if (sixw != null) {
      // Takes the last slash-separated segment and returns the text between its first and second
      // colon, so "ds6w:When/ds6w:Lasts" gives "Lasts". A null sixw returns an empty string, which
      // matches neither type nor policy in the caller, so no translation happens.
      String splittedString[] = sixw.split("/");
      adminValue = splittedString[splittedString.length - 1].split(":")[1];
    } else {
      adminValue = "";
    }
    return adminValue;
  }
}
