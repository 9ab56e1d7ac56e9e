/*
 * Turns object and material ids into the argument pairs needed to apply or replace materials. Each
 * method resolves ids to nav bus objects through MaterialAssociationUtil. It pairs a material
 * either with a core or covering support that the MaterialBrowseProvider factory builds on the
 * target object's container, or with the material currently applied. No state is shared,
 * exceptions are passed to ModelerUtil.throwMdlException with a message key, and null signals an
 * input that could not be found.
 */
package com.lanvebex.enovia.made_of.mdl.material_support;

import com.lanvebex.enovia.made_of.mdl.util.ModelerUtil;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.material.MatNavBusContainer;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCore;
import com.lanvebex.platform.model.material.itf.IMatSupportCore;
import com.lanvebex.platform.model.material.itf.IMatSupportCovering;
import com.lanvebex.platform.model.material.itf.IMatSupportFactory;
import com.lanvebex.platform.model.material.services.MaterialBrowseProvider;
import com.lanvebex.platform.model.services.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import matrix.db.Context;

public class MaterialAssociationInputs {
	/**
	 * 
	 * @param context
	 * @param objectId
	 * @param materialId
	 * @return Pair<INavBusObject, IMatSupportCore>
	 * @throws Exception
	 */
	public Pair<INavBusObject, IMatSupportCore> createInputForApplyMatCore(Context context, String objectId,
			String materialId) throws Exception {
		try {
			IMatSupportFactory matSupportFactory = MaterialBrowseProvider.getMatSupportFactory();
			// The container comes from the object's nav bus object, and a null container ends the
			// method with null rather than an error.
			MatNavBusContainer materialVersionNavBus = MaterialAssociationUtil.getMatNavBusContainer(
					MaterialAssociationUtil.getNavBusObject(context, objectId));
			if (materialVersionNavBus == null)
				return null;
			Optional<IMatSupportCore> coreMaterialSupport = matSupportFactory.createSupportCore(context,
					materialVersionNavBus);
			if (!coreMaterialSupport.isPresent())
				return null;
			// The pair puts the material's nav bus object first and the support built on the
			// target object second.
			INavBusObject materialSupportNavBus = MaterialAssociationUtil.getNavBusObject(context, materialId);
			return new Pair<>(materialSupportNavBus, coreMaterialSupport.get());
		} catch (Exception e) {
			ModelerUtil.throwMdlException("", "eno.madeof.error.apply.inputs");
		}
		// Reached only if the catch block completes without throwing.
		return null;
	}

	/**
	 * 
	 * @param context
	 * @param targetMaterialId
	 * @param matKey
	 * @param newMaterialId
	 * @param isPartial
	 * @return Pair<INavBusObject, INavBusObject>
	 * @throws Exception
	 */
	public Pair<INavBusObject, INavBusObject> createInputForReplaceMatCore(Context context, String targetMaterialId,
			String matKey, String newMaterialId, boolean isPartial) throws Exception {
		IMatApplyInfoCore appliedCoreMaterial = null;

		try {
			// A target id the helper rejects leaves appliedCoreMaterial null, so the check below
			// returns null.
			if (ModelerUtil.isNotNullAndNotEmpty(targetMaterialId)) {
				List<String> sourceIds = new ArrayList<>();
				sourceIds.add(targetMaterialId);
				// isPartial picks which applied-material map is queried. In both cases matKey
				// selects one entry from the map built for the single-element sourceIds list.
				if (!isPartial)
					appliedCoreMaterial = MaterialAssociationUtil.getCoreMatInfoFromSupportMap(matKey,
							MaterialAssociationUtil.getAppliedCoreMaterial(context, sourceIds));
				else
					appliedCoreMaterial = MaterialAssociationUtil.getPartialCoreMatInfoFromSupportMap(matKey,
							MaterialAssociationUtil.getAppliedPartialCoreMaterial(context, sourceIds));

			}
			if (appliedCoreMaterial == null)
				return null;

			// A found entry may still hold no applied material, which also yields null.
			Optional<INavBusObject> appliedCoreNavBus = appliedCoreMaterial.GetAppliedMaterial();

			if (!appliedCoreNavBus.isPresent())
				return null;

			INavBusObject newMaterialSupportNavBus = MaterialAssociationUtil.getNavBusObject(context, newMaterialId);

			// The replacement material comes first and the currently applied material second.
			return new Pair<>(newMaterialSupportNavBus, appliedCoreNavBus.get());

		} catch (Exception e) {
			ModelerUtil.throwMdlException("", "eno.madeof.error.replace.inputs");
		}

		return null;
	}

	/**
	 * 
	 * @param context
	 * @param objectId
	 * @param materialIds
	 * @return List<Pair<INavBusObject, IMatSupportCovering>>
	 * @throws Exception
	 */
	public List<Pair<INavBusObject, IMatSupportCovering>> createInputForApplyMatCovering(Context context,
			String objectId, List<String> materialIds) throws Exception {
		List<Pair<INavBusObject, IMatSupportCovering>> list = new ArrayList<>();
		try {
			IMatSupportFactory matSupportFactory = MaterialBrowseProvider.getMatSupportFactory();
			MatNavBusContainer container = MaterialAssociationUtil.getMatNavBusContainer(
					MaterialAssociationUtil.getNavBusObject(context, objectId));

			Optional<IMatSupportCovering> coveringMaterialSupport = matSupportFactory.createSupportCovering(context,
					container);
			// An empty covering support goes to the error helper inside the try, so anything it
			// raises is also caught below and reported with the apply-inputs key.
			if (!coveringMaterialSupport.isPresent()) {
				ModelerUtil.throwMdlException("", "createInputForApplyMatCovering failed");
			}
			// Each material id is paired with the same covering support instance. An empty id list
			// returns an empty list, while a null list throws inside the try.
			for (String currentId : materialIds) {
				INavBusObject natNavBusObject = MaterialAssociationUtil.getNavBusObject(context, currentId);
				list.add(new Pair<>(natNavBusObject, coveringMaterialSupport.get()));
			}
			return list;
		} catch (Exception e) {
			ModelerUtil.throwMdlException("", "eno.madeof.error.apply.inputs");
		}
		return null;
	}
}
