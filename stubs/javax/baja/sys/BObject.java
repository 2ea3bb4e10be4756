// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }
}
