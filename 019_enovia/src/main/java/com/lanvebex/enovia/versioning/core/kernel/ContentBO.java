/*
 * Extends the generic content with a set of DataTag flags that classify a business object. The
 * first constructor reads the id either as a MIBranch id, which links the object to a shared
 * version held in the cache, or as a plain 32-character hex id. The setTags overloads record the
 * type and the policy and add their tags. setExtraTags and setConfTag add further tags from values
 * read through getSelectValue, so they only find data after addData has filled the select map.
 * writeJson then writes the select map as one JSON object, leaving out some internal entries.
 */
package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningConversionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBranch;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.plm.config.entity.itf.ConfiguredEntitiesFactory;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntity;
import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants;

import java.util.EnumSet;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ContentBO extends Content {

static protected final XLogger	_log = XLoggerFactory.getXLogger("ENOVersioning");

	public EnumSet<DataTag> 	tags 			= EnumSet.noneOf ( DataTag.class);

	private ENOVersioningType		_type;
	private ENOVersioningPolicy		_policy;

	private String 					proxyItem			= null;
	private ENOVersioningVersionBranch	proxyVersion		= null;

	/**
	 * Create a content for the given id, handling MIBranch ids.
	 * @param i_anyId
	 * 		BusId or PhysicalId of the businessobject.
	 * @param i_client
	 * 		cache used for MIB factory and versions.
	 */
	public ContentBO ( String i_anyId, ENOVersioningCache i_client ) {
		super(i_anyId);

		/* Try to interpret the id as a MIBranch. */
		proxyVersion = new ENOVersioningVersionBranch( i_anyId, null );

		// Not a MIBranch: check the id is well formed.
		if ( null == proxyVersion.getId () ) {
			proxyVersion = null;
			// The id must be exactly 32 characters from 0-9 and A-F, so lowercase hex or any other
			// length marks the content MALFORMED; otherwise the status stays UNLOADED.
			if ( ! i_anyId.matches ( "[0-9A-F]{32}" ) ) {
				_status = LoadStatus.MALFORMED;
			}
		} else {
			tags.add ( DataTag.MIB );
			// flagMIB drops the physicalid entry, so addData checks the id against the first 76
			// characters of fullcontenturl instead of against physicalid.
			flagMIB ();
			proxyVersion.setFactory( i_client.getFactoryMIB() );

			// With no content URL the id names the branch itself; with one, it names content
			// inside the branch, and the version is linked back to this ContentBO.
			if ( null == proxyVersion.getContentUrl () ) {
				tags.add ( DataTag.MIBranch );

			} else {
				/* MIB + ContentBO => can link together. */
				tags.add ( DataTag.MIBContent );
				proxyVersion.setContentBO(this);

				// Only an iteration number of zero or more adds MIBIteration; a negative number
				// adds no tag.
				if ( 0 <= proxyVersion.getIterationNumber () ) {
					tags.add ( DataTag.MIBIteration );
				}
			}
			// If the cache already holds a version with this id, that cached instance replaces the
			// one built above, so every ContentBO with the same branch id shares one version
			// object.
			ENOVersioningVersionImpl l_mibrcFromCache = i_client.getVersionFromCache(proxyVersion.getId());
			if(null == l_mibrcFromCache) {
				i_client.putVersionInCache(proxyVersion);
			}else {
				proxyVersion = ((ENOVersioningVersionBranch)l_mibrcFromCache);
			}
		}
	}

	/**
	 * @param i_type
	 *           ENOVersioningType which characteristics will determine the specifics to be
	 *           applied on newly created versions for this instance.
	 * @param i_policy
	 *           ENOVersioningPolicy which characteristics will determine the specifics to be
	 *           applied on newly created versions for this instance.
	 */
	public ContentBO ( ENOVersioningType i_type, ENOVersioningPolicy i_policy ) {
		super(null);
		// There is no id and no select data here, so addData is never needed and the status starts
		// as LOADED; setTags can still lower it to NOTYPE or NOPOLICY.
		_status = LoadStatus.LOADED; //content is not linked to any busObject, so it's LOADED by default
		this.setTags( i_type );
		this.setTags( i_policy );
	}

	public ENOVersioningVersionBranch getProxyVersion() {
		return proxyVersion;
	}

	public void setTags ( ENOVersioningType i_type ) {
		// An unloaded type sets NOTYPE, which overwrites any earlier status, and leaves _type and
		// the tags unchanged.
		if ( LoadStatus.LOADED != i_type.getLoadStatus () ) {
			_status = LoadStatus.NOTYPE;
			return;
		}
		_type = i_type;
		tags.addAll ( i_type.getTypeTags() );
	}

	public void setTags ( ENOVersioningPolicy i_policy ) {

		if ( LoadStatus.LOADED != i_policy.getLoadStatus () ) {
			_status = LoadStatus.NOPOLICY;
			return;
		}
		_policy = i_policy;

		// Each of the four versioning modes adds exactly one tag, and any other mode adds none.
		switch (i_policy.getMode () ) {

		case doubleIndex:
			tags.add ( DataTag.MajorMinor);
			break;
		case singleIndexMajor:
			tags.add ( DataTag.MajorOnly);
			break;
		case singleIndexMinor:
			tags.add ( DataTag.MinorOnly);
			break;
		case noRevisionIndex:
			tags.add ( DataTag.NoRevision);
			break;
		default:
			break;

		}

	}

	/**
	 * Reads values that addData stored in the select map; a missing value comes back as null and
	 * adds no tag. Hybrid is only added when NLV is absent, IRPC is present and from[isVersionOf]
	 * is exactly "TRUE", so the check is case sensitive.
	 */
	public void setExtraTags () {

		/* Special case for IRPC: find out whether currently Hybrid. */
		if ( ! tags.contains ( DataTag.NLV ) ) {

			if ( tags.contains ( DataTag.IRPC ) ) {

				/* if part has versions connected, then it is Hybrid. */

					String l_s = getSelectValue ( "from[isVersionOf]" );
					if ( "TRUE".equals ( l_s ) ) {
						tags.add(DataTag.Hybrid);
					}

				}

		}

		/* for VPMReference - set the cad vpm flag - to indicate that the ref is from cad import.*/
		if (tags.contains ( DataTag.VPMReference )) {
			String l_s = getSelectValue ( "attribute[XCADExtension.V_CADOrigin]" );
			// Any non-empty origin value counts. Both reference branches can add CadVpm, and the
			// EnumSet keeps it only once.
			if ((null != l_s) && (!l_s.isEmpty())) {
				tags.add ( DataTag.CadVpm );
			}
		}

		/* for VPMRepReference - set the cad vpm flag - to indicate that the ref is from cad import.*/
		if (tags.contains ( DataTag.VPMRepReference )) {
			String l_s = getSelectValue ( "attribute[XCADRepExtension.V_CADFileOrigin]" );
			if ((null != l_s) && (!l_s.isEmpty())) {
				tags.add ( DataTag.CadVpm );
			}
		}

	}

	// Set the configured tag
	public void setConfTag (Context context, ENOVersioningCache i_client) {
		_log.trace("--> ContentBO::setConfTag({})", getId());

		if (Flags.CPID) {
			if (tags.contains(DataTag.IRPC)){

				String busHasConfigContext = getSelectValue("attribute[PLMReference.V_hasConfigContext]");
				String busEffectivityKind = getSelectValue("attribute[PLMReference.V_EffectivityKind]");

				_log.trace("  * IRPC case: --> busHasConfigContext: <{}> / busEffectivityKind: <{}>",busHasConfigContext, busEffectivityKind);

				// Both attributes must be present: hasConfigContext "true" with effectivity kind
				// "3" passes, while a kind of "0" or "" fails.
				boolean isConfigured = busHasConfigContext != null &&
						busEffectivityKind != null &&
						busHasConfigContext.equalsIgnoreCase("TRUE") &&
						!busEffectivityKind.isEmpty() &&
						!busEffectivityKind.equalsIgnoreCase("0");

				if (isConfigured) {

					try
					{
						// The criteria are checked in order, and checking stops at the first one
						// that is enabled. Any exception leaves the tag unset, and the stack trace
						// is printed only when trace logging is on.
						IConfiguredEntity cfgentity = 	ConfiguredEntitiesFactory.getConfiguredEntitiesFactory(context).CreateConfiguredEntity(context,getId());

						isConfigured = cfgentity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.MANUFACTURING_PLANS);

						if (!isConfigured)
							isConfigured = cfgentity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.STATES);

						if (!isConfigured)
							isConfigured = cfgentity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.UNITS);

						if (!isConfigured)
							isConfigured = cfgentity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.GLOBAL_DATE);

						if (!isConfigured)
							isConfigured = cfgentity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.CONTEXTUAL_DATE);

						if (!isConfigured)
							isConfigured = cfgentity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.MILESTONE);

						if (isConfigured) {
							tags.add(DataTag.CFGITEM);
						}
					}
					catch (Exception ex)
					{
						if(_log.isTraceEnabled())
						{
							ex.printStackTrace();
						}
					}


				}

			}
			else {
				// In the ER case the object counts as configured if its policy is the configured
				// part policy or if the relation select reads "TRUE" in any case.
				String busHasConfigContext = getSelectValue(Literals.FROM_CONFIGURED_CONTEXT_REL);

				_log.trace("  * ER case: --> Configured Part Policy name: <{}> / busHasERConfigContext: <{}>",Literals.FROM_CONFIGURED_CONTEXT_REL, busHasConfigContext);
				//isConfigured
				boolean isConfigured = Literals.CONFIGURED_PART_POLICY_NAME.equals( getSelectValue("policy"))
						|| "TRUE".equalsIgnoreCase(busHasConfigContext);


				if (isConfigured){
					tags.add(DataTag.CFGITEM);
				}

			}

		}
		else if (Flags.XREVISION_ENABLED(context, i_client)) {


			_log.trace("  * xRevision case");
			boolean isXReved = false;
			String busEffectivityKind = getSelectValue("attribute[ConfiguredReference.V_RefEffectivityKind]");

			try{
				// The parsed value is tested against bit 0x200, so "512" or "513" sets XREVISION
				// and "256" does not. A null or non-numeric value throws NumberFormatException and
				// leaves the tag unset.
				int l_status = Integer.parseInt(busEffectivityKind);
				// Check the XREVISION bit (0x200) in xRevision effKind
				isXReved = ((l_status & 0x200) == 0x200) ;
			}
			catch (NumberFormatException e)
			{
				_log.trace("  * warning: effkind value is not an integer!");
			}
			if(isXReved){
				tags.add(DataTag.XREVISION);
			}
		}

		_log.trace("<-- ContentBO::setConfTag()");

	}

	public ENOVersioningType getType () {
		return _type;
	}

	public ENOVersioningPolicy getPolicy () {
		return _policy;
	}


	 /**
	  * The entries come from the HashMap key set, so the order of the JSON fields is not fixed.
	  * Attributes added through addAttribute are written as well, because they are also stored in
	  * that map.
	  */
	 public void writeJson ( final ENOVersioningConversionServices i_versioningUtil, final boolean i_decode, final JsonWriter i_json, final Set<String> i_selectables){

		 	Trace.methodIn(this, "writeJson");

			i_json.openObject();
			i_json.addVal ( "id", this.getId());


			for ( final String l_selectableName : getSelectables()) {

				/* Remove unneeded specifics for ContentBO. */
				if ( Literals.FROM_CONFIGURED_CONTEXT_REL.equals( l_selectableName )) {
					continue;
				}

				if ( "from[isVersionOf]".equals( l_selectableName ) ) {
					continue;
				}

				// MIB content has no physicalid entry after flagMIB, and these policy and revision
				// entries are also left out of its JSON.
				if ( tags.contains ( DataTag.MIB )) {
					switch ( l_selectableName ) {

					case "policy":
					case "islast":
					case "reserved":
					case "reservedby":
					case "physicalid":
					case "revision":
					case "majororder":
					case "minororder":
						continue;

					default:
						break;

					}
				}

				String l_typeName = getSelectValue ( "type" );
				// When this selectable is the display-name entry mapped from the object's type
				// value, its value is also written under "label", just before its own field.
				if ( l_selectableName.equals( ENOVersioningType.typeToDisplayName.get( l_typeName ) ) ) {
					i_json.addVal ( "label", getSelectValue ( l_selectableName ) );
				}

				i_json.addVal ( l_selectableName, getSelectValue ( l_selectableName ) );

			}
			i_json.closeObject();
			Trace.methodOut(this, "writeJson");
	 }
}
