/*
 * Validates whether an issue may be closed as cancelled. The checks run in this order: the Unified
 * Change licence, the cancellation-closure enablement parameter, the user's CloseCancel access for
 * the issue's current state and, unless attributes are ignored, that the Resolution Statement
 * attribute in the inherited _attributes list is empty. Each failing step throws an
 * ECMErrorException carrying the issue's physical id and a notice key from
 * emxIssueManagementStringResource, so a later step runs only when every earlier one passed.
 * isValid runs the same sequence and turns that exception into false.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.accesstable.IssueFunctionality;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.EnumSet;
import java.util.Iterator;

import matrix.db.Attribute;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class IssueClosureCancellationKind extends IssueClosureKind
{
	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	public IssueClosureCancellationKind(Context aContext, String anInterfaceName) throws Exception
	{
		super(aContext, anInterfaceName);
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.issue.modeler.IXIssueClosureKind#isValid(matrix.db.Context, com.lanvebex.enovia.issue.impl.Issue, boolean)
	 */
	@Override
	public boolean isValid(Context aContext, Issue anIssue, boolean doIgnoreAttributes) throws Exception
	{
		boolean isValid = false;

		// Only ECMErrorException is mapped to false; any other exception from the licence check,
		// the parameter lookup or the access table reaches the caller.
		try
		{
			isValidWithReport(aContext, anIssue, doIgnoreAttributes);
			isValid = true;
		}
		catch (ECMErrorException anException)
		{
			isValid = false;
		}

		return isValid;
	}

	@Override
	public void isValidWithReport(Context aContext, Issue anIssue, boolean doIgnoreAttributes) throws Exception
	{
		_log.trace("IssueClosureCancellationKind isValidWithReport starts{} :", doIgnoreAttributes);
		ChangeCommonServices ccServices = null;
		// Check if License Unified Change is Active
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(aContext);
		//retrieve unified change parameter for closure.
		boolean isallowedIssueCancellationClosure = PLMJUnifiedChangeUtils.getIssueCancellationClosureEnablement(aContext);
		_log.trace("isallowedIssueCancellationClosure {} :", isallowedIssueCancellationClosure);

		// The parameter is read before access, so a disabled parameter is reported even to a user
		// who would have access.
		if (!isallowedIssueCancellationClosure)
		{
			throw new ECMErrorException(anIssue.getPhysicalId(), ccServices.getFormattedNoticeFromChangeObjectId(aContext, anIssue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ParameterCancelNotAllowedClosure"));
		}

		//Check if user has required access for User before promoting to closed
		EnumSet roles = anIssue.getAccessSet(aContext);
		boolean isAccessAllowed = anIssue._accessTable.checkAccessGranted(IssueFunctionality.CloseCancel, anIssue.getState(), roles);
		_log.trace("IssueClosureCancellationKind isAccessAllowed {} :", isAccessAllowed);

		if (!isAccessAllowed)
		{
			throw new ECMErrorException(anIssue.getPhysicalId(), ccServices.getFormattedNoticeFromChangeObjectId(aContext, anIssue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.UserStateCancelNotAllowedClosure"));
		}

		// With doIgnoreAttributes set, the attribute list is not read at all. The default list
		// built by IssueClosureKind holds an empty Resolution Statement, so it passes unless
		// setAttributes supplied a filled one.
		if (!doIgnoreAttributes)
		{
			for (Iterator iterator = _attributes.iterator(); iterator.hasNext();)
			{
				Attribute attribute = (Attribute) iterator.next();
				String attributeName = attribute.getName();
				_log.trace("attributeName : {}", attributeName);
				String attributeValue = attribute.getValue();
				_log.trace("attributeValue : {}", attributeValue);

				// Only the first attribute whose name matches the schema name is checked, and the
				// break ends the loop whether it was empty or not; a list without that attribute
				// passes. Example: the value "Duplicate" throws, while "" or null passes.
				if (attributeName != null && attributeName.equals(PropertyUtil.getSchemaProperty(aContext, "attribute_ResolutionStatement")))
				{
					if (attributeValue != null && !attributeValue.isEmpty())
					{
						throw new ECMErrorException(anIssue.getPhysicalId(), ccServices.getFormattedNoticeFromChangeObjectId(aContext, anIssue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.AttributeResolutionStatementEmptyError"));
					}
					break;
				}
			}
		}

		_log.trace("IssueClosureCancellationKind isValidWithReport ends");
	}
}
