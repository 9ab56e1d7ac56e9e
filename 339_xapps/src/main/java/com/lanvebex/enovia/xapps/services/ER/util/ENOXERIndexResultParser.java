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
import java.util.function.Predicate;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class ENOXERIndexResultParser {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger( ENOXERIndexResultParser.class );
	
	private ENOXERIndexResultTemplate _ResultTemplate = null;
	private IENOXCRS _xCRS = null;
	private ENOXContext _xContext = null;
	private Map<String, PLMDictionaryStore>  _PLMDictionaryStore = null;
	private Map<String, IPLMDictionaryPublicEntityItf>  _PLMTypesStore = null;
	private boolean _UseLegacyFormats = false;

	/**
	 * Cached dictionary information of an attribute
	 */
	private final class PLMDictionaryStore
	{
		
		public boolean isMultivalued = false;
		public String type = "string";
		public String shortName = "";

		private PLMDictionaryStore(String type, boolean isMultivalued, String name)
		{
			super();
			this.type = type;
			this.isMultivalued = isMultivalued;
			this.shortName = name;
		}
		
		@Override
		public String toString()
		{
			return "[shortName=" + this.shortName + ", isMultivalued=" + this.isMultivalued + ", type=" + this.type + "]";
		}
		

	}

	
	public ENOXERIndexResultParser(ENOXContext xContext,ENOXERIndexResultTemplate pResultTemplate,List<HitFacet> hfl) throws ENOXException, MatrixException
	{
		
		_log.entry(pResultTemplate.getCollection().size());	
		_ResultTemplate = pResultTemplate;
		_xCRS = ENOXCRSFactory.getXCRS(xContext);
		_xContext = xContext;
		this._PLMDictionaryStore = new HashMap<>();
		this._PLMTypesStore = new HashMap<>();
		this._UseLegacyFormats  = false;
		_log.exit();
	}
	

	
	public ENOXERIndexResultParser(ENOXContext xContext,ENOXERIndexResultTemplate pResultTemplate,List<HitFacet> hfl,boolean pUseLegacyFormats) throws ENOXException, MatrixException
	{
		this(xContext,pResultTemplate,hfl); 
		this._UseLegacyFormats  = pUseLegacyFormats;
		_log.exit();
	}


	public ENOXJsonObjectBuilder getJsonResponse(List<HitAttribute> pAttributInfo) throws Exception
	{
		_log.entry(pAttributInfo.size());

		String nlsId = null;
		ENOXJsonObjectBuilder jsBuild = getJsonResponse(_ResultTemplate.getCollection(), pAttributInfo);

		_log.exit(jsBuild);
		return jsBuild;
	}



	private ENOXJsonObjectBuilder getJsonResponse(List<ENOXERIndexAttributeBase> pTemplateItems, List<HitAttribute> pAttributInfo) throws Exception
	{
		_log.entry(pTemplateItems.size());
		final boolean isDebugged = _log.isDebugEnabled();
		ENOXJsonObjectBuilder jsonBuildSubPanel = new ENOXJsonObjectBuilder();

		String nlsId = getPhysicalIdFromIndex(pAttributInfo);

		Optional<PLMDictionaryStore> pStore = null;

		for (ENOXERIndexAttributeBase aip : pTemplateItems)
		{

			if (isDebugged) {
				_log.debug(aip.displayName);
			}
			// an attribute group is created
			if (aip instanceof ENOXERIndexResultTemplate.ENOXERIndexAttributeGroup)
			{
				if (isDebugged) {
					_log.debug(aip.displayName);
				}
				ENOXERIndexAttributeGroup aig = (ENOXERIndexAttributeGroup) aip;
				String key = aig.displayName;
				ENOXJsonObjectBuilder recValue = getJsonResponse(aig.items, pAttributInfo);
				_log.info(String.format("key=%1s content=%2s",key,recValue.toString()));
				if (!recValue.isEmpty())
					jsonBuildSubPanel.add(key, recValue);

				continue;
			}

			// an attribute is created
			if (aip instanceof ENOXERIndexResultTemplate.ENOXERIndexAttributeItem)
			{
				if (isDebugged) {
					_log.debug(aip.displayName);
				}
				ENOXERIndexAttributeItem ailComplex = (ENOXERIndexAttributeItem) aip;
				String key = ailComplex.displayName;
				String pClassName = ailComplex.plmClassName;


				for (String ailUnit : ailComplex.index)
				{
					if (isDebugged) {
						_log.debug(ailUnit);
					}
					Predicate<HitAttribute> p = ha -> ha.getName().equals(ailUnit);
					List<HitAttribute> att = pAttributInfo.stream().filter(p).collect(Collectors.toList());
					if (isDebugged) {
						_log.debug(String.format("Match=%d", att.size()));
					}
					if (att.size() > 0)
					{						
						pStore = getPLMItemFromStore(pClassName,ailComplex.attributeName);
						Object attValue = getTypedValues(att, nlsId, ailComplex,pStore);	// all matched values are merged into a single json value, then removed from the input
						_log.info(String.format("Value=%s", attValue));
						if (attValue != null)
						{
							jsonBuildSubPanel.add(key,attValue);
							pAttributInfo.removeAll(att);
							break;
						}
						
						
					}
				}


			}

		}

		return jsonBuildSubPanel;

	}



	

	private Optional<PLMDictionaryStore> getPLMItemFromStore(String pClassName, String pAttribute) throws MatrixException, ENOXException
	{
		_log.entry(pClassName);
		Optional<PLMDictionaryStore> pStore = Optional.ofNullable(this._PLMDictionaryStore.get(pAttribute));

		if (!pStore.isPresent())
		{
			// Get the entity by name or get it from a map
			if(pClassName!=null)
			{
				IPLMDictionaryPublicEntityItf dictionnaryEntity = _PLMTypesStore.get(pClassName);
				if (dictionnaryEntity == null)
				{
					dictionnaryEntity = ENOXERKernelTools.getDictionaryClass((Context) _xContext.getContext(), pClassName);
					if (dictionnaryEntity != null) {_PLMTypesStore.put(dictionnaryEntity.getName(), dictionnaryEntity);} 
				}
				if (dictionnaryEntity != null)
				{
					Context pMatrixContext = (Context) _xContext.getContext();

					//Get the PLM dictionnary types for the attribute
					IPLMDictionaryPublicAttributeItf plmDictAtt = dictionnaryEntity.getAttribute(pMatrixContext, pAttribute);
					if(plmDictAtt!=null)
					{
						String attName = plmDictAtt.getFullName(pMatrixContext);
						String subString = plmDictAtt.getName();
						String type = plmDictAtt.getPrimitive(pMatrixContext).toLowerCase();
						boolean isMultivalued = plmDictAtt.isMultiValuated(pMatrixContext);

						_log.debug("Adding object to map= Name=" + attName + " Multivalued=" + isMultivalued + " primitive=" + type);
						PLMDictionaryStore p = new PLMDictionaryStore(type, isMultivalued, subString);
						if (subString.equals(attName))					
						{
							_PLMDictionaryStore.put(attName, p);
							_log.debug("New entry: " + attName);
						}
						else
						{
							_PLMDictionaryStore.put(attName, p);
							_PLMDictionaryStore.put(subString, p);
							_log.debug("New entries: " + attName);
						}
						pStore = Optional.ofNullable(p);
					}
				}
			}
		}
		return _log.exit(pStore);

	}

	
	private String getPhysicalIdFromIndex(List<HitAttribute> pAttributInfo)
	{
		_log.entry(pAttributInfo.size());

		String nlsId = null;
		Predicate<HitAttribute> p = ha -> "resourceid".equals(ha.getName());
		Optional<HitAttribute> ha = pAttributInfo.stream().filter(p).findFirst();
		if (ha.isPresent())
		{
			nlsId = ha.get().getValue();
		}

		_log.exit(nlsId);
		return nlsId;

	}


	private Object getTypedValues(List<HitAttribute> pAttributInfo, String pnlsId, ENOXERIndexAttributeItem pAil, Optional<PLMDictionaryStore> pStore) throws ENOXException
	{
		Object returnValues = null;
		String type = "";
		_log.entry(pAttributInfo.size());
		final boolean isDebugged = _log.isDebugEnabled();
		if (pAttributInfo != null && pAttributInfo.size() > 0)
		{
			boolean isMultivalued = false;

			if (ENOXMiscTools.isNullOrEmpty(pAil.format))
			{
				type = pStore.isPresent() ? pStore.get().type : pAttributInfo.get(0).getType();
				//Custom Attributes with date type need to be passed as simple string
				if(type.equalsIgnoreCase("date") && pAil.isCustom)
					type = "string";
			}
			else 
				type = pAil.format;
		
			
			isMultivalued = pStore.isPresent() ? pStore.get().isMultivalued : false;

			if (isDebugged) {
				_log.debug("Type=" + type);
				_log.debug("Multival=" + isMultivalued);
			}
			if (isMultivalued)
			{
				List<Object> curValue = new ArrayList<>();

				for (HitAttribute v : pAttributInfo)
				{
					Object out = _xCRS.getFormattedValue(_xContext, pnlsId, type, v.getValue());
					curValue.add(out);
				}
				returnValues = curValue;
			}
			else
			{
				// as there is only 1 value:
				String value = pAttributInfo.get(0).getValue();
				Object out = _xCRS.getFormattedValue(_xContext, pnlsId, type, value);
				returnValues = out;
			}

			if (_UseLegacyFormats && (pAil.isCustom || isMultivalued)) {
				returnValues = convertToLegacyFormat(returnValues);}
		}
		return _log.exit(returnValues);

	}



	private String convertToLegacyFormat(Object pIn)
	{
		_log.entry(pIn);
		String out = null;
		Object res = null;
		if (pIn instanceof List)
		{
			ArrayList<String> tmpList = new ArrayList<String>();
			@SuppressWarnings("rawtypes")
			List pInList = (List) pIn;
			pInList.forEach(e -> tmpList.add(Objects.toString(e)));

			out =  String.join(String.valueOf('\u0007'), tmpList);
		}
		else
		{
			out = String.valueOf(pIn);
		}
		return _log.exit(out);

	}



	public final class PartialResultInfo
	{
		private String _jsonKey = null;
		private String _IdParent = null;
		private String _IdChild = null;
		private String _maskName = null;


		public PartialResultInfo(String jsonKey, String idParent, String idChild, String maskName)
		{
			this._jsonKey = jsonKey;
			this._IdParent = idParent;
			this._IdChild = idChild;
			this._maskName = maskName;
		}


		public String getJsonKey()
		{
			return this._jsonKey;
		}

		public String getIdParent()
		{
			return this._IdParent;
		}

		public String getIdChild()
		{
			return this._IdChild;
		}

		public String getMaskName()
		{
			return this._maskName;
		}


	}





}
