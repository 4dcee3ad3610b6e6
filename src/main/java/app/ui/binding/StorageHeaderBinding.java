/*
 * Keeps the views of a storage header, clean and process sections, eight category rows, six count
 * labels, size, used and percent texts and a StorageDistributionView, as final fields set once by
 * the constructor; getRoot returns the LinearLayoutCompat root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.widget.StorageDistributionView;

/**
 * View binding for one layout.
 */
public final class StorageHeaderBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final ConstraintLayout clClean;
    @NonNull
    public final ConstraintLayout clProcess;
    @NonNull
    public final LinearLayoutCompat llApk;
    @NonNull
    public final LinearLayoutCompat llDocument;
    @NonNull
    public final LinearLayoutCompat llDownloads;
    @NonNull
    public final LinearLayoutCompat llImage;
    @NonNull
    public final LinearLayoutCompat llMusic;
    @NonNull
    public final LinearLayoutCompat llRecent;
    @NonNull
    public final LinearLayoutCompat llVideo;
    @NonNull
    public final LinearLayoutCompat llZip;
    /**
     * The count fields are declared out of numeric order, 3, 2, 0, 4, then 1 and 5 after usedText,
     * and the constructor follows that same order.
     */
    @NonNull
    public final TextView count3;
    @NonNull
    public final TextView count2;
    @NonNull
    public final TextView count0;
    @NonNull
    public final TextView count4;
    /**
     * Plain TextView, while sizeText and usedText are AppCompatTextView.
     */
    @NonNull
    public final TextView percentText;
    @NonNull
    public final AppCompatTextView sizeText;
    @NonNull
    public final AppCompatTextView usedText;
    @NonNull
    public final TextView count1;
    @NonNull
    public final TextView count5;
    /**
     * Custom widget from the app's own widget package, taken as the final argument.
     */
    @NonNull
    public final StorageDistributionView distributionView;

    /**
     * Twenty-one arguments, many sharing a type: the eight rows are all LinearLayoutCompat and the
     * count labels and percentText are all TextView, so a swapped argument compiles and lands in
     * the wrong field. Pass the counts as 3, 2, 0, 4, then percentText, sizeText, usedText, then 1
     * and 5.
     */
    public StorageHeaderBinding(@NonNull LinearLayoutCompat rootView, @NonNull ConstraintLayout clClean, @NonNull ConstraintLayout clProcess, @NonNull LinearLayoutCompat llApk, @NonNull LinearLayoutCompat llDocument, @NonNull LinearLayoutCompat llDownloads, @NonNull LinearLayoutCompat llImage, @NonNull LinearLayoutCompat llMusic, @NonNull LinearLayoutCompat llRecent, @NonNull LinearLayoutCompat llVideo, @NonNull LinearLayoutCompat llZip, @NonNull TextView count3, @NonNull TextView count2, @NonNull TextView count0, @NonNull TextView count4, @NonNull TextView percentText, @NonNull AppCompatTextView sizeText, @NonNull AppCompatTextView usedText, @NonNull TextView count1, @NonNull TextView count5, @NonNull StorageDistributionView distributionView) {
        this.rootView = rootView;
        this.clClean = clClean;
        this.clProcess = clProcess;
        this.llApk = llApk;
        this.llDocument = llDocument;
        this.llDownloads = llDownloads;
        this.llImage = llImage;
        this.llMusic = llMusic;
        this.llRecent = llRecent;
        this.llVideo = llVideo;
        this.llZip = llZip;
        this.count3 = count3;
        this.count2 = count2;
        this.count0 = count0;
        this.count4 = count4;
        this.percentText = percentText;
        this.sizeText = sizeText;
        this.usedText = usedText;
        this.count1 = count1;
        this.count5 = count5;
        this.distributionView = distributionView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
