/*
 * Subclasses Glide's RequestBuilder so that chained calls keep returning this subtype: nearly
 * every override forwards to the parent method of the same name and casts the result to
 * GlideRequestBuilder, so a caller can chain option and model calls without losing the type.
 * GlideRequestManager.a(Class) is where instances are built. A few overrides do something else: m
 * sets a field directly, E, r, T and U reach other methods, d_5 and clone go through M_2, a goes
 * through J_2, and A replaces its argument with true.
 */
package app.lifecycle2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class GlideRequestBuilder extends RequestBuilder {
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public final BaseRequestOptions e(Class cls) {
        // Each cast like this one throws ClassCastException if the parent returns an object that
        // is not a GlideRequestBuilder.
        return (GlideRequestBuilder) super.e(cls);
    }

    @Override
    public final BaseRequestOptions g(DiskCacheStrategy value) {
        return (GlideRequestBuilder) super.g(value);
    }

    @Override
    public final BaseRequestOptions h(DownsampleStrategy value) {
        return (GlideRequestBuilder) super.h(value);
    }

    @Override
    public final BaseRequestOptions m() {
        // Sets the inherited field M and returns this instance without calling the parent m.
        M = true;
        return this;
    }

    @Override
    public final BaseRequestOptions n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public final BaseRequestOptions o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public final BaseRequestOptions p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public final BaseRequestOptions t(int i2) {
        return (GlideRequestBuilder) super.t(i2);
    }

    @Override
    public final BaseRequestOptions i(int i2) {
        return (GlideRequestBuilder) super.i(i2);
    }

    @Override
    public final BaseRequestOptions u(ColorDrawable colorDrawable) {
        return (GlideRequestBuilder) super.u(colorDrawable);
    }

    @Override
    public final BaseRequestOptions j(ColorDrawable colorDrawable) {
        return (GlideRequestBuilder) super.j(colorDrawable);
    }

    @Override
    public final BaseRequestOptions d_5() {
        // Calls the parent M_2, not the parent d_5, so d_5 and clone return the same kind of
        // result.
        return (GlideRequestBuilder) super.M_2();
    }

    @Override
    public final BaseRequestOptions z(Key value) {
        return (GlideRequestBuilder) super.z(value);
    }
    
    @Override
    public final BaseRequestOptions E(Transformation value) {
        // Passes true as the second argument of F instead of calling the parent E.
        return (GlideRequestBuilder) F(value, true);
    }

    @Override
    public final BaseRequestOptions B(Resources.Theme theme) {
        return (GlideRequestBuilder) super.B(theme);
    }

    @Override
    public final BaseRequestOptions s(int i2, int i3) {
        return (GlideRequestBuilder) super.s(i2, i3);
    }

    // The argument is ignored; true is always passed on.
    @Override
    public final BaseRequestOptions A(boolean z) {
        return (GlideRequestBuilder) super.A(true);
    }

    @Override
    public final BaseRequestOptions H() {
        return (GlideRequestBuilder) super.H();
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions options) {
        // Delegates to the parent J_2, so a and J_2 give the same result for the same options.
        return (GlideRequestBuilder) super.J_2(options);
    }

    @Override
    public final BaseRequestOptions y(com.bumptech.glide.load.Option option, Object obj) {
        return (GlideRequestBuilder) super.y(option, obj);
    }

    @Override
    public final BaseRequestOptions v() {
        return (GlideRequestBuilder) super.v();
    }

    @Override
    public final Object clone() {
        // Same path as d_5: the parent M_2 supplies the result, cast to this class.
        return (GlideRequestBuilder) super.M_2();
    }

    @Override
    public final BaseRequestOptions c() {
        return (GlideRequestBuilder) super.c();
    }

    @Override
    public final BaseRequestOptions r(int i2) {
        // Uses one value for both arguments of this class's s, so r(64) becomes s(64, 64); the
        // result passes through the cast in s as well.
        return (GlideRequestBuilder) s(i2, i2);
    }

    @Override
    public final RequestBuilder V(byte[] bArr) {
        return (GlideRequestBuilder) super.V(bArr);
    }

    @Override
    public final RequestBuilder S(Integer num) {
        return (GlideRequestBuilder) super.S(num);
    }

    @Override
    public final RequestBuilder R(Uri uri) {
        return (GlideRequestBuilder) super.R(uri);
    }

    @Override
    public final RequestBuilder Q(Bitmap bitmap) {
        return (GlideRequestBuilder) super.Q(bitmap);
    }

    @Override
    public final RequestBuilder P(RequestListener listener) {
        return (GlideRequestBuilder) super.P(listener);
    }

    @Override
    public final RequestBuilder J_2(BaseRequestOptions options) {
        return (GlideRequestBuilder) super.J_2(options);
    }

    @Override
    public final RequestBuilder M_2() {
        return (GlideRequestBuilder) super.M_2();
    }

    @Override
    public final RequestBuilder T(String str) {
        // Goes to W rather than the parent T; U below takes the same route for its model type.
        return (GlideRequestBuilder) W(str);
    }

    @Override
    public final RequestBuilder U(u6.a_2 model) {
        return (GlideRequestBuilder) W(model);
    }

    @Override
    public final RequestBuilder G(Transformation[] values) {
        return (GlideRequestBuilder) super.G(values);
    }

    @Override
    public final RequestBuilder I(RequestListener listener) {
        return (GlideRequestBuilder) super.I(listener);
    }
}
