// Stand-in for ultra pull-to-refresh's PtrClassicFrameLayout: PtrFrameLayout with a text header that
// shows the pull state and the last update time remembered for the related object.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    /** Last refresh time per related object's class. */
    private static final Map<String, Long> sLastUpdate = new HashMap<String, Long>();

    private final TextView mText;
    private String mUpdateKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mHeader = mText;
        addView(mText);
        onStateChanged(PULL_DOWN, false);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        mUpdateKey = object.getClass().getName();
        onStateChanged(PULL_DOWN, false);
    }

    @Override
    protected void onStateChanged(int state, boolean overThreshold) {
        switch (state) {
            case PULL_DOWN:
                mText.setText((overThreshold ? "释放刷新" : "下拉刷新") + lastUpdate());
                break;
            case PULL_UP:
                mText.setText(overThreshold ? "释放加载" : "上拉加载");
                break;
            case REFRESHING:
                mText.setText("正在刷新...");
                break;
            case LOADING:
                mText.setText("正在加载...");
                break;
            case REFRESHED:
                if (mUpdateKey != null) {
                    // Here the times live only in this static map, so they are lost when the
                    // process ends. Ultra pull-to-refresh's classic header keeps them in
                    // SharedPreferences, so they survive a restart.
                    sLastUpdate.put(mUpdateKey, System.currentTimeMillis());
                }
                mText.setText("刷新完成");
                break;
            case LOADED:
                mText.setText("加载完成");
                break;
        }
    }

    private String lastUpdate() {
        Long time = mUpdateKey == null ? null : sLastUpdate.get(mUpdateKey);
        return time == null ? "" : "\n上次更新: " + new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }
}
