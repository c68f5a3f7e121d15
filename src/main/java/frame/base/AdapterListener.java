package frame.base;

import android.view.View;
import android.view.ViewGroup;

/** Makes the row view of an item for a list that PagedListFragment pages. */
public interface AdapterListener<T> {
    View getView(T item, int position, View convertView, ViewGroup parent);
}
