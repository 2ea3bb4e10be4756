// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.bacnet.point;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BComponent;

public class BBacnetProxyExt extends BComponent
{
  private BBacnetObjectIdentifier objectId;

  public BBacnetObjectIdentifier getObjectId() { return objectId; }
  public void setObjectId(BBacnetObjectIdentifier objectId) { this.objectId = objectId; }
}
