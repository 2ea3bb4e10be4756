// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.security;

public interface Auditor
{
  void audit(AuditEvent event);
}
