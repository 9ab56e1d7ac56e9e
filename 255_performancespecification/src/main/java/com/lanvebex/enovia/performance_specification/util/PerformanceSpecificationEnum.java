/*
 * Maps symbolic schema keys for a performance specification type, policy, state and relationship
 * to real schema names. Each enum stores its key, resolves it through PropertyUtil with a Context,
 * and returns the unresolved key from toString.
 */
package com.lanvebex.enovia.performance_specification.util;

import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

public class PerformanceSpecificationEnum {
	public enum Type{
		
		PERFORMANCE_SPECIFICATION("type_PerformanceSpecification");
		
		
		private final String _name;

		private Type(String text) {this._name=text;}
		
		public String getType(final Context context){
			return PropertyUtil.getSchemaProperty(context,this._name);
		}
		
		/**
		 * Returns the symbolic key, not the resolved schema name, so callers needing the real type
		 * name must call getType.
		 */
		public String toString() {
			return this._name;
		}
	}	

	public enum Policy{
		PERFORMANCE_SPECIFICATION("policy_PerformanceSpecification");

		private final String _name;


		private Policy(String text) {
			this._name = text;
		}



		public String getPolicy(final Context context)	{
			return PropertyUtil.getSchemaProperty(context,this._name);
		}

		public String toString() {
			return this._name;
		}
	}

	public enum State { 
		RELEASED("state_RELEASED");

		private final String _name;
		private State(String text) {
			this._name = text;
		}

		/**
		 * The policy argument names the policy that owns the state, and the state key is looked up
		 * within that policy.
		 */
		public String getState(final Context context, final String policy) {
			return PropertyUtil.getSchemaProperty(context, "policy",policy,_name);
		}

		public String toString() {
			return this._name;
		}
	}
	
	public enum Relationship{
		
		PERFORMANCE_SPECIFICATION("relationship_PerformanceSpecification");
		
		
		private final String _name;

		private Relationship(String text) {this._name=text;}
		
		public String getRelationship(final Context context){
			return PropertyUtil.getSchemaProperty(context,this._name);
		}
		
		public String toString() {
			return this._name;
		}
	}	
}
