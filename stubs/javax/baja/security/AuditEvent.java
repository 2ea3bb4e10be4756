// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.security;

public class AuditEvent
{
  private final String operation, target, slotName, oldValue, newValue, userName;

  public AuditEvent(String operation, String target, String slotName, String oldValue, String newValue, String userName)
  {
    this.operation = operation;
    this.target = target;
    this.slotName = slotName;
    this.oldValue = oldValue;
    this.newValue = newValue;
    this.userName = userName;
  }

  @Override
  public String toString()
  {
    return userName + ' ' + operation + ' ' + target + '.' + slotName + ": " + oldValue + " -> " + newValue;
  }
}
