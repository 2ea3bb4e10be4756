// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.alarm;

import java.util.UUID;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;

public class BAlarmRecord extends BValue
{
  private final UUID uuid = UUID.randomUUID();
  private String alarmClass = "";
  private BFacets alarmData = BFacets.NULL;

  public Object getUuid() { return uuid; }
  public String getAlarmClass() { return alarmClass; }
  public void setAlarmClass(String alarmClass) { this.alarmClass = alarmClass; }
  public BFacets getAlarmData() { return alarmData; }
  public void setAlarmData(BFacets alarmData) { this.alarmData = alarmData; }
  /** The alarm data value under key, or null. */
  public BObject getAlarmFacet(String key) { return alarmData.get(key); }

  @Override public String toString() { return uuid + " " + alarmClass + " " + alarmData; }
}
