package net.prinoren.library;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the cells of a TableFixHeaders. Rows run from 0 to getRowCount() - 1 and columns from
 * 0 to getColumnCount() - 1; row -1 is the fixed header row and column -1 the fixed first column,
 * so cell (-1, -1) is the corner. Every method that takes a row or a column also accepts -1.
 */
public abstract class ItemAdapter
{
    /** Number of body rows, not counting the header row -1. */
    public abstract int getRowCount();

    /** Number of body columns, not counting the first column -1. */
    public abstract int getColumnCount();

    /** Height in pixels of a row, -1 being the header row. */
    public abstract int getHeight(int row);

    /** Width in pixels of a column, -1 being the first column. */
    public abstract int getWidth(int column);

    /** Type of the view of a cell, between 0 and getViewTypeCount() - 1. */
    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();

    /**
     * Returns the view of a cell. convertView is null or a view of the same type that is no
     * longer shown, to be reused.
     */
    public abstract View getView(int row, int column, View convertView, ViewGroup parent);
}
