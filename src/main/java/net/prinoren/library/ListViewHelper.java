/*
 * Fixes a ListView's height to the summed height of all its rows plus dividers, so it shows every
 * row at once; it returns false and changes nothing when no adapter is set.
 */
package net.prinoren.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHelper 
{
	public static boolean setListViewHeightBasedOnChildren(ListView listView) 
	{
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) 
		{
			return false;
		}
	    int totalHeight = 0;
	    for (int i = 0; i < mAdapter.getCount(); i++) 
	    {
	         View mView = mAdapter.getView(i, null, listView);
	         // A measure spec of 0 is UNSPECIFIED, so each row reports its natural size.
	         mView.measure(0, 0);
	         totalHeight += mView.getMeasuredHeight();
	    }
	            
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Dividers sit only between rows, and an empty adapter gives 0: three 50 px rows with a 2
	    // px divider give 150 + 2 × 2 = 154.
	    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	    listView.requestLayout();
	    
	    return true;
	}
}
