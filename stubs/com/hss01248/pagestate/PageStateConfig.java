// Stand-in for hss01248 PageStateManager (not served): the callbacks this app overrides.
package com.hss01248.pagestate;

import android.view.View;

public abstract class PageStateConfig {
    /** A tap on the empty page. */
    public abstract void onEmtptyViewClicked(View emptyView);

    /** A tap on the error page. */
    public abstract void onRetry(View retryView);

    /** Text for the empty page; an empty string keeps the layout's own. */
    public abstract String emptyMsg();
}
