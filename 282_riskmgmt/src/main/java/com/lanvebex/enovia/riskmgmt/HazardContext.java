package com.lanvebex.enovia.riskmgmt;

import com.calnera.apps.domain.DomainObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * <code>HazardContext</code> class can be used to perform operations on Hazards against a context
 * object. 
 * Responsibilities: 
 * <ul>
 * <li>To get all hazards associated to a context object using <code>getHazards()</code>.</li>
 * <li>To get risks and hazards associated to a context object using <code>getRiskMatrix()</code>.</li>  
 * </ul>
 */
public class HazardContext extends ManagedRiskContext {
	
	/**
	 * Constructor.
	 * 
	 * @param objectId
	 * <code>objectId</code> must be an object id.
	 * @throws Exception
	 */
	public HazardContext(String objectId) throws Exception {
		super(objectId);
	}

	@Override
	public List<ManagedRiskWithSelect> getRisks(
			Context context, 
			Set<String> objectSelects,
			Set<String> relSelects, 
			Set<String> rowSelects) 
	throws RiskMgmtException {
		try {	
			// Risks are the objects on the from side of the hazard relationship pointing to this
			// object.
			return ManagedRisk.getManagedRiskWithSelect(
					context, 
					getObjectId(),
					RiskMgmtUtil.concat(
							"to[",
							SYM_REL_HAZARD.get(context),
							"].from"
					),
					objectSelects,
					relSelects,
					rowSelects
					);
		}
		catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}
	
	/**
	 * Gets all hazards associated to the tasks related to context object. 
	 * 
	 * @param context
	 * <code>context</code> represents a context object that will be used to perform the operation.  
	 * @param objectSelects
	 * List of hazard specific object selects. 
	 * @param relSelects
	 * List of hazard specific relationship selectables. 
	 * @param rowSelects
	 * List of hazard specific other selects. 
	 * @return
	 * List of hazards with the requested selects.
	 * @throws RiskMgmtException
	 */
	public List<ManagedRiskWithSelect> getTaskHazards(
			Context context, 
			Set<String> objectSelects,
			Set<String> relSelects, 
			Set<String> rowSelects) 
	throws RiskMgmtException {
		try {	
			// Only objects of the hazard type on the from side of the related-task relationship
			// are returned.
			return ManagedRisk.getManagedRiskWithSelect(
					context, 
					getObjectId(),
					RiskMgmtUtil.concat(
							"to[",
							SYM_REL_RELATED_TASK.get(context),
							"].from[",
							SYM_TYPE_HAZARD.get(context),
							"]"
					),
					objectSelects,
					relSelects,
					rowSelects
					);
		}
		catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}
	
	@Override
	public List<ManagedRiskWithSelect>[][] getRiskMatrix(
			Context context, 
			Set<String> objectSelects,
			Set<String> relSelects
			, List<ManagedRiskWithSelect> selectedRisks) 
	throws RiskMgmtException {
		try {
			List<ManagedRiskWithSelect> singleLevelRisks = new ArrayList<ManagedRiskWithSelect>();
			Set<String> foundIds = new HashSet<String>();
			List<ManagedRiskWithSelect> riskList = new ArrayList<ManagedRiskWithSelect>();
			// objectSelects is changed in place: the caller's set gains the id select, which the
			// duplicate check below relies on; with null selects no risks are fetched and the
			// matrix is built from an empty list.
			if(!RiskMgmtUtil.isNull(objectSelects)) {
				objectSelects.add(DomainObject.SELECT_ID);
				Set<String> rowSelects = new HashSet<String>();
				// Severity and occurrence are fetched per row because the matrix places each risk
				// by these two values; relationship selects are folded into the row selects since
				// getRisks is called with null relSelects.
				rowSelects.add(SYM_ATTR_SEVERITY.getExpr(context));
				rowSelects.add(SYM_ATTR_OCCURENCE.getExpr(context));
				rowSelects.add(RiskMgmtUtil.concatExpr(SYM_ATTR_EFFECTIVE_DATE.getExpr(context), "generic"));
				if (!RiskMgmtUtil.isNullOrEmpty(relSelects)) {
					rowSelects.addAll(relSelects);
				}
				List<ManagedRiskWithSelect> singleLevel = getRisks(context, objectSelects, null, rowSelects);
				if (!RiskMgmtUtil.isNullOrEmpty(singleLevel)) {
					singleLevelRisks.addAll(singleLevel);
					// Extends singleLevelRisks with hazards reached from the first level, starting
					// at depth 0; the same hazard can arrive by more than one path, hence the
					// dedupe that follows.
					Hazard.getNewHazards(context, 
							objectSelects, 
							null, 
							rowSelects,
							singleLevel, 
							singleLevelRisks, 
							0);
				}
			}
			if (!RiskMgmtUtil.isNullOrEmpty(singleLevelRisks)) {
				// drop duplicate risks by id
				for(ManagedRiskWithSelect singleLevelRisk: singleLevelRisks) {
					// Keeps the first occurrence of each id and drops later ones, so list order
					// decides which copy stays; a null id counts once, like any other value.
					if(foundIds.add(singleLevelRisk.getValue(DomainObject.SELECT_ID))) {
						riskList.add(singleLevelRisk);
					}
				}
				singleLevelRisks = riskList;
			}
			return getMatrixForRisks(context, selectedRisks, singleLevelRisks);
		}
		catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}
	
	/**
	 * Gets all hazards associated with the context object. 
	 * 
	 * @param context
	 * <code>context</code> represents the Matrix Context object used to perform operations on the hazards. 
	 * @param objectSelects
	 * List of hazard specific object selects. 
	 * @param relSelectables
	 * List of hazard specific relationship selectables. 
	 * @param commonExpr
	 * Hazard specific where clause expression.   
	 * @return
	 * List of Maps with hazard specific data. 
	 * @throws RiskMgmtException
	 */
	public List<Map<?, ?>> getHazards(Context context,
			StringList objectSelects,
			StringList relSelectables,
			String commonExpr) throws RiskMgmtException {
		try {
			List<Map<?, ?>> riskList = new ArrayList<Map<?,?>>();  
			// Direct hazards, one level, walking the hazard relationship toward this object.
			List<Map<?, ?>> fromRiskList = getRelatedObjects(
					context, 
					SYM_REL_HAZARD.get(context), 
					SYM_TYPE_HAZARD.get(context), 
					objectSelects, 
					relSelectables,
					true, 
					false,
					(short) 1,
					commonExpr, 
					null,
					0);  
			riskList.addAll(fromRiskList);
			if (!RiskMgmtUtil.isNullOrEmpty(fromRiskList)) {
				for(Map<?, ?> relatedHazard: fromRiskList) {
					String risk = (String)relatedHazard.get(DomainObject.SELECT_ID);
					if (!RiskMgmtUtil.isNullOrEmpty(risk)) {
						// For each direct hazard, all hazards reached through the new-hazard
						// relationship at every depth (level 0) are appended, so the result can
						// hold repeats.
						riskList.addAll(new Hazard(risk).getRelatedObjects(context,
								SYM_REL_NEW_HAZARD.get(context), 
								SYM_TYPE_HAZARD.get(context), 
								objectSelects, 
								relSelectables,
								false, 
								true,
								(short) 0,
								commonExpr, 
								null,
								0));
					}
				}
			}
			return riskList;
		} 
		catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}
	
}
