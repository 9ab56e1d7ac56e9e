/*
 * Answers POST requests with an XML table describing database objects. getTagData turns a
 * comma-separated list of object ids into physical ids and runs a full-text search restricted to
 * them. Each search facet becomes a column and each physical id becomes a row whose cells are
 * filled from the matching hit. addNewColumn, getColumnIndex and addCellValue share the
 * columnIndex map built during the request, so that each value lands under the column created for
 * its "predicate/field" key. The MxRoot tree is marshalled to a DOM by transformToXML, serialized
 * by transformToString and stripped of its namespace declaration; the deprecated search endpoint
 * returns one fixed row through the same path.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.webapps.common.rest.sbtagdata.MxRoot;
import com.lanvebex.federated_search.search_utils.answer.HitFacet;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.StringWriter;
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
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.util.StringList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <p>
 * SBTagDataResource class.
 * </p>
 */
@Path("/sbtagdata")
public class SBTagDataResource
    extends RestService
{

    /** Constant <code>SELECT_PHYSICALID="physicalid"</code> */
    protected static final String SELECT_PHYSICALID    = "physicalid";
    /** Constant <code>PREDICATE_BUSTYPE="ds6w:what/ds6w:type"</code> */
    protected static final String PREDICATE_BUSTYPE    = "ds6w:what/ds6w:type";
    /** Constant <code>PREDICATE_POLICY="ds6w:what/ds6w:policy"</code> */
    protected static final String PREDICATE_POLICY     = "ds6w:what/ds6w:policy";
    /** Constant <code>PREDICATE_STATE="ds6w:what/ds6w:status"</code> */
    protected static final String PREDICATE_STATE      = "ds6w:what/ds6w:status";

    /**
     * <p>Constructor for SBTagDataResource.</p>
     */
    public SBTagDataResource()
    {
    }

    /**
     * <p>getTagData.</p>
     *
     * @param httpreq a {@link javax.servlet.http.HttpServletRequest} object.
     * @param oids a {@link java.lang.String} object.
     * @return a {@link javax.ws.rs.core.Response} object.
     */
    @Path("/sbtagdata")
    @POST
    @Produces({"application/xml"})
    @Consumes({ MediaType.APPLICATION_FORM_URLENCODED })
    public Response getTagData(@Context HttpServletRequest httpreq, @FormParam(value="oid_list")String oids)
       throws Exception
    {
        // An absent or empty oid_list is rejected with a bare server-error response before any
        // authentication or database access.
        if(oids == null || oids.length() == 0){
            Response.ResponseBuilder rb = Response.serverError();
            throw new WebApplicationException(rb.build());
        }
        boolean fakeLogged = "true".equalsIgnoreCase(httpreq.getParameter("fake"));
        // The authenticated context is used for the id lookup, the search and every display
        // translation below.
        matrix.db.Context context = authenticate(httpreq);
        context.setCustomData("ipec_disable_preprocess", "true");
      
        Locale locale = context.getLocale();
        // Falls back to en-US when the context has no locale; the full locale string goes to the
        // search and only its language code goes to getDisplayValue.
        if(locale==null) locale = Locale.forLanguageTag("en-US");
        
        String selectPhysicalID = SELECT_PHYSICALID;
        CVSearch cvsearch = new CVSearch(context);
        SearchQueryParam paramsearch = new SearchQueryParam();
        paramsearch.setLocale(locale.toString());
        paramsearch.setTenant(context.getTenant());
    
        List<String> source = new ArrayList<String>();
        source.add("3DSpace");
        paramsearch.setSource(source);
        // A random number is appended to the label, so each request carries a different label.
        paramsearch.setLabel("3DSpace" + Math.random());
    
        // Get the physical ids of the given object ids
        StringList selects = new StringList(selectPhysicalID); 
        // Both physicalid and id are selected, but only physicalid is read from the result.
        selects.addElement("id");
    
        Object[] objectIds = null;
        // The list is split on commas, so "a,b,c" yields three ids that are looked up in a single
        // getInfo call.
        String[] oidTable = oids.split(",");
        MapList myPIDs = null;
        try{
            myPIDs =  DomainObject.getInfo(context,oidTable,selects);
        }catch(Exception exc){
            // If the lookup throws, the empty list leaves vPhysicalIds empty, so the response has
            // facet columns but no rows.
            myPIDs = new MapList();
        }
    
        List<String> vPhysicalIds = new ArrayList<>();
        // Each returned map contributes its physicalid, which may be null; the order of
        // vPhysicalIds fixes the order of the output rows.
        for(int i=0;i<myPIDs.size();i++){
            Map<String, String> m = (Map<String, String>) myPIDs.get(i);
            String physicalId = m.get(selectPhysicalID);
            vPhysicalIds.add(physicalId);
        }	
   
        StringBuffer query = new StringBuffer();
        // The query itself matches any identifier; the actual restriction is the resource id list
        // set on the next line.
        query.append("() AND ( identifier : \"*\" ) ");
        paramsearch.setQuery(query.toString());
        paramsearch.setResourceIdIn(vPhysicalIds);
    
        // Maps a "sixw/field" key to a column position; filled from the facets and read again when
        // each row's cells are placed.
        Map<String, Integer> columnIndex = new HashMap<String, Integer>(5);
    
        JSONAnswer result = null;
        MxRoot dataRoot = new MxRoot();

        MxRoot.Columns columns = new MxRoot.Columns();
        MxRoot.Rows rows = new MxRoot.Rows();
        dataRoot.setColumns(columns);
        dataRoot.setRows(rows);

        List<String> vsetSelectPredicate = new ArrayList<>();
        vsetSelectPredicate.add("ds6w:label");
        vsetSelectPredicate.add("ds6w:identifier");
        vsetSelectPredicate.add("ds6w:description");
        paramsearch.setSelectPredicate(vsetSelectPredicate);
        // Asks for at most 1000 results; any id whose hit does not come back still gets a row,
        // carrying only its object reference.
        paramsearch.setNresults(1000);
        java.util.HashMap<String,Object> filters = null;
        try {
            result = cvsearch.run(paramsearch);
            if (result!=null) {
                // Each distinct facet key becomes one column, in facet order; a facet without a
                // field gives a key ending in "/", for example "ds6w:label/".
                if (result.facets!=null && result.facets.size()>0) {
                    for (int i = 0; i < result.facets.size(); i++) {
                        HitFacet facet = result.facets.get(i);
                        String facet_sixw = facet.getSixw();
                        String facet_field = facet.getField(); if (facet_field==null) facet_field="";
                        String facetKey = facet_sixw+"/"+facet_field;
                        // -1 means the key has no column yet; the new column's index is the list
                        // size minus one after adding, so the third column gets index 2.
                        int index = getColumnIndex(columnIndex, facetKey);
                        if (index==-1) {
                            MxRoot.Columns.Column column = addNewColumn(facetKey, facet); 
                            columns.getColumn().add(column);
                            columnIndex.put(facetKey, columns.getColumn().size()-1);
                        }
                    }
                }        
                
                // Hits are keyed by the first value of their resourceid attribute (the name is
                // matched case-insensitively); a hit without one is stored under "", and a later
                // hit with the same id replaces an earlier one.
                Map<String, JSONHit> rowsMap = new HashMap<String, JSONHit>(result.results.size());
                for (int i = 0; i < result.results.size(); i++) {
                    JSONHit hit = result.results.get(i);
                    String vResourceId = "";
                    hit: for (int j = 0; j < hit.attributes.size(); j++) {
                        JSONHit.HitAttribute attr = hit.attributes.get(j);
                        if ("resourceid".equalsIgnoreCase(attr.name)) {
                            vResourceId = attr.value.get(0); 
                            break hit;
                        }
                    }
                    rowsMap.put(vResourceId, hit);
                }
    
                // One row per physical id, in lookup order, whether or not a hit was found.
                for (int i = 0; i < vPhysicalIds.size(); i++) {
                    String physicalId = vPhysicalIds.get(i);
                    MxRoot.Rows.R row = new MxRoot.Rows.R(); rows.getR().add(row);                
                    if (physicalId!=null && !"".equals(physicalId)) {
                        // A null or empty physical id leaves the row without an object reference.
                        row.setO("pid://"+physicalId);
                    }
                    JSONHit hit = rowsMap.get(physicalId);
                    if (hit!=null) {
                        String policy = null;
                        // The policy is read in a separate pass first, because translating the
                        // state needs it whichever order the attributes arrive in.
                        hit: for (int j = 0; j < hit.attributes.size(); j++) {
                            JSONHit.HitAttribute attr = hit.attributes.get(j);
                            if (PREDICATE_POLICY.equals(attr.getName())) {
                                policy = attr.getValue();
                                break hit;
                            }
                        }
                        Map<String, List<String>> attributesMap = new HashMap<String, List<String>>();
                        for (int j = 0; j < hit.attributes.size(); j++) {
                            JSONHit.HitAttribute attr = hit.attributes.get(j);
                            String predicate = attr.getName();
                            String sixw = predicate;
                            String field = attr.getField(); if (field==null) field="";
                            // Built the same way as the facet keys, so values line up with the
                            // columns; an attribute whose key has no column is collected but never
                            // written.
                            String key = predicate+"/"+field;
                            String value = attr.getValue();
                            
                            // Date attributes are reformatted before any translation.
                            if("date".equalsIgnoreCase(attr.getType())) {
                            	value = getValueForDateType(attr);
                            }
                            
                            String port = null;
                            String vPolicy = null;
                            String state = value;
                            // Only type, policy, and state with a known policy are translated;
                            // every other value is shown as returned by the search.
                            if (PREDICATE_BUSTYPE.equals(predicate)) {
                                port = "Type";
                            } else if (PREDICATE_POLICY.equals(predicate)) {
                                port = "Policy";
                            } else if (PREDICATE_STATE.equals(predicate) && policy!=null) {
                                port="State";
                                vPolicy = policy;
                                state = value;
                                // When splitting the state on "." gives more than one part, only
                                // the second part is passed on for translation.
                                StringList states = FrameworkUtil.split(state,".");
                                if(states.size() > 1){
                                    state = (String)states.get(1);	
                                }
                            }
                            String displayValue = value;
                            if(port != null){
                                // For type and policy, state still equals the raw value; the
                                // policy is passed only for states, which selects the
                                // policy-specific lookup.
                                displayValue = getDisplayValue(context, state, null, locale.getLanguage(), port, vPolicy);
                            }
                            if (!attributesMap.containsKey(key)) {
                                // Repeated attributes with the same key are collected in order and
                                // written as separate values when the cells are written.
                                attributesMap.put(key, new ArrayList<String>());
                            }
                            attributesMap.get(key).add(displayValue);
                        }

                        // Every column is visited for a matched row, and a missing value writes
                        // "", so the row has a cell at each column position. The key set's order
                        // does not matter, because addCellValue pads by index: on an empty row,
                        // column 2 first adds "", "" and the value, and a later column 0 then
                        // replaces its empty cell.
                        List<String> columnsKeys = new ArrayList<String>(columnIndex.keySet());
                        for (int j = 0; j < columnsKeys.size(); j++) {
                            String key = columnsKeys.get(j);
                            int colIndex = columnIndex.get(key);
                            List<String> values = attributesMap.get(key);
                            if (values!=null) {
                                // Each collected value is written separately into the same
                                // column, and addCellValue joins them back together.
                                for (String val : values) {
                                    addCellValue(row, val, colIndex);
                                }
                            } else {
                                addCellValue(row, "", colIndex);
                            }        
                        }
                    }        
                }
            }
        } catch (Exception exc) {
            // search failures leave the result with the rows built so far
        }
         
        // Removes only the first occurrence of the sbtagdata default namespace declaration, so the
        // root element is written without it.
        String strXML = transformToString(transformToXML(dataRoot), null).replaceFirst(" xmlns=\"http://www.3ds.com/enovia/bps/sbtagdata\"", "");        
        return Response.ok(strXML).build();
    }
    
    /**
     * <p>getTagDataSearch.</p>
     *
     * @param httpreq a {@link javax.servlet.http.HttpServletRequest} object.
     * @param genericDelete a {@link java.lang.String} object.
     * @param table a {@link java.lang.String} object.
     * @param showInitialResults a {@link java.lang.String} object.
     * @param selection a {@link java.lang.String} object.
     * @param txtTextSearch a {@link java.lang.String} object.
     * @param program a {@link java.lang.String} object.
     * @param field a {@link java.lang.String} object.
     * @param strFTSFilters a {@link java.lang.String} object.
     * @param viewFormBased a {@link java.lang.String} object.
     * @param strCollection a {@link java.lang.String} object.
     * @param fullTextSearchTimestamp a {@link java.lang.String} object.
     * @param includeCounts a {@link java.lang.String} object.
     * @param caseSensitiveSearch a {@link java.lang.String} object.
     * @param tagsView a {@link java.lang.String} object.
     * @return a {@link javax.ws.rs.core.Response} object.
     * @throws java.lang.Exception if any.
     */
    @Path("/sbtagdatasearch")
    @POST
    @Produces({"application/xml"})
    @Consumes({ MediaType.APPLICATION_FORM_URLENCODED })
    @Deprecated
    public Response getTagDataSearch(@Context HttpServletRequest httpreq, 
    		@FormParam(value="genericDelete")String genericDelete,
    		@FormParam(value="table") String table, 
    		@FormParam(value="showInitialResults") String showInitialResults,
    		@FormParam(value="selection") String selection,
    		@FormParam(value="txtTextSearch") String  txtTextSearch,
    		@FormParam(value="program") String program,
    		@FormParam(value="field") String field,
    		@FormParam(value="ftsFilters") String strFTSFilters,
    		@FormParam(value="viewFormBased") String viewFormBased,
    		@FormParam(value="COLLECTION") String strCollection,
    		@FormParam(value="fullTextSearchTimestamp") String fullTextSearchTimestamp,
    		@FormParam(value="includeCounts") String includeCounts,
    		@FormParam(value="caseSensitiveSearch") String caseSensitiveSearch,
    		@FormParam(value="TagsView") String tagsView)
    				throws Exception
    {
    	// Deprecated service: always answers with a single "Service Deprecated" row

    	MxRoot dataRoot = new MxRoot();

    	// No columns are defined; the single row carries one cell at position 0.
    	MxRoot.Columns columns = new MxRoot.Columns();
    	MxRoot.Rows rows = new MxRoot.Rows();
    	dataRoot.setColumns(columns);
    	dataRoot.setRows(rows);
        
        MxRoot.Rows.R row = new MxRoot.Rows.R(); rows.getR().add(row);  
        row.setO("pid://00000000000000000000000000000000000");
        addCellValue(row, "Service Deprecated", 0);
   		 
    	String strXML = transformToString(transformToXML(dataRoot), null).replaceFirst(" xmlns=\"http://www.3ds.com/enovia/bps/sbtagdata\"", "");        
        return Response.ok(strXML).build();
    }    
  
    
    
    
    /**
     * <p>addNewColumn.</p>
     *
     * @param columnName a {@link java.lang.String} object.
     * @param facet a {@link com.lanvebex.federated_search.search_utils.answer.HitFacet} object.
     * @return a {@link com.lanvebex.enovia.webapps.common.rest.sbtagdata.MxRoot.Columns.Column} object.
     */
    private static MxRoot.Columns.Column addNewColumn(String columnName, HitFacet facet) {
        // The column name is the facet key, the label is the facet field (which may be null), and
        // three settings follow: sixw, format as "xsd:" plus the facet type (a type "date" gives
        // "xsd:date"), and Auto Filter set to true.
        String label = facet.getField();
        String attrType = facet.getType();
        String sixw = facet.getSixw();
        MxRoot.Columns.Column col = new MxRoot.Columns.Column();
        col.setName(columnName);
        col.setLabel(label);
        MxRoot.Columns.Column.Settings settings = new MxRoot.Columns.Column.Settings();
        col.setSettings(settings);
        MxRoot.Columns.Column.Settings.Setting setting = new MxRoot.Columns.Column.Settings.Setting(); settings.getSetting().add(setting);
        setting.setName("sixw"); setting.setValue(sixw);
        setting = new MxRoot.Columns.Column.Settings.Setting(); settings.getSetting().add(setting);
        setting.setName("format"); setting.setValue("xsd:"+attrType);
        setting = new MxRoot.Columns.Column.Settings.Setting(); settings.getSetting().add(setting);
        setting.setName("Auto Filter"); setting.setValue("true");
        return col;
    }

    /**
     * <p>getColumnIndex.</p>
     *
     * @param columnIndex a {@link java.util.Map} object.
     * @param key a {@link java.lang.String} object.
     * @return a int.
     */
    private static int getColumnIndex(Map<String, Integer> columnIndex, String key) {
        // Returns -1 when the key is absent; otherwise returns the stored position, looking the
        // key up twice.
        return columnIndex.get(key)==null?-1:columnIndex.get(key);
    }

    /**
     * <p>addCellValue.</p>
     *
     * @param row a {@link com.lanvebex.enovia.webapps.common.rest.sbtagdata.MxRoot.Rows.R} object.
     * @param value a {@link java.lang.String} object.
     * @param col a int.
     */
    private static void addCellValue(MxRoot.Rows.R row, String value, int col) {
        // Three cases. If col equals the cell count, the value is appended. If col is larger, the
        // row is padded with "" first: with one cell and col 3, two empty cells are added and the
        // value lands at index 3. If col is smaller, the existing cell is merged.
        if (row.getC().size()==col) {
            row.getC().add(value);
        } else if (row.getC().size()<col) {
            int nb = row.getC().size();
            for (int i=nb; i<col; i++) {
                row.getC().add("");
            }
            row.getC().add(value);            
        } else {
            // An empty existing cell is simply replaced; a non-empty one gets the literal text
            // "0x08 " and the new value appended, so "x" then "y" becomes "x0x08 y".
            String attr = row.getC().remove(col);
            if (UIUtil.isNullOrEmpty(attr)) {
                attr = value;
            } else {
                attr+="0x08 "+value;
            }
            row.getC().add(col, attr);
        }
    }    

    /**
     * <p>transformToXML.</p>
     *
     * @param root a {@link java.lang.Object} object.
     * @return a {@link org.w3c.dom.Document} object.
     * @throws java.lang.Exception if any.
     */
    protected static Document transformToXML(Object root) throws Exception {
        // Marshals root into a new empty DOM document using a JAXB context created from root's
        // runtime class on every call, so root must be a JAXB-mapped type such as MxRoot.
        Document result = null;
        DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance(); // NOSONAR
        DocumentBuilder builder = fac.newDocumentBuilder();
        result = builder.newDocument();
        JAXBContext jaxbContext = JAXBContext.newInstance(root.getClass());
        Marshaller mar = jaxbContext.createMarshaller();
        mar.marshal(root, result);
        return result;
    }
    
    /**
     * <p>transformToString.</p>
     *
     * @param doc a {@link org.w3c.dom.Node} object.
     * @param tFactory a {@link javax.xml.transform.TransformerFactory} object.
     * @return a {@link java.lang.String} object.
     * @throws java.lang.Exception if any.
     */
    protected static String transformToString(Node doc, TransformerFactory tFactory)
            throws Exception {
        String result = null;
        StringWriter out = new StringWriter(100);
        // A null factory means a new default factory is created on every call; a transformer built
        // without a stylesheet copies the DOM unchanged into the text output.
        if (tFactory == null) {
            tFactory = TransformerFactory.newInstance();
        }
        Transformer t = tFactory.newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(out));
        result = out.toString();
        return result;
    }
    
  /**
   * <p>getDisplayValue.</p>
   *
   * @param context a {@link matrix.db.Context} object.
   * @param pvalue a {@link java.lang.String} object.
   * @param pvalueOld a {@link java.lang.String} object.
   * @param language a {@link java.lang.String} object.
   * @param port a {@link java.lang.String} object.
   * @param policyValue a {@link java.lang.String} object.
   * @return a {@link java.lang.String} object.
   */
  private String getDisplayValue(matrix.db.Context context, String pvalue,
      String pvalueOld, String language, String port, String policyValue) {

	// Starts from the untranslated value; if either lookup throws, that value is returned as is.
	String displayValue = pvalue;
    try {
    	// States use the policy-specific message lookup; type and policy names use the admin
    	// lookup keyed by port.
    	if (policyValue != null) {
    		displayValue = EnoviaResourceBundle.getMXI18NString(context, pvalue, policyValue, language, port);
    	} else {
    		displayValue = EnoviaResourceBundle.getAdminI18NString(context, port, pvalue, language);
    	}
    	
    	// A result that still contains ".Type.", ".Policy." or ".State." is taken as an unresolved
    	// key, and the raw value is returned instead.
    	if (displayValue.indexOf("." + port + ".") != -1) {
          displayValue = pvalue;
        }
    } catch (Exception ignored) {
    	//ignored
    }
    return displayValue;
  }
  
  /**
   * <p>getValueForDateType.</p>
   *
   * @param attr a {@link com.lanvebex.federated_search.search_utils.answer.JSONHit.HitAttribute} object.
   * @return a {@link java.lang.String} object.
   */
  private static String getValueForDateType(JSONHit.HitAttribute attr) {
	  // Handles two shapes. A single value containing "T" is cut before the "T" and its dashes
	  // become slashes, so "YYYY-MM-DDThh:mm" gives "YYYY/MM/DD". Three hierarchical parts are
	  // joined with "/". Any other shape returns the raw value.
	  String val = attr.getValue();
	  List<String> valLst = attr.getValueHierarchical();
	  int sz = valLst.size();
	  
	  if(sz == 1 && val.contains("T")) {
		  val = val.substring(0,val.indexOf("T")).replace('-', '/');
	  } else if(sz == 3) {
		  val = ""+valLst.get(0)+"/"+valLst.get(1)+"/"+valLst.get(2);
	  }
	  
	  return val;
  }

}
