/*
 * Wraps a business object and serves two needs of the browse service: reading the configuration
 * feature structure below it, and composing an XML filter expression. getCfgFeatureStructure
 * delegates to a plain BrowseServiceCommon built from this object's id and turns any failure into
 * a FrameworkException. buildXMLFilterExpression reads type, name and revision for a context
 * object and a tree-series object in one lookup. It then writes them into a strict filter
 * selection that points at one named revision under that context holder.
 */
package com.lanvebex.enovia.cfggovbrowseservice;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.XSSUtil;

import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

public class Product extends BrowseServiceCommon {
	public static final String							SELECT_RELATIONSHIP_PHYSICAL_ID				= "physicalid[connection]";
	public static final String							ACTION_ADD									= "add";
	public static final String							ACTION_REMOVE								= "remove";
	public static final String							ACTION_COPY									= "copy";
	public static final String							PRODUCT_REVISION							= "ProductRevision";

	public static final String							FEATURE										= "Feature";
	public static final String							OPTIONS										= "Options";

	private static final long							serialVersionUID							= -1471509392773141537L;

	public Product() throws Exception {
		super();

	}

	public Product(BusinessObject bo) throws Exception {
		super(bo);
	}

	public Product(String objectId) throws Exception {
		super(objectId);
	}

	@Override
	public MapList getCfgFeatureStructure(Context context, StringList objectSelects, StringList relSelects, String objectWhere, short recurseToLevel, boolean getTo)
			throws FrameworkException {
		// Starts empty but is only returned after the delegated call succeeds, since every
		// exception leaves the method as a FrameworkException.
		MapList mlInfo = new MapList();
		try {
			String objId = getId(context);
			// A new BrowseServiceCommon instance, not a Product, so the call below dispatches to
			// the base implementation rather than back into this override.
			BrowseServiceCommon product = new BrowseServiceCommon(objId);

			mlInfo = product.getCfgFeatureStructure(context, objectSelects, relSelects, objectWhere, recurseToLevel, getTo);

		} catch (Exception e) {
			throw new FrameworkException(e);

		}
		return mlInfo;
	}

	public String buildXMLFilterExpression(Context context, String contextId, String tsId) throws FrameworkException {

		StringList slSelects = new StringList(4);
		slSelects.add(SELECT_TYPE);
		slSelects.add(SELECT_NAME);
		slSelects.add(SELECT_REVISION);
		slSelects.add("physicalid");
		// Results are read by position: index 0 must be the context object and index 1 the
		// tree-series object, so the array order has to match the two get calls below.
		String[] objIdArr = new String[] { contextId, tsId };
		MapList mlInfo = DomainObject.getInfo(context, objIdArr, slSelects);
		Map mapContInfo = (Map) mlInfo.get(0);
		Map mapTSInfo = (Map) mlInfo.get(1);

		StringBuffer sbFltExp = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sbFltExp.append("<CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" ");
		sbFltExp.append(
				"xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\">");
		sbFltExp.append("<FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"");
		sbFltExp.append(XSSUtil.encodeForXML(context, (String) mapContInfo.get(SELECT_TYPE)));
		sbFltExp.append("\" HolderName=\"");
		sbFltExp.append(XSSUtil.encodeForXML(context, (String) mapContInfo.get(SELECT_NAME)));
		// The TreeSeries Name reuses the context object's name; only the Single element below
		// takes the name and revision of the tree-series object.
		sbFltExp.append("\"><TreeSeries Type=\"ProductState\" Name=\"");
		sbFltExp.append(XSSUtil.encodeForXML(context, (String) mapContInfo.get(SELECT_NAME)));
		sbFltExp.append("\"><Single Name=\"");
		// Each value read from the database passes through XSSUtil.encodeForXML before it goes
		// inside an XML attribute in double quotes.
		sbFltExp.append(XSSUtil.encodeForXML(context, (String) mapTSInfo.get(SELECT_NAME)));
		sbFltExp.append("\" Revision=\"");
		sbFltExp.append(XSSUtil.encodeForXML(context, (String) mapTSInfo.get(SELECT_REVISION)));
		sbFltExp.append("\"></Single></TreeSeries></Context></FilterSelection></CfgFilterExpression>");
		return sbFltExp.toString();
	}
}
