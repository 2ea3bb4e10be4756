// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

/** A frozen property slot; each component keeps its own value, starting from the default. */
public final class Property
{
  final Object defaultValue;
  Property(Object defaultValue) { this.defaultValue = defaultValue; }
}
