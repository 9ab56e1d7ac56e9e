/*
 * Gives subclasses access to the TDP helper objects, and holds two shared constants for format and
 * expression type. When no instance has been injected through a setter, most getters build a new
 * helper on every call and do not keep it. The custom history util, publication implementation and
 * content report helper are the exceptions: their getters create the object once, store it in the
 * field and return that same object afterwards.
 */
package com.lanvebex.enovia.dstdp.common;

import com.lanvebex.enovia.dstdp.datapublication.ENOXPublicationImplementation;
import com.lanvebex.enovia.dstdp.datapublication.PublicationImpFileHelper;
import com.lanvebex.enovia.dstdp.helper.ClassificationHelper;
import com.lanvebex.enovia.dstdp.helper.CommonAPIHelper;
import com.lanvebex.enovia.dstdp.helper.DBHelper;
import com.lanvebex.enovia.dstdp.helper.DocumentsHelper;
import com.lanvebex.enovia.dstdp.helper.ENOXPublicationContentReportImplementationHelper;
import com.lanvebex.enovia.dstdp.helper.FedSearchHelper;
import com.lanvebex.enovia.dstdp.helper.TDPCustomHistoryUtil;
import com.lanvebex.enovia.dstdp.helper.TDPServicesHelper;
import com.lanvebex.enovia.dstdp.helper.TDPValidations;
import com.lanvebex.enovia.dstdp.util.ENOXTDPCommonUtils;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;

import java.util.Locale;

public abstract class TDPCommon {

	private DBHelper helper;
	private CommonAPIHelper	apiHelper;
	private TDPValidations	validations;
	private TDPServicesHelper	tdpServicesHelper;
	private DocumentsHelper	documentsHelper;
	private ClassificationHelper	classificationHelper;
	private FedSearchHelper	fedSearchHelper;
	private ENOXTDPCommonUtils	tdpCommonUtils;
	
	private PublicationImpFileHelper pubFileHelper;
	private ENOXPublicationImplementation pubImpl;
	
	private static final String	EXPRESSION_TYPE_BUS	= "bus";
	public static final String	fmt					= "null";
	/**
	 * Because fmt is "null" and the test ignores case, format is set to null and Format.fromValue
	 * is never called.
	 */
	public static final Format	format				= fmt.equalsIgnoreCase("null") ? null
			: Format.fromValue(fmt.toLowerCase(Locale.ENGLISH));
	/**
	 * Resolved once, when the class is loaded, from the "bus" expression string.
	 */
	public final static ExpressionType	expressionType		= ExpressionType.fromValue(EXPRESSION_TYPE_BUS);
	
	private TDPCustomHistoryUtil publicationCustomHistoryUtil;
	
	
	private ENOXPublicationContentReportImplementationHelper getPubContentReportImplCommon;
	
	/**
	 * The null case returns a fresh DBHelper without assigning it to the field, so each call gets
	 * a different instance until setHelper stores one; synchronized does not change that.
	 */
	public synchronized DBHelper getHelper() {
		return (helper == null) ? new DBHelper() : helper;
	}
	
	public void setHelper(DBHelper helper) {
		this.helper = helper;
	}

	/**
	 * Same rule as getHelper: a new object per call unless setApiHelper supplied one.
	 */
	public synchronized CommonAPIHelper getApiHelper() {
		return (apiHelper == null) ? new CommonAPIHelper() : apiHelper;
	}

	public void setApiHelper(CommonAPIHelper apiHelper) {
		this.apiHelper = apiHelper;
	}

	/**
	 * Same null-means-new-instance rule as the helpers above, without synchronization.
	 */
	public TDPValidations getValidations() {
		return (validations == null) ?new TDPValidations():validations;
	}

	public void setValidations(TDPValidations validations) {
		this.validations = validations;
	}

	public TDPServicesHelper getTDPServicesHelper() {
		return (tdpServicesHelper == null) ?new TDPServicesHelper():tdpServicesHelper;
	}

	public void setTDPServicesHelper(TDPServicesHelper tdpServicesHelper) {
		this.tdpServicesHelper = tdpServicesHelper;
	}

	public DocumentsHelper getDocumentsHelper() {
		return (documentsHelper == null) ?new DocumentsHelper():documentsHelper;
	}

	public ClassificationHelper getClassificationHelper() {
		return (classificationHelper == null) ?new ClassificationHelper():classificationHelper;
	}

	public FedSearchHelper getFedSearchHelper() {
		return (fedSearchHelper == null) ? new FedSearchHelper() : fedSearchHelper;
	}

	public ENOXTDPCommonUtils getTDPCommonUtils() {
		return (tdpCommonUtils == null) ? new ENOXTDPCommonUtils() : tdpCommonUtils;
	}
	/**
	 * Unlike the earlier getters, this one stores the instance it creates, so every later call
	 * returns the same object.
	 */
	public TDPCustomHistoryUtil getCustomHistoryUtilPublication() {
		if(publicationCustomHistoryUtil == null){
			publicationCustomHistoryUtil = new TDPCustomHistoryUtil();
		}
		return  publicationCustomHistoryUtil;
	}
	/**
	 * Returns a new helper on each call while the field is null; setTPublicationFileHelper makes
	 * all calls return the injected one.
	 */
	public PublicationImpFileHelper getTPublicationFileHelper() {
		return (pubFileHelper == null) ? new PublicationImpFileHelper() :  pubFileHelper;
	}

	public void setTPublicationFileHelper(PublicationImpFileHelper pubFileHelper) {
		this.pubFileHelper = pubFileHelper;
	}

	/**
	 * Created on first use and then reused, as with the history util.
	 */
	public ENOXPublicationImplementation getENOXPublicationImplementation() {
		if(pubImpl == null) {
			pubImpl = new ENOXPublicationImplementation();
		}
		return pubImpl;
	}
	/**
	 * Replaces the cached helper; the getter below creates one only while this field is still
	 * null.
	 */
	public void setENOXPublicationContentReportImplementationCommon(ENOXPublicationContentReportImplementationHelper getPubContentReportImplCommon) {
		this.getPubContentReportImplCommon = getPubContentReportImplCommon;
	}

	public ENOXPublicationContentReportImplementationHelper getENOXPublicationContentReportImplementationCommon() {
		if(getPubContentReportImplCommon == null) {
			getPubContentReportImplCommon = new ENOXPublicationContentReportImplementationHelper();
		}
		return getPubContentReportImplCommon;
	}
	
	
	
}
