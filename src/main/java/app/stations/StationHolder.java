package app.stations;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import listeners.RowClickListener;
import brivorio.miradiomx.R;
import androidx.recyclerview.widget.RecyclerView;
import theme.ThemeUtils;

/**
 * ViewHolder for the cards view
 */
public final class StationHolder extends RecyclerView.ViewHolder {

    /**
     * Text view for station name
     */
    public final TextView nameView;

    /**
     * Text view for geographic description
     */
    public final TextView whereView;

    /**
     * Station logo view
     */
    public final ImageView logoView;

    /**
     * Text view for station's comment
     */
    public final TextView commentView;

    /**
     * Adapter to which this view is attached
     */
    public final StationAdapter adapter;


    /**
     * Constructor method
     * @param adapter Adapter to which this view is attached
     * @param view View where card view components will be added
     */
    public StationHolder(StationAdapter adapter, View view) {
        // The base holder keeps the row view.
        super(view);

        this.adapter = adapter;

        nameView = view.findViewById(R.id.txt_nombre);
        whereView = view.findViewById(R.id.txt_donde);
        logoView = view.findViewById(R.id.img_emisora);
        commentView = view.findViewById(R.id.txt_comentario);

        // Theme settings are read through the application context.
        Context context = view.getContext().getApplicationContext();

        // In the dark theme the logo is drawn at alpha 180 of 255.
        if (ThemeUtils.isDarkTheme(context))
            logoView.setImageAlpha(180);

        // The whole row is the click target.
        view.setOnClickListener(new RowClickListener(this));
    }
}
