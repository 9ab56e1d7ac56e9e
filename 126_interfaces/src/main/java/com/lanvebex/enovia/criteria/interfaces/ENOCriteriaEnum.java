package com.lanvebex.enovia.criteria.interfaces;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

/**
 * 
 * This class contains all the enum for Criteria Utilities.
 *
 */
public class ENOCriteriaEnum {

	/**
	 * Enum to cover all the Criteria attributes.
	 *
	 */
	public enum Attribute {

		/**
		 * Each constant holds a symbolic schema property name, not the real attribute name; call
		 * get(context) to resolve it for the current schema.
		 */
		TITLE("attribute_Title"),

		ORIGINATOR("attribute_Originator"),

		APPLICABLE_TYPE("attribute_ApplicableType"),

		APPLICABLE_ORGANIZATION("attribute_ApplicableOrganization"),

		APPLICABLE_COLLABSPACE("attribute_ApplicableCollabSpace"),

		CRITERIA_ATTRIBUTES("attribute_CriteriaAttributes"),

		CRITERIA_EXPRESSION("attribute_CriteriaExpression"),

		CRITERIA_SELECTIONS("attribute_CriteriaSelections"),

		CRITERIA_1("attribute_Criteria1"),

		CRITERIA_2("attribute_Criteria2"),

		CRITERIA_3("attribute_Criteria3"),

		CRITERIA_4("attribute_Criteria4"),

		CRITERIA_5("attribute_Criteria5"),

		MANDATORY_CHARACTERISTIC("attribute_MandatoryCharacteristic");

		/** Property name. */
		private final String _name;


		/**
		 * Constructor assigning property name.
		 * 
		 * @param name - property name.
		 */
		private Attribute(final String name) {
			// toString returns this symbolic name, so code that needs the real database name must
			// use get(context).
			_name = name;
		}

		/**
		 * Method to fetch the specific Attribute from Property file.
		 * 
		 * @param context     - Context of the User.
		 * @return String - Property name value.
		 */

		public String get(Context context) {

			// The lookup is made on every call and not cached, so a schema change is seen without
			// a restart.
			return PropertyUtil.getSchemaProperty(context, _name);
		}

		/**
		 * Method to fetch the specific attribute Select of type Attribute .
		 * 
		 * @param context     - Context of the User.
		 * @return String - Property name value.
		 *         Access level: public
		 */

		public String getSelect(Context context) {

			// Wraps the resolved name in an attribute select expression, so the symbolic name
			// never reaches a query directly.
			return DomainObject.getAttributeSelect(get(context));
		}

		/**
		 * The annotation sits above the Javadoc, so the Javadoc does not document this method.
		 */
		@Override
		/**
		 * Returns the name of specific attribute
		 */
		public String toString() {

			// The symbolic name, not the resolved schema name.
			return _name;
		}
	}

	/**
	 * Enum to cover all the Criteria types.
	 *
	 */
	public enum Type {

		/**
		 * Symbolic schema property name; resolve it with get(context) before using it in a query
		 * or create call.
		 */
		CRITERIA("type_Criteria");

		/** Property name. */
		private final String _name;


		/**
		 * Constructor assigning property name.
		 * 
		 * @param name - property name.
		 */
		private Type(final String name) {
			_name = name;
		}
		

		/**
		 * Method to fetch the specific Type from Property file.
		 * 
		 * @param context     - Context of the User.
		 * @return String - Property name value.
		 */

		public String get(Context context) {

			return PropertyUtil.getSchemaProperty(context, _name);
		}

		@Override
		/**
		 * Returns the name of specific type
		 */
		public String toString() {

			return _name;
		}
	}

	/**
	 * Enum to cover all the Criteria policies.
	 *
	 */
	public enum Policy {

		/**
		 * Symbolic schema property name; State.get resolves state names through this policy.
		 */
		CRITERIA("policy_Criteria");

		/** Property name. */
		private final String _name;

		/**
		 * Constructor assigning property name.
		 * 
		 * @param name - property name.
		 */
		private Policy(final String name) {
			_name = name;
		}

		/**
		 * Method to fetch the specific Policy from Property file.
		 * 
		 * @param context     - Context of the User.
		 * @return String - Property name value.
		 */

		public String get(Context context) {

			return PropertyUtil.getSchemaProperty(context, _name);
		}

		@Override
		/**
		 * Returns the name of specific Policy
		 */
		public String toString() {

			return _name;
		}

	}

	/**
	 * Enum to cover all the Criteria states.
	 *
	 */
	public enum State {

		/**
		 * A state name is resolved against a policy, so the same symbolic state may map to
		 * different names under different policies.
		 */
		INWORK("state_In-Work"),

		FROZEN("state_Frozen"),

		RELEASED("state_Released"),

		OBSOLETE("state_Obsolete");

		/** Property name. */
		private final String _name;

		/**
		 * Constructor assigning property name.
		 * 
		 * @param name - property name.
		 */
		private State(final String name) {
			_name = name;
		}

		

		/**
		 * Method to fetch the specific State from Property file.
		 * 
		 * @param context     - Context of the User.
		 * @param policyName - Name of Policy.
		 * @return String - Property name value.
		 */
		public String get(Context context, Policy policyName) {

			// Resolves the policy first, then looks up the state property on that policy; an
			// unresolved policy name gives an unresolved state.
			return PropertyUtil.getSchemaProperty(context, "policy", policyName.get(context), _name);
		}

		@Override
		/**
		 * Returns the name of specific state
		 */
		public String toString() {

			return _name;
		}

		
	}

	/**
	 * Enum to cover all the Criteria Relationship.
	 *
	 */
	public enum Relationship {

		/**
		 * Symbolic schema property name; resolve it with get(context) before expanding or
		 * connecting.
		 */
		CRITERIA_OUTPUT("relationship_CriteriaOutput");

		/** Property name. */
		private final String _name;

		/**
		 * Constructor assigning property name.
		 * 
		 * @param name - property name.
		 */
		private Relationship(final String name) {
			_name = name;
		}

		

		/**
		 * Method to fetch the specific Relationship from Property file.
		 * 
		 * @param context     - Context of the User.
		 * @return String - Property name value.
		 */
		public String get(Context context) {

			return PropertyUtil.getSchemaProperty(context, _name);
		}

		@Override
		/**
		 * Returns the name of specific Relationship.
		 */
		public String toString() {

			return _name;
		}
	}

}
