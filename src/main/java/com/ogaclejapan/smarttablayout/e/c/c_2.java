/*
 * Answers each position-based call by fetching the item at that position from the b_2 passed in:
 * a(position) gives its a() text, b(position) its b() float, c(position) the Fragment it builds
 * from i.a() and the position, and getCount the size of i. Alongside the superclass's handling, it
 * records a weak reference to each Fragment the superclass returns and calls j.d for a position
 * when the three-argument a is called.
 */
package com.ogaclejapan.smarttablayout.e.c;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m;
import androidx.fragment.app.t;

import b.d.h_2;

import java.lang.ref.WeakReference;

public class c_2 extends t {

    private final b_2 i;
    // Weak references to the fragments currently instantiated, keyed by position
    private final h_2<WeakReference<Fragment>> j;

    public c_2(m fm, b_2 items) {
        super(fm);
        this.i = items;
        this.j = new h_2<>(items.size());
    }

    @Override
    public CharSequence a(int position) {
        return d(position).a();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        // Only Fragment results are recorded, wrapped in a WeakReference so that j alone does not
        // keep them reachable.
        Object object = super.a(container, position);
        if (object instanceof Fragment) {
            j.c(position, new WeakReference<Fragment>((Fragment) object));
        }
        return object;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        j.d(position);
        super.a(container, position, object);
    }

    @Override
    public float b(int position) {
        return d(position).b();
    }

    @Override
    public Fragment c(int position) {
        return d(position).a(i.a(), position);
    }

    protected a_2 d(int position) {
        return i.get(position);
    }

    @Override
    public int getCount() {
        return i.size();
    }

}
