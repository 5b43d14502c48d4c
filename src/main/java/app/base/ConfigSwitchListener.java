/*
 * Applies each switch of the settings screen, one instance per switch, chosen by the code given at
 * construction; codes 0 to 5 are listed below, and any other value means the audio focus switch.
 * Most branches follow one pattern: set a field of the Settings singleton, store the same value in
 * preferences, then record "Si" or "No" as an analytics user property. Some branches add a side
 * effect: the metadata and audio focus switches broadcast to this app's service, turning off image
 * saving wipes the cached images, and the Bluetooth switch may first ask for a runtime permission.
 */
package app.base;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.util.LruCache;
import android.widget.CompoundButton;

import java.io.File;

import analytics.AnalyticsHelper;
import settings.Settings;
import flavor.AppFlavor;
import images.ImageLoader;
import brivorio.miradio.activities.ActivityConfiguracion;
import prefs.PreferenceHelper;

/**
 * Listener que maneja todos los switches de la pantalla
 * de configuración. El campo option indica cual switch,
 * según los códigos descritos abajo:
 */
public final class ConfigSwitchListener implements CompoundButton.OnCheckedChangeListener {

    //Códigos de cada switch. Cualquier otro valor corresponde al switch de AudioFocus.
    private static final int
            STOP_AUDIO_HEADPHONES = 0,
            BLUETOOTH = 1,
            START_ON_FAVORITES = 2,
            ONLY_WIFI = 3,
            METADATA = 4,
            SAVE_IMAGES = 5;

    /**
     * Out-of-range values are not rejected; they fall to the audio focus branch.
     */
    private final int option;

    private final ActivityConfiguracion activity;

    //Labels para las analitycs events
    private static final String
            TRUE_EVENT_STR = "Si",
            FALSE_EVENT_STR = "No";

    public ConfigSwitchListener(ActivityConfiguracion configuracion, int option) {

        this.option = option;
        this.activity = configuracion;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {

        // Set by every branch except Bluetooth, which records no analytics property.
        String propertyValue;

        switch (option) {

            case STOP_AUDIO_HEADPHONES:

                Settings.getInstance().stopOnHeadphones = isChecked;
                PreferenceHelper.getPreferences(activity.getApplicationContext()).edit().putBoolean("Auriculares", isChecked).apply();

                propertyValue = isChecked ? TRUE_EVENT_STR : FALSE_EVENT_STR;

                AnalyticsHelper.getInstance(activity.getApplicationContext()).setUserProperty("StopAuriculares", propertyValue);

                break;

            case BLUETOOTH:

                //Si se pide activar la opción de bluetooth

                if (isChecked) {

                    // With permission the setting is stored at once; without it, the setting is
                    // left as it was while the permission request is made.
                    if (activity.checkBluetoothPermission()) {
                        //Si se tiene la app tiene permisos, se actualiza el valor usual
                        Settings.getInstance().setStopOnBluetooth(activity.getApplicationContext(), true);
                    }
                    //Si no se tiene permisos...
                    else {
                        //A partir de Marshmallow los permisos se piden en tiempo de ejecución.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // API level S and above require BLUETOOTH_CONNECT, while older
                                // runtime-permission levels ask for BLUETOOTH; request code 1 is
                                // what the activity's permission result will carry. Below
                                // Marshmallow with no permission, nothing is changed.
                                activity.requestPermissions(new String[]{
                                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                                Manifest.permission.BLUETOOTH_CONNECT
                                                : Manifest.permission.BLUETOOTH
                                }, 1);
                        }
                    }
                }
                //Sino...
                else
                    //Se actualiza el valor usual
                    Settings.getInstance().setStopOnBluetooth(activity.getApplicationContext(), false);

                break;

            case START_ON_FAVORITES:

                Settings.getInstance().startOnFavorites = isChecked;
                PreferenceHelper.getPreferences(activity.getApplicationContext()).edit().putBoolean("IniciarEnFavoritos", isChecked).apply();

                propertyValue = isChecked ? TRUE_EVENT_STR : FALSE_EVENT_STR;

                AnalyticsHelper.getInstance(activity.getApplicationContext()).setUserProperty("InicioFavoritos", propertyValue);

                break;

            case ONLY_WIFI:

                // The checked state is stored as useMobileData under the "DatosMoviles" key, while
                // analytics reports it as "SoloWiFi".
                Settings.getInstance().useMobileData = isChecked;
                PreferenceHelper.getPreferences(activity.getApplicationContext()).edit().putBoolean("DatosMoviles", isChecked).apply();

                propertyValue = isChecked ? TRUE_EVENT_STR : FALSE_EVENT_STR;

                AnalyticsHelper.getInstance(activity.getApplicationContext()).setUserProperty("SoloWiFi", propertyValue);

                break;

            // Besides storing the value, this branch sends a broadcast to the app's service,
            // limited to this package and carrying the flavor, so the notification is rebuilt with
            // or without stream metadata.
            case METADATA:

                Settings.getInstance().id3Metadata = isChecked;
                PreferenceHelper.getPreferences(activity.getApplicationContext()).edit().putBoolean("ID3Metadata", isChecked).apply();

                propertyValue = isChecked ? TRUE_EVENT_STR : FALSE_EVENT_STR;

                AnalyticsHelper.getInstance(activity.getApplicationContext()).setUserProperty("Metadata", propertyValue);

                //Lanza un broadcast para indicar al servicio que la notificación debe actualizarse
                activity.sendBroadcast(new Intent("Servicio.Actualizar.Notificacion").setPackage(activity.getPackageName()).
                        putExtra("Extra", "Notificacion.Origen.Configuracion.Metadata").putExtra("App_Flavor", AppFlavor.getFlavor()));

                break;

            case SAVE_IMAGES:

                Settings.getInstance().saveImages = isChecked;
                PreferenceHelper.getPreferences(activity.getApplicationContext()).edit().putBoolean("GuardarImagenes", isChecked).apply();

                propertyValue = isChecked ? TRUE_EVENT_STR : FALSE_EVENT_STR;

                AnalyticsHelper.getInstance(activity.getApplicationContext()).setUserProperty("GuardarImagenes", propertyValue);

                //Si no se requiere cachear las imágenes, se borran todas las imagenes cacheadas
                if (!isChecked) {
                    // Turning image saving off empties both the in-memory cache and the saved
                    // files, so no image kept before the switch is reused.
                    ImageLoader.getInstance(activity.getApplicationContext()).memoryCache.clear();

                    ImageLoader imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
                    // The leading slash still resolves to the Imagenes folder inside the app's
                    // files directory; listFiles returns null when that folder does not exist,
                    // hence the check below.
                    File[] files = new File(imageLoader.context.getFilesDir(), "/Imagenes").listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Only the folder's direct entries are deleted, and File.delete
                            // removes a folder only when it is empty; the Imagenes folder itself
                            // stays.
                            file.delete();
                        }
                    }
                }

                break;

            default:

                // Audio focus use is stored and then broadcast to the service, limited to this
                // package and carrying the flavor, so the service is told of the change.
                Settings.getInstance().useAudioFocus = isChecked;
                PreferenceHelper.getPreferences(activity.getApplicationContext()).edit().putBoolean("UsarAudioFocus", isChecked).apply();

                propertyValue = isChecked ? TRUE_EVENT_STR : FALSE_EVENT_STR;

                AnalyticsHelper.getInstance(activity.getApplicationContext()).setUserProperty("UsarAudioFocus", propertyValue);

                activity.sendBroadcast(new Intent("Servicio.Notificar.Usar.AudioFocus").
                        setPackage(activity.getPackageName()).
                        putExtra("App_Flavor", AppFlavor.getFlavor()));

                break;
        }
    }
}
