// Stand-in for the energy lib's AbstractConstantClass: the base of constant and static-helper classes.
package com.gizwits.energy.android.lib.base;

public abstract class AbstractConstantClass {
    protected AbstractConstantClass() {
    }
}
