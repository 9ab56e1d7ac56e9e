package com.lanvebex.collaborative;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a transfer, written back as JSON by TOSClassFactory.createClassForTransfer under the
 * keys "succeed", "error" and "results".
 */
public class ClassforTransfer {

	
		
		/**
		 * Boxed, so null means "not set"; callers unboxing isSucceed() must handle that case.
		 */
		protected Boolean succeed;
		protected CollabNotification error;
		protected List<ElementForTransfer> results;				
		
			
		/**
		 * Gets the value of the succeed property.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isSucceed() {
			return this.succeed;
		}

		/**
		 * Sets the value of the succeed property.
		 * 
		 * @param value
		 *            allowed object is {@link Boolean }
		 * 
		 */
		public void setSucceed(Boolean value) {
			this.succeed = value;
		}

		
		/**
		 * Gets the value of the error property.
		 * 
		 * @return possible object is {@link CollabNotification }
		 * 
		 */
		public CollabNotification getError() {
			return this.error;
		}

		/**
		 * Sets the value of the error property.
		 * 
		 * @param value
		 *            allowed object is {@link CollabNotification }
		 * 
		 */
		public void setError(CollabNotification value) {
			this.error = value;
		}

		
		/**
		 * Gets the value of the results property.
		 * 
		 * @return the results
		 */
		public List<ElementForTransfer> getResults() {
			// Created lazily so callers can add to the returned list directly; it never returns
			// null, and the list is live, not a copy.
			if (this.results == null) {
				this.results = new ArrayList<ElementForTransfer>();
			}
			return this.results;
		}
	

}
