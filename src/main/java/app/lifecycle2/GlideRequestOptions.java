package app.lifecycle2;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import e7.n_2;

import j7.a_2;
import j7.g_2;

import v6.i_2;
import v6.q_2;

import x6.o_2;

/**
 * Overrides narrow each chained result to GlideRequestOptions so callers keep this type; every
 * cast throws ClassCastException if the base method returns an object of another class.
 */
public final class GlideRequestOptions extends g_2 {

    @Override
    public final a_2 e(Class cls) {
        return (GlideRequestOptions) super.e(cls);
    }

    @Override
    public final a_2 g(o_2 value) {
        return (GlideRequestOptions) super.g(value);
    }

    @Override
    public final a_2 h(n_2 value) {
        return (GlideRequestOptions) super.h(value);
    }

    @Override
    public final a_2 m() {
        // Sets the flag on this object and returns it without calling the base method, so no copy
        // is made.
        M = true;
        return this;
    }

    @Override
    public final a_2 n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public final a_2 o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public final a_2 p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public final a_2 t(int i2) {
        return (GlideRequestOptions) super.t(i2);
    }

    @Override
    public final a_2 i(int i2) {
        return (GlideRequestOptions) super.i(i2);
    }

    @Override
    public final a_2 u(ColorDrawable colorDrawable) {
        return (GlideRequestOptions) super.u(colorDrawable);
    }

    @Override
    public final a_2 j(ColorDrawable colorDrawable) {
        return (GlideRequestOptions) super.j(colorDrawable);
    }

    @Override
    public final a_2 d_5() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public final a_2 z(i_2 value) {
        return (GlideRequestOptions) super.z(value);
    }
    
    @Override
    public final a_2 E(q_2 value) {
        // Goes through F with true instead of the base E, so the second argument is fixed here.
        return (GlideRequestOptions) F(value, true);
    }

    @Override
    public final a_2 B(Resources.Theme theme) {
        return (GlideRequestOptions) super.B(theme);
    }

    @Override
    public final a_2 s(int i2, int i3) {
        return (GlideRequestOptions) super.s(i2, i3);
    }

    // The argument is ignored; true is always passed on.
    @Override
    public final a_2 A(boolean z) {
        return (GlideRequestOptions) super.A(true);
    }

    @Override
    public final a_2 H() {
        return (GlideRequestOptions) super.H();
    }

    @Override
    public final GlideRequestOptions a(a_2 options) {
        // Narrowed return type lets GlideRequestManager use the merged result directly as
        // GlideRequestOptions.
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public final a_2 y(v6.l_2 option, Object obj) {
        return (GlideRequestOptions) super.y(option, obj);
    }

    @Override
    public final a_2 v() {
        return (GlideRequestOptions) super.v();
    }

    @Override
    public final Object clone() {
        // Same result as d_5(); both copies go through the base d_5.
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public final a_2 b() {
        return (GlideRequestOptions) super.b();
    }
}
