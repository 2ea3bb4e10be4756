// Does the host's part: builds a station with a BACnet device, puts the module's components in,
// starts it and feeds device alarms. Run: see README.md.
import com.obrelix.addons.bacnet.BBacnetAlarmClassReassigner;
import com.obrelix.addons.bacnet.BNCAlarmClassReassign;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BStation;

public class Station
{
  public static void main(String[] args)
  {
    // The alarm service is what the device's alarms reach when no processor sits under its alarm
    // extension.
    BStation station = new BStation();
    BAlarmService alarmService = new BAlarmService();
    station.add("AlarmService", alarmService, 0);
    BBacnetDevice device = new BBacnetDevice();
    station.add("Ahu1", device, 0);

    // Type 0 with instance 1 is the object the "analogInput:1" alarms below come from.
    BControlPoint supplyTemp = point(device, "ai1", 0, 1);
    supplyTemp.setDisplayName("Supply Air Temp");
    // Type 3 is binaryInput; with hyperlinks on, the tests show that a point's own hyperlinkOrd
    // slot is what the alarm carries.
    point(device, "bi2", 3, 2).add("hyperlinkOrd", BOrd.make("station:|slot:/Ahu1"), 0);

    BBacnetAlarmClassReassigner reassigner = new BBacnetAlarmClassReassigner();
    reassigner.setFallbackAlarmClass("Unrouted");
    // With this on, the last alarm below, from analogInput:7, matches no point and is discarded
    // and counted, so numberDiscarded prints 1.
    reassigner.setFilterAlarmsFromUnknownObjects(true);
    reassigner.setReplaceSourcenameWithDisplayname(true);
    reassigner.setSetAlarmHyperlink(true);
    device.add("AlarmRouter", reassigner, 0);
    // Each child's slot is named after its class, so two children with the same class name would
    // collide as duplicate slots.
    reassign(reassigner, "Critical", 1);
    reassign(reassigner, "Maintenance", 2);
    station.start();

    feed(device, 1, "analogInput:1");
    feed(device, 2, "binaryInput:2");
    // No child has NC 9, so this record goes to the fallback class "Unrouted".
    feed(device, 9, "analogInput:1");
    feed(device, 1, "analogInput:7");
    for( BAlarmRecord r : alarmService.getRecords() )
      System.out.println("routed to " + r.getAlarmClass() + ": sourceName=" + r.getAlarmFacet("sourceName")
        + " hyperlinkOrd=" + r.getAlarmFacet("hyperlinkOrd"));
    System.out.println("numberDiscarded=" + reassigner.getNumberDiscarded());

    // A device takes only one reassigner, so this add throws IllegalParentException and its
    // lexicon message is printed.
    try { device.add("AlarmRouter2", new BBacnetAlarmClassReassigner(), 0); }
    catch (RuntimeException e) { System.out.println("second reassigner refused: " + e.getMessage()); }
    station.stop();
  }

  static BControlPoint point(BBacnetDevice device, String name, int objectType, int instance)
  {
    BBacnetProxyExt proxy = new BBacnetProxyExt();
    proxy.setObjectId(BBacnetObjectIdentifier.make(objectType, instance));
    BControlPoint point = new BControlPoint();
    point.setProxyExt(proxy);
    device.getPoints().add(name, point, 0);
    return point;
  }

  static void reassign(BBacnetAlarmClassReassigner reassigner, String alarmClass, int nc)
  {
    BNCAlarmClassReassign child = new BNCAlarmClassReassign();
    child.setAlarmClass(alarmClass);
    child.setNCAlarmClass(nc);
    reassigner.add(alarmClass, child, 0);
  }

  static void feed(BBacnetDevice device, int nc, String objectId)
  {
    BAlarmRecord record = new BAlarmRecord();
    // NC goes in as a BInteger here; the tests show string values route the same way.
    BFacets ncAndId = BFacets.make(BFacets.make("NC", BInteger.make(nc)), BFacets.make("objectId", objectId));
    record.setAlarmData(BFacets.make(ncAndId, BFacets.make("sourceName", objectId)));
    // The device's alarm extension hands the record to the processor the reassigner placed there,
    // which forwards it for routing.
    device.getAlarms().receiveAlarm(record);
  }
}
