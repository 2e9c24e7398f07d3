/*
 * Finds a view or adapter row by its displayed text, clicks it, then runs the main looper so that
 * any dialog or launch the click posts is ready for the test.
 */
package net.prinoren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/** Test helper: taps list or grid rows and views by the text they show. */
final class Taps {

    private Taps() {
    }

    /**
     * Asks the adapter for a fresh view of each row instead of reading on-screen children, so rows
     * not laid out can still match; the click passes that row's position and id.
     */
    static void item(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (find(row, label) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    static void text(View root, String label) {
        View view = find(root, label);
        if (view == null) {
            throw new AssertionError("no view " + label);
        }
        view.performClick();
        Screens.idle();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals label in content, or
     * null.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
