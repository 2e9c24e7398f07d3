// Stand-in for the loading-button library, which no registry here serves: a button that shows "…" and is disabled while busy.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    private CharSequence savedText;
    private boolean animating;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        savedText = getText();
        setText("…");
        setEnabled(false);
    }

    public void revertAnimation() {
        if (!animating) {
            return;
        }
        animating = false;
        setText(savedText);
        setEnabled(true);
    }
}
