package com.calnera.fcs.fcs;

/**
 * One file that a request moves. A failed request removes each of its items, so that no part of an
 * upload or download is left behind.
 */
public interface Item
{
  /**
   * Removal should cope with a file that is already gone, as deleteIfExists does in Checkin.
   */
  void remove() throws Exception;
}
