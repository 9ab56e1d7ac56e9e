/*
 * Holds the identifying fields of one business object. isConfigured reads only physicalid: it
 * queries the database for either the two IRPC attributes or the configured-context relation
 * select. It then applies the same rule as the first configured test in ContentBO.setConfTag, but
 * to freshly fetched values rather than cached select data.
 */
package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningBO {

	static protected final XLogger	_log = XLoggerFactory.getXLogger( "ENOVersioning" );

	public String		physicalid = null;
	public String		type = null;
	public String		policy = null;
	public String		vault = null;

	/**
	 * @param physicalid
	 */
	public ENOVersioningBO ( String physicalid) {
		this.physicalid = physicalid;
	}

	/**
	 * @param i_physicalId
	 */
	public ENOVersioningBO (String i_physicalId, String i_type, String i_policy, String i_vault) {
		physicalid	= i_physicalId;
		type		= i_type;
		policy		= i_policy;
		vault		= i_vault;
	}

	/**
	 * @return true if, in the IRPC case, the object has a config context and a non-zero effectivity kind.
	 * we need both values to consider it locked.
	 */
	public boolean isConfigured (Context context, boolean i_forceIRPC) throws ENOVersioningException {

		_log.trace("-->isConfigured");
		boolean isLocked = false;

		StringList l_selects = new StringList();
		// The IRPC branch reads the attributes. The other branch reads whether the
		// configured context relation exists.
		if(i_forceIRPC) {
			l_selects.add("attribute[PLMReference.V_hasConfigContext]");
			l_selects.add("attribute[PLMReference.V_EffectivityKind]");
		}
		else {
			l_selects.add (Literals.FROM_CONFIGURED_CONTEXT_REL);
		}
		try	{
			// One select call on the object built from physicalid fetches only the entries chosen
			// above.
			BusinessObject			l_bus = new BusinessObject ( this.physicalid );
			BusinessObjectWithSelect l_query = l_bus.select (context, l_selects);
			if(i_forceIRPC) {
				String busHasConfigContext = l_query.getSelectData("attribute[PLMReference.V_hasConfigContext]");
				String busEffectivityKind = l_query.getSelectData("attribute[PLMReference.V_EffectivityKind]");

				_log.trace("  * IRPC case: --> busHasConfigContext: <{}> / busEffectivityKind: <{}>",busHasConfigContext, busEffectivityKind);

				// Locked only when hasConfigContext is "true" in any case and the effectivity kind
				// is neither empty nor "0"; for example "TRUE" and "2" give true, and "TRUE" and
				// "0" give false.
				isLocked = busHasConfigContext != null &&
						busEffectivityKind != null &&
						busHasConfigContext.equalsIgnoreCase("TRUE") &&
						!busEffectivityKind.isEmpty() &&
						!busEffectivityKind.equalsIgnoreCase("0");
			}
			else {
				// A missing value compares as not equal, so the result is false.
				isLocked = "TRUE".equalsIgnoreCase(l_query.getSelectData(Literals.FROM_CONFIGURED_CONTEXT_REL));
			}

		} catch ( MatrixException mex ){
			// Only MatrixException is wrapped, under the message key shown; other runtime
			// exceptions pass through unchanged.
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryAttributes", mex );
		}

		_log.trace("<--isConfigured({})", isLocked);
		return isLocked;
	}
}
