/*
 * Implements the configuration schema interface by passing each call to the static
 * ECMConfigurationDataSchema. Almost every method forwards its arguments and returns the result
 * unchanged. Two adapt the result: the allowed proposed types list is wrapped in a StringList, and
 * the proposed type check turns a three-state permission into a boolean.
 */
package com.lanvebex.enovia.changeaction.dictionaryservices;

import com.lanvebex.enovia.changeaction.interfaces.IECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;

import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

public class ECMConfigDataSchemaImpl implements IECMConfigurationDataSchema {

	@Override
	public String getECMFrozenFromPolicy(Context ctx,String policy) throws Exception {
		return ECMConfigurationDataSchema.getECMFrozenFromPolicy(ctx, policy);

	}

	@Override
	public String getECMApproveFromPolicy(Context ctx,String policy) throws Exception {
		return ECMConfigurationDataSchema.getECMApproveFromPolicy(ctx, policy);
	}

	@Override
	public String getECMReleaseFromPolicy(Context ctx,String policy) throws Exception {
		return ECMConfigurationDataSchema.getECMReleaseFromPolicy(ctx, policy);

	}

	@Override
	public String getECMObsoleteFromPolicy(Context ctx,String policy) throws Exception {
		return ECMConfigurationDataSchema.getECMObsoleteFromPolicy(ctx, policy);
	}

	@Override
	public StringList getAllowedTypesForProposed(Context context) throws Exception {
		// The schema returns a plain List here, unlike the referential and context lookups, so it
		// is copied into a new StringList to match the interface.
		List<String> result = ECMConfigurationDataSchema.getAllowedTypesForProposed(context);
		return new StringList(result);	}

	@Override
	public boolean isTypeAllowedForProposed(Context context, String type) throws Exception {
		ECMConfigurationDataSchema config = ECMConfigurationDataSchema.getInstance(context);
		// Only ALLOWED gives true. FORBIDDEN, UNKNOWN and any other value give false, so a type
		// the configuration does not know is treated as not allowed.
		switch (config.getProposedTypePermission(context, type)) {
		case ALLOWED:
			return true;
		case FORBIDDEN:
			return false;
		case UNKNOWN:
			return false;
		default:
			return false;
		}
	}

	@Override
	public StringList getAllowedTypesForReferential(Context ctx) throws Exception {
		return ECMConfigurationDataSchema.getAllowedTypesForReferential(ctx);
	}

	@Override
	public boolean isTypeAllowedForReferential(Context ctx, String type) throws Exception {
		// Unlike the proposed check, the referential and context checks return the schema's
		// boolean as it is.
		return ECMConfigurationDataSchema.isTypeAllowedForReferential(ctx, type);
	}

	@Override
	public StringList getAllowedTypesForContext(Context ctx) throws Exception {
		return ECMConfigurationDataSchema.getAllowedTypesForContext(ctx);
	}

	@Override
	public boolean isTypeAllowedForContext(Context ctx, String type) throws Exception {
		return ECMConfigurationDataSchema.isTypeAllowedForContext(ctx, type);
	}


	@Override
	public String getECMGroupFromTypeAndPolicy(Context ctx, String type, String policy) throws Exception {
		return ECMConfigurationDataSchema.getECMGroupFromTypeAndPolicy(ctx,type, policy);

	}

	@Override
	public StringList getECMChangeAssessmentFromTypeAndPolicy(Context ctx, String type, String policy) throws Exception {
		return ECMConfigurationDataSchema.getECMChangeAssessmentFromTypeAndPolicy(ctx,type, policy);
	}

	@Override
	public List<String> getECMReviewerRoleListFromGroup(Context ctx, String group) throws Exception {
		return ECMConfigurationDataSchema.getECMReviewerRoleListFromGroup(ctx,group);
	}

	@Override
	public StringList getForbiddenTypesForReferential(Context ctx) throws Exception {
		return ECMConfigurationDataSchema.getForbiddenTypesForReferential(ctx);
	}
}
