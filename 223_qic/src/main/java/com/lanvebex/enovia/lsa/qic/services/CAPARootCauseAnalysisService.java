package com.lanvebex.enovia.lsa.qic.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This Interface contains CAPA Root Cause Analysis Services
 */
public interface CAPARootCauseAnalysisService extends Service {

	/**
	 * Create and connect new Cause to CAPA
	 *
	 * @param context                 User Context
	 * @param capaDomainObject        CAPA ID to which cause needs to connected
	 * @param causeAttributes         Map of attrubutes to updated for new cause
	 * @param relationshipAttributes  Map of attributes for the connection
	 * @return New Causes Id
	 * @throws QICException if the operation fails
	 */
	DomainObject createAndConnectCause(Context context,
									   DomainObject capaDomainObject,
									   Map<String,String> causeAttributes,
									   Map<String,String> relationshipAttributes) throws QICException;


	/**
	 * To get List of Causes connected to the CAPA based on the filter
	 *
	 * @param context    User Context
	 * @param capaDomainObejct CAPA Id
	 * @param capaCauseStateFilter  filter to be applied on Causes
	 * @return List of Causes
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getCauses(Context context,
							  DomainObject capaDomainObejct,
							  CAPACauseFilter capaCauseStateFilter) throws QICException;

	/**
	 * To delete the passed causes from CAPA
	 *
	 * @param context      User Context
	 * @param causeList Causes IDs that need to be deleted
	 * @throws QICException if the operation fails
	 */
	void deleteCAPACauses(Context context,
						  String ... causeList) throws QICException;

	/**
	 * To get Task connected to the Cause
	 *
	 * @param context           User Context
	 * @param capaCause CAPA Cause Id
	 * @return List of tasks connected to cause id
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getCauseTasks(Context context,
								  DomainObject capaCause) throws QICException;

	/**
	 * To associate Task to the Cause
	 *
	 * @param context     User Context
	 * @param parentCause Cause to which Tasks need to be connected
	 * @param taskId      Task IDs which need to be connected to the cause
	 * @throws QICException if the operation fails
	 */
	void associateTaskToCause(Context context,
							  DomainObject parentCause,
							  String... taskId) throws QICException;

	/**
	 * To disconnect the Tasks from the given Cause
	 *
	 * @param context  User Context
	 * @param childIds Task IDs which needs to be disconnected from the Cause
	 * @throws QICException if the operation fails
	 */
	void removeTaskFromCause(Context context,
							 String ... childIds) throws QICException;

	/**
	 * To set Cause State to either Identified or Addressed
	 *
	 * @param context      User Context
	 * @param causeTargetState TargetState of Cause
	 * @param causeList    Cause IDs whose state needs to be set
	 * @throws QICException if the operation fails
	 */
	void setCauseState (Context context,
						CauseTargetState causeTargetState,
						String ... causeList) throws QICException;

	/**
	 * To set Cause State to cancel
	 *
	 * @param context      User Context
	 * @param causeList Cause IDs that needs to be cancelled
	 * @throws QICException if operation fails
	 */
	void cancelCause (Context context, String...causeList) throws QICException;

	/**
	 * To restore the Cancelled Cause
	 *
	 * @param context      User Context
	 * @param causeList Causes IDs that needs to be restored
	 * @throws QICException if the operation fails
	 */
	void restoreCause (Context context, String ... causeList) throws QICException;

	/**
	 * CAPA Cause Filter
	 */
	public enum CAPACauseFilter {
		/**
		 * These words are the values getCauses receives as its cause filter. The text is mixed
		 * case, for example "Primary", and differs from the constant name returned by name().
		 */
		ALL("All"), PRIMARY("Primary"), ROOT("Root");
		/**
		 * This is assigned once in the constructor, so the text for each filter constant never
		 * changes at runtime.
		 */
		private final String strCAPACauseFilter;

		CAPACauseFilter(String strCAPACauseFilter) {
			this.strCAPACauseFilter = strCAPACauseFilter;
		}

		/**
		 * Helper method to get CAPA Cause Filter
		 *
		 * @return String representation of CAPA Cause Filter
		 */
		public String toString() {
			// This overrides Enum.toString(), so concatenating a constant yields its filter word
			// rather than its constant name.
			return this.strCAPACauseFilter;
		}
	}

	/**
	 * Cause State
	 */
	public enum CauseTargetState {
		/**
		 * Only these two target states can be passed to setCauseState. Cancelling and restoring a
		 * cause go through cancelCause and restoreCause instead of this enum.
		 */
		IDENTIFIED("state_Identified"),
		ADDRESSED("state_Addressed");
		/**
		 * Like CAPARequestPolicyState, this holds the symbolic "state_" name. The value is fixed
		 * per constant once the enum is initialised.
		 */
		private final String strCauseTargetState;

		/**
		 * An enum constructor runs exactly once per constant, when the class loads. No new target
		 * state can be made at runtime.
		 */
		CauseTargetState(String strCauseTargetState) {
			this.strCauseTargetState = strCauseTargetState;
		}
		/**
		 * Helper method to get Target State
		 *
		 * @return String representation of Target State
		 */
		public String toString() {
			// This returns the "state_" name, for example "state_Addressed" for ADDRESSED, not the
			// constant name.
			return this.strCauseTargetState;
		}
	}

}
