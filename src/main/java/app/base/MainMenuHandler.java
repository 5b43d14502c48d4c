/*
 * Acts on the side-panel menu once the panel has finished closing: onDrawerClosed reads the entry
 * number the activity stored in pendingMenuAction, runs the matching branch, then resets that
 * field to 0, so each stored entry runs once and a close with 0 or an unknown number does nothing.
 * A branch either starts another screen, sends a mail, share or browser intent, builds a picker
 * dialog whose callbacks PickerLabelListener and PickerDialogCallback finish the job later, or
 * calls into FavoritesManager, PlayerService or the ad consent manager. Most branches also log an
 * analytics event with an "Accion" key under the "Usuario" category. The state they share lives in
 * the activity's fields (dialogs, pager, bound service, pending flags) and in the SesionApp
 * application object.
 */
package app.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

import brivorio.miradio.activities.ActivityApariencia;
import brivorio.miradio.activities.ActivityConfiguracion;
import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.activities.ActivityPrivacidad;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiomx.R;
import analytics.AnalyticsHelper;
import app.favorites.FavoritesManager;
import androidx.drawerlayout.widget.DrawerLayout;
import flavor.AppFlavor;
import ads.consent.InterstitialAdManager;
import app.player.PlayerService;
import toast.ToastUtils;
import theme.ThemeUtils;

/**
 * Carries out the main-menu entry picked in the side panel. The entry's number is read from
 * activity.pendingMenuAction when the panel has closed, so this handler holds no state of its own
 * beyond the activity.
 */
public final class MainMenuHandler extends DrawerLayout.SimpleDrawerListener {

    /**
     * Activity that holds the pending entry number and receives every dialog, flag and intent
     * produced here; the handler keeps nothing else.
     */
    public final ActivityPrincipal activity;

    public MainMenuHandler(ActivityPrincipal activity) {
        this.activity = activity;
    }

    /**
     * Called by the DrawerLayout only after the panel is fully shut, so any screen or dialog
     * opened below appears over the content and not over a closing panel.
     */
    @Override
    public final void onDrawerClosed(View drawerView) {
        // Runs the menu action that was chosen before the panel closed
        switch (activity.pendingMenuAction) {
            // Entry 1 logs the request, shows a progress message with the "updating stations"
            // text, and only then starts the station load through FavoritesManager, so the
            // progress is already visible when loading begins; the false argument is passed on
            // unchanged.
            case 1:
                Bundle paramsActualizarEmisoras = new Bundle();
                paramsActualizarEmisoras.putString("Accion", "Actualizar Emisoras");
                AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(paramsActualizarEmisoras, "Usuario");
                activity.showProgress(activity.getString(R.string.msjActualizandoEmisoras), true);
                FavoritesManager.getInstance().startLoading(activity.getApplicationContext(), false);
                break;
            // Entry 2 works as a toggle: the sleepTimerActive flag in SesionApp decides whether
            // this tap cancels a running timer or opens the dialog to set a new one.
            case 2:

                if (((SesionApp) activity.getApplicationContext()).sleepTimerActive) {
                    Bundle paramsApagadoAutomatico = new Bundle();
                    paramsApagadoAutomatico.putString("Accion", "Cancelar Apagado Automático");
                    AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(paramsApagadoAutomatico, "Usuario");
                    // Updates the toolbar icons and clears the session flag before stopping the
                    // service timer, so the screen and the flag agree even when no service is
                    // bound and the cancel call is skipped.
                    activity.updateToolbarIcons(null, Boolean.FALSE);
                    ((SesionApp) activity.getApplicationContext()).sleepTimerActive = false;
                    // Reads the bound service once into a local, so the null check and the cancel
                    // call act on the same reference.
                    final PlayerService player = activity.boundService;
                    if (player != null) {
                        player.cancelSleepTimer();
                    }
                } else {
                    final View dialogContentView = View.inflate(activity, R.layout.activity_principal_dialogo_apagado_automatico, null);
                    final NumberPicker numberPicker = dialogContentView.findViewById(R.id.number_picker);
                    final TextView textoDialogoApagado = dialogContentView.findViewById(R.id.textoDialogoApagado);

                    // Builds the choices 5, 10, 15 up to 180, which is 36 strings, one per
                    // 5-minute step.
                    final ArrayList<String> minutosList = new ArrayList<>();
                    for (int minutos = 5; minutos <= 180; minutos += 5) {
                        minutosList.add(String.valueOf(minutos));
                    }

                    // Opening text joins the first part, the first choice and the minute word;
                    // with the first choice at "5" the comparison with 1 is false, so the plural
                    // word is used. The picker listener is given the same TextView and list.
                    textoDialogoApagado.setText(String.format("%s%s%s",
                            activity.getResources().getString(R.string.msjApagadoAutParte1),
                            minutosList.get(0),
                            ((Integer.parseInt(minutosList.get(0)) == 1) ?
                                    activity.getResources().getString(R.string.txtMinuto)
                                    : activity.getResources().getString(R.string.txtMinutos))
                    ));

                    // Picker positions run 0 to 35 and show the strings from the list, so position
                    // i stands for minutosList.get(i); for example position 3 shows 20 and
                    // position 35 shows 180.
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(minutosList.size() - 1);
                    numberPicker.setDisplayedValues(minutosList.toArray(new String[minutosList.size()]));
                    numberPicker.setValue(0);
                    numberPicker.setOnValueChangedListener(new PickerLabelListener(activity, textoDialogoApagado, minutosList, 1));

                    // Dialog with title, the inflated picker layout, Accept and Cancel buttons,
                    // and the theme's background color.
                    final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
                    dialogBuilder.title(R.string.txtApagarEn);
                    dialogBuilder.customView(dialogContentView, false);
                    dialogBuilder.positiveText(R.string.msjAceptar);
                    dialogBuilder.negativeText(R.string.msjCancelar);

                    dialogBuilder.backgroundColor(ThemeUtils.getBackgroundColor(activity.getApplicationContext()));
                    // On Accept the callback receives the list and the picker, so it can map the
                    // picker's chosen position back to its minute string.
                    dialogBuilder.onPositive(new PickerDialogCallback(activity, minutosList, numberPicker));

                    // Keeps the built dialog in the activity's sleepTimerDialog field before
                    // showing it, so the activity holds a reference to the open dialog.
                    activity.sleepTimerDialog = dialogBuilder.build();
                    activity.sleepTimerDialog.show();
                    Bundle paramsVerApagadoAutomatico = new Bundle();
                    paramsVerApagadoAutomatico.putString("Accion", "Ver Apagado Automático");
                    AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(paramsVerApagadoAutomatico, "Usuario");
                }
                break;
            // Entry 12 lets the user pick from 1 to 120 minutes for football mode, opening on the
            // position saved in SesionApp.footballModeIndex.
            case 12:

                final View dialogContentView = View.inflate(activity, R.layout.activity_principal_dialogo_modo_futbol, null);
                final NumberPicker numberPicker = dialogContentView.findViewById(R.id.number_picker_modoFutbol);
                final TextView textoDialogoModoFutbol = dialogContentView.findViewById(R.id.textoDialogoModoFutbol);

                // Builds 120 strings "1" to "120", so position i stands for i + 1 minutes.
                final ArrayList<String> minutesList = new ArrayList<>();
                for (int minutes = 1; minutes <= 120; minutes++) {
                    minutesList.add(String.valueOf(minutes));
                }

                // The opening text uses the saved entry, the one the picker starts on below.
                final int savedIndex = ((SesionApp) activity.getApplicationContext()).footballModeIndex;
                // savedIndex must be between 0 and 119, otherwise get throws
                // IndexOutOfBoundsException. Example: savedIndex 0 gives "1" and the singular
                // second part; savedIndex 4 gives "5" and the plural one.
                textoDialogoModoFutbol.setText(String.format("%s%s%s",
                        activity.getResources().getString(R.string.txtModoFutbolPt1),
                        minutesList.get(savedIndex),
                        ((Integer.parseInt(minutesList.get(savedIndex)) == 1) ?
                                activity.getResources().getString(R.string.txtModoFutbolPt2Singular)
                                : activity.getResources().getString(R.string.txtModoFutbolPt2Plural))
                ));
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(minutesList.size() - 1);
                numberPicker.setDisplayedValues(minutesList.toArray(new String[minutesList.size()]));
                // Starting the picker on savedIndex keeps it in step with the opening text set
                // above.
                numberPicker.setValue(savedIndex);
                // Picker listener receives this dialog's TextView and list, with 0 as its last
                // argument.
                numberPicker.setOnValueChangedListener(new PickerLabelListener(activity, textoDialogoModoFutbol, minutesList, 0));

                final MaterialDialog.Builder dialogBuilderModoFutbol = new MaterialDialog.Builder(activity);
                dialogBuilderModoFutbol.title(R.string.txtModoFutbol);
                dialogBuilderModoFutbol.customView(dialogContentView, false);
                dialogBuilderModoFutbol.positiveText(R.string.msjAceptar);
                dialogBuilderModoFutbol.negativeText(R.string.msjCancelar);

                dialogBuilderModoFutbol.backgroundColor(ThemeUtils.getBackgroundColor(activity.getApplicationContext()));
                // On Accept the callback receives the picker and the list of minute strings.
                dialogBuilderModoFutbol.onPositive(new PickerDialogCallback(activity, numberPicker, minutesList));

                // This dialog is stored in the activity's confirmDialog field, not in
                // sleepTimerDialog.
                activity.confirmDialog = dialogBuilderModoFutbol.build();
                activity.confirmDialog.show();
                Bundle paramsVerModoFutbol = new Bundle();
                paramsVerModoFutbol.putString("Accion", "Ver Modo Fútbol");
                AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(paramsVerModoFutbol, "Usuario");
                break;
            // Entries 4, 10, 11 and 8 share one pattern: an explicit intent for an activity of
            // this package, started from the application context. Starting from a non-activity
            // context needs FLAG_ACTIVITY_NEW_TASK, and overridePendingTransition then sets the
            // app's own enter and exit animations.
            case 4:
                Intent intentDespertador = new Intent(activity.getApplicationContext(), ActivityDespertador.class).setPackage(activity.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intentDespertador);
                activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);
                break;
            case 10:
                Intent intentConfiguracion = new Intent(activity.getApplicationContext(), ActivityConfiguracion.class).setPackage(activity.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intentConfiguracion);
                activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);
                break;
            case 11:
                Intent intentApariencia = new Intent(activity.getApplicationContext(), ActivityApariencia.class).setPackage(activity.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intentApariencia);
                activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);
                break;
            // Entry 5 logs the request and then either sorts at once or defers the sort, as the
            // comment below describes.
            case 5:
                Bundle paramsOrdenarFavoritos = new Bundle();
                paramsOrdenarFavoritos.putString("Accion", "Ordenar Favoritos");
                AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(paramsOrdenarFavoritos, "Usuario");
                // Which page is Favourites depends on the flavor: page 1 when it has fewer tabs,
                // page 2 otherwise. Sorting only happens when that page is already showing.
                // Otherwise the code just moves there and marks the sort as pending first.
                if (activity.pager.getCurrentItem() == (AppFlavor.hasNoGroupsTab() ? 1 : 2)) {
                    FavoritesManager.getInstance().sortFavorites(activity.getApplicationContext());
                } else {
                    activity.favoritesSortPending = true;
                    activity.goToPage(AppFlavor.hasNoGroupsTab() ? 1 : 2);
                }
                break;
            // Entry 7 prepares a mail to the app's support address; ACTION_SENDTO with a bare
            // "mailto:" URI limits the handlers to mail apps, and the recipient goes in
            // EXTRA_EMAIL as an array.
            case 7:

                final Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                // Subject starts empty and stays empty for any flavor not listed below, since the
                // switch has no default branch.
                String subject = "";
                switch (AppFlavor.getFlavor()) {
                    case "miRadio_AR":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_AR);
                        break;
                    case "miRadio_BR":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_BR);
                        break;
                    case "miRadio_CL":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_CL);
                        break;
                    case "miRadio_CO":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_CO);
                        break;
                    case "miRadio_DE":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_DE);
                        break;
                    case "miRadio_ES":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_ES);
                        break;
                    case "miRadio_IE":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_IE);
                        break;
                    case "miRadio_IT":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_IT);
                        break;
                    case "miRadio_MX":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_MX);
                        break;
                    case "miRadio_PE":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_PE);
                        break;
                    case "miRadio_PT":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_PT);
                        break;
                    case "miRadio_UK":
                        subject = activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_UK);
                        break;
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // Body text is the same for every flavor; only the subject varies.
                intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.txtCuerpoEmail));

                Bundle paramsSolicitarEmisora = new Bundle();
                paramsSolicitarEmisora.putString("Accion", "Solicitar Emisora");
                AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(paramsSolicitarEmisora, "Usuario");

                // With no mail app installed startActivity throws ActivityNotFoundException, and a
                // toast tells the user instead of the app failing.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    ToastUtils.show(activity.getApplicationContext(), activity.getResources().getString(R.string.noHayClientesCorreo));
                }
                break;
            // Entry 3 shares a plain-text message through the system chooser.
            case 3:
                Intent compartirApp = new Intent(Intent.ACTION_SEND).setType("text/plain");
                // Message is the flavor's description, a newline, then the flavor's store link,
                // each picked by a switch with no default; for an unlisted flavor both switches
                // leave it as just the newline.
                String mensajeCompartirApp = "";
                switch (AppFlavor.getFlavor()) {
                    case "miRadio_AR":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_AR);
                        break;
                    case "miRadio_BR":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_BR);
                        break;
                    case "miRadio_CL":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_CL);
                        break;
                    case "miRadio_CO":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_CO);
                        break;
                    case "miRadio_DE":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_DE);
                        break;
                    case "miRadio_ES":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_ES);
                        break;
                    case "miRadio_IE":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_IE);
                        break;
                    case "miRadio_IT":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_IT);
                        break;
                    case "miRadio_MX":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_MX);
                        break;
                    case "miRadio_PE":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_PE);
                        break;
                    case "miRadio_PT":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_PT);
                        break;
                    case "miRadio_UK":
                        mensajeCompartirApp = activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_UK);
                        break;
                }
                mensajeCompartirApp += "\n";
                switch (AppFlavor.getFlavor()) {
                    case "miRadio_AR":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_AR);
                        break;
                    case "miRadio_BR":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_BR);
                        break;
                    case "miRadio_CL":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_CL);
                        break;
                    case "miRadio_CO":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_CO);
                        break;
                    case "miRadio_DE":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_DE);
                        break;
                    case "miRadio_ES":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_ES);
                        break;
                    case "miRadio_IE":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_IE);
                        break;
                    case "miRadio_IT":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_IT);
                        break;
                    case "miRadio_MX":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_MX);
                        break;
                    case "miRadio_PE":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_PE);
                        break;
                    case "miRadio_PT":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_PT);
                        break;
                    case "miRadio_UK":
                        mensajeCompartirApp += activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_UK);
                        break;
                }
                compartirApp.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.accCompartirAppAsunto));
                compartirApp.putExtra(Intent.EXTRA_TEXT, mensajeCompartirApp);
                Bundle paramsCompartirApp = new Bundle();
                paramsCompartirApp.putString("Accion", "Compartir App");
                AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(paramsCompartirApp, "Usuario");
                // createChooser wraps the send intent so the user is always shown a list of apps
                // to pick from.
                activity.startActivity(Intent.createChooser(compartirApp,
                        activity.getResources().getString(R.string.accCompartirAppTitulo)));
                break;
            // Entry 6 logs the request and opens the rating link that AppFlavor builds from the
            // application context; if no app can view it, the tap has no visible effect.
            case 6:
                Bundle paramsPuntuarApp = new Bundle();
                paramsPuntuarApp.putString("Accion", "Puntuar App");
                AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(paramsPuntuarApp, "Usuario");
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppFlavor.getRatingUrl(activity.getApplicationContext()))));
                } catch (ActivityNotFoundException e) {
                    // Nothing can open the link; ignore
                }
                break;
            // Entry 9 shows a help dialog with a single Accept button.
            case 9:

                final View dialogAyudaContentView = View.inflate(activity, R.layout.activity_principal_dialogo_ayuda, null);
                final TextView direccionCorreoAyuda = dialogAyudaContentView.findViewById(R.id.direccionCorreoAyuda);
                // LinkMovementMethod makes the links in the address text respond to taps.
                direccionCorreoAyuda.setMovementMethod(LinkMovementMethod.getInstance());
                // Logo is swapped only on API 21 and above; on older versions the image set in the
                // layout stays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final ImageView logo = dialogAyudaContentView.findViewById(R.id.logo_moldesbros);
                    // Picks the dark or light logo drawable to match the current theme.
                    final int resourceID = ThemeUtils.isDarkTheme(activity.getApplicationContext()) ? R.drawable.logo_mb_dark : R.drawable.logo_mb_light;
                    logo.setImageResource(resourceID);
                }

                final MaterialDialog.Builder dialogBuilderAyuda = new MaterialDialog.Builder(activity);
                dialogBuilderAyuda.title(R.string.optAyuda);
                dialogBuilderAyuda.customView(dialogAyudaContentView, false);
                dialogBuilderAyuda.positiveText(R.string.msjAceptar);

                dialogBuilderAyuda.backgroundColor(ThemeUtils.getBackgroundColor(activity.getApplicationContext()));

                // Stored in the activity's alertDialog field before being shown; the event is
                // logged afterwards.
                activity.alertDialog = dialogBuilderAyuda.build();
                activity.alertDialog.show();
                Bundle paramsVerAyuda = new Bundle();
                paramsVerAyuda.putString("Accion", "Ver Ayuda");
                AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(paramsVerAyuda, "Usuario");
                break;
            // Entry 8 uses the same start-activity pattern as entry 4.
            case 8:
                Intent intentPrivacidad = new Intent(activity.getApplicationContext(), ActivityPrivacidad.class).setPackage(activity.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intentPrivacidad);
                activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);
                break;
            // Entry 13 passes the activity and true to the interstitial manager's consent check.
            case 13:
                InterstitialAdManager.getInstance().checkConsent(activity, true);
                break;
        }
        // Clear the pending menu action
        activity.pendingMenuAction = 0;
    }
}
