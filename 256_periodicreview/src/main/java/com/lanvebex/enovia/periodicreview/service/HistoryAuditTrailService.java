package com.lanvebex.enovia.periodicreview.service;

import com.lanvebex.enovia.periodicreview.PeriodicReviewException;
import com.lanvebex.enovia.periodicreview.componentframework.Service;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * History Service.
 *
 */
public interface HistoryAuditTrailService extends Service{

    /**
     *
     * @param oContext
     * @param objectId
     * @param packageName
     * @param strAttrValue
     * @param strEvent
     * @return
     * @throws PeriodicReviewException
     */
    public int customHistoryUpdation(Context oContext,String objectId, String packageName, String strAttrValue, String strEvent) throws PeriodicReviewException;

    /**
     *
     * @param context
     * @param objectId
     * @param filter
     * @param searchstr
     * @return
     * @throws PeriodicReviewException
     */
    public MapList getHistory(Context context, String objectId, String filter, String searchstr) throws PeriodicReviewException;

    /**
     *
     * @param list
     * @return
     */
    public List trimCustomActionInList(List list);

    /**
     *
     * @param id
     * @param name
     * @param user
     * @param state
     * @param time
     * @param description
     * @param action
     * @return
     */
    public Map populateHistoryData(String id, String name, String user, String state, String time, String description, String action);
}
