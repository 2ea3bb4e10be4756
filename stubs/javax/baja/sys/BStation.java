// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

import javax.baja.security.Auditor;

/** The root of the component tree; the newest station is the one that Sys answers. */
public class BStation extends BComponent
{
  private Auditor auditor;

  public BStation() { Sys.station = this; }

  @Override public void start() { super.start(); }
  @Override public void stop() { super.stop(); }

  public Auditor getAuditor() { return auditor; }
  public void setAuditor(Auditor auditor) { this.auditor = auditor; }
}
