/*
 * Immutable holder of one boolean flag, built through the nested a_2 builder, whose flag stays
 * false unless a(boolean) changes it before a().
 */
package com.google.android.gms.ads;

import com.google.android.gms.b.qm;

@qm
public final class i {
    private final boolean a;

    private i(i.a_2 builder) {
        this.a = builder.a;
    }

    public boolean a() {
        return this.a;
    }

    public static final class a_2 {
        private boolean a = false;

        public i.a_2 a(boolean value) {
            this.a = value;
            return this;
        }

        public i a() {
            return new i(this);
        }
    }
}
