package com.obrelix.addons.bacnet;

import javax.baja.alarm.BAlarmRecord;

/**
 * A child of BBacnetAlarmClassReassigner that may take an alarm record and route it.
 */
public interface IAlarmReassigner
{
  /**
   * @return true when this reassigner took the record, so no later child or fallback gets it
   */
  boolean routeAlarm(BAlarmRecord record);
}
