/*
 * Holds the title, expand icon and image views of one group row, found once from the row layout so
 * binding code can reach them without searching again.
 */
package app.stations;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.RecyclerView;

import brivorio.miradiomx.R;

import theme.ThemeUtils;

public final class GroupViewHolder extends RecyclerView.ViewHolder{

	public final TextView titleView;
	public final ImageView expandIconView;
	public final ImageView groupImageView;
	public final View rootView;

	public GroupViewHolder(@NonNull View itemView){
		super(itemView);
		this.titleView = itemView.findViewById(R.id.txttitulo_filagrupo);
		this.expandIconView = itemView.findViewById(R.id.imgiconoexpandido_filagrupo);
		this.groupImageView = itemView.findViewById(R.id.imggrupo_filagrupo);

		// In a dark theme the group image is drawn at alpha 180 of 255, about 71 percent opacity;
		// in a light theme it keeps its layout alpha.
		if(ThemeUtils.isDarkTheme(itemView.getContext().getApplicationContext())){
			this.groupImageView.setImageAlpha(180);
		}

		this.rootView = itemView;
	}
}
