/*
 * A separate image view type for a favourite row's drag handle; it adds nothing to
 * AppCompatImageView.
 */
package brivorio.miradio.controles;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The handle a favourite row is dragged by.
 */
public class ImageViewDragAndDrop extends AppCompatImageView {

    /**
     * The (Context, AttributeSet) constructor lets the view be inflated from a layout.
     */
    public ImageViewDragAndDrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
