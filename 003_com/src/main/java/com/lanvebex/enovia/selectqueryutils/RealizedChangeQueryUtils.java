/*
 * Builds query parameter sets from realized changes and realized activities: the change action an
 * activity was transferred to, the before and after items of an activity, and the where object.
 * Each method fills a fresh QueriesSelectParams under the given key and returns it empty when the
 * needed data is absent. The two getWhereSelectParams overloads read different sources: one takes
 * the realized change's where proxy by id, the other the realized activity's where business
 * object.
 */
package com.lanvebex.enovia.selectqueryutils;

import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class RealizedChangeQueryUtils {

	public static QueriesSelectParams getTransferredSelectParams(Context context,
			String qkey, IRealizedActivity realizedActivity) throws Exception {
		QueriesSelectParams transferredQueryParams = new QueriesSelectParams();
		// Only a status equal to "Transferred" (case-sensitive) qualifies. A null or any other
		// status returns empty params before the transferred pid is read.
		if ((realizedActivity.getStatus() == null)
				|| (!realizedActivity.getStatus().equals("Transferred")))
			return transferredQueryParams;
		if (realizedActivity.getTransferredCAPid() == null)
			return transferredQueryParams;
		transferredQueryParams.addPid(QueryType.OBJECT, qkey,
				new String[] { realizedActivity.getTransferredCAPid() });
		return transferredQueryParams;
	}

	public static QueriesSelectParams getWhichBeforeSelectParams(Context context,
			String qkey, IRealizedActivity realizedActivity) throws Exception {
		QueriesSelectParams whichBeforeQueryParams = new QueriesSelectParams();
		IBusinessObjectOrRelationshipObject whichBefore = realizedActivity
				.getWhichBefore();
		// The object form wins over the relationship form. whichBefore becomes an OBJECT pid if it
		// exposes a business object, and a RELATIONSHIP pid only otherwise; both cases need a
		// non-null id.
		if ((whichBefore != null)
				&& (whichBefore.getArgumentAsBusinessObject() != null)
				&& (whichBefore.getId() != null)) {
			whichBeforeQueryParams.addPid(QueryType.OBJECT, qkey,
					new String[] { whichBefore.getId() });
		} else if ((whichBefore != null)
				&& (whichBefore.getArgumentAsRelationship() != null)
				&& (whichBefore.getId() != null)) {
			whichBeforeQueryParams.addPid(QueryType.RELATIONSHIP, qkey,
					new String[]{whichBefore.getId()});
		}
		return whichBeforeQueryParams;
	}

	public static QueriesSelectParams getWhichAfterSelectParams(Context context,
			String qkey, IRealizedActivity realizedActivity) throws Exception {
		QueriesSelectParams whichAfterQueryParams = new QueriesSelectParams();
		IBusinessObjectOrRelationshipObject whichAfter = realizedActivity
				.getWhichAfter();
		// Uses the same object-then-relationship choice as whichBefore.
		if ((whichAfter != null)
				&& (whichAfter.getArgumentAsBusinessObject() != null)
				&& (whichAfter.getId() != null)) {
			whichAfterQueryParams.addPid(QueryType.OBJECT, qkey,
					new String[] { whichAfter.getId() });
		} else if ((whichAfter != null)
				&& (whichAfter.getArgumentAsRelationship() != null)
				&& (whichAfter.getId() != null)) {
			whichAfterQueryParams.addPid(QueryType.RELATIONSHIP, qkey,
					new String[]{whichAfter.getId()});
		}
		return whichAfterQueryParams;
	}
	
	public static QueriesSelectParams getWhereSelectParams(Context context,
			String qkey, IRealizedChange realizedChange) throws Exception {
		QueriesSelectParams whereQueryParams = new QueriesSelectParams();
		IBusinessObjectOrRelationshipObject where = realizedChange.getWhereProxy();
		// The proxy's id is registered only as an OBJECT pid, with no check of whether it exposes
		// a business object or a relationship.
		if ((where == null) || (where.getId() == null))
			return whereQueryParams;
		whereQueryParams.addPid(QueryType.OBJECT, qkey,
				new String[] { where.getId() });
		return whereQueryParams;
	}
	
	public static QueriesSelectParams getWhereSelectParams(Context context,
			String qkey, IRealizedActivity realizedActivity) throws Exception {
		QueriesSelectParams whereQueryParams = new QueriesSelectParams();
		BusinessObject where = realizedActivity.getWhere();
		// A null where object and a where object without an id both return empty params.
		if ((where == null) || (where.getObjectId() == null))
			return whereQueryParams;
		whereQueryParams.addPid(QueryType.OBJECT, qkey,
				new String[] { where.getObjectId() });
		return whereQueryParams;
	}
}
