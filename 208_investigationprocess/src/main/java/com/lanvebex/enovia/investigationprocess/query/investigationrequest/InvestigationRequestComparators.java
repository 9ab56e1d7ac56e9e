/*
 * Builds comparators that order investigation requests for browsing, starting from a map of
 * order-by clauses to ascending flags. Each clause becomes one single-field comparator. The
 * composite comparator tries them in the map's iteration order, so earlier entries take priority
 * and later ones only break ties. Each field comparator multiplies its natural result by a
 * coefficient of 1 or -1. It catches the NullPointerException that a null value raises and falls
 * back to compareWithNullObject.
 */
package com.lanvebex.enovia.investigationprocess.query.investigationrequest;

import com.lanvebex.enovia.query.clause.XInvestigationRequestOrderByClauses;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class InvestigationRequestComparators {

	/**
	 * For a map iterating ORGANIZATION→true then TITLE→false, requests sort by organization
	 * ascending. Among equal organizations they sort by title descending. An empty map gives a
	 * composite that returns 0 for every pair.
	 */
	public static Comparator<BrowseInvestigationRequest> getBrowseComparator(
			Map<XInvestigationRequestOrderByClauses, Boolean> orderByClauses) {

		List<Comparator<BrowseInvestigationRequest>> comparatorsList = new ArrayList<>();

		for (Map.Entry<XInvestigationRequestOrderByClauses, Boolean> orderByClause : orderByClauses.entrySet()) {
			comparatorsList.add(getBrowseComparator(orderByClause.getKey(), orderByClause.getValue()));
		}
		
		return new InvestigationRequestComparatorBulk(comparatorsList);
	}

	/**
	 * A clause without a case here leaves the comparator null, and that null is what gets
	 * returned.
	 */
	private static Comparator<BrowseInvestigationRequest> getBrowseComparator(XInvestigationRequestOrderByClauses orderByClause, boolean isAscending) {
		InvestigationRequestComparator comparator = null;
		switch (orderByClause) {
		case CURRENT_STATE:
			comparator = new CurrentComparator(isAscending);
			break;
		case MODIFIEDDATE:
			comparator = new ModifiedDateComparator(isAscending);
			break;
		case ORGANIZATION:
			comparator = new OrganizationComparator(isAscending);
			break;
		case ORIGINATEDDATE:
			comparator = new OriginatedDateComparator(isAscending);
			break;
		case ORIGINATOR:
			comparator = new OriginatorComparator(isAscending);
			break;
		case PROJECT:
			comparator = new ProjectComparator(isAscending);
			break;
		case TITLE:
			comparator = new TitleComparator(isAscending);
			break;
		}
		return comparator;
	}

	/**
	 * Orders null before a non-null value, so -1 means o1 is null and 1 means o2 is null. It
	 * returns 0 when both are null and also when neither is. The field comparators reach it only
	 * after a NullPointerException.
	 */
	public static int compareWithNullObject(Object o1, Object o2) {
		if (null == o1 && null == o2) {
			return 0;
		} else if (null == o1) {
			return -1;
		} else if (null == o2) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Holds the given list without copying it and applies its comparators in list order, returning
	 * the first nonzero result.
	 */
	public static class InvestigationRequestComparatorBulk implements Comparator<BrowseInvestigationRequest> {
		private final List<Comparator<BrowseInvestigationRequest>> _comparatorsList;

		public InvestigationRequestComparatorBulk(List<Comparator<BrowseInvestigationRequest>> comparatorsList) {
			this._comparatorsList = comparatorsList;
		}

		@Override
		public int compare(BrowseInvestigationRequest o1, BrowseInvestigationRequest o2) {
			for (Comparator<BrowseInvestigationRequest> comp : this._comparatorsList) {
				int result = comp.compare(o1, o2);
				if (result != 0) {
					return result;
				}
			}
			return 0;
		}
	}

	public static abstract class InvestigationRequestComparator implements Comparator<BrowseInvestigationRequest> {
		/**
		 * The sign applied to every field result: 1 for ascending, -1 for descending. For example,
		 * a natural result of 5 becomes -5 when descending.
		 */
		protected int orderCoeff = 1;

		/**
		 * Whether the compare returns like if ascending or not
		 * @param isAscending true if ascending order is required
		 */
		private InvestigationRequestComparator(boolean isAscending) {
			if (!isAscending) {
				this.orderCoeff = -1;
			}
		}

		/**
		 * Leaves orderCoeff at 1, so a comparator built this way sorts ascending.
		 */
		private InvestigationRequestComparator() {
			//Should not be called
		}

	}

	public static class ModifiedDateComparator extends InvestigationRequestComparator {

		public ModifiedDateComparator(boolean isAscending) {
			super(isAscending);
		}

		@Override
		public int compare(BrowseInvestigationRequest o1, BrowseInvestigationRequest o2) {
			try {
				// Date.compareTo throws when its argument is null, and so does calling it on a
				// null date. Either case lands in the catch, which orders by nullness instead.
				return o1.getModifiedDate().compareTo(o2.getModifiedDate()) * this.orderCoeff;
			} catch (NullPointerException npe) {
				return InvestigationRequestComparators.compareWithNullObject(o1.getModifiedDate(),
						o2.getModifiedDate()) * this.orderCoeff;
			}
		}

	}

	public static class OriginatedDateComparator extends InvestigationRequestComparator {

		public OriginatedDateComparator(boolean isAscending) {
			super(isAscending);
		}

		@Override
		public int compare(BrowseInvestigationRequest o1, BrowseInvestigationRequest o2) {
			try {
				// Same null handling as the modified-date comparator, applied to the originated
				// date.
				return o1.getOriginatedDate().compareTo(o2.getOriginatedDate()) * this.orderCoeff;
			} catch (NullPointerException npe) {
				return InvestigationRequestComparators.compareWithNullObject(o1.getOriginatedDate(),
						o2.getOriginatedDate()) * this.orderCoeff;
			}
		}

	}

	public static class OwnerComparator extends InvestigationRequestComparator {

		public OwnerComparator(boolean isAscending) {
			super(isAscending);
		}

		@Override
		public int compare(BrowseInvestigationRequest o1, BrowseInvestigationRequest o2) {
			try {
				// Owner strings compare lexicographically through String.compareTo. A null owner
				// on either side is ordered by compareWithNullObject.
				return o1.getOwner().compareTo(o2.getOwner()) * this.orderCoeff;
			} catch (NullPointerException npe) {
				return InvestigationRequestComparators.compareWithNullObject(o1.getOwner(), o2.getOwner()) * this.orderCoeff;
			}
		}

	}

	public static class TitleComparator extends InvestigationRequestComparator {

		public TitleComparator(boolean isAscending) {
			super(isAscending);
		}

		@Override
		public int compare(BrowseInvestigationRequest o1, BrowseInvestigationRequest o2) {
			// This compares the title getter. A null title on either side falls back to null
			// ordering.
			try {
				// Titles "B" and "A" give a natural result of 1. That becomes -1 when descending.
				// A null title paired with "A" gives -1 ascending, so the null comes first, and 1
				// descending.
				return o1.getTitle().compareTo(o2.getTitle()) * this.orderCoeff;
			} catch (NullPointerException npe) {
				return InvestigationRequestComparators.compareWithNullObject(o1.getTitle(), o2.getTitle()) * this.orderCoeff;
			}
		}

	}

	public static class CurrentComparator extends InvestigationRequestComparator {

		public CurrentComparator(boolean isAscending) {
			super(isAscending);
		}

		@Override
		public int compare(BrowseInvestigationRequest o1, BrowseInvestigationRequest o2) {
			try {
				// Orders by the current string lexicographically, not by any lifecycle sequence.
				return o1.getCurrent().compareTo(o2.getCurrent()) * this.orderCoeff;
			} catch (NullPointerException npe) {
				return InvestigationRequestComparators.compareWithNullObject(o1.getCurrent(), o2.getCurrent()) * this.orderCoeff;
			}
		}

	}

	public static class OrganizationComparator extends InvestigationRequestComparator {

		public OrganizationComparator(boolean isAscending) {
			super(isAscending);
		}

		@Override
		public int compare(BrowseInvestigationRequest o1, BrowseInvestigationRequest o2) {
			try {
				// Organization strings compare lexicographically, with the same fallback for
				// nulls.
				return o1.getOrganization().compareTo(o2.getOrganization()) * this.orderCoeff;
			} catch (NullPointerException npe) {
				return InvestigationRequestComparators.compareWithNullObject(o1.getOrganization(), o2.getOrganization()) * this.orderCoeff;
			}
		}

	}

	public static class ProjectComparator extends InvestigationRequestComparator {

		public ProjectComparator(boolean isAscending) {
			super(isAscending);
		}

		@Override
		public int compare(BrowseInvestigationRequest o1, BrowseInvestigationRequest o2) {
			try {
				// Project strings compare lexicographically, with the same fallback for nulls.
				return o1.getProject().compareTo(o2.getProject()) * this.orderCoeff;
			} catch (NullPointerException npe) {
				return InvestigationRequestComparators.compareWithNullObject(o1.getProject(), o2.getProject()) * this.orderCoeff;
			}
		}

	}

	public static class OriginatorComparator extends InvestigationRequestComparator {

		public OriginatorComparator(boolean isAscending) {
			super(isAscending);
		}

		@Override
		public int compare(BrowseInvestigationRequest o1, BrowseInvestigationRequest o2) {
			try {
				// Originator strings compare lexicographically, with the same fallback for nulls.
				return o1.getOriginator().compareTo(o2.getOriginator()) * this.orderCoeff;
			} catch (NullPointerException npe) {
				return InvestigationRequestComparators.compareWithNullObject(o1.getOriginator(), o2.getOriginator()) * this.orderCoeff;
			}
		}

	}

}
