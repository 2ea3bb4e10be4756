// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

public class IllegalParentException extends RuntimeException
{
  /** The message is the key's text in the module's lexicon, formatted with args. */
  public IllegalParentException(String module, String key, Object[] args) { super(BModule.lexicon(module, key, args)); }
}
