/*
 * Answers the controlled-documents services with Datacollections of document objects.
 * getMyControlDocuments either queries the current user's Document and controlled-document
 * objects, or prints the objects the caller sent and sorts them by the requested fields.
 * getAllDocuments reads search, sort, paging, tag-filter and ID arguments and hands them to
 * getData. getData fills the result from one contentId, or else from a comma-separated recentIds
 * list, then prints the selectables. Service arguments arrive packed in a String[] and are
 * unpacked into ServiceParameters before use.
 */
package com.lanvebex.enovia.document.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Sortdata;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.io.StringReader;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

public class DocumentControlService implements ServiceConstants

{
	 /**
	  * Fills the selectables on the caller's own Datacollection and returns that same instance.
	  */
	 private static Datacollection getMyControlDocumentsInfo(Context context,Datacollection datacol, List<Selectable> selects) throws Exception {
	        //Prepare PrintData
	        try

	        {
	        	PrintData printData = new PrintData();
	        	// With this set to false, an unknown or invalid ID in the collection does not make
	        	// the whole print throw.
	        	printData.setErrorOnInvalidId(false);
	            ObjectUtil.print(context, datacol, printData, selects, true);

	            return datacol;
	        } catch (Exception e) {
	            e.printStackTrace();
	            // Prints the stack trace and replaces the exception with a new Exception that has
	            // no message or cause.
	            throw new Exception();
	        }
	    }
	  /**
	   * Chooses the path from the input. With no dataobjects it runs an owner query, and with
	   * dataobjects it prints them and sorts them. Both paths return a new or filled
	   * Datacollection.
	   */
	  public static Datacollection getMyControlDocuments(Context context, String[] args) throws Exception 
		{
		 
	        try
	        {   	
		            ServiceParameters serviceParameters = (ServiceParameters)JPOUtil.unpackArgs(args);
		            Datacollection datacollection = serviceParameters.getDatacollection();
		           
		        	
		               List dataobjects = datacollection.getDataobjects();
		                List<Selectable> selects = serviceParameters.getSelects();
		                ArgMap servicesArgs = serviceParameters.getServiceArgs();
		                // Starts as an empty string, so a missing "limit" argument leaves the
		                // query unlimited.
		                String Limit="";
		                if (!servicesArgs.isEmpty())
		                	Limit= servicesArgs.get("limit");
		                if (dataobjects.isEmpty()) {
		                    //Prepare QueryData
		                    QueryData queryData = new QueryData();
		                    // Matches both document types as a comma-separated type pattern,
		                    // restricted to objects owned by the current user.
		                    queryData.setTypePattern(PropertyUtil.getSchemaProperty(context, "type_Document")+","+PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS"));
		                    // Excludes the Version policy and the two template policies, so only
		                    // ordinary documents are returned.
		                    queryData.setWhereExpression("policy!=Version&&policy!='Controlled Document Template'&&policy!='Rendition Document Template'");
		                    queryData.setOwnerPattern(context.getUser());
		                    // A non-numeric limit makes parseInt throw, and the outer catch turns
		                    // that into a plain Exception.
		                    if(!UIUtil.isNullOrEmpty(Limit))
		                    	queryData.setLimit(BigInteger.valueOf(Integer.parseInt(Limit)));
		                    // Execute Query
		                    datacollection = ObjectUtil.query(context, queryData, selects);
		                } else {
		                    datacollection = DocumentControlService.getMyControlDocumentsInfo(context,datacollection, selects);
		                   
		                   // Sorting runs only on this branch. Query results keep the order the
		                   // query returned.
		                   DocumentControlService.sortData(context,datacollection, servicesArgs);
		                }
		               
			 return datacollection;
		       }
		        catch(Exception exception)
		        {
		        	exception.printStackTrace();
		        	throw new Exception();
		         }
    }
    
  /**
   * Turns the comma-separated "$fields" argument into sort items, using the field definitions of
   * the "controldocuments.myctrldocs" service. It then sorts the collection's dataobjects in
   * place.
   */
  private static void sortData(Context context,Datacollection datacollection,ArgMap servicesArgs) throws Exception
  	{
  		try
          {
  			List<Sort> sortDatalist = new ArrayList<Sort>();
          
            String $field=servicesArgs.get("$fields");
            
            // With no "$fields" argument the collection is left in its existing order.
            if(!(null==$field || $field.isEmpty()))
            {
           
       	   String[] stringarray = $field.split(",");

    		List fields = ServiceDefinition.getServiceDefinition(context, "controldocuments.myctrldocs").getDataobjectDefinition().getFields();
    		for (int i = 0; i < stringarray.length; i++) 
    		{
    			String fieldName= stringarray[i];
    			for (Iterator it = fields.iterator(); it.hasNext();)
    			{
    				Field aField = (Field)it.next();
    				// A name counts only if its field defines both a sort and a selectable.
    				// Unknown names are skipped silently. For example, "$fields=name,foo" adds one
    				// sort item, for "name".
    				if(aField.getName().equals(fieldName) && null!=aField.getSort() && null!=aField.getSelectable())
    				{
    					sortDatalist.add(Sortdata.newSortItem(aField.getSelectable().getExpression() , aField.getSort().getType() , aField.getSort().getDirection(),aField.getSelectable().getType()));
    					// Stops at the first matching definition, so each requested name adds at
    					// most one sort item. The list keeps the request order, which sets the
    					// sort priority.
    					break;
    				}
    				
    			}
    			
    			}
    					// If no names matched, sortDatalist is empty and is still passed to
    					// sortDataobjects.
    					Sortdata.sortDataobjects(datacollection.getDataobjects(), sortDatalist);
          }
          }
          catch(Exception exception)
          
          {
          	exception.printStackTrace();
          	throw new Exception();
          }
      	
  	}
    /**
     * Builds a search query string and sort lists from the service arguments, reads paging with
     * defaults, and delegates to getData. Timings are written to standard output. Any failure is
     * wrapped in a FoundationException.
     */
    public static Datacollection getAllDocuments(Context context, String[] args) throws FoundationException {
        try {
        
        	
        	long start = System.currentTimeMillis();
        	
        	
              ServiceParameters serviceParameters = (ServiceParameters)JPOUtil.unpackArgs(args);
              ArgMap servicesArgs = serviceParameters.getServiceArgs();
              List<Selectable> selects = serviceParameters.getSelects();
                      
               String searchQuery=   servicesArgs.get("searchQuery");
               String $fields = servicesArgs.get("$fields");
                String tagFilters = servicesArgs.get("tagFilters");
                String recentIds = servicesArgs.get("recentIds");
                String contentId = servicesArgs.get("contentId");
                
                int pageSize, pageNumber;
                JsonObject jsonTagFilter = null;
                if (UIUtil.isNotNullAndNotEmpty(tagFilters))
                {
                    // Parses tagFilters as a JSON object. Text that is not a JSON object throws,
                    // and the outer catch wraps it in FoundationException.
                    jsonTagFilter = Json.createReader(new StringReader(tagFilters)).readObject();
                }
                //Prepare 3DSearch query
                StringBuilder strSearchQuery = new StringBuilder(40);
                if (UIUtil.isNotNullAndNotEmpty(searchQuery)) {
                    // The caller's search text is ANDed in front of the fixed type and policy
                    // clauses.
                    strSearchQuery.append(searchQuery).append(" AND ");
                }
            
                strSearchQuery.append("((flattenedtaxonomies:types/Document)"); //DS6W:TYPE_DOCUMENT
                strSearchQuery.append("OR (flattenedtaxonomies:\"types/CONTROLLED DOCUMENTS\"))"); //CONTROLLEDDOCUMENTS
                // Excludes the template, Version and ProxyItem policies.
                strSearchQuery.append("NOT ((policy:\"Controlled Document Template\") OR (policy:\"Rendition Document Template\") OR (policy:Version)OR (policy:ProxyItem))");
                List<String> sortBy = new ArrayList<String>(), sortOrder = new ArrayList<String>();
                final String SORT_ASC = "asc";
                final String SORT_DESC = "desc";
                if (UIUtil.isNotNullAndNotEmpty($fields)) {
                	// The order is found by substring, so any "$fields" value containing "desc"
                	// sorts descending and everything else sorts ascending.
                	if($fields.contains(SORT_DESC))
                        sortOrder.add(SORT_DESC);
                    else
                        sortOrder.add(SORT_ASC);
                    // The first match in this order wins. For example, "$fields=title,modified
                    // desc" gives ds6w:modified, desc. A value matching none of the four names
                    // leaves sortBy empty while sortOrder still holds one entry.
                    if($fields.contains("modified"))
                    	sortBy.add("ds6w:modified");
                    else if($fields.contains("title"))
                    	sortBy.add("ds6w:label");
                    else if($fields.contains("maturity"))
                    	sortBy.add("ds6w:status");
                    else if($fields.contains("name"))
                    	sortBy.add("ds6w:identifier");
                    
                }
                else {
                    // With no "$fields", results default to the most recently modified first.
                    sortBy.add("ds6w:modified");
                    sortOrder.add(SORT_DESC);
                }
                
                pageSize = 50; //Default value
                pageNumber = 1;
                // If "pageSize" is missing or not numeric, both defaults of 50 and 1 stay. If only
                // "pageNumber" fails, the parsed pageSize is kept with page 1.
                if (!servicesArgs.isEmpty())
	            {
	                try
	                {
	                    pageSize = Integer.parseInt(servicesArgs.get("pageSize"));
	                    pageNumber = Integer.parseInt(servicesArgs.get("pageNumber"));
	                } catch (Exception e) {
	                }
	            }
               
                Datacollection outputData = null;
               
                Datacollection datacollection = serviceParameters.getDatacollection();
               
                long itemStartTime = FoundationUtil.startDebug(serviceParameters);
                FoundationUtil.debug("Start of getData: ", itemStartTime);
                outputData = DocumentControlService.getData( context, strSearchQuery.toString(), selects, pageSize, pageNumber, sortBy, sortOrder,jsonTagFilter, recentIds, contentId);         
              
                FoundationUtil.debug("End of getData: ", itemStartTime);
             		long startnow = System.currentTimeMillis();
     				DecimalFormat DecFormat = new DecimalFormat("#0.00000");
     				System.out.println(" After getData in getAllDoucments  Document Service   "+DecFormat .format((double) ( startnow - start ) / 1000)+"   seconds");
     				long endnow = System.currentTimeMillis();
     				System.out.println(" Ending of  getAllDocuments Document Service  "+DecFormat .format((double) ( endnow - start ) / 1000)+"   seconds");  
              
                return outputData;
            }
        catch (Exception e) {
            throw new FoundationException(e);
        }
    }
    /**
     * Builds a new Datacollection from IDs only. contentId wins when present. Otherwise each
     * recentIds entry becomes a dataobject, and then the selectables are printed for every object
     * added.
     */
    public static Datacollection getData(Context context, String strSearchQuery,List<Selectable> selectable,int pageSize,
            int pageNumber, List<String> sortBy,
            List<String> sortOrder,JsonObject jsonTagFilter, String recentIds, String contentId ) throws FoundationException {
        
        Datacollection outputData = new Datacollection();
       
        try{
        	 long start = System.currentTimeMillis();
           
            // A single contentId produces a one-object result and ignores recentIds.
            if(UIUtil.isNotNullAndNotEmpty(contentId))
            {
                Dataobject dataobject = new Dataobject();
                dataobject.setId(contentId);
                outputData.getDataobjects().add(dataobject);
                ObjectUtil.print(context, outputData, null,selectable , true);
    				long startnow = System.currentTimeMillis();
    				DecimalFormat DecFormat = new DecimalFormat("#0.00000");
    				System.out.println("getData1   "+DecFormat .format((double) ( startnow - start ) / 1000)+"   seconds");
            }
            else
            {
            	 long start1 = System.currentTimeMillis();
            	 DecimalFormat DecFormat = new DecimalFormat("#0.00000");
 				System.out.println("getData222222   "+DecFormat .format((double) ( start1 - start ) / 1000)+"   seconds");
 				// Splits recentIds on commas in the given order. Without recentIds the collection
 				// stays empty before the print.
 				if(UIUtil.isNotNullAndNotEmpty(recentIds)) {
 					StringList IDList = FrameworkUtil.split(recentIds, ",");
 					for (Iterator iterator = IDList.iterator(); iterator.hasNext();) {
 						String objectID = (String) iterator.next();
 	                    Dataobject dataobject = new Dataobject();
 	                   dataobject.setId(objectID);
 	                   outputData.getDataobjects().add(dataobject);
 						
 					}
 				}
            	 long start2 = System.currentTimeMillis();
 				System.out.println("Time required to prepared datacollection in getData document Service   "+DecFormat .format((double) ( start2 - start1 ) / 1000)+"   seconds");
 				 // The null PrintData argument is passed as is, unlike getMyControlDocumentsInfo,
 				 // which supplies its own PrintData.
 				 ObjectUtil.print(context, outputData, null,selectable , true);
 				 long startnow = System.currentTimeMillis();
 				System.out.println("Time Required to get Details of the DataCollection in getData Document Service   "+DecFormat .format((double) ( startnow - start1 ) / 1000)+"   seconds");
            }
           
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is rethrown as a FoundationUserException carrying only the localized
            // message.
            throw new FoundationUserException(e.getLocalizedMessage());
        }
        return outputData;
    }
   
}
