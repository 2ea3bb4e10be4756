// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.bacnet.point;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;

public class BBacnetPointDeviceExt extends BComponent
{
  /** The control points below this extension whose BBacnetProxyExt has that objectId. */
  public BControlPoint[] findPoints(BBacnetObjectIdentifier id)
  {
    return getTree().stream()
      .filter(c -> c instanceof BControlPoint && ((BControlPoint)c).getProxyExt() instanceof BBacnetProxyExt
        && id.equals(((BBacnetProxyExt)((BControlPoint)c).getProxyExt()).getObjectId()))
      .toArray(BControlPoint[]::new);
  }
}
