/*
 * Adds objects produced by a work-under operation to a bookmark folder when the surrounding
 * database transaction commits. At commit, the listener reads two JSON strings from the
 * transaction parameters. The input names the folder and the source objects, and the output lists
 * the produced objects together with their sources. Outputs whose source appears in the input are
 * attached to the folder through WorkspaceVault.addContent. onStart and onAbort only log the
 * parameters, and a failure after both strings are found aborts the transaction and is rethrown as
 * MatrixException.
 */
package com.lanvebex.enovia.workspace.servicesimpl;

import com.lanvebex.enovia.workspace.modeler.WorkspaceVault;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.TransactionListener;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class WorkspaceTransactionListener implements TransactionListener
{
    /**
     * Only logged in onCommit. The folder that is updated comes from the input JSON "folderid", so
     * a listener built with the no-argument constructor leaves this null without changing the
     * result.
     */
    String _bookmarkId = null;
    
    private static final XLogger _log = XLoggerFactory.getXLogger(WorkspaceTransactionListener.class.getSimpleName());

    public WorkspaceTransactionListener(String bookmarkId){
        _bookmarkId = bookmarkId;
    }
    
    public WorkspaceTransactionListener(){
   }

    @Override
    public void onStart(Context context) {
        
        _log.trace("Start " + WorkspaceTransactionListener.class.getSimpleName() + " onStart");
        System.out.println("Start " + WorkspaceTransactionListener.class.getSimpleName() + " onStart");
        System.out.println("		get transaction parameters");
        dumpParam(context.getTransactionParams(), "BMK " + WorkspaceTransactionListener.class.getSimpleName() + "::onStart()");
        _log.trace("End " + WorkspaceTransactionListener.class.getSimpleName() + " onStart");
        System.out.println("End " + WorkspaceTransactionListener.class.getSimpleName() + " onStart");
    }


    @Override
    public void onCommit(Context context) throws MatrixException{
        _log.trace("Start " + WorkspaceTransactionListener.class.getSimpleName() + " onCommit");
        System.out.println("Start " + WorkspaceTransactionListener.class.getSimpleName() + " onCommit");
        TransactionParameters transParam = context.getTransactionParams();
        dumpParam(transParam, "BMK " + WorkspaceTransactionListener.class.getSimpleName() + "::onCommit()");
        
        
        // Both values are JSON text stored under these keys in the transaction parameters, and a
        // missing key yields null from the map lookup.
        String jsonInput = paramsGetKeyValue(transParam, "DS-Bookmark-WorkUnder-Input");
        String jsonOutput = paramsGetKeyValue(transParam, "DS-Bookmark-WorkUnder-Output");
        
        System.out.println("   " + WorkspaceTransactionListener.class.getSimpleName() + " jsonInput:" + jsonInput);
        System.out.println("   " + WorkspaceTransactionListener.class.getSimpleName() + " jsonOutput:" + jsonOutput);
        
        // A missing string is not treated as an error: the commit goes ahead with no content added
        // and no abort.
        if (jsonInput == null || jsonOutput ==null){
        	System.out.println(WorkspaceTransactionListener.class.getSimpleName() + " onCommit missing input or output data - cannot complete the operation- nothing to do");
        	return;
        }
        
        try {
            _log.trace("    " + WorkspaceTransactionListener.class.getSimpleName() + " _bookmarkId:" + _bookmarkId);
            System.out.println("   " + WorkspaceTransactionListener.class.getSimpleName() + " _bookmarkId:" + _bookmarkId);
            
            // The input must be an object with a string "folderid" and an array "data" of objects,
            // each holding a string "physicalid". A missing member or a wrong type throws, and the
            // outer catch handles it.
            JsonObject jsonInputObject = getJsonObjectFromInputString(jsonInput);
            
            String bookmarkId = jsonInputObject.getString("folderid");
            System.out.println("   " + WorkspaceTransactionListener.class.getSimpleName() + " bookmarkId:" + bookmarkId);

            // For diagnostics only: lists the objects connected from the folder with their id,
            // physicalid and name, so the result can be compared with the listing printed after
            // addContent.
            System.out.println("   " + WorkspaceTransactionListener.class.getSimpleName() + " EXPAND \n" + MqlUtil.mqlCommand(context,"expand bus $1 from select bus $2 $3 $4", bookmarkId, "id", "physicalid", "attribute[PLMEntity.V_Name]"));

            JsonArray jsonInputArr = jsonInputObject.getJsonArray("data");  
            System.out.println("   " + WorkspaceTransactionListener.class.getSimpleName() + " dataArr: " + jsonInputArr.toString()); 
            StringList sl_nputPhysIds = new StringList();
            
            // Order is kept and duplicates stay in the list. An entry without "physicalid" is
            // rethrown as MatrixException, which the outer catch still handles by aborting.
            for (int i = 0; i < jsonInputArr.size(); i++) {
             try{    
                 sl_nputPhysIds.add (jsonInputArr.getJsonObject(i).getString("physicalid"));
             }
             catch(Exception iibkm){
                 System.out.println(WorkspaceTransactionListener.class.getSimpleName() + " failed with ERROR: " + iibkm.getMessage());
                 throw  new MatrixException(iibkm);
             }
            }

            // The output must be an object whose "results" is an array of arrays. Each inner
            // element holds "physicalid" of the produced object and "sourceid" of the object it
            // came from.
            JsonObject jsonObject2 = getJsonObjectFromInputString(jsonOutput);
            JsonArray resultsArray = jsonObject2.getJsonArray("results");
            
            String bookmarkNewPhysicalId = "";
            String bookmarkNewId = "";
            StringList targetContentIds = new StringList();
            // Example: with input ids [A, B] and results [[{physicalid X, sourceid A}, {physicalid
            // Y, sourceid C}]], only X is collected, because C is not among the inputs.
            for (int j=0;j<resultsArray.size();j++){
            	try{                 
	                JsonArray oneResultsSubArray = resultsArray.getJsonArray(j);
	                for (int k=0;k<oneResultsSubArray.size();k++){
	                    JsonObject jsonObjectOutput = oneResultsSubArray.getJsonObject(k);
	                    String outputPhysicalId = jsonObjectOutput.getString("physicalid");
	                    String sourcePhysicalId = jsonObjectOutput.getString("sourceid");
	                    // keep only outputs created from one of the input objects
	                    if (sl_nputPhysIds.contains(sourcePhysicalId)){
	                    	targetContentIds.add(outputPhysicalId);
	                    }
	                }
            	}
	            catch(Exception iibkm){
	                System.out.println(WorkspaceTransactionListener.class.getSimpleName() + " failed with ERROR: " + iibkm.getMessage());
	                throw  new MatrixException(iibkm);
	            }
            }
            // The folder is addressed by the id from the input JSON, not by _bookmarkId.
            // addContent receives the collected ids as an array with false as its third argument,
            // and the array is still passed when nothing matched and it is empty.
            WorkspaceVault bookmark =new WorkspaceVault(bookmarkId);
            String[] targetContentIdsA = targetContentIds.toArray(new String[targetContentIds.size()]);

            System.out.println("   " + WorkspaceTransactionListener.class.getSimpleName() + " targetContentIds:" + targetContentIds);
            bookmark.addContent(context, targetContentIdsA , false);
            
            System.out.println("   " + WorkspaceTransactionListener.class.getSimpleName() + " EXPAND after addContent \n" + MqlUtil.mqlCommand(context,"expand bus $1 from select bus $2 $3 $4", bookmarkId, "id", "physicalid", "attribute[PLMEntity.V_Name]"));
        }
        catch(Exception exv){
            _log.trace(WorkspaceTransactionListener.class.getSimpleName() + " failed with ERROR: " + exv.getMessage());
            System.out.println(WorkspaceTransactionListener.class.getSimpleName() + " failed with ERROR: " + exv.getMessage());
            context.abort();
            throw  new MatrixException(exv);
        }
        _log.trace("End " + WorkspaceTransactionListener.class.getSimpleName() + " onCommit");
        System.out.println("End " + WorkspaceTransactionListener.class.getSimpleName() + " onCommit");
    }



    @Override
    public void onAbort(Context context)  {
        _log.trace("Start " + WorkspaceTransactionListener.class.getSimpleName() + " onAbort, nothing to do");
        System.out.println("Start " + WorkspaceTransactionListener.class.getSimpleName() + " onAbort, nothing to do");
        System.out.println("		get transaction parameters");
        dumpParam(context.getTransactionParams(), "BMK " + WorkspaceTransactionListener.class.getSimpleName() + "::onAbort()");
    }

    
    /**
     * Writes the change stamp and every key/value pair of the transaction parameters to the trace
     * log and to standard output. All three callbacks call it with a label that names the caller.
     */
    private void dumpParam(TransactionParameters params, String info) {
        _log.trace("IN " + info + "{");
        _log.trace(" Transaction CESTAMP: {}" , params.getCeStamp());          
        System.out.println("		transaction parameters timestamp: " + params.getCeStamp());
        _log.trace(" Parameters: ");          
        System.out.println("		Parameters : {");

        for (Map.Entry<String, String> r : params.getData().entrySet() ) {
            _log.trace(" {} --> {}" , r.getKey(), r.getValue());
            System.out.println("r.getKey()=" + r.getKey() + "	 r.getValue()=" + r.getValue());
        }
        _log.trace("} OUT BMK " + WorkspaceTransactionListener.class.getSimpleName() + "::" + "onStart");
        System.out.println("		}");
    }
    
    // Get a value of a parameter
    private String paramsGetKeyValue(TransactionParameters params, String key) {
        // A plain map lookup, so an absent key gives null, which onCommit treats as having no
        // data.
        return params.getData().get(key);
    }
    
    
    /**
     * 
     * @param context
     * @return the ids of the Project and Project Vault objects listed in the transaction report
     * @throws FrameworkException
     */
    private List<String> getContentIdsFromTransaction(Context context) throws FrameworkException
    {
        _log.trace("Reading transaction report for Content type objects...");          
        System.out.println("Reading transaction report for Content type objects...");
        List<String> contentIds = new ArrayList<>();


        String strDumpReport = "print transaction report select businessobject dump $1";

        try (Reader reader = MQLCommand.runCommandStream(context, strDumpReport, "|"); BufferedReader lReader = new BufferedReader(reader)) {
            //read first line of result
            String strOutput = lReader.readLine();

            StringList slTypes = new StringList(DomainObject.TYPE_PROJECT);
            slTypes.add(DomainObject.TYPE_PROJECT_VAULT);
            
            // An empty report, or a first line with no separator, returns the empty list without
            // reading further.
            if (strOutput == null || "".equals(strOutput) || !strOutput.contains("|"))
            	return contentIds;
            
            while (strOutput != null) {
                System.out.println("...transaction line..." + strOutput);
                String[] splits = strOutput.split("\\|");
                // A line with fewer than three fields throws ArrayIndexOutOfBoundsException, which
                // the catch below rethrows as FrameworkException.
                String objectType = splits[2];
                if (slTypes.contains(objectType))
                	contentIds.add(splits[1]);
                strOutput = lReader.readLine();
            }            
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        _log.trace("...found in transaction..." + contentIds);
		System.out.println("...found in transaction..." + contentIds);
        return contentIds;
    }
    
    /**
     * Parses a complete JSON text that must be an object. Malformed text or a non-object value
     * throws, and onCommit's catch turns that into an abort.
     */
    private static JsonObject getJsonObjectFromInputString ( String jsonInput){
        
        JsonReader jsonReader = Json.createReader(new StringReader(jsonInput));
        JsonObject jsonInputObject = jsonReader.readObject();
        return jsonInputObject;
    }
}
