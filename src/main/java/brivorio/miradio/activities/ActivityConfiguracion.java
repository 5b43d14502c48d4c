/*
 * Settings screen with seven switches, each loaded from a Settings getter in onCreate and wired to
 * a ConfigSwitchListener with its own index from 0 to 6. The Bluetooth switch also depends on a
 * runtime permission. checkBluetoothPermission clears the stored setting when that permission is
 * missing. onRequestPermissionsResult for request code 1 either turns the switch and the setting
 * on, or turns the switch off and shows permissionDialog. In dark theme all switches share one
 * ColorStateList, opening the screen logs an analytics event, and the dialog is dismissed in
 * onDestroy if it is still showing.
 */
package brivorio.miradio.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.base.ConfigSwitchListener;
import app.base.ThemedServiceActivity;

import com.kyleduo.switchbutton.SwitchButton;

import theme.ThemeUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import analytics.AnalyticsHelper;

import brivorio.miradiomx.R;

import settings.Settings;

public class ActivityConfiguracion extends ThemedServiceActivity {

    public static final int DEFAULT_INT = 0;

    public SwitchButton audioHeadsetSwitch;
    public SwitchButton bluetoothSwitch;
    public SwitchButton metadataSwitch;
    public SwitchButton audioFocusSwitch;
    public SwitchButton saveImagesSwitch;
    public SwitchButton startWithFavoritesSwitch;
    public SwitchButton wifiSwitch;
    /**
     * Built only when the Bluetooth permission is denied; kept in a field so onDestroy can dismiss
     * it.
     */
    public MaterialDialog permissionDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion);

        // The existing action bar is hidden before the layout's Toolbar is installed in its place;
        // the up arrow it enables is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        audioHeadsetSwitch = findViewById(R.id.sbAuriculares);
        bluetoothSwitch = findViewById(R.id.sbBluetooth);
        saveImagesSwitch = findViewById(R.id.sbGuardarImagenes);
        audioFocusSwitch = findViewById(R.id.sbUsarAudioFocus);
        startWithFavoritesSwitch = findViewById(R.id.sbInicioFavoritos);
        wifiSwitch = findViewById(R.id.sbWifi);
        metadataSwitch = findViewById(R.id.sbMetadata);

        audioHeadsetSwitch.setChecked(Settings.getInstance().stopOnHeadphones(getApplicationContext()));
        // Because && short-circuits, checkBluetoothPermission runs only when the stored setting is
        // true; if the permission is then missing, the switch starts unchecked and the setting is
        // written back as false.
        bluetoothSwitch.setChecked(Settings.getInstance().stopOnBluetooth(getApplicationContext()) && checkBluetoothPermission());
        saveImagesSwitch.setChecked(Settings.getInstance().saveImages(getApplicationContext()));
        audioFocusSwitch.setChecked(Settings.getInstance().useAudioFocus(getApplicationContext()));
        startWithFavoritesSwitch.setChecked(Settings.getInstance().startInFavorites(getApplicationContext()));
        wifiSwitch.setChecked(Settings.getInstance().wifiOnly(getApplicationContext()));
        metadataSwitch.setChecked(Settings.getInstance().showSongInfo(getApplicationContext()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int backgroundColor = ThemeUtils.getBackgroundColor(getApplicationContext());
            ((CoordinatorLayout) findViewById(R.id.coordinator_layout)).setBackground(new ColorDrawable(backgroundColor));

            if (ThemeUtils.isDarkTheme(getApplicationContext())) {
                // The checked color is read from the headset switch's current back color, falling
                // back to the accent color when no checked entry matches; the unchecked color is
                // the card background. One list object is shared by all seven switches.
                final int[][] states = {new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}};
                final int[] colors = {audioHeadsetSwitch.getBackColor().getColorForState(new int[]{android.R.attr.state_checked}, ThemeUtils.getAccentColor(getApplicationContext())), ThemeUtils.getCardBackgroundColor(getApplicationContext())};
                final ColorStateList stateList = new ColorStateList(states, colors);
                audioHeadsetSwitch.setBackColor(stateList);
                bluetoothSwitch.setBackColor(stateList);
                audioFocusSwitch.setBackColor(stateList);
                saveImagesSwitch.setBackColor(stateList);
                startWithFavoritesSwitch.setBackColor(stateList);
                metadataSwitch.setBackColor(stateList);
                wifiSwitch.setBackColor(stateList);
            }
        }

        // Each switch gets a distinct index from 0 to 6, in an order unlike the findViewById calls
        // above; the listener receives only this activity and that index.
        audioHeadsetSwitch.setOnCheckedChangeListener(new ConfigSwitchListener(this, 0));
        bluetoothSwitch.setOnCheckedChangeListener(new ConfigSwitchListener(this, 1));
        startWithFavoritesSwitch.setOnCheckedChangeListener(new ConfigSwitchListener(this, 2));
        wifiSwitch.setOnCheckedChangeListener(new ConfigSwitchListener(this, 3));
        metadataSwitch.setOnCheckedChangeListener(new ConfigSwitchListener(this, 4));
        saveImagesSwitch.setOnCheckedChangeListener(new ConfigSwitchListener(this, 5));
        audioFocusSwitch.setOnCheckedChangeListener(new ConfigSwitchListener(this, 6));

        Bundle bundle = new Bundle();
        bundle.putString("Accion", "Ver Configuración");
        AnalyticsHelper.getInstance(getApplicationContext()).logEvent(bundle, "Usuario");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to the destroyed activity's
        // window.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled and only the first result is read; an empty grantResults
        // array, which Android delivers when the request is interrupted, is ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant, both the switch and the stored setting are turned on.
                bluetoothSwitch.setChecked(true);
                Settings.getInstance().setStopOnBluetooth(getApplicationContext(), true);
            } else {
                // On denial the switch is turned off, and an explanation dialog with only a
                // dismiss button is built and kept in permissionDialog.
                bluetoothSwitch.setChecked(false);
                View permisoDialogo = View.inflate(this, R.layout.activity_configuracion_dialogo_permisos, null);
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
                dialogBuilder.title(R.string.txtPermisoRequerido);
                dialogBuilder.customView(permisoDialogo, false);
                dialogBuilder.negativeText(R.string.msjAceptar);
                dialogBuilder.backgroundColor(ThemeUtils.getCardBackgroundColor(getApplicationContext()));
                permissionDialog = dialogBuilder.build();
                permissionDialog.show();
            }
        }
    }

    /**
     * Returns true below Android M, where permissions are granted at install. From Android S it
     * checks BLUETOOTH_CONNECT, and before that BLUETOOTH. When the check fails it also stores
     * false for stopOnBluetooth. It never requests the permission itself.
     */
    public final boolean checkBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissionName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH;
            if (checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                Settings.getInstance().setStopOnBluetooth(getApplicationContext(), false);
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha,
                R.anim.animacion_transicion_activity_derecha_a_izquierda);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen with the same slide animation as the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha,
                    R.anim.animacion_transicion_activity_derecha_a_izquierda);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
