/*
 * Does working-time arithmetic against work calendars: it adds a working-time offset to a date,
 * measures the working time between two dates, converts between time units, and lists the days on
 * which calendar exception records recur. WorkSchedule keeps one DPMCalendar per calendar id. Each
 * DPMCalendar loads its definition once: a fixed Monday–Friday 08:00–12:00 and 13:00–17:00 week
 * for "default", otherwise a record from the e6w.workcalendars service. It then builds, per year
 * and only on demand, a map from day of year to that day's working slots in seconds after
 * midnight. The weekly pattern fills each year first, and exception records then overwrite the
 * days they hit. The date walks step day by day through these tables and build the neighbouring
 * year when they cross a year boundary.
 */
package com.lanvebex.enovia.workcalendar;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortDirection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Sortdata;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Calendar data is fetched once per id for the life of an instance, so later changes to a stored
 * calendar are not seen by an instance that has already loaded it.
 */
public class WorkSchedule {

  /**
   * Cache filled by getCalendar, keyed by calendar id, including the literal id "default".
   */
  Map<String, DPMCalendar> _calendarIndex = new HashMap<>();

  /**
   * Maps full and three-letter day names to Calendar.DAY_OF_WEEK values 1–7, and month names to
   * Calendar.MONTH values 0–11; the two sets of values overlap, so callers must look up the right
   * kind of name.
   */
  private static final Map<String, Integer>       CALENDAR_MAPPINGS;
  private static final List<Integer>              _expired;

  /**
   * DAYS, WEEKS and MONTHS count working time: a day is _hoursPerDay hours, a week is
   * _workingDaysPerWeek days and a month is 4 weeks.
   */
  public enum Unit {
    SECONDS,
    MINUTES,
    HOURS,
    DAYS,
    WEEKS,
    MONTHS
  }

  class DPMCalendar {

    String                              _calendarId;
    Dataobject                          _calendarDetails;
    /**
     * Hours in a working day, used only by unit conversion; 8 unless the loaded calendar supplies
     * workHoursPerDay.
     */
    double                              _hoursPerDay;
    /**
     * Only the constructor sets this, to 5; it scales WEEKS and MONTHS conversions.
     */
    double                              _workingDaysPerWeek;
    /**
     * Lazily built per-year tables, see getCalendarYear.
     */
    Map<Integer, DPMCalendarYear>       _yearIndex;
    /**
     * Parsed slot lists keyed by their working-hours text; these lists are shared by many days and
     * years and must not be modified.
     */
    Map<String, List<DPMCalendarSlot>>  _slotsByWorkingHours;
    List<DPMCalendarSlot>               _emptySlots;
    /**
     * Selects the built-in week and skips the service lookup and all exception handling.
     */
    boolean                             _isDefaultCalendar;

    public DPMCalendar (Context ctx, String calendarId) throws FoundationException {

      _hoursPerDay          = 8;
      _workingDaysPerWeek   = 5;
      _yearIndex            = new HashMap<>();
      _slotsByWorkingHours  = new HashMap<>();
      _emptySlots           = Collections.unmodifiableList(new ArrayList<DPMCalendarSlot>(0));
      _isDefaultCalendar    = false;

      _calendarId = calendarId;
      _isDefaultCalendar = "default".equals(calendarId);
      // Pre-seeding "" means non-working days and non-working exceptions always get the shared
      // empty list without parsing.
      _slotsByWorkingHours.put("", _emptySlots);

      // Throws FoundationUserException for a non-default id that returns no record, so a failed id
      // is never cached.
      loadCalendarDetails(ctx, calendarId);
    }

    /**
     * Goes through whole seconds, so fractions of a second are dropped before the result is
     * rounded to 2 decimals.
     */
    public double convertUnit (double quantity, Unit unitsFrom, Unit unitsTo) {

      return convertUnit(convertToSeconds(quantity, unitsFrom), unitsTo);
    }

    private double convertUnit (int quantity, Unit unitsTo) {

      double convertedQty  = 0;

      switch (unitsTo) {

      case SECONDS:
        convertedQty = quantity;
        break;
      case MINUTES:
        convertedQty = quantity / 60.0;
        break;
      case HOURS:
        convertedQty = quantity / 3600.0;
        break;
      case DAYS:
        convertedQty = quantity / (_hoursPerDay * 3600.0);
        break;
      case WEEKS:
        convertedQty = quantity / (_workingDaysPerWeek * _hoursPerDay * 3600.0);
        break;
      case MONTHS:
        convertedQty = quantity / (4 * _workingDaysPerWeek * _hoursPerDay * 3600.0);
        break;
      default:
        break;
      }

      // Rounds half up to 2 decimals, e.g. 14400 seconds to DAYS with 8-hour days is 14400 / 28800
      // = 0.5, and 10000 seconds to HOURS is 2.777… which becomes 2.78.
      return new BigDecimal(convertedQty).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The int cast truncates toward zero, so a negative offset stays negative, e.g. -2.5 HOURS
     * gives -9000 and 1.5 DAYS with 8-hour days gives 43200.
     */
    private int convertToSeconds (double quantity, Unit units) {

      int converted = 0;

      switch (units) {

      case SECONDS:
        converted = (int)quantity;
        break;
      case MINUTES:
        converted = (int)(quantity * 60);
        break;
      case HOURS:
        converted = (int)(quantity * 60 * 60);
        break;
      case DAYS:
        converted = (int)(quantity * _hoursPerDay * 60 * 60);
        break;
      case WEEKS:
        converted = (int)(quantity * _workingDaysPerWeek * _hoursPerDay * 60 * 60);
        break;
      case MONTHS:
        converted = (int)(quantity * 4 * _workingDaysPerWeek * _hoursPerDay * 60 * 60);
        break;
      default:
        break;
      }

      return converted;
    }

    /**
     * Walks working slots day by day from referenceDate, using up offset working seconds, and
     * returns the date and time where they run out, rounded to the minute. A positive offset walks
     * forward, a negative one walks backward. When the offset ends exactly at a slot end,
     * factorOnReferenceDate decides whether the result is that end or the start of the next slot
     * in the walk direction. For example, on the default calendar, +6 HOURS from Monday 10:00
     * gives Monday 17:00, or Tuesday 08:00 when factorOnReferenceDate is true.
     */
    public Date computeDate(Date referenceDate, double offset, Unit duration, boolean factorOnReferenceDate) throws FoundationException {

      // True means a forward walk: offset 0 walks forward only when factorOnReferenceDate is true;
      // otherwise the sign decides, and a negative offset walks backward.
      boolean reverse     = offset == 0 && !factorOnReferenceDate ? false : offset >= 0;
      long    refTime     = getEpochTime(referenceDate);
      Calendar localDate  = Calendar.getInstance();

      localDate.setTime(referenceDate);

      // Starts one day before the reference day (forward) or one day after it (backward), because
      // the loop steps a day before it reads any slots.
      localDate.add(Calendar.DATE, reverse ? -1 : 1);
      localDate.set(Calendar.HOUR_OF_DAY, reverse ? 0 : 23);
      localDate.set(Calendar.MINUTE, reverse ? 0 : 59);
      localDate.set(Calendar.SECOND, reverse ? 0 : 59);

      int targetYear   = localDate.get(Calendar.YEAR);
      int targetDay    = localDate.get(Calendar.DAY_OF_YEAR);
      // Backward: 23:59:59 plus 1 second is the midnight that ends the day after the reference;
      // after the first step this value marks the end of the current day.
      long targetDayEp = getEpochTime(localDate.getTime()) + (reverse ? 0 : 1);

      DPMCalendarYear cy = getCalendarYear(targetYear);
      // Keys run 1..days in year, so the map size is the last day of year.
      int maxDaysPerYear = cy._slots.size();

      // Reused by reverseList for every day to avoid allocating a new list per step.
      List<DPMCalendarSlot> reverser = new ArrayList<>();
      // Negative for backward walks; the backward branch compares negative amounts throughout.
      int remainingSecs       = convertToSeconds(offset, duration);
      int targetSecs          = 0;
      boolean continueSearch  = true;

      while (continueSearch) {

        if (reverse) {

          targetDay++;
          targetDayEp += (24 * 3600);
        }
        else {

          targetDay--;
          targetDayEp -= (24 * 3600);
        }

        // Rolling past either end of the year loads the neighbouring year's table; targetDayEp
        // keeps counting, so slot times stay continuous across the boundary.
        if (targetDay > maxDaysPerYear) {

          targetYear++;
          cy = getCalendarYear(targetYear);
          targetDay = 1;
          maxDaysPerYear = cy._slots.size();
        }
        else if (targetDay < 1) {

          targetYear--;
          cy = getCalendarYear(targetYear);
          maxDaysPerYear = cy._slots.size();
          targetDay = maxDaysPerYear;
        }

        // A backward walk visits each day's slots latest first.
        List<DPMCalendarSlot> slots = reverseList (cy._slots.get(targetDay), !reverse, reverser);

        for (DPMCalendarSlot slot : slots) {

          long slotSt     = targetDayEp + slot.start;
          long slotEnd    = targetDayEp + slot.end;
          long speculateSecs = 0;

          if (reverse) {

            // A slot wholly after refTime moves refTime to its start and offers its full length; a
            // slot containing refTime offers only the rest; a slot wholly before offers 0 and is
            // skipped.
            if (slotSt >= refTime) {
              refTime = slotSt;
              speculateSecs = slotEnd - slotSt;
            }
            else if (refTime < slotEnd) {
              speculateSecs = slotEnd - refTime;
            }

            if (speculateSecs <= 0) {
              continue;
            }

            if (remainingSecs <= speculateSecs) {

              // An exact fit with factorOnReferenceDate keeps searching with 0 seconds left, so
              // the next slot in the walk sets refTime to its own start and ends the walk there.
              continueSearch = factorOnReferenceDate && remainingSecs == speculateSecs;
              refTime += remainingSecs;
              remainingSecs = 0;
              // Seconds after midnight of the target day, since targetDayEp is that midnight in
              // the forward walk.
              targetSecs = (int)(refTime - targetDayEp);

              if (!continueSearch) {
                break;
              }
            }
            else {

              refTime += speculateSecs;
              remainingSecs -= speculateSecs;
            }
          }
          else {

            // targetDayEp marks the end of the day here, so one day is taken off to get the slot's
            // real times.
            slotSt  -= (24 * 3600);
            slotEnd -= (24 * 3600);

            // Mirrors the forward case with negative amounts: a slot wholly before refTime offers
            // minus its length, and a slot containing refTime offers slotSt - refTime.
            if (slotEnd <= refTime) {
              refTime = slotEnd;
              speculateSecs = slotSt - slotEnd;
            }
            else if (refTime > slotSt) {
              speculateSecs = slotSt - refTime;
            }

            if (speculateSecs >= 0) {
              continue;
            }

            // Both values are negative, so this tests whether what remains fits in this slot, e.g.
            // -2 HOURS from Tuesday 09:00 takes -3600 from 08:00–09:00, then lands at Monday 16:00
            // inside 13:00–17:00.
            if (remainingSecs >= speculateSecs) {

              // Unlike the forward walk, the exact-fit continuation happens when
              // factorOnReferenceDate is false.
              continueSearch = !factorOnReferenceDate && remainingSecs == speculateSecs;
              refTime += remainingSecs;
              remainingSecs = 0;
              // targetDayEp is the end of the day here, so this converts to seconds after that
              // day's midnight.
              targetSecs = (int)((24 * 3600) - (targetDayEp - refTime));

              if (!continueSearch) {
                break;
              }
            }
            else {

              refTime += speculateSecs;
              remainingSecs -= speculateSecs;
            }
          }
        }
      }

      computeTargetDate (localDate, targetYear, targetDay, targetSecs);

      return localDate.getTime();
    }

    /**
     * Returns initial unchanged when flag is false; otherwise refills the shared reverser, whose
     * contents the next call replaces.
     */
    private List<DPMCalendarSlot> reverseList (List<DPMCalendarSlot> initial, boolean flag, List<DPMCalendarSlot> reverser) {

      List<DPMCalendarSlot> processed = initial;

      if (flag) {

        reverser.clear();

        for (int idx = initial.size() - 1; idx >= 0; idx--) {

          reverser.add(initial.get(idx));
        }

        processed = reverser;
      }

      return processed;
    }

    /**
     * Returns working seconds between the two dates by summing the overlap of each slot, from the
     * start date's day onward; the caller converts the unit.
     */
    public int computeDuration (Date startDate, Date endDate, Unit duration) throws FoundationException {

      long endTime     = getEpochTime(endDate);
      long refTime     = getEpochTime(startDate);
      Calendar localDate  = Calendar.getInstance();

      localDate.setTime(startDate);

      // The loop steps forward one day before reading slots, so this starts from the previous
      // midnight.
      localDate.add(Calendar.DATE, -1);
      localDate.set(Calendar.HOUR_OF_DAY, 0);
      localDate.set(Calendar.MINUTE, 0);
      localDate.set(Calendar.SECOND, 0);

      int targetYear   = localDate.get(Calendar.YEAR);
      int targetDay    = localDate.get(Calendar.DAY_OF_YEAR);
      long targetDayEp = getEpochTime(localDate.getTime());

      DPMCalendarYear cy = getCalendarYear(targetYear);
      int maxDaysPerYear = cy._slots.size();

      int elapsedSecs     = 0;
      boolean keepGoing   = true;

      // Runs until some slot ends at or after endTime; the public computeDuration only calls it
      // when endDate is after startDate.
      while (keepGoing) {

        targetDayEp += (24 * 3600);
        targetDay++;

        if (targetDay > maxDaysPerYear) {

          targetYear++;
          cy = getCalendarYear(targetYear);
          targetDay = 1;
          maxDaysPerYear = cy._slots.size();
        }

        List<DPMCalendarSlot> slots = cy._slots.get(targetDay);

        for (DPMCalendarSlot slot : slots) {

          long slotStartTime  = targetDayEp + slot.start;
          long slotEndTime    = targetDayEp + slot.end;

          if (slotStartTime >= refTime) {

            if (slotEndTime >= endTime) {
              // Max guards an end that falls between slots, e.g. end 12:30 with the next slot at
              // 13:00 adds 0; Monday 10:00 to 15:00 on the default calendar sums 2h from 08–12 and
              // 2h from 13–15, giving 14400.
              elapsedSecs += Math.max(0L, endTime - slotStartTime);
              keepGoing = false;
              break;
            }
            elapsedSecs += slotEndTime - slotStartTime;
          }
          else if (refTime > slotStartTime && refTime < slotEndTime) {

            if (slotEndTime >= endTime) {

              elapsedSecs += endTime - refTime;
              keepGoing = false;
              break;
            }
            elapsedSecs += slotEndTime - refTime;
          }
        }
      }

      return elapsedSecs;
    }

    /**
     * Seconds are rounded into minutes, e.g. targetSecs 30630 is 8 hours and 30.5 minutes, which
     * rounds to 31 minutes.
     */
    private void computeTargetDate (Calendar localDate, int targetYear, int targetDay, int targetSecs) {

      int hrs = targetSecs / 3600;
      int mins = (int) Math.round(targetSecs % 3600 / 60.0);

      localDate.clear();
      localDate.set(Calendar.YEAR, targetYear);
      localDate.set(Calendar.DAY_OF_YEAR, targetDay);
      localDate.set(Calendar.MINUTE, mins);
      localDate.set(Calendar.HOUR, hrs);
    }

    /**
     * Counts seconds as the local start of the year plus a fixed 86400 per day and the wall-clock
     * time, so every day has the same length as the 24*3600 steps used by the walks.
     */
    private long getEpochTime (Date dateVal) {

      Calendar localDate  = Calendar.getInstance();
      localDate.setTime(dateVal);

      int year     = localDate.get(Calendar.YEAR);
      int days     = localDate.get(Calendar.DAY_OF_YEAR) - 1;
      int hrs      = localDate.get(Calendar.HOUR_OF_DAY);
      int mins     = localDate.get(Calendar.MINUTE);
      int secs     = localDate.get(Calendar.SECOND);

      localDate.clear();
      localDate.set(Calendar.YEAR, year);

      // Milliseconds are lost because the year start is taken from a cleared Calendar and divided
      // by 1000.
      return (localDate.getTimeInMillis() / 1000) + (days * 24 * 3600) + (hrs * 3600) +  (mins * 60) + secs;
    }

    private void loadCalendarDetails (Context ctx, String calId) throws FoundationException {

      if (!_isDefaultCalendar) {

        String servicePath = "e6w.workcalendars/" + calId;

        ArgMap argMap = new ArgMap();
        // Asks the service to leave out the listed descriptive fields of the calendar record.
        argMap.put("$fields", "!description,!originated,!modified,!modifyAccess,!deleteAccess,!ownerFullName,!company,!typeicon");

        ServiceParameters svcParams = new ServiceParameters();
        svcParams.setServiceName(servicePath);
        svcParams.setServiceArgs(argMap);

        Servicedata svc = ServiceBase.getData(ctx, svcParams);

        // An empty result is turned into null so it fails with the user exception below.
        _calendarDetails = svc.getData().isEmpty() ? null : svc.getData().get(0);

        if (_calendarDetails == null) {

          throw new FoundationUserException("Invalid calendar id specified: " + calId);
        }

        // workHoursPerDay is read as a string count of minutes, e.g. "480" gives 8.0 hours.
        _hoursPerDay = Double.valueOf((String)_calendarDetails.getDataelements().get("workHoursPerDay")) / 60.0;

        List<Dataobject> exceptions = RelateddataMapAdapter.getRelatedData(_calendarDetails, "exceptions");

        // Ascending string order puts exception type "Non Working" ahead of "Working".
        sortExceptions (exceptions);
        preProcessExceptions(ctx, exceptions);
      }
    }

    /**
     * Sorts by the exceptionType field, in place in the given list.
     */
    private void sortExceptions (List<Dataobject> exceptions) {

      List<Sort>  sortArgs    = new ArrayList<>();
      sortArgs.add(Sortdata.newSortItem("exceptionType", SortType.STRING, SortDirection.ASCENDING, ExpressionType.BUS));
      Sortdata.sortDataobjects(exceptions, sortArgs);
    }

    /**
     * Replaces the string startDate and endDate of each exception with Date values, so later
     * computeException calls need no parsing or context.
     */
    private void preProcessExceptions (Context ctx, List<Dataobject> exceptions) throws FoundationException {

      for (Dataobject dOb : exceptions) {

        Date startDate = covertISODate (ctx,  dOb.getDataelements().get("startDate"));
        Date endDate   = covertISODate (ctx,  dOb.getDataelements().get("endDate"));

        dOb.getDataelements().put("startDate", startDate);
        dOb.getDataelements().put("endDate", endDate);
      }
    }

    /**
     * A Date is returned as is, a non-empty string is parsed as ISO, and null, an empty string or
     * any other type gives null.
     */
    private Date covertISODate (Context ctx, Object dateObject) throws FoundationException {

      Date dateVal = dateObject instanceof Date ? (Date)dateObject : null;

      if (dateVal == null && dateObject instanceof String) {

        String ds = (String)dateObject;
        dateVal = ds.isEmpty() ? null : FormatUtil.parseISODate(ctx, ds, null);
      }

      return dateVal;
    }

    /**
     * Builds and caches a year on first use; each year is built at most once per calendar.
     */
    private DPMCalendarYear getCalendarYear (int year) throws FoundationException {

      DPMCalendarYear cy = _yearIndex.get(year);

      if (cy == null) {

        cy = new DPMCalendarYear (_calendarId, year);
        _yearIndex.put(year, cy);

        fillCalendarSlots (cy);
      }

      return cy;
    }

    private void fillCalendarSlots (DPMCalendarYear cy) throws FoundationException {

      Map<Integer, List<DPMCalendarSlot>> slots;
      List<Dataobject> exceptionsData = null;

      if (_isDefaultCalendar) {

        // 0800-1200 and 1300-1700 become slots 28800–43200 and 46800–61200 seconds.
        List<DPMCalendarSlot> weekdaySlots = getSlotForWorkingHours("0800-1200,1300-1700");
        slots = new HashMap<>();

        slots.put(Calendar.SUNDAY, _emptySlots);
        slots.put(Calendar.MONDAY, weekdaySlots);
        slots.put(Calendar.TUESDAY, weekdaySlots);
        slots.put(Calendar.WEDNESDAY, weekdaySlots);
        slots.put(Calendar.THURSDAY, weekdaySlots);
        slots.put(Calendar.FRIDAY, weekdaySlots);
        slots.put(Calendar.SATURDAY, _emptySlots);
      }
      else {

        List<Dataobject> weekDaysData   = RelateddataMapAdapter.getRelatedData(_calendarDetails, "workweek");
        exceptionsData = RelateddataMapAdapter.getRelatedData(_calendarDetails, "exceptions");
        slots           = parseWorkWeek (weekDaysData);
      }

      // The weekly pattern must be laid down first so exceptions can overwrite individual days;
      // exceptionsData stays null for the default calendar.
      fillCalendarSlots (cy, slots);
      applyExceptions (cy, exceptionsData);
    }

    /**
     * Exceptions are applied in list order, so when two hit the same day the later one wins.
     */
    private void applyExceptions (DPMCalendarYear cy, List<Dataobject> exceptionsData) throws FoundationException {

      if (exceptionsData != null) {

        for (Dataobject dOb : exceptionsData) {

          // A null context is passed; covertISODate needs it only to parse strings, and
          // preProcessExceptions has already stored Date values on these records.
          List<Integer> impactedDays = computeException(null, cy.year, dOb);
          String exceptionType = (String)dOb.getDataelements().get("exceptionType");
          String workHours = (String)dOb.getDataelements().get("workingHours");
          // Only type "Working" keeps its hours; any other type empties the days, making them
          // non-working.
          boolean isException = "Working".equals(exceptionType);

          workHours = isException ? workHours : "";
          List<DPMCalendarSlot> weekdaySlots = getSlotForWorkingHours(workHours);

          for (int day : impactedDays) {

            cy._slots.put(day, weekdaySlots);
          }
        }
      }
    }

    /**
     * Returns the days of year on which the exception occurs in year, or an empty list when year
     * is outside its start and end years; a start date is required, and a missing end date means
     * no end.
     */
    private List<Integer> computeException(Context ctx, int year, Dataobject exDob) throws FoundationException {

      Date startDate = covertISODate (ctx, exDob.getDataelements().get("startDate"));
      Date endDate = covertISODate (ctx, exDob.getDataelements().get("endDate"));

      Calendar stCal = getCalendar(startDate);
      Calendar enCal = getCalendar(endDate);

      List<Integer> computeExceptions = checkExceptionDates(stCal, enCal, year) ? computeException(year, stCal, enCal, exDob.getDataelements()) : new ArrayList<>();

      return computeExceptions;
    }

    /**
     * True only when the end date's year is before year; an exception without an end date never
     * expires.
     */
    private boolean checkExpiredException(Context ctx, Dataobject exDob, int year) throws FoundationException {

      boolean isExpired = false;
      Date endDate = covertISODate (ctx, exDob.getDataelements().get("endDate"));

      if (endDate != null) {

        Calendar enCal = Calendar.getInstance();
        enCal.setTime(endDate);

        isExpired = enCal.get(Calendar.YEAR) < year;
      }

      return isExpired;
    }

    /**
     * Expands a recurrence into days of year limited to year and to the exception's date range.
     * Unknown frequencies give an empty list.
     */
    private List<Integer> computeException(int year, Calendar stCal, Calendar enCal, DataelementMap exElements) {

      List<Integer> computeExceptions = new ArrayList<>();

      String frequency    = (String) exElements.get("frequency");
      String daysOfWeek   = (String) exElements.get("daysOfWeek");
      String weekOfMonth  = (String) exElements.get("weekOfMonth");
      String dayOfWeek    = (String) exElements.get("dayOfWeek");
      String dayOfMonth   = (String) exElements.get("dayOfMonth");
      // An empty dayOfMonth means "use weekOfMonth and dayOfWeek" in the Monthly and Yearly cases.
      int exDayOfMonth    = dayOfMonth.isEmpty() ? 0 : Integer.valueOf(dayOfMonth);
      String monthOfYear  = (String) exElements.get("monthOfYear");

      // Starts at day 1 when the exception began in an earlier year.
      int startDay    = stCal.get(Calendar.YEAR) == year ? stCal.get(Calendar.DAY_OF_YEAR) : 1;

      // Moving stCal into year first makes getActualMaximum return that year's length, 365 or 366,
      // when the exception runs past it.
      stCal.set(Calendar.YEAR, year);
      int endDay      = (enCal != null && enCal.get(Calendar.YEAR) == year) ? enCal.get(Calendar.DAY_OF_YEAR) :
                          stCal.getActualMaximum(Calendar.DAY_OF_YEAR);
      // Puts stCal on the first day in range so the weekly walk and monthly cases start from it.
      stCal.set(Calendar.DAY_OF_YEAR, startDay);

      switch (frequency) {

        case "Daily": {

          // e.g. an exception from 30 December to 2 January, asked for the later year, gives days
          // 1 and 2.
          for (int cnt = startDay; cnt <= endDay; cnt++) {

            computeExceptions.add(cnt);
          }
        }
        break;

        case "Weekly": {

          List<Integer> dow = new ArrayList<>();
          // Accepts full or three-letter names; names not in CALENDAR_MAPPINGS are ignored.
          for (String day : StringUtil.splitString(daysOfWeek, ",")) {
            Integer index = CALENDAR_MAPPINGS.get(day);
            if (index != null) {
              dow.add(index);
            }
          }

          int day   = stCal.get(Calendar.DAY_OF_WEEK);
          for (int doy = startDay; doy <= endDay; doy++) {

            if (dow.contains(day)) {
              computeExceptions.add(doy);
            }

            // Steps the weekday alongside the day of year, wrapping Saturday to Sunday.
            day = day == Calendar.SATURDAY ? Calendar.SUNDAY : day + 1;
          }
        }
        break;

        case "Monthly": {

          int month = stCal.get(Calendar.MONTH);
          int dom = stCal.get(Calendar.DAY_OF_MONTH);
          if (exDayOfMonth == 0) {

            int week = getWeekOfMonth(weekOfMonth);
            // dayOfWeek must be a key of CALENDAR_MAPPINGS, since the result is unboxed to int.
            int dOW = CALENDAR_MAPPINGS.get(dayOfWeek);

            for (int mnth = month; mnth < 12; mnth++) {

              // Calendar resolves the last-set week of month and day of week into a date in that
              // month; week numbering follows the Calendar's locale settings.
              stCal.set(Calendar.MONTH, mnth);
              stCal.set(Calendar.DAY_OF_MONTH, 1);
              stCal.set(Calendar.DAY_OF_WEEK, dOW);
              stCal.set(Calendar.WEEK_OF_MONTH, week);

              int dayCnt = stCal.get(Calendar.DAY_OF_YEAR);
              // Days before startDay are skipped, and the first day past endDay stops the loop.
              if (dayCnt >= startDay && dayCnt <= endDay) {

                computeExceptions.add(dayCnt);
              }
              else if (dayCnt > endDay) {

                break;
              }
            }
          }
          else {

            // every month for the specified day of month

            int exDom = exDayOfMonth;
            // e.g. a start on 20 March with dayOfMonth 15 gives a first occurrence in April; when
            // startDay is 1, dom is 1, so January is included.
            month = exDom < dom ? month + 1 : month;

            for (int mnth = month; mnth < 12; mnth++) {

              stCal.set(Calendar.MONTH, mnth);
              stCal.set(Calendar.DAY_OF_MONTH, exDom);

              int dayCnt = stCal.get(Calendar.DAY_OF_YEAR);
              // Months are visited in order, so the first day past endDay ends the search.
              if (dayCnt > endDay) {

                break;
              }
              computeExceptions.add(dayCnt);
            }
          }
        }
        break;

        case "Yearly": {

          // monthOfYear must be a month name in CALENDAR_MAPPINGS.
          int month = CALENDAR_MAPPINGS.get(monthOfYear);
          stCal.set(Calendar.MONTH, month);

          if (exDayOfMonth != 0) {

            stCal.set(Calendar.DAY_OF_MONTH, exDayOfMonth);
          }
          else {

            int week = getWeekOfMonth(weekOfMonth);
            int dOW = CALENDAR_MAPPINGS.get(dayOfWeek);
            stCal.set(Calendar.DAY_OF_MONTH, 1);
            stCal.set(Calendar.DAY_OF_WEEK, dOW);
            stCal.set(Calendar.WEEK_OF_MONTH, week);
          }

          // Only the end of the range is checked, giving at most one day.
          int dayCnt = stCal.get(Calendar.DAY_OF_YEAR);
          if (dayCnt <= endDay) {
            computeExceptions.add(dayCnt);
          }
        }
        break;
      }

      return computeExceptions;
    }

    /**
     * Returns null for a null date, which callers treat as an open end.
     */
    private Calendar getCalendar(Date dateValue) {
      Calendar stCal = null;
      if (dateValue != null) {
        stCal = Calendar.getInstance();
        stCal.setTime(dateValue);
      }
      return stCal;
    }

    /**
     * Maps "First" through "Fourth", ignoring case, to 1–4; anything else gives -1.
     */
    private int getWeekOfMonth(String weekOfMonth) {
      if ("First".equalsIgnoreCase(weekOfMonth)) {
        return 1;
      }else if ("Second".equalsIgnoreCase(weekOfMonth)) {
        return 2;
      }else if ("Third".equalsIgnoreCase(weekOfMonth)) {
        return 3;
      }else if ("Fourth".equalsIgnoreCase(weekOfMonth)) {
        return 4;
      }
      return -1;
    }

    /**
     * Compares years only; the exact start and end days are applied later by computeException.
     */
    private boolean checkExceptionDates(Calendar stCal, Calendar enCal, int year) {

      return year >= stCal.get(Calendar.YEAR) &&
             (enCal == null || year <= enCal.get(Calendar.YEAR));
    }

    /**
     * Maps each workweek row's day name to its slots; "Non Working" rows get the empty list. A day
     * missing from the rows has no entry, so its days get a null slot list.
     */
    private Map<Integer, List<DPMCalendarSlot>> parseWorkWeek (List<Dataobject> weekDaysData) {

      Map<Integer, List<DPMCalendarSlot>> slots = new HashMap<>();
      List<DPMCalendarSlot> slot = null;

      for (Dataobject weekDayDob : weekDaysData) {

        String dayName = (String)weekDayDob.getDataelements().get("dayOfWeek");
        String workdayType = (String)weekDayDob.getDataelements().get("workdayType");
        String workHours = (String)weekDayDob.getDataelements().get("workingHours");

        // dayOfWeek must be a key of CALENDAR_MAPPINGS, or unboxing the missing value fails.
        int day = CALENDAR_MAPPINGS.get(dayName);

        if ("Non Working".equals(workdayType)) {

          workHours = "";
        }

        slot = getSlotForWorkingHours(workHours);

        slots.put(day, slot);
      }

      return slots;
    }

    /**
     * Assigns every day of the year, numbered from 1, the slot list of its weekday, starting from
     * the weekday of 1 January.
     */
    private void fillCalendarSlots (DPMCalendarYear cy, Map<Integer, List<DPMCalendarSlot>> weekdays) {

      Calendar now = Calendar.getInstance();

      now.set(Calendar.YEAR, cy.year);
      int days = now.getActualMaximum(Calendar.DAY_OF_YEAR);
      now.set(Calendar.DAY_OF_YEAR, 1);
      int day = now.get(Calendar.DAY_OF_WEEK);

      for (int i = 1; i <= days; i++) {

        List<DPMCalendarSlot> slot = weekdays.get(day);
        cy._slots.put(i, slot);
        day = getNextDayOfWeek (day);
      }
    }

    private int getNextDayOfWeek (int day) {

      return (day == Calendar.SATURDAY) ? Calendar.SUNDAY : (day + 1);
    }

    /**
     * Parses comma-separated "HHMM-HHMM" ranges, keeping their order, once per distinct text.
     * computeDuration stops at the first slot that ends at or after the end time, so slots are
     * expected earliest first.
     */
    private List<DPMCalendarSlot> getSlotForWorkingHours(String workHoursText) {

      List<DPMCalendarSlot> slot = _slotsByWorkingHours.get(workHoursText);

      if (slot == null) {

        slot = new ArrayList<>();

        for (String workHours : StringUtil.splitString(workHoursText, ",")) {

          DPMCalendarSlot thisSlot = createSlot(workHours);
          slot.add(thisSlot);
        }

        _slotsByWorkingHours.put(workHoursText, slot);
      }

      return slot;
    }

    /**
     * The text must hold a start and an end separated by "-".
     */
    private DPMCalendarSlot createSlot(String workHoursText) {

      List<String> tmp = StringUtil.splitString(workHoursText, "-");

      int start = getSeconds (tmp.get(0));
      int end   = getSeconds (tmp.get(1));

      return new DPMCalendarSlot(start, end);
    }

    /**
     * Reads the first four characters as HHMM, e.g. "1330" gives 13*3600 + 30*60 = 48600.
     */
    private int getSeconds (String time) {

      return (Integer.valueOf(time.substring(0, 2)) * 3600) + (Integer.valueOf(time.substring(2, 4)) * 60);
    }

    class DPMCalendarYear {

      String                                calendarId;
      int                                   year;
      /**
       * Day of year, starting at 1, mapped to that day's slots; lists are shared, see
       * _slotsByWorkingHours.
       */
      Map<Integer, List<DPMCalendarSlot>>   _slots;
      long                                  duration;

      DPMCalendarYear(String calId, int year) {

        _slots = new HashMap<>();
        this.calendarId = calId;
        this.year = year;
      }
    }

    /**
     * start and end are seconds after local midnight.
     */
    class DPMCalendarSlot {

      int   start;
      int   end;

      DPMCalendarSlot (int start, int end) {

        this.start = start;
        this.end = end;
      }
    }
  }

  static {

    CALENDAR_MAPPINGS = new HashMap<>();

    CALENDAR_MAPPINGS.put("Sunday", Calendar.SUNDAY);
    CALENDAR_MAPPINGS.put("Monday", Calendar.MONDAY);
    CALENDAR_MAPPINGS.put("Tuesday", Calendar.TUESDAY);
    CALENDAR_MAPPINGS.put("Wednesday", Calendar.WEDNESDAY);
    CALENDAR_MAPPINGS.put("Thursday", Calendar.THURSDAY);
    CALENDAR_MAPPINGS.put("Friday", Calendar.FRIDAY);
    CALENDAR_MAPPINGS.put("Saturday", Calendar.SATURDAY);

    CALENDAR_MAPPINGS.put("Sun", Calendar.SUNDAY);
    CALENDAR_MAPPINGS.put("Mon", Calendar.MONDAY);
    CALENDAR_MAPPINGS.put("Tue", Calendar.TUESDAY);
    CALENDAR_MAPPINGS.put("Wed", Calendar.WEDNESDAY);
    CALENDAR_MAPPINGS.put("Thu", Calendar.THURSDAY);
    CALENDAR_MAPPINGS.put("Fri", Calendar.FRIDAY);
    CALENDAR_MAPPINGS.put("Sat", Calendar.SATURDAY);

    CALENDAR_MAPPINGS.put("January", Calendar.JANUARY);
    CALENDAR_MAPPINGS.put("February", Calendar.FEBRUARY);
    CALENDAR_MAPPINGS.put("March", Calendar.MARCH);
    CALENDAR_MAPPINGS.put("April", Calendar.APRIL);
    CALENDAR_MAPPINGS.put("May", Calendar.MAY);
    CALENDAR_MAPPINGS.put("June", Calendar.JUNE);
    CALENDAR_MAPPINGS.put("July", Calendar.JULY);
    CALENDAR_MAPPINGS.put("August", Calendar.AUGUST);
    CALENDAR_MAPPINGS.put("September", Calendar.SEPTEMBER);
    CALENDAR_MAPPINGS.put("October", Calendar.OCTOBER);
    CALENDAR_MAPPINGS.put("November", Calendar.NOVEMBER);
    CALENDAR_MAPPINGS.put("December", Calendar.DECEMBER);

    _expired = new ArrayList<>();
    _expired.add(-1);
  }

  /**
   * A null calendar id falls back to the built-in default calendar.
   */
  public Date computeDateOffset (Context ctx, String workCalendarId, Date initialDate, double offset, Unit offsetUnits, boolean factorOnReferenceDate) throws FoundationException {

    DPMCalendar cal =  getCalendar (ctx, workCalendarId == null ? "default" : workCalendarId);
    return cal.computeDate(initialDate, offset, offsetUnits, factorOnReferenceDate);
  }

  public double computeDuration (Context ctx, String workCalendarId, Date startDate, Date endDate, Unit units) throws FoundationException {

    double result = 0;

    // Returns 0 unless endDate is strictly after startDate, which also keeps the day walk from
    // running without a stopping point.
    if (endDate.after(startDate)) {

      DPMCalendar cal =  getCalendar (ctx, workCalendarId == null ? "default" : workCalendarId);

      int duration = cal.computeDuration(startDate, endDate, units);
      // The null id is mapped to "default" again inside convertUnit, so the same cached calendar
      // converts the result.
      result = convertUnit(ctx, workCalendarId, duration, Unit.SECONDS, units);
    }

    return result;
  }

  public double convertUnit (Context ctx, String workCalendarId, double quantity, Unit unitsFrom, Unit unitsTo) throws FoundationException {

    DPMCalendar cal =  getCalendar (ctx, workCalendarId == null ? "default" : workCalendarId);
    return cal.convertUnit(quantity, unitsFrom, unitsTo);
  }

  /**
   * Writes each exception's next occurrence on or after today as an ISO date into
   * outputElementName, or "" when it has expired or none is found. Only the exception's own fields
   * are used, so the default calendar serves as a helper.
   */
  public void getNextOccurrence (Context ctx, List<Dataobject> exceptions, String outputElementName) throws FoundationException {
    DPMCalendar cal =  getCalendar (ctx, "default");

    Calendar now = Calendar.getInstance();
    int refDay = now.get(Calendar.DAY_OF_YEAR);
    // Read before the loop because getISODate clears and reuses now.
    int year = now.get(Calendar.YEAR);

    for (Dataobject ex : exceptions) {

      int _year = year;
      boolean isExpired = cal.checkExpiredException (ctx, ex, _year);
      // -1 marks expired and 0 marks "none found yet"; both end up as "".
      int dayOfYear = isExpired ? -1 : 0;

      if (!isExpired) {
        List<Integer> dates = cal.computeException(ctx, _year, ex);

        for (int doy : dates) {
          // Days are in ascending order here, so the first day at or after today is the next
          // occurrence.
          if (doy >= refDay) {
            dayOfYear = doy;
            break;
          }
        }

        // No occurrences yet for this year. Compute for the next year
        // Expired exceptions are not considered.
        if (dayOfYear == 0 && !isExpired) {
          // Looks ahead at most 50 years and takes the first day of the first year that has one,
          // e.g. a yearly exception on day 1 checked on day 70 gives 1 January of next year.
          for (int i = 0; i < 50; i++) {
            _year++;
            cal.checkExpiredException (ctx, ex, _year);
            dates = cal.computeException(ctx, _year, ex);
            if (!dates.isEmpty()) {
              dayOfYear = dates.get(0);
              break;
            }
          }
        }
      }

      // Non-null whenever dayOfYear > 0, because the next step sets it.
      String nextOccurrenceDate = dayOfYear <= 0 ? "": null;

      if (dayOfYear > 0) {
        nextOccurrenceDate = getISODate(ctx, now, _year, dayOfYear);
      }

      ex.getDataelements().put(outputElementName, nextOccurrenceDate);
    }
  }

  /**
   * Returns one Dataobject per exception, with one data element per requested year holding that
   * year's occurrence dates as ISO strings.
   */
  public Datacollection getOccurrences (Context ctx, List<Dataobject> exceptions, StringList years) throws FoundationException {

    DPMCalendar cal =  getCalendar (ctx, "default");

    Calendar now = Calendar.getInstance();

    // An empty years list is filled with the current year, which changes the caller's list.
    if (years.isEmpty()) {

      years.add(String.valueOf(now.get(Calendar.YEAR)));
    }

    Datacollection dCol = new Datacollection();

    for (Dataobject ex : exceptions) {

      Dataobject dOb = new Dataobject();
      dCol.getDataobjects().add(dOb);

      for (String year : years) {

        List<Integer> dates = cal.computeException(ctx, Integer.valueOf(year), ex);
        List<String> dateValues = new ArrayList<>();

        for (int date : dates) {

          dateValues.add(getISODate(ctx, now, Integer.valueOf(year), date));
        }

        DataelementMapAdapter.setDataelementValues(dOb, year, dateValues);
      }
    }

    return dCol;
  }

  /**
   * Clears now and sets only year and day of year, so the date is local midnight of that day.
   */
  private String getISODate(Context ctx,  Calendar now, int year, int day) {

    now.clear();
    now.set(Calendar.YEAR, year);
    now.set(Calendar.DAY_OF_YEAR, day);

    return FormatUtil.getFormattedISODate(ctx, now.getTime(), null);
  }

  /**
   * Creates and caches a calendar on first use; a failed load throws before anything is cached.
   */
  private DPMCalendar getCalendar (Context ctx, String calId) throws FoundationException {

    DPMCalendar cal = _calendarIndex.get(calId);

    if (cal == null) {

      cal = new DPMCalendar (ctx, calId);
      _calendarIndex.put(calId, cal);
    }

    return cal;
  }
}
