/*
 * Turns an XML effectivity expression into a JSON array of criteria entries by using SAX parsing
 * callbacks. Each Context element loads the product ids of its holder object, and each Feature
 * nested in a Feature is resolved through object lookups into an entry made of the product id, the
 * option relationship's physicalid and the current NOT flag. The element stack, current feature
 * name, NOT flag, product list and error text are shared by the callbacks and lookups.
 * parseDocument must run first; getCriteriaJson and getErrorString then read the outcome.
 */
package com.lanvebex.enovia.xapps.xportfolio.utils;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import matrix.db.Context;
import matrix.util.StringList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExpressionHandler extends DefaultHandler 
{
	/**
	 * Stack of open Context, OR and outer Feature names; a Feature on top makes the next Feature
	 * start be read as an option of it.
	 */
	private Vector _XMLElementList = new Vector();
	String tmpValue = null;
	Context _context = null;
	List<String> productIdList = new ArrayList<String>();
	JsonArrayBuilder criteriaListBuilder = Json.createArrayBuilder();
	/**
	 * Set between NOT start and end, and copied into each entry's isNOT.
	 */
	boolean bNOT = false;
	String parentFeatureName = null;
	/**
	 * Parsing goes on after an error is set, so a later failure may overwrite the text.
	 */
	String errorString = null;
	
	public JsonArrayBuilder getCriteriaJson()
	{
		
		// Any recorded error hides the builder, even when entries were already added.
		if(errorString != null && !(errorString.isEmpty()))
			return null;
		return criteriaListBuilder;
	}

	public String getErrorString()
	{
		return errorString;
	}
	
	public void parseDocument(Context context, String criteriaString){
		_context = context;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = null;
		try {
			// External entities and external DTD loading are switched off, so only the given
			// string is read.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			sp = spf.newSAXParser();
			InputSource inputSource = new InputSource(new StringReader(criteriaString));
			sp.parse(inputSource, this);
		} catch (ParserConfigurationException e) {
			// Only printed; errorString keeps its earlier value here.
			System.out.println("ParserConfig error");
		} catch (SAXException e) {
			System.out.println("SAXException : xml not well formed");
			errorString = "xml not well formed";
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void endElement(String s, String s1, String element) throws SAXException {
		
		if(element.equals("NOT")) {
			bNOT = false;
		}
		else if(element.equals("Feature")) {
			parentFeatureName = null;
		}
		else if(element.equals("OR")) {
			_XMLElementList.removeElementAt(_XMLElementList.size()-1);
		}
		else if(element.equals("Context")) {
			_XMLElementList.removeElementAt(_XMLElementList.size()-1);
			// Clears products when the Context closes, so features after it find no product id and
			// record an error.
			productIdList = new ArrayList<String>();
		}
	}

	public void startElement(String s, String s1, String element,
		org.xml.sax.Attributes attributes) throws SAXException {

		// Wrapper elements are accepted and carry no data.
		if(element.equals("CfgEffectivityExpression") || element.equals("Expression")){
			;
		}
		else if(element.equals("Context")){
			_XMLElementList.add(element);
			String productName = attributes.getValue("HolderName");
			String productType = attributes.getValue("HolderType");
			// Replaces productIdList with the products of this holder.
			setProductIdList(productType,productName);
		}
		else if(element.equals("OR")){
			_XMLElementList.add(element);
		}
		else if(element.equals("Feature")){
			// a Feature nested in a Feature names an option of the outer feature
			if((_XMLElementList.lastElement()).equals("Feature")){
				String optionName = attributes.getValue("Name"); 
				// The outer Feature is popped on the inner start, so a second nested Feature under
				// the same outer one sees the element below and becomes a new outer feature.
				_XMLElementList.removeElementAt(_XMLElementList.size()-1);
				//JSON
				addJsonToCriteriaListBuilder(this.parentFeatureName, optionName);
			}
			else{
				String parentFeatureName = attributes.getValue("Name"); 
				this.parentFeatureName = parentFeatureName;
				_XMLElementList.add(element);
			}
		}
		else if(element.equals("NOT")) {
			bNOT = true;
		}
		else {
			// Any other element name records an error; later elements are still handled.
			errorString = "Mixed effectivity";
			return;
		}
	}
	
	private void addJsonToCriteriaListBuilder(String featureName, String optionName)
	{
		try {
			String FEATURE_STATEMENT = "relationship[Configuration Features]";
			
			StringList sl = new StringList(DomainObject.SELECT_ID);
			sl.add(FEATURE_STATEMENT+".from.physicalid");
			// Only the first feature found under this name is used.
			MapList ml = DomainObject.findObjects(_context, "Configuration Feature", featureName, "*", "*", "*", null, false, sl);
			
			String featureId = null;
			String productId = null;
			if(ml.iterator().hasNext()) {
				Map map = (Map) ml.iterator().next();

				featureId = (String) map.get(DomainObject.SELECT_ID);
				String TempProductId = (String) map.get(FEATURE_STATEMENT+".from.physicalid");
				{
					for(int i =0; i< productIdList.size(); i++)
					{
						// Picks the first context product id that occurs inside the feature's from
						// physicalid text; with list [p1, p2] and a value containing only p2,
						// productId is p2.
						if(TempProductId.contains(productIdList.get(i)))
						{
							productId = productIdList.get(i);
							break;
						}
					}
					
				}
			}
			else
				return;
			String OPTION_STATEMENT = "relationship[Configuration Options]";

			sl = new StringList(DomainObject.SELECT_ID);
			sl.add(OPTION_STATEMENT+".from.id");
			sl.add(OPTION_STATEMENT+".physicalid");
			
			ml = DomainObject.findObjects(_context, "Configuration Option",  optionName, "*","*","*", null, false, sl);
			// The option of that name under this feature is used; options of the same name under
			// other features are passed over. With none, an error is recorded.
			Map map1 = null;
			for(Iterator itr = ml.iterator(); itr.hasNext();) {
				Map temp = (Map) itr.next();
				if(featureId.equals(temp.get(OPTION_STATEMENT+".from.id"))) {
					map1 = temp;
					break;
				}
			}
			if(map1 != null && !map1.isEmpty()) {
			
				String optionId = (String) map1.get(DomainObject.SELECT_ID);
				String TempFeatureId = (String) map1.get(OPTION_STATEMENT+".from.id");
				String variantId = (String) map1.get(OPTION_STATEMENT+".physicalid");
	
				String modelVersionId = null;
				// Always true after the loop above chose map1 by this same feature id.
				if(TempFeatureId.equals(featureId)) {
					modelVersionId = variantId;
				}
				// An entry needs both a product from the current Context and an option under this
				// feature.
				if(modelVersionId == null || productId == null) {
					errorString = "Mixed effectivity";
					return;
				}
			
				JsonObjectBuilder innerObject = Json.createObjectBuilder();
				// modelVersionId holds the context product id and variantID the physicalid of the
				// Configuration Options relationship.
				innerObject.add("modelVersionId", productId);
				innerObject.add("variantID", variantId);
				innerObject.add("isNOT", this.bNOT);
				criteriaListBuilder.add(innerObject);
			}
			else {
				errorString = "Mixed effectivity";
				return;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any lookup exception becomes an error, which hides the whole result.
			errorString = "Criteria lookup failed";
		}
	}
	
	private void setProductIdList(String productType, String productName){
		try {
			
			String selPrdIDs = "relationship[Main Product].to.physicalid";
			// Reset on each Context, so entries resolve only against the latest Context's
			// products.
			productIdList = new ArrayList<String>();
			StringList sl = new StringList(DomainObject.SELECT_ID);
			sl.add("relationship[Products].to.physicalid");
			sl.add(selPrdIDs);
			// The revision pattern here is empty, unlike the "*" used in the feature and option
			// lookups.
			MapList ml = DomainObject.findObjects(_context, productType, productName, "", "*", "*", null, false, sl);
			if(ml != null && !ml.isEmpty()){
				Iterator iterator = ml.iterator();
				while(iterator.hasNext()){
					Map map = (Map) iterator.next();
					if(map != null && !map.isEmpty()){
						String productIds = (String) map.get(selPrdIDs);
						System.out.println("productIds  = " + productIds);
						// One Main Product physicalid is taken from each matching holder object.
						productIdList.add(productIds);
						
						productIds = (String)map.get("relationship[Products].to.physicalid");
						System.out.println("productIds  = " + productIds);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
