package app.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import analytics.AnalyticsHelper;
import flavor.AppFlavor;
import toast.ToastUtils;
import brivorio.miradio.activities.ActivityBuscador;
import brivorio.miradiomx.R;

/**
 * Clase para asociar a cada objeto dependiendo de su índice la acción de su onClick
 */
public final class SearchClickListener implements View.OnClickListener {
    public final int index;
    public final ActivityBuscador activity;

    @Override
    public final void onClick(View view) {
        // Index 0 closes the screen, and every other index sends the station request by email.
        switch (index) {
            case 0:
                //Volver atrás con animación
                activity.finish();
                // Must come after finish() to replace the default closing animation.
                activity.overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha,
                        R.anim.animacion_transicion_activity_derecha_a_izquierda);
                break;
            default:
                //Enviar por correo la solicitud de una emisora
                Intent intent = new Intent("android.intent.action.SENDTO");
                // ACTION_SENDTO with a bare "mailto:" limits the handlers to email apps. The
                // recipient goes in EXTRA_EMAIL.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"contacto@radio.example"});
                intent.putExtra("android.intent.extra.SUBJECT", AppFlavor.getEmailSubject(activity.getApplicationContext()));
                intent.putExtra("android.intent.extra.TEXT",
                        activity.getResources().getString(R.string.txtCuerpoEmail));
                Bundle bundle = new Bundle();
                bundle.putString("Accion", "Solicitar Emisora");
                // Logged before launching, so the request is counted even when no email app
                // exists.
                AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(bundle, "Usuario");
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Thrown when no app handles mailto, and the user gets a message instead of a
                    // crash.
                    ToastUtils.show(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.noHayClientesCorreo));
                }
                break;
        }
    }

    /**
     * Constructor
     * @param activity ActivityBuscador a la que pertence el objeto
     * @param index La id del objeto que lo reconocerá
     */
    public SearchClickListener(ActivityBuscador activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }
}
