package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.MilestoneValue;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Date;

/**
 * Changes the start of a milestone value, by a date or by a range.
 */
public interface MilestoneValueModifier
{
  /**
   * The two-argument forms take no milestone; the forms below also name it.
   */
  void setMilestoneValueStartDate(MilestoneValue mv, Date date) throws ENOVGeneralException;

  void setMilestoneValueStartRange(MilestoneValue mv, Number range) throws ENOVGeneralException;

  /**
   * @param milestone the milestone of the value.
   */
  void setMilestoneValueStartDate(Milestone milestone, MilestoneValue mv, Date date)
    throws ENOVGeneralException;

  /**
   * Like setMilestoneValueStartRange(mv, range), with the milestone of the value given too.
   */
  void setMilestoneValueStartRange(Milestone milestone, MilestoneValue mv, Number range)
    throws ENOVGeneralException;
}
