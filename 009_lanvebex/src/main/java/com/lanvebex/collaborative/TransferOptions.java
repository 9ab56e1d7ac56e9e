/*
 * Carries the transfer flags and an optional restriction list, which TOSClassFactory either fills
 * from a request or sets to defaults. The flags are primitives, so they start false and can never
 * be null.
 */
package com.lanvebex.collaborative;

import java.util.ArrayList;
import java.util.List;

public class TransferOptions {

		protected boolean expandAll;
		protected boolean expandFolder;
		protected boolean expandSubFolder;
		protected boolean selectInstance;
		protected boolean selectReference;
		protected List<RestrictionTransfer> restrictions;
		
		
		public boolean isExpandAll() {
			return expandAll;
		}

		public void setExpandAll(boolean value) {
			this.expandAll = value;
		}

		public boolean isExpandFolder() {
			return expandFolder;
		}

		public void setExpandFolder(boolean value) {
			this.expandFolder = value;
		}

		public boolean isExpandSubFolder() {
			return expandSubFolder;
		}

		public void setExpandSubFolder(boolean value) {
			this.expandSubFolder = value;
		}

		public boolean isSelectInstance() {
			return selectInstance;
		}

		public void setSelectInstance(boolean value) {
			this.selectInstance = value;
		}

		public boolean isSelectReference() {
			return selectReference;
		}

		public void setSelectReference(boolean value) {
			this.selectReference = value;
		}

		/**
		 * There is no setter for restrictions, so callers add through this list. It is created on
		 * the first call, so an unused one stays empty.
		 */
		public List<RestrictionTransfer> getRestrictions() {
			if (this.restrictions == null) {
				this.restrictions = new ArrayList<RestrictionTransfer>();
			}
			return this.restrictions;
		}
		
	

}
