// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;

/** An object resolution descriptor; station handle ords and slot path ords resolve in the station. */
public final class BOrd extends BValue
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  private final String ord;
  private BOrd(String ord) { this.ord = ord; }
  public static BOrd make(String ord) { return new BOrd(ord); }

  public BObject get(BObject base)
  {
    BComponent c = Sys.getStation();
    if( ord.startsWith("station:|h:") )
      for( BComponent d : c.getTree() )
        if( ord.equals("station:|h:" + d.getHandle()) ) return d;
    if( ord.startsWith("station:|slot:") )
    {
      for( String name : ord.substring(14).split("/") )
        if( c != null && !name.isEmpty() ) c = (BComponent)c.get(name);
      if( c != null ) return c;
    }
    throw new UnresolvedException(ord);
  }

  @Override public String toString() { return ord; }
}
