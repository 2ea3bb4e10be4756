/*
 * Builds, for each test, a station wired as the example host wires it: an alarm service, a device
 * holding three proxy points, and a reassigner with fallback class "fallback" and three NC
 * children, all started in startStation. Each test then pushes records through the device's alarm
 * extension with feed, which reports the alarm class the service recorded or null when nothing
 * reached it. The test order of setup matters: points exist before the start, and the reassigner
 * and its children are added before the station runs.
 */
package com.obrelix.addons.bacnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.point.BBacnetPointDeviceExt;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStation;

import org.junit.Before;
import org.junit.Test;

/** Alarm routing, through a station joined as the host joins it. */
public class BBacnetAlarmClassReassignerTest
{
  /**
   * JUnit makes a new instance per test, so every test gets its own station and component tree;
   * device must be declared before the point fields because their initializers add to it.
   */
  private final BStation station = new BStation();
  private final BAlarmService service = new BAlarmService();
  private final BBacnetDevice device = new BBacnetDevice();
  private final BBacnetAlarmClassReassigner reassigner = new BBacnetAlarmClassReassigner();
  /**
   * The slot name is escaped, so the point's display name unescapes to "Zone Temp"; type 0
   * instance 1 gives the identifier analogInput:1.
   */
  private final BControlPoint zoneTemp = point("Zone$20Temp", 0, 1);
  private final BControlPoint supplyTemp = point("ai2", 0, 2);
  /**
   * Object type 3 is binaryInput, so this point answers to "binaryInput:1".
   */
  private final BControlPoint fan = point("bi1", 3, 1);

  @Before
  public void startStation()
  {
    station.add("AlarmService", service, 0);
    station.add("Ahu", device, 0);
    supplyTemp.setDisplayName("Supply Temp");
    reassigner.setFallbackAlarmClass("fallback");
    device.add("Router", reassigner, 0);
    reassign("fire", 1);
    reassign("hvac", 2);
    // "late" repeats NC 1 after "fire"; the tests expect "fire", so the earlier child in slot
    // order takes the record first.
    reassign("late", 1);
    station.start();
  }

  private BControlPoint point(String name, int objectType, int instance)
  {
    BBacnetProxyExt proxy = new BBacnetProxyExt();
    proxy.setObjectId(BBacnetObjectIdentifier.make(objectType, instance));
    BControlPoint point = new BControlPoint();
    point.setProxyExt(proxy);
    device.getPoints().add(name, point, 0);
    return point;
  }

  private void reassign(String alarmClass, int nc)
  {
    BNCAlarmClassReassign child = new BNCAlarmClassReassign();
    child.setAlarmClass(alarmClass);
    child.setNCAlarmClass(nc);
    reassigner.add(alarmClass, child, 0);
  }

  /** Feeds one device alarm and answers the alarm class the alarm service got it in, or null. */
  private String feed(BFacets data)
  {
    int before = service.getRecords().size();
    BAlarmRecord record = new BAlarmRecord();
    record.setAlarmData(data);
    device.getAlarms().receiveAlarm(record);
    // A single receiveAlarm must never deliver the same record more than once to the service.
    assertTrue(service.getRecords().size() - before <= 1);
    // Null means the record was dropped, for example discarded as unknown or fed to a stopped
    // station.
    return service.getRecords().size() > before ? last().getAlarmClass() : null;
  }

  private static BFacets alarm(String nc, String objectId)
  {
    // NC goes in as a string here, while other tests pass an int; both forms are expected to
    // route.
    return BFacets.make(BFacets.make("NC", nc), BFacets.make("objectId", objectId));
  }

  private BAlarmRecord last()
  {
    List<BAlarmRecord> records = service.getRecords();
    return records.get(records.size() - 1);
  }

  @Test
  public void ncFacetRoutesToFirstMatchingChild()
  {
    assertEquals("fire", feed(BFacets.make("NC", 1)));
    assertEquals("hvac", feed(BFacets.make("NC", 2)));
  }

  @Test
  public void unmatchedMissingOrNonNumericNcGoesToFallback()
  {
    assertEquals("fallback", feed(BFacets.make("NC", 9)));
    assertEquals("fallback", feed(BFacets.make("other", 1)));
    // A non-numeric NC value such as "NC1" cannot match any child, so it goes to the fallback
    // class.
    assertEquals("fallback", feed(BFacets.make("NC", "NC1")));
  }

  @Test
  public void disabledSendsAllToFallbackAndStoppedDropsAll()
  {
    // While disabled, even an unknown object that the filter would drop is sent to the fallback
    // class.
    reassigner.setEnabled(false);
    reassigner.setFilterAlarmsFromUnknownObjects(true);
    assertEquals("fallback", feed(alarm("1", "analogInput:99")));
    reassigner.setEnabled(true);
    // After the stop, nothing is expected to reach the service, even with the reassigner enabled
    // again.
    station.stop();
    assertNull(feed(BFacets.make("NC", 1)));
  }

  @Test
  public void unknownObjectsAreDiscardedAndCounted()
  {
    reassigner.setFilterAlarmsFromUnknownObjects(true);
    assertNull(feed(alarm("1", "analogInput:99")));
    assertEquals(1, reassigner.getNumberDiscarded());
    assertEquals("hvac", feed(alarm("2", "analogInput:2")));
    // Object type 17 is schedule, and an alarm from schedule:99 passes the filter and is routed,
    // so the count stays at 1.
    assertEquals("fire", feed(alarm("1", "schedule:99")));
    assertEquals(1, reassigner.getNumberDiscarded());
  }

  @Test
  public void filterBranchesOnMissingOrMalformedObjectId()
  {
    reassigner.setFilterAlarmsFromUnknownObjects(true);
    // With no objectId facet and filterAlarmsOnError still false, the record is dropped; the final
    // count of 1 shows this drop was counted.
    assertNull(feed(BFacets.make("NC", 1)));
    reassigner.setFilterAlarmsOnError(true);
    // Once filterAlarmsOnError is true, a missing objectId, a non-numeric instance and a missing
    // instance each pass through to the NC child.
    assertEquals("fire", feed(BFacets.make("NC", 1)));
    assertEquals("fire", feed(alarm("1", "analogInput:x")));
    assertEquals("fire", feed(alarm("1", "analogInput")));
    assertEquals(1, reassigner.getNumberDiscarded());
  }

  @Test
  public void strictObjectIdCheckComparesTheProxyExt()
  {
    BBacnetObjectIdentifier id = BBacnetObjectIdentifier.make(0, 5);
    // findPoints here returns supplyTemp, whose proxy holds analogInput:2, whatever id it is asked
    // for; the id under test is analogInput:5.
    BBacnetPointDeviceExt stale = new BBacnetPointDeviceExt()
    {
      @Override public BControlPoint[] findPoints(BBacnetObjectIdentifier boi) { return new BControlPoint[] { supplyTemp }; }
    };
    // With the last flag false the mismatched point counts as unknown; with it true the point is
    // accepted, and findPoint with true returns it.
    assertTrue(FilterUtil.isAlarmSourceUnknown(stale, id, false, false));
    assertFalse(FilterUtil.isAlarmSourceUnknown(stale, id, false, true));
    assertSame(supplyTemp, FilterUtil.findPoint(stale, id, true));
  }

  @Test
  public void sourceNameBecomesDisplayNameWhenItDiffers()
  {
    reassigner.setReplaceSourcenameWithDisplayname(true);
    feed(BFacets.make(alarm("1", "analogInput:2"), BFacets.make("sourceName", "ai2")));
    assertEquals("Supply Temp", last().getAlarmFacet("sourceName").toString());
    assertEquals("1", last().getAlarmFacet("NC").toString());
    feed(BFacets.make(alarm("1", "analogInput:1"), BFacets.make("sourceName", "src")));
    assertEquals("src", last().getAlarmFacet("sourceName").toString());
  }

  @Test
  public void hyperlinkIsPointsOwnSlotOrItsSlotPath()
  {
    reassigner.setSetAlarmHyperlink(true);
    feed(alarm("1", "analogInput:2"));
    // Without its own slot, the point's hyperlink facet is an ord that resolves back to the point
    // itself.
    assertSame(supplyTemp, BOrd.make(last().getAlarmFacet("hyperlinkOrd").toString()).get(station));
    fan.add("hyperlinkOrd", BOrd.make("station:|slot:/Ahu"), 0);
    feed(alarm("1", "binaryInput:1"));
    assertEquals("station:|slot:/Ahu", last().getAlarmFacet("hyperlinkOrd").toString());
    // A hyperlinkOrd slot holding BOrd.NULL leaves the record with no hyperlinkOrd facet at all.
    zoneTemp.add("hyperlinkOrd", BOrd.NULL, 0);
    feed(alarm("1", "analogInput:1"));
    assertNull(last().getAlarmFacet("hyperlinkOrd"));
  }

  @Test
  public void alarmPriorityFlagIsResetOnlyAfterChildRouting()
  {
    reassigner.setUseBacnetAlarmPriority(true);
    // NC 9 goes to the fallback, and the flag is left set; only NC 2, routed by a child, clears
    // it.
    feed(BFacets.make("NC", 9));
    assertTrue(reassigner.getUseBacnetAlarmPriority());
    feed(BFacets.make("NC", 2));
    assertFalse(reassigner.getUseBacnetAlarmPriority());
  }

  @Test
  public void processorIsPlacedReusedAndRemoved()
  {
    BCustomBacnetEventProcessor[] processors = device.getAlarms().getChildren(BCustomBacnetEventProcessor.class);
    assertEquals(1, processors.length);
    // The processor's reassignerOrd must resolve to this reassigner, since processEvent casts the
    // resolved object and forwards each record to it.
    assertSame(reassigner, processors[0].getReassignerOrd().get(station));
    station.stop();
    station.start();
    // Stopping and starting again must not place a second processor.
    assertEquals(1, device.getAlarms().getChildren(BCustomBacnetEventProcessor.class).length);
    // Removing the reassigner also removes its processor, so the device's alarms reach the service
    // directly again.
    device.remove("Router");
    assertEquals(0, device.getAlarms().getChildren(BCustomBacnetEventProcessor.class).length);
  }
}
