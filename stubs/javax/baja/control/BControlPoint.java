// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.control;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;

public class BControlPoint extends BComponent
{
  public BValue getProxyExt() { return get("proxyExt"); }
  public void setProxyExt(BComponent proxyExt) { add("proxyExt", proxyExt, 0); }
}
