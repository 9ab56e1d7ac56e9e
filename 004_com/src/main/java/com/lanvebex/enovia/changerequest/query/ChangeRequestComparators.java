/*
 * Turns order-by criteria into Comparator objects for BrowseChangeRequest, one for each clause, in
 * the form BrowseChangeRequest.setOrderByList takes. Each comparator compares a single property
 * using the natural ordering of String or Date and multiplies the result by orderCoeff, which is
 * -1 for descending order and 1 otherwise. When either property is null, compareTo throws
 * NullPointerException. The comparator catches it and lets compareWithNullObject rank null before
 * non-null, so with descending order nulls come last.
 */
package com.lanvebex.enovia.changerequest.query;

import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestOrderByClauses;
import com.lanvebex.federated_search.search_utils.query.Order;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ChangeRequestComparators {

	/**
	 * The private constructors mean that only the classes nested in ChangeRequestComparators can
	 * extend this base.
	 */
	public static abstract class ChangeRequestComparator implements Comparator<BrowseChangeRequest> {

		protected int orderCoeff = 1;

		private ChangeRequestComparator() {
			orderCoeff = 1;	
		}

		/**
		 * Only Order.desc flips the sign; any other value, including null, keeps ascending order.
		 */
		private ChangeRequestComparator(Order direction) {
			if (direction == Order.desc) 
				orderCoeff = -1;
		}
	}

	/**
	 * Comparators are added in the map's iteration order, and that order becomes the sort
	 * priority. The priority between several criteria therefore follows the kind of map passed in.
	 */
	public static List<Comparator<BrowseChangeRequest>> getBrowseComparator(Map<XChangeRequestOrderByClauses, Order> iSortCriteria) {
		List<Comparator<BrowseChangeRequest>> aComparatorList = new ArrayList<>();
		Set<Entry<XChangeRequestOrderByClauses, Order>> sortEntry = iSortCriteria.entrySet();
		for (Entry<XChangeRequestOrderByClauses, Order> entry : sortEntry) {
			Comparator<BrowseChangeRequest> comp = getBrowseComparator(entry.getKey(), entry.getValue());
			aComparatorList.add(comp);
		}
		return aComparatorList;
	}


	/**
	 * TITLE maps to TitleComparator, which compares getName values, not getTitle values.
	 */
	public static Comparator<BrowseChangeRequest> getBrowseComparator(XChangeRequestOrderByClauses iCriteria, Order iDirection) {

		switch (iCriteria) {
		case TITLE:
			return new TitleComparator(iDirection);
		case MODIFIEDDATE:
			return new ModifiedDateComparator(iDirection);
		case ORIGINATEDDATE:
			return new OriginatedDateComparator(iDirection);
		case CURRENT_STATE:
			return new CurrentComparator(iDirection);
		case ORGANIZATION:
			return new OrganizationComparator(iDirection);
		case PROJECT:
			return new ProjectComparator(iDirection);
		case ORIGINATOR:
			return new OriginatorComparator(iDirection);
		default:
			return null;
		}
	}


	/**
	 * Settles only the null cases: both null gives 0, a null first argument gives -1, and a null
	 * second argument gives 1. Two non-null objects also give 0, so this adds no ordering between
	 * them.
	 */
	public static int compareWithNullObject(Object object1, Object object2) {
		if (null == object1 && null == object2) 
			return 0;

		else if (null == object1)
			return -1;
		else
			if (null == object2)
				return 1;

		return 0;
	}


	/**
	 * ModifiedDateComparator compares two BrowseChangeRequest objects based on modified date.
	 * 
	 *
	 */
	public static class ModifiedDateComparator extends ChangeRequestComparator {

		public ModifiedDateComparator(Order direction) {
			super(direction);
		}

		@Override
		public int compare(BrowseChangeRequest o1, BrowseChangeRequest o2) {
			try {
				// For example, with desc, a request modified later gets compareTo = 1; multiplied
				// by -1 this becomes -1, so the later request sorts first.
				return orderCoeff*(o1.getModifiedDate().compareTo(o2.getModifiedDate()));
			} catch (NullPointerException e) {
				// Reached only when at least one date is null; in ascending order, requests
				// without a date sort first.
				return orderCoeff*(compareWithNullObject(o1.getModifiedDate(),o2.getModifiedDate()));
			}
		}
	}

	/**
	 * OriginatedDateComparator compares two BrowseChangeRequest objects based on originated date.
	 * 
	 *
	 */
	public static class OriginatedDateComparator extends ChangeRequestComparator {
		public OriginatedDateComparator(Order direction) {
			super(direction);

		}

		@Override
		public int compare(BrowseChangeRequest o1, BrowseChangeRequest o2) {
			try {
				return orderCoeff*(o1.getOriginatedDate().compareTo(o2.getOriginatedDate()));
			} catch(NullPointerException e) {
				return orderCoeff*(compareWithNullObject(o1.getOriginatedDate(),o2.getOriginatedDate()));
			}
		}
	}

	/**
	 * OwnerComparator compares two BrowseChangeRequest objects based on owner name.
	 * 
	 *
	 */
	public static class OwnerComparator extends ChangeRequestComparator {

		public OwnerComparator(Order direction) {
			super(direction);
		}


		@Override
		public int compare(BrowseChangeRequest o1, BrowseChangeRequest o2) {
			try {
				// String.compareTo orders by UTF-16 code units, so the ordering is case-sensitive:
				// "Zed" sorts before "adam".
				return orderCoeff*(o1.getOwner().compareTo(o2.getOwner()));
			} catch(NullPointerException e) {
				return orderCoeff*(compareWithNullObject(o1.getOwner(),o2.getOwner()));
			}
		}
	}

	/**
	 * TitleComparator compares two BrowseChangeRequest objects based on name and returns result.
	 * 
	 *
	 */
	public static class TitleComparator extends ChangeRequestComparator {

		public TitleComparator(Order iDirection) {
			super(iDirection);
		}

		@Override
		public int compare(BrowseChangeRequest o1, BrowseChangeRequest o2) {
			try {
				// Two null names compare equal; in ascending order, a null name sorts before any
				// non-null name.
				return orderCoeff*(o1.getName().compareTo(o2.getName()));
			} catch(NullPointerException e) {
				return orderCoeff*(compareWithNullObject(o1.getName(),o2.getName()));
			}
		}
	}
	/**
	 * CurrentComparator compares two BrowseChangeRequest objects based on current state .
	 * 
	 *
	 */
	public static class CurrentComparator extends ChangeRequestComparator {

		public CurrentComparator(Order IDirection) {
			super(IDirection);
		}

		@Override
		public int compare(BrowseChangeRequest o1, BrowseChangeRequest o2) {
			try {
				return orderCoeff*(o1.getCurrent().compareTo(o2.getCurrent()));
			} catch(NullPointerException e) {
				return orderCoeff*(compareWithNullObject(o1.getCurrent(),o2.getCurrent()));
			}
		}
	}

	/**
	 * OrganizationComparator compares two BrowseChangeRequest objects based on organization name.
	 * 
	 *
	 */
	public static class OrganizationComparator extends ChangeRequestComparator {

		public OrganizationComparator(Order iDirection) {
			super(iDirection);
		}

		@Override
		public int compare(BrowseChangeRequest o1, BrowseChangeRequest o2) {
			try {
				return orderCoeff*(o1.getOrganization().compareTo(o2.getOrganization()));
			} catch(NullPointerException e) {
				return orderCoeff*(compareWithNullObject(o1.getOrganization(),o2.getOrganization()));
			}
		}
	}

	/**
	 * ProjectComparator compares two BrowseChangeRequest objects based on project names.
	 * 
	 *
	 */
	public static class ProjectComparator extends ChangeRequestComparator {

		public ProjectComparator(Order iDirection) {
			super(iDirection);
		}

		@Override
		public int compare(BrowseChangeRequest o1, BrowseChangeRequest o2) {
			try {
				return orderCoeff*(o1.getProject().compareTo(o2.getProject()));
			} catch(NullPointerException e) {
				return orderCoeff*(compareWithNullObject(o1.getProject(),o2.getProject()));
			}
		}


	}

	/**
	 * OriginatorComparator compares two BrowseChangeRequest objects based on the Originator of the ChangeRequest.
	 * 
	 *
	 */
	public static class OriginatorComparator extends ChangeRequestComparator {

		public OriginatorComparator(Order iDirection) {
			super(iDirection);
		}

		@Override
		public int compare(BrowseChangeRequest o1, BrowseChangeRequest o2) {
			try {
				return orderCoeff*(o1.getOriginator().compareTo(o2.getOriginator()));
			} catch(NullPointerException e) {
				return orderCoeff*(compareWithNullObject(o1.getOriginator(),o2.getOriginator()));
			}
		}


	}

}
