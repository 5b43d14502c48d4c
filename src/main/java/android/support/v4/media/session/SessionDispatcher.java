/*
 * Implements many unrelated callback interfaces and plays one role per instance. The int type set
 * at construction and the single mInner object decide that role. Each interface method assumes
 * mInner holds its own kind of object: a ByteBuffer for the byte readers, a BufferedLoader array
 * for the loader methods, a CascadingPopup for the hover callbacks, a MeasurementService for
 * logEvent, and so on. A method called on an instance built for another role fails at its cast.
 * Only onMenuPrepared, onMenuItemSelected, h and queryMap branch on type; the menu branches read
 * private library fields through the field helper.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.database.Cursor;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.j4_2;
import androidx.appcompat.widget.s2_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.ads.gz0;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.k3_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.internal.measurement.r0_2;

import audio.CodecAudioRenderer;

import source.BufferedLoader;

import actionbar.ToolbarWindowBridge;

import measure.EventLogger;
import measure.MeasurementLog;
import measure.MeasurementRuntime;
import measure.MeasurementService;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SessionDispatcher implements s2_2, menus.MenuCallback, style.StyleReader, accessibility.ViewAction, BufferedLoader, adsetup.CancelerSink, gz0, result.ResultSink, tasks.TaskContinuation, EventLogger {

    /**
     * The object this instance acts on. Its runtime class depends on type and on the constructor
     * that ran, and each method casts it without checking.
     */
    public Object mInner;

    /**
     * Picks a default holder from type alone: 15 gets null, 19 a SparseArray, 21 leaves mInner
     * null until h stores a value, and every other type gets an ArrayDeque.
     */
    public SessionDispatcher(int type) {
        this.type = type;
        // Some types start with their own holder object; type 21 starts empty.
        if (type == 15) {
            this.mInner = null;
        } else if (type == 19) {
            this.mInner = new SparseArray<>();
        } else if (type != 21) {
            this.mInner = new ArrayDeque<>();
        }
    }

    public SessionDispatcher(int type, Object mInner) {
        this.type = type;
        this.mInner = mInner;
    }

    /**
     * Type 16 wraps an audio renderer so that reportError can reach its event dispatcher.
     */
    public SessionDispatcher(CodecAudioRenderer musicDrawer) {
        this(16, musicDrawer);
    }

    /**
     * Type 8 builds its own SharedHandler from the context and controller.
     */
    public SessionDispatcher(Context context, host.HostController fragmentManager) {
        this.type = 8;
        this.mInner = new handlers.SharedHandler(context, fragmentManager);
    }

    /**
     * Delegates to the two-argument form, so the result is the same type 8 setup whatever int is
     * passed.
     */
    public SessionDispatcher(Context context, host.HostController fragmentManager, int ignored) {
        this(context, fragmentManager);
    }

    /**
     * Type 0. mInner is whatever d_2.y returns for the token's binder; the IBinder cast fails if
     * the token wraps anything else.
     */
    public SessionDispatcher(MediaSessionCompat.Token token2) {
        this.type = 0;
        this.mInner = d_2.y((IBinder) token2.getToken());
    }

    /**
     * Field initializers run before each constructor body, so the type a constructor assigns
     * always replaces this 0.
     */
    public int type = 0;

    /**
     * Type 11 reader. Setting the order changes the caller's own buffer in place, so anyone else
     * reading it afterwards also gets big-endian order.
     */
    public SessionDispatcher(ByteBuffer originalBuffer) {
        this.type = 11;
        this.mInner = originalBuffer;
        originalBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Registers a listener at most once. Duplicates are found with equals against the first
     * element of each stored pair while holding the list's lock, and a repeat only logs a warning.
     * The pair is stored before any remote registration is tried.
     */
    public final void registerEventListener(eventlisten.MeasurementEventListener listener) {
        g1_2 client = (g1_2) this.mInner;
        ArrayList listeners = client.e;
        c1_2 wrapper;
        synchronized (listeners) {
            for (int i = 0; i < client.e.size(); i++) {
                if (listener.equals(((Pair) client.e.get(i)).first)) {
                    Log.w(client.a, "OnEventListener already registered.");
                    return;
                }
            }
            wrapper = new c1_2(listener);
            client.e.add(new Pair(listener, wrapper));
        }
        // When client.i is set, a direct call is tried first and returns on success. Any of the
        // listed exceptions falls through to the queued fallback, as does a null client.i.
        if (client.i != null) {
            try {
                client.i.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w(client.a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // Fall back to registering on the dynamite thread.
        client.b(new r0_2(client, wrapper, 2));
    }

    /**
     * Moves the position without reading. Buffer.position throws IllegalArgumentException if the
     * new position is negative or past the limit.
     */
    public final void skipBytes(int length) {
        ByteBuffer buf;
        ((Buffer)(buf = (ByteBuffer)this.mInner)).position(buf.position() + length);
    }

    /**
     * Reads four bytes in the buffer's current order and masks them into a long. Bytes FF FF FF FF
     * give 4294967295 rather than -1.
     */
    public final long readUnsignedInt() {
        return ((ByteBuffer)this.mInner).getInt() & 0xffffffffL;
    }

    /**
     * Returns true at the first loader with pending work; an empty array gives false.
     */
    @Override
    public final boolean hasPendingWork() {
        BufferedLoader[] renderers;
        int count = (renderers = (BufferedLoader[])this.mInner).length;

        for(int index = 0; index < count; ++index) {
            BufferedLoader renderer = renderers[index];
            if (renderer.hasPendingWork()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs rounds until a round makes no progress. Each round advances every loader that either
     * holds the overall minimum timestamp or has a set timestamp not after positionUs. The result
     * says whether any round made progress. Example: loaders at 100 and 500 with positionUs 300;
     * the first round advances only the first loader. If every loader reports Long.MIN_VALUE, the
     * method returns false at once.
     */
    @Override
    public final boolean advanceTo(long positionUs) {
        boolean someoneLagging = false;

        while(true) {
            long min = getMinTimestamp();
            if (min == Long.MIN_VALUE) {
                return someoneLagging;
            }

            boolean rendererFilledBuffer = false;
            BufferedLoader[] renderers;
            int count = (renderers = ((BufferedLoader[])this.mInner)).length;

            for(int index = 0; index < count; ++index) {
                BufferedLoader renderer = renderers[index];
                long rendererTimestamp = renderer.getMinTimestamp();
                // Matching min lets the earliest loader advance even when its timestamp lies
                // beyond positionUs, so a round is not empty just because everything is later than
                // the target.
                if (rendererTimestamp == min || rendererTimestamp != Long.MIN_VALUE && rendererTimestamp <= positionUs) {
                    rendererFilledBuffer |= renderer.advanceTo(positionUs);
                }
            }

            someoneLagging |= rendererFilledBuffer;
            if (!rendererFilledBuffer) {
                return someoneLagging;
            }
        }
    }

    /**
     * Skips loaders that report Long.MIN_VALUE and maps "none set" back to Long.MIN_VALUE. For
     * example, MIN_VALUE, 40 and 25 give 25, while an array with only MIN_VALUE entries, or an
     * empty one, gives MIN_VALUE.
     */
    @Override
    public final long getMinTimestamp() {
        long minTimestamp = Long.MAX_VALUE;
        BufferedLoader[] renderers;
        int count = (renderers = (BufferedLoader[])this.mInner).length;

        for(int index = 0; index < count; ++index) {
            BufferedLoader renderer = renderers[index];
            long rendererTimestamp = renderer.getMinTimestamp();
            if (rendererTimestamp != Long.MIN_VALUE) {
                minTimestamp = Math.min(minTimestamp, rendererTimestamp);
            }
        }

        return minTimestamp == Long.MAX_VALUE ? Long.MIN_VALUE : minTimestamp;
    }

    /**
     * Passes the same value to every loader in array order.
     */
    @Override
    public final void seekAll(long l) {
        BufferedLoader[] renderers;
        int count = (renderers = ((BufferedLoader[])this.mInner)).length;

        for(int index = 0; index < count; ++index) {
            BufferedLoader renderer = renderers[index];
            renderer.seekAll(l);
        }

    }

    /**
     * Same rule as getMinTimestamp, applied to positions: MIN_VALUE entries are ignored, and it
     * returns MIN_VALUE when none is set.
     */
    @Override
    public final long getMinPosition() {
        long minPosition = Long.MAX_VALUE;
        BufferedLoader[] renderers;
        int count = (renderers = ((BufferedLoader[])this.mInner)).length;

        for(int index = 0; index < count; ++index) {
            BufferedLoader renderer = renderers[index];
            long rendererPosition = renderer.getMinPosition();
            if (rendererPosition != Long.MIN_VALUE) {
                minPosition = Math.min(minPosition, rendererPosition);
            }
        }

        return minPosition == Long.MAX_VALUE ? Long.MIN_VALUE : minPosition;
    }

    /**
     * Failure path for webview setup. It reports the throwable, logs an sgf event with the
     * throwable's message as sgf_reason (getMessage may return null), then writes the error log.
     */
    @Override
    public final void u(Throwable throwable) {
        adcore.AdServices.instance.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", throwable);
        signal.SignalGenerator inner = (signal.SignalGenerator) this.mInner;
        adlog.SignalLogger.logEvent(inner.logTarget, inner.logContext, "sgf", new Pair<>("sgf_reason", throwable.getMessage()));
        adutil.AdLog.error("Failed to initialize webview for loading SDKCore. ", throwable);
    }

    /**
     * The target index comes from the view argument, but the move goes to provider.viewPager,
     * animated and only while that pager accepts user input. It returns true even when nothing
     * moved.
     */
    @Override
    public final boolean selectPreviousPage(View view) {
        ViewPager2 pager = (ViewPager2) view;
        pageraccess.PagerAccessibilityProvider provider = (pageraccess.PagerAccessibilityProvider) this.mInner;
        int item = pager.getCurrentItem() - 1;
        ViewPager2 target = provider.viewPager;
        if (target.isUserInputEnabled()) {
            target.setCurrentItem(item, true);
        }
        return true;
    }

    @Override
    public final void setListener(adcancel.AdCanceler adCanceler) {
        ((adbridge.CancelerForwarder) this.mInner).setListener(adCanceler);
    }

    /**
     * Type 4 forwards to the ActionMenuView's private menu-builder callback when one is set. Other
     * types read mInner's expanded-item and menu-host fields, consult the menu providers only when
     * no collapsible item is expanded, then forward to mInner's own callback if present.
     */
    @Override
    public final void onMenuPrepared(menus.MenuModel menuBuilder) {
        menus.MenuCallback mPreparedCallback;
        switch (this.type) {
            case 4:
                ActionMenuView menuView = (ActionMenuView) mInner;
                if (field(menuView, "mMenuBuilderCallback") != null) {
                    mPreparedCallback = (menus.MenuCallback) field(menuView, "mMenuBuilderCallback");
                    mPreparedCallback.onMenuPrepared(menuBuilder);
                }
                return;
            default:
                androidx.appcompat.widget.n_2 collapsibleActionView = (androidx.appcompat.widget.n_2) field(field(mInner, "mExpandedMenuPresenter"), "mCurrentExpandedItem");
                boolean expanded = collapsibleActionView != null && collapsibleActionView.f();
                if (!expanded) {
                    Iterator iterator = ((CopyOnWriteArrayList) field(field(mInner, "mMenuHostHelper"), "mMenuProviders")).iterator();
                    if (iterator.hasNext()) {
                        android.support.v4.media.g_2.x(iterator.next());
                        throw null;
                    }
                }
                mPreparedCallback = (menus.MenuCallback) field(mInner, "mMenuBuilderCallback");
                if (mPreparedCallback != null) {
                    mPreparedCallback.onMenuPrepared(menuBuilder);
                }
        }
    }

    /**
     * Type 4 routes through the click listener stored on mInner: it first checks the host's menu
     * providers, then hands the item to the relay bridge's window callback with feature id 0. Only
     * a true answer from there yields true. Other types forward to the menu-builder callback and
     * return false when none is set.
     */
    @Override
    public final boolean onMenuItemSelected(menus.MenuModel menu, MenuItem item) {
        menus.MenuCallback listener;
        switch (type) {
            case 4:
                androidx.appcompat.widget.q_2 clickListener = (androidx.appcompat.widget.q_2) field(mInner, "mOnMenuItemClickListener");
                if (clickListener != null) {
                    handlers.SharedHandler handler = (handlers.SharedHandler) clickListener;
                    Iterator iterator = ((CopyOnWriteArrayList) field(field(handler.target, "mMenuHostHelper"), "mMenuProviders")).iterator();
                    if (iterator.hasNext()) {
                        android.support.v4.media.g_2.x(iterator.next());
                        throw null;
                    }
                    j4_2 itemClickListener = (j4_2) field(handler.target, "mOnMenuItemClickListener");
                    if (itemClickListener != null
                            && ((ToolbarWindowBridge) ((toolbarlisten.MenuClickRelay) itemClickListener).bridge).windowCallback.onMenuItemSelected(0, item)) {
                        return true;
                    }
                }
                return false;
            default:
                listener = (menus.MenuCallback) field(mInner, "mMenuBuilderCallback");
                return listener != null && listener.onMenuItemSelected(menu, item);
        }
    }

    /**
     * Hover entry. It first clears every pending hover task, then looks for the showing menu that
     * holds menuBuilder. A menu that is not showing returns with the handler already cleared.
     */
    @Override
    public final void p(menus.MenuModel menuBuilder, menus.MenuEntry panelPresenter) {
        menus.CascadingPopup presenter = (menus.CascadingPopup) mInner;
        Handler handler = presenter.hoverHandler;
        handler.removeCallbacksAndMessages(null);
        int size = presenter.showingMenus.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menuBuilder == ((menus.PopupMenuInfo) presenter.showingMenus.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        // Schedule the follow-up for the menu shown after the hovered one.
        index++;
        // next is null when the hovered menu is the last one showing.
        menus.PopupMenuInfo next = index < presenter.showingMenus.size() ? (menus.PopupMenuInfo) presenter.showingMenus.get(index) : null;
        menus.DeferredTask runnable = new menus.DeferredTask(this, next, panelPresenter, menuBuilder, 0);
        long uptimeMillis = SystemClock.uptimeMillis() + 200L;
        // The task is posted 200 ms ahead with menuBuilder as its token, so r can cancel exactly
        // this entry.
        presenter.hoverHandler.postAtTime(runnable, menuBuilder, uptimeMillis);
    }

    @Override
    public final void r(menus.MenuModel menuBuilder, MenuItem item) {
        menus.CascadingPopup presenter;
        Handler handler;
        presenter = (menus.CascadingPopup) mInner;
        handler = presenter.hoverHandler;
        // Hover exit removes only callbacks posted with this menuBuilder as token, so tasks queued
        // for other menus stay.
        handler.removeCallbacksAndMessages(menuBuilder);
    }

    @Override
    public final void logEvent(String string, Bundle bundle) {
        // TextUtils.isEmpty treats null like "". Such events are never posted: an error is logged
        // when a runtime exists, and otherwise the event is dropped silently.
        if (TextUtils.isEmpty(string)) {
            MeasurementRuntime runtime = ((MeasurementService) this.mInner).runtime;
            if (runtime != null) {
                MeasurementLog measurementLog = runtime.logger;
                // Ensures the logger is initialized before its error channel is used.
                MeasurementRuntime.checkInitialized(measurementLog);
                measurementLog.errorChannel.log("_err", "AppId not known when logging event");
            }
        } else {
            ((MeasurementService) this.mInner).getScheduler().post(new menus.DeferredTask(this, string, bundle));
        }

    }

    /**
     * Successful or canceled tasks, and failures that are not an ApiFailure, pass through
     * unchanged. Codes 15 and 43000 become new failed tasks with readable messages. Codes 17 and
     * 43001 to 43003 retry through the client's delegate. Any other code returns the original
     * failed task.
     */
    @Override
    public final Object handleTaskResult(tasks.PendingTask task) {
        if (task.succeeded() || ((tasks.TaskRecord) task).canceled) {
            return task;
        }
        Exception e = task.getError();
        if (e instanceof api.ApiFailure) {
            api.ApiFailure d = (api.ApiFailure) e;
            if (d.status.code == 15) {
                return taskutil.TaskUtils.forError(new Exception("The operation to get app set ID timed out. Please try again later."));
            }
            if (d.status.code == 43000) {
                return taskutil.TaskUtils.forError(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
            }

            // These codes fall back to the secondary client.
            if (d.status.code == 43002 || d.status.code == 43003 || d.status.code == 17 || d.status.code == 43001) {
                appset.AppSetIdClient d6i = ((appset.AppSetIdClient) this.mInner);
                return d6i.delegate.fetch();
            }
        }
        return task;
    }

    @Override
    public final int getSize(Object item) {
        styledata.StyleEntry r = (styledata.StyleEntry) item;
        return r.size;
    }

    @Override
    public final boolean isSelected(Object item) {
        styledata.StyleEntry r = (styledata.StyleEntry) item;
        return r.selected;
    }

    /**
     * Logs the error, then posts an ErrorEventTask on the dispatcher's handler. With no handler,
     * the error is only logged.
     */
    public final void reportError(Exception exc) {
        v4.PlayerLog.error("MediaCodecAudioRenderer", "Audio sink error", exc);
        m3_2 dispatcher = ((CodecAudioRenderer) this.mInner).eventDispatcher;
        Handler handler = (Handler) dispatcher.H;
        if (handler != null) {
            handler.post(new audio.ErrorEventTask(dispatcher, exc, 0));
        }
    }

    /**
     * Type 21 stores the result as mInner for queryMap to return. Other types take it as the
     * loaded webview and only log success; the cast fails for anything else.
     */
    @Override
    public final void h(Object obj) {
        switch (type) {
            case 21:
                mInner = obj;
                return;
            default:
                signal.SignalWebView webView = (signal.SignalWebView)obj;
                adutil.AdLog.debug("Initialized webview successfully for SDKCore.");
        }
    }

    /**
     * Type 21 returns what h stored, which is null until h runs. Other types query source.a with
     * source.b and projection k3_2.i, taking column 0 as key and column 1 as value; a duplicate
     * key keeps its last row.
     */
    public final Object queryMap() {
        switch (type) {
            case 21:
                return mInner;
            default:
                k3_2 source = (k3_2) this.mInner;
                Cursor cursor = source.a.query(source.b, k3_2.i, null, null, null);
                if (cursor == null) {
                    // A null cursor, like zero rows, yields an immutable empty map, so callers
                    // must not add to the result.
                    return Collections.emptyMap();
                }

                try {
                    int count = cursor.getCount();
                    if (count == 0) {
                        return Collections.emptyMap();
                    }
                    Map values;
                    // Up to 256 rows use SmallArrayMap. Larger counts use a HashMap with load
                    // factor 1, whose threshold is at least count, so filling it never resizes;
                    // 300 rows give capacity 512.
                    if (count <= 256) {
                        values = new collection.SmallArrayMap(count);
                    } else {
                        values = new HashMap(count, 1.0F);
                    }

                    while(cursor.moveToNext()) {
                        values.put(cursor.getString(0), cursor.getString(1));
                    }

                    return values;
                } finally {
                    // Closes the cursor on every exit, including the empty-map return and any
                    // exception thrown while reading.
                    cursor.close();
                }
        }
    }

    /**
     * A private field of a library view, which the library gives no accessor for.
     */
    private static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
