package com.lanvebex.enovia.cfggovbrowseservice;

import com.lanvebex.cv.query.expand.CVExpand;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.json.JsonObject;
import javax.json.stream.JsonParser;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

public class Model extends BrowseServiceCommon {

	private final String _loggerName = getClass().getName();

	private JsonStringEncoder _jsEncoder = null;

	private void buildMVXMLFilterExprFromMPs(Context context, BusinessObjectWithSelectList planBOSL, StringBuilder oXmlFilterExp) throws FrameworkException {
		if (null == planBOSL || planBOSL.size() < 1)
			return;

		String header = null;
		String footer = null;
		String treeBegin = null;
		String treeEnd = null;
		String modelName = null;
		try {
			int planCount = planBOSL.size();
			StringList idSL = null;
			StringList nameSL = null;
			StringList revSL = null;
			int idCount;
			int j;
			String relPlanToProduct = PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans");
			String sSelectPlanId = "to[" + relPlanToProduct + "].from.physicalid";
			String sSelectPlanName = "to[" + relPlanToProduct + "].from.name";
			String sSelectPlanRev = "to[" + relPlanToProduct + "].from.revision";
			for (int i=0; i<planCount; i++) {
				BusinessObjectWithSelect planBO = (BusinessObjectWithSelect) planBOSL.elementAt(i);
				idSL = (StringList)planBO.getSelectDataList(sSelectPlanId);
				nameSL = (StringList)planBO.getSelectDataList(sSelectPlanName);
				revSL = (StringList)planBO.getSelectDataList(sSelectPlanRev);

				if (null != idSL && idSL.size()>0) {
					if (null == modelName) {
						String modelId = (String)idSL.get(0);
						Product productBO = new Product(modelId);
						StringList basicselects = new StringList();
						basicselects.add("name");
						Map info_Involved_in_Model = productBO.getModelDetails(context, basicselects);

						modelName = (String)info_Involved_in_Model.get("name");
						header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\"><FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"Model\" HolderName=\"" + modelName + "\">";
						footer = "</Context></FilterSelection></CfgFilterExpression>";
						treeBegin = "<TreeSeries Type=\"ProductState\" Name=\"" + modelName + "\">";
						treeEnd = "</TreeSeries>";
					}
					idCount = idSL.size();
					int iBeginRootNodeIndex = 0;
					for (j=0; j<idCount; j++) {
						oXmlFilterExp.append(treeBegin);
						oXmlFilterExp.append("<Single Name=\"").append((String)nameSL.get(j)).append("\" Revision=\"").append((String)revSL.get(j)).append("\"/>");
						oXmlFilterExp.append(treeEnd);
					}
				}
			}

			if (oXmlFilterExp.length()>0) {
				oXmlFilterExp.append(footer);
				oXmlFilterExp.insert(0, header);
				ConfigTrace.Trace(_loggerName, "getModelVersionsFromMPList - oXmlFilterExp=" + oXmlFilterExp.toString());
			}
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	private String buildXMLFilterExprForTopNonfrozenMVs(String productName, MapList topOpenMVList) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "buildXMLFilterExprForTopNonfrozenMVs");
		ConfigTrace.Trace(_loggerName, "Model Name=" + productName + " \t topOpenMVList=" + topOpenMVList);
		if (null == topOpenMVList || topOpenMVList.size() < 1)
			return "";
		String oXmlFilterExp = null;

		String header = null;
		String footer = null;
		String treeBegin = null;
		String treeEnd = null;
		String rootAnchorBegin = null;
		String rootAnchorEnd = null;
		try {
			StringBuilder treeContent = new StringBuilder(500);
			int planCount = topOpenMVList.size();
			int j;
			header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\"><FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"Model\" HolderName=\"" + productName + "\">";
			footer = "</Context></FilterSelection></CfgFilterExpression>";

			treeBegin = "<TreeSeries Type=\"ProductState\" Name=\"" + productName + "\">";
			treeEnd = "</TreeSeries>";

			String begin = "<Tree>";
			String end = "</Tree>";

			rootAnchorBegin = "<Root Name=\"";
			rootAnchorEnd = "/>";

			String name;
			String revision;
			Map treeInfo;
			for(int i=0; i<planCount; i++) {
				treeInfo = (Map)topOpenMVList.get(i);
				name = (String)treeInfo.get("name");
				revision = (String)treeInfo.get("revision");
				treeContent.append(treeBegin);
				treeContent.append(begin);
				treeContent.append(rootAnchorBegin).append(name).append("\" Revision=\"").append(revision).append("\"").append(rootAnchorEnd);

				treeContent.append(end);
				treeContent.append(treeEnd);
			}

			if (treeContent.length()>0) {
				treeContent.append(footer);
				treeContent.insert(0, header);
				ConfigTrace.Trace(_loggerName, "buildXMLFilterExprForTopNonfrozenMVs - oXmlFilterExp=" + treeContent.toString());
				oXmlFilterExp = treeContent.toString();
			} 
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(_loggerName);
		return oXmlFilterExp;
	}

	private MapList getManufacturingPlans(Context context, StringList pSelects_Object, StringList pSelects_Relationship, String pWhere_Object, String pWhere_Relationship) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlans");
		MapList solutions = null;

		try {

			if(pSelects_Object == null || pSelects_Object.size()==0 ) {
				pSelects_Object =  getBasicObjectSelects(context);

			}

			if(pSelects_Relationship == null || pSelects_Relationship.size()==0 ) {
				pSelects_Relationship =  getBasicRelSelects(context);

			}

			int pRecurseToLevel = 1;
			int pLimit = 0;
			StringBuffer pRelationshipPattern = new StringBuffer();
			pRelationshipPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot"));
			pRelationshipPattern.append(",");
			pRelationshipPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ManagedSeries"));
			DomainObject solution = null;
			String solutionId = null;
			String sSelectIdSoluInvolved = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster") + "].from.id";
			solutionId = getInfo(context, sSelectIdSoluInvolved);
			solution = DomainObject.newInstance(context, solutionId);
			solutions = solution.getRelatedObjects(context,
					pRelationshipPattern.toString(),
					PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan"),
					pSelects_Object,
					pSelects_Relationship,
					false,
					true,
					(short)pRecurseToLevel,
					pWhere_Object,
					pWhere_Relationship,
					pLimit);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(_loggerName);
		return solutions;
	}


	private String expandProductFromCV(Context context, String rootPid, String configFilter, Set<String> additionalDicoAttributes) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "expandProductFromCV");
		String oResult = null;

		try {
			String selectedBOAttJSON = "\"type_filter_bo\":[\"Products\",\"Configuration Feature\",\"Configuration Option\"],\"type_filter_rel\":[\"Products\", \"CONFIGURATION STRUCTURES\"]";

			long startTime;
			startTime = System.currentTimeMillis();
			String inputJson = null;

			String tmpSelectBO = "[\"taxonomies\", \"physicalid\", \"type\", \"name\", \"LABEL\", \"revision\", \"logicalid\", \"policy\", \"current\", \"originated\", \"description\", \"ConfigurationSelectionType\"";
			if(null != additionalDicoAttributes && additionalDicoAttributes.size()>0) {
				for(String amaAttr : additionalDicoAttributes) {
					tmpSelectBO += ", \"" + amaAttr + "\"";
				}
			}
			tmpSelectBO += "]";
			if (!isDescriptionDisabled(context))
				inputJson = "{\"root_physicalid\":\""+rootPid+"\",\"expand_iter\":\"-1\", \"config_filter\":\"" + configFilter + "\", \"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": " + tmpSelectBO + ", \"label\":\"getDicoFromCV\"," + selectedBOAttJSON + " }";
			else {
				tmpSelectBO = tmpSelectBO.replace(", \"description\"", "");
				inputJson = "{\"root_physicalid\":\""+rootPid+"\",\"expand_iter\":\"-1\", \"config_filter\":\"" + configFilter + "\", \"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": " + tmpSelectBO + ", \"label\":\"getDicoFromCV\"," + selectedBOAttJSON + " }";
			}
			ConfigTrace.Trace(_loggerName, "expandProductFromCV - inputJson=" + inputJson);
			CVExpand cve = new CVExpand(context);
			ByteArrayInputStream is = new ByteArrayInputStream(inputJson.getBytes());
			oResult = cve.runString(is);
			if (oResult.contains("\"errorCode\":")){
				ConfigTrace.Trace(_loggerName, oResult);
				throw new Exception("CLOUDVIEW_ERROR");
			}
			ConfigTrace.Trace(_loggerName, "Browsing - expandProductFromCV from given evolution filter - end time: " + (System.currentTimeMillis() - startTime));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ConfigTrace.TraceOut(_loggerName);
		return oResult;
	}

	public String jsonConvert(Context context, String json, Map<String, List<String>> inputFOMap) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "jsonConvert");

		long startTime = System.currentTimeMillis();

		JsonParser p = null;
		JsonParser.Event event;

		String key = null;
		String name = null;
		String val = null;

		String currentDid = null;
		List<String> pathInfoList = null;

		Map<String, StringBuilder> optionMLMap = new HashMap<String, StringBuilder>();
		if (null == _jsEncoder)
			_jsEncoder = new JsonStringEncoder();

		StringBuilder currentFeatureContent = null;
		StringBuilder sbJsonString = null;
		int optionCount = 0;
		boolean fParentRel = false;
		boolean fFeature = false;
		boolean fPath = false;
		boolean isVal = false;
		int mpIndex = 0;
		StringBuilder dataML = null;
		String opt = null;

		String treeCopyStatus = null;
		String selectFeatureFacetType = null;
		String featureId = null;
		String policy = "";

		int jsonLength = (null != json) ? json.length() : 0;
		StringBuilder selectedObjectFacetTrees = new StringBuilder(jsonLength);
		StringBuilder sbTreeString = null;
		Set<String> outputFOSet = new HashSet<>();

		List<String> fOList = new ArrayList<>(inputFOMap.keySet());
		int uniqueFOCount =  inputFOMap.size();

		for (String k : inputFOMap.keySet()) {
			fOList.addAll(inputFOMap.get(k));
		}
		MapList dataML2 = new MapList();

		p = getJsonParserFromJsonString(json);
		BrowseServiceCommon bsc = new BrowseServiceCommon();
		String featureExclusiveType = PropertyUtil.getSchemaProperty(context, "type_Variant");
		String featureNonExclusiveType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");

		while(p.hasNext()) {
			event = p.next();
			switch(event) {
			case KEY_NAME:
				key = p.getString();
				isVal = "value".equals(key);
				fPath = "path".equals(key);
				if(fPath) {
					pathInfoList = new ArrayList<>();
				}
				break;

			case VALUE_STRING:
			case VALUE_NUMBER:
				val = p.getString();

				if("name".equals(key)) {
					name = val;
					continue;
				} 
			
				if(isVal) {
					opt = val;
				} else if(fPath) {
					pathInfoList.add(val);
				}
				
				if(isVal) {
					switch (name) {
                        case "did":
                            currentDid = opt;
                            sbJsonString = new StringBuilder();
                            currentFeatureContent = sbJsonString;
                            break;
                        case "type": {
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("type").append("\": \"").append(getSymbolicNameWOPrefix(context, opt)).append("\"");
                            sbJsonString.append(", \"").append("type_Original").append("\": \"").append(opt).append("\"");
                            sbJsonString.append(", \"").append("type_NLS").append("\": \"").append(getNLSType(context, opt)).append("\"");

                            if (bsc.isKindOfFeatureType(context, opt, featureExclusiveType)) {
                                sbJsonString.append(", \"").append("featureType").append("\": \"").append("Exclusive").append("\"");
                            } else if (bsc.isKindOfFeatureType(context, opt, featureNonExclusiveType)) {
                                sbJsonString.append(", \"").append("featureType").append("\": \"").append("NonExclusive").append("\"");
                            }
                            break;
                        }
                        case "taxonomies":
                            sbJsonString = currentFeatureContent;

                            fParentRel = opt.startsWith("reltypes");
                            fFeature = opt.startsWith("types/CONFIGURATION FEATURES/Configuration Feature");
                            break;
                        case "logicalid":
                            sbJsonString = currentFeatureContent;

                            if(fParentRel) {
                                sbJsonString.append(", \"").append("parentRelLogicalId").append("\": \"lid:").append(opt).append("\"");
                            } else {
                                sbJsonString.append(", \"logicalId\": \"lid:").append(opt).append("\"");
                            }
                            break;
                        case "physicalid":
                            sbJsonString = currentFeatureContent;

                            if(fParentRel) {
                                sbJsonString.append(", \"").append("parentRelId").append("\": \"pid:").append(opt).append("\"");
                                if (null != currentDid && fOList.contains(opt))
                                    outputFOSet.add(currentDid);
                            } else {

                                sbTreeString = sbJsonString;
                                if(fFeature) {
                                    if(null != currentDid && fOList.contains(opt))
                                        outputFOSet.add(currentDid);
                                } else {
                                    outputFOSet.add(currentDid);
                                }

                                sbTreeString.append("{\"id\": \"pid:").append(opt).append("\"");
                            }
                            break;
                        case "LABEL":
                        case "label":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("displayValue").append("\": \"").append(_jsEncoder.escapeJSONString(opt)).append("\"");
                            break;

                        case "description":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("description").append("\": \"").append(_jsEncoder.escapeJSONString(opt)).append("\"");
                            break;
                        case "ConfigurationSelectionType":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("selectionType").append("\": \"").append(opt).append("\"");
                            break;
                        case "config.ConfigurationSelectionCriteria":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("selectionCriteria").append("\": \"").append(opt).append("\"");
                            break;
                        case "config.DefaultSelection":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("default").append("\": \"").append(opt).append("\"");
                            break;
                        case "config.SequenceOrder":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("sequenceOrder").append("\": \"").append(opt).append("\"");
                            break;
                        case "current":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("current").append("\": \"").append(opt).append("\"");
                            sbJsonString.append(", \"").append("current_NLS").append("\": \"").append(getNLSCurrent(context, policy, opt)).append("\"");
                            break;
                        case "policy":
                            policy = opt;
                            break;
                        case "originated":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("originated").append("\": \"").append(formatDate(context, opt, true)).append("\"");
                            break;

                        default:
                            sbJsonString = currentFeatureContent;

                            if (null != name && null != opt) {
                                sbJsonString.append(", \"").append(name).append("\": \"").append(opt).append("\"");
                            }
                            break;
                    }
				}
				break;
				
			case START_OBJECT:
                break;
			
			case END_ARRAY:
				if(null != currentDid && outputFOSet.contains(currentDid)) {
					optionMLMap.put(currentDid, currentFeatureContent);
					currentDid = null;
				}
				if(fPath) {
					int pathEntryCount = pathInfoList.size();
					boolean isValidMBOMFeature = pathEntryCount > 3;
					boolean isValidOption = pathEntryCount == 5;

					if(isValidMBOMFeature) {
						String newFPId = (String)pathInfoList.get(2);

						if(outputFOSet.contains(newFPId)) {
							boolean updateML = true;
							String FPId = newFPId;

							// a new feature starts: flush the sorted options collected for the previous one
							if(!FPId.equals(featureId)) {
								ConfigTrace.Trace(_loggerName, "last path feature=" + featureId);
								ConfigTrace.Trace(_loggerName, "new path feature=" + FPId);

								if(dataML2.size()>0) {
									if((selectedObjectFacetTrees.length()==0)) {
									} else {
										selectedObjectFacetTrees.append(", ");
									}
									selectedObjectFacetTrees.append(getDicoFeatureContents(dataML2, (StringBuilder)optionMLMap.get(featureId)));
									dataML2.clear();
								}
								featureId = FPId;
							}
						}
					}
					if(isValidOption) {
						if(outputFOSet.contains(pathInfoList.get(3))) {
							addDicoVariantDataForSort(context, dataML2, (new StringBuilder(500)).append((StringBuilder)optionMLMap.get(pathInfoList.get(4))).append((StringBuilder)optionMLMap.get(pathInfoList.get(3))).append("}"));
						}
					}

					fPath = false;
				}
				fFeature = false;

			}
		}

		if (dataML2.size() > 0 && null != featureId) {
			if((selectedObjectFacetTrees.length()>0)) {
				selectedObjectFacetTrees.append(",");
			}
			String lastFeatureData = getDicoFeatureContents(dataML2, (StringBuilder)optionMLMap.get(featureId));
			ConfigTrace.Trace(_loggerName, "last feature content=" + lastFeatureData);
			selectedObjectFacetTrees.append(lastFeatureData);
		}
		ConfigTrace.Trace(_loggerName, "Browsing - jsonConvert from given evolution filter - end time: " + (System.currentTimeMillis() - startTime));

		ConfigTrace.TraceOut(_loggerName);
		return selectedObjectFacetTrees.toString();

	}

	private String getDicoFeatureContents(MapList dataML2, StringBuilder optionList) throws Exception {
		StringBuilder sb = new StringBuilder(500);
		dataML2.addSortKey("sequenceOrder", "ascending", "Integer");
		dataML2.addSortKey("displayValue", "ascending", "String");
		dataML2.sort();
		sb.append(optionList);
		sb.append(", \"").append("options").append("\": [");
		int count = dataML2.size();
		for(int i=0; i<count; i++) {
			if(i>0) {
				sb.append(",");
			}
			sb.append(((Map)dataML2.get(i)).get("value"));
		}
		sb.append("]");
		sb.append("}");
		ConfigTrace.Trace(_loggerName, "feature content sorted=" + sb.toString());
		return sb.toString();
	}

	private void addDicoVariantDataForSort(Context context, MapList dataML2, StringBuilder inputSB) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "addDicoVariantDataForSort");
		ConfigTrace.Trace(_loggerName, "input=" + inputSB.toString());

		Map dataM = null;

		if(null != inputSB && inputSB.length()>0) {
			JsonObject jObject = getJsonObjectFromJsonString(inputSB.toString());

			String optType = null;

			if(jObject.containsKey("type_Original")) {
				optType = jObject.getString("type_Original");
			}
			String optionType = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");

			if(null != optType && isKindOfOptionType(context, optType)) {
				dataM = new HashMap<String, String>();
				dataM.put("displayValue", jObject.getString("displayValue"));
				dataM.put("sequenceOrder", jObject.getString("sequenceOrder"));
				dataM.put("value", inputSB.toString());
				dataML2.add(dataM);
			}
		}
		ConfigTrace.Trace(_loggerName, "dataML=" + dataML2);
		ConfigTrace.TraceOut(_loggerName);

	}

	public Map<String, List<String>> getFOMap(String json) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "getFOMap");

		JsonParser p = null;
		JsonParser.Event event;

		String key = null;
		String name = null;
		String val = null;

		String currentDid = null;
		String physicalid = null;
		List<String> pathInfoList = null;
	
		Map<String, StringBuilder> optionMLMap = new HashMap<String, StringBuilder>();
		
		boolean fPath = false;
		boolean isVal = false;
		StringBuilder sbTreeString = null;
		Set<String> outputFOSet = new HashSet<>();
		Map<String, List<String>> outputFOMap = new HashMap<>();
		Map<String, String> fo3DExpMap = new HashMap<>();
		
		p = getJsonParserFromJsonString(json);

		while(p.hasNext()) {
			event = p.next();
			switch(event) {
			case KEY_NAME:
				key = p.getString();
				isVal = "value".equals(key);
				fPath = "path".equals(key);
				if(fPath) {
					pathInfoList = new ArrayList<>();
				}
				break;

			case VALUE_STRING:
			case VALUE_NUMBER:
				val = p.getString();

				if("name".equals(key)) {
					name = val;
					continue;
				} 
			
				if(!isVal && fPath) {
					pathInfoList.add(val);
				}
				
				if(isVal) {
					switch (name) {
                        case "did":
                            currentDid = val;
                            sbTreeString = new StringBuilder();
                            break;
                        case "physicalid":
                            physicalid = val;
                            outputFOSet.add(currentDid);
                            fo3DExpMap.put(currentDid, physicalid);
                            break;
                        }
				}
				break;
				
			case START_OBJECT:
                break;
			
			case END_ARRAY:
				ConfigTrace.Trace(_loggerName, "outputFOSet=" + outputFOSet);
				ConfigTrace.Trace(_loggerName, "isPath=" + fPath);
				if(null != currentDid && outputFOSet.contains(currentDid)) {
					optionMLMap.put(currentDid, sbTreeString);
					currentDid = null;
				}
				if(fPath) {
					int pathEntryCount = pathInfoList.size();
					boolean isValidMBOMFeature = pathEntryCount > 3;
					boolean isValidOption = pathEntryCount == 5;

					if(isValidOption) {
						if (outputFOSet.contains(pathInfoList.get(4))) {
							String currentDid1 = pathInfoList.get(2);
							String currentDid1PhyId = fo3DExpMap.get(currentDid1);
							if (outputFOMap.containsKey(currentDid1PhyId)) {
								String idVal = fo3DExpMap.get(pathInfoList.get(3));
								List<String> lastList = outputFOMap.get(currentDid1PhyId);
								lastList.add(idVal);
								outputFOMap.put(currentDid1PhyId, lastList);
							} else {
								List<String> optionList = new ArrayList<String>();
								String idVal1 = fo3DExpMap.get(pathInfoList.get(3));
								optionList.add(idVal1);
								outputFOMap.put(currentDid1PhyId, optionList);								
							}
							
						}
					}

					fPath = false;
				}

			}
		}

		ConfigTrace.TraceOut(_loggerName);
		return outputFOMap;

	}
}
