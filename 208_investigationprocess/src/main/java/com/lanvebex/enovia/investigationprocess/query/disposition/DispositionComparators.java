package com.lanvebex.enovia.investigationprocess.query.disposition;

import com.lanvebex.enovia.query.disposition.clause.XDispositionOrderByClauses;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DispositionComparators {
	


	/**
	 * Tie-break priority follows the map's iteration order, so pass an ordered map (for example a
	 * LinkedHashMap) to control which clause wins.
	 */
	public static Comparator<BrowseDisposition> getBrowseComparator(Map<XDispositionOrderByClauses, Boolean> clauses  ){
		List<Comparator<BrowseDisposition>> orderByComparators = new ArrayList<>();
		for( Map.Entry<XDispositionOrderByClauses, Boolean> clause : clauses.entrySet()) {
			// Clauses without a case below add a null comparator, and compare then throws a
			// NullPointerException when it reaches it.
			orderByComparators.add(getBrowseComparator(clause.getKey(),	clause.getValue()));
		}
		return new DispositionComparatorBulk(orderByComparators);

	}


	/**
	 * The order by the business object in clause should be provided using the same
	 * method used to compare
	 *
	 * @param orderByClause    - order by clause used in comparison
	 * @param isAscendingOrder - ascending or descending order
	 * @return Comparator for BrowseDisposition
	 */
	private static Comparator<BrowseDisposition> getBrowseComparator(final XDispositionOrderByClauses orderByClause,
			final boolean isAscendingOrder) {

		DispositionComparator state;
		switch (orderByClause) {
		case MODIFIEDDATE:
			state = new ModifiedDateComparator(isAscendingOrder);
			break;
		case ORIGINATEDDATE:
			state = new OriginatedDateComparator(isAscendingOrder);
			break;
		case CURRENT_STATE:
			state = new CurrentComparator(isAscendingOrder);
			break;
		case TITLE:
			state = new TitleComparator(isAscendingOrder);
			break;
		case ORGANIZATION:
			state = new OrganizationComparator(isAscendingOrder);
			break;
		case PROJECT:
			state = new ProjectComparator(isAscendingOrder);
			break;

		default:
			state = null;
			break;
		}
		return state;
	}

	/**
	 * Chains comparators: the first one returning non-zero decides, and it returns 0 only if all
	 * agree.
	 */
	public static class DispositionComparatorBulk implements Comparator<BrowseDisposition> {

		private final List<Comparator<BrowseDisposition>> _comparatorsList;

		/**
		 * Constructor.
		 *
		 * @param comparatorsList list of comparators to execute
		 */
		public DispositionComparatorBulk(List<Comparator<BrowseDisposition>> comparatorsList) {
			_comparatorsList = comparatorsList;
		}

		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(BrowseDisposition o1, BrowseDisposition o2) {

			int comparison;

			for (Comparator<BrowseDisposition> comparator : _comparatorsList) {
				comparison = comparator.compare(o1, o2);
				if (comparison != 0) {
					return comparison;
				}
			}

			return 0;
		}
	}
	
	/**
	 * Abstract comparator.
	 */
	public static abstract class DispositionComparator implements Comparator<BrowseDisposition> {
		// multiplier applied to the natural comparison result
		protected int orderCoeff = 1;

		private DispositionComparator() {}

		/**
		 * Constructor.
		 *
		 * @param orderAscending indicates whether to apply the ascending order or the
		 *                       descending order.
		 */
		private DispositionComparator(boolean orderAscending) {
			if (!orderAscending) {
				orderCoeff = -1;
			}
		}
	}
	
	public static class ModifiedDateComparator extends DispositionComparator {

		/**
		 * Default constructor.
		 *
		 * @param orderAscending indicates whether to apply the ascending order or the
		 *                       descending order.
		 */
		public ModifiedDateComparator(boolean orderAscending) {
			super(orderAscending);
		}

		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(BrowseDisposition o1, BrowseDisposition o2) {
			int compareCode = 0;
			try {
				// A null on either side throws here, and the catch falls back to null-aware
				// ordering; the coefficient is applied in both paths.
				compareCode = o1.getModifiedDate().compareTo(o2.getModifiedDate()) * orderCoeff;
			} catch (NullPointerException npe) {
				compareCode = compareWithNullObject(o1.getModifiedDate(), o2.getModifiedDate()) * orderCoeff;
			}

			return compareCode;
		}
	}
	
	public static class OriginatedDateComparator extends DispositionComparator {

		/**
		 * Default constructor.
		 *
		 * @param orderAscending indicates whether to apply the ascending order or the
		 *                       descending order.
		 */
		public OriginatedDateComparator(boolean orderAscending) {
			super(orderAscending);
		}

		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(BrowseDisposition o1, BrowseDisposition o2) {
			int compareCode = 0;
			try {
				compareCode = o1.getOriginatedDate().compareTo(o2.getOriginatedDate()) * orderCoeff;
			} catch (NullPointerException npe) {
				compareCode = compareWithNullObject(o1.getOriginatedDate(), o2.getOriginatedDate()) * orderCoeff;
			}
			return compareCode;
		}
	}

	public static class OwnerComparator extends DispositionComparator {

		/**
		 * Default constructor.
		 *
		 * @param orderAscending indicates whether to apply the ascending order or the
		 *                       descending order.
		 */
		public OwnerComparator(boolean orderAscending) {
			super(orderAscending);
		}

		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(BrowseDisposition o1, BrowseDisposition o2) {
			int compareCode = 0;
			try {
				compareCode = o1.getOwner().compareTo(o2.getOwner()) * orderCoeff;
			} catch (NullPointerException npe) {
				compareCode = compareWithNullObject(o1.getOwner(), o2.getOwner()) * orderCoeff;
			}

			return compareCode;
		}
	}

	public static class TitleComparator extends DispositionComparator {

		/**
		 * Default constructor.
		 *
		 * @param orderAscending indicates whether to apply the ascending order or the
		 *                       descending order.
		 */
		public TitleComparator(boolean orderAscending) {
			super(orderAscending);
		}

		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(BrowseDisposition o1, BrowseDisposition o2) {
			int compareCode = 0;
			try {
				// This compares the names even though the clause is TITLE.
				compareCode = o1.getName().compareTo(o2.getName()) * orderCoeff;
			} catch (NullPointerException npe) {
				compareCode = compareWithNullObject(o1.getName(), o2.getName()) * orderCoeff;
			}

			return compareCode;
		}

	}

	public static class CurrentComparator extends DispositionComparator {

		/**
		 * Default constructor.
		 *
		 * @param orderAscending indicates whether to apply the ascending order or the
		 *                       descending order.
		 */
		public CurrentComparator(boolean orderAscending) {
			super(orderAscending);
		}

		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(BrowseDisposition o1, BrowseDisposition o2) {
			int compareCode = 0;
			try {
				compareCode = o1.getCurrent().compareTo(o2.getCurrent()) * orderCoeff;
			} catch (NullPointerException npe) {
				compareCode = compareWithNullObject(o1.getCurrent(), o2.getCurrent()) * orderCoeff;
			}

			return compareCode;
		}

	}

	public static class OrganizationComparator extends DispositionComparator {

		/**
		 * Default constructor.
		 *
		 * @param orderAscending indicates whether to apply the ascending order or the
		 *                       descending order.
		 */
		public OrganizationComparator(boolean orderAscending) {
			super(orderAscending);
		}

		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(BrowseDisposition o1, BrowseDisposition o2) {
			int compareCode = 0;
			try {
				compareCode = o1.getOrganization().compareTo(o2.getOrganization()) * orderCoeff;
			} catch (NullPointerException npe) {
				compareCode = compareWithNullObject(o1.getOrganization(), o2.getOrganization()) * orderCoeff;
			}

			return compareCode;
		}
	}

	public static class ProjectComparator extends DispositionComparator {

		/**
		 * Default constructor.
		 *
		 * @param orderAscending indicates whether to apply the ascending order or the
		 *                       descending order.
		 */
		public ProjectComparator(boolean orderAscending) {
			super(orderAscending);
		}

		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(BrowseDisposition o1, BrowseDisposition o2) {
			int compareCode = 0;
			try {
				compareCode = o1.getProject().compareTo(o2.getProject()) * orderCoeff;
			} catch (NullPointerException npe) {
				compareCode = compareWithNullObject(o1.getProject(), o2.getProject()) * orderCoeff;
			}

			return compareCode;
		}

	}

	/**
	 * Only null ordering is handled: null sorts before non-null, and two nulls or two non-null
	 * values compare as 0. For example (null, "a") gives -1.
	 */
	public static int compareWithNullObject(final Object target, final Object other) {
		if (null == target && null == other)
			return 0;
		if (null == target) {
			return -1;
		} else if (null == other) {
			return 1;
		} else {
			return 0;
		}
	}
}
