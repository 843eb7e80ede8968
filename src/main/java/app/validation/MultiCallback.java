/*
 * Implements many single-method callback interfaces in one class, with the kind chosen at
 * construction picking the branch in the switch-based methods invoke, fromBundle and test.
 * fromBundle rebuilds a value from a Bundle: kind 0 an AdGroup, 1 a Cue, 4 a SelectionOverride, 5
 * a TrackSelectionOverride, 8 a LoudnessInfo, and any other kind a ScaledBounds. Absent keys get
 * defaults or sentinels. The remaining interface methods ignore kind and forward their argument to
 * a static helper. An instance holds no state beyond kind.
 */
package app.validation;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;

import ads.AdGroup;

import checks.Checks;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.inmobi.media.v0_2;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;
import com.yandex.mobile.ads.impl.jn;

import rules.Predicate;

import media.LoudnessInfo;
import media.ScaledBounds;

import player.Restorable;
import player.RestorableFactory;

import primitives.IntArrayList;

import selection.SelectionOverride;
import selection.TrackSelectionOverride;

import source.TrackGroup;

import text.Cue;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class MultiCallback implements
        util.ListenerEvent,
        RestorableFactory,
        callback.ResultCallback,
        androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener,
        OnSuccessListener,
        jn,
        com.monetization.ads.exo.drm.g_2.b,
        com.monetization.ads.exo.drm.m_2.c,
        INativeTokenGeneratorListener,
        IInvocationCallbackInvoker,
        com.vungle.ads.internal.util.m_2,
        listener.StateListener,
        handler.ValueHandler, Predicate {

    /**
     * Selects the branch in invoke, fromBundle and test, and has no effect on the other methods.
     */
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    /**
     * positionUpdate is accepted but not stored.
     */
    public MultiCallback(PositionUpdate positionUpdate, int kind) {
        this.kind = kind;
    }

    /**
     * Every branch casts to PlaybackListener and calls getClass. The only effect is a
     * ClassCastException for another listener type, or a NullPointerException for null.
     */
    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 0:
                ((PlaybackListener) listener).getClass();
                return;
            case 1:
                ((PlaybackListener) listener).getClass();
                return;
            case 2:
                ((PlaybackListener) listener).getClass();
                return;
            case 3:
                ((PlaybackListener) listener).getClass();
                return;
            case 4:
                ((PlaybackListener) listener).getClass();
                return;
            default:
                ((PlaybackListener) listener).getClass();
                return;
        }
    }

    /**
     * Ignores the new touch-exploration state.
     */
    @Override
    public void onTouchExplorationStateChanged(boolean z) {}

    /**
     * Kinds 2, 3, 6, 7 and every kind above 8 or below 0 fall through to the ScaledBounds default,
     * so kind must match the Bundle's contents.
     */
    @Override
    public Restorable fromBundle(Bundle bundle) {
        switch (kind) {
            case 0:
                // Missing long or int keys read as 0 and a missing boolean reads as false, because
                // no default is passed.
                long adGroupTimeUs = bundle.getLong(AdGroup.FIELD_AD_GROUP_TIME_US);
                int contentResumeOffsetUs = bundle.getInt(AdGroup.FIELD_CONTENT_RESUME_OFFSET_US);
                int adIndexInAdGroup = bundle.getInt(AdGroup.FIELD_AD_INDEX_IN_AD_GROUP);
                // Each array that is absent becomes an empty array, so AdGroup never receives null
                // for states, uris or durations. The Uri list is converted to an array.
                ArrayList<Uri> uris = bundle.getParcelableArrayList(AdGroup.FIELD_URIS);
                int[] states = bundle.getIntArray(AdGroup.FIELD_STATES);
                long[] durationsUs = bundle.getLongArray(AdGroup.FIELD_DURATIONS_US);
                long contentDurationUs = bundle.getLong(AdGroup.FIELD_CONTENT_DURATION_US);
                boolean removed = bundle.getBoolean(AdGroup.FIELD_REMOVED);
                return new AdGroup(
                        adGroupTimeUs,
                        contentResumeOffsetUs,
                        adIndexInAdGroup,
                        states == null ? new int[0] : states,
                        uris == null ? new Uri[0] : uris.toArray(new Uri[0]),
                        durationsUs == null ? new long[0] : durationsUs,
                        contentDurationUs,
                        removed);
            case 1:
                CharSequence text = bundle.getCharSequence(Cue.FIELD_TEXT);
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Cue.FIELD_TEXT_ALIGNMENT);
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Cue.FIELD_MULTI_ROW_ALIGNMENT);
                Bitmap bitmap = bundle.getParcelable(Cue.FIELD_BITMAP);
                // line and lineType are read only when both keys are present, otherwise both take
                // sentinels. For example, a Bundle with FIELD_LINE but no FIELD_LINE_TYPE yields
                // line -3.4028235E38f (-Float.MAX_VALUE) and lineType Integer.MIN_VALUE.
                float line = bundle.containsKey(Cue.FIELD_LINE) && bundle.containsKey(Cue.FIELD_LINE_TYPE) ? bundle.getFloat(Cue.FIELD_LINE) : -3.4028235E38f;
                int lineType = bundle.containsKey(Cue.FIELD_LINE) && bundle.containsKey(Cue.FIELD_LINE_TYPE) ? bundle.getInt(Cue.FIELD_LINE_TYPE) : -2147483648;
                // Absent int fields use Integer.MIN_VALUE and absent floats use -Float.MAX_VALUE,
                // so a stored real value can be told apart from an unset one.
                int lineAnchor = bundle.containsKey(Cue.FIELD_LINE_ANCHOR) ? bundle.getInt(Cue.FIELD_LINE_ANCHOR) : -2147483648;
                float position = bundle.containsKey(Cue.FIELD_POSITION) ? bundle.getFloat(Cue.FIELD_POSITION) : -3.4028235E38f;
                int positionAnchor = bundle.containsKey(Cue.FIELD_POSITION_ANCHOR) ? bundle.getInt(Cue.FIELD_POSITION_ANCHOR) : -2147483648;
                // Like line, the size and its type travel as a pair, and one key without the other
                // leaves both unset.
                float textSize = bundle.containsKey(Cue.FIELD_TEXT_SIZE) && bundle.containsKey(Cue.FIELD_TEXT_SIZE_TYPE) ? bundle.getFloat(Cue.FIELD_TEXT_SIZE) : -3.4028235E38f;
                int textSizeType = bundle.containsKey(Cue.FIELD_TEXT_SIZE) && bundle.containsKey(Cue.FIELD_TEXT_SIZE_TYPE) ? bundle.getInt(Cue.FIELD_TEXT_SIZE_TYPE) : -2147483648;
                float size = bundle.containsKey(Cue.FIELD_SIZE) ? bundle.getFloat(Cue.FIELD_SIZE) : -3.4028235E38f;
                float bitmapHeight = bundle.containsKey(Cue.FIELD_BITMAP_HEIGHT) ? bundle.getFloat(Cue.FIELD_BITMAP_HEIGHT) : -3.4028235E38f;
                // -16777216 equals 0xFF000000, the ARGB value of opaque black.
                int windowColor = bundle.containsKey(Cue.FIELD_WINDOW_COLOR) ? bundle.getInt(Cue.FIELD_WINDOW_COLOR) : -16777216;
                // The flag only counts when a color was stored as well
                boolean windowColorSet = bundle.getBoolean(Cue.FIELD_WINDOW_COLOR_SET, false) && bundle.containsKey(Cue.FIELD_WINDOW_COLOR);
                int verticalType = bundle.containsKey(Cue.FIELD_VERTICAL_TYPE) ? bundle.getInt(Cue.FIELD_VERTICAL_TYPE) : -2147483648;
                // Unlike the other floats, this defaults to 0f rather than the sentinel.
                float verticalPositionAnchor = bundle.containsKey(Cue.FIELD_VERTICAL_POSITION_ANCHOR) ? bundle.getFloat(Cue.FIELD_VERTICAL_POSITION_ANCHOR) : 0f;
                // Arguments are positional, and textSizeType comes before textSize here, so keep
                // this order aligned with the Cue constructor.
                return new Cue(
                        text,
                        textAlignment,
                        multiRowAlignment,
                        bitmap,
                        line,
                        lineType,
                        lineAnchor,
                        position,
                        positionAnchor,
                        textSizeType,
                        textSize,
                        size,
                        bitmapHeight,
                        windowColorSet,
                        windowColor,
                        verticalType,
                        verticalPositionAnchor);
            case 4:
                // A missing index or type reads as -1, which fails the check below.
                int groupIndex = bundle.getInt(SelectionOverride.FIELD_GROUP_INDEX, -1);
                int[] tracks = bundle.getIntArray(SelectionOverride.FIELD_TRACKS);
                int type = bundle.getInt(SelectionOverride.FIELD_TRACK_TYPE, -1);
                // Neither the group index nor the track type may be negative.
                Checks.checkArgument(groupIndex >= 0 && type >= 0);
                // Throws NullPointerException when the tracks array is absent.
                Objects.requireNonNull(tracks);
                return new SelectionOverride(groupIndex, tracks, type);
            case 5:
                // The track group is stored as a nested Bundle and decoded by TrackGroup's own
                // CREATOR. It must be present.
                Bundle formatBundle = bundle.getBundle(TrackSelectionOverride.FIELD_TRACK_FORMAT);
                Objects.requireNonNull(formatBundle);
                TrackGroup trackFormat = (TrackGroup) TrackGroup.CREATOR.fromBundle(formatBundle);
                int[] trackSetIds = bundle.getIntArray(TrackSelectionOverride.FIELD_TRACK_SET_IDS);
                Objects.requireNonNull(trackSetIds);
                // An empty array gives Collections.emptyList(), and any other array is wrapped as
                // an IntArrayList over indices 0 to length.
                List<Integer> trackSelectionIds = trackSetIds.length == 0 ? Collections.emptyList() : new IntArrayList(trackSetIds, 0, trackSetIds.length);
                return new TrackSelectionOverride(trackFormat, trackSelectionIds);
            case 8:
                // Each absent loudness value reads as -1.
                int gainMdB = bundle.getInt(LoudnessInfo.FIELD_GAIN_MDB, /* defaultValue= */ -1);
                int peakMdB = bundle.getInt(LoudnessInfo.FIELD_PEAK_MDB, /* defaultValue= */ -1);
                int inputLoudnessMdB = bundle.getInt(LoudnessInfo.FIELD_INPUT_LOUDNESS_MDB, /* defaultValue= */ -1);
                // Absent codec configuration leaves null.
                byte[] codecConfiguration = bundle.getByteArray(LoudnessInfo.FIELD_CODEC_CONFIGURATION);
                return new LoudnessInfo(gainMdB, peakMdB, inputLoudnessMdB, codecConfiguration);
            default:
                // Absent edges default to 0 and the scale to 1f, so an empty Bundle gives bounds
                // 0, 0, 0 with scale 1.
                int left = bundle.getInt(ScaledBounds.FIELD_LEFT, /* defaultValue= */ 0);
                int top = bundle.getInt(ScaledBounds.FIELD_TOP, /* defaultValue= */ 0);
                int right = bundle.getInt(ScaledBounds.FIELD_RIGHT, /* defaultValue= */ 0);
                float scale = bundle.getFloat(ScaledBounds.FIELD_SCALE, /* defaultValue= */ 1f);
                return new ScaledBounds(left, top, right, scale);
        }
    }

    /**
     * Ignores kind and delegates to a static helper.
     */
    @Override
    public com.monetization.ads.exo.drm.m_2 a(UUID uuid) {
        return com.monetization.ads.exo.drm.n_2.d(uuid);
    }

    @Override
    public void accept(Object obj) {
        ((com.monetization.ads.exo.drm.f.a_2) obj).a();
    }

    @Override
    public void release() {
        com.monetization.ads.exo.drm.g_2.b.b();
    }

    /**
     * Every kind returns true. Kinds other than 28 first cast obj to String, so a non-String
     * argument throws ClassCastException there.
     */
    @Override
    public boolean test(Object obj) {
        switch (kind) {
            case 28:
                return true;
            default:
                String value = (String) obj;
                return true;
        }
    }

    /**
     * This and the three callbacks below each pass their argument to one static helper without
     * using kind.
     */
    @Override
    public void onSuccess(Object info) {
        v0_2.a((AppSetIdInfo) info);
    }

    @Override
    public void onReady(String s) {
        InMemoryTokenStorage.a(s);
    }

    @Override
    public void invokeCallback(Invocation invocation) {
        SharedInstances.a(invocation);
    }

    @Override
    public ObjectInputStream provideObjectInputStream(InputStream inputs) {
        return com.vungle.ads.internal.util.n_2.a(inputs);
    }
}
