/*
 * Checks each placement the module refuses, after mounting a valid chain of device, reassigner and
 * NC child. Each refusal must throw the given exception type, with the lexicon text as its
 * message.
 */
package com.obrelix.addons.bacnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.IllegalChildException;
import javax.baja.sys.IllegalParentException;

import org.junit.Test;

/** Where the module's components may be added, as the host adds them. */
public class PlacementTest
{
  private final BStation station = new BStation();
  private final BBacnetDevice device = new BBacnetDevice();
  private final BBacnetAlarmClassReassigner reassigner = new BBacnetAlarmClassReassigner();
  private final BNCAlarmClassReassign nc = new BNCAlarmClassReassign();

  @Test
  public void refusalsCarryTheLexiconText()
  {
    station.add("Ahu", device, 0);
    device.add("Router", reassigner, 0);
    reassigner.add("nc", nc, 0);

    // A device already holding a reassigner refuses a second one.
    assertEquals("Only one BacnetAlarmClassReassigner is allowed under a device", assertThrows(IllegalParentException.class,
      () -> device.add("Router2", new BBacnetAlarmClassReassigner(), 0)).getMessage());
    // A reassigner added anywhere except under a device is refused by the child, so the exception
    // is IllegalParentException.
    assertEquals("BacnetAlarmClassReassigner must be placed under a BacnetDevice", assertThrows(IllegalParentException.class,
      () -> station.add("Router", new BBacnetAlarmClassReassigner(), 0)).getMessage());
    // The reassigner accepts only its own child types, so a plain component is refused with
    // IllegalChildException.
    assertEquals("BacnetAlarmClassReassigner does not accept a child of this type", assertThrows(IllegalChildException.class,
      () -> reassigner.add("folder", new BComponent(), 0)).getMessage());
    assertEquals("NCAlarmClassReassign must be placed under a BacnetAlarmClassReassigner", assertThrows(IllegalParentException.class,
      () -> device.add("nc", new BNCAlarmClassReassign(), 0)).getMessage());
    // NC children take no children of their own, not even another NC child.
    assertEquals("NCAlarmClassReassign does not accept a child of this type", assertThrows(IllegalChildException.class,
      () -> nc.add("child", new BNCAlarmClassReassign(), 0)).getMessage());
  }
}
