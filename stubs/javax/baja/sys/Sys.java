// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

import javax.baja.security.Auditor;

public final class Sys
{
  static BStation station;

  private Sys() {}

  public static Type loadType(Class<?> cls) { return new Type(cls); }
  public static BStation getStation() { return station; }
  public static Auditor getAuditor() { return station == null ? null : station.getAuditor(); }

  /** The station's first component of that type, or null. */
  public static BComponent getService(Type type)
  {
    for( BComponent c : station.getTree() )
      if( c.getType().is(type) ) return c;
    return null;
  }
}
