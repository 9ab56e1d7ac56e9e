/*
 * Lists interface definitions for the qualification type and describes their attributes for a
 * client. getAllInterfaces passes the qualification type and the service arguments to
 * getInterfaces, which builds a quoted type where-clause and fetches pipe-delimited interface
 * lines through getApiHelper. It drops hidden interfaces and turns each remaining one into a
 * Dataobject. Each attribute becomes a child of that Dataobject, holding the attribute's display
 * name, data type, default and translated ranges. getInterfaceDetails splits one interface's
 * pipe-delimited detail string and hands the fields to getHelper to build the returned collection.
 */
package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.common.XSourcingConstants;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * QualificationInterfaces operation implementation
 */
@SuppressWarnings("unused")
public class QualificationInterfaces extends ENOXSourcingCommonBaseImpl {

	private static final XLogger _log = XLoggerFactory.getXLogger(QualificationInterfaces.class);

	/**
	 * Prefix that marks a range label as an untranslated framework key.
	 */
	private static final String EMXFRAMEWORK = "emxFramework.";
	/**
	 * Prefix of sourcing resource keys; a lookup result that still starts with it is treated as
	 * untranslated.
	 */
	private static final String EMXXSOURCING = "emxXSourcing.";
	private static final String RANGE = "Range";

	public List<Dataobject> getAllInterfaces(Context xContext , ServiceParameters  serviceParameters) throws FoundationException {
		ArgMap serviceArguments = serviceParameters.getServiceArgs();
		return getInterfaces(xContext, getApiHelper().getQualificationType(), serviceArguments);
	}

	/**
	 * For type Qualification and $type Audit the clause is type=='Qualification' || type=='Audit';
	 * without $type only the first comparison is used.
	 */
	public List<Dataobject> getInterfaces(Context xContext, String type, ArgMap serviceArguments) throws FoundationException {
		String subType = (String)serviceArguments.get("$type");
		StringBuilder whereExpression =  new StringBuilder();
		whereExpression.append("type").append("==").append(quoteTypeName(type));
		if(UIUtil.isNotNullAndNotEmpty(subType))
			whereExpression.append(" || ").append("type").append("==").append(quoteTypeName(subType));
		return getInterfaces(xContext,whereExpression.toString());
	}

	/**
	 * Wraps a name in single quotes for the where clause and rejects any name that contains a
	 * quote, since the quote would end the literal early.
	 */
	private static String quoteTypeName(String name) throws FoundationException {
		if (name != null && name.indexOf('\'') >= 0) {
			throw new FoundationException("Invalid type name: " + name);
		}
		return "'" + name + "'";
	}

	public List<Dataobject> getInterfaces(Context xContext, String whereExpression) throws FoundationException {
		Dataobject dataobject = null;
		DataelementMap dataelementMap= null;
		List<Dataobject> dataObjectList = null;
		dataObjectList = new ArrayList<Dataobject>();
		try 
		{
			// The helper returns one interface per line, with fields separated by |.
			String interfaceNames = getApiHelper().getInterfaces(xContext, whereExpression);
			StringList interfaceDetailsList = UIUtil.split(interfaceNames, "\n");
			for( int i=0; i<interfaceDetailsList.size(); i++) {
				String physicalId = "";
				String name = "";
				String displayName="";
				String description = "";
				String owner = "";
				String  isHidden = "";
				dataobject = new Dataobject();
				dataelementMap = new DataelementMap();
				StringList interfaceDetail = UIUtil.split((String)interfaceDetailsList.get(i), "|");
				// Fields are read in order as name, description and hidden flag, and missing
				// trailing fields keep their empty defaults. A line with more than three fields
				// repeats the triple, so the last group wins. Example: "Risk|Risk data|FALSE"
				// gives name Risk and description Risk data, and the interface is kept.
				for (Iterator it = interfaceDetail.iterator(); it.hasNext();) {
					name = (String) it.next();
					if(it.hasNext()) {
						description = (String) it.next();
					}
					if(it.hasNext()) {
						isHidden = (String)it.next();
					}
				}
				// An interface is skipped only when the hidden field is exactly "TRUE" in any
				// case. An empty or missing field keeps it.
				if(!UIUtil.isNotNullAndNotEmpty(isHidden) || !"TRUE".equalsIgnoreCase(isHidden)) {
					displayName = getApiHelper().getDisplayName(xContext,"Interface",name);
					dataelementMap.put("name", name);
					dataelementMap.put("displayName", displayName);
					dataelementMap.put("description", description);
					// Each attribute of the interface becomes one child Dataobject whose id is the
					// attribute name.
					List<AttributeType> intAttrList = getApiHelper().getInterfaceAttributes(xContext, name);
					for (Iterator<?> iterator = intAttrList.iterator(); iterator.hasNext();) {
						AttributeType attributeType = (AttributeType) iterator.next();
						Dataobject dataobjectAttrMap = new Dataobject();
						Map<String, Object> attributeMap = new HashMap<String, Object>();
						String attrName = attributeType.getName();
						String attrDisplayName = getApiHelper().getDisplayName(xContext,"Attribute",attrName);
						attributeMap.put("Name",attrName);
						attributeMap.put("displayName",attrDisplayName);
						attributeMap.put(XSourcingConstants.SELECT_TYPE, getApiHelper().getAttributeDataType(xContext, attributeType));
						attributeMap.put(XSourcingConstants.SELECT_DEFAULT_VALUE, getApiHelper().getAttributeDefaultValue(xContext, attributeType));
						StringList range = FrameworkUtil.getRanges(xContext, attrName);
						List<String> displayRange = new ArrayList<String>();
						List<String> rangeI18NList = new ArrayList<String>() ;

						rangeI18NList = EnoviaResourceBundle.getAttrRangeI18NStringList(xContext, attrName, range, xContext.getSession().getLanguage());

						// Ranges are added only when translations come back; the loop runs over
						// range.size() and reads the translation at the same index.
						if(rangeI18NList != null && !rangeI18NList.isEmpty()) {
							for (int j = 0; j < range.size(); j++) {
								String rangeValue = rangeI18NList.get(j);

								// untranslated framework keys fall back to the sourcing resource, then to the raw range value
								if(UIUtil.isNotNullAndNotEmpty(rangeValue)) {
									if(rangeValue.startsWith(EMXFRAMEWORK)) {
										// Example: attribute "Risk Level" with range value "Very
										// High" looks up emxXSourcing.Range.Risk_Level.Very_High,
										// with spaces turned into underscores.
										rangeValue = XSourcingResourceBundle.getProperty(xContext, "emxXSourcingStringResource", EMXXSOURCING + RANGE + "." + attrName.replaceAll(" ", "_") + "." + ((String)range.get(j)).replaceAll(" ", "_"));
										// An empty lookup result is added as returned, not
										// replaced by the raw value.
										if(UIUtil.isNotNullAndNotEmpty(rangeValue)) {
											if(rangeValue.startsWith(EMXXSOURCING))
												rangeValue = (String)range.get(j);
										}
									}
								}

								displayRange.add(rangeValue);
							}
							// Both lists are stored in their toString form, such as "[Low, High]",
							// not as lists.
							attributeMap.put("displayRanges", displayRange.toString());
							attributeMap.put("Range", range.toString());
						}

						dataobjectAttrMap.setId(attrName);
						DataelementMap attrDataElement = new DataelementMap();
						// The attribute name is also put under value, then every attributeMap
						// entry is copied over.
						attrDataElement.put("value", attrName);
						for (Iterator iterator2 = attributeMap.keySet().iterator(); iterator2.hasNext();) {
							String elementKey = (String) iterator2.next();
							Object elementValue = attributeMap.get(elementKey);
							attrDataElement.put(elementKey, elementValue);
						}
						dataobjectAttrMap.setDataelements(attrDataElement);
						dataobject.getChildren().add(dataobjectAttrMap);				
					}
					// The interface object is added only after all its attribute children are
					// built.
					dataobject.setDataelements(dataelementMap);
					dataObjectList.add(dataobject);
				}
			}
		}
		catch (Exception ex) {
			// Any failure is logged and the interfaces finished so far are returned, so callers
			// get a partial list rather than an exception.
			_log.catching(ex);
		}
		return dataObjectList;
	}

	/**
	 * Builds a Dataobject whose id is the interface name and passes it, with the split detail
	 * fields, to getHelper. The Dataobjects that getHelper returns are wrapped in a new
	 * collection.
	 */
	public Datacollection getInterfaceDetails(Context xContext, String interfaceName) throws FoundationException, MatrixException  {
		String Name = getApiHelper().getInterfaceDetails(xContext,interfaceName);
		Dataobject dataObject = new Dataobject();
		dataObject.setId(interfaceName);
		StringList interfaceDetails = StringUtil.split(Name,"|");
		List<Dataobject> interfaceDetailsList = getHelper().getInterfaceDetails(xContext,dataObject,interfaceDetails);
		Datacollection interfaceDatacollection = new Datacollection();
		interfaceDatacollection.getDataobjects().addAll(interfaceDetailsList);
		return interfaceDatacollection;

	}
}
