/* Stand-in for the kankan wheel widget's scroll listener (not served by any registry here). */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
