package com.lanvebex.enovia.unifiedchange.accesstable.experience;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

import java.util.List;

/**
 * Gives the modeler name used in table names, and the column list shared by every table of that
 * modeler.
 */
public interface AccessModelerBusinessExperience
{
  /**
   * Getter of Access Table base name
   * @return
   */
  public String getModelerName();

  /**
   * Getter of column definition to use for the experience access table
   * @return list of column structure for experience access table
   */
  public List<AccessValueItf> getSortedColumnStructure();
}
