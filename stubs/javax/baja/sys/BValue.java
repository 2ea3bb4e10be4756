// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

public abstract class BValue extends BObject {}
