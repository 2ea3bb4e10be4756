// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.bacnet;

import javax.baja.bacnet.alarm.BBacnetAlarmDeviceExt;
import javax.baja.bacnet.point.BBacnetPointDeviceExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetDevice extends BComponent
{
  public static final Type TYPE = Sys.loadType(BBacnetDevice.class);

  public BBacnetDevice()
  {
    add("points", new BBacnetPointDeviceExt(), 0);
    add("alarms", new BBacnetAlarmDeviceExt(), 0);
  }

  public BBacnetPointDeviceExt getPoints() { return (BBacnetPointDeviceExt)get("points"); }
  public BBacnetAlarmDeviceExt getAlarms() { return (BBacnetAlarmDeviceExt)get("alarms"); }
}
