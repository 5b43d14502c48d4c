/*
 * Shows the appearance screen, where the user picks one of twenty theme buttons or a black or
 * white background. onCreate installs the toolbar and finds every button. It then picks light or
 * dark artwork for buttons 17 to 20, paints the background and cards in theme colours, and gives
 * each button a numeric click action through ThemeButtonBinder or AppearanceClickListener. Finally
 * it marks the stored theme and the current background as selected and logs a view event, while
 * afterRecreate logs the stored theme and background as an analytics event.
 */
package brivorio.miradio.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import analytics.AnalyticsHelper;

import app.base.AppearanceClickListener;
import app.base.ThemedServiceActivity;

import java.util.Locale;

import brivorio.miradiomx.R;

import settings.Settings;

import theme.ThemeUtils;

import ui.ThemeButtonBinder;

public class ActivityApariencia extends ThemedServiceActivity {

	public static final int DEFAULT_FLAGS = 0;

	// VARIABLES DE LA INTERFAZ DE LA APP
	public ImageView blackBackgroundView;
	public ImageView whiteBackgroundView;
	/**
	 * The twenty theme fields follow the layout ids one to one, from themeButton01 as img_tema_01
	 * to themeButton20 as img_tema_20, and the same two-digit number names each button's
	 * drawables; all of them stay null until onCreate fills them.
	 */
	public ImageView themeButton01;
	public ImageView themeButton02;
	public ImageView themeButton03;
	public ImageView themeButton04;
	public ImageView themeButton05;
	public ImageView themeButton06;
	public ImageView themeButton07;
	public ImageView themeButton08;
	public ImageView themeButton09;
	public ImageView themeButton10;
	public ImageView themeButton11;
	public ImageView themeButton12;
	public ImageView themeButton13;
	public ImageView themeButton14;
	public ImageView themeButton15;
	public ImageView themeButton16;
	public ImageView themeButton17;
	public ImageView themeButton18;
	public ImageView themeButton19;
	public ImageView themeButton20;

	// FUNCIONES DEL CICLO DE VIDA DEL ACTIVITY
	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// SE CARGA EL LAYOUT PARA ESTA ACTIVIDAD
		this.setContentView(R.layout.activity_apariencia);

		// SE CONFIGURA LA BARRA DE ACCIONES CON LA TOOLBAR
		if(getSupportActionBar() != null){
			// Any action bar the window already provides is hidden before the layout's toolbar
			// becomes the support action bar; the up arrow enabled on that toolbar reaches
			// onOptionsItemSelected as android.R.id.home.
			getSupportActionBar().hide();
		}
		setSupportActionBar(findViewById(R.id.toolbar));
		if(getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// The window animation style is set once here; leaving through back or up uses the
		// explicit overridePendingTransition calls further down instead.
		this.getWindow().setWindowAnimations(R.style.ESTILO_ANIMACION_RECREATE_ACTIVITY);

		// SE CARGAN LAS VARIABLES DE LA INTERFAZ DE LA APP
		this.whiteBackgroundView = findViewById(R.id.img_fondo_blanco);
		this.blackBackgroundView = findViewById(R.id.img_fondo_negro);
		this.themeButton01 = findViewById(R.id.img_tema_01);
		this.themeButton02 = findViewById(R.id.img_tema_02);
		this.themeButton03 = findViewById(R.id.img_tema_03);
		this.themeButton04 = findViewById(R.id.img_tema_04);
		this.themeButton05 = findViewById(R.id.img_tema_05);
		this.themeButton06 = findViewById(R.id.img_tema_06);
		this.themeButton07 = findViewById(R.id.img_tema_07);
		this.themeButton08 = findViewById(R.id.img_tema_08);
		this.themeButton09 = findViewById(R.id.img_tema_09);
		this.themeButton10 = findViewById(R.id.img_tema_10);
		this.themeButton11 = findViewById(R.id.img_tema_11);
		this.themeButton12 = findViewById(R.id.img_tema_12);
		this.themeButton13 = findViewById(R.id.img_tema_13);
		this.themeButton14 = findViewById(R.id.img_tema_14);
		this.themeButton15 = findViewById(R.id.img_tema_15);
		this.themeButton16 = findViewById(R.id.img_tema_16);
		this.themeButton17 = findViewById(R.id.img_tema_17);
		this.themeButton18 = findViewById(R.id.img_tema_18);
		this.themeButton19 = findViewById(R.id.img_tema_19);
		this.themeButton20 = findViewById(R.id.img_tema_20);

		// SI ES NECESARIO, SE MUESTRAN LOS TEMAS CLAROS
		if(!ThemeUtils.isDarkTheme(getApplicationContext())){
			// Buttons 17 to 20 are the only ones with light and dark artwork, chosen from the
			// current theme, while buttons 01 to 16 keep their layout image here; the selection
			// switch below repeats the same split for these four.
			this.themeButton17.setImageResource(R.drawable.apariencia_boton_tema_17);
			this.themeButton18.setImageResource(R.drawable.apariencia_boton_tema_18);
			this.themeButton19.setImageResource(R.drawable.apariencia_boton_tema_19);
			this.themeButton20.setImageResource(R.drawable.apariencia_boton_tema_20);
		}
		// DE LO CONTRARIO, SE MUESTRAN LOS TEMAS OSCUROS
		else{
			this.themeButton17.setImageResource(R.drawable.apariencia_boton_tema_17_fondo_oscuro);
			this.themeButton18.setImageResource(R.drawable.apariencia_boton_tema_18_fondo_oscuro);
			this.themeButton19.setImageResource(R.drawable.apariencia_boton_tema_19_fondo_oscuro);
			this.themeButton20.setImageResource(R.drawable.apariencia_boton_tema_20_fondo_oscuro);
		}

		// SE CARGAN LAS DEMÁS VARIABLES DE LA INTERFAZ DE LA APP
		CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator_layout);
		CardView themeCardView = findViewById(R.id.card_tema);
		CardView backgroundCardView = findViewById(R.id.card_color_fondo);

		// Colours are read from ThemeUtils once, at creation, so the background and both cards
		// show the theme that was active when this activity was built and do not change until it
		// is created again.
		coordinatorLayout.setBackground(new ColorDrawable(ThemeUtils.getBackgroundColor(getApplicationContext())));
		themeCardView.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(getApplicationContext()));
		backgroundCardView.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(getApplicationContext()));

		// SE CONFIGURAN LOS BOTONES (EL NÚMERO IDENTIFICA LA ACCIÓN DE PULSACIÓN)

		ThemeButtonBinder.bind(this, 0, this.blackBackgroundView);
		// Action codes do not follow button order: black background 0, white background 11,
		// buttons 01 to 08 take 14 to 21, buttons 09 to 18 take 1 to 10, and button 19 takes 12.
		// Changing a code here changes the action that button triggers.
		ThemeButtonBinder.bind(this, 11, this.whiteBackgroundView);
		ThemeButtonBinder.bind(this, 14, this.themeButton01);
		ThemeButtonBinder.bind(this, 15, this.themeButton02);
		ThemeButtonBinder.bind(this, 16, this.themeButton03);
		ThemeButtonBinder.bind(this, 17, this.themeButton04);
		ThemeButtonBinder.bind(this, 18, this.themeButton05);
		ThemeButtonBinder.bind(this, 19, this.themeButton06);
		ThemeButtonBinder.bind(this, 20, this.themeButton07);
		ThemeButtonBinder.bind(this, 21, this.themeButton08);
		ThemeButtonBinder.bind(this, 1, this.themeButton09);
		ThemeButtonBinder.bind(this, 2, this.themeButton10);
		ThemeButtonBinder.bind(this, 3, this.themeButton11);
		ThemeButtonBinder.bind(this, 4, this.themeButton12);
		ThemeButtonBinder.bind(this, 5, this.themeButton13);
		ThemeButtonBinder.bind(this, 6, this.themeButton14);
		ThemeButtonBinder.bind(this, 7, this.themeButton15);
		ThemeButtonBinder.bind(this, 8, this.themeButton16);
		ThemeButtonBinder.bind(this, 9, this.themeButton17);
		ThemeButtonBinder.bind(this, 10, this.themeButton18);
		ThemeButtonBinder.bind(this, 12, this.themeButton19);
		// Button 20 gets AppearanceClickListener directly rather than going through
		// ThemeButtonBinder; its code 13 fills the last gap, so the 22 views use each code from 0
		// to 21 exactly once.
		this.themeButton20.setOnClickListener(new AppearanceClickListener(this, 13));

		// SE CONFIGURA EL TEMA Y EL COLOR SELECCIONADO
		switch(Settings.getInstance().getThemeIndex(getApplicationContext())){
			// Theme indexes 1 to 20 match buttons 01 to 20, and each case swaps only that one
			// button to its selected drawable; for example index 9 highlights themeButton09, which
			// carries action code 1. Any index outside 1 to 20 falls to default and leaves no
			// theme marked.
			case 1:
				this.themeButton01.setImageResource(R.drawable.apariencia_boton_tema_01_seleccionado);
				break;
			case 2:
				this.themeButton02.setImageResource(R.drawable.apariencia_boton_tema_02_seleccionado);
				break;
			case 3:
				this.themeButton03.setImageResource(R.drawable.apariencia_boton_tema_03_seleccionado);
				break;
			case 4:
				this.themeButton04.setImageResource(R.drawable.apariencia_boton_tema_04_seleccionado);
				break;
			case 5:
				this.themeButton05.setImageResource(R.drawable.apariencia_boton_tema_05_seleccionado);
				break;
			case 6:
				this.themeButton06.setImageResource(R.drawable.apariencia_boton_tema_06_seleccionado);
				break;
			case 7:
				this.themeButton07.setImageResource(R.drawable.apariencia_boton_tema_07_seleccionado);
				break;
			case 8:
				this.themeButton08.setImageResource(R.drawable.apariencia_boton_tema_08_seleccionado);
				break;
			case 9:
				this.themeButton09.setImageResource(R.drawable.apariencia_boton_tema_09_seleccionado);
				break;
			case 10:
				this.themeButton10.setImageResource(R.drawable.apariencia_boton_tema_10_seleccionado);
				break;
			case 11:
				this.themeButton11.setImageResource(R.drawable.apariencia_boton_tema_11_seleccionado);
				break;
			case 12:
				this.themeButton12.setImageResource(R.drawable.apariencia_boton_tema_12_seleccionado);
				break;
			case 13:
				this.themeButton13.setImageResource(R.drawable.apariencia_boton_tema_13_seleccionado);
				break;
			case 14:
				this.themeButton14.setImageResource(R.drawable.apariencia_boton_tema_14_seleccionado);
				break;
			case 15:
				this.themeButton15.setImageResource(R.drawable.apariencia_boton_tema_15_seleccionado);
				break;
			case 16:
				this.themeButton16.setImageResource(R.drawable.apariencia_boton_tema_16_seleccionado);
				break;
			case 17:
				// SI ES NECESARIO, SE MUESTRA EL ESTADO SELECCIONADO DEL TEMA OSCURO
				if(ThemeUtils.isDarkTheme(getApplicationContext())){
					// Cases 17 to 20 check the dark theme again because their selected artwork
					// also comes in light and dark variants, matching the unselected images chosen
					// earlier in onCreate.
					this.themeButton17.setImageResource(R.drawable.apariencia_boton_tema_17_seleccionado_fondo_oscuro);
				}
				// DE LO CONTRARIO, SE MUESTRA EL ESTADO SELECCIONADO DEL TEMA CLARO
				else{
					this.themeButton17.setImageResource(R.drawable.apariencia_boton_tema_17_seleccionado);
				}
				break;
			case 18:
				// SI ES NECESARIO, SE MUESTRA EL ESTADO SELECCIONADO DEL TEMA OSCURO
				if(ThemeUtils.isDarkTheme(getApplicationContext())){
					this.themeButton18.setImageResource(R.drawable.apariencia_boton_tema_18_seleccionado_fondo_oscuro);
				}
				// DE LO CONTRARIO, SE MUESTRA EL ESTADO SELECCIONADO DEL TEMA CLARO
				else{
					this.themeButton18.setImageResource(R.drawable.apariencia_boton_tema_18_seleccionado);
				}
				break;
			case 19:
				// SI ES NECESARIO, SE MUESTRA EL ESTADO SELECCIONADO DEL TEMA OSCURO
				if(ThemeUtils.isDarkTheme(getApplicationContext())){
					this.themeButton19.setImageResource(R.drawable.apariencia_boton_tema_19_seleccionado_fondo_oscuro);
				}
				// DE LO CONTRARIO, SE MUESTRA EL ESTADO SELECCIONADO DEL TEMA CLARO
				else{
					this.themeButton19.setImageResource(R.drawable.apariencia_boton_tema_19_seleccionado);
				}
				break;
			case 20:
				// SI ES NECESARIO, SE MUESTRA EL ESTADO SELECCIONADO DEL TEMA OSCURO
				if(ThemeUtils.isDarkTheme(getApplicationContext())){
					this.themeButton20.setImageResource(R.drawable.apariencia_boton_tema_20_seleccionado_fondo_oscuro);
				}
				// DE LO CONTRARIO, SE MUESTRA EL ESTADO SELECCIONADO DEL TEMA CLARO
				else{
					this.themeButton20.setImageResource(R.drawable.apariencia_boton_tema_20_seleccionado);
				}
				break;
			default:
				break;
		}

		// Exactly one background button is marked: black when the current theme is dark and white
		// otherwise. This follows ThemeUtils, not the stored background index that afterRecreate
		// reads.
		if(ThemeUtils.isDarkTheme(getApplicationContext())){
			this.blackBackgroundView.setImageResource(R.drawable.apariencia_boton_fondo_negro_seleccionado);
		}
		else{
			this.whiteBackgroundView.setImageResource(R.drawable.apariencia_boton_fondo_blanco_seleccionado);
		}

		// SE REGISTRA LA ACTIVIDAD REALIZADA
		Bundle params = new Bundle();
		// This runs on every onCreate, including any recreation of the activity, so a single visit
		// can log more than one view event.
		params.putString("Accion", "Ver Apariencia");
		AnalyticsHelper.getInstance(getApplicationContext()).logEvent(params, "Usuario");
	}
	// ------------------------------------------------------------------------------------------------------------

	// FUNCIONES DE LA INTERFAZ DE LA APP
	@Override
	public final void onBackPressed(){
		// The exit animation is overridden right after super.onBackPressed, so back leaves with
		// the same pair of animations as the up arrow.
		super.onBackPressed();
		// SE APLICA LA TRANSICIÓN PARA REGRESAR A LA ACTIVIDAD ANTERIOR
		overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item){
		// The toolbar's up arrow closes the screen with the same transition as back and returns
		// true to mark the item handled; every other item goes to the superclass.
		if(item.getItemId() == android.R.id.home){
			this.finish();
			// SE APLICA LA TRANSICIÓN PARA CERRAR LA ACTIVIDAD
			overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	// ------------------------------------------------------------------------------------------------------------

	// FUNCIONES AUXILIARES
	public final void afterRecreate(){
		// Both indexes are read from Settings at call time, so the event reports whatever is
		// stored at that moment, not what this activity showed when it was created.
		Bundle params = new Bundle();
		int variant = Settings.getInstance().getBackgroundIndex(getApplicationContext());
		int themeId = Settings.getInstance().getThemeIndex(getApplicationContext());
		// Theme 7 with background 2 gives TEMA_07_OSCURO, and theme 7 with background 1 gives
		// TEMA_07. %02d only sets a minimum width, so an index of 100 or more prints all its
		// digits, and Locale.US keeps the digits ASCII in any device locale.
		params.putString("Accion", ("TEMA_"+String.format(Locale.US, "%02d", themeId)+(variant == 2 ? "_OSCURO" : "")).trim());
		AnalyticsHelper.getInstance(getApplicationContext()).logEvent(params, "Usuario");
	}
}
