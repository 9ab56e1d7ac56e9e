/*
 * Validation checks for TDP operations. Some methods throw FoundationException with a localized
 * message when a rule fails, and others return booleans for the caller to act on.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;

import java.util.List;

import matrix.db.Context;

/**
 * The class TDPValidations.<br>
 * This class have validation methods for TDP objects.
 */
public class TDPValidations extends TDPCommon{


	/**
	 * Fails with the emxXTDP.Error.Error_ContextId message when the input has a null or empty id.
	 */
	public String validateAndGetContextId(Context context, Dataobject inputDataObject) throws FoundationException
	{
		String contextId = inputDataObject.getId();
		if(UIUtil.isNullOrEmpty(contextId)){
			String strErrorMessage=getApiHelper().getMessage(context, "emxXTDP.Error.Error_ContextId");
			throw new FoundationException(strErrorMessage);
		}
		return contextId;
	}
	
	/**
	 * Any non-empty connection id means a content connection already exists, so it is reported as
	 * a duplicate.
	 */
	public void validateContentDuplicateConnection(Context context, String sConnectionId) throws FoundationException
	{	
		if(UIUtil.isNotNullAndNotEmpty(sConnectionId)){
			String strErrorMessage=getApiHelper().getMessage(context, "emxXPackageStringResource","emxXPackage.Error.Error_Duplicate_Content_Connection");
			throw new FoundationException(strErrorMessage);
		}
	}
	/**
	 * Returns true only when the context user matches the owner, ignoring case.
	 */
	public boolean checkIfUserIsOwnerOrLeader(Context context,String strPublicationOwner, String loggedInPersonName) throws FoundationException{
		boolean blnOwner = false;
		// check if loggedinuser is the publication owner or not
		if (context.getUser().equalsIgnoreCase(strPublicationOwner)) {

			blnOwner = true;
			return blnOwner;
		}
		
		return blnOwner;
	}
	/**
	 * Uses exact, case-sensitive List.contains matching.
	 */
	public boolean allowedstateCheck(String strCurrentState, List<String> states) throws FoundationException {
		boolean bFlag	= false;
		if(states.contains(strCurrentState)) {
			bFlag = true;
		}
		return bFlag;
	}
	
	public boolean isContentLimitReached(Context context, String strPackageId, int intLimit) throws FoundationException

	{

		// Counts the objects connected through the package content relationship. A non-numeric
		// result makes parseInt throw NumberFormatException.
		String strResult = MqlUtil.mqlCommand(context, "eval expr $1 on expand bus $2 rel $3 dump", new String[] {"Count TRUE", strPackageId, ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT});

		// The limit counts as reached once the count equals it. For example, 10 connected items
		// with a limit of 10 returns true.
		if (Integer.parseInt(strResult) >= intLimit) {
			return true;
		} else {
			return false;
		}

	}
}
