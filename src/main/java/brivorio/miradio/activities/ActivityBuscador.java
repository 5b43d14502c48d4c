package brivorio.miradio.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsHelper;

import app.base.ResultsLayoutManager;
import app.base.SearchClickListener;
import app.base.ThemedServiceActivity;

import app.favorites.FavoritesManager;

import app.stations.StationAdapter;
import app.stations.StationListener;

import flavor.AppFlavor;

import search.NoResultsObserver;

import model.Station;
import model.StationList;

import brivorio.miradiomx.R;

import search.SearchQueryListener;

import theme.ThemeUtils;

/**
 * Search screen over the station list held by FavoritesManager. Picking a result closes the
 * screen, asks the bound service to play the station and tells the main screen to select it.
 */
public class ActivityBuscador extends ThemedServiceActivity implements StationListener {

	public static final int DEFAULT_FLAGS = 0;

	// VARIABLES DE LA INTERFAZ DE LA APP
	public Toolbar toolbar;
	public ImageView backButton;
	public SearchView searchView;
	public RecyclerView recyclerView;
	public LinearLayout emptyResultsLayout;
	public Button requestStationButton;

	// VARIABLES DEL ADAPTER
	public NoResultsObserver resultsObserver;
	public StationAdapter resultsAdapter;


	// FUNCIONES DEL CICLO DE VIDA DEL ACTIVITY
	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// SE CARGA EL LAYOUT PARA ESTA ACTIVIDAD
		this.setContentView(R.layout.activity_buscador);

		// SE CARGAN LAS VARIABLES DE LA IMTERFAZ DE LA APP
		this.toolbar = (Toolbar)findViewById(R.id.toolbar);
		this.backButton = findViewById(R.id.boton_atras);
		this.searchView = findViewById(R.id.search_view);
		this.recyclerView = findViewById(R.id.recycler_view);
		this.emptyResultsLayout = findViewById(R.id.contenedor_sin_resultados);
		this.requestStationButton = findViewById(R.id.btnSolicitar_Emisora);

		// SE APLICA EL COLOR DEL TEMA AL FONDO DE ALGUNOS ELEMENTOS VISUALES
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// SE APLICA EL COLOR DEL FONDO A LA VISTA DE RESULTADOS
			this.recyclerView.setBackground(new ColorDrawable(ThemeUtils.getBackgroundColor(this.getApplicationContext())));
			// SE APLICA EL COLOR DEL FONDO AL LINEAR LAYOUT
			LinearLayout statePanel = (LinearLayout)findViewById(R.id.linear_layout);
			statePanel.setBackground(new ColorDrawable(ThemeUtils.getBackgroundColor(this.getApplicationContext())));
		}

		// SE CONFIGURA LA ACTION BAR
		setSupportActionBar(this.toolbar);

		// SE APLICA LA FUNCIÓN DE PULSACIÓN AL BOTÓN ATRÁS
		backButton.setOnClickListener(new SearchClickListener(this, 0));
		// SE APLICAN LAS FUNCIONES AL TERMINAR DE ESCRIBIR UN TEXTO EN EL SEARCH VIEW
		searchView.setOnQueryTextListener(new SearchQueryListener(8, this));
		// SE APLICA LA FUNCIÓN DE PULSACIÓN DEL BOTÓN QUE PERMITE SOLICITAR UNA NUEVA EMISORA
		requestStationButton.setOnClickListener(new SearchClickListener(this, 1));

		// ADAPTER

		this.resultsObserver = new NoResultsObserver(3, this);
		// The adapter is built on the station list held by the FavoritesManager instance.
		StationList stations = FavoritesManager.getInstance().orderedStations;

		// SE CREA EL ADAPTER DE LA VISTA DE LA LISTA DE RESULTADOS
		this.resultsAdapter = new StationAdapter(stations, this);
		// SE AGREGA EL LISTENER DEL ADAPTER DE LA VISTA DE RESULTADOS
		resultsAdapter.registerAdapterDataObserver(resultsObserver);

		// SE AGREGA EL ADAPTADOR DE LA VISTA DE LA LISTA DE RESULTADOS
		recyclerView.setLayoutManager(new ResultsLayoutManager());
		recyclerView.setAdapter(resultsAdapter);

		// SE LE DA FOCO A LA BARRA DE BÚSQUEDA AL INICIAR LA ACTIVIDAD
		this.searchView.requestFocus();
	}
	
	@Override
	public final void onDestroy(){
		super.onDestroy();
		// resultsAdapter is always assigned in onCreate, so it is set by the time this runs.
		this.resultsAdapter.unregisterAdapterDataObserver(this.resultsObserver);
	}
	// ------------------------------------------------------------------------------------------------------------

	// FUNCIONES PARA LA RESPUESTA A LA ACCIÓN DEL USUARIO

	@Override
	public final void onBackPressed(){
		super.onBackPressed();
		// SE APLICA LA TRANSICIÓN PARA CERRAR LA ACTIVIDAD
		overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
	}

	@Override
	public final void onStationSelected(Station station){
		// SE REGISTRA LA ACTIVIDAD DEL USUARIO
		Bundle params = new Bundle();
		// Logs the chosen station's name as a "Usuario" event.
		params.putString("Accion", "Buscar "+station.name);
		AnalyticsHelper.getInstance(this.getApplicationContext()).logEvent(params, "Usuario");
		// SE CIERRA LA ACTIVIDAD
		this.finish();
		// SE APLICA LA TRANSICIÓN PARA CERRAR LA ACTIVIDAD
		overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
		// SE SOLICITA AL SERVICIO DE LA APP REPRODUCIR LA EMISORA PULSADA
		if(this.boundService != null){
			this.boundService.playStation(station);
		}
		// SE SOLICITA AL ACTIVITY PRINCIPAL SELECCIONAR LA EMISORA PULSADA
		Intent intent = new Intent("Activity.Seleccionar.Emisora");
		intent.putExtra("Extra", station.id);
		intent.putExtra("App_Flavor", AppFlavor.getFlavor());
		intent.setPackage(this.getPackageName());
		this.sendBroadcast(intent);
	}
}
