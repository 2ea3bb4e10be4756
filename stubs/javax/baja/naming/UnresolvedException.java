// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.naming;

public class UnresolvedException extends RuntimeException
{
  public UnresolvedException(String message) { super(message); }
}
