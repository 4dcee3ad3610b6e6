/*
 * Turns the result_image layout into typed view references: inflate builds the view tree, bind
 * finds each required child by id and fails fast if one is absent, and the constructor stores what
 * was found. Both inflate overloads end in bind, so an instance made through them holds all ten
 * children, and getRoot returns the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout result_image.
 */
public final class ResultImageBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final AppCompatImageView ivTitleIcon;
    @NonNull
    public final AppCompatImageView ivUsePic;
    @NonNull
    public final LinearLayoutCompat llBarcode;
    @NonNull
    public final RelativeLayout rlBanner;
    @NonNull
    public final RecyclerView rvFunctions;
    @NonNull
    public final TextView tvBarcode;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitle;

    public ResultImageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivTitleBack, @NonNull AppCompatImageView ivTitleIcon, @NonNull AppCompatImageView ivUsePic, @NonNull LinearLayoutCompat llBarcode, @NonNull RelativeLayout rlBanner, @NonNull RecyclerView rvFunctions, @NonNull TextView tvBarcode, @NonNull TextView tvContent, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivTitleBack = ivTitleBack;
        this.ivTitleIcon = ivTitleIcon;
        this.ivUsePic = ivUsePic;
        this.llBarcode = llBarcode;
        this.rlBanner = rlBanner;
        this.rvFunctions = rvFunctions;
        this.tvBarcode = tvBarcode;
        this.tvContent = tvContent;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attaching, so the root gets no layout params from a parent.
     */
    @NonNull
    public static ResultImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, is only used by the inflater to build layout params for the root;
     * the root is added by hand afterwards when attachToParent is true, which needs a non-null
     * parent or addView throws a NullPointerException.
     */
    @NonNull
    public static ResultImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here even when attaching keeps inflate returning the layout's own root
        // rather than the parent, which bind needs.
        View root = inflater.inflate(R.layout.result_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the ten views in a fixed order inside a labeled block; any null result breaks out
     * with id still holding the id just tried. For example, if iv_title_back and iv_title_icon are
     * found but iv_use_pic is not, id is R.id.iv_use_pic and the thrown message names that view,
     * and later views are never looked up.
     */
    @NonNull
    public static ResultImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_title_back;
            AppCompatImageView ivTitleBack = ViewFinder.findChildViewById(id, rootView);
            if (ivTitleBack == null) {
                break missingId;
            }
            id = R.id.iv_title_icon;
            AppCompatImageView ivTitleIcon = ViewFinder.findChildViewById(id, rootView);
            if (ivTitleIcon == null) {
                break missingId;
            }
            id = R.id.iv_use_pic;
            AppCompatImageView ivUsePic = ViewFinder.findChildViewById(id, rootView);
            if (ivUsePic == null) {
                break missingId;
            }
            id = R.id.ll_barcode;
            LinearLayoutCompat llBarcode = ViewFinder.findChildViewById(id, rootView);
            if (llBarcode == null) {
                break missingId;
            }
            id = R.id.rl_banner;
            RelativeLayout rlBanner = ViewFinder.findChildViewById(id, rootView);
            if (rlBanner == null) {
                break missingId;
            }
            id = R.id.rv_functions;
            RecyclerView rvFunctions = ViewFinder.findChildViewById(id, rootView);
            if (rvFunctions == null) {
                break missingId;
            }
            id = R.id.tv_barcode;
            TextView tvBarcode = ViewFinder.findChildViewById(id, rootView);
            if (tvBarcode == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = ViewFinder.findChildViewById(id, rootView);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = ViewFinder.findChildViewById(id, rootView);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }
            // The cast requires the root itself to be a LinearLayout; any other type throws
            // ClassCastException instead of the missing-view error.
            return new ResultImageBinding((LinearLayout) rootView, ivTitleBack, ivTitleIcon, ivUsePic, llBarcode, rlBanner, rvFunctions, tvBarcode, tvContent, tvTime, tvTitle);
        }
        // Reached only through a break; getResourceName gives the full package:type/entry name of
        // the id, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
