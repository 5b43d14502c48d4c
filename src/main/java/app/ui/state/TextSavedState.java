package app.ui.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import parcel.ParcelCreatorFactory;

/**
 * Clase para la recuperación de la información del estado de una vista con dos textos cuando se destruye
 */
public final class TextSavedState extends View.BaseSavedState {
    /** Creador del TextSavedState */
    @SuppressWarnings("deprecation")
    public static final Creator<TextSavedState> CREATOR = new ParcelCreatorFactory(13);

    public CharSequence text;
    public CharSequence hint;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Write order is the contract with the Parcel constructor: super state, then text, then
        // hint.
        TextUtils.writeToParcel(this.text, out, flags);
        TextUtils.writeToParcel(this.hint, out, flags);
    }

    public TextSavedState(Parcel in) {
        super(in);
        // Reads in the same order writeToParcel wrote, so swapping these two lines would exchange
        // text and hint.
        this.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.hint = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    /**
     * Constructor
     * @param superState El estado del objeto Parcelable a guardar
     */
    public TextSavedState(Parcelable superState) {
        super(superState);
    }
}
