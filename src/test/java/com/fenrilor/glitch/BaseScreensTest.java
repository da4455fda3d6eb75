/*
 * Exercises the app's screens under Robolectric. It checks that the settings screen writes choices
 * that PreferenceHelper reads back under other names and starts its Intents, and that the reorder
 * screen stores a dragged order that later effect lists follow. It also covers the subscription
 * details screen with no store connection, the Pro gate, and the effect settings panel reporting
 * each change by name. ProUpgradeActivity.proUnlocked is static and shared by every screen, so the
 * @Before method resets it for each test. CameraScreensTest reuses the static idle and click
 * helpers.
 */
package com.fenrilor.glitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.fenrilor.glitch.adapter.EffectAdapter;
import com.fenrilor.glitch.drag.DragItemCallback;
import com.fenrilor.glitch.drag.DragRecyclerView;
import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.util.AdCallback;
import com.fenrilor.glitch.util.PreferenceHelper;
import com.fenrilor.glitch.util.ProUnlockedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The base screen's rules and the small screens (settings, reorder, subscription details), each
 * started from its own Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * unlockPro2 sets the static flag for the whole test JVM, so each test must start from the
     * locked state again.
     */
    @Before
    public void behindTheGate() {
        ProUpgradeActivity.proUnlocked = false;
    }

    /**
     * Runs every task already queued on the main looper, so work the screens post, such as the ad
     * callback below, has happened before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view (ButterKnife's click listeners take one click per main-loop turn). */
    static void click(android.app.Activity activity, int id) {
        // performClick runs the listener at once; the idle that follows settles anything it posted
        // and lets the next click through.
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void settingsStoreChoicesForTheOtherScreensAndSendTheirIntents() {
        // setup() drives the activity through create, start and resume, so its views are bound
        // before they are clicked.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each getNextStartedActivity call takes the oldest Intent not yet read, so the checks
        // below read the Intents in click order.
        ShadowActivity shadow = shadowOf(settings);

        // the editor and the video screen read the choices under their own names
        click(settings, R.id.image_res_normal);
        // Both clicks pick option 0, which differs from the stored default of 1, so the reads
        // below prove the screen writes the same keys PreferenceHelper reads.
        click(settings, R.id.video_bitrate_normal);
        assertEquals(0, PreferenceHelper.getImageQuality(settings));
        assertEquals(0, PreferenceHelper.getBitrateIndex(settings));
        // With proUnlocked false, the Pro-only choices (best resolution, super high bitrate) are
        // disabled.
        assertFalse(settings.findViewById(R.id.image_res_best).isEnabled());
        assertFalse(settings.findViewById(R.id.video_bitrate_super_high).isEnabled());
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.text_version)).getText().toString());

        click(settings, R.id.layout_reoder_effects);
        assertEquals(ReorderEffectsActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // Rating opens a market: URI that carries the app's package name.
        click(settings, R.id.layout_rate);
        assertEquals("market://details?id=com.fenrilor.glitch",
                shadow.getNextStartedActivity().getDataString());
        // Feedback uses ACTION_SENDTO on a bare mailto: URI, and the screen adds no EXTRA_EMAIL
        // recipient.
        click(settings, R.id.layout_feedback);
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The share row starts a wrapper Intent that carries the actual ACTION_SEND Intent in
        // EXTRA_INTENT.
        click(settings, R.id.layout_share);
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void draggingARowSavesTheOrderEveryEffectListFollows() {
        ReorderEffectsActivity reorder = Robolectric.buildActivity(ReorderEffectsActivity.class).setup().get();
        // Idling fills the list, so view holders exist at positions 0 to 2 for
        // findViewHolderForAdapterPosition.
        idle();
        // The order with both flags false and category ALL; it must hold at least four effects for
        // the subList checks.
        List<EffectType> before = reorder.getVisibleEffects(false, false, EffectCategory.ALL);
        DragRecyclerView list = reorder.findViewById(android.R.id.list);
        // The test drives the ItemTouchHelper callback directly rather than simulating touches.
        DragItemCallback callback = list.getTouchHelperCallback();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);

        // what ItemTouchHelper reports for a long-press drag of row 0 past rows 1 and 2
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        // The two moves carry row 0 down to position 2: b0 b1 b2 becomes b1 b0 b2, then b1 b2 b0.
        callback.onMove(list, first, list.findViewHolderForAdapterPosition(1));
        callback.onMove(list, first, list.findViewHolderForAdapterPosition(2));
        // Returning to the idle state is what ItemTouchHelper reports on release; the stored order
        // is read only after it.
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);

        // The order is stored in Paper under "category_order" as effect codes; only the first
        // three are checked, because the rest keep their places.
        List<Integer> saved = Paper.book().read("category_order");
        assertEquals(Arrays.asList(before.get(1).getCode(), before.get(2).getCode(), before.get(0).getCode()),
                saved.subList(0, 3));
        // A fresh query returns the new order, with b3 still fourth.
        List<EffectType> after = reorder.getVisibleEffects(false, false, EffectCategory.ALL);
        assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0), before.get(3)), after.subList(0, 4));
    }

    @Test
    public void subscriptionDetailsKeepTheLaidOutPriceWithoutAStore() {
        SubscriptionDetailsActivity details =
                Robolectric.buildActivity(SubscriptionDetailsActivity.class).setup().get();
        // The price text starts as the layout's own non-empty text, so an equal text afterwards
        // shows that updatePriceText left it in place rather than blanking it.
        TextView price = details.findViewById(R.id.text_price);
        String laidOut = price.getText().toString();
        assertTrue(laidOut.length() > 0);

        details.updatePriceText();
        assertEquals(laidOut, price.getText().toString());
        // No store connection was made, and nothing unlocked Pro.
        assertFalse(details.billing.isInitialized());
        assertFalse(ProUpgradeActivity.proUnlocked);
    }

    public static class ProUnlockedListener {
        int events;

        @Subscribe
        public void onEvent(ProUnlockedEvent event) {
            events++;
        }
    }

    @Test
    public void proGateLocksFlaggedEffectsUntilUnlockPro2AndAdsUnlockNothing() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // EFFECT_SCANLINE is the flagged effect under test; while Pro is locked, its row shows the
        // lock.
        EffectType flagged = EffectType.EFFECT_SCANLINE;
        assertTrue(flagged.isFlagged());
        assertEquals(View.VISIBLE, lockOf(screen, flagged));

        // Slot 0 records a reward and slot 1 a failure; an array lets the anonymous callback write
        // them.
        final boolean[] heard = new boolean[2];
        screen.requestAd(new AdCallback() {
            @Override public void onAdRewarded() { heard[0] = true; }
            @Override public void onAdFailed() { heard[1] = true; }
            @Override public void onAdClosed() { }
        });
        // After idling, the request has reported failure and never a reward.
        idle();
        assertFalse(heard[0]);
        assertTrue(heard[1]);
        // billing never started, so an unsigned purchase under its request code is not heard
        screen.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"pro\",\"purchaseToken\":\"t\"}"));
        // Neither the failed ad nor the result delivered under the request code unlocked Pro or
        // hid the lock.
        assertFalse(ProUpgradeActivity.proUnlocked);
        assertEquals(View.VISIBLE, lockOf(screen, flagged));

        // The listener is registered only around unlockPro2, so it counts exactly what that call
        // posts and does not carry over into other tests.
        ProUnlockedListener listener = new ProUnlockedListener();
        EventBus.getDefault().register(listener);
        screen.unlockPro2();   // as the billing purchase callback calls it
        EventBus.getDefault().unregister(listener);
        // One unlock posts one event.
        assertEquals(1, listener.events);
        assertTrue(ProUpgradeActivity.proUnlocked);
        // The unlock is stored as "premium" in the package-named preferences file, the same file
        // PreferenceHelper uses.
        assertTrue(screen.getSharedPreferences(screen.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("premium", false));
        // A row bound after the unlock hides the lock, and the settings screen that is already
        // open enables the best resolution choice.
        assertEquals(View.GONE, lockOf(screen, flagged));
        assertTrue(screen.findViewById(R.id.image_res_best).isEnabled());
    }

    /** The lock of an effect's row in a new effect list. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static int lockOf(Context context, EffectType effect) {
        // A one-item adapter whose position 0 is the given effect; raw types are used because the
        // holder type is not named here.
        RecyclerView.Adapter adapter = new EffectAdapter(context, Collections.singletonList(effect));
        // A throwaway FrameLayout serves as the parent, with view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, 0);
        return holder.itemView.findViewById(R.id.text_lock).getVisibility();
    }

    /** A screen with a settings panel, hearing what the panel reports. */
    public static class PanelHost extends ProUpgradeActivity {
        /**
         * Each report as "name=value", in arrival order.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // super runs first so ProUpgradeActivity does its setup; the bare panel then carries
            // the id the test later finds the filled panel by.
            super.onCreate(savedInstanceState);
            LinearLayout panel = new LinearLayout(this);
            panel.setId(R.id.layout_effect_setting);
            panel.setOrientation(LinearLayout.VERTICAL);
            setContentView(panel);
        }

        @Override protected void onFloatChanged(String name, float v) { heard.add(name + "=" + v); }
        @Override protected void onIntChanged(String name, int v) { heard.add(name + "=" + v); }
        @Override protected void onColorChanged(String name, float[] v) { heard.add(name + "=" + Arrays.toString(v)); }
    }

    @Test
    public void settingsPanelWritesEachChangeIntoTheParamAndReportsItByName() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        // amount ranges 0..2 from 0.5; mode has options valued 5 and 7; moving has two options
        // with the same label, and the extra true turns it into one toggle; color starts as red.
        EffectSettings settings = new EffectSettings();
        settings.addFloatParam("amount", 0, 2, 0.5);
        settings.addChoiceParam("mode", 0, Arrays.asList(new ChoiceOption("A", 5), new ChoiceOption("B", 7)));
        settings.addChoiceParam("moving", 0, Arrays.asList(new ChoiceOption("Moving", 0), new ChoiceOption("Moving", 1)), true);
        settings.addColorParam("color", new float[]{1, 0, 0});
        host.showEffectSettings(settings);
        ViewGroup panel = host.findViewById(R.id.layout_effect_setting);

        ((SeekBar) panel.getChildAt(1)).setProgress(1000);
        // Panel children are read by position: 1 is the amount slider, 3 holds the mode
        // RadioGroup, 5 the moving switch, and 8 a channel slider that writes green.
        RadioGroup choices = (RadioGroup) ((ViewGroup) panel.getChildAt(3)).getChildAt(0);
        // The second option reports its value 7, while the param stores its index 1.
        choices.getChildAt(1).performClick();
        // a flag is one toggle with its label
        Switch moving = (Switch) panel.getChildAt(5);
        assertEquals("Moving", moving.getText().toString());
        // Two clicks report 1 and then 0, which leaves the selected index at 0.
        moving.performClick();
        moving.performClick();
        ((SeekBar) panel.getChildAt(8)).setProgress(255);

        // setProgress(1000) reports 2.0, the top of 0..2, and 255 on the green channel reports
        // 1.0.
        assertEquals(Arrays.asList("amount=2.0", "mode=7", "moving=1", "moving=0", "color=[1.0, 1.0, 0.0]"), host.heard);
        // Besides reporting, the panel writes each change into its param.
        assertEquals(2f, settings.getFloatParams().get(0).getValue(), 0f);
        assertEquals(1, settings.getChoiceParams().get(0).getSelectedIndex());
        assertEquals(0, settings.getChoiceParams().get(1).getSelectedIndex());
        assertEquals(1f, settings.getArrayParams().get(0).getValue()[1], 0f);
    }
}
