package com.obvovel.dollmcpe;

/**
 * Callback whose single method does nothing. It is used where a listener is required.
 */
public final class EmptyAdCallback implements z3.b_2 {
    @Override // z3.b_2
    public final void a() {
    }
}
