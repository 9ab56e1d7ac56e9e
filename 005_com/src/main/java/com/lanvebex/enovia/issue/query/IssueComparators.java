/*
 * Builds comparators that order browse issues by order-by clauses. The map overload calls the
 * single-clause overload once per entry, producing a list in the map's iteration order that a
 * caller can chain. Each comparator compares one getter's value and multiplies the result by a
 * coefficient that is -1 for descending order. When compareTo throws NullPointerException,
 * compareWithNullObject decides instead, so null values sort first in ascending order and last in
 * descending order.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.issue.query.clause.XIssueOrderByClauses;
import com.lanvebex.federated_search.search_utils.query.Order;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class IssueComparators {

	public static List<Comparator<BrowseIssue>> getBrowseComparator(Map<XIssueOrderByClauses, Order> mapOrderClausesAndOrder) {
		List<Comparator<BrowseIssue>> returnComparator = new ArrayList<>();
		// One comparator per clause, in the iteration order of the map
		for (Map.Entry<XIssueOrderByClauses, Order> entry : mapOrderClausesAndOrder.entrySet()) {
			// A clause with no case in the switch yields null, and that null is still added to the
			// list.
			Comparator<BrowseIssue> currentComparatorToAdd = getBrowseComparator(entry.getKey(), entry.getValue());
			returnComparator.add(currentComparatorToAdd);
		}
		return returnComparator;
	}
	
	public static Comparator<BrowseIssue> getBrowseComparator(XIssueOrderByClauses orderByClause, Order orderBy) {
		Comparator<BrowseIssue> returnComparator = null;

		// Only these seven clauses map to a comparator; any other returns null, and a null clause
		// makes the enum switch throw NullPointerException.
		switch (orderByClause) {
		case MODIFIEDDATE:
		{
			returnComparator = new ModifiedDateComparator(orderBy);
			break;
		}
		case ORIGINATEDDATE:
		{
			returnComparator = new OriginatedDateComparator(orderBy);
			break;
		}
		case CURRENT_STATE:
		{
			returnComparator = new CurrentComparator(orderBy);
			break;
		}
		case TITLE:
		{
			returnComparator = new TitleComparator(orderBy);
			break;
		}
		case ORGANIZATION:
		{
			returnComparator = new OrganizationComparator(orderBy);
			break;
		}
		case ORIGINATOR:
		{
			returnComparator = new OriginatorComparator(orderBy);
			break;
		}
		case PROJECT:
		{
			returnComparator = new ProjectComparator(orderBy);
			break;
		}
		default:
			break;
		}

		return returnComparator;
	}

	public static abstract class IssueComparator implements Comparator<BrowseIssue> {
		/**
		 * 1 keeps natural order; only Order.desc flips it to -1, and any other value, including
		 * null, stays ascending.
		 */
		protected int orderCoeff = 1;
		
		private IssueComparator() {}

		private IssueComparator(Order orderBy) {
			if (orderBy == Order.desc) {
				orderCoeff = -1;
			}
		}
	}
	
	public static class ModifiedDateComparator extends IssueComparator {
		public ModifiedDateComparator(Order orderBy) {
			super(orderBy);
		}
		
		@Override
		public int compare(BrowseIssue object1, BrowseIssue object2) {
			try {
				// Example: if object1's date is later, compareTo is positive, and descending order
				// multiplies it by -1, so object1 sorts first.
				return object1.getModifiedDate().compareTo(object2.getModifiedDate())*orderCoeff;
			} catch (NullPointerException e) {
				// The same coefficient is applied, so a null date that sorts first in ascending
				// order sorts last in descending order.
				return (compareWithNullObject(object1.getModifiedDate(), object2.getModifiedDate())*orderCoeff);
			}
		}
	}
	
	public static class OriginatedDateComparator extends IssueComparator {
		public OriginatedDateComparator(Order orderBy) {
			super(orderBy);
		}
		
		@Override
		public int compare(BrowseIssue object1, BrowseIssue object2) {
			try {
				return object1.getOriginatedDate().compareTo(object2.getOriginatedDate())*orderCoeff;
			} catch (NullPointerException e) {
				return (compareWithNullObject(object1.getOriginatedDate(), object2.getOriginatedDate())*orderCoeff);
			}
		}
	}
	
	public static class OwnerComparator extends IssueComparator {
		public OwnerComparator(Order orderBy) {
			super(orderBy);
		}
		
		@Override
		public int compare(BrowseIssue object1, BrowseIssue object2) {
			try {
				return object1.getOwner().compareTo(object2.getOwner())*orderCoeff;
			} catch (NullPointerException e) {
				return (compareWithNullObject(object1.getOwner(), object2.getOwner())*orderCoeff);
			}
		}
	}
	
	public static class TitleComparator extends IssueComparator {
		public TitleComparator(Order orderBy) {
			super(orderBy);
		}
		
		@Override
		public int compare(BrowseIssue object1, BrowseIssue object2) {
			try {
				// Title ordering compares the getName values.
				return object1.getName().compareTo(object2.getName())*orderCoeff;
			} catch (NullPointerException e) {
				return (compareWithNullObject(object1.getName(), object2.getName())*orderCoeff);
			}
		}
	}
	
	public static class CurrentComparator extends IssueComparator {
		public CurrentComparator(Order orderBy) {
			super(orderBy);
		}
		
		@Override
		public int compare(BrowseIssue object1, BrowseIssue object2) {
			try {
				return object1.getCurrent().compareTo(object2.getCurrent())*orderCoeff;
			} catch (NullPointerException e) {
				return (compareWithNullObject(object1.getCurrent(), object2.getCurrent())*orderCoeff);
			}
		}
	}
	
	public static class OrganizationComparator extends IssueComparator {
		public OrganizationComparator(Order orderBy) {
			super(orderBy);
		}
		
		@Override
		public int compare(BrowseIssue object1, BrowseIssue object2) {
			try {
				return object1.getOrganization().compareTo(object2.getOrganization())*orderCoeff;
			} catch (NullPointerException e) {
				return (compareWithNullObject(object1.getOrganization(), object2.getOrganization())*orderCoeff);
			}
		}
	}
	
	public static class ProjectComparator extends IssueComparator {
		public ProjectComparator(Order orderBy) {
			super(orderBy);
		}
		
		@Override
		public int compare(BrowseIssue object1, BrowseIssue object2) {
			try {
				return object1.getProject().compareTo(object2.getProject())*orderCoeff;
			} catch (NullPointerException e) {
				return (compareWithNullObject(object1.getProject(), object2.getProject())*orderCoeff);
			}
		}
	}
	
		
	public static class OriginatorComparator extends IssueComparator {
		public OriginatorComparator(Order orderBy) {
			super(orderBy);
		}
		
		@Override
		public int compare(BrowseIssue object1, BrowseIssue object2) {
			try {
				return object1.getOriginator().compareTo(object2.getOriginator())*orderCoeff;
			} catch (NullPointerException e) {
				return (compareWithNullObject(object1.getOriginator(), object2.getOriginator())*orderCoeff);
			}
		}
	}
	
	/**
	 * Two nulls are equal and a null sorts before any non-null value. If neither value is null,
	 * the exception came from somewhere else and the pair is treated as equal.
	 */
	public static int compareWithNullObject(Object object1, Object object2) {	
		if (null == object1 && null == object2) {
			// equal
			return 0;
		}
		
		if (null == object1) {
			return -1;
		}
		
		if (null == object2) {
			return 1;
		}
		
		return 0;
	}
}
