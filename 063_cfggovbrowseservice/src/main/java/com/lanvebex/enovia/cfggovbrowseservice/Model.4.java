package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.enovia.cfggovbrowseservice.util.VersionTree;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObjectBuilder;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Model extends BrowseServiceCommon {
    private final XLogger _log = XLoggerFactory.getXLogger(((Object) this).getClass());
    private final String _loggerName = ((Object) this).getClass().getName();
    private List<String> _selectedPIDList = null;
    private boolean _bDicoGetAttributes = false;
    private boolean _bDicoGetImageUrl = false;
    private StringBuffer _sbDicoRequestUrl = null;
    private boolean _bDicoGetNonFrozen = false;
    private String _SELECT_ATTRIBUTE_MARKETING_NAME = "";
    private String _SELECT_ATTRIBUTE_TITLE = "";
    private String _getDico_Type = "";
    private JsonStringEncoder _jsEncoder = null;

    protected MapList getCfgRules(Context context, StringList objectSelects, StringList relSelects,
            String sFilter, String sBusWhere, String sExpressionType) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getCfgRules");

        MapList mlCfgRules = new MapList();

        String ATTRIBUTE_EXPRESSION = "attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_ExpressionType") + "]";

        String VALUE_MATRIX = "Matrix";
        String VALUE_BOOLEAN = "Boolean";

        // restrict the rules to the requested expression type, unless "*" is given
        String sWhere = isNullOrEmpty(sBusWhere) ? "" : sBusWhere;
        if (!isNullOrEmpty(sExpressionType)) {
            if (sWhere.length() > 0 && !"*".equals(sExpressionType)) {
                sWhere = sWhere + " && (" + ATTRIBUTE_EXPRESSION + "==" + sExpressionType + ")";
            } else if (!"*".equals(sExpressionType)) {
                sWhere = "(" + ATTRIBUTE_EXPRESSION + "==" + sExpressionType + ")";
            }
        }

        try {
            if (objectSelects == null || objectSelects.size() == 0) {
                objectSelects = getBasicObjectSelects(context);
            }
            objectSelects.add(ATTRIBUTE_EXPRESSION);

            if (relSelects == null || relSelects.size() == 0) {
                relSelects = getBasicRelSelects(context);
            }

            int iLevel = 1;
            int iLimit = 0;

            if (isNullOrEmpty(sFilter) || "undefined".equalsIgnoreCase(sFilter)) {
                sFilter = "";
            }

            mlCfgRules = getModelerRelatedObjects(context,
                    PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules"), "*", false, true,
                    (short) iLevel, objectSelects, relSelects, sWhere, "", iLimit, sFilter);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return mlCfgRules;
    }
 
    public JsonObjectBuilder getProductHierarchyObjectBuilder(Context context, boolean bGetAttributes,
            boolean bGetImageUrl, StringBuffer sbRequestUrl)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "getProductHierarchyObjectBuilder");

        final JsonBuilderFactory jBuilderFactory = Json.createBuilderFactory(null);

        JsonObjectBuilder hierarchicalObjBuilder = jBuilderFactory.createObjectBuilder();

        try {

            long startTime = System.currentTimeMillis();

            String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

            _bDicoGetAttributes = bGetAttributes;

            _bDicoGetImageUrl = bGetImageUrl;

            _sbDicoRequestUrl = sbRequestUrl;

            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList marketingNameList = new StringList();
            marketingNameList.add("name");
            marketingNameList.add("revision");
            marketingNameList.add("id");
            marketingNameList.add("physicalid");
            marketingNameList.add("current");
            marketingNameList.add(SELECT_ATTRIBUTE_MARKETING_NAME);
            marketingNameList.add("type");
            marketingNameList.add("policy");
            marketingNameList.add("originated");

            StringList physicalidList = new StringList();

            _getDico_Type = "Products";

            MapList mlProductHierarchy = getProductHierarchy(context, marketingNameList, physicalidList);

            _log.trace("getProductHierarchy - execution time= {}", (System.currentTimeMillis() - startTime));

            long stepTime = System.currentTimeMillis();

            Map hierarchicalObjMap = establishObjectHierarchicalStrucutre(context, mlProductHierarchy);

            _log.trace("establishObjectHierarchicalStrucutre - execution time= {}", (System.currentTimeMillis() - stepTime));

            _log.trace("hierarchicalObjMap: {}", hierarchicalObjMap);

            stepTime = System.currentTimeMillis();

            generateHierarchicalStructureObjectInJson(context, hierarchicalObjBuilder, hierarchicalObjMap);

            _log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - stepTime));

            _log.trace("getProductHierarchyObjectBuilder - execution time= {}", (System.currentTimeMillis() - startTime));

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);

        return hierarchicalObjBuilder;
    }    

    public String getProductHierarchicalStructure(Context context, boolean bGetAttributes, boolean bGetImageUrl,
            StringBuffer sbRequestUrl)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "getProductHierarchicalStructure");

        String hierarchicalObjStr = "";

        try {

            long startTime = System.currentTimeMillis();

            String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

            _bDicoGetAttributes = bGetAttributes;

            _bDicoGetImageUrl = bGetImageUrl;

            _sbDicoRequestUrl = sbRequestUrl;

            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList marketingNameList = new StringList();
            marketingNameList.add("name");
            marketingNameList.add("revision");
            marketingNameList.add("id");
            marketingNameList.add("physicalid");
            marketingNameList.add("current");
            marketingNameList.add(SELECT_ATTRIBUTE_MARKETING_NAME);
            marketingNameList.add("type");
            marketingNameList.add("policy");
            marketingNameList.add("originated");

            StringList physicalidList = new StringList();

            _getDico_Type = "Products";

            MapList mlProductHierarchy = getProductHierarchy(context, marketingNameList, physicalidList);

            _log.trace("getProductHierarchy - execution time= {}", (System.currentTimeMillis() - startTime));

            long stepTime = System.currentTimeMillis();

            hierarchicalObjStr = establishObjectHierarchicalStructure(context, mlProductHierarchy);

            ConfigTrace.Trace(_loggerName, "establishObjectHierarchicalStructure - execution time= "
                    + (System.currentTimeMillis() - stepTime));

            _log.trace("getProductHierarchyObjectBuilder - execution time= {}", (System.currentTimeMillis() - startTime));

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);

        hierarchicalObjStr = (hierarchicalObjStr.length() < 1) ? "{}" : hierarchicalObjStr;

        return hierarchicalObjStr;

    }    

    public JsonArrayBuilder getProductHierarchyArrayBuilder(Context context, boolean bGetAttributes,
            boolean bGetImageUrl, StringBuffer sbRequestUrl, String sSelectedPIDs)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "getProductHierarchyArrayBuilder");

        final JsonBuilderFactory jBuilderFactory = Json.createBuilderFactory(null);

        JsonArrayBuilder hierarchicalArrayBuilder;

        try {

            long startTime = System.currentTimeMillis();

            String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

            _bDicoGetAttributes = bGetAttributes;

            _bDicoGetImageUrl = bGetImageUrl;

            _sbDicoRequestUrl = sbRequestUrl;

            _bDicoGetNonFrozen = true;

            _selectedPIDList = null;

            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList marketingNameList = new StringList();
            marketingNameList.add("name");
            marketingNameList.add("revision");
            marketingNameList.add("id");
            marketingNameList.add("physicalid");
            marketingNameList.add("current");
            marketingNameList.add(SELECT_ATTRIBUTE_MARKETING_NAME);
            marketingNameList.add("type");
            marketingNameList.add("policy");
            marketingNameList.add("originated");

            StringList physicalidList = new StringList();

            _getDico_Type = "Products";

            MapList mlProductHierarchy = getProductHierarchy(context, marketingNameList, physicalidList);

            _log.trace("mlProductHierarchy - execution time= {}", (System.currentTimeMillis() - startTime));

            long stepTime = System.currentTimeMillis();

            List hierarchicalObjList = establishMultiObjectHierarchicalStructure(context, mlProductHierarchy,
                    sSelectedPIDs);

            _log.trace("establishMultiObjectHierarchicalStructure - execution time= {}", (System.currentTimeMillis() - stepTime));

            _log.trace("establishMultiObjectHierarchicalStructure: {}", hierarchicalObjList);

            stepTime = System.currentTimeMillis();

            hierarchicalArrayBuilder = generateMultiHierarchicalStructureObjectInJson(context, hierarchicalObjList);

            _log.trace("generateMultiHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - stepTime));

            _log.trace("getProductHierarchyArrayBuilder - execution time= {}", (System.currentTimeMillis() - startTime));

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);

        return hierarchicalArrayBuilder;
    }

    public String getProductHierarchyArray(Context context, boolean bGetAttributes, boolean bGetImageUrl,
            StringBuffer sbRequestUrl, String sSelectedPIDs)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "getProductHierarchyArray");

        String hierarchicalArrayStr = "";

        try {

            long startTime = System.currentTimeMillis();

            String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

            _bDicoGetAttributes = bGetAttributes;

            _bDicoGetImageUrl = bGetImageUrl;

            _sbDicoRequestUrl = sbRequestUrl;

            _bDicoGetNonFrozen = true;

            _selectedPIDList = null;

            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList marketingNameList = new StringList();
            marketingNameList.add("name");
            marketingNameList.add("revision");
            marketingNameList.add("id");
            marketingNameList.add("physicalid");
            marketingNameList.add("current");
            marketingNameList.add(SELECT_ATTRIBUTE_MARKETING_NAME);
            marketingNameList.add("type");
            marketingNameList.add("policy");
            marketingNameList.add("originated");

            StringList physicalidList = new StringList();

            _getDico_Type = "Products";

            MapList mlProductHierarchy = getProductHierarchy(context, marketingNameList, physicalidList);

            _log.trace("mlProductHierarchy - execution time= {}", (System.currentTimeMillis() - startTime));

            long stepTime = System.currentTimeMillis();

            hierarchicalArrayStr = establishMultiObjectHierarchicalStructure2(context, mlProductHierarchy,
                    sSelectedPIDs);

            ConfigTrace.Trace(_loggerName, "establishMultiObjectHierarchicalStructure2 - execution time= "
                    + (System.currentTimeMillis() - stepTime));

            _log.trace("getProductHierarchyArray - execution time= {}", (System.currentTimeMillis() - startTime));

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);

        hierarchicalArrayStr = (hierarchicalArrayStr.length() < 1) ? "[]" : hierarchicalArrayStr;

        return hierarchicalArrayStr;
    }

    private Map establishObjectHierarchicalStrucutre(Context context, MapList mlProductHierarchy)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "establishObjectHierarchicalStrucutre");

        Map hierObj = new HashMap();

        if ((mlProductHierarchy == null || mlProductHierarchy.size() < 1)) {
            return hierObj;
        }

        try {
            String sTypeMainDerived = PropertyUtil.getSchemaProperty(context,
                    "relationship_MainDerived");
            String sTypeDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");

            Map mapNext;

            int iLastLevel = 1;
            Map mapProperties;
            String sCurrentLevel;

            Map<Integer, Map> hmIndexLevel = new HashMap<>();

            for (Iterator itrProductHierarchy = mlProductHierarchy.iterator(); itrProductHierarchy
                    .hasNext();) {
                mapNext = (Map) itrProductHierarchy.next();

                String sPID = (String) mapNext.get("physicalid");

                sCurrentLevel = (String) mapNext.get("level");

                int iCurrentLevel = Integer.parseInt(sCurrentLevel);

                String sRelationship = (String) mapNext.get("name[connection]");

                mapNext.put("Main Derived", new HashMap());
                mapNext.put("Derived", new MapList());

                hmIndexLevel.put(iCurrentLevel, mapNext);

                if (iCurrentLevel > 1) {

                    // retrieve parent node information from the iCurrentLevel
                    mapProperties = (Map) (hmIndexLevel.get(iCurrentLevel - 1));

                    if (sTypeMainDerived.equals(sRelationship)) {
                        mapProperties.put("Main Derived", mapNext);
                    } else if (sTypeDerived.equals(sRelationship)) {
                        ((MapList) (mapProperties.get("Derived"))).add(mapNext);
                    }

                    iLastLevel = iCurrentLevel;

                } else {
                    hierObj = mapNext;
                }

            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return hierObj;
    }

    private String establishObjectHierarchicalStructure(Context context, MapList mlProductHierarchy)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "establishObjectHierarchicalStructure");

        StringBuilder hierObjStr = new StringBuilder();

        if ((mlProductHierarchy == null || mlProductHierarchy.size() < 1)) {
            return hierObjStr.toString();
        }

        try {

            Map mapNext;
            String sTypeMainDerived = PropertyUtil.getSchemaProperty(context,
                    "relationship_MainDerived");
            String sTypeDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");

            Map mapProperties;

            int iLastLevel = 1;

            String sPID;
            String sCurrentLevel;

            Map<Integer, Map> hmIndexLevel = new HashMap<>();

            for (Iterator itrProductHierarchy = mlProductHierarchy.iterator(); itrProductHierarchy
                    .hasNext();) {
                mapNext = (Map) itrProductHierarchy.next();

                sPID = (String) mapNext.get("physicalid");

                sCurrentLevel = (String) mapNext.get("level");

                int iCurrentLevel = Integer.parseInt(sCurrentLevel);

                String sRelationship = (String) mapNext.get("name[connection]");

                if (null == _jsEncoder) {
                    _jsEncoder = new JsonStringEncoder();
                }

                hmIndexLevel.put(iCurrentLevel, mapNext);

                if (iCurrentLevel > 1) {
                    // retrieve parent node information from the iCurrentLevel
                    mapProperties = (Map) (hmIndexLevel.get(iCurrentLevel - 1));

                    String sParentPID = (String) mapProperties.get("physicalid");

                    if (sTypeMainDerived.equals(sRelationship)) {
                        addChildNodeContents(context, hierObjStr, mapNext, sParentPID, true);
                    } else if (sTypeDerived.equals(sRelationship)) {
                        addChildNodeContents(context, hierObjStr, mapNext, sParentPID, false);
                    }

                    iLastLevel = iCurrentLevel;

                } else {
                    hierObjStr.append("{");
                    hierObjStr.append(addNodeContents(context, mapNext));
                    hierObjStr.append("}");
                }

            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return hierObjStr.toString();
    }

    private String addNodeContents(Context context, Map mapNext)
            throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "addNodeContents");

        StringBuilder sbNodeContent = new StringBuilder();

        try {
            String DOUBLE_QUOTE = "\"";
            String SEP_NODE = "\",";

            String sPID = (String) mapNext.get("physicalid");
            String sDisplayValue = "", sCurrent = (String) mapNext.get("current");
            String sType = (String) mapNext.get("type");
            if ("Products".equals(_getDico_Type)) {
                sDisplayValue = (String) mapNext.get(_SELECT_ATTRIBUTE_MARKETING_NAME);

                if (_bDicoGetImageUrl) {
                    sbNodeContent.append("\"image\":\""
                            + getPrimaryImageUrlForObject(context, _sbDicoRequestUrl, sPID) + SEP_NODE);
                } else {
                    sbNodeContent.append("\"image\":\" \",");
                }
            } else if ("Manufacturing Plan".equals(_getDico_Type)) {
                sDisplayValue = (String) mapNext.get(_SELECT_ATTRIBUTE_TITLE);
            }

            sbNodeContent.append("\"type\":\"" + getSymbolicNameWOPrefix(context, sType) + SEP_NODE);

            sbNodeContent.append("\"name\":\"" +
                    (String) mapNext.get("name") + SEP_NODE);
            sbNodeContent.append("\"revision\":\"" +
                    (String) mapNext.get("revision") + SEP_NODE);
            sbNodeContent.append("\"current\":\"" + sCurrent + SEP_NODE);
            sbNodeContent.append("\"type_NLS\":\"" + getNLSType(context, sType)
                    + SEP_NODE);
            sbNodeContent.append("\"current_NLS\":\""
                    + getNLSCurrent(context, (String) mapNext.get("policy"),
                            sCurrent)
                    + SEP_NODE);
            sbNodeContent.append("\"originated\":\""
                    + BrowseServiceCommon.formatDate(context, 
                            (String) mapNext.get("originated")) + SEP_NODE);
            sbNodeContent.append("\"displayValue\":\""
                    + _jsEncoder.escapeJSONString((sDisplayValue == null || "".equals(sDisplayValue))
                            ? " "
                            : sDisplayValue)
                    + SEP_NODE);

            if (_bDicoGetAttributes) {
                DomainObject pObject = DomainObject.newInstance(context, sPID);
                Map mapAttributeList = pObject.getAttributeMap(context, false);

                JsonArrayBuilder jBuilderAttributeArray =
                        createAttributeArrayJson(context, mapAttributeList);
                sbNodeContent
                        .append("\"attributes\":" + jBuilderAttributeArray.build().toString() + ",");
            } else {
                sbNodeContent.append("\"attributes\":{},");
            }

            if (!_bDicoGetNonFrozen) {
                sbNodeContent.append("\"immediateChild\":\"true\",");
            } else if (mapNext.containsKey("immediateChild")) {
                sbNodeContent.append(
                        "\"immediateChild\":\"" + (String) mapNext.get("immediateChild")
                                + SEP_NODE);
            }
            // the id is written before each child slot so that children can be inserted by looking it up
            sbNodeContent.append("\"id\":\"pid:" + sPID + "\",");
            sbNodeContent.append("\"Main Derived\":{},");
            sbNodeContent.append("\"id\":\"pid:" + sPID + "\",");
            sbNodeContent.append("\"Derived\":[]");

        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return sbNodeContent.toString();
    }

    private void addChildNodeContents(Context context, StringBuilder sbHierarchicalObj,
            Map mapNext,
            String sParentPID,
            boolean bIsMainDerived) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "addChildNodeContents");

        try {

            int iIndex = -1;

            String sWhatToLookForInBuilder;
            String sWhatToInsertInBuilder;

            if (bIsMainDerived) {
                sWhatToLookForInBuilder = "\"id\":\"pid:" + sParentPID
                        + "\",\"Main Derived\":{}";

                iIndex = sbHierarchicalObj.indexOf(sWhatToLookForInBuilder);

                if (iIndex >= 0) {
                    sWhatToInsertInBuilder = "" + addNodeContents(context, mapNext);
                    sbHierarchicalObj.insert(iIndex + sWhatToLookForInBuilder.length() - 1,
                            sWhatToInsertInBuilder);
                }
            } else {
                sWhatToLookForInBuilder = "\"id\":\"pid:" + sParentPID
                        + "\",\"Derived\":[]";
                iIndex = sbHierarchicalObj.indexOf(sWhatToLookForInBuilder);
                if (iIndex >= 0) {
                    sWhatToInsertInBuilder = "{" + addNodeContents(context, mapNext) + "}";
                    sbHierarchicalObj.insert(iIndex + sWhatToLookForInBuilder.length() - 1,
                            sWhatToInsertInBuilder);

                } else {
                    // the derived array already holds entries: insert in front of the first one
                    sWhatToLookForInBuilder = "\"id\":\"pid:" + sParentPID
                            + "\",\"Derived\":[{";
                    iIndex = sbHierarchicalObj.indexOf(sWhatToLookForInBuilder);

                    if (iIndex >= 0) {
                        sWhatToInsertInBuilder = "{" + addNodeContents(context, mapNext) + "},";

                        sbHierarchicalObj.insert(iIndex + sWhatToLookForInBuilder.length() - 1,
                                sWhatToInsertInBuilder);
                    }
                }
            }

        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
    }

    private List<String> computeSelectedNodes(Context context, MapList mlProductHierarchy,
            List<String> selectedPIDList) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "computeSelectedNodes");

        List nodeToKeepList;

        try {
            VersionTree versionTree = loadVersionTree(context, mlProductHierarchy, selectedPIDList);

            List topOpenNodeIdList = versionTree.getTopOpenNodeIds();
            List frozenNodeIdList = versionTree.getFrozenNodeIds();

            _log.trace("VersionTree - topOpenNodeIdList= {}, frozenNodeIdList= {}", topOpenNodeIdList,
                    frozenNodeIdList);

            // keep the frozen nodes together with the top open ones
            frozenNodeIdList.addAll(topOpenNodeIdList);

            nodeToKeepList = versionTree.getNodeToKeep(frozenNodeIdList);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return nodeToKeepList;
    }
}
