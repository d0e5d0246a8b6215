/*
 * Keeps items of type e.c.a_2, filled through the nested builder: b_2.a(context) starts one, each
 * a(...) call adds an item and returns the builder for chaining, and a() returns the b_2.
 */
package com.ogaclejapan.smarttablayout.e.c;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class b_2 extends com.ogaclejapan.smarttablayout.e.b_2<com.ogaclejapan.smarttablayout.e.c.a_2> {

    public b_2(Context context) {
        super(context);
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public static class a_2 {

        private final b_2 a;

        public a_2(Context context) {
            this.a = new b_2(context);
        }

        public a_2 a(int resId, Class<? extends Fragment> clz) {
            // Looks up resId with getString on a.a() and pairs the text with clz via the static
            // e.c.a_2.a.
            return this.a(com.ogaclejapan.smarttablayout.e.c.a_2.a(a.a().getString(resId), clz));
        }

        public a_2 a(com.ogaclejapan.smarttablayout.e.c.a_2 item) {
            a.add(item);
            return this;
        }

        public b_2 a() {
            return this.a;
        }

    }

}
