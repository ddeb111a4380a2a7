// Stand-in for ultra pull-to-refresh's PtrDefaultHandler2: the refresh / load-more callbacks, and the
// checks that the content is at its top (refresh) or bottom (load-more).
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    /** A pull down may start when the content cannot scroll up any more. */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return !content.canScrollVertically(-1);
    }

    /** A pull up may start when the content cannot scroll down any more. */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content) {
        return !content.canScrollVertically(1);
    }
}
