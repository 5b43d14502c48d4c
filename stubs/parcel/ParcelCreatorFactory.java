// Stand-in: the merged Parcelable creator (kind 13, app/ui/state/TextSavedState) that the dead copy names (PLAN rule 5).
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.state.TextSavedState;

public class ParcelCreatorFactory implements Parcelable.Creator<TextSavedState> {
    public ParcelCreatorFactory(int kind) {
    }

    @Override
    public TextSavedState createFromParcel(Parcel in) {
        return new TextSavedState(in);
    }

    @Override
    public TextSavedState[] newArray(int size) {
        return new TextSavedState[size];
    }
}
