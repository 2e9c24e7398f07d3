// Stand-in for the loading-button library, which no registry here serves: a button that shows "…" and is disabled while busy.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    private CharSequence savedText;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        savedText = getText();
        setText("…");
        setEnabled(false);
    }

    public void revertAnimation() {
        setText(savedText);
        setEnabled(true);
    }
}
