/*
 * Keeps the context, view and container supplied at construction; presenter starts out null. The
 * container is passed in as a BinderHost and stored as a ViewGroup.
 */
package app.view3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.cloud.ViewModelHost;
import app.paint.BinderHost;

public final class ViewContainer {

    public ViewModelHost presenter;

    public final Context context;

    public final View view;

    public final ViewGroup container;

    public ViewContainer(Context context, View view, BinderHost container) {
        this.context = context;
        this.view = view;
        this.container = container;
    }

}
