/* Stand-in for the PLM platform's program-management task bean: a task object of the store, its dates and durations. */
package com.calnera.apps.program;

import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.Map;

import com.calnera.apps.common.ContentReplicateOptions;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class Task extends DomainObject {

    public static final String SELECT_TASK_ESTIMATED_START_DATE = "attribute[" + ProjectSpace.ATTRIBUTE_TASK_ESTIMATED_START_DATE + "]";
    public static final String SELECT_TASK_ESTIMATED_FINISH_DATE = "attribute[" + ProjectSpace.ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE + "]";
    public static final String SELECT_TASK_ACTUAL_FINISH_DATE = "attribute[" + ProjectSpace.ATTRIBUTE_TASK_ACTUAL_FINISH_DATE + "]";
    public static final String SELECT_PERCENT_COMPLETE = "attribute[" + ProjectSpace.ATTRIBUTE_PERCENT_COMPLETE + "]";
    public static final String SELECT_BASELINE_CURRENT_END_DATE = "attribute["
            + matrix.db.Store.get().schemaName("attribute_BaselineCurrentEndDate") + "]";

    public Task() {
        super();
    }

    public Task(BusinessObject object) {
        super(object);
    }

    /** Listens to the task events of a clone (the platform's task event listeners); the stand-in sends none. */
    public void addEventListener(EventListener listener) {
    }

    public void removeEventListener(EventListener listener) {
    }

    /** Copies the task structure under the target project: the stand-in copies no task structures (the target keeps none). */
    public void cloneStructure(Context context, DomainObject target, Map taskCloneMap, Map objectMap, boolean copyTasks,
            Map taskAttributes, boolean copyDeliverables, ContentReplicateOptions deliverableOptions) throws FrameworkException {
    }

    /**
     * Compares two WBS numbers (1.2.10): positive where the first comes before the second in the plan, negative where
     * after, 0 where they are equal (numbers compared part by part; an empty one comes last).
     */
    public int checkTaskSeniority(String wbs, String otherWbs) {
        if (wbs == null || wbs.isEmpty() || otherWbs == null || otherWbs.isEmpty()) {
            return (wbs == null || wbs.isEmpty() ? 0 : 1) - (otherWbs == null || otherWbs.isEmpty() ? 0 : 1);
        }
        String[] a = wbs.split("\\.");
        String[] b = otherWbs.split("\\.");
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int c = Long.compare(Long.parseLong(a[i].trim()), Long.parseLong(b[i].trim()));
            if (c != 0) {
                return -c;
            }
        }
        return b.length - a.length;
    }

    /** The working days (Monday to Friday) from the start day to the finish day, both counted. */
    public static long computeDuration(Date start, Date finish) {
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        Calendar last = Calendar.getInstance();
        last.setTime(finish);
        long days = 0;
        while (!day.after(last) || sameDay(day, last)) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                days++;
            }
            if (sameDay(day, last)) {
                break;
            }
            day.add(Calendar.DATE, 1);
        }
        return days;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
