/*
 * Subclasses Glide's RequestOptions so that option calls return GlideRequestOptions: most
 * overrides forward to the parent method of the same name and cast the result.
 * GlideRequestManager.r wraps any other options type by applying it to a new instance of this
 * class through a. The exceptions are m, which sets a field directly, E, which reaches F, A, which
 * forces true, and clone, which goes through d_5.
 */
package app.lifecycle2;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class GlideRequestOptions extends RequestOptions {

    @Override
    public final BaseRequestOptions e(Class cls) {
        // A ClassCastException is thrown here and in the other casts if the parent returns
        // something other than GlideRequestOptions.
        return (GlideRequestOptions) super.e(cls);
    }

    @Override
    public final BaseRequestOptions g(DiskCacheStrategy value) {
        return (GlideRequestOptions) super.g(value);
    }

    @Override
    public final BaseRequestOptions h(DownsampleStrategy value) {
        return (GlideRequestOptions) super.h(value);
    }

    @Override
    public final BaseRequestOptions m() {
        // Sets the inherited field M and returns this without calling the parent m.
        M = true;
        return this;
    }

    @Override
    public final BaseRequestOptions n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public final BaseRequestOptions o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public final BaseRequestOptions p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public final BaseRequestOptions t(int i2) {
        return (GlideRequestOptions) super.t(i2);
    }

    @Override
    public final BaseRequestOptions i(int i2) {
        return (GlideRequestOptions) super.i(i2);
    }

    @Override
    public final BaseRequestOptions u(ColorDrawable colorDrawable) {
        return (GlideRequestOptions) super.u(colorDrawable);
    }

    @Override
    public final BaseRequestOptions j(ColorDrawable colorDrawable) {
        return (GlideRequestOptions) super.j(colorDrawable);
    }

    @Override
    public final BaseRequestOptions d_5() {
        // Unlike GlideRequestBuilder, which routes d_5 to M_2, this forwards to the parent d_5.
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public final BaseRequestOptions z(Key value) {
        return (GlideRequestOptions) super.z(value);
    }
    
    @Override
    public final BaseRequestOptions E(Transformation value) {
        // Calls F with true as its second argument rather than the parent E.
        return (GlideRequestOptions) F(value, true);
    }

    @Override
    public final BaseRequestOptions B(Resources.Theme theme) {
        return (GlideRequestOptions) super.B(theme);
    }

    @Override
    public final BaseRequestOptions s(int i2, int i3) {
        return (GlideRequestOptions) super.s(i2, i3);
    }

    // The argument is ignored; true is always passed on.
    @Override
    public final BaseRequestOptions A(boolean z) {
        return (GlideRequestOptions) super.A(true);
    }

    @Override
    public final BaseRequestOptions H() {
        return (GlideRequestOptions) super.H();
    }

    @Override
    public final GlideRequestOptions a(BaseRequestOptions options) {
        // The return type narrows to GlideRequestOptions, so the wrap in GlideRequestManager.r
        // needs no cast of its own.
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public final BaseRequestOptions y(com.bumptech.glide.load.Option option, Object obj) {
        return (GlideRequestOptions) super.y(option, obj);
    }

    @Override
    public final BaseRequestOptions v() {
        return (GlideRequestOptions) super.v();
    }

    @Override
    public final Object clone() {
        // clone shares the path of d_5 through the parent d_5 and is cast to this class.
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public final BaseRequestOptions b() {
        // b is overridden here while GlideRequestBuilder overrides c instead; both just forward
        // and cast.
        return (GlideRequestOptions) super.b();
    }
}
