// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.user;

public class BUser
{
  private final String username;
  public BUser(String username) { this.username = username; }
  public String getUsername() { return username; }
}
