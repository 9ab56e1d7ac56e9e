/*
 * Builds a structure browser table from a definition map and the request parameters. It wraps each
 * column map in an ENXSBTableColumn, swaps every column registered as dynamic for the columns it
 * generated, then derives the select list, the pinned column names and the sort column names.
 * Columns receive the table while being built, and addDynamicColumn and addTypeRepresentation
 * append to lists created before the first column is made. The column list, column map list and
 * select list go to callers as the same mutable objects, and addBasicsToSelectables appends to the
 * select list after construction.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb_ext;

import com.lanvebex.enovia.bps.structure_browser.constants.ENXSBComponentConstants;
import com.lanvebex.enovia.bps.structure_browser.util.ENXSBUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This class defines Structure Browser Table
 *
 */
public class ENXSBTable implements ENXSBComponentConstants{
    /**
     * Column order follows the column map list, with dynamic columns expanded in place.
     */
    private final List<ENXSBColumn>    columns;
    private final String               name;
    /**
     * Updated alongside columns when dynamic columns are swapped, using the same index.
     */
    private final MapList              columnsMapList;
    /**
     * Null when the request has no freezePane value; sortColumns is likewise null without
     * sortColumnName.
     */
    private List<String>               pinnedColumns;
    private List<String>               sortColumns;
    private List<ENXSBTypeRepresentation>  typeRepresentations;
    private List<ENXSBColumn>              dynamicColumns;
    private List<Selectable>              selectables;
    public List <String> dynamicColsLogs = new ArrayList<String>();
 
    /**
     * Constructor initialises Table
     * @param context matrix context
     * @param table table definition holding its name and column maps
     * @param urlParams request parameters
     */
    public ENXSBTable(Context context, Map<String, Object> table, HashMap urlParams) {
        long startTime = System.currentTimeMillis();
        this.name       = (String)table.get(PROPERTY_NAME);
        this.columnsMapList = (MapList)table.get(COLUMNS);


        List<ENXSBColumn> columns = new ArrayList<ENXSBColumn>();

        // Created before the column loop because each ENXSBTableColumn receives this table, and
        // addTypeRepresentation and addDynamicColumn append to these lists.
        this.typeRepresentations = new ArrayList<ENXSBTypeRepresentation>();

        this.dynamicColumns = new ArrayList<ENXSBColumn>();
       
        Iterator i = columnsMapList.iterator();
        while(i.hasNext()){            
            Map<String, Object> columnList       = (Map<String, Object>) i.next();            
            ENXSBColumn enxColumn = new ENXSBTableColumn(context, columnList, urlParams, this);
            columns.add(enxColumn);
        }
       
        this.columns = columns;
        
        // For columns [A, D, B] where D is dynamic and generates [D1, D2], the loop leaves [A, D1,
        // D2, B].
        for(ENXSBColumn dynColumn : dynamicColumns) {
            // replace the dynamic column by its generated columns at the same index
            int index = this.columns.indexOf(dynColumn);
            ENXSBTableColumn tableColumnObj = (ENXSBTableColumn) dynColumn;
            this.columns.remove(dynColumn);
            this.columns.addAll(index, tableColumnObj.getDynamicallyGeneratedColumns());
            
            // update columnMapList
            this.columnsMapList.remove(index);
            this.columnsMapList.addAll(index, tableColumnObj.getColumnMapList());
        }
        // Selects are built after the swap, so generated columns contribute their expressions and
        // the replaced dynamic columns do not.
        this.selectables= setSelectables();
        this.pinnedColumns = setPinnedColumns(urlParams);
        this.sortColumns = setSortColumns(urlParams);
        // Logs elapsed milliseconds for the whole build, column construction included.
        FoundationUtil.debug("Total time for table instantiation: "+(System.currentTimeMillis() - startTime));
    }

    //check if table is editable
    public Boolean isTableEditable() {
        // Returns true at the first editable column and false when none is, an empty table
        // included; the cast expects every column to be an ENXSBTableColumn.
        ENXSBTableColumn tableColumnObj;
        for(ENXSBColumn ENXSBColumn : columns) {
            tableColumnObj = (ENXSBTableColumn) ENXSBColumn;
            if(tableColumnObj.isEditable()) {
                return true;
            }
        }
        return false;
    }

     /**
     * @return the columns
     */
    public List<ENXSBColumn> getColumns() {
        // The internal list, so changes a caller makes show up in the table.
        return columns;
    }

    /**
     * @return the tableName
     */
    public String getName() {
        return name;
    }
 
    /**
     * @return select list of the table
     */
    public List<Selectable> getSelectables() {
        return this.selectables;
    }
    
    /**
     * @return the column maps
     */
    public MapList getColumnsMapList() {
        return this.columnsMapList;
    }

    /**
     * @return the pinnedColumns
     */
    public List<String> getPinnedColumns() {
        return pinnedColumns;
    }
    
    /**
     * @return the sortColumns
     */
    public List<String> getSortColumns() {
        return sortColumns;
    }
    
    /**
     * @return the typeRepresentations
     */
    public List<ENXSBTypeRepresentation> getTypeRepresentations() {
        return this.typeRepresentations;
    }

    public void setTypeRepresentations(List<ENXSBTypeRepresentation> typeRepresentations) {
        this.typeRepresentations = typeRepresentations;
    }

    /**
     * Appends to the list made in the constructor, or to the one that setTypeRepresentations put
     * in its place.
     */
    public void addTypeRepresentation(ENXSBTypeRepresentation typeRepresentation) {
        this.typeRepresentations.add(typeRepresentation);
    }
    
    /**
     * Adds the basic selects (type, policy, current, owner) to the selectables
     */
    public void addBasicsToSelectables() {
        // Each entry is a bus select keyed by its own expression, and owner has no format;
        // existing entries are not checked, so every call adds four more.
        addSelect(selectables, SELECT_TYPE,  SELECT_TYPE, ExpressionType.BUS, Format.TYPE, false);      
        addSelect(selectables, SELECT_POLICY,  SELECT_POLICY, ExpressionType.BUS, Format.POLICY, false);     
        addSelect(selectables, "current",  "current", ExpressionType.BUS, Format.STATE, false);      
        addSelect(selectables, SELECT_OWNER,  SELECT_OWNER, ExpressionType.BUS, null, false);
    }

    /**
     * Walks the columns in order; a column with expressions gets one select keyed by the column
     * name, or, for a comma-separated expression, one select per part keyed by the part itself.
     */
    private  List<Selectable>  setSelectables(){
        List<Selectable> selectables= new ArrayList<Selectable>();
        for(ENXSBColumn ENXSBColumn : columns) {
            ENXSBTableColumn tableColumnObj = (ENXSBTableColumn) ENXSBColumn;
            if(tableColumnObj.hasExpressions()) {
            String parts[] = tableColumnObj.expression.split(",");
            if(parts.length == 1){
            	addSelect(selectables, tableColumnObj.name, tableColumnObj.expression, tableColumnObj.expression_type, tableColumnObj.getFormat(), tableColumnObj.isMultiValue());
            }else{
            	for(String nextPart : parts){
            		// A part may carry a prefix before a bar: "REL|attribute[Qty]" gives a
            		// relationship select on attribute[Qty], while "BUS|name" or plain "name"
            		// gives a bus select on name. A part with two or more bars keeps its first
            		// piece and stays a bus select.
            		String subParts[] = nextPart.split("\\|");
            		String nextPartValue = subParts[0];
            		ExpressionType nextExpType = ExpressionType.BUS;
            		if(subParts.length == 2){
            			nextPartValue = subParts[1];
            			if(subParts[0].equalsIgnoreCase("REL")){
            				nextExpType = ExpressionType.REL;
            			}	
            		}
                    // Parts listed in DomainConstants.MULTI_VALUE_LIST are marked multi-valued;
                    // split parts never get a format.
                    if (DomainConstants.MULTI_VALUE_LIST.contains(nextPartValue)) {
                    	addSelect(selectables, nextPartValue, nextPartValue, nextExpType, null, true);
                    } else {
                    	addSelect(selectables, nextPartValue, nextPartValue, nextExpType, null, false);
                    }
            	}
            }
            // A state column also gets its policy, keyed Policy, with the column's own expression
            // type and format.
            if("state".equalsIgnoreCase(tableColumnObj.adminType)) {
              addSelect(selectables, "Policy", SELECT_POLICY, tableColumnObj.expression_type, tableColumnObj.getFormat(), false); 
            }
            }
            // Alternate type and OID selects are bus, attribute-formatted and multi-valued; an
            // empty expression string adds nothing.
            if(tableColumnObj.hasAlternateExpressions()) {
                if(!"".equals(tableColumnObj.alternateTypeExp)) {
            	    addSelect(selectables, tableColumnObj.getAlternateTypeKey(), tableColumnObj.alternateTypeExp, ExpressionType.BUS, Format.ATTRIBUTE, true);
                }
                if(!"".equals(tableColumnObj.alternateOIDExp)) {
                    addSelect(selectables, tableColumnObj.getAlternateOIDKey(), tableColumnObj.alternateOIDExp, ExpressionType.BUS, Format.ATTRIBUTE, true);
            	}
            }
            // For the mask modify the select is current.access[modify], keyed by the mask text
            // itself.
            if(ENXSBUtil.isNotNullAndNotEmpty(tableColumnObj.editAccessMask)) {              
            	StringBuffer alternateOIDBuff = new StringBuffer();
            	alternateOIDBuff.append("current.access").append("[").append(tableColumnObj.editAccessMask).append("]");              
            	addSelect(selectables, tableColumnObj.editAccessMask, alternateOIDBuff.toString(), ExpressionType.BUS, null, false);              
            }
        }
        return selectables;
    }
    
    /**
     * Returns null when freezePane is absent or empty; otherwise it returns a fixed-size list from
     * a comma split, so "Name,Type" gives [Name, Type] and a trailing comma adds no empty entry.
     */
    private List<String> setPinnedColumns(HashMap urlParams) {
        List<String> pinnedColumns = null;

        String pinnedColumnsStr = (String) urlParams.get(URL_PARAM_PINNED_COLUMN);
        if(pinnedColumnsStr != null && !"".equals(pinnedColumnsStr)) {
            pinnedColumns = Arrays.asList(pinnedColumnsStr.split(","));
        }

        return pinnedColumns;
    }
    
    /**
     * Same rules as setPinnedColumns, applied to sortColumnName.
     */
    private List<String> setSortColumns(HashMap urlParams) {
        List<String> sortColumns = null;

        String sortColumnsStr = (String) urlParams.get(URL_PARAM_SORT_COLUMN_NAME);
        if(sortColumnsStr != null && !"".equals(sortColumnsStr)) {
            sortColumns = Arrays.asList(sortColumnsStr.split(","));
        }

        return sortColumns;
    }
    
    /**
     * Every select is appended, so the same key can appear more than once.
     */
    private void addSelect(List<Selectable> selectables, String name, String expression, ExpressionType expressionType, Format format, Boolean isMultiValue) {
        Selectable select = new Select(name, expression, expressionType, format, isMultiValue);
        selectables.add(select);
    }
    
    /**
     * Only columns added before the constructor's swap loop are expanded; one added later stays in
     * this list with no effect.
     */
    public void addDynamicColumn(ENXSBColumn column) {
        dynamicColumns.add(column);
    }
}
