/*
 * A one-line text view that its constructor sets up for marquee scrolling.
 */
package brivorio.miradio.controles;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls (marquee) while it is selected.
 */
public class TextoMarquesina extends AppCompatTextView {

    public TextoMarquesina(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end, instead of stopping after a set number of passes.
        setMarqueeRepeatLimit(-1);
    }
}
