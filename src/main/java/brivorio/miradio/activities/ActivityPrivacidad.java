/*
 * Shows the privacy policy as one padded, scrollable text built in code, without a layout file.
 */
package brivorio.miradio.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import brivorio.miradiomx.R;

/**
 * The privacy policy: its title and text.
 */
public final class ActivityPrivacidad extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.txtPoliticaPrivacidad);
        TextView text = new TextView(this);
        // The padding is 16 dp in pixels: at density 2.75 that is Math.round(44.0) = 44.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // The title appears in the action bar and again as the text's first line, followed by a
        // blank line.
        text.setText(getString(R.string.txtPoliticaPrivacidad) + "\n\n" + getString(R.string.txtPoliticaPrivacidadTexto));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
