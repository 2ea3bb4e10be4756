package com.obrelix.addons.bacnet;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.bacnet.alarm.BBacnetEventProcessor;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Placed by BBacnetAlarmClassReassigner under the device's alarm extension. It hands each alarm the
 * extension receives to the reassigner that reassignerOrd resolves to.
 */
@NiagaraType
@NiagaraProperty
(
  name = "reassignerOrd",
  type = "BOrd",
  defaultValue = "BOrd.NULL"
)
public class BCustomBacnetEventProcessor extends BBacnetEventProcessor
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "reassignerOrd"
  
  /**
   * Slot for the <code>reassignerOrd</code> property.
   * @see #getReassignerOrd
   * @see #setReassignerOrd
   */
  public static final Property reassignerOrd = newProperty(0, BOrd.NULL, null);
  
  /**
   * Get the <code>reassignerOrd</code> property.
   * @see #reassignerOrd
   */
  public BOrd getReassignerOrd() { return (BOrd)get(reassignerOrd); }
  
  /**
   * Set the <code>reassignerOrd</code> property.
   * @see #reassignerOrd
   */
  public void setReassignerOrd(BOrd v) { set(reassignerOrd, v, null); }
  
  //endregion Property "reassignerOrd"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCustomBacnetEventProcessor.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public void processEvent(BAlarmRecord record)
  {
    ((BBacnetAlarmClassReassigner)getReassignerOrd().get(this)).routeAlarm(record);
  }
}
