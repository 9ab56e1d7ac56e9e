/*
 * Builds comparators over BrowseChangeOrder from order-by clauses and directions, producing lists
 * meant for the record's sort order. Each concrete comparator compares one getter's value by its
 * natural order and multiplies the result by orderCoeff, which is -1 for descending. A null value
 * makes the direct compareTo throw NullPointerException, and the catch falls back to
 * compareWithNullObject, so nulls come first in ascending order and last in descending.
 */
package com.lanvebex.enovia.changeorder.query;

import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderOrderByClauses;
import com.lanvebex.federated_search.search_utils.query.Order;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ChangeOrderComparators {

	/**
	 * Comparators follow the map's iteration order, and that order is the precedence compareTo
	 * applies, so the caller's map type decides which clause breaks ties. A clause with no case
	 * below adds a null entry.
	 */
	public static List<Comparator<BrowseChangeOrder>> getBrowseComparator(
			Map<XChangeOrderOrderByClauses, Order> orderByList) {
		List<Comparator<BrowseChangeOrder>> orderByComparators = new ArrayList<>();
		for (Map.Entry<XChangeOrderOrderByClauses, Order> entry : orderByList.entrySet()) {
			orderByComparators.add(getBrowseComparator(entry.getKey(), entry.getValue()));
		}
		return orderByComparators;
	}

	/**
	 * Any clause other than the seven listed here returns null.
	 */
	public static Comparator<BrowseChangeOrder> getBrowseComparator(XChangeOrderOrderByClauses orderBy, Order orderOp) {
		switch (orderBy) {
			case MODIFIEDDATE:
				return new ModifiedDateComparator(orderOp);
			case ORIGINATEDDATE:
				return new OriginatedDateComparator(orderOp);
			case CURRENT_STATE:
				return new CurrentComparator(orderOp);
			case TITLE:
				return new TitleComparator(orderOp);
			case ORGANIZATION:
				return new OrganizationComparator(orderOp);
			case ORIGINATOR:
				return new OriginatorComparator(orderOp);
			case PROJECT:
				return new ProjectComparator(orderOp);
			default:
				return null;
		}
	}

	/**
	 * Decides only when at least one side is null; two non-null values give 0. For example (null,
	 * value) gives -1, which becomes 1 under descending, so the null sorts last.
	 */
	public static int compareWithNullObject(Object o1, Object o2) {
		if (null == o1 && null == o2)
			return 0;
		if (null == o1)
			return -1;
		if (null == o2)
			return 1;
		return 0;
	}

	static public abstract class ChangeOrderComparator implements Comparator<BrowseChangeOrder> {
		/**
		 * Only Order.desc flips the sign; every other order value sorts ascending.
		 */
		protected int orderCoeff = 1;

		/**
		 * Private, so only the comparators nested in this class can extend it.
		 */
		private ChangeOrderComparator(Order orderOp) {
			if (orderOp == Order.desc)
				orderCoeff = -1;
		}
	}

	static public class ModifiedDateComparator extends ChangeOrderComparator {
		public ModifiedDateComparator(Order orderOp) {
			super(orderOp);
		}

		@Override
		public int compare(BrowseChangeOrder arg0, BrowseChangeOrder arg1) {
			try {
				return arg0.getModifiedDate().compareTo(arg1.getModifiedDate()) * orderCoeff;
			} catch (NullPointerException e) {
				return compareWithNullObject(arg0.getModifiedDate(), arg1.getModifiedDate()) * orderCoeff;
			}
		}
	}

	static public class OriginatedDateComparator extends ChangeOrderComparator {
		public OriginatedDateComparator(Order orderOp) {
			super(orderOp);
		}

		@Override
		public int compare(BrowseChangeOrder arg0, BrowseChangeOrder arg1) {
			try {
				return arg0.getOriginatedDate().compareTo(arg1.getOriginatedDate()) * orderCoeff;
			} catch (NullPointerException e) {
				return compareWithNullObject(arg0.getOriginatedDate(), arg1.getOriginatedDate()) * orderCoeff;
			}
		}
	}

	static public class OwnerComparator extends ChangeOrderComparator {

		public OwnerComparator(Order orderOp) {
			super(orderOp);
		}

		@Override
		public int compare(BrowseChangeOrder arg0, BrowseChangeOrder arg1) {
			try {
				return arg0.getOwner().compareTo(arg1.getOwner()) * orderCoeff;
			} catch (NullPointerException e) {
				return compareWithNullObject(arg0.getOwner(), arg1.getOwner()) * orderCoeff;
			}
		}
	}

	static public class TitleComparator extends ChangeOrderComparator {
		public TitleComparator(Order orderOp) {
			super(orderOp);
		}

		@Override
		public int compare(BrowseChangeOrder arg0, BrowseChangeOrder arg1) {
			try {
				// String order is case-sensitive and follows UTF-16 code units, so "Zeta" sorts
				// before "alpha" in ascending order.
				return arg0.getTitle().compareTo(arg1.getTitle()) * orderCoeff;
			} catch (NullPointerException e) {
				return compareWithNullObject(arg0.getTitle(), arg1.getTitle()) * orderCoeff;
			}
		}
	}

	static public class CurrentComparator extends ChangeOrderComparator {
		public CurrentComparator(Order orderOp) {
			super(orderOp);
		}

		@Override
		public int compare(BrowseChangeOrder arg0, BrowseChangeOrder arg1) {
			try {
				return arg0.getCurrent().compareTo(arg1.getCurrent()) * orderCoeff;
			} catch (NullPointerException e) {
				return compareWithNullObject(arg0.getCurrent(), arg1.getCurrent()) * orderCoeff;
			}
		}
	}

	static public class OrganizationComparator extends ChangeOrderComparator {
		public OrganizationComparator(Order orderOp) {
			super(orderOp);
		}

		@Override
		public int compare(BrowseChangeOrder arg0, BrowseChangeOrder arg1) {
			try {
				return arg0.getOrganization().compareTo(arg1.getOrganization()) * orderCoeff;
			} catch (NullPointerException e) {
				return compareWithNullObject(arg0.getOrganization(), arg1.getOrganization()) * orderCoeff;
			}
		}
	}

	static public class ProjectComparator extends ChangeOrderComparator {
		public ProjectComparator(Order orderOp) {
			super(orderOp);
		}

		@Override
		public int compare(BrowseChangeOrder arg0, BrowseChangeOrder arg1) {
			try {
				return arg0.getProject().compareTo(arg1.getProject()) * orderCoeff;
			} catch (NullPointerException e) {
				return compareWithNullObject(arg0.getProject(), arg1.getProject()) * orderCoeff;
			}
		}
	}

	static public class OriginatorComparator extends ChangeOrderComparator {
		public OriginatorComparator(Order orderOp) {
			super(orderOp);
		}

		@Override
		public int compare(BrowseChangeOrder arg0, BrowseChangeOrder arg1) {
			try {
				return arg0.getOriginator().compareTo(arg1.getOriginator()) * orderCoeff;
			} catch (NullPointerException e) {
				return compareWithNullObject(arg0.getOriginator(), arg1.getOriginator()) * orderCoeff;
			}
		}
	}


}
