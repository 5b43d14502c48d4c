/*
 * Converts by reflection over public fields. toJson reads any object's public instance fields,
 * while deserialize always builds a Station and fills the fields whose names appear in the JSON.
 * Adding a public field to Station therefore adds it in both directions.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import model.Station;

/**
 * Writes a station as a JSON object of its public fields and reads it back. It carries the
 * station of the "Activity.Reproducir.Emisora" broadcast and the stored alarm station.
 */
public final class StationJson {

    public String toJson(Object object) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : object.getClass().getFields()) {
                // Null fields are left out; primitives are always written, so favorite still
                // appears when it is false.
                if (!Modifier.isStatic(field.getModifiers()) && field.get(object) != null) {
                    json.put(field.getName(), field.get(object));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public Object deserialize(String text) {
        Station station = new Station();
        try {
            JSONObject json = new JSONObject(text);
            for (Field field : Station.class.getFields()) {
                if (json.has(field.getName())) {
                    Object value = json.get(field.getName());
                    // org.json hands numbers back as Integer, Long or Double. Converting to the
                    // field's own type lets field.set accept, for example, a Double 5.0 in order
                    // as 5.
                    if (field.getType() == long.class) value = ((Number) value).longValue();
                    else if (field.getType() == int.class) value = ((Number) value).intValue();
                    // Fields missing from the JSON keep Station's defaults.
                    field.set(station, value);
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return station;
    }
}
