// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.bacnet.alarm;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.BComponent;

/** Placed under a device's alarm extension, it is handed each of the device's alarms. */
public abstract class BBacnetEventProcessor extends BComponent
{
  public abstract void processEvent(BAlarmRecord record);
}
