package com.lanvebex.enovia.configuration.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>ProductLine</code> class represents the configuration modeler
 * specific Product Line
 */
public class ProductLine extends com.lanvebex.enovia.productline.modeler.ProductLine{


	public ProductLine() throws Exception{
		super();
	}

	public ProductLine(String id) throws Exception{
		super(id);
	}

	public ProductLine(BusinessObject bus) throws Exception{
		super(bus);
	}

	public ProductLine(DecoratedOid oid) throws Exception {
        super(oid.getOID());
	}

	/*
	 * Return the connected configuration Features
	 * @param context the eMatrix <code>Context</code> object
	 * @param slBusSelect list of object selectables to get
	 * @param slRelSelect list of relationships selectables
	 * @return a <code>MapList</code> of <code>HashMap</code> objects describing
	 *         Configuration Features objects
	 * @exception FrameworkException if the operation fails
	 */
	public MapList getCfgFeatures(Context ctx, StringList slBusSelect, StringList slRelSelect)
			throws FrameworkException {
		MapList mlReturn = null;
		try {
			DomainObject doBC = DomainObject.newInstance(ctx, this.getObjectId(ctx));

			if (slBusSelect == null || slBusSelect.size() == 0) {
				slBusSelect = getBasicObjectSelects(ctx);
			}
			if (slRelSelect == null || slRelSelect.size() == 0) {
				slRelSelect = getBasicRelSelects(ctx);
			}

			// Direction flags false/true expand towards the from side, limited to one level with
			// no limit on the result count.
			mlReturn = doBC.getRelatedObjects(ctx,
					PropertyUtil.getSchemaProperty(ctx, "relationship_ConfigurationFeatures"),
					PropertyUtil.getSchemaProperty(ctx, "type_CONFIGURATIONFEATURES"), slBusSelect, slRelSelect,
					false, true, (short) 1, null, null, 0);

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		return mlReturn;

	}

	/*
	 * Add one or more Variants connected to the Product Line context
	 * @param context the eMatrix <code>Context</code> object
	 * @param values the Variants to add
	 * @return a <code>Map</code> describing the added Variants
	 * @exception FrameworkException if the operation fails
	 */
	public Map<String, String> addVariants(Context ctx, String[] values)
			throws FrameworkException {
		Map<String, String> mapReturn = null;

		try {
			ConfigurationGovernanceCommon doPLBase = new ConfigurationGovernanceCommon(this.getObjectId(ctx));
			mapReturn = doPLBase.addVariantsOrVariabilityGroups(ctx, values);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		return mapReturn;
	}

	/*
	 * Add one or more Variability Group connected to the Product Line context
	 * @param context the eMatrix <code>Context</code> object
	 * @param values the Variability Groups to add
	 * @return a <code>Map</code> describing the added Variability Groups
	 * @exception FrameworkException if the operation fails
	 */
	public Map<String, String> addVariabilityGroups(Context ctx, String[] values)
			throws FrameworkException {
		Map<String, String> mapReturn = null;

		try {
			ConfigurationGovernanceCommon doPLBase = new ConfigurationGovernanceCommon(this.getObjectId(ctx));
			mapReturn = doPLBase.addVariantsOrVariabilityGroups(ctx, values);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		return mapReturn;
	}

	/*
	 * Get Product Line Variant structure
	 * @param context the eMatrix <code>Context</code> object
	 * @param slBusSelect list of Product Line/Variant object attributes to get
	 * @param slRelSelect list of relationships attributes
	 * @param sTypePattern type pattern to limit recursion using wildcard pattern
	 * @param sNamePattern name pattern to limit recursion using wildcard pattern
	 * @param sRevPattern revision pattern to limit recursion using wildcard pattern
	 * @param nLevel levels to recurse
	 * @param expand expand flag
	 * @return a <code>MapList</code> object holding a list of <code>Map</code>
	 *         object
	 * @exception FrameworkException if the operation fails
	 */

	public MapList getVariantStructure(Context ctx, StringList slBusSelect, StringList slRelSelect, String sTypePattern,
			String sNamePattern, String sRevPattern, short nLevel, boolean expand) throws FrameworkException {

		MapList mlReturn = new MapList();
		try {
			String ModelId = this.getObjectId(ctx);

			ConfigurationGovernanceCommon doPLBase = new ConfigurationGovernanceCommon(ModelId);

			// Get the variant structure
			mlReturn = doPLBase.getVariantStructure(ctx, slBusSelect, slRelSelect, sTypePattern, sNamePattern, sRevPattern,
					nLevel, expand);

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		return mlReturn;
	}

	/*
	 * Get Product Line Variability Group structure
	 * @param context the eMatrix <code>Context</code> object
	 * @param slBusSelect list of Product Line/Variability Group object attributes to get
	 * @param slRelSelect list of relationships attributes
	 * @param sTypePattern type pattern to limit recursion using wildcard pattern
	 * @param sNamePattern name pattern to limit recursion using wildcard pattern
	 * @param sRevPattern revision pattern to limit recursion using wildcard pattern
	 * @param nLevel levels to recurse
	 * @param expand expand flag
	 * @return a <code>MapList</code> object holding a list of <code>Map</code>
	 *         object
	 * @exception FrameworkException if the operation fails
	 */

	public MapList getVariabilityGroupStructure(Context ctx, StringList slBusSelect, StringList slRelSelect,
			String sTypePattern, String sNamePattern, String sRevPattern, short nLevel, boolean expand)
					throws FrameworkException {

		MapList mlReturn = new MapList();
		try {
			String ModelId = this.getObjectId(ctx);

			ConfigurationGovernanceCommon doPLBase = new ConfigurationGovernanceCommon(ModelId);

			// Get the variability group structure
			mlReturn = doPLBase.getVariabilityGroupStructure(ctx, slBusSelect, slRelSelect, sTypePattern, sNamePattern,
					sRevPattern, nLevel, expand);

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		return mlReturn;
	}

}
