/* Stand-in for the kankan wheel widget's adapter base (not served by any registry here). */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractWheelAdapter {
    public abstract int getItemsCount();

    /** The data item at index. */
    public abstract Object getItem(int index);

    /** The view for the item at index, reusing convertView when it is not null. */
    public abstract View getItem(int index, View convertView, ViewGroup parent);
}
