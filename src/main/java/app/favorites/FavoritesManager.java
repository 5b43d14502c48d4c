/*
 * Holds the app-wide station lists (featured, grouped and favorites) and keeps their favorite,
 * selected and playing flags and their RecyclerView adapters in step. Callers share one instance
 * from getInstance. toggleFavorite and syncFavorites change the favorites list and write it to
 * favoritas.xml through PreferenceHelper. setGroups and rebuildOrderedList build grouped and flat
 * views from groups and featured. While featured is still empty, a toggle is parked as a pending
 * station in Settings and applied by the next syncFavorites; loading runs on a single-thread
 * executor, and static helpers check or delete the cached files under Emisoras.
 */
package app.favorites;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewConfiguration;
import android.view.VelocityTracker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsHelper;

import app.stations.FavoriteListAdapter;
import app.stations.StationListAdapter;

import prefs.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import brivorio.miradiomx.R;


import ordering.SortComparator;

import model.Station;
import model.StationEntry;
import model.StationGroup;
import model.StationList;

import flavor.AppFlavor;

import settings.Settings;

public final class FavoritesManager {

    /**
     * Static, so it is shared across instances; startLoading submits nothing while it is true, and
     * this class never assigns it.
     */
    public static boolean isLoading = false;
    public static boolean initialized = false;

    /**
     * Written by every startLoading call, even one that returns early, so the next load task sees
     * the latest request.
     */
    public boolean forceReload;

    public Future loadTask;
    public Future localTask;

    /**
     * A single thread runs submitted tasks one at a time in submission order, so a new load never
     * overlaps a running one on this executor.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * These six managers are read by getLastVisibleIndex; setupRecycler assigns only gridLayout or
     * linearLayout, depending on the grid setting.
     */
    public LinearLayoutManager favoritesLinearLayout;
    public LinearLayoutManager linearLayout;
    public LinearLayoutManager linearLayoutAlt;
    public GridLayoutManager favoritesGridLayout;
    public GridLayoutManager gridLayout;
    public GridLayoutManager gridLayoutAlt;

    public StationListAdapter adapterFeatured;
    public StationListAdapter adapterGroups;
    public FavoriteListAdapter adapterFavorites;

    public Future favoritesTask;

    /**
     * The lists are final and edited in place, so adapters that hold them see changes once
     * notified; favorites is saved to favoritas.xml after each change here.
     */
    public final StationList favorites = new StationList();
    public final StationList featured = new StationList();
    public final ArrayList<StationGroup> groups = new ArrayList<>();
    /**
     * Not final, because setGroups replaces it with a freshly built list.
     */
    public ArrayList<StationEntry> groupedItems = new ArrayList<>();
    public final StationList orderedStations = new StationList();

    /**
     * While true, toggleFavorite returns at once and changes nothing.
     */
    public boolean locked = false;

    public static FavoritesManager instance;

    /**
     * Creates the instance on the first call; later calls return the same object, so all callers
     * share the lists and adapters.
     */
    public static FavoritesManager getInstance() {
        if (instance == null) {
            instance = new FavoritesManager();
        }
        return instance;
    }

    /**
     * Lanza la tarea de carga en segundo plano, cancelando la anterior.
     *
     * @param context  El contexto de la aplicación.
     * @param forceReq Valor que se guarda para la tarea de carga.
     */
    public final void startLoading(Context context, boolean forceReq) {
        forceReload = forceReq;

        // Returns after forceReload is stored but before the old task is cancelled, so a running
        // load is left alone while the flag is set.
        if (isLoading) return;

        // cancel(true) may interrupt the old task if it is running, so at most one task from this
        // method stays active.
        if (loadTask != null) loadTask.cancel(true);

        loadTask = executor.submit(new LoadTask(this, context, 1));
    }

    public final void setupRecycler(RecyclerView view) {
        // Uses the application context so the layout manager and span count do not hold on to the
        // view's activity context.
        Context context = view.getContext().getApplicationContext();

        RecyclerView.LayoutManager layoutManager;

        if (Settings.getInstance().isGridMode(context)) {
            // The span count follows orientation: 3 columns in portrait and 6 otherwise, from
            // getSpanCount.
            layoutManager = new GridLayoutManager(context, getSpanCount(context));

            gridLayout = (GridLayoutManager) layoutManager;
        } else {
            layoutManager = new LinearLayoutManager(context);

            linearLayout = (LinearLayoutManager) layoutManager;
        }

        view.setLayoutManager(layoutManager);

        // The favorites adapter is created once and reused, so every recycler set up here shows
        // the same adapter and the same favorites list.
        if (adapterFavorites == null) {
            adapterFavorites = new FavoriteListAdapter();
        }

        // Enlaza el ayudante de arrastre a esta lista, soltándolo antes de la anterior
        adapterFavorites.touchHelper.attachToRecyclerView(view);

        view.setAdapter(adapterFavorites);
    }

    public final void toggleFavorite(Context context, Station station) {
        if (locked) return;

        // The new state is the opposite of the station's current flag, and it is written to the
        // passed object before any list is searched.
        boolean isFav = !station.favorite;

        station.favorite = isFav;

        context.sendBroadcast(new Intent("Servicio.Marcar.Emisora.Favorita")
                .setPackage(context.getPackageName())
                .putExtra("Extra", station.id)
                .putExtra("Boolean_Extra", isFav)
                .putExtra("App_Flavor", AppFlavor.getFlavor()));

        // Only marking is logged to analytics; unmarking sends no event.
        if (station.favorite) {
            Bundle params = new Bundle();

            params.putString("EmisoraFavorita", station.name);

            AnalyticsHelper.getInstance(context).logEvent(params, "MarcaFavorita");
        }

        // A non-empty featured list is the sign that the station lists are loaded; otherwise the
        // change is deferred through Settings below.
        if (featured.size() > 0) {
            if (!featured.containsId(station.id)) {
                // Only the first group that holds the station is updated, because of the break.
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).stations.containsId(station.id)) {
                        groups.get(i).stations.getById(groups.get(i).stations.getById(station.id).id).favorite = isFav;

                        int part = groups.get(i).stations.indexOfId(station.id);

                        // The adapter position adds 1 for each group up to and including this one;
                        // for example, the station at index 2 of group 1 gives 2 + 1 + 1 = 4.
                        if (adapterGroups != null) adapterGroups.notifyItemChanged(part + 1 + i);

                        break;
                    }
                }
            } else {
                featured.getById(station.id).favorite = isFav;

                int part = featured.indexOfId(station.id);

                if (adapterFeatured != null) adapterFeatured.notifyItemChanged(part);
            }

            // The favorites list follows the new state: a present entry is removed at its old
            // index, a missing one is appended, so its index is size - 1.
            if (favorites.containsId(station.id)) {
                int iF = favorites.indexOfId(station.id);

                favorites.removeById(station.id);

                if (adapterFavorites != null) adapterFavorites.notifyItemRangeRemoved(iF, 1);
            } else {
                favorites.add(station);

                int iF = favorites.indexOfId(station.id);

                if (adapterFavorites != null) adapterFavorites.notifyItemRangeInserted(iF, 1);
            }

            // Saved only in this branch; in the deferred branch favorites is left unchanged until
            // syncFavorites applies the pending station.
            PreferenceHelper.saveStations(context, favorites, "favoritas.xml");

            context.sendBroadcast(new Intent("Activity.Marca.Favorito")
                    .setPackage(context.getPackageName())
                    .putExtra("App_Flavor", AppFlavor.getFlavor()));
        } else {
            // The flag is kept in memory and in preferences, so the pending change is still found
            // by syncFavorites after a restart.
            Settings.getInstance().pendingFavorite = true;

            PreferenceHelper.getPreferences(context).edit().putBoolean("PendienteFavorito", true).apply();

            Settings.getInstance().setPendingStation(context, station);
        }

        // Sent in both branches, after the lists or the pending state have been updated.
        context.sendBroadcast(new Intent("Servicio.Actualizar.Notificacion")
                .setPackage(context.getPackageName())
                .putExtra("Extra", "Notificacion.Origen.Marcar.Favorito")
                .putExtra("App_Flavor", AppFlavor.getFlavor()));
    }

    /**
     * Sets the selected flag wherever the station appears: featured, favorites and the first group
     * that holds it, each with its own adapter.
     */
    public final void setItemState(Station station, Boolean state) {
        if (featured.containsId(station.id)) {
            featured.getById(station.id).selected = state;

            int part = featured.indexOfId(station.id);

            if (adapterFeatured != null) adapterFeatured.notifyItemChanged(part);
        }

        if (favorites.containsId(station.id)) {
            favorites.getById(station.id).selected = state;

            int part = favorites.indexOfId(station.id);

            if (adapterFavorites != null) adapterFavorites.notifyItemChanged(part);
        }

        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).stations.containsId(station.id)) {
                groups.get(i).stations.getById(groups.get(i).stations.getById(station.id).id).selected = state;

                int part = groups.get(i).stations.indexOfId(station.id);

                if (adapterGroups != null) adapterGroups.notifyItemChanged(part + 1 + i);

                break;
            }
        }
    }

    /**
     * Same walk as setItemState but for the playing flag; a null station is ignored.
     */
    public final void setItemStateAlt(Station station, Boolean state) {
        if (station != null) {
            if (featured.containsId(station.id)) {
                featured.getById(station.id).playing = state;

                int part = featured.indexOfId(station.id);

                if (adapterFeatured != null) adapterFeatured.notifyItemChanged(part);
            }

            if (favorites.containsId(station.id)) {
                favorites.getById(station.id).playing = state;

                int part = favorites.indexOfId(station.id);

                if (adapterFavorites != null) adapterFavorites.notifyItemChanged(part);
            }

            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).stations.containsId(station.id)) {
                    groups.get(i).stations.getById(groups.get(i).stations.getById(station.id).id).playing = state;

                    int part = groups.get(i).stations.indexOfId(station.id);

                    if (adapterGroups != null) adapterGroups.notifyItemChanged(part + 1 + i);

                    break;
                }
            }
        }
    }

    /**
     * Lazily reads the pending flag from preferences the first time, when the in-memory value is
     * still null.
     */
    public final void syncFavorites(Context context) {
        if (Settings.getInstance().pendingFavorite == null)
            Settings.getInstance().pendingFavorite = PreferenceHelper.getPreferences(context).getBoolean("PendienteFavorito", false);

        // Kept before the flag is cleared so the save at the end knows whether a pending change
        // was applied.
        boolean pendingApplied = Settings.getInstance().pendingFavorite;

        if (Settings.getInstance().pendingFavorite) {
            Station tmp = Settings.getInstance().getPendingStation(context);

            if (tmp != null) {
                // The pending station's favorite flag decides the result: an entry marked false is
                // removed and one marked true but missing is added; any other case leaves the list
                // as it is.
                if (favorites.containsId(tmp.id)) {
                    if (!tmp.favorite) favorites.removeById(tmp.id);
                } else if (tmp.favorite) {
                    favorites.add(tmp);
                }
            }

            Settings.getInstance().pendingFavorite = false;

            PreferenceHelper.getPreferences(context).edit().putBoolean("PendienteFavorito", false).apply();
        }

        // The loop walks a copy, so it can remove and re-add entries in favorites without changing
        // the list it iterates.
        StationList tmpFavorites = new StationList();

        tmpFavorites.addAll(favorites);

        // Each favorite is replaced by the matching object from featured or a group, so flags set
        // later on either list show in both; each replacement goes to the end. For example, [A, B,
        // C] with A featured, B nowhere and C in a group becomes [B, C, A], then [C, A], then [A,
        // C].
        for (Station favorite : tmpFavorites) {
            boolean found = false;

            if (!featured.containsId(favorite.id)) {
                for (StationGroup groupItem : groups) {
                    if (groupItem.stations.containsId(favorite.id)) {
                        groupItem.stations.getById(favorite.id).favorite = true;

                        favorites.removeById(favorite.id);

                        Station tmp = groupItem.stations.getById(favorite.id);

                        favorites.add(tmp);

                        found = true;

                        break;
                    }
                }
            } else {
                featured.getById(favorite.id).favorite = true;

                favorites.removeById(favorite.id);

                Station tmp = featured.getById(favorite.id);

                favorites.add(tmp);

                found = true;
            }

            // A favorite found in neither featured nor any group is dropped only when featured is
            // non-empty, so nothing is dropped before the lists load.
            if (featured.size() > 0 && !found) favorites.removeById(favorite.id);
        }

        // An empty list is written only after a pending change, which may have removed the last one.
        if (tmpFavorites.size() > 0 || pendingApplied)
            PreferenceHelper.saveStations(context, favorites, "favoritas.xml");
    }

    public final void sortFavorites(Context context) {
        // Sorts in place and then refreshes every row, because any item may have moved.
        Collections.sort(favorites, new SortComparator(22));

        int size = favorites.size();

        if (adapterFavorites != null) adapterFavorites.notifyItemRangeChanged(0, size);

        PreferenceHelper.saveStations(context, favorites, "favoritas.xml");
    }

    /**
     * Builds a flat list: featured stations first, then stations of groups whose category is not
     * INTERNET, then INTERNET stations, each keeping group order.
     */
    public final void rebuildOrderedList() {
        orderedStations.clear();

        StationList newList = new StationList();

        StationList internet = new StationList();
        StationList rest = new StationList();

        StationList stationList = null;

        for (StationGroup g : groups) {
            // The category is compared in upper case with Locale.US, so any letter case of
            // INTERNET matches.
            if (g.getCategory().toUpperCase(Locale.US).equals("INTERNET"))
                stationList = internet;
            else
                stationList = rest;

            stationList.addAll(g.stations);
        }

        newList.addAll(featured);
        newList.addAll(rest);
        newList.addAll(internet);

        orderedStations.addAll(newList);
    }

    /**
     * groupedItems is cleared before it is replaced, so any holder of the old list also sees it
     * empty.
     */
    public final void setGroups(ArrayList<StationGroup> list) {
        groups.clear();
        groupedItems.clear();
        groups.addAll(list);

        ArrayList<StationEntry> newList = new ArrayList<>();

        for (StationGroup item : list) {
            // Each group becomes a header entry whose text comes from unscrambleText, followed by
            // one child entry per station.
            StationEntry newItem = new StationEntry(item.key,
                    FavoritesManager.getInstance().unscrambleText(item.encodedText));

            for (Station child : item.stations)
                newItem.children.add(new StationEntry(child));

            newList.add(newItem);
        }

        groupedItems = newList;
    }

    /**
     * Any orientation other than portrait, including an undefined one, gets 6 columns.
     */
    public static int getSpanCount(Context context) {
        if (context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 3;
        }

        return 6;
    }

    /**
     * Without a groups tab, only the featured file is needed; otherwise both featured and local
     * files must exist.
     */
    public static boolean hasCachedStations(Context context) {
        if (AppFlavor.hasNoGroupsTab())
            return new File(context.getFilesDir() + "/Emisoras/destacadas.xml").exists();

        // Verificamos el caché
        boolean featuredExists = new File(context.getFilesDir() +
                "/Emisoras/destacadas.xml").exists();
        boolean localExists = new File(context.getFilesDir() +
                "/Emisoras/locales.xml").exists();

        return (featuredExists && localExists);
    }

    /**
     * Returns true when the package name does not start with the given prefix, even if a file was
     * missing or failed to delete; returns false when it matches and nothing is deleted.
     */
    public static boolean deleteLegacyFiles(Context context) {
        boolean success = true;

        // Si el paquete no coincide, se borran los archivos de emisoras guardados
        if (!context.getPackageName().toLowerCase(Locale.US)
                .startsWith("exampledev.streamapp")) {
            try {
                File file = new File(context.getFilesDir() +
                        "/Emisoras/destacadas.xml");

                if (file.exists()) {
                    // Each deletion has its own try block, so one failure is reported and the
                    // remaining files are still tried.
                    try {
                        file.delete();
                    } catch (Exception ex) {
                        AnalyticsHelper.getInstance(context).reportException(ex);
                    }
                }

                file = new File(context.getFilesDir() + "/Emisoras/favoritas.xml");

                if (file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception ex) {
                        AnalyticsHelper.getInstance(context).reportException(ex);
                    }
                }

                file = new File(context.getFilesDir() + "/Emisoras/locales.xml");

                if (file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception ex) {
                        AnalyticsHelper.getInstance(context).reportException(ex);
                    }
                }
            } catch (Exception ex) {
                AnalyticsHelper.getInstance(context).reportException(ex);
            }
        } else success = false;

        return success;
    }

    // Intercala los caracteres y luego sustituye cada uno según una tabla fija
    public static String unscrambleText(String text) {
        StringBuilder tmp = new StringBuilder();
        StringBuilder tmp2 = new StringBuilder();

        // Steps through pairs: the second character of each pair is appended, the first is put at
        // the front of tmp2, and a lone final character is appended. For example, ABCDE gives BDE
        // plus CA, so BDECA.
        for (int i = 0; i <= text.length() - 1; i += 2) {
            if (i == text.length() - 1)
                tmp.append(text.substring(text.length() - 1));
            else {
                tmp.append(text, i + 1, i + 2);
                tmp2.insert(0, text.charAt(i));
            }
        }

        tmp.append(tmp2);

        tmp2.setLength(0);

        text = tmp.toString();
        tmp.setLength(0);

        int max = text.length() - 1;

        // The second pass maps each character through the fixed table; characters not in the
        // table, such as upper-case letters, are copied as they are.
        for (int i = 0; i <= max; i++) {
            switch (text.substring(i, i + 1)) {
                case "." -> tmp.append("c");
                case "/" -> tmp.append("a");
                case ":" -> tmp.append("b");

                case "a" -> tmp.append("/");
                case "b" -> tmp.append(":");
                case "c" -> tmp.append(".");
                case "d" -> tmp.append("z");
                case "e" -> tmp.append("y");
                case "f" -> tmp.append("x");
                case "g" -> tmp.append("w");
                case "h" -> tmp.append("v");
                case "i" -> tmp.append("u");
                case "j" -> tmp.append("t");
                case "k" -> tmp.append("s");
                case "l" -> tmp.append("r");
                case "m" -> tmp.append("q");
                case "n" -> tmp.append("p");
                case "o" -> tmp.append("o");
                case "p" -> tmp.append("n");
                case "q" -> tmp.append("m");
                case "r" -> tmp.append("l");
                case "s" -> tmp.append("k");
                case "t" -> tmp.append("j");
                case "u" -> tmp.append("i");
                case "v" -> tmp.append("h");
                case "w" -> tmp.append("g");
                case "x" -> tmp.append("f");
                case "y" -> tmp.append("e");
                case "z" -> tmp.append("d");

                case "0" -> tmp.append("9");
                case "1" -> tmp.append("8");
                case "2" -> tmp.append("7");
                case "3" -> tmp.append("6");
                case "4" -> tmp.append("5");
                case "5" -> tmp.append("4");
                case "6" -> tmp.append("3");
                case "7" -> tmp.append("2");
                case "8" -> tmp.append("1");
                case "9" -> tmp.append("0");

                default -> tmp.append(text, i, i + 1);
            }
        }

        return tmp.toString();
    }

    /**
     * Position 0 uses the favorites managers, position 1 uses the alt managers only when a groups
     * tab exists, and any other position uses the main pair. A linear manager is checked before a
     * grid one, and -1 means none is set.
     */
    public final int getLastVisibleIndex(int position) {
        if (position == 0) {
            if (favoritesLinearLayout != null)
                return favoritesLinearLayout.findLastVisibleItemPosition();

            if (favoritesGridLayout != null)
                return favoritesGridLayout.findLastVisibleItemPosition();

            return -1;
        }

        if (position == 1 && !AppFlavor.hasNoGroupsTab()) {
            if (linearLayoutAlt != null)
                return linearLayoutAlt.findLastVisibleItemPosition();

            if (gridLayoutAlt != null)
                return gridLayoutAlt.findLastVisibleItemPosition();

            return -1;
        }

        if (linearLayout != null)
            return linearLayout.findLastVisibleItemPosition();

        if (gridLayout != null)
            return gridLayout.findLastVisibleItemPosition();

        return -1;
    }
}
