/*
 * Reports the last visible row to ScrollListenerFactory each time the list comes to rest.
 */
package analysis;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ResultScrollListener extends RecyclerView.OnScrollListener {

    private final ScrollListenerFactory factory;

    public ResultScrollListener(ScrollListenerFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast needs a LinearLayoutManager or a subclass of it; any other manager throws.
            factory.onScrollStopped(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
        }
    }
}
