/*
 * Contract for an adapter whose items are addressed by section and position within that section,
 * with view-type counts and data-set observer registration in the style of a ListAdapter.
 */
package net.prinoren.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface SectionedAdapter
{
	public View getView(int section, int position, View view, ViewGroup parent);
	
	public int getSectionCount();
	
	public int getItemCount(int section);
	
	public int getItemId(int section, int position);
	
	public int getViewType(int position);
	
	public int getViewTypeCount();

	public int getTotalCount();
	
    public void registerDataSetObserver(DataSetObserver observer);
    
    public void unregisterDataSetObserver(DataSetObserver observer);
}
