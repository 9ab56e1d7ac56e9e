package com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IEngineeringViewRefinements;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * <h1>EngineeringViewRefinements</h1>
 * <p>
 * This class is responsible for giving refinement definations for My Engineering Views.
 *  
 *
 */
public abstract class EngineeringViewRefinements implements IEngineeringViewRefinements
{
			
	/**
	 * Holds caller-set criteria under keys such as "Types" or "ObjectSelect". The arrays are
	 * stored by reference as given.
	 */
	protected Map<String, String[]> refinedCriterias = new HashMap<String, String[]>(8);
	private int queryLimit = 100;
	public int age = -1; //means do not filter objects by its age
	public String severity ="";

	private void storeCriteria(String type, String[] values) {
		
		refinedCriterias.put(type, values);
	}
	
	protected final void storeRefinementsCriterias(String type, String[] values) {
		
		storeCriteria(type, values);
	}
	
	private final String[] getSelectedCriteria(String type) {
		
		return refinedCriterias.get(type);
	}
	
	/**
	 * Unset criteria return {"*"}, which updateWhereExpr treats as no filter.
	 */
	protected final String[] getSelectedRefinements(String type) {
		
		if(getSelectedCriteria(type) != null)
			return getSelectedCriteria(type);
		else
		    return new String[]{"*"};
	}
	
	/**
	 * The context is not used here.
	 */
	EngineeringViewRefinements(Context ctx) {}
	
	@Override
	public final void setType(Context ctx, String[] types) {
		
		storeRefinementsCriterias("Types", types);
	}
	
	@Override
	public final void setName(Context ctx, String[] names) {
		
		storeRefinementsCriterias("Names", names);
	}
	
	@Override
	public final void setTitle(Context ctx, String[] names) {
		
		storeRefinementsCriterias("Title", names);
	}
	
	@Override
	public final void setPolicie(Context ctx, String[] policies) {
		
		storeRefinementsCriterias("Policies", policies);
	}
	
	@Override
	public final void setRevision(Context ctx, String[] revisions) {
		
		storeRefinementsCriterias("Revisions", revisions);
	}
	
	@Override
	public final void setState(Context ctx, String[] states) {
		
		storeRefinementsCriterias("States", states);
	}	
	@Override
	public final void setReleasePhase(Context ctx, String[] releasephases) {
		
		storeRefinementsCriterias("ReleasePhases", releasephases);
	}
	
	@Override
	public final void setOwner(Context ctx, String[] owners) {
		
		storeRefinementsCriterias("Owners", owners);
	}
	
	/**
	 * <h3>setAgeInWeeks</h3>
	 * <p>Application code can use it to set age which will be used in
	 * generating where clause for age filters.
	 */
	@Override
	public final void setAgeInWeeks(int age) {
		
		this.age = age;
	}
	
	/**
	 * <h3>getAgeInWeeks</h3>
	 * <p>Application code can use it to get age value.
	 */
	@Override
	public final int getAgeInWeeks() {
		
		return this.age;
	}
	
	@Override
	public final String[] getType(Context ctx) throws MatrixException {
		
		// Unset types fall back to the subclass's supported types rather than "*".
		return getSelectedCriteria("Types") != null?getSelectedCriteria("Types"):getSupportedTypes(ctx);
	}
	
	@Override
	public final String[] getName(Context ctx) {
		
		return getSelectedRefinements("Names");
	}

	@Override
	public final String[] getPolicie(Context ctx) {
		
		return getSelectedRefinements("Policies");
	}	
	
	@Override
	public final String[] getRevision(Context ctx) {
	
		return getSelectedRefinements("Revisions");
	}		
	
	@Override
	public final String[] getState(Context ctx) {
		
		return getSelectedRefinements("States");
	}

	@Override
	public final String[] getReleasePhase(Context ctx) {
		
		return getSelectedRefinements("ReleasePhases");
	}	
	
	@Override
	public final String[] getOwner(Context ctx) {
		
		return getSelectedRefinements("Owners");
	}	
	
	@Override
	public final String[] getTitle(Context ctx) {
		return getSelectedRefinements("Title");
	}
	
	@Override
	public final void setObjectSelect(Context ctx, String[] objectSelets) {

		storeCriteria("ObjectSelect", objectSelets);
	}
	
	@Override
	public final String[] getObjectSelect(Context ctx) {

		// Defaults to selecting only "id".
		return getSelectedCriteria("ObjectSelect") == null ? new String[]{"id"}:getSelectedCriteria("ObjectSelect");
	}
	
	@Override
	public final void setQueryLimit(int queryLt) {
	
		this.queryLimit = queryLt;
	}
	
	@Override
	public final int getQueryLimit() {
		
		return this.queryLimit;
	}
		@Override
		public final void setSeverity(String severity) {
			
			this.severity = severity;
		}
		
		/**
		 * <h3>getSeverity</h3>
		 * <p>Application code can use it to get severity value.
		 */
		@Override
		public final String getSeverity() {
			
			return this.severity;
		}
	
	protected String[] getSupportedTypes(Context ctx) throws MatrixException {
		
		return new String[]{PartMgtConstants.TYPE_PART};
	}			
			
	/**
	 * The role must look like ctx::<role>.<organization>.<project>; fewer than three dot-separated
	 * parts fails here. For "ctx::Lead.OrgA.ProjB" this gives organization OrgA, project ProjB,
	 * and ownership patterns "OrgA|ProjB|*" and "-|<user>|*".
	 */
	protected final String getBasicWhereExpression(Context ctx) {
		//role = ctx::<role>.<organization>.<project>
		StringList strRoleList = FrameworkUtil.split((ctx.getRole()).replaceAll("ctx::",""), ".");

		String strContext = (String)strRoleList.get(1);
		String strProject = (String)strRoleList.get(2);

		String ownershipProjMOO = strContext +"|"+ strProject +"|*";
		String ownershipUserMOO = "-|"+ ctx.getUser() +"|*";
		
		StringBuffer buf = new StringBuffer(100);
		// Matches objects in the context's project and organization, or with a matching ownership
		// entry.
		buf.append("escape ((").append("project").append("==\"\\").append(strProject).append("\" && ").append("organization").append("==\"").append(strContext).append("\")")
		.append(" || (ownership ~= \"").append(ownershipProjMOO).append("\" || ownership ~= \"").append(ownershipUserMOO).append("\"))");
		updateWhereExpr(getPolicie(ctx), buf, "policy==");
		updateWhereExpr(getState(ctx), buf, "current==");
		return buf.toString();		
	}			
		
	/**
	 * Only values[0] decides: empty or "*" adds nothing, and the array must hold at least one
	 * element. "&&" is prefixed only when buf already has content. With op current== and {"A","B"}
	 * this appends &&(current=="A"||current=="B").
	 */
	protected void updateWhereExpr(String[] values, StringBuffer buf, String op) {

		if(PartMgtUtil.isNotNullAndNotEmpty(values[0]) && !"*".equals(values[0])) {

			if(buf.length() > 0)
				buf.append("&&");

			buf.append("(");
			for(int i=0; i < values.length; i++)
			{
				if(i != 0)
					buf.append("||");
				buf.append(op).append("\"").append(values[i]).append("\"");
			}
			buf.append(")");
		}		

	}
	/**
	 * <h3>updateCache</h3>
	 * <p>This method allows to store data in cache against key. Code itself takes
	 * care of setting fine grained cache key{'MyEngineeringViewInfo'}. Client
	 * method should care to use different key.</p><p> It is caller responsibility
	 * to make unique key name across the application. There is no guarantee that
	 * this information is always available. If a value is already stored against
	 * the key, it is kept and the new value is ignored.</p>
     * @exception 	MatrixException if the operation fails
	 */
	protected final void updateCache(Context ctx, String key, StringList values) throws MatrixException {
		
		String cacheStoreDBName = "MyEngineeringViewInfo";
		
		Map cacheMap = CacheUtil.getCacheMap(ctx, cacheStoreDBName);
		
		// A missing or empty store is replaced by a fresh map registered under the store name.
		if(cacheMap == null || cacheMap.isEmpty())
		{
			cacheMap = new HashMap();
			CacheUtil.setCacheMap(ctx, cacheStoreDBName, cacheMap);
		}		
		// The first value stored for a key wins; later calls do not overwrite it.
		if(cacheMap.get(key) == null)
			cacheMap.put(key, values);
	}		
	
	/**
	 * <h3>getCachedData</h3>
	 * <p>This method allows to get data stored in cache against key. Code itself takes
	 * care of setting fine grained cache key{'MyEngineeringViewInfo'}. Client
	 * method should care to use different key.</p><p>Return is null when the
	 * MyEngineeringView cache store does not exist or holds nothing for the key.</p>
     * @exception 	MatrixException if the operation fails
	 */
	protected final StringList getCachedData(Context ctx, String key) throws MatrixException {
		
		String cacheStoreDBName = "MyEngineeringViewInfo";
		
		Map cacheMap = CacheUtil.getCacheMap(ctx, cacheStoreDBName);
		
		// Returns null when the store or key is missing. The cast relies on values being
		// StringList, as updateCache stores them.
		return cacheMap == null?null:(StringList)cacheMap.get(key);
	}
		
}
