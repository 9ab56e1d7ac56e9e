/*
 * Builds an XML effectivity expression that points at one manufacturing plan item under its
 * holder. `buildXMLEffectivityExpression` reads the name and revision of the holder and the item
 * in one `getInfo` call, then appends the XML piece by piece into a single string. The
 * constructors only pass their argument on to `BrowseServiceCommon`.
 */
package com.lanvebex.enovia.cfggovbrowseservice;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.XSSUtil;

import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * {@code ManufacturingPlan} describes ManufacturingPlan Object
 */
public class ManufacturingPlan extends BrowseServiceCommon {

    /** Constant: serialVersionUID. */
    private static final long serialVersionUID = -1471509392773141537L;

    /**
     * Constructor ManufacturingPlan.
     *
     * @throws Exception
     *             the exception
     */
    public ManufacturingPlan() throws Exception {
        super();
    }

    /**
     * Constructor ManufacturingPlan.
     *
     * @param busObj
     *            the business object
     * @throws Exception
     *             the exception
     */
    public ManufacturingPlan(BusinessObject busObj) throws Exception {
        super(busObj);
    }

    /**
     * Constructor ManufacturingPlan.
     *
     * @param strId
     *            the object id
     * @throws Exception
     *             the exception
     */
    public ManufacturingPlan(String strId) throws Exception {
        super(strId);
    }

    /**
     * Method buildXMLEffectivityExpression
     *
     * @param iContext
     *            the Context object
     * @param iHolderId
     *            the String holderId
     * @param iItemId
     *            the String object Id
     * @return rule XML
     * @throws FrameworkException
     *             the exception
     */
    public String buildXMLEffectivityExpression(Context iContext,
                                                String iHolderId,
                                                String iItemId) throws FrameworkException {
        StringList slObjectSelects = new StringList(4);
        slObjectSelects.add(DomainConstants.SELECT_TYPE);
        slObjectSelects.add(DomainConstants.SELECT_NAME);
        slObjectSelects.add(DomainConstants.SELECT_REVISION);
        slObjectSelects.add("physicalid");
        // One query serves both ids, and the code relies on the result holding two maps in the
        // same order as the array: the holder first, then the item.
        MapList objListInfo = DomainObject.getInfo(iContext,
                                      new String[]{
                                          iHolderId, iItemId},
                                      slObjectSelects);

        Map mpObjInfo = (Map) objListInfo.get(0);
        Map mpItemInfo = (Map) objListInfo.get(1);

        StringBuffer sbXmlRetVal = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sbXmlRetVal
            .append("<CfgEffectivityExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">");
        sbXmlRetVal.append("<Expression><Context HolderType=\"");
        // `HolderType` is always written as the literal `Model`, whatever type the holder has.
        sbXmlRetVal.append("Model");
        sbXmlRetVal.append("\" HolderName=\"");
        // Each value is encoded for XML, so a quote or ampersand in a name cannot end the
        // attribute early or break the document.
        sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpObjInfo.get(DomainConstants.SELECT_NAME)));
        sbXmlRetVal.append("\"><TreeSeries Type=\"ManufPlan\" Name=\"");
        // The holder's name fills both `HolderName` and the `TreeSeries` `Name`; only the item
        // supplies a revision.
        sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpObjInfo.get(DomainConstants.SELECT_NAME)));
        sbXmlRetVal.append("\"><Single Name=\"");
        // For a holder named M1 and an item P1 at revision A, the result contains `<Context
        // HolderType="Model" HolderName="M1"><TreeSeries Type="ManufPlan" Name="M1"><Single
        // Name="P1" Revision="A">`.
        sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpItemInfo.get(DomainConstants.SELECT_NAME)));

        sbXmlRetVal.append("\" Revision=\"");
        sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpItemInfo.get(DomainConstants.SELECT_REVISION)));

        // Closes the elements in reverse order of opening, so the nesting stays balanced.
        sbXmlRetVal.append("\"></Single></TreeSeries></Context></Expression></CfgEffectivityExpression>");

        return sbXmlRetVal.toString();
    }
}
