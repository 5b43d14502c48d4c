/*
 * Holds the views of one station row, found once from the row layout, dims the logo and tints the
 * equalizer icon to suit the theme, and makes the whole row clickable.
 */
package app.stations;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.RecyclerView;

import brivorio.miradiomx.R;

import theme.ThemeUtils;

public final class StationViewHolder extends RecyclerView.ViewHolder{

	public static final int DEFAULT_FLAGS = 0;

	public final TextView nameView;
	public final TextView commentView;
	public final ImageView logoView;
	public final ImageView favoriteView;
	public final ImageView equalizerView;

	public StationViewHolder(@NonNull View itemView){
		super(itemView);
		// Every theme query below uses the application context.
		Context context = itemView.getContext().getApplicationContext();
		this.nameView = itemView.findViewById(R.id.txtnombre_filaemisora);
		this.commentView = itemView.findViewById(R.id.txtcomentario_filaemisora);
		this.logoView = itemView.findViewById(R.id.imgemisora_filaemisora);
		this.favoriteView = itemView.findViewById(R.id.imgfavorito_filaemisora);
		this.equalizerView = itemView.findViewById(R.id.img_equalizer);

		int color;
		// Dark themes take the title colour in the alternate theme and the icon colour otherwise;
		// light themes take the accent colour and leave the logo alpha unchanged.
		if(ThemeUtils.isDarkTheme(context)){
			this.logoView.setImageAlpha(180);
			if(ThemeUtils.isAlternateTheme(context)){
				color = ThemeUtils.getTitleColor(context);
			}
			else{
				color = ThemeUtils.getIconColor(context);
			}
		}
		else{
			color = ThemeUtils.getAccentColor(context);
		}
		// SRC_ATOP keeps the icon's shape and paints its visible pixels in the chosen colour.
		this.equalizerView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		itemView.setOnClickListener(new PlayClickListener(this, itemView, 2));
	}
}
