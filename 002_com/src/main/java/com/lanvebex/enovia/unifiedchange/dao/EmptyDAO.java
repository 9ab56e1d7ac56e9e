/*
 * A do-nothing DAO shared as one instance. It always reports up to date and adds nothing to the
 * query, so DAOEngine puts it on the partial list.
 */
package com.lanvebex.enovia.unifiedchange.dao;

import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

import matrix.db.Context;

/**
 * Singleton empty DAO since it does nothing
 */
public final class EmptyDAO extends TemplateDAO<BasicCommonHolder> {

    private static final EmptyDAO _singleton = new EmptyDAO();

    private EmptyDAO() {
        // It has no stamp type and no holder; none of its overrides touch them.
        super(null, null);
    }

    public static EmptyDAO emptyDAO() {
        return _singleton;
    }

    @Override
    public boolean isUpToDate(Context context) throws Exception {
        return true;
    }

    @Override
    protected void populateQueryParamsFull(SingleObjectQuerySelectParams params) {
    }

    @Override
    protected void loadFull(Context context, SingleObjectQueryWithResults queryResults) throws Exception {
    }
}
