package com.lanvebex.enovia.unifiedchange.dao;

import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class maintaining a list of DAO. List of DAO can be loaded at once
 */
public class DAOEngine {

    /**
     * Shares the "ChangeCommon" logger name used by the other change components.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /** List of all the DAOs to load at once */
    private final List<TemplateDAO<?>> _daoList;

    public DAOEngine() {
        _daoList = new ArrayList<>();
    }

    /**
     * Add the DAOs to the DAOEngine. Order is not important.
     */
    public void addDAO(TemplateDAO<?> dao) {
        // Null DAOs are ignored, so callers can pass optional DAOs without checking them first.
        if (dao != null) {
            _daoList.add(dao);
        }
    }

    /**
     * Add the DAOs to the DAOEngine. Order is not important.
     */
    public void addAllDAO(Collection<? extends TemplateDAO<?>> daoCollection) {
        // Null collections are ignored, but null items inside a collection are added and would
        // fail during load.
        if (daoCollection != null) {
            _daoList.addAll(daoCollection);
        }
    }

    /**
     * Load all the DAOs data.
     */
    public void load(Context context) throws Exception {

        // Each DAO goes into exactly one of the two lists, based on its up-to-date check.
        List<TemplateDAO<?>> daoFullList = new ArrayList<>();
        List<TemplateDAO<?>> daoPartialList = new ArrayList<>();

        for (TemplateDAO<?> dao : _daoList) {
            // Each up-to-date check may run its own query, so load costs one query per DAO plus
            // the shared one.
            if (dao.isUpToDate(context)) {
                daoPartialList.add(dao);
            } else {
                daoFullList.add(dao);
            }
        }

        // Prepare one single query.
        // Outdated DAOs are loaded with full data
        // Up-to-date DAOs are loaded with partial data
        SingleObjectQuerySelectParams single = new SingleObjectQuerySelectParams();
        daoFullList.forEach(dao -> dao.populateQueryParamsFull(single));
        daoPartialList.forEach(dao -> dao.populateQueryParamsPartial(single));

        // One database round trip serves every DAO; each DAO then picks out its own object and
        // selectables.
        SingleObjectQueryWithResults queryRes = single.query(context);

        // Now iterate the fixed list of DAO to load

        for (TemplateDAO<?> dao : daoFullList) {
            // Full loads run before partial ones; a DAO must read only its own selectables, which
            // makes this order irrelevant to the results.
            dao.loadFull(context, queryRes);
        }

        for (TemplateDAO<?> dao : daoPartialList) {
            dao.loadPartial(context, queryRes);
        }

        // All queries are made, finish by updating the stamps
        _daoList.forEach(dao -> dao.updateStampAfterLoad());
    }

}
