// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.bacnet.alarm;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

/** Where the device's alarms come in. */
public class BBacnetAlarmDeviceExt extends BComponent
{
  /** Hands the record to each event processor under this extension, or to the alarm service when there is none. */
  public void receiveAlarm(BAlarmRecord record)
  {
    BBacnetEventProcessor[] processors = getChildren(BBacnetEventProcessor.class);
    for( BBacnetEventProcessor p : processors ) p.processEvent(record);
    if( processors.length == 0 ) ((BAlarmService)Sys.getService(BAlarmService.TYPE)).routeAlarm(record);
  }
}
