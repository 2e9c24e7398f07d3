/*
 * Keeps one stack of spare views for each view type; recycleView pushes a view and obtainView pops
 * the most recently recycled one, or returns null when that type has none. viewType must be in 0
 * to viewTypeCount − 1.
 */
package net.prinoren.library;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class ViewRecycler
{
    private Stack<View>[] viewPools;

    public ViewRecycler(int viewTypeCount) {
        viewPools = new Stack[viewTypeCount];

        for (int i = 0; i < viewTypeCount; i++) {
            viewPools[i] = new Stack<View>();
        }
    }

    public void recycleView(View v, int viewType) {
        viewPools[viewType].push(v);
    }

    public View obtainView(int viewType) {
        try {
            return viewPools[viewType].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }
}
