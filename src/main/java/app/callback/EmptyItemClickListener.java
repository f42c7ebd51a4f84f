/*
 * Receives a click on a list row together with its ResourceMultiEnpty item and row position.
 */
package app.callback;

import android.view.View;

import com.brivatia.resource.bean.ResourceMultiEnpty;

public interface EmptyItemClickListener {
    void onItemClick(View v, ResourceMultiEnpty item, int position);
}
