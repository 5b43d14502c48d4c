/*
 * Holds five untyped slots that several unrelated builders share: an iTunes cover search, builders
 * for event, exception and frame records, a DRM session factory with a per-config cache, an HTTP
 * request builder, and a credentials builder. The constructor that ran decides what each slot
 * holds, and only the methods that match it may be called. For example, case 13 of the int
 * constructor pairs with setUrl, setMethod, addHeader and build. The g0_2 constructor fills the
 * slots in the order buildEvent reads them. The search methods read the term from searchTerm and
 * report failures to listener.
 */
package http;

import ab.t;
import ab.z_2;

import android.accounts.Account;
import android.content.ComponentName;
import android.net.Uri;

import b3.d1_2;
import b3.j_2;
import b3.w0_2;

import c3.e_2;

import com.google.android.gms.internal.ads.oa_2;

import f3.d0_2;
import f3.e0_2;
import f3.i_2;
import f3.s_2;

import g6.v_2;

import j8.f1_2;
import j8.g0_2;
import j8.k0_2;
import j8.k1_2;
import j8.l1_2;
import j8.m1_2;
import j8.n0_2;
import j8.s1_2;

import java.net.URLEncoder;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;


import s6.f_2;

import u4.k_2;
import u4.u_2;
import u4.y_2;

import flavor.AppFlavor;

/**
 * The five untyped fields are named for the cover search, the app's own use; the other
 * constructors store other things in them, and each method casts them to the types that its
 * constructor stored.
 */
public final class RequestBuilder {
    public Object listener;
    public Object executor;
    public Object method;
    public Object searchTerm;
    public Object connection;

    /**
     * Only 3, 5 and 13 fill anything. Case 13 starts a GET request with f_2(10) as the store that
     * addHeader and removeHeader use, case 3 sets the lock object that acquireSession synchronizes
     * on, and case 5 stores j6.a_2.b. Any other value leaves all five slots null.
     */
    public RequestBuilder(final int n) {
        switch (n) {
            default: {
                return;
            }
            case 5: {
                this.connection = j6.a_2.b;
                return;
            }
            case 3: {
                this.listener = new Object();
                return;
            }
            case 13: {
                this.method = "GET";
                this.searchTerm = new f_2(10);
            }
        }
    }

    /**
     * Lower-cases the term, turns " - " into a space, collapses runs of spaces and URL-encodes the
     * result, so "Foo - Bar" becomes term=foo+bar. A country code and fixed filters are then
     * appended.
     */
    public final String buildItunesSearchUrl() {
        String s = (String)this.searchTerm;
        Locale us = Locale.US;
        s = s.toLowerCase(us);
        try {
            final String replace = s.replace(" - ", " ");
            s = replace.trim().replaceAll(" +", " ");
            s = URLEncoder.encode(s, "UTF-8");
        }
        catch (Exception ex) {
            ((SearchResultListener)this.listener).onResult((String)this.searchTerm, null, null);
        }
        final StringBuilder sb = new StringBuilder(HttpConfig.ITUNES_URL + "search?term=");
        sb.append(s);
        sb.append("&country=");
        // Store country taken from the app flavor
        final String flavor = AppFlavor.getFlavor();
        String value;
        // Maps each flavor to its two-letter country; the UK flavor sends GB, and an unknown
        // flavor leaves country empty.
        switch (flavor) {
            case "miRadio_AR":
                value = "AR";
                break;
            case "miRadio_BR":
                value = "BR";
                break;
            case "miRadio_CL":
                value = "CL";
                break;
            case "miRadio_CO":
                value = "CO";
                break;
            case "miRadio_DE":
                value = "DE";
                break;
            case "miRadio_ES":
                value = "ES";
                break;
            case "miRadio_IE":
                value = "IE";
                break;
            case "miRadio_IT":
                value = "IT";
                break;
            case "miRadio_MX":
                value = "MX";
                break;
            case "miRadio_PE":
                value = "PE";
                break;
            case "miRadio_PT":
                value = "PT";
                break;
            case "miRadio_UK":
                value = "GB";
                break;
            default:
                value = "";
                break;
        }
        sb.append(value);
        // Limits the results to music tracks and at most 20 entries, which parseItunesResult then
        // scans.
        sb.append("&media=music&entity=musicTrack&limit=20");
        return sb.toString();
    }
    
    /**
     * Every missing required field is listed in one message, e.g. "Missing required properties:
     * type device". connection may stay null.
     */
    public final g0_2 buildEvent() {
        // Each absent slot appends its name with a leading space, in the order timestamp, type,
        // app, device.
        String string = "";
        if (this.listener == null) {
            string = " timestamp";
        }
        String s = string;
        if (this.executor == null) {
            s = string.concat(" type");
        }
        String s2 = s;
        if (this.method == null) {
            s2 = s.concat(" app");
        }
        String s3 = s2;
        if (this.searchTerm == null) {
            s3 = s2.concat(" device");
        }
        if (s3.isEmpty()) {
            // The casts assume the types the g0_2 constructor copies in; any other type throws
            // ClassCastException here.
            return new g0_2((Long)this.listener, (String)this.executor, (k1_2)this.method, (l1_2)this.searchTerm, (m1_2)this.connection);
        }
        throw new IllegalStateException("Missing required properties:".concat(s3));
    }
    
    /**
     * executor and searchTerm may stay null.
     */
    public final k0_2 buildException() {
        // A null listener, method or connection is reported as type, frames or overflowCount.
        String s = "";
        if (this.listener == null) {
            s = " type";
        }
        String s2 = s;
        if (this.method == null) {
            s2 = s.concat(" frames");
        }
        String s3 = s2;
        if (this.connection == null) {
            s3 = s2.concat(" overflowCount");
        }
        if (s3.isEmpty()) {
            return new k0_2((String)this.listener, (String)this.executor, (s1_2)this.method, (f1_2)this.searchTerm, (Integer)this.connection);
        }
        throw new IllegalStateException("Missing required properties:".concat(s3));
    }
    
    /**
     * method may stay null.
     */
    public final n0_2 buildFrameEntry() {
        // With no slot set, the message ends " pc symbol offset importance".
        String s = "";
        if (this.listener == null) {
            s = " pc";
        }
        String s2 = s;
        if (this.executor == null) {
            s2 = s.concat(" symbol");
        }
        String s3 = s2;
        if (this.searchTerm == null) {
            s3 = s2.concat(" offset");
        }
        String s4 = s3;
        if (this.connection == null) {
            s4 = s3.concat(" importance");
        }
        if (s4.isEmpty()) {
            return new n0_2((Long)this.listener, (String)this.executor, (String)this.method, (Long)this.searchTerm, (Integer)this.connection);
        }
        throw new IllegalStateException("Missing required properties:".concat(s4));
    }
    
    /**
     * The callback gets the license URL as a string (or null), config.f and the factory, and each
     * config.c pair is then put into its map. The session is built from the scheme UUID, the flags
     * and the checked track types. It receives a copy of config.h, so later changes to that array
     * do not reach it.
     */
    public final i_2 createDrmSession(final w0_2 config) {
        k_2 factory;
        // If no factory was set, a new one is built with connection as its K string.
        if ((factory = (k_2)this.searchTerm) == null) {
            final u_2 httpFactory = new u_2();
            httpFactory.K = (String)this.connection;
            factory = httpFactory;
        }
        final Uri licenseUri = config.b;
        final e0_2 callback = new e0_2(licenseUri == null ? null : licenseUri.toString(), config.f, factory);
        Object iterator = config.c.entrySet().iterator();
        while (((Iterator)iterator).hasNext()) {
            final Map.Entry entry = (Map.Entry)((Iterator)iterator).next();
            final String s = (String)entry.getKey();
            final String s2 = (String)entry.getValue();
            // These getClass calls throw NullPointerException on a null key or value before that
            // pair is stored.
            s.getClass();
            s2.getClass();
            synchronized ((Map)callback.d) {
                ((Map)callback.d).put(s, s2);
            }
        }
        iterator = new HashMap();
        final UUID baseUuid = j_2.a;
        final y_2 errorPolicy = new y_2(0, null);
        final UUID schemeUuid = config.a;
        final e_2 provider = d0_2.J;
        schemeUuid.getClass();
        final boolean multiSession = config.d;
        final boolean playClear = config.e;
        final int[] trackTypes = v_2.q0(config.g);
        // Each listed track type must be 1 or 2, and h8.f_2.c receives false for any other.
        for (int i = 0; i < trackTypes.length; ++i) {
            final int n = trackTypes[i];
            boolean valid = true;
            if (n != 2) {
                if (n != 1) {
                    valid = false;
                }
            }
            h8.f_2.c(valid);
        }
        iterator = new i_2(schemeUuid, provider, callback, (HashMap)iterator, multiSession, (int[])trackTypes.clone(), playClear, errorPolicy, 300000L);
        final byte[] h = config.h;
        final byte[] copy = (h != null) ? Arrays.copyOf(h, h.length) : null;
        // h8.f_2.e receives whether R is still empty before a0 and b0 are set on the new session.
        h8.f_2.e(((i_2)iterator).R.isEmpty());
        ((i_2)iterator).a0 = 0;
        ((i_2)iterator).b0 = copy;
        return (i_2)iterator;
    }
    
    /**
     * The session is cached while the config equals the last one, and rebuilt when it changes. The
     * lock needs listener set, as by constructor case 3. Without a config, or when
     * v4.e0_2.a is below 18, s_2.u is returned.
     */
    public final s_2 acquireSession(final d1_2 item) {
        // item.H must be non-null, or getClass throws NullPointerException.
        item.H.getClass();
        final w0_2 config = item.H.c;
        if (config != null) {
            if (v4.e0_2.a >= 18) {
                synchronized (this.listener) {
                    // Holding the lock across the comparison and the rebuild keeps two threads
                    // from each building a session for the same new config.
                    if (!v4.e0_2.a(config, (w0_2)this.executor)) {
                        this.executor = config;
                        this.method = this.createDrmSession(config);
                    }
                    final s_2 session = (s_2)this.method;
                    session.getClass();
                    return session;
                }
            }
        }
        return s_2.u;
    }
    
    /**
     * Needs an f_2 in searchTerm, as case 13 sets. The pair is checked with the static f_2.g, then
     * m is called on the name before f adds the pair.
     */
    public final void addHeader(final String s, final String value) {
        final f_2 headers = (f_2)this.searchTerm;
        headers.getClass();
        f_2.g(s, value);
        headers.m(s);
        headers.f(s, value);
    }
    
    /**
     * A body is rejected for GET and HEAD and required for POST, PUT, PATCH, PROPPATCH and REPORT.
     * Other methods, such as DELETE, accept either. For example, ("GET", body) throws "method GET
     * must not have a request body.". The body is kept in connection.
     */
    public final void setMethod(final String s, final androidx.activity.result.f_2 body) {
        Objects.requireNonNull(s, "method == null");
        if (s.length() == 0) {
            throw new IllegalArgumentException("method.length() == 0");
        }
        if (body != null && !permitsRequestBody(s)) {
            throw new IllegalArgumentException("method " + s + " must not have a request body.");
        }
        if (body == null && (s.equals("POST") || s.equals("PUT") || s.equals("PATCH") || s.equals("PROPPATCH") || s.equals("REPORT"))) {
            throw new IllegalArgumentException("method " + s + " must have a request body.");
        }
        this.method = s;
        this.connection = body;
    }

    /**
     * Whether an HTTP method may carry a request body.
     */
    private static boolean permitsRequestBody(String method) {
        // The match is case-sensitive, so "get" counts as able to carry a body.
        return !method.equals("GET") && !method.equals("HEAD");
    }
    
    public final void setUrl(String concat) {
        Objects.requireNonNull(concat, "url == null");
        if (concat.regionMatches(true, 0, "ws:", 0, 3)) {
            concat = "http:".concat(concat.substring(3));
        }
        else if (concat.regionMatches(true, 0, "wss:", 0, 4)) {
            concat = "https:".concat(concat.substring(4));
        }
        final oa_2 urlParser = new oa_2();
        t url = null;
        if (urlParser.d(null, concat) == 1) {
            url = urlParser.a();
        }
        if (url == null) {
            throw new IllegalArgumentException("unexpected url: ".concat(concat));
        }
        this.executor = url;
    }
    
    /**
     * Creates a fresh lock object and stores the service, the callback and the component name;
     * connection starts null.
     */
    public RequestBuilder(final a.e_2 service, final a_2 callback, final ComponentName componentName) {
        this.listener = new Object();
        this.executor = service;
        this.method = callback;
        this.searchTerm = componentName;
        this.connection = null;
    }
    
    /**
     * Copies a request back into the slots. request.c passes through c() before it is stored in
     * searchTerm, where addHeader and removeHeader expect an f_2.
     */
    public RequestBuilder(final z_2 request) {
        this.executor = request.a;
        this.method = request.b;
        this.connection = request.d;
        this.listener = request.e;
        this.searchTerm = request.c.c();
    }
    
    /**
     * Copies the event's five fields into the slots buildEvent reads, so that method can rebuild
     * the event.
     */
    public RequestBuilder(final g0_2 event) {
        this.listener = event.a;
        this.executor = event.b;
        this.method = event.c;
        this.searchTerm = event.d;
        this.connection = event.e;
    }
    
    /**
     * Sets the listener that search failures go to, plus a new single-thread executor; the search
     * term is not set here.
     */
    public RequestBuilder(final SearchResultListener listener) {
        this.listener = listener;
        this.executor = Executors.newSingleThreadExecutor();
    }
    
    /**
     * Lower-cases, splits accents off with NFD, drops every non-ASCII char and collapses spaces.
     * For example, " Café  Noir " becomes "cafe noir".
     */
    public static String normalizeText(final String s) {
        return Normalizer.normalize(s.trim().toLowerCase(Locale.US), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").trim().replaceAll(" +", " ").trim();
    }
    
    public static String extractUrl(final String s) {
        try {
            final ArrayList list = new ArrayList();
            final String[] split = s.split(" ");
            for (int length = split.length, i = 0; i < length; ++i) {
                final String s2 = split[i];
                if (s2.contains("http")) {
                    list.add(s2.substring(s2.indexOf("http")));
                }
            }
            if (list.size() > 0) {
                return (String) list.get(list.size() - 1);
            }
        }
        catch (Exception ex) {}
        return "";
    }
    
    /**
     * Casts connection to HttpURLConnection; clearing the slot makes a second call do nothing.
     */
    public final void disconnect() {
        if (this.connection != null) {
            ((java.net.HttpURLConnection)this.connection).disconnect();
            this.connection = null;
        }
    }
    
    /**
     * searchTerm must hold "artist-title". Without a hyphen, index 1 throws and the
     * listener is told of the failure. The result is then returned empty.
     */
    public final e0_2 parseItunesResult(final String s) {
        final e0_2 result = new e0_2();
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            // The halves before and after the first hyphen become the artist and title that
            // entries are matched against.
            final String normalizeText = normalizeText(((String)this.searchTerm).split("-")[0]);
            final String normalizedTitle = normalizeText(((String)this.searchTerm).split("-")[1]);
            final JSONArray jsonArray = new JSONObject(s).getJSONArray("results");
            int n = 0;
            int index = 0;
            Date date = null;
            // Takes the first song, replaced by an earlier release with the same artist and title
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Every entry's releaseDate is parsed, songs or not, so one date in another format
                // throws and ends the whole scan.
                final Date parse2 = simpleDateFormat.parse(jsonObject.getString("releaseDate"));
                // Only songs without collectionArtistName count, and the first of them sets the
                // default pick and its date.
                if (jsonObject.getString("kind").toLowerCase(Locale.US).equals("song") && !jsonObject.has("collectionArtistName")) {
                    if (n == 0) {
                        index = i;
                        date = parse2;
                        n = 1;
                    }
                    // A later song replaces the pick only if it is dated earlier and its
                    // normalized artist and title equal both halves. With "abc-def", an earlier
                    // "ABC"/"Def" entry wins over the first song.
                    if (parse2 != null && parse2.before(date) && normalizeText(jsonObject.getString("artistName")).equals(normalizeText)) {
                        if (normalizeText(jsonObject.getString("trackName")).equals(normalizedTitle)) {
                            index = i;
                            date = parse2;
                        }
                    }
                }
            }
            if (n != 0) {
                // Both links are moved from http to https; with no matching song, both fields stay
                // unset.
                result.a = jsonArray.getJSONObject(index).getString("artworkUrl100").replace("http://", "https://");
                result.d = jsonArray.getJSONObject(index).getString("collectionViewUrl").replace("http://", "https://");
            }
        }
        catch (Exception ex) {
            ((SearchResultListener)this.listener).onResult((String)this.searchTerm, null, null);
            return result;
        }
        return result;
    }
    
    /**
     * Needs a url from setUrl or the z_2 constructor, then passes this builder to z_2.
     */
    public final z_2 build() {
        if (this.executor != null) {
            return new z_2(this);
        }
        throw new IllegalStateException("url == null");
    }
    
    /**
     * Casts every slot unchecked, so each must hold the listed type; for example, connection must
     * hold the j6.a_2 that case 5 stores.
     */
    public final u5.f_2 buildCredentials() {
        return new u5.f_2((Account)this.listener, (r.c_2)this.executor, (String)this.method, (String)this.searchTerm, (j6.a_2)this.connection);
    }
    
    /**
     * Makes the same m call that addHeader makes before adding a pair.
     */
    public final void removeHeader(final String s) {
        ((f_2)this.searchTerm).m(s);
    }
}
