/*
 * Serves two POST endpoints that turn search tag data into an XML table of columns and rows. One
 * takes a comma-separated list of object ids, maps each to its physical id through the database,
 * fetches those objects' tags from the RSS search service and builds one row per input id, in
 * input order. The other builds search refinements from form fields through a program invocation
 * and builds one row per returned item. Both share the same row building: a column is created the
 * first time a sixw/field pair appears, each cell is placed by its column index, several values
 * for one cell are joined, and type, policy and state values are swapped for translated labels.
 * The JAXB table is then marshalled to DOM, serialized to a string and stripped of its default
 * namespace declaration before being returned.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.enovia.webapps.common.rest.sbtagdata.MxRoot;
import com.lanvebex.platform.restServices.RestService;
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
import com.calnera.search.rss.TRssChannel;
import com.calnera.search.rss.TRssItem;
import com.calnera.search.rss.TagList;

import java.io.StringReader;
import java.io.StringWriter;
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
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import matrix.db.JPO;
import matrix.util.StringList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Returns the search tag values of a list of objects, or of a search result,
 * as an XML table of columns and rows.
 */
@Path("/sbtagdata")
public class SBTagDataResource extends RestService {

    /**
     * Select key asked of the database for each object; the same key reads the physical id back
     * out of each result map.
     */
    protected static final String SELECT_PHYSICALID = "physicalid";
    /**
     * Tag predicates that trigger translation; a tag's sixw is compared with these using exact,
     * case-sensitive equals, so any other spelling is copied through untranslated.
     */
    protected static final String PREDICATE_BUSTYPE = "ds6w:what/ds6w:type";
    protected static final String PREDICATE_POLICY  = "ds6w:what/ds6w:policy";
    protected static final String PREDICATE_STATE   = "ds6w:what/ds6w:status";

    /**
     * Builds one row per entry of oid_list, in the same order, so row i always matches id i. Ids
     * are resolved to physical ids, the RSS items for them are fetched, and each item's tags fill
     * the row. Any failure after the id check (unknown id, failed lookup, failed search) still
     * returns status 200 with a table that has no rows and no columns.
     */
    @POST
    @Produces(MediaType.APPLICATION_XML)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Path("/sbtagdata")
    public Response getTagData(@Context HttpServletRequest request
    		                   , @FormParam("oid_list") String oids) throws Exception {
    
    	// A missing or empty oid_list is rejected at once with a bare 500 response, before any
    	// authentication or database work.
    	if (oids == null || oids.length() == 0) {
            Response.ResponseBuilder responseBuilder = Response.serverError();
            throw new WebApplicationException(responseBuilder.build());
    	}
    	
    	// The fake flag is read through getParameter, so it may come from the query string as well
    	// as from the form body; any value other than a case-insensitive "true" counts as false.
    	boolean fake = "true".equalsIgnoreCase(request.getParameter("fake"));
    	
        // authenticate comes from the RestService base class; the returned context is used for
        // every database, search and translation call below.
        matrix.db.Context context = authenticate(request);
        Locale  locale = request.getLocale();
        if (locale == null) {
        	// The tag is split into language and country.
        	locale = Locale.forLanguageTag("en-US");
        }

        // Here we got a list of object IDs, transform them into physicalids
        String[] physicalids = null; 
        // Physical ids are resolved only when fake is false; otherwise physicalids stays null.
        if (!fake) {
	        // Both the physical id and the plain id are selected so each result map can be keyed
	        // back to the id the caller sent.
	        StringList busSelects = new StringList(SELECT_PHYSICALID);
	        busSelects.addElement("id");
	        MapList mapList = null;
	        // No trimming is done, so "a, b" yields " b" with a leading space, and that id must
	        // then match a returned "id" exactly.
	        String[] oidAsArray = oids.split(",");
	        try {
	        	// If the lookup throws, an empty list is used instead; every id then counts as
	        	// unknown and the response ends up with no rows.
	        	mapList = DomainObject.getInfo(context, oidAsArray, busSelects);
			} catch (Exception e) {
				mapList = new MapList();
			}
	        // Results are keyed by id rather than read by position, so the loop below does not
	        // rely on the order of the returned list.
	        Map<String, String> id2Physicalid = new HashMap<>(mapList.size());
	        for (int i = 0; i < mapList.size(); i++) {
	        	// Raw Map cast: each element is expected to carry String values under "id" and
	        	// "physicalid".
	        	Map map = (Map)mapList.get(i);
	        	id2Physicalid.put((String)map.get("id"), (String)map.get(SELECT_PHYSICALID));
	        }
	        
	        // Example: oids "a,b,c" where "b" is not found gives a=P1, then the break at b, so
	        // physicalids becomes null and no search is run. A repeated id such as "a,a" maps both
	        // slots to the same physical id.
	        physicalids = new String[oidAsArray.length];
	        for (int i = 0; i < oidAsArray.length; i++) {
	        	String physid = id2Physicalid.get(oidAsArray[i]);
	        	if (physid == null) {
	        		// One unknown object id discards the whole list
	        		physicalids = null;
	        		break;
	        	} else {
	        		physicalids[i] = physid;
	        	}
	        }
        }
        
        // Columns and rows are attached to the root before filling, so an early exit still
        // serializes a valid, empty table.
        MxRoot dsc = new MxRoot();
        MxRoot.Rows rows = new MxRoot.Rows();
        MxRoot.Columns cols = new MxRoot.Columns();
        dsc.setColumns(cols);
        dsc.setRows(rows);
        
        Rss rss = null;
        // A null physicalids (fake mode, an unknown id or a failed lookup) skips the search
        // entirely, leaving rss null.
        if (physicalids != null) {
        	// Throwable is caught, not just Exception, so even errors thrown by the search client
        	// leave rss null and yield an empty table instead of a failed request.
        	try {
	        	if (fake) {
	        		rss = getFakeRssResponse(context, physicalids, locale);
	        	} else {
	        		rss = getRssResponse(context, physicalids, locale);
	        	}
        	} catch (Throwable e) {
        		System.out.println("Error with search RSS service" + e.getMessage());
        	}
        }
        // Only the first channel is read; any further channels in the feed are ignored.
        if (rss != null) {
        	List<TRssChannel> channels =  rss.getChannel();
        	TRssChannel channel = channels.get(0);
        	List<TRssItem> rssItems = channel.getItem();
        	// Items are indexed by guid so rows can follow the input order whatever order the
        	// search returns. If two items share a guid, the later one wins.
        	Map<String, TRssItem> physicalid2Item = new HashMap<>(rssItems.size());
        	for (TRssItem rssItem : rssItems) {
        		String physicalid = rssItem.getGuid().getValue();
        		physicalid2Item.put(physicalid, rssItem);
        	}

        	// One index shared by all rows, so a given sixw/field pair has the same column
        	// position in every row; 5 is only an initial capacity.
        	Map<String, Integer> colname2index = new HashMap<>(5);
        	int nbItems = rssItems.size();
        	// Loops over the requested ids, not over the returned items, so an id with no matching
        	// item still gets a row, just with no cells.
        	for (int i=0; i<physicalids.length; i++) {
        		String physicalid = physicalids[i];
        		
                MxRoot.Rows.R row = new MxRoot.Rows.R();
        		rows.getR().add(row);  

        		// The row's O value is set only for a non-empty physical id; the row itself is
        		// still added, keeping positions aligned with the input.
        		if (physicalid != null && !"".equals(physicalid)) {
        			row.setO("pid://" + physicalid);
        		}
        		
        		TRssItem item;
        		if (fake) {
        			// Items are reused in turn by index: with 10 items and 12 ids, rows 10 and 11
        			// take items 0 and 1.
        			item = rssItems.get(i % nbItems);
        		} else {
        			item = physicalid2Item.get(physicalid);
        		}
        		if (item != null) {
		        	// The item's open content may hold several kinds of element; only TagList
		        	// entries are read and the rest are skipped.
		        	List<Object> items = item.getAny();
		        	for (Object o : items) {
		        		if (o instanceof TagList) {
		        			TagList taglist = (TagList)o;
		        			List<TAG> tags = taglist.getData();
		        			// A first pass finds the policy, because state translation needs it
		        			// and the policy tag may come after the state tag in the list. Only
		        			// the first policy tag counts.
		        			String policy = null;
		        			for (TAG tag : tags) {
		        				String sixw = tag.getSixw();
		        				if (PREDICATE_POLICY.equals(sixw)) {
		        					policy = tag.getValue();
		        					break;
		        				}
		        			}
		        			for (TAG tag : tags) {
		        				String sixw  = tag.getSixw();
		        				String field = tag.getField();
		        				// A missing field becomes "" so tags without a field still get a
		        				// stable column name, such as "ds6w:what/ds6w:type/".
		        				if (field == null) {
		        					field = "";
		        				}
		        				String colname = sixw + "/" + field;
		        				// First sighting of a column name creates the column and appends
		        				// it; its index is its position in the column list, recorded so
		        				// later rows reuse it.
		        				int colIdx = getColumnIndex(colname2index, colname);
		        				if (colIdx == -1) {
		        					// Column does not exist create it
		        			        MxRoot.Columns.Column col = addNewColumn(colname, tag);
		        			        cols.getColumn().add(col);
		        			        colIdx = cols.getColumn().size() - 1;
		        			        colname2index.put(colname, colIdx);
		        				} 
		        				// Add cell value to row
		                        // Check type and policy
		        				String rawValue = tag.getValue();
		        				String newValue = rawValue;
		        				
		                        String i18nType = null;
		        				String i18nPolicy = null;
		                        // Only type, policy and state values get translated; every other
		                        // tag value is stored as it came.
		                        if (PREDICATE_BUSTYPE.equals(sixw)) {
		                        	// Modify with i18n version
		                        	i18nType = "Type";
		                        } else if (PREDICATE_POLICY.equals(sixw)) {
		                        	// Modify with i18n version
		                        	i18nType = "Policy";
		                        } else if (PREDICATE_STATE.equals(sixw) && policy != null) {
		                        	// Modify with i18n version
		                        	i18nType = "State";
		                        	// The state branch runs only when a policy was found; a state
		                        	// tag with no policy in the same list is copied untranslated.
		                        	i18nPolicy = policy;
		                        	// Transform here the state
		                        	StringList values = FrameworkUtil.split(rawValue, ".");
		                        	// The state value is split on "."; when it yields more than
		                        	// one piece, the second piece is what gets translated. A value
		                        	// with no dot is translated whole.
		                        	if (values.size() > 1) {
		                        		newValue = (String)values.get(1);
		                        	}
		                        }
		                        if (i18nType != null) {
		                        	// Get translation
		                        	newValue = getDisplayValue(context, newValue, null, locale.getLanguage(), i18nType, i18nPolicy);
		                        }
		                        // The cell goes at the column index, not at the end of the row;
		                        // several tags mapping to one column are joined into one cell.
		                        addCellValue(row, newValue, colIdx);
		        			}
		        		}
		        	}
        		}
        	}
        	
        }
        
        // Go to XML
        String xmlResponse = transformToString(transformToXML(dsc), null);
        // Removes the first occurrence of the default namespace attribute the marshaller writes on
        // the root, so clients see unqualified element names.
        xmlResponse = xmlResponse.replaceFirst(" xmlns=\"http://www.3ds.com/enovia/bps/sbtagdata\"", "");
        
        return Response.ok(xmlResponse).build();  
    }
    
    /**
     * Runs a full-text search built from the posted form fields and returns its first page as the
     * same column/row table, one row per non-null item in the order the feed returns them. Unlike
     * getTagData, errors from the refinement program or the search are not caught here and
     * propagate to the caller.
     */
    @POST
    @Produces(MediaType.APPLICATION_XML)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Path("/sbtagdatasearch")
    public Response getTagDataSearch(@Context HttpServletRequest request
    		                         , @FormParam("genericDelete") String genericDelete
    		                         , @FormParam("table") String table
    		                         , @FormParam("showInitialResults") String showInitialResults
    		                         , @FormParam("selection") String selection
    		                         , @FormParam("txtTextSearch") String txtTextSearch
    		                         , @FormParam("program") String program
    		                         , @FormParam("field") String field
    		                         , @FormParam("ftsFilters") String ftsFilters
    		                         , @FormParam("viewFormBased") String viewFormBased
    		                         , @FormParam("COLLECTION") String COLLECTION
    		                         , @FormParam("fullTextSearchTimestamp") String fullTextSearchTimestamp
    		                         , @FormParam("includeCounts") String includeCounts
    		                         , @FormParam("caseSensitiveSearch") String caseSensitiveSearch
    		                         , @FormParam("TagsView") String TagsView
    		                        ) throws Exception {
    	
    	
        matrix.db.Context context = authenticate(request);

        // Build the search params
        HashMap searchParams = new HashMap();
    	searchParams.put("genericDelete", genericDelete);
    	searchParams.put("table", table);
    	searchParams.put("showInitialResults", showInitialResults);
    	searchParams.put("selection", selection);
    	searchParams.put("txtTextSearch", txtTextSearch);
    	searchParams.put("program", program);
    	searchParams.put("field", field);
    	searchParams.put("ftsFilters", ftsFilters);
    	searchParams.put("viewFormBased", viewFormBased);
    	searchParams.put("COLLECTION", COLLECTION);
    	searchParams.put("fullTextSearchTimestamp", fullTextSearchTimestamp);
    	searchParams.put("includeCounts", includeCounts);
    	searchParams.put("caseSensitiveSearch", caseSensitiveSearch);
    	searchParams.put("TagsView", TagsView);

        // The request locale, with en-US as the fallback, is used only to translate cell values;
        // the search language is taken from the context below.
        Locale  locale = request.getLocale();
        if (locale == null) {
        	locale = Locale.forLanguageTag("en-US");
        }

        MxRoot dsc = new MxRoot();
        MxRoot.Rows rows = new MxRoot.Rows();
        MxRoot.Columns cols = new MxRoot.Columns();
        dsc.setColumns(cols);
        dsc.setRows(rows);
        
        // Invokes the named program method with the packed parameters and casts its result to the
        // refinements array that drives the search.
        SearchRefinement[] refinements = (SearchRefinement[]) JPO.invoke(context, "emxAEFFullSearch", null, "getRefinmentsforTags", JPO.packArgs(searchParams), SearchRefinement[].class);

        // Page size comes from a property; a missing or non-numeric value makes parseInt throw,
        // and 50 is used. For example "abc" gives 50, while "20" gives 20.
        String pagesizeString = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.PageSize");
        int pagesize = 50;
        try {
        	pagesize = Integer.parseInt(pagesizeString);
        } catch(Exception e) {
        	pagesize = 50;
        }

        RssRequest rrq = new RssRequest();
        // Only page 0 is requested, so at most one page of results, pagesize items, is ever
        // returned.
        rrq.setPage(0);
        rrq.setPageSize(pagesize);
        // The search language follows the context locale, not the request locale read above.
        rrq.setLang(context.getLocale().getLanguage());
        Fields fields = new Fields();
        fields.getNames().add("*");

        // The field list "*" is passed straight to searchRss rather than set on the request
        // object.
        Rss rssResponse = new XLSearch(context).searchRss(context, refinements, rrq, fields);
        
        Rss rss = rssResponse;
        // No id list is involved, so rows come straight from the feed items and no reordering map
        // is needed.
        if (rss != null) {
        	List<TRssChannel> channels =  rss.getChannel();
        	TRssChannel channel = channels.get(0);
        	List<TRssItem> rssItems = channel.getItem();
        	
        	Map<String, Integer> colname2index = new HashMap<>(5);
        	
        	for (TRssItem item : rssItems) {
        		// Null items are skipped without adding a row, so the row count can be smaller
        		// than the item count.
        		if (item == null) {
        			continue;
        		}

        		String physicalid = item.getGuid().getValue();
        		
                MxRoot.Rows.R row = new MxRoot.Rows.R();
        		rows.getR().add(row);  

        		if (physicalid != null && !"".equals(physicalid)) {
        			row.setO("pid://" + physicalid);
        		}

	        	List<Object> items = item.getAny();
	        	for (Object o : items) {
	        		if (o instanceof TagList) {
	        			TagList taglist = (TagList)o;
	        			List<TAG> tags = taglist.getData();
	        			// Same policy pre-pass as in getTagData: the policy must be known before
	        			// any state tag is translated.
	        			String policy = null;
	        			for (TAG tag : tags) {
	        				String sixw = tag.getSixw();
	        				if (PREDICATE_POLICY.equals(sixw)) {
	        					policy = tag.getValue();
	        					break;
	        				}
	        			}
	        			for (TAG tag : tags) {
	        				String sixw  = tag.getSixw();
	        				// Named field2 because the method parameter field is already in scope.
	        				String field2 = tag.getField();
	        				if (field2 == null) {
	        					field2 = "";
	        				}
	        				// Column names are shared across all rows of this response through
	        				// colname2index.
	        				String colname = sixw + "/" + field2;
	        				int colIdx = getColumnIndex(colname2index, colname);
	        				if (colIdx == -1) {
	        					// Column does not exist create it
	        			        MxRoot.Columns.Column col = addNewColumn(colname, tag);
	        			        cols.getColumn().add(col);
	        			        colIdx = cols.getColumn().size() - 1;
	        			        colname2index.put(colname, colIdx);
	        				} 
	        				// Add cell value to row
	                        // Check type and policy
	        				String rawValue = tag.getValue();
	        				String newValue = rawValue;
	        				
	                        String i18nType = null;
	        				String i18nPolicy = null;
	                        // Same translation rules as in getTagData: type and policy are looked
	                        // up without a policy, and state only when a policy tag exists.
	                        if (PREDICATE_BUSTYPE.equals(sixw)) {
	                        	// Modify with i18n version
	                        	i18nType = "Type";
	                        } else if (PREDICATE_POLICY.equals(sixw)) {
	                        	// Modify with i18n version
	                        	i18nType = "Policy";
	                        } else if (PREDICATE_STATE.equals(sixw) && policy != null) {
	                        	// Modify with i18n version
	                        	i18nType = "State";
	                        	i18nPolicy = policy;
	                        	// Transform here the state
	                        	StringList values = FrameworkUtil.split(rawValue, ".");
	                        	// Same handling as getTagData: when the split on "." gives two or
	                        	// more pieces, the second piece is translated.
	                        	if (values.size() > 1) {
	                        		newValue = (String)values.get(1);
	                        	}
	                        }
	                        if (i18nType != null) {
	                        	// Get translation
	                        	newValue = getDisplayValue(context, newValue, null, locale.getLanguage(), i18nType, i18nPolicy);
	                        }
	                        // Cells are placed by column index and padded or joined by
	                        // addCellValue.
	                        addCellValue(row, newValue, colIdx);
	        			}
	        		}
	        	}
        	}
        	
        }


        // Go to XML
        String xmlResponse = transformToString(transformToXML(dsc), null);
        // Strips the default namespace attribute exactly as getTagData does.
        xmlResponse = xmlResponse.replaceFirst(" xmlns=\"http://www.3ds.com/enovia/bps/sbtagdata\"", "");

        
        
        return Response.ok(xmlResponse).build();
    }
    	
	/**
	 * Fetches the RSS items for a set of physical ids in one call to the search service. The ids
	 * are joined with commas into one refinement, and the page size equals the id count so every
	 * requested object fits on page 0. For example, three ids give a refinement "p1,p2,p3" with
	 * page size 3.
	 */
	private static Rss getRssResponse(matrix.db.Context context, String[] phyids, Locale locale) throws Throwable {
        Rss rssResponse = null;

        RssPhysicalIDRefinement prfs = new RssPhysicalIDRefinement();
        prfs.setValue(StringUtil.join(phyids, ","));

        // Here we process the request
        RssRequest rrq = new RssRequest();
        rrq.setPage(0);
        rrq.setPageSize(phyids.length);
        rrq.setRefinements(prfs);
        rrq.setLang(locale.getLanguage());
        
        Fields fields = new Fields();
        // "*" asks for all fields, so each item carries all of its tags.
        fields.getNames().add("*");
        rrq.setFields(fields);
        
        rssResponse = RssService.rss(context, rrq);

        return rssResponse;
    }

	/**
	 * Parses a fixed embedded RSS document into the same Rss type the search service returns. The
	 * arguments are not used to shape the result.
	 */
	private static Rss getFakeRssResponse(matrix.db.Context context, String[] phyids, Locale locale) throws Throwable {
    	
    	// Ten items: the first nine share one guid and the last has another. The first item has
    	// several tags with the same sixw and no field, which land in one column and are joined
    	// into one cell by addCellValue.
    	String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + 
    			"<rss xmlns:ns2=\"http://www.3ds.com/ds6w\" version=\"2.0\">" + 
    			"    <channel>" + 
    			"        <item>" + 
    			"            <guid>A22ACCD700000FB450228AC000000141</guid>" + 
    			"            <ns2:tagList>" + 
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" value=\"tiger\" datatype=\"xsd:string\" />" +
    			"   <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" value=\"lion\" datatype=\"xsd:string\" />" +
    			" <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hi\" datatype=\"xsd:string\"/>" +
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"John\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"40.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"400.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"4.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + 
    			"            </ns2:tagList>" + 
    			"        </item>" + 
    			"        <item>" + 
    			"            <guid>A22ACCD700000FB450228AC000000141</guid>" + 
    			"            <ns2:tagList>" + 
    			"                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + 
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Dave\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"50.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"150.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"15.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + 
    			"            </ns2:tagList>" + 
    			"        </item>" + 
    			"        <item>" + 
    			"            <guid>A22ACCD700000FB450228AC000000141</guid>" + 
    			"            <ns2:tagList>" + 
    			"                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + 
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Jill\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"40.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"200\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"4.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + 
    			"            </ns2:tagList>" + 
    			"        </item>" + 
    			"        <item>" + 
    			"            <guid>A22ACCD700000FB450228AC000000141</guid>" + 
    			"            <ns2:tagList>" + 
    			"                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + 
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Bill\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"50.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"150.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"15.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + 
    			"            </ns2:tagList>" + 
    			"        </item>" + 
    			"        <item>" + 
    			"            <guid>A22ACCD700000FB450228AC000000141</guid>" + 
    			"            <ns2:tagList>" + 
    			"                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + 
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"John\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"40.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"400.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"4.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + 
    			"            </ns2:tagList>" + 
    			"        </item>" + 
    			"        <item>" + 
    			"            <guid>A22ACCD700000FB450228AC000000141</guid>" + 
    			"            <ns2:tagList>" + 
    			"                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + 
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Frank\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"50.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"150.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"15.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + 
    			"            </ns2:tagList>" + 
    			"        </item>" + 
    			"        <item>" + 
    			"            <guid>A22ACCD700000FB450228AC000000141</guid>" + 
    			"            <ns2:tagList>" + 
    			"                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + 
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Tim\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"40.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"120\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"4.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + 
    			"            </ns2:tagList>" + 
    			"        </item>" + 
    			"        <item>" + 
    			"            <guid>A22ACCD700000FB450228AC000000141</guid>" + 
    			"            <ns2:tagList>" + 
    			"                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hello\" datatype=\"xsd:string\"/>" + 
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Mark\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"30.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"150.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"5.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + 
    			"            </ns2:tagList>" + 
    			"        </item>" + 
    			"        <item>" + 
    			"            <guid>A22ACCD700000FB450228AC000000141</guid>" + 
    			"            <ns2:tagList>" + 
    			"                <ns2:data sixw=\"ds6w:What/ds6w:HasTheComment\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"hi ho, hi ho\" datatype=\"xsd:string\"/>" + 
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Test Everything\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"0.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"0.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"5.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + 
    			"            </ns2:tagList>" + 
    			"        </item>" + 
    			"        <item>" + 
    			"            <guid>A22ACCD700000FB450228AD10000019F</guid>" + 
    			"            <ns2:tagList>" + 
    			"                <ns2:data sixw=\"ds6w:Why/ds6w:Targets\" corpus=\"Company Name\" editable=\"true\" deletable=\"true\" nestable=\"true\" value=\"off/to/work/we/go\" datatype=\"xsd:string\"/>" + 
    			"                <ns2:data sixw=\"ds6w:Who/ds6w:IsResponsibleOf\" field=\"OWNER\" value=\"Test Everything\" datatype=\"xsd:string\" fielddisplay=\"Owner\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_PERCENT_COMPLETE\" value=\"0.0\" datatype=\"xsd:decimal\" fielddisplay=\"% Complete\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_ACTUAL_DURATION\" value=\"0.0\" datatype=\"xsd:decimal\" fielddisplay=\"Actual Duration\"/>" + 
    			"                <ns2:data sixw=\"ds6w:When/ds6w:Lasts\" field=\"PRG_TASK_EST_DURATION\" value=\"10.0\" datatype=\"xsd:decimal\" fielddisplay=\"Estimated Duration\"/>" + 
    			"            </ns2:tagList>" + 
    			"        </item>" + 
    			"    </channel>" + 
    			"</rss>";
    	
        // Create Unmarshaller for the rss objects
        Unmarshaller unmarshaller = JAXBContext.newInstance("com.calnera.search.rss").createUnmarshaller();
        // The unmarshaller is built from the package name, so it knows all JAXB classes of that
        // package, including Rss.
        try {
            StringReader stringReader = new StringReader(xmlString);
            StreamSource streamSource = new StreamSource(stringReader);
            return (Rss) unmarshaller.unmarshal(streamSource);
        } catch (Exception ex) {
            // Log the exception
            System.out.println(ex.getMessage());
            // Any parse or binding error is printed, then rethrown as a plain Exception carrying
            // the original message.
            throw new Exception(
                    "Invalid RSS Definition; please review the error message and correct.\n" + ex.getMessage());
        }

    }

    /**
     * Builds a column named colname with three settings in a fixed order: sixw, format (taken from
     * the tag's datatype) and "Auto Filter" set to "true". The label is the tag's raw field, which
     * can be null even though the name uses "" in that case. Only the first tag seen for a name
     * sets these values.
     */
    private static MxRoot.Columns.Column addNewColumn(String colname, TAG tag) {
    	String field = tag.getField();
    	String dataType = tag.getDatatype();
    	String sixw = tag.getSixw();
        MxRoot.Columns.Column col = new MxRoot.Columns.Column();

        col.setName(colname);
        col.setLabel(field);

        MxRoot.Columns.Column.Settings settings = new MxRoot.Columns.Column.Settings();
        col.setSettings(settings);
        // Add a setting for sixw
        MxRoot.Columns.Column.Settings.Setting setting1 = new MxRoot.Columns.Column.Settings.Setting();
        settings.getSetting().add(setting1);
        setting1.setName("sixw");
        setting1.setValue(sixw);

        // Add a setting for datatype
        MxRoot.Columns.Column.Settings.Setting setting2 = new MxRoot.Columns.Column.Settings.Setting();
        settings.getSetting().add(setting2);
        setting2.setName("format");
        setting2.setValue(dataType);

        // Add a setting for autofilter
        MxRoot.Columns.Column.Settings.Setting setting3 = new MxRoot.Columns.Column.Settings.Setting();
        settings.getSetting().add(setting3);
        setting3.setName("Auto Filter");
        setting3.setValue("true");

        return col;
    }

    /**
     * Returns the stored index, or -1 when the name has not been seen yet; callers treat -1 as
     * "create the column".
     */
    private static int getColumnIndex(Map<String, Integer> map, String colname) {
        return map.get(colname) == null? -1 : map.get(colname);
    }

    /**
     * Keeps each cell at its column index in a row that may be shorter than the column list. If
     * the row ends exactly at colIdx the value is appended. If it is shorter, the gap is padded
     * with empty cells first. If a cell already exists, the values are joined.
     */
    private static void addCellValue(MxRoot.Rows.R row, String value, int colIdx) {
        if(row.getC().size() == colIdx)
        {
        	// Example: a row with 2 cells and colIdx 2 simply gains a third cell.
        	row.getC().add(value);
        }
        else if(row.getC().size() < colIdx)
        {
            // Example: a row with 1 cell and colIdx 3 gets "" at indexes 1 and 2, then the value
            // at 3.
            for(int column = row.getC().size(); column < colIdx; column++)
            {
            	row.getC().add("");
            }
            row.getC().add(value);
        }
        else
        {
        	// Append the value to the existing cell value
        	String curValue = (String)row.getC().remove(colIdx);
        	String newValue = curValue;
        	// An empty cell, such as one left by padding, is replaced outright, not joined.
        	if (UIUtil.isNullOrEmpty(curValue)) {
        		newValue = value;
        	} else {
        		// Example: an existing "a" plus "b" becomes "a0x08 b", using the literal separator
        		// text written here.
        		newValue = curValue + "0x08 " + value;
        	}
        	row.getC().add(colIdx, newValue);
        }
    }

    /**
     * Marshals any JAXB-bound object into a fresh DOM document; a new JAXBContext is created on
     * each call from the object's runtime class.
     */
    protected static Document transformToXML(Object rootObject) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        JAXBContext.newInstance(rootObject.getClass()).createMarshaller().marshal(rootObject, document);
        return document;
    }

    /**
     * Serializes a DOM node to a string with a transformer built without a stylesheet, which
     * copies the node to the output as is. A null factory means the default factory is created.
     */
    protected static String transformToString(Node document, TransformerFactory tf) throws Exception {
        StringWriter stringWriter = new StringWriter(100);
        if (tf == null) {
            tf = TransformerFactory.newInstance();
        }
        Transformer transformer = tf.newTransformer();
        transformer.transform(new DOMSource(document), new StreamResult(stringWriter));
        String xmlString = stringWriter.toString();
        return xmlString;
    }

    /**
     * Looks up a translated label for a type, policy or state value and falls back to the input
     * value. With a policy, the policy-scoped lookup is used (only state values pass one); without
     * one, the admin lookup keyed by type is used. The objectType argument is not read.
     */
    private String getDisplayValue(matrix.db.Context context, String value, String objectType, String language, String type, String policy) {
    	String newValue = value;
    	try {
	        if (policy != null) {
	        	newValue = (String) EnoviaResourceBundle.getMXI18NString(context, value, policy, language, type);
	        } else {
	        	newValue = (String) EnoviaResourceBundle.getAdminI18NString(context, type, value, language);
	        }
	        // No translation found: keep the raw value
	        if (newValue.indexOf("." + type + ".") != -1) {
	        	newValue = value;
	        }
    	} catch(Exception e) {
    		// Keep the last value on translation failure
    	}
        // On an exception the last value assigned to newValue is returned, which is the input
        // value when the lookup itself threw.
        return newValue;
    }
}
