/*
 * Lets the user pick the alarm station from a searchable list, then stores it and tells the alarm
 * screen. onCreate builds the list from the favorites, as copies relabelled with the favorites
 * category, followed by FavoritesManager.orderedStations. It hands that list to a StationAdapter,
 * which reports a choice back through onStationSelected. A NoResultsObserver is registered on the
 * adapter in onCreate and unregistered in onDestroy, so both must use the same adapter and
 * observer fields. The chosen station is written to Settings and to preferences as JSON, then a
 * package-limited broadcast is sent whose action ActivityDespertador registers for.
 */
package brivorio.miradio.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AlarmSearchClickListener;
import app.base.ThemedServiceActivity;
import app.favorites.FavoritesManager;
import search.NoResultsObserver;
import app.stations.StationAdapter;
import app.stations.StationListener;

import json.StationJson;

import app.text.StringUtils;

import theme.ThemeUtils;

import prefs.PreferenceHelper;

import search.SearchQueryListener;

import model.Station;
import model.StationList;

import flavor.AppFlavor;

import brivorio.miradiomx.R;

import settings.Settings;

public class ActivityBuscadorDespertador extends ThemedServiceActivity implements StationListener {

    /**
     * Passed as the mode of the back button's AlarmSearchClickListener; the request-station button
     * passes 1 instead.
     */
    public static final int DEFAULT_INT = 0;

    public Toolbar toolbar;
    public ImageView backButton;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public LinearLayout emptyResultsLayout;
    public Button requestStationButton;

    public StationAdapter adapter;
    public NoResultsObserver resultsObserver;

    @Override
    public final void onStationSelected(Station station) {
        // finish() only schedules the close, so the rest of this method still runs on this
        // instance.
        finish();

        // Store the chosen station as the alarm station and notify the alarm screen
        Settings settings = Settings.getInstance();
        Context applicationContext = getApplicationContext();
        // Both flags are cleared on the passed object itself before it becomes the alarm station,
        // so neither the Settings field nor the stored JSON keeps the list's playback state.
        station.playing = false;
        station.loading = false;
        settings.alarmStation = station;
        PreferenceHelper.getPreferences(applicationContext).edit()
                .putString("pref_emisoraAlarma", new StationJson().toJson(station)).apply();
        // The action string matches the IntentFilter that ActivityDespertador registers for
        // stationSelectedReceiver; setPackage keeps the broadcast inside this app, and the flavor
        // travels as an extra.
        sendBroadcast(new Intent("Activity.Despertador.Emisora.Seleccionada")
                .setPackage(getPackageName())
                .putExtra("App_Flavor", AppFlavor.getFlavor()));

        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha,
                R.anim.animacion_transicion_activity_derecha_a_izquierda);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscador);

        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.boton_atras);
        searchView = findViewById(R.id.search_view);
        recyclerView = findViewById(R.id.recycler_view);
        emptyResultsLayout = findViewById(R.id.contenedor_sin_resultados);
        requestStationButton = findViewById(R.id.btnSolicitar_Emisora);

        // Below Lollipop the background colors are not set and the layout's own backgrounds
        // remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int backgroundColor = ThemeUtils.getBackgroundColor(getApplicationContext());
            recyclerView.setBackground(new ColorDrawable(backgroundColor));
            LinearLayout linearLayout = findViewById(R.id.linear_layout);
            backgroundColor = ThemeUtils.getBackgroundColor(getApplicationContext());
            linearLayout.setBackground(new ColorDrawable(backgroundColor));
        }

        setSupportActionBar(toolbar);

        backButton.setOnClickListener(new AlarmSearchClickListener(this, DEFAULT_INT));

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        requestStationButton.setOnClickListener(new AlarmSearchClickListener(this, 1));

        resultsObserver = new NoResultsObserver(4, this);

        FavoritesManager favoritesManager = FavoritesManager.getInstance();
        Context applicationContext = getApplicationContext();
        StationList stationsList = new StationList();
        // Favorites are listed first, as copies labelled with the favorites category
        for (Station favorite : (Iterable<Station>) favoritesManager.favorites) {
            String category = StringUtils.capitalizeFully(applicationContext.getResources().getString(R.string.msjFavoritas),
                    '.', ',', ' ', '/', '\u00bf', '\u00a1', '-', '(');
            // A new Station is filled field by field so that setting the category does not change
            // the object held by FavoritesManager.
            Station copy = new Station();
            copy.id = favorite.id;
            copy.name = favorite.name;
            copy.streamUrl = favorite.streamUrl;
            copy.logo = favorite.logo;
            copy.country = favorite.country;
            copy.city = favorite.city;
            copy.frequency = favorite.frequency;
            if (category == null) {
                category = favorite.category;
            }
            copy.category = category;
            copy.order = favorite.order;
            copy.loading = favorite.loading;
            copy.playing = favorite.playing;
            copy.lastPlayed = favorite.lastPlayed;
            stationsList.add(copy);
        }
        // No duplicates are removed, so a station that is both a favorite and in orderedStations
        // appears twice: once as the relabelled copy and once as itself.
        stationsList.addAll(favoritesManager.orderedStations);
        adapter = new StationAdapter(stationsList, this);
        // Registered before the adapter is attached to the RecyclerView; onDestroy unregisters
        // this same observer.
        adapter.registerAdapterDataObserver(resultsObserver);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        searchView.requestFocus();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha,
                R.anim.animacion_transicion_activity_derecha_a_izquierda);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate and relies on onCreate having set adapter.
        adapter.unregisterAdapterDataObserver(resultsObserver);
    }

}
