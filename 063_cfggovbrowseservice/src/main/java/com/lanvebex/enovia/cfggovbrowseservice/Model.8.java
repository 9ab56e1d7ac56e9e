package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

public class Model extends BrowseServiceCommon {

	private final String _loggerName = this.getClass().getName();
	private JsonStringEncoder _jsEncoder = null;

	/**
	 * Rebuilds a dictionary XML from fragments that were split on "<", which strips the leading
	 * "<" from each one. A TreeSeriesElement for the current object is inserted just before the
	 * sixth non-empty fragment. The positions 5 and 6 count the empty leading fragment too, so the
	 * layout of the input decides where the element lands.
	 */
	private String buildPartialDicoExpression(List<String> dicoPartList, Map<String, String> infosMap) throws FrameworkException {
		StringBuffer oSbCFClass = new StringBuffer(500);
        int currentIndex = 0;
        boolean closeNode = false;
        for (String currentPart : dicoPartList) {
            //first element is empty as it is separated by starting tag itself <
            if(currentPart.isEmpty()) {
                currentIndex ++;
                continue;
            }
            // If the fifth fragment is self-closing, it is reopened by turning "/>" into ">". That
            // lets the inserted element become its child, and the matching close tag is written
            // right after it.
            if (currentIndex == 5) {
                if(currentPart.indexOf("/>") != -1) {
                    currentPart = currentPart.replaceAll("/>", ">");
                    closeNode = true;
                }
            }
            if(currentIndex == 6) {
                StringBuffer oInnerSb = new StringBuffer(200);
                oInnerSb.append("<")
                        .append("TreeSeriesElement")
                        .append(" ")
                        .append("Name").append("=").append("\"").append(infosMap.get("name"))
                        .append("\" ")
                        .append("Uuid").append("=").append("\"").append("x\'").append(infosMap.get("physicalid")).append("\'")
                        .append("\" ")
                        .append("TreeEvalIndex").append("=").append("\"").append(infosMap.get("attribute["+ATTRIBUTE_NODE_INDEX+"]"))
                        .append("\" ")
                        .append("Revision").append("=").append("\"").append(infosMap.get("revision"))
                        .append("\" ")
                        .append("/>");
                oSbCFClass.append(oInnerSb.toString());
                if(closeNode) {
                    oSbCFClass.append("</TreeSeriesElement>");
                }
            }
            // Restores the "<" that was removed when the fragments were split, so each fragment
            // after the first goes back as it was.
            oSbCFClass.append("<").append(currentPart);
            currentIndex ++;
        }
        return oSbCFClass.toString();
    }

	public String getDicoFromCV(Context context, String sXMLFilterExpr) throws FrameworkException {
		return getDicoFromCV(context, sXMLFilterExpr, null);
	}

    /**
     * Builds the JSON header for this dictionary and appends the shared features from getSharedFOs
     * inside its "features" array. The evolution filter and display value are JSON-escaped, but
     * the type, name, state and NLS labels are appended raw.
     */
    public String getDicoFromCV(Context context, String sXMLFilterExpr, String sXMLCustomerAttrs) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getDicoFromCV");
        ConfigTrace.Trace(_loggerName, "Entering getDicoFromCV...");

        String sJsOutput = "";
        boolean isCtxTransaction = false;
        try {
            long ctime = System.currentTimeMillis(); //Browsing-Time Starts
            ContextUtil.startTransaction(context, false);
            isCtxTransaction = true;

			// get shared FOs from the evolution filter
			String sSharedFOJson = null;
			// With a null or empty filter no shared features are computed and "features" stays an
			// empty array.
			if (!isNullOrEmpty(sXMLFilterExpr)) {
				sSharedFOJson = getSharedFOs(context, sXMLFilterExpr, sXMLCustomerAttrs);
			}
			int iOutputBufferLength = 150;
			if (!isNullOrEmpty(sSharedFOJson)) {
				iOutputBufferLength += sSharedFOJson.length();
			}
			Map<String, String> infosMap = getDetails(context, null);
            final String type = infosMap.get("type");
			final String current = infosMap.get("current");
            final String policy = infosMap.get("policy");
            final String metering = infosMap.get("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]");
            String eBoMName = "";
            if (!isNullOrEmpty(metering)) {
                eBoMName = metering;
            }

            // NLS labels of the dictionary state and type
            final String stateNLS = EnoviaResourceBundle.getProperty(context,"Framework",("emxFramework.State." + policy + "."+current).replace(" ", "_"), context.getSession().getLanguage());
            final String typeNLS = EnoviaResourceBundle.getProperty(context,"Framework",("emxFramework.Type."+ type).replace(" ", "_"), context.getSession().getLanguage());

			if (null == _jsEncoder)
				_jsEncoder = new JsonStringEncoder();

			StringBuffer sbOutput = new StringBuffer(iOutputBufferLength);
			sbOutput.append("{")
					.append("\"id\": \"").append("pid:").append(infosMap.get("physicalid")).append("\", ")
					.append("\"type\": ").append("\"").append(type).append("\"")
					.append(", \"type_NLS\": ").append("\"").append(typeNLS).append("\"")
					.append(", \"name\": ").append("\"").append(infosMap.get("name")).append("\"")
					.append(", \"current\": ").append("\"").append(current).append("\"")
					.append(", \"current_NLS\": ").append("\"").append(stateNLS).append("\"")
					.append(", \"displayValue\": \"").append(_jsEncoder.escapeJSONString(eBoMName)).append("\"")
					.append(", \"evolutionExpression\": ").append("\"").append(_jsEncoder.escapeJSONString(sXMLFilterExpr)).append("\"")
					.append(", \"features\":[");
			// The buffer size grows past 150 only when sSharedFOJson is non-empty, so this test
			// stands for "there is shared feature JSON to insert". If the initial 150 is changed
			// here, it must be changed in this test too.
			if(iOutputBufferLength > 150)
			{
				sbOutput.append(sSharedFOJson);
			}
			sbOutput.append("]}");
			sJsOutput = sbOutput.toString();

			// The finally block below still calls abortTransaction after a successful commit,
			// because isCtxTransaction is never reset. Any change to the transaction handling must
			// keep that pairing in mind.
			ContextUtil.commitTransaction(context);
			long bTime = System.currentTimeMillis() - ctime;
			ConfigTrace.Trace(_loggerName, "Browsing - getDicoFromCV from given evolution filter - end time: " + bTime);
		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			if(isCtxTransaction) {
					ContextUtil.abortTransaction(context);
			}
		}
		ConfigTrace.Trace(_loggerName, "Exiting getDicoFromCV...");
		ConfigTrace.TraceOut(_loggerName);
		return sJsOutput;
	}

	/**
	 * get Compiled Binaries for the instances passed as a parameter
	 * @param context
	 * @param objIDs - list of "physicalID" of the instances
	 * @return map of the physicalID of each instance to its compiled binary
	 * @throws FrameworkException
	 */
	private Map<String, String> getCompiledBinaries(Context context, List<String> objIDs) throws FrameworkException
	{
		ConfigTrace.TraceIn(_loggerName, "getCompiledBinaries");

		ConfigTrace.Trace(_loggerName, "Entering getCompiledBinaries....");
	    Map<String, String> PIDToCompiledBinaryResult = new HashMap<>(objIDs.size());

	    try {
		    	ConfigTrace.Trace(_loggerName, "getCompiledBinaries - Get compiled binaries for " + objIDs.size() + " instances.");
				// Only the first ID's length is checked, so a list mixing 32-character PIDs with
				// other IDs passes this test. An empty list skips the check and the batched
				// select.
				if(!objIDs.isEmpty() && objIDs.get(0).length() != 32)
				{
                    throw new FrameworkException("ERROR: Unexpected Instance ID. The PID length has to be equal to 32.");
				}
		    	StringList busSelects = new StringList();
		    	String sCFCompiledBinary = "attribute[Effectivity Compiled Form]";
		    	busSelects.add("physicalid");
		    	busSelects.add(sCFCompiledBinary);
		    	RelationshipWithSelectList relsList = Relationship.getSelectRelationshipData(context, objIDs.toArray(new String[objIDs.size()]), busSelects);
		    	ConfigTrace.Trace(_loggerName, "getCompiledBinaries - Got " + relsList.size() + " rel with select");
		    	for(int i=0; i<relsList.size(); i++)
		    	{
		    		 RelationshipWithSelect relItem = (RelationshipWithSelect)relsList.getElement(i);
		    		 ConfigTrace.Trace(_loggerName, "relInstance=" + relItem);
		    		 String sRelPID = relItem.getSelectData("physicalid");
		    		 ConfigTrace.Trace(_loggerName, "relPID=" + sRelPID);
		    		 if(!isNullOrEmpty(sRelPID))
		    		 {
		    			 String sCFBinary = relItem.getSelectData(sCFCompiledBinary);
		    			 ConfigTrace.Trace(_loggerName, "compiledBinary=" + sCFBinary);
		    			 if(null == sCFBinary)
		    			 {
		    				 sCFBinary = "";
		    			 }
		    			 PIDToCompiledBinaryResult.put(sRelPID, sCFBinary);//add physicalId and its compiledBinary to the map
		    		 }
		    	}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(_loggerName, "Exiting getCompiledBinaries....");
		ConfigTrace.TraceOut(_loggerName);
		return PIDToCompiledBinaryResult;
	}

	/**
	 * Get FO shared by the instances selected. return result as JS Object of FOs in JSON format
	 * @param context
	 * @param sXMLFilterExpression
	 * @param sXMLCustomerAttrs
	 * @return
	 * @throws FrameworkException
	 */
    public String getSharedFOs(Context context, String sXMLFilterExpression, String sXMLCustomerAttrs) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getSharedFOs");
        ConfigTrace.Trace(_loggerName, "Entering getSharedFOs...XMLFilterExpression=" + sXMLFilterExpression);
        String sSharedFOJson = null;
        try {

            long ctime = System.currentTimeMillis(); //Browsing-Time Starts
            BrowseServiceCommon common = new BrowseServiceCommon();
            String sMVCompiledBinary = "";
            List<String> mvsList = null;
            String sModelObjPID = getInfo(context, "physicalid");
            String xPathTreeSeries = "TreeSeries";
            StringTokenizer tokenizer= new  StringTokenizer(sXMLFilterExpression, "<");
            while (tokenizer.hasMoreTokens()) {
                String sToken = tokenizer.nextToken();
                if(sToken.contains(xPathTreeSeries) && sToken.contains("ManufPlan"))
                {
                    //Get the Compiled Binary of MV
                    StringList objSelects = new StringList();
                    objSelects.add("ManufacturingPlan");
                    sMVCompiledBinary = common.getFilterCompiledBinary(context, sXMLFilterExpression, sModelObjPID, objSelects);
                    //get mvs
                    StringBuilder oXmlFilterExpr = new StringBuilder();
                    mvsList = getModelVersionsFromMPList(context, sMVCompiledBinary, oXmlFilterExpr);
                    if(null != mvsList && mvsList.size() > 0){
                        // On the manufacturing plan path, the filter is replaced by the model
                        // version filter rebuilt from the intersecting plans. The compiled binary
                        // is then recomputed from it for ProductRevision, so later sharing checks
                        // run against model versions.
                        sXMLFilterExpression = oXmlFilterExpr.toString();
                        ConfigTrace.Trace(_loggerName, "MV oXMLFilterExpr="+sXMLFilterExpression);
                        //get Compiled Binary of MV
                        objSelects = new StringList();
                        objSelects.add("ProductRevision");
                        sMVCompiledBinary = common.getFilterCompiledBinary(context, sXMLFilterExpression, sModelObjPID, objSelects);
                    }
                    break;
                }else if(sToken.contains(xPathTreeSeries) && sToken.contains("ProductState"))
                {
                    //Get the Compiled Binary of MV
                    StringList objSelects = new StringList();
                    objSelects.add("ProductRevision");
                    sMVCompiledBinary = common.getFilterCompiledBinary(context, sXMLFilterExpression, sModelObjPID, objSelects);
                    mvsList = new ArrayList<>(1);
                    mvsList.add(getModelVersionFromXMLFilterExpr(context, sXMLFilterExpression));
                    break;
                }
            }

            ConfigTrace.Trace(_loggerName, "MVList contains shared V/OG - size="+(mvsList == null ? 0 : mvsList.size())+" \t contents="+mvsList);
            if(mvsList != null && mvsList.size() > 0)
            {
                ConfigTrace.Trace(_loggerName, "MVList contains shared V/OG - size="+mvsList.size()+" \t contents="+mvsList);
                //Get the Shared Features from one of the MVs and the get the tree
                String sProdObjOID = mvsList.get(0);
                ConfigTrace.Trace(_loggerName, "get features from first product="+sProdObjOID);
                //Get the Compiled Binary of One MV
				StringList objSelects = new StringList();
				objSelects.add("ProductRevision");
                //Note: always take first MV from the filtered MVs list as they will have original and shared FOs
                Product oProd = new Product(sProdObjOID);
                String sProdXMLFilterExpression = oProd.buildXMLFilterExpression(context, sModelObjPID, sProdObjOID);
                String sCompiledBinary = common.getFilterCompiledBinary(context, sProdXMLFilterExpression, sModelObjPID, objSelects);
                String jsOutput = null;
                long stime = System.currentTimeMillis(); //Browsing-Time Starts
                // attributes selected to refine the variants
                Map custAttrMap = RefineVariantsByAttributesServices.getCustomerAttributeMap(sXMLCustomerAttrs);
                Set<String> userDefinedAttr = custAttrMap.keySet();
                jsOutput = expandProductFromCV(context, sProdObjOID, sCompiledBinary, userDefinedAttr);
                long btime = System.currentTimeMillis() - stime;
                ConfigTrace.Trace(_loggerName, "getSharedFOs - expandProductFromCV end time: " + btime);
                ConfigTrace.Trace(_loggerName, "Base jsOutput="+jsOutput);

                Map<String,List<String>> foMap= getFOMap(jsOutput);
                btime = System.currentTimeMillis() - stime;
                ConfigTrace.Trace(_loggerName, "getSharedFOs - expandProductFromCV end time: " + btime);
                ConfigTrace.Trace(_loggerName, "foMap="+foMap);
                // keep only the variants refinable by the given attributes
                if(null != sXMLCustomerAttrs && !sXMLCustomerAttrs.isEmpty() && foMap != null) {
                    Set<String> refinedVariants = RefineVariantsByAttributesServices.getRefinableVariantsByAttributes(context, custAttrMap, foMap.keySet(), jsOutput);
                    ConfigTrace.Trace(_loggerName, "found refinedVariants - " + refinedVariants.toString());

                    // The keys are copied into a separate set before removal, so the map is never
                    // changed while it is being iterated.
                    Set<String> toRemove = new HashSet<>(foMap.size());
                    for (Map.Entry<String,List<String>> entry : foMap.entrySet())
                        toRemove.add(entry.getKey());

                    for (String key : toRemove) {
                        if(!refinedVariants.contains(key))
                            foMap.remove(key);
                    }
                    ConfigTrace.Trace(_loggerName, "After refine variants by attributes foMap - "+foMap);
                }
                // getSharedFORels changes foMap in place and can empty it, which is why its size
                // is checked again before any output is built.
                if(null != foMap && foMap.size() > 0) {
                    //update foMap to remove PO that are not in shared evolution
                    getSharedFORels(context, sMVCompiledBinary, foMap);
                    if(foMap.size() > 0) {
                        //prepare the output
                        stime = System.currentTimeMillis(); //Browsing-Time Starts
                        sSharedFOJson = jsonConvert(context, jsOutput, foMap);
                        btime = System.currentTimeMillis() - stime;
                        ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs - convert output - end time: " + btime);
                        ConfigTrace.Trace(_loggerName, "conversion completed - sSharedFOJson=" + sSharedFOJson);
                    }
                }
            }

            long btime = System.currentTimeMillis() - ctime;
            ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs from given evolution filter - end time: " + btime);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return (sSharedFOJson == null) ? "" : sSharedFOJson;
    }

    /**
     * Trims foMap in place so that only shared relationships remain. A relationship is kept if it
     * has no effectivity, or if the analysis service reports it as Cfg_Included in the filter.
     * Keys whose lists end up empty are dropped, and if nothing qualifies the whole map is
     * cleared.
     */
    public void getSharedFORels(Context context, String sFilterCompiledBinary, Map<String,List<String>> foMap) throws FrameworkException {
    	ConfigTrace.TraceIn(_loggerName, "getSharedFORels");

        try {
        	if(foMap.size() > 0) {
        		ConfigTrace.Trace(_loggerName, "Input CF - size="+foMap.size()+" \t contents="+foMap);
        		final List<String> allCORelPIDList = new ArrayList<>();
        		final String[] znull = null;
        		final Map<String, String> coRelIDCFKey = new HashMap<>();

                for (String sCFKey : foMap.keySet()) {
                    List<String> COIDList =  foMap.get(sCFKey);
                    if (COIDList != null && COIDList.size() > 0) {
                        for (String sCOId : COIDList) {
                            // This reverse index from relationship PID to its feature key lets the
                            // removal step find the owning list. If the same PID appears under two
                            // keys, the last key wins.
                            coRelIDCFKey.put(sCOId, sCFKey);
                        }
                        allCORelPIDList.addAll(COIDList);
                    }
                }
                ConfigTrace.Trace(_loggerName, "allCORelPIDList - size="+allCORelPIDList.size());
                ConfigTrace.Trace(_loggerName, "allCORelPIDList="+allCORelPIDList);

                if(allCORelPIDList.size() > 0) {

                	/*
					 * Step 1.
					 * Get the effectivity compiled binaries for List of allCORelPIDList -> Map <InstancePID, FilterCompiledBinaryOfInstance>
					 */
                	String xsdPath = ConfigExpressionXMLServices.getXSDPath(context);
            		IConfigExpressionAnalysisServices expressionAnalysisServices = ConfigServicesToolbox
            				.getExpressionAnalysisServices(xsdPath);

            		Map<String, IConfigExpressionAnalysisServices.CfgInclusion> instancePIDToFilterCompiledBinaryEvalResultTroughModelNode = new HashMap<>(allCORelPIDList.size()) ;
                    Map<String, String> instancePIDToFilterCompiledBinary = getCompiledBinaries(context, allCORelPIDList);
                    List<String> instancePIDGivingPermission = new ArrayList<>(); // it contains PIDs of rels which has no binary by default
                    List<String> instancePIDOfRelationItem = new ArrayList<>();

                    /*
					 * Step 2.
					 * Check what are rel with no effectivity - default value to place in sharedRelPIDs
					 */
                    instancePIDToFilterCompiledBinary.forEach((instancePID, FilterCompiledBinary) -> {
                        // An empty compiled form means the relationship has no effectivity, so it
                        // counts as shared by default and is kept out of the inclusion evaluation.
                        if(isNullOrEmpty(FilterCompiledBinary)) {
                            instancePIDGivingPermission.add(instancePID);
                        }
                    });
                    for (String sContextPID : instancePIDGivingPermission) {
                    	instancePIDToFilterCompiledBinary.remove(sContextPID);
				    }

	                ConfigTrace.Trace(_loggerName, "relPIDToCompiledBinary size=" + instancePIDToFilterCompiledBinary.size());
	                ConfigTrace.Trace(_loggerName, "default sharedRelPIDs=" + instancePIDGivingPermission);
	                ConfigTrace.Trace(_loggerName, "relPIDToCompiledBinary=" + instancePIDToFilterCompiledBinary);
	                ConfigTrace.Trace(_loggerName, "sFilterCompiledBinary=" + sFilterCompiledBinary + "\trelPIDToCompiledBinary=" + instancePIDToFilterCompiledBinary);

                	/*
					 * Step 3.
					 * Using a service, check if the instances which contains an effectivity compiled form respect the query (sFilterCompiledBinary)
					 */
				    if(instancePIDToFilterCompiledBinary.size() > 0)
	                {
				    	long stime = System.currentTimeMillis(); //Browsing-Time Starts
				    	IConfigExpressionAnalysisServices.CfgInclusionResult  includedResult = expressionAnalysisServices.isFilterIncludedIn(sFilterCompiledBinary,
                                instancePIDToFilterCompiledBinary, instancePIDToFilterCompiledBinaryEvalResultTroughModelNode);
				    	long btime = System.currentTimeMillis() - stime;
			    		ConfigTrace.Trace(_loggerName, "getSharedFOs - isFilterIncludeIn end time: " + btime);
					    ConfigTrace.Trace(_loggerName, "includedResult="+includedResult);
					    ConfigTrace.Trace(_loggerName, "relPIDToDetailedResult="+instancePIDToFilterCompiledBinaryEvalResultTroughModelNode);
				        // If the evaluation does not succeed, only the relationships without
				        // effectivity are kept, and all evaluated ones are removed below.
				        if(IConfigExpressionAnalysisServices.CfgInclusionResult.CfgInclusion_Success == includedResult)
				        {
				        	// keep effectivity which are included from sharedRelPIDs List
					        List<String> sharedAndIncludedRelPIDs = instancePIDToFilterCompiledBinaryEvalResultTroughModelNode.keySet().stream()
				     		   .filter(x -> IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included == instancePIDToFilterCompiledBinaryEvalResultTroughModelNode.get(x))
				     		   .collect(Collectors.toList());

					        ConfigTrace.Trace(_loggerName, "sharedRelPIDs and included size=" + sharedAndIncludedRelPIDs.size());
					        ConfigTrace.Trace(_loggerName, "sharedRelPIDs and included=" + sharedAndIncludedRelPIDs);
					        instancePIDGivingPermission.addAll(sharedAndIncludedRelPIDs);
				        }
				        else
				        {
				        	ConfigTrace.Trace(_loggerName, "isFilterIncludedIn failed to evaluate");
				        }
	                }

				    if(instancePIDGivingPermission.size() > 0){
						// remove the not shared rels from their CF
						long stime = System.currentTimeMillis(); //Browsing-Time Starts
						// A PID that never came back from the batched select is not in the
						// permitted list, so it is removed here.
						for(String instancePID: allCORelPIDList) {
							if(!instancePIDGivingPermission.contains(instancePID)) {
								// This relies on every PID in allCORelPIDList having an entry in
								// coRelIDCFKey, which is true because both were filled in the same
								// loop.
								foMap.get(coRelIDCFKey.get(instancePID)).remove(instancePID);
							}
						}
						long btime = System.currentTimeMillis() - stime;
			    		ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs - remove not shared rels - end time: " + btime);

					    //remove CFs where CORels is blank
						stime = System.currentTimeMillis(); //Browsing-Time Starts
						foMap.keySet().removeIf(key -> foMap.get(key).size() < 1);
						btime = System.currentTimeMillis() - stime;
			    		ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs - remove empty CFs - end time: " + btime);

					    ConfigTrace.Trace(_loggerName, "After remove CF without COs - size="+foMap.size()+" \t contents="+foMap);
					}
				    else
				    {
				    	ConfigTrace.Trace(_loggerName, "Nothing is shared / common. Clear map contents");
				    	foMap.clear();
				    }
        		}
            }
        } catch (Exception e) {
        	throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return;
    }

    /**
     * Finds the manufacturing plans, other than those in the Obsolete state, whose effectivity
     * intersects the given compiled binary. It then collects the products connected to those plans
     * and writes their model version filter into oXmlFilterExpr. It returns null when the model
     * has no physicalid or no plan matches.
     */
    private List<String> getModelVersionsFromMPList(Context context, String sMPCompiledBinary,StringBuilder oXmlFilterExpr) throws FrameworkException{
    	ConfigTrace.TraceIn(_loggerName, "getModelVersionsFromMPList");

    	boolean isCtxTransaction = false;
    	List<String> mlMVList = null;
    	try {
			long ctime = System.currentTimeMillis();
		    ContextUtil.startTransaction(context, false);
			ManufacturingPlan oMP = new ManufacturingPlan();
		    isCtxTransaction = true;
	    	String sXMLEffectivityMP = "";
			String sXMLFilterExpression = "";
		    List<String> mlFilteredMPPIDList =  new ArrayList<String>();

		    String relAttrAssoc = PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans");

			ConfigTrace.Trace(_loggerName, "Entering getModelVersionsFromMPList="+getObjectId(context));
			String sModelObjPID = getInfo(context, "physicalid");

			if(isNullOrEmpty(sModelObjPID)) {
				// This early return leaves the transaction opened above without a commit or an
				// abort, and the same holds for the successful return at the end.
				return mlMVList;
			}

	        Model modelBrowsing = new Model(sModelObjPID);
	        BrowseServiceCommon common = new BrowseServiceCommon();
			// A set is used so that a product reached through several plans appears only once. As
			// a result, the order of the returned list is not defined.
			Set<String> productPIDList = new HashSet<>();

			/*
			 * Get the list of all available MP on the CV
			 */
			String xsdPath = ConfigExpressionXMLServices.getXSDPath(context);
			IConfigExpressionAnalysisServices expressionAnalysisServices = ConfigServicesToolbox
					.getExpressionAnalysisServices(xsdPath);
	        ConfigDictionaryServices cVToMVDicoService = new ConfigDictionaryServices();
	        List lCriteriaTypeToInclude = new ArrayList<>();
	        lCriteriaTypeToInclude.add(ConfigDictionaryServices.CriteriaTypes.CFG_CRITERIA_MANUF_PLAN);
	        cVToMVDicoService.setIncludeCriteriaTypes(context, lCriteriaTypeToInclude);

	        // The expression domain and services depend on whether decoupling is enabled, and each
	        // plan's effectivity must be compiled in that same domain before it can be
	        // intersected.
	        boolean isPeriodicDal = isDecouplingEnabled(context);
	        IConfigExpressionServices.CfgDomain cfgDomain = isPeriodicDal ? IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION
	                : IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;

	        IConfigExpressionServices expressionService = ConfigServicesToolbox
	                .getExpressionServices(context,xsdPath, isPeriodicDal);
	        IConfigExpressionServices.ExpressionContext expressionContext = cVToMVDicoService.generateExpressionContextFromModels(context, new StringList(sModelObjPID));

	        long iOutputBufferLength = 0;

	        String sQueryToGetMPList = "(current != \"Obsolete\")";
	        String sObjectWhereClause="";
	        MapList mlMPList = getManufacturingPlans(context, null, null, sQueryToGetMPList, sObjectWhereClause);
	        ConfigTrace.Trace(_loggerName, "getModelVersionsFromMPList size and mlMPList="+mlMPList.size()+" :- "+mlMPList);
	        for(int i = 0; i < mlMPList.size(); i ++) {
				 Map<String, String> oMPInfo =  (Map<String, String>) mlMPList.get(i);
				 String oMPId =   oMPInfo.get("physicalid");
				 sXMLEffectivityMP =  oMP.buildXMLEffectivityExpression(context, sModelObjPID, oMPId);
				 String sMPEffectivityCompiledBinary = common.getEffectivityCompiledBinary(context, sXMLEffectivityMP, expressionContext, expressionService);
			     if(expressionAnalysisServices.isIntersect(sMPCompiledBinary, sMPEffectivityCompiledBinary, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT)) {
					 mlFilteredMPPIDList.add(oMPId);
				 }
			 }
	        if(mlFilteredMPPIDList.isEmpty()) {
	        	return mlMVList;
	        }
	        /*
			 * Get the products connected to the intersecting MPs
			 */
			String[] mlFilteredMPPIDListArray = mlFilteredMPPIDList.toArray(new String[mlFilteredMPPIDList.size()]);

			// Build select selectedAtributes list
			String strMPConnectedProductPidSelectable = "to["+relAttrAssoc+"].from.physicalid";
		    String strMPConnectedProductNameSelectable = "to["+relAttrAssoc+"].from.name";
			String strMPConnectedProductRevisionSelectable = "to["+relAttrAssoc+"].from.revision";

			StringList listBusSelect = new StringList(strMPConnectedProductPidSelectable);
			listBusSelect.add(strMPConnectedProductNameSelectable);
			listBusSelect.add(strMPConnectedProductRevisionSelectable);

			BusinessObjectWithSelectList listBusWithSelect = BusinessObject.getSelectBusinessObjectData(context, mlFilteredMPPIDListArray, listBusSelect);

			// Collect the connected product PIDs
			int iMaxItemIndex = listBusWithSelect.size();
				for (int i = 0; i < iMaxItemIndex ; i++)
				{

					BusinessObjectWithSelect mmItem = (BusinessObjectWithSelect )listBusWithSelect.elementAt(i);

					StringList listConnectedProductPIDSelectable = mmItem.getSelectDataList(strMPConnectedProductPidSelectable);
					if(null != listConnectedProductPIDSelectable && listConnectedProductPIDSelectable.size() > 0){
						productPIDList.addAll(listConnectedProductPIDSelectable);
					}
				}
	        if(productPIDList.size() > 0) {
	        	mlMVList = productPIDList.stream().collect(Collectors.toList());
		        ConfigTrace.Trace(_loggerName, "productPIDList="+mlMVList);
		        this.buildMVXMLFilterExprFromMPs(context, listBusWithSelect, oXmlFilterExpr);
		        ConfigTrace.Trace(_loggerName, "oXmlFilterExpr="+oXmlFilterExpr.toString());
	        }
		} catch (Exception e) {
			// The transaction is aborted only when an exception is thrown; no path in this method
			// commits it.
			if(isCtxTransaction) {
	            ContextUtil.abortTransaction(context);
	        }
			throw new FrameworkException(e);
		}
	    ConfigTrace.Trace(_loggerName, "productPIDList to return="+mlMVList);
	    ConfigTrace.TraceOut(_loggerName);
	    return mlMVList;
    }
}
