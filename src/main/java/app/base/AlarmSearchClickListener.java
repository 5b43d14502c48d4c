package app.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import analytics.AnalyticsHelper;
import flavor.AppFlavor;
import toast.ToastUtils;
import brivorio.miradio.activities.ActivityBuscadorDespertador;
import brivorio.miradiomx.R;

/**
 * Clase para asociar a cada objeto dependiendo de su índice la acción de su onClick
 */
public final class AlarmSearchClickListener implements View.OnClickListener {
    public final int index;
    public final ActivityBuscadorDespertador activity;

    @Override
    public final void onClick(View view) {
        // Index 0 returns to the previous screen, and any other index emails a station request.
        switch (index) {
            case 0:
                //Volver atrás con animación
                activity.finish();
                // Called right after finish() so that this transition replaces the default exit
                // animation.
                activity.overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha,
                        R.anim.animacion_transicion_activity_derecha_a_izquierda);
                break;
            default:
                //Enviar por correo la solicitud de una emisora
                Intent intent = new Intent("android.intent.action.SENDTO");
                // SENDTO with an empty "mailto:" restricts the choice to email clients. The
                // address is passed through EXTRA_EMAIL.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"contacto@radio.example"});
                intent.putExtra("android.intent.extra.SUBJECT", AppFlavor.getEmailSubject(activity.getApplicationContext()));
                intent.putExtra("android.intent.extra.TEXT",
                        activity.getResources().getString(R.string.txtCuerpoEmail));
                Bundle bundle = new Bundle();
                bundle.putString("Accion", "Solicitar Emisora");
                // The event is recorded before startActivity, so it is logged even if no client
                // opens.
                AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(bundle, "Usuario");
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed email client raises ActivityNotFoundException, and a message is
                    // shown instead.
                    ToastUtils.show(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.noHayClientesCorreo));
                }
                break;
        }
    }

    /**
     * Constructor
     * @param activity La activity a la cual pertenece el objeto
     * @param index La id del objeto que lo reconocerá
     */
    public AlarmSearchClickListener(ActivityBuscadorDespertador activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }
}
