// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

import javax.baja.user.BUser;

public interface Context
{
  BUser getUser();
}
