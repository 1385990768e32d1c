/*
 * Runs the DuckHunter activity under Robolectric and steps the main looper 40 ms at a time, so the
 * draw runnable that PApplet posts plays out as game frames. Taps and back keys go through the
 * activity's normal dispatch. Each test starts from the fresh activity that launch builds. Helpers
 * wait for game flags (menu, wave), move ducks to known spots (place, hitBoth) and reach each
 * sound player's shadow state through reflection. The assertions read game fields, MediaPlayer
 * shadow states, the vibration notification, started intents and the high-score file in the app's
 * files directory.
 */
package mimetix.apps.duckhunterlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import apwidgets.APMediaPlayer;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import processing.core.PImage;

/**
 * The mdpi qualifier makes one dp one pixel, so the screen is 800 by 480 pixels and every tap
 * coordinate below is in those pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DuckHunterTest {
    ActivityController<DuckHunter> controller;
    DuckHunter game;

    @Before
    public void launch() {
        // Gives every MediaPlayer data source a 1000 ms duration and no preparation delay, so the
        // synchronous prepare in APMediaPlayer.setMediaFile completes at once and the players are
        // ready before any test runs.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() runs create, start, postCreate, resume and visible, so PApplet.setup has already
        // run and onResume has posted the first frame on the main looper.
        controller = Robolectric.buildActivity(DuckHunter.class).setup();
        game = controller.get();
    }

    void frames(int n) {
        // Runs every task that falls due in 40 ms of looper time per frame; the flee test's 199
        // and 201 frame counts rely on each step running one draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40L * n));
    }

    void until(BooleanSupplier done) {
        // Polls one frame at a time for at most 2000 frames (80 s of looper time) and then
        // asserts, so a condition that is never met fails instead of hanging.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) frames(1);
        assertTrue(done.getAsBoolean());
    }

    void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Only a press is sent, because PApplet's touch view acts on nothing else, so no matching
        // release is needed.
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    void back() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The release goes to the default release handler, which leaves an untracked back key alone.
        assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    /** Plays the logo and the fade-in: the menu is up and takes taps. */
    void menu() {
        until(() -> game.blnCompanyLogoDone && !game.myHUD.blnFadeFromBlack);
    }

    /** Taps Play and waits for the dog's intro to end: wave 1 is in flight. */
    void wave() {
        menu();
        tap(400, 440);
        until(() -> !game.blnMainMenu && game.intRound == 1 && !game.myDog.blnDogWalking);
    }

    /**
     * Writes the duck's position straight into its fields; the next frame moves it on from there,
     * so a tap right after placing aims at a known spot.
     */
    DuckHunter.Duck place(int i, int x, int y) {
        DuckHunter.Duck duck = game.myDuck[i];
        duck.intDuckX = x;
        duck.intDuckY = y;
        return duck;
    }

    /** Puts the two ducks apart and shoots both at their centres. */
    void hitBoth() {
        place(0, 100, 100);
        place(1, 500, 100);
        tap(135, 133);
        tap(535, 133);
    }

    void tapDog() {
        // Aims at the centre of the dog's current box, so it follows the dog wherever it has risen
        // or stopped.
        tap(game.myDog.intDogX + game.myDog.intDogWidth / 2, game.myDog.intDogY + game.myDog.intDogHeight / 2);
    }

    Notification vibration() {
        // Only the latest notification posted with id 1 is kept, so this returns the buzz from the
        // most recent shot or link tap.
        return shadowOf(game.getSystemService(NotificationManager.class)).getNotification(1);
    }

    File saveFile() {
        // Backslashes are not path separators on Android, so this names a single file directly in
        // getFilesDir, where PApplet.saveStrings and loadStrings resolve names.
        return new File(game.getFilesDir(), "\\sdcard\\DuckHunterSaveFile.txt");
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so the field must be
            // declared there and not inherited.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails instead of having
            // to declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    static MediaPlayer player(APMediaPlayer ap) {
        // APMediaPlayer keeps its MediaPlayer private; reflection reaches it so shadowOf can
        // report its state.
        return (MediaPlayer) field(ap, "player");
    }

    static ShadowMediaPlayer.State state(APMediaPlayer ap) {
        return shadowOf(player(ap)).getState();
    }

    APMediaPlayer[] players() {
        return new APMediaPlayer[] {game.apIntro, game.apMusic, game.apGunShot, game.apDuckQuack, game.apDogBark,
            game.apDogSniff, game.apNoAmmo, game.apHitGround, game.apStartRound, game.apDogLaugh, game.apWaveComplete,
            game.apLose, game.apPerfect, game.apRoundComplete, game.apGameOver, game.apBirdFall[0], game.apBirdFall[1]};
    }

    @Test
    public void startPlaysTheLogoThenFadesInTheMenu() {
        // onCreate must set FLAG_KEEP_SCREEN_ON on the window.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        for (PImage[] frames : game.imgDuck) for (PImage image : frames) assertNotNull(image);
        for (PImage[] images : new PImage[][] {game.imgDog, game.imgDogGhost, game.imgBullet, game.imgDuckIcon, {game.imgTitle,
                game.imgRoundBackground, game.imgExitButton, game.imgPlayGameButton, game.imgFacebookButton,
                game.imgRemoveAdsButton, game.imgRate, game.imgMainMenuDog, game.imgDuckIconBackground,
                game.imgBackgroundLayer1, game.imgBackgroundLayer2, game.myDisplayCompanyName.imgLetterP,
                game.myDisplayCompanyName.imgLee, game.myDisplayCompanyName.imgIng, game.myDisplayCompanyName.imgApps}})
            for (PImage image : images) assertNotNull(image);
        assertNotNull(game.fontScoreDisplay);
        assertNotNull(game.fontPointsDisplay);
        for (APMediaPlayer ap : players())
            assertTrue(Arrays.asList(ShadowMediaPlayer.State.PREPARED, ShadowMediaPlayer.State.STARTED).contains(state(ap)));
        assertTrue(player(game.apIntro).isPlaying());
        DuckHunter.DisplayCompanyName logo = game.myDisplayCompanyName;
        until(() -> logo.blnPRotated);
        assertEquals(434, logo.intPingX);
        assertEquals(278, logo.intLeeX);
        until(() -> logo.intAppsOpacity == 255 && logo.blnFadeOut);
        // The last logo piece reaching full opacity and the fade-out beginning must both come
        // before blnCompanyLogoDone turns true.
        assertFalse(game.blnCompanyLogoDone);
        until(() -> game.blnCompanyLogoDone);
        // The menu opens already fading in from black, which is why menu() waits for
        // blnFadeFromBlack to clear.
        assertTrue(game.blnMainMenu && game.myHUD.blnFadeFromBlack);
        menu();
        assertEquals(0, game.myHUD.intScreenFade);
        assertTrue(player(game.apMusic).isPlaying() && player(game.apMusic).isLooping());
        assertEquals(10, game.intNumDucks);
        int[] x = new int[10];
        // Packs x and y into one int, so moving on either axis changes the value and a single
        // compare checks each duck.
        for (int i = 0; i < 10; i++) x[i] = game.myDuck[i].intDuckX * 1000 + game.myDuck[i].intDuckY;
        // 200 frames is 8 s of looper time; every one of the ten menu ducks must have moved by
        // then.
        frames(200);
        for (int i = 0; i < 10; i++) assertNotEquals(x[i], game.myDuck[i].intDuckX * 1000 + game.myDuck[i].intDuckY);
    }

    @Test
    public void onCreateLaysTheAdBannerAndAsksForAnAd() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Child 0 is the surface that PApplet set as the content view; the ad layout added after
        // it is child 1, with the AdView first inside it.
        AdView ad = (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertEquals(AdSize.SMART_BANNER, field(ad, "adSize"));
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", field(ad, "adUnitId"));
        // A non-null request shows that loadAd was called.
        assertNotNull(field(ad, "request"));
    }

    @Test
    public void destroyReleasesEverySoundPlayer() {
        // Running the lifecycle all the way to destroy must release every player, which the shadow
        // reports as END.
        controller.pause().stop().destroy();
        for (APMediaPlayer ap : players()) assertEquals(ShadowMediaPlayer.State.END, state(ap));
    }

    @Test
    public void playFadesToBlackThenStartsRoundOne() {
        menu();
        tap(400, 440);
        assertTrue(game.myHUD.blnFadeToBlack);
        // (762, 442) opens the first menu link, as the link test shows; while the screen is fading
        // to black it must start nothing.
        tap(762, 442);
        assertNull(shadowOf(game).getNextStartedActivity());
        until(() -> !game.blnMainMenu);
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(game.apMusic));
        frames(1);
        assertEquals(1, game.intRound);
        assertTrue(player(game.apStartRound).isPlaying());
        int sniffs = 0;
        // Counts only the frames where blnDogSniffing turns true, so a sniff lasting several
        // frames counts once; the walk must hold exactly two sniffs.
        for (boolean sniffing = false; game.myDog.blnDogWalking; frames(1)) {
            if (game.myDog.blnDogSniffing && !sniffing) sniffs++;
            sniffing = game.myDog.blnDogSniffing;
        }
        assertEquals(2, sniffs);
        assertEquals(2, game.intNumDucks);
        assertTrue(player(game.apDuckQuack).isPlaying());
        frames(2);
        // Two frames after the intro at least one duck must have risen above y 320, which shows
        // the wave has taken off.
        assertTrue(game.myDuck[0].intDuckY < 320 || game.myDuck[1].intDuckY < 320);
    }

    @Test
    public void aTapFiresAndHitsTheDuckUnderIt() {
        wave();
        // Duck 1 is moved out of the line of fire, so the score comes from duck 0 alone, whose
        // type 2 is expected to be worth 1500.
        place(1, 600, 200);
        DuckHunter.Duck duck = place(0, 300, 100);
        duck.intDuckType = 2;
        tap(335, 133);
        assertEquals(2, game.intAmmo);
        assertTrue(duck.blnDuckHit);
        assertEquals(1500, game.intScore);
        // Slot 0 holds the first duck of wave 1, and 1 marks a hit; the flee test shows that 2
        // marks a miss.
        assertEquals(1, game.intDuckStatus[0]);
        assertTrue(player(game.apGunShot).isPlaying());
        // The pattern reads as no delay, then 50 ms on; the menu links use 5 ms instead.
        assertArrayEquals(new long[] {0, 50}, vibration().vibrate);
        until(() -> duck.blnDuckDead);
        assertTrue(duck.intDuckY > 300);
        assertTrue(player(game.apHitGround).isPlaying());
    }

    @Test
    public void aSettledWaveBringsTheDogUpThenTheNextWave() {
        wave();
        hitBoth();
        until(() -> game.myDog.blnDogPopUp);
        // Once both ducks are down, the dog must rise showing frame 1.
        assertEquals(1, game.myDog.intDogFrame);
        until(() -> game.intWave == 2);
        // The next wave must refill the gun to 3 shots and bring both ducks back to life.
        assertEquals(3, game.intAmmo);
        assertFalse(game.myDuck[0].blnDuckDead || game.myDuck[1].blnDuckDead);
    }

    @Test
    public void fiveWavesEndTheRoundByHits() throws Exception {
        wave();
        // Set as the last wave with 4 earlier hits, these two shots make 6 of 10, which must pass
        // round 1.
        game.intWave = 5;
        game.intDucksHitDuringRound = 4;
        hitBoth();
        until(() -> game.blnRoundOver);
        assertTrue(player(game.apRoundComplete).isPlaying());
        until(() -> game.intRound == 2);
        // Round 2 must come with a duck speed of 9 and, once the new wave is out, a
        // direction-change value of 19.
        assertEquals(9, game.intDuckSpeed);
        until(() -> !game.myDog.blnDogWalking);
        assertEquals(19, game.myDuck[0].intRandomDirectionChange);

        game.intWave = 5;
        // 8 earlier hits plus these 2 make 10 of 10, a perfect round.
        game.intDucksHitDuringRound = 8;
        hitBoth();
        // Read after the shots, so the only later change must be the 10000 perfect bonus.
        int score = game.intScore;
        until(() -> game.blnPerfect);
        until(() -> game.intRound == 3);
        assertEquals(score + 10000, game.intScore);

        until(() -> !game.myDog.blnDogWalking);
        game.intWave = 5;
        // 3 plus 2 makes only 5 hits, which in round 3 must end the game.
        game.intDucksHitDuringRound = 3;
        hitBoth();
        until(() -> game.blnGameOver);
        // At game over the score is saved as the file's first line.
        assertEquals(String.valueOf(game.intScore), Files.readAllLines(saveFile().toPath()).get(0));
        assertTrue(player(game.apLose).isPlaying());
        until(() -> state(game.apGameOver) == ShadowMediaPlayer.State.STARTED);
        assertTrue(game.myDog.blnDogLaugh && game.myDog.blnDogPopUp);
    }

    @Test
    public void theRisenDogCanBeShotOnceAndStaysAGhost() {
        wave();
        hitBoth();
        // A counter above zero means the risen dog has been up for at least one frame, so the tap
        // lands on the dog that is showing.
        until(() -> game.myDog.blnDogPopUp && game.myDog.intCounter > 0);
        int score = game.intScore;
        tapDog();
        assertEquals(score + 250, game.intScore);
        assertTrue(player(game.apDogBark).isPlaying());
        // The dog's points label must appear at full opacity.
        assertEquals(255, game.myDog.intPointsOpacity);
        until(() -> game.intWave == 2);
        assertTrue(game.myDog.blnDogDead);
    }

    @Test
    public void theDogCannotBeShotWhileDyingAtGameOverOrInAPerfectRound() {
        wave();
        place(0, 100, 100);
        place(1, 600, 100);
        // Frame 2 plus setDogLaugh is the pose that the score-limit test shows can be shot; dying,
        // game over and a perfect round must each block that shot, so the score stays 0.
        game.myDog.intDogFrame = 2;
        game.myDog.setDogLaugh();
        game.myDog.blnDogDying = true;
        tapDog();
        game.myDog.blnDogDying = false;
        game.blnGameOver = true;
        tapDog();
        game.blnGameOver = false;
        game.blnPerfect = true;
        tapDog();
        assertEquals(0, game.intScore);
    }

    @Test
    public void exitButtonAndBackKeyReturnToTheMenuWhereBackCloses() {
        wave();
        game.intScore = 3000;
        // (765, 450) is the in-game exit button.
        tap(765, 450);
        assertTrue(game.myHUD.blnFadeToBlack);
        until(() -> game.blnMainMenu);
        assertEquals(0, game.intScore);
        // Leaving with 3000 must move it into the high score, clear the score, pause the quacking
        // and start the menu music again.
        assertEquals(3000, game.intHighScore);
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(game.apDuckQuack));
        assertTrue(player(game.apMusic).isPlaying());
        menu();
        tap(400, 440);
        // Back is pressed only after the fade-in ends, with the game fully shown.
        until(() -> !game.blnMainMenu && !game.myHUD.blnFadeFromBlack);
        back();
        until(() -> game.blnMainMenu);
        menu();
        // Back during a game returns to the menu; only back from the menu finishes the activity.
        assertFalse(game.isFinishing());
        back();
        assertTrue(game.isFinishing());
    }

    @Test
    public void highScoreIsSavedOnLeavingAndReadOnTheNextStart() throws Exception {
        assertEquals(0, game.intHighScore);
        wave();
        game.intScore = 5000;
        tap(765, 450);
        assertEquals(Arrays.asList("5000"), Files.readAllLines(saveFile().toPath()));
        // A second activity reads the same files directory, so its high score must come from the
        // saved file.
        game = Robolectric.buildActivity(DuckHunter.class).setup().get();
        assertEquals(5000, game.intHighScore);
        wave();
        game.intScore = 1000;
        tap(765, 450);
        // 1000 is lower than the saved 5000, so leaving must leave the file as it was.
        assertEquals(Arrays.asList("5000"), Files.readAllLines(saveFile().toPath()));
    }

    @Test
    public void menuLinksOpenTheirPagesWithAShortVibration() {
        menu();
        String[] pages = {"https://www.facebook.com/ExampleGameStudio",
            "https://play.google.com/store/apps/details?id=com.example.duckhunter",
            "https://play.google.com/store/apps/details?id=com.example.duckhunterlite"};
        // The x positions of the three link buttons, all at y 442, matched to the pages by index.
        float[] x = {762, 37, 107};
        for (int i = 0; i < 3; i++) {
            tap(x[i], 442);
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
        // Each link tap buzzes for 5 ms after no delay; only the last one is read.
        assertArrayEquals(new long[] {0, 5}, vibration().vibrate);
    }

    @Test
    public void theHitBoxIsTheDuckGrownByAQuarterEachSide() {
        wave();
        DuckHunter.Duck left = place(0, 300, 100), low = place(1, 600, 100);
        // x 282 misses and 283 hits, so the box's left edge lies 17 to 18 pixels left of intDuckX
        // 300; likewise y 182 hits and 183 misses at the bottom.
        tap(282, 133);
        tap(535 + 100, 183);
        assertFalse(left.blnDuckHit || low.blnDuckHit);
        // The two misses used two bullets, so the gun is refilled before the two hits.
        game.intAmmo = 3;
        tap(283, 133);
        tap(635, 182);
        assertTrue(left.blnDuckHit && low.blnDuckHit);
    }

    @Test
    public void theScoreStopsAt99999999() {
        wave();
        place(1, 600, 200);
        place(0, 300, 100).intDuckType = 2;
        game.intScore = 99999000;
        tap(335, 133);
        // 99999000 plus 1500 would be 100000500, so the score must stop at 99999999.
        assertEquals(99999999, game.intScore);
        game.intScore = 99999900;
        game.myDog.intDogFrame = 2;
        game.myDog.setDogLaugh();
        tapDog();
        // 99999900 plus the dog's 250 would be 100000150, and it must stop at the same limit.
        assertEquals(99999999, game.intScore);
    }

    @Test
    public void withNoBulletLeftATapOnlyPlaysTheNoAmmoSound() {
        wave();
        place(1, 600, 200);
        DuckHunter.Duck duck = place(0, 300, 100);
        for (int i = 0; i < 3; i++) tap(10, 10);
        // Three misses empty the gun, and both ducks must then flee.
        assertTrue(duck.blnDuckFlyAway && game.myDuck[1].blnDuckFlyAway);
        tap(335, 133);
        // A fourth tap with no bullet must only play the no-ammo sound: no hit and no change to
        // the ammo.
        assertTrue(player(game.apNoAmmo).isPlaying());
        assertFalse(duck.blnDuckHit);
        assertEquals(0, game.intAmmo);
    }

    @Test
    public void after200TicksUnhitDucksFleeAndAreMissedInTheirWavesSlots() {
        wave();
        // In wave 3 the results go to slots (3 - 1) * 2 = 4 and 5, two ducks per wave, so both of
        // those must read 2 for a miss.
        game.intWave = 3;
        frames(199);
        assertFalse(game.myDuck[0].blnDuckFlyAway);
        // At 199 frames the ducks are still there and at 201 they have fled, which puts the limit
        // at about 200 draws.
        frames(2);
        assertTrue(game.myDuck[0].blnDuckFlyAway && game.myDuck[1].blnDuckFlyAway);
        until(() -> game.myDog.blnDogLaugh);
        assertArrayEquals(new int[] {0, 0, 0, 0, 2, 2, 0, 0, 0, 0}, game.intDuckStatus);
    }
}
