package com.lanvebex.enovia.xapps.services.ER.util;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERIndexResultTemplate.ENOXERIndexAttributeBase;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERIndexResultTemplate.ENOXERIndexAttributeGroup;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERIndexResultTemplate.ENOXERIndexAttributeItem;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.federated_search.search_utils.answer.HitFacet;
import com.lanvebex.federated_search.search_utils.answer.JSONHit.HitAttribute;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXERIndexResultParser {

    protected static final XLogger _log = XLoggerFactory.getXLogger(ENOXERIndexResultParser.class);

    private ENOXERIndexResultTemplate _ResultTemplate;
    private IENOXCRS _xCRS;
    private ENOXContext _xContext;
    private Map<String, PLMDictionaryStore> _PLMDictionaryStore;
    private Map<String, IPLMDictionaryPublicEntityItf> _PLMTypesStore;
    private boolean _UseLegacyFormats;

    public ENOXERIndexResultParser(ENOXContext xContext,
                                    ENOXERIndexResultTemplate resultTemplate,
                                        List<HitFacet> indexResult)
                                            throws ENOXException, MatrixException {
        _log.entry(resultTemplate.getCollection().size());
        _ResultTemplate = resultTemplate;
        _xCRS = ENOXCRSFactory.getXCRS();
        _xContext = xContext;
        _PLMDictionaryStore = new HashMap<String, PLMDictionaryStore>();
        _PLMTypesStore = new HashMap<String, IPLMDictionaryPublicEntityItf>();
        _UseLegacyFormats = false;

        _log.exit();
    }

    public ENOXERIndexResultParser(ENOXContext xContext,
                                    ENOXERIndexResultTemplate resultTemplate,
                                        List<HitFacet> indexResult,
                                            boolean useLegacyFormats)
                                            throws ENOXException, MatrixException {
        this(xContext, resultTemplate, indexResult);
        _UseLegacyFormats = useLegacyFormats;

        _log.exit();
    }

    public ENOXJsonObjectBuilder getJsonResponse(List<HitAttribute> indexResultAttributes) throws Exception {
        _log.entry(indexResultAttributes.size());

        ENOXJsonObjectBuilder jsonArray = null;

        jsonArray = this.getJsonResponse(_ResultTemplate.getCollection(), indexResultAttributes);

        _log.exit(jsonArray);
        return jsonArray;
    }

    private ENOXJsonObjectBuilder getJsonResponse(List<ENOXERIndexAttributeBase> indexCollection, List<HitAttribute> resultItem) throws Exception {
        _log.entry(indexCollection.size());

        ENOXJsonObjectBuilder jsonObjBuilder = new ENOXJsonObjectBuilder(false);
        String reqDisplayName = null;
        String idSearch = getPhysicalIdFromIndex(resultItem);
        for (ENOXERIndexAttributeBase collectionBase : indexCollection) {
            _log.debug(collectionBase.displayName);
            if (collectionBase instanceof ENOXERIndexAttributeGroup) {
                ENOXERIndexAttributeGroup group = (ENOXERIndexAttributeGroup)collectionBase;
                _log.debug(group.displayName);
                reqDisplayName = group.displayName;

                ENOXJsonObjectBuilder groupItems = getJsonResponse(group.items, resultItem);
                _log.info(String.format("key=%1s content=%2s",reqDisplayName,groupItems.toString()));

                if(!groupItems.isEmpty()) {
                    jsonObjBuilder.add(reqDisplayName, groupItems);
                }

            } else if (collectionBase instanceof ENOXERIndexAttributeItem) {
                _log.debug(collectionBase.displayName);
                ENOXERIndexAttributeItem item = (ENOXERIndexAttributeItem)collectionBase;
                reqDisplayName = item.displayName;
                String reqPLMClassName = item.plmClassName;
                List<HitAttribute> matchItems = null;
                Object fields = null;
                for (String reqName : item.index) {
                    _log.debug(reqName);
                    String finalReqName = reqName;

                    matchItems = resultItem.stream()
                            .filter(element -> element.getName().equals(finalReqName))
                            .collect(Collectors.toList());
                    _log.debug(String.format("Match=%d", matchItems.size()));
					if (matchItems.size() > 0) {
						Optional<PLMDictionaryStore> plmItem = getPLMItemFromStore(reqPLMClassName, item.attributeName);
						fields = getTypedValues(matchItems, idSearch, item, plmItem);
						_log.info(String.format("Value=%s", fields));
						if (fields != null) {

							jsonObjBuilder.add(reqDisplayName, fields);
							resultItem.removeAll(matchItems);
							break;
						}
					}
                }
            }
        }

        return jsonObjBuilder;
    }

    private Optional<PLMDictionaryStore> getPLMItemFromStore(String className, String attributeName)
        throws MatrixException, ENOXException {
            _log.entry(className);
            Optional<PLMDictionaryStore> plmItem = Optional.ofNullable(_PLMDictionaryStore.get(attributeName));
            if(!plmItem.isPresent() && className != null) {
                String fullAttributeName = null;
                IPLMDictionaryPublicEntityItf plmObj = _PLMTypesStore.get(className);
                if( plmObj == null)
                {
                    plmObj = ENOXERKernelTools.getDictionaryClass((Context)_xContext.getContext(), className);
                    if(plmObj != null){
                        fullAttributeName = plmObj.getName();
                        _PLMTypesStore.put(fullAttributeName, plmObj);
                    }
                }
                if( plmObj != null) {
                    IPLMDictionaryPublicAttributeItf attribute;
                    attribute = plmObj.getAttribute((Context)_xContext.getContext(), attributeName);
                    if( attribute != null) {
                        fullAttributeName = attribute.getFullName((Context)_xContext.getContext());
                        String simpleAttributeName = attribute.getName();
                        String plmType = attribute.getPrimitive((Context)_xContext.getContext()).toLowerCase();
                        boolean bMultival = attribute.isMultiValuated((Context)_xContext.getContext());
                        _log.debug("Adding object to map= Name="+fullAttributeName+" Multivalued="+bMultival+" primitive="+plmType);
                        PLMDictionaryStore pStore = new PLMDictionaryStore(plmType, bMultival, simpleAttributeName);
                        if(simpleAttributeName.equals(fullAttributeName))
                        {
                            _PLMDictionaryStore.put(fullAttributeName, pStore);
                            _log.debug("New entry: "+fullAttributeName);
                        }
                        else
                        {
                            _PLMDictionaryStore.put(fullAttributeName, pStore);
                            _PLMDictionaryStore.put(simpleAttributeName, pStore);
                            _log.debug("New entries: "+fullAttributeName);
                        }
                        plmItem = Optional.ofNullable(pStore);
                    }
                }
            }
            _log.exit(plmItem);
            return plmItem;
    }

    private String getPhysicalIdFromIndex(List<HitAttribute> indexItems){
        _log.entry(indexItems.size());
        String resultId = null;

        Optional<HitAttribute> matchItem = indexItems.stream()
        .filter(element -> "resourceid".equals(element.getName()))
        .findFirst();

        if(matchItem.isPresent()){
            resultId = matchItem.get().getValue();
        }

        _log.exit(resultId);
        return resultId;
    }

	private Object getTypedValues(List<HitAttribute> indexItem, String objid
			, ENOXERIndexAttributeItem item
			, Optional<PLMDictionaryStore> plmItem) throws ENOXException {
		Object result = null;
		String mimetype = "";
		_log.entry(indexItem.size());
		if (indexItem != null && indexItem.size() > 0) {

			String attrType = null;
			if (ENOXMiscTools.isNullOrEmpty(item.format)) {
				attrType = plmItem.isPresent() ? plmItem.get().type : indexItem.get(0).getType();
				if(attrType.equalsIgnoreCase("date") && item.isCustom) {
					attrType = "string";
				}
			}			else {
			    attrType = item.format;
			}
			boolean bIsMultival = plmItem.isPresent() ? plmItem.get().isMultivalued : false;
			_log.debug("Type=" + attrType);
			_log.debug("Multival=" + bIsMultival);

			if (bIsMultival) {
				List<Object> attrFields = new ArrayList<Object>();
				for (HitAttribute hitAttr : indexItem) {
					attrFields.add(_xCRS.getFormattedValue(_xContext, objid, attrType, hitAttr.getValue()));
				}
				result = (Object) attrFields;
			} else {
				String attrValToFormat = indexItem.get(0).getValue();
				result = _xCRS.getFormattedValue(_xContext, objid, attrType, attrValToFormat);
			}

			if(_UseLegacyFormats && (item.isCustom || bIsMultival)) {
			    result = convertToLegacyFormat(result);
			}
		}
		_log.exit(result);
		return result;
	}

    private String convertToLegacyFormat(Object attrValue) {
        _log.entry(attrValue);
        String formattedVal = null;
        List attrList = null;

        if(attrValue instanceof List) {
            attrList = (List)attrValue;
            ArrayList<String> attributeElementsList = new ArrayList<String>();
            attrList.forEach((x) -> attributeElementsList.add(Objects.toString(x)));
            formattedVal = String.join("\u0007", attributeElementsList);
        }
        else {
            formattedVal = String.valueOf(attrValue);
        }

        _log.exit(formattedVal);
        return formattedVal;
    }

    private class PLMDictionaryStore {
        public boolean isMultivalued = false;
        public String type= "string";
        public String shortName="";
        private PLMDictionaryStore(String has_type, boolean has_multivalued, String name) {
            this.type = has_type;
            this.isMultivalued = has_multivalued;
            this.shortName = name;
        }
        public String toString() {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("[shortName=");
            sBuilder.append(this.shortName);
            sBuilder.append(", isMultivalued=");
            sBuilder.append(this.isMultivalued);
            sBuilder.append(", type=");
            sBuilder.append(this.type);
            sBuilder.append("]");
            return sBuilder.toString();
        }
    }

    public class PartialResultInfo {
        private String _jsonKey;
        private String _IdParent;
        private String _IdChild;
        private String _maskName;

        public PartialResultInfo (String jsonKey, String IdParent, String IdChild, String maskName)
        {
            _jsonKey = jsonKey;_IdParent = IdParent;_IdChild = IdChild;_maskName = maskName;
        }

        public String getJsonKey() {return _jsonKey;}

        public String getIdParent() {return _IdParent;}

        public String getIdChild() {return _IdChild;}

        public String getMaskName() {return _maskName;}
    }
}
