// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.nre.annotations;

public @interface NiagaraProperties { NiagaraProperty[] value(); }
