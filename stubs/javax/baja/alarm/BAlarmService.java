// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.alarm;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Keeps each record it receives, in order. */
public class BAlarmService extends BComponent
{
  public static final Type TYPE = Sys.loadType(BAlarmService.class);

  private final List<BAlarmRecord> records = new ArrayList<>();

  public void routeAlarm(BAlarmRecord record) { records.add(record); }
  public List<BAlarmRecord> getRecords() { return records; }
}
