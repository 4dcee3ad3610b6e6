/*
 * Holds the views of one bottom-bar layout: three icon-and-label slots, download, home and menu
 * containers, a red dot, a profile area and a tab counter. Seven extra fields give positional
 * views a second name, so callers can use either name and reach the same view object.
 */
package binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class BottomBarBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final AppCompatImageView firstIcon;
    @NonNull
    public final AppCompatImageView secondIcon;
    @NonNull
    public final AppCompatImageView thirdIcon;
    @NonNull
    public final AppCompatImageView ivDownloadRedDot;
    @NonNull
    public final LinearLayoutCompat llDownload;
    @NonNull
    public final LinearLayoutCompat llHome;
    @NonNull
    public final LinearLayoutCompat llMenu;
    @NonNull
    public final RelativeLayout rlMe;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView tvTabCount;
    /**
     * downloadIcon, homeIcon and meIcon are set from firstIcon, secondIcon and thirdIcon in that
     * order; they are the same objects, not copies.
     */
    @NonNull
    public final AppCompatImageView downloadIcon;
    @NonNull
    public final AppCompatImageView homeIcon;
    @NonNull
    public final AppCompatImageView meIcon;
    /**
     * The labels follow the same order: firstText is downloadLabel, secondText is homeLabel and
     * thirdText is meLabel.
     */
    @NonNull
    public final TextView downloadLabel;
    @NonNull
    public final TextView homeLabel;
    @NonNull
    public final TextView meLabel;
    @NonNull
    public final TextView tabCountText;

    /**
     * Takes thirteen views; the seven second-name fields get no argument of their own and are
     * filled from these below.
     */
    public BottomBarBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView firstIcon, @NonNull AppCompatImageView secondIcon, @NonNull AppCompatImageView thirdIcon, @NonNull AppCompatImageView ivDownloadRedDot, @NonNull LinearLayoutCompat llDownload, @NonNull LinearLayoutCompat llHome, @NonNull LinearLayoutCompat llMenu, @NonNull RelativeLayout rlMe, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView tvTabCount) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.ivDownloadRedDot = ivDownloadRedDot;
        this.llDownload = llDownload;
        this.llHome = llHome;
        this.llMenu = llMenu;
        this.rlMe = rlMe;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.tvTabCount = tvTabCount;
        // These assignments fix which slot each name means; swapping two arguments above would,
        // for example, move homeIcon onto a different view.
        this.downloadIcon = firstIcon;
        this.homeIcon = secondIcon;
        this.meIcon = thirdIcon;
        this.downloadLabel = firstText;
        this.homeLabel = secondText;
        this.meLabel = thirdText;
        this.tabCountText = tvTabCount;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
