/*
 * Drives the app under Robolectric the way a user would: launch the splash, wait 4 s for its
 * language dialog, pick Arabic or English, then walk the three screens through Next. The helpers
 * chain together. chooseLanguage and click return the intent an activity started, and open turns
 * that intent into a running activity, so each screen is built from the real intent the previous
 * one produced. The main looper only moves when idle is called. Delayed dialogs and posted
 * interstitial loads therefore appear only after the matching idle call. Assertions compare view
 * texts with string resources, backgrounds with the clicked colour, and intents with store URLs
 * and the language extra.
 */
package com.org.whats.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, from its launcher activity on, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Common prefix of every store URL the rate, more and download buttons open; each test appends
     * its own path.
     */
    private static final String STORE = "https://play.google.com/store/apps/";

    /**
     * Advances the main looper's virtual clock by millis, running every task due by then; idle(0)
     * runs only what is already due, such as work posted with no delay.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * setup() takes the activity through create, start and resume, so views, toasts and ad loads
     * started there exist on return.
     */
    private static Splash launch() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the intent names, as the app's own start of it does. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // Builds the activity named by the intent's component through reflection, so the test
        // opens exactly the class the previous screen asked for; an intent with no component
        // throws a NullPointerException here.
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Clicks the view and returns what the activity started. */
    private static Intent click(Activity screen, View button) {
        button.performClick();
        // Takes the next queued started intent off the shadow, or null if the click started
        // nothing, so each call reads one click's result.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Intent click(Activity screen, int buttonId) {
        return click(screen, screen.findViewById(buttonId));
    }

    /** The splash's dialog after its 4 s, and the intent that one of its language buttons starts. */
    private static Intent chooseLanguage(int buttonId) {
        Splash splash = launch();
        idle(4000);
        // The buttons are looked up on the dialog rather than the activity, because they live in
        // the dialog's own layout.
        return click(splash, ShadowDialog.getLatestDialog().findViewById(buttonId));
    }

    /** The second screen, reached from the splash through Next on the first one. */
    private static Main2Activity secondScreen(int languageButton) throws Exception {
        // Reads inside out: splash dialog button, first screen opened from its intent, Next
        // clicked there, second screen opened from that intent.
        return open(click(open(chooseLanguage(languageButton)), R.id.btnNext));
    }

    /** The last screen, reached through Next on the second one. */
    private static Main3Activity lastScreen(int languageButton) throws Exception {
        return open(click(secondScreen(languageButton), R.id.btnNext));
    }

    private static void assertTexts(Activity screen, int... viewAndStringIds) {
        // Arguments come in pairs of view id then string id, e.g. (hiText, arHi, midText,
        // arMidText) checks two views; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < viewAndStringIds.length; i += 2) {
            TextView view = screen.findViewById(viewAndStringIds[i]);
            assertEquals(screen.getString(viewAndStringIds[i + 1]), view.getText().toString());
        }
    }

    private static void assertClicked(View button) {
        int clicked = button.getResources().getColor(R.color.clicked);
        // The cast requires the button's background to be a plain ColorDrawable, so a drawable or
        // selector background fails with ClassCastException, not an assertion error.
        assertEquals(clicked, ((ColorDrawable) button.getBackground()).getColor());
    }

    private static void assertOpens(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static void assertLang(int lang, Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A missing extra reads as the default 0, which never matches the 1 or 2 the tests expect.
        assertEquals(lang, intent.getIntExtra("lang", 0));
    }

    /** The interstitial was shown, so it is no longer loaded, and it loads again once closed. */
    private static void assertShownAndReloaded(InterstitialAd inter) {
        // show() on a loaded interstitial clears loaded and calls onAdClosed at once; a reload
        // requested from that callback is only posted, so it must still read false here.
        assertFalse(inter.isLoaded());
        // Runs the posted load, which is why loaded is true on the next line.
        idle(0);
        assertTrue(inter.isLoaded());
    }

    @Test
    public void launchShowsLoadingThenTheLanguageDialogThatBackCannotClose() {
        Splash splash = launch();
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        assertTrue(splash.inter.isLoaded());
        assertNull(ShadowDialog.getLatestDialog());

        // Until virtual time reaches 4 s there is no dialog, as the null check above confirms; a
        // shorter idle would leave getLatestDialog null.
        idle(4000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        assertTrue(dialog.findViewById(R.id.btnArab).isShown());
        // After back and an idle for anything it posted, the dialog must still be showing, so back
        // cannot dismiss it.
        dialog.onBackPressed();
        idle(0);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backBeforeTheDialogShowsFinishesTheSplashWithNoDialogLater() {
        // Back is pressed and the activity fully destroyed before the 4 s pass; idling past that
        // time checks that no dialog appears for a dead activity.
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        idle(4000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void languageButtonsGreetAndOpenTheFirstScreenInThatLanguage() {
        Splash splash = launch();
        idle(4000);
        Dialog dialog = ShadowDialog.getLatestDialog();

        View arabic = dialog.findViewById(R.id.btnArab);
        // Arabic maps to lang 1 and English to 2 throughout the app, and every later screen is
        // checked with the same numbers.
        assertLang(1, MainActivity.class, click(splash, arabic));
        assertEquals("مرحبا", ShadowToast.getTextOfLatestToast());
        assertClicked(arabic);
        // The language click showed the interstitial, so it must be unloaded and then reload on
        // idle.
        assertShownAndReloaded(splash.inter);

        // The same dialog stays usable after the first button's click, so the second button is
        // read from it without launching again.
        View english = dialog.findViewById(R.id.btnEng);
        assertLang(2, MainActivity.class, click(splash, english));
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        assertClicked(english);
    }

    @Test
    public void firstScreenShowsTheLanguageAndNextCarriesIt() throws Exception {
        // Each language gets a fresh splash and dialog, because chooseLanguage launches a new one
        // every call.
        MainActivity arabic = open(chooseLanguage(R.id.btnArab));
        assertTexts(arabic, R.id.hiText, R.string.arHi, R.id.midText, R.string.arMidText,
                R.id.btnRate, R.string.arBtnRate, R.id.btnMore, R.string.arBtnMore);
        assertLang(1, Main2Activity.class, click(arabic, R.id.btnNext));

        MainActivity english = open(chooseLanguage(R.id.btnEng));
        assertTexts(english, R.id.hiText, R.string.engHi, R.id.midText, R.string.engMidText,
                R.id.btnRate, R.string.engBtnRate, R.id.btnMore, R.string.engBtnMore);
        View next = english.findViewById(R.id.btnNext);
        assertLang(2, Main2Activity.class, click(english, next));

        // A hover-enter event from a mouse source, sent as a generic motion event, must swap
        // Next's background to the nextblue drawable, identified by its resource id.
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_ENTER, 0, 0, 0);
        hover.setSource(InputDevice.SOURCE_MOUSE);
        next.dispatchGenericMotionEvent(hover);
        assertEquals(R.drawable.nextblue, shadowOf(next.getBackground()).getCreatedFromResId());
    }

    @Test
    public void backOnTheFirstScreenMovesTheTaskBackAndFinishes() throws Exception {
        MainActivity main = open(chooseLanguage(R.id.btnEng));
        main.onBackPressed();
        // The test only checks that back leaves the first screen finishing.
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondScreenShowsTheLanguageAndNextCarriesIt() throws Exception {
        Main2Activity arabic = secondScreen(R.id.btnArab);
        assertTexts(arabic, R.id.hiText, R.string.arTopExp, R.id.midText, R.string.arMidExp,
                R.id.btnRate, R.string.arBtnRate, R.id.btnMore, R.string.arBtnMore);
        assertLang(1, Main3Activity.class, click(arabic, R.id.btnNext));
        // Next on the second screen takes the clicked colour as well as starting the last screen.
        assertClicked(arabic.findViewById(R.id.btnNext));

        Main2Activity english = secondScreen(R.id.btnEng);
        assertTexts(english, R.id.hiText, R.string.engTopExp, R.id.midText, R.string.engMidExp,
                R.id.btnRate, R.string.engBtnRate, R.id.btnMore, R.string.engBtnMore);
    }

    @Test
    public void lastScreenShowsTheLanguageAndDownloadOpensTheStore() throws Exception {
        String download = STORE + "details?id=com.whatsapp";
        Main3Activity arabic = lastScreen(R.id.btnArab);
        assertTexts(arabic, R.id.hiText, R.string.arLast, R.id.midText, R.string.arAskRate,
                R.id.btnDown, R.string.arDownload);
        assertOpens(download, click(arabic, R.id.btnDown));
        assertEquals("حمل آخر نسخة", ShadowToast.getTextOfLatestToast());
        assertClicked(arabic.findViewById(R.id.btnDown));
        // Download also shows the last screen's interstitial, which then reloads.
        assertShownAndReloaded(arabic.inter);

        Main3Activity english = lastScreen(R.id.btnEng);
        assertTexts(english, R.id.hiText, R.string.engLast, R.id.midText, R.string.engAskRate,
                R.id.btnDown, R.string.engDownload);
        assertOpens(download, click(english, R.id.btnDown));
        assertEquals("Download Latest Version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensWithoutALanguageSaySo() {
        // A bare intent has no lang extra; each screen toasts its own wording, and the exact
        // capitalisation and trailing dots are asserted.
        open(MainActivity.class, new Intent());
        assertEquals("Failed To Load Languages", ShadowToast.getTextOfLatestToast());
        open(Main2Activity.class, new Intent());
        assertEquals("Failed to Load Languages", ShadowToast.getTextOfLatestToast());
        open(Main3Activity.class, new Intent());
        assertEquals("Failed To Load Languages...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateAndMoreOpenTheStorePagesAndShowTheInterstitial() throws Exception {
        MainActivity main = open(chooseLanguage(R.id.btnEng));
        Main2Activity main2 = open(click(main, R.id.btnNext));
        // more[i] belongs to screens[i]: the More button on each of the first two screens opens a
        // different developer page.
        String[] more = {"developer?id=Example+Studio", "developer?id=Sample+Apps+©"};
        Activity[] screens = {main, main2};
        InterstitialAd[] inters = {main.inter, main2.inter};
        for (int i = 0; i < screens.length; i++) {
            assertOpens(STORE + "details?id=com.org.whats.gold", click(screens[i], R.id.btnRate));
            assertClicked(screens[i].findViewById(R.id.btnRate));
            // Rate and More both show the same interstitial, so the second check in each pass
            // works only because this one already idled the reload through.
            assertShownAndReloaded(inters[i]);
            assertOpens(STORE + more[i], click(screens[i], R.id.btnMore));
            assertClicked(screens[i].findViewById(R.id.btnMore));
            assertShownAndReloaded(inters[i]);
        }
    }

    @Test
    public void privacyPolicyOnEveryScreen() throws Exception {
        MainActivity main = open(chooseLanguage(R.id.btnEng));
        Main2Activity main2 = open(click(main, R.id.btnNext));
        Main3Activity main3 = open(click(main2, R.id.btnNext));
        for (Activity screen : new Activity[] {main, main2, main3}) {
            // clickMenuItem returns true only when the screen handled the About item.
            assertTrue(shadowOf(screen).clickMenuItem(R.id.itemAbout));
            assertEquals("Privacy Policy", ShadowToast.getTextOfLatestToast());
            assertOpens("https://privacy.example/privacy-policy", shadowOf(screen).getNextStartedActivity());
        }
        // Only the last screen's interstitial is checked after the menu clicks.
        assertShownAndReloaded(main3.inter);
    }

    @Test
    public void bannersLoadAndTheInterstitialLoadsAgainAfterEachMove() throws Exception {
        MainActivity main = open(chooseLanguage(R.id.btnArab));
        assertTrue(((AdView) main.findViewById(R.id.adView)).isLoaded());
        assertTrue(main.inter.isLoaded());
        // The started intent is kept before idling for the reload, then opened, so the next screen
        // is built from the click that also showed the ad.
        Intent next = click(main, R.id.btnNext);
        assertShownAndReloaded(main.inter);
        Main2Activity main2 = open(next);
        assertTrue(((AdView) main2.findViewById(R.id.adView)).isLoaded());
        next = click(main2, R.id.btnNext);
        assertShownAndReloaded(main2.inter);
        Main3Activity main3 = open(next);
        assertTrue(((AdView) main3.findViewById(R.id.adView)).isLoaded());
    }
}
