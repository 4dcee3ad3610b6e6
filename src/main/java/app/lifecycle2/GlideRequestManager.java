/*
 * Subclasses Glide's RequestManager so it hands out GlideRequestBuilder instances and keeps
 * request options of the GlideRequestOptions type; the remaining overrides cast the parent's
 * builder to GlideRequestBuilder.
 */
package app.lifecycle2;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Options of another type are wrapped so that requests always carry GlideRequestOptions.
    @Override
    public final void r(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.r(options);
        } else {
            // The given options are passed to a on a new GlideRequestOptions, and that result is
            // what the parent receives.
            super.r(new GlideRequestOptions().a(options));
        }
    }

    @Override
    public final RequestBuilder a(Class cls) {
        // The inherited fields n and u fill the Glide and Context parameters of the builder's
        // constructor, with this manager as the RequestManager.
        return new GlideRequestBuilder(n, this, cls, u);
    }

    @Override
    public final RequestBuilder g() {
        // These casts throw ClassCastException if the parent returns a builder of another type.
        return (GlideRequestBuilder) super.g();
    }

    @Override
    public final RequestBuilder k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public final RequestBuilder m(Uri uri) {
        return (GlideRequestBuilder) super.m(uri);
    }

    @Override
    public final RequestBuilder n(Integer num) {
        return (GlideRequestBuilder) super.n(num);
    }

    @Override
    public final RequestBuilder o(String str) {
        return (GlideRequestBuilder) super.o(str);
    }

    @Override
    public final RequestBuilder p(byte[] bArr) {
        return (GlideRequestBuilder) super.p(bArr);
    }
}
