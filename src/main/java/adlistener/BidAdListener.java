package adlistener;

import android.app.Activity;

/** A shown bid ad as its holders keep it: it can be told of a click on a screen and released. */
public interface BidAdListener {
    void onClick(Activity activity);

    void destroy();
}
