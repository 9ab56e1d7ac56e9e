package com.lanvebex.enovia.variant.program.object;

/**
 * Node types of the objects of the program editor.
 */
public interface ProgramProperties
{
  String PROGRAM_TYPE = "ENOVIA_PROGRAM";
  String MILESTONE_TYPE = "ENOVIA_MILESTONE";
  String MILESTONE_VALUE_TYPE = "ENOVIA_MILESTONEVALUE";
  /**
   * Type of the value node that holds a milestone's start attributes.
   */
  String VALUE_TYPE = "ENOVIA_NVALUE";
}
