/*
 * Builds sort comparators for browsed change actions from requested order-by clauses.
 * getBrowseComparator maps each clause and its Order to one comparator instance. Each comparator
 * reads a single field from both items, calls compareTo on it, and multiplies the result by a sign
 * held in the shared abstract base, so descending order just flips it. When compareTo throws
 * NullPointerException, the catch path falls back to compareWithNullObject, which ranks only by
 * nullness.
 */
package com.lanvebex.enovia.changeaction.query;

import com.lanvebex.enovia.changeaction.query.clause.XChangeActionOrderByClauses;
import com.lanvebex.federated_search.search_utils.query.Order;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ChangeActionComparators {

	/**
	 * Returns one comparator per map entry, in the map's iteration order; an empty map yields an
	 * empty list.
	 */
	public static List<Comparator<BrowseChangeAction>> getBrowseComparator(Map<XChangeActionOrderByClauses, Order> orderByMap){
		List<Comparator<BrowseChangeAction>> comparators = new ArrayList<Comparator<BrowseChangeAction>>();
		for(Map.Entry<XChangeActionOrderByClauses, Order> entry : orderByMap.entrySet()){
			comparators.add(getBrowseComparator(entry.getKey(), entry.getValue()));
		}
		return comparators;
	}

	/**
	 * Picks the comparator class for the clause; a TITLE clause sorts on the name value. Any
	 * clause without a case here yields null, and the list-building overload adds that null as it
	 * is.
	 */
	public static Comparator<BrowseChangeAction> getBrowseComparator(XChangeActionOrderByClauses orderBy , Order order){
		switch(orderBy){
		case MODIFIEDDATE :
			return new ModifiedDateComparator(order);
		case ORIGINATEDDATE :
			return new OriginatedDateComparator(order);
		case CURRENT_STATE :
			return new CurrentComparator(order);
		case TITLE :
			return new TitleComparator(order);
		case ORGANIZATION :
			return new OrganizationComparator(order);
		case ORIGINATOR :
			return new OriginatorComparator(order);
		case PROJECT:
			return new ProjectComparator(order);
		default :
			return  null;
		}
	}


	/**
	 * Base for the field comparators; its private constructors can still be called from the nested
	 * subclasses because they share this enclosing class.
	 */
	public static abstract class ChangeActionComparator implements Comparator<BrowseChangeAction>  {

		/**
		 * Sign applied to every comparison: 1 keeps ascending order and -1 reverses it.
		 */
		protected int orderCoeff= 1;

		private ChangeActionComparator() {
			super();
		}



		private ChangeActionComparator(Order order) {
			super();
			// Only Order.desc flips the sign; asc or a null order keeps the default of 1.
			if (Order.desc == order) {
				orderCoeff = -1;
			}
		}
	}


	public static class ModifiedDateComparator extends ChangeActionComparator{

		public ModifiedDateComparator(Order order) {
			super(order);
		}

		@Override
		public int compare(BrowseChangeAction o1, BrowseChangeAction o2) {
			int result;
			try{
				// A null date on the left throws NullPointerException, which routes the pair to
				// compareWithNullObject instead of failing the sort.
				result = o1.getModifiedDate().compareTo(o2.getModifiedDate())*orderCoeff;
			}catch(NullPointerException nullPointerException){
				// a null value sorts before a non-null one
				result =  compareWithNullObject(o1.getModifiedDate(),o2.getModifiedDate())*orderCoeff;
			}
			return result;
		}
	}

	public static class OriginatedDateComparator extends ChangeActionComparator{

		public OriginatedDateComparator(Order order) {
			super(order);
		}

		@Override
		public int compare(BrowseChangeAction o1, BrowseChangeAction o2) {
			try{
				return o1.getOriginatedDate().compareTo(o2.getOriginatedDate())*orderCoeff;
			}catch(NullPointerException nullPointerException){
				// The null rank is multiplied by orderCoeff too, so descending order puts nulls
				// after non-null values: null against a date gives -1, times -1 gives 1.
				return  compareWithNullObject(o1.getOriginatedDate(),o2.getOriginatedDate())*orderCoeff;
			}
		}
	}

	public static class OwnerComparator extends ChangeActionComparator {

		public OwnerComparator(Order order) {
			super(order);
		}

		@Override
		public int compare(BrowseChangeAction o1, BrowseChangeAction o2) {
			try{
				return o1.getOwner().compareTo(o2.getOwner())*orderCoeff;
			}catch(NullPointerException nullPointerException){
				return compareWithNullObject(o1.getOwner(),o2.getOwner())*orderCoeff;
			}
		}
	}

	public static class TitleComparator extends  ChangeActionComparator {

		public TitleComparator (Order order) {
			super(order);
		}

		@Override
		public int compare(BrowseChangeAction o1, BrowseChangeAction o2) {
			try{
				return o1.getName().compareTo(o2.getName())*orderCoeff;
			}catch(NullPointerException nullPointerException){
				return compareWithNullObject(o1.getName(),o2.getName())*orderCoeff;
			}
		}//FIN COMPARE
	}

	public static class CurrentComparator extends  ChangeActionComparator {

		public CurrentComparator (Order order) {
			super(order);
		}

		@Override
		public int compare(BrowseChangeAction o1, BrowseChangeAction o2) {
			try{
				return o1.getCurrent().compareTo(o2.getCurrent())*orderCoeff;
			}catch(NullPointerException nullPointerException){
				return compareWithNullObject(o1.getCurrent(),o2.getCurrent())*orderCoeff;
			}
		}//FIN COMPARE
	}

	public static class OrganizationComparator extends ChangeActionComparator {

		public OrganizationComparator(Order order) {
			super(order);
		}

		@Override
		public int compare(BrowseChangeAction o1, BrowseChangeAction o2) {
			try{
				return o1.getOrganization().compareTo(o2.getOrganization()) * orderCoeff;
			}catch(NullPointerException nullPointerException){
				return compareWithNullObject(o1.getOrganization(),o2.getOrganization())*orderCoeff;
			}
		}
	}

	public static class ProjectComparator extends  ChangeActionComparator {

		public ProjectComparator (Order order) {
			super(order);
		}

		@Override
		public int compare(BrowseChangeAction o1, BrowseChangeAction o2) {
			try{
				return o1.getProject().compareTo(o2.getProject()) * orderCoeff;
			}catch(NullPointerException nullPointerException){
				return compareWithNullObject(o1.getProject(),o2.getProject())*orderCoeff;
			}
		}
	}

	public static class OriginatorComparator extends  ChangeActionComparator {


		public OriginatorComparator(Order order) {
			super(order);
		}

		@Override
		public int compare(BrowseChangeAction o1, BrowseChangeAction o2) {
			int result;
			try{
				result= o1.getOriginator().compareTo(o2.getOriginator())*orderCoeff;
			}catch(NullPointerException nullPointerException){
				result =  compareWithNullObject(o1.getOriginator(),o2.getOriginator())*orderCoeff;
			}
			return result;
		}
	}


	/**
	 * Ranks two values by nullness alone: (null, x) gives -1, (x, null) gives 1, and two nulls are
	 * equal. Two non-null values also return 0, because callers reach this only from the
	 * NullPointerException path.
	 */
	public static int compareWithNullObject(Object o1, Object o2){
		if (null==o1 && null==o2){
			return 0;
		}else if (null==o1 ){
			return -1;
		}else if (null==o2){
			return 1;
		}else{
			return 0;
		}
	}
}
