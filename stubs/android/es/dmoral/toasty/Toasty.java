// Stand-in for the Toasty library, which no registry here serves: plain toasts with the given text.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    public static Toast error(Context context, int stringResId, int duration, boolean withIcon) {
        return Toast.makeText(context, stringResId, duration);
    }

    public static Toast error(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
