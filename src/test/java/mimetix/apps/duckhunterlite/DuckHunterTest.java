package mimetix.apps.duckhunterlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DuckHunterTest {
    ActivityController<DuckHunter> controller;
    DuckHunter game;

    @Before
    public void launch() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(DuckHunter.class).setup();
        game = controller.get();
    }

    void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40L * n));
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static MediaPlayer player(APMediaPlayer ap) throws Exception {
        return (MediaPlayer) field(ap, "player");
    }

    static ShadowMediaPlayer.State state(APMediaPlayer ap) throws Exception {
        return shadowOf(player(ap)).getState();
    }

    APMediaPlayer[] players() {
        return new APMediaPlayer[] {game.apIntro, game.apMusic, game.apGunShot, game.apDuckQuack, game.apDogBark,
            game.apDogSniff, game.apNoAmmo, game.apHitGround, game.apStartRound, game.apDogLaugh, game.apWaveComplete,
            game.apLose, game.apPerfect, game.apRoundComplete, game.apGameOver, game.apBirdFall[0], game.apBirdFall[1]};
    }

    @Test
    public void startPlaysTheLogoThenFadesInTheMenu() throws Exception {
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        for (PImage[] frames : game.imgDuck) for (PImage image : frames) assertNotNull(image);
        for (PImage[] images : new PImage[][] {game.imgDog, game.imgDog2, game.imgBullet, game.imgDuckIcon, {game.imgTitle,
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
        assertEquals(800, game.intScreenWidth);
        assertEquals(1.0f, game.fltScaleSize, 0.001f);
        assertFalse(game.blnCompanyLogoDone);
        frames(300);
        assertTrue(game.blnCompanyLogoDone);
        assertTrue(game.blnMainMenu);
        assertFalse(game.myHUD.blnFadeFromBlack);
        assertEquals(0, game.myHUD.intScreenFade);
        assertTrue(player(game.apMusic).isPlaying());
        int x = game.myDuck[9].intDuckX, y = game.myDuck[9].intDuckY;
        frames(50);
        assertTrue(x != game.myDuck[9].intDuckX || y != game.myDuck[9].intDuckY);
    }

    @Test
    public void onCreateLaysTheAdBannerAndAsksForAnAd() throws Exception {
        ViewGroup content = game.findViewById(android.R.id.content);
        AdView ad = (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertEquals(AdSize.SMART_BANNER, field(ad, "adSize"));
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", field(ad, "adUnitId"));
        assertNotNull(field(ad, "request"));
    }

    @Test
    public void destroyReleasesEverySoundPlayer() throws Exception {
        controller.pause().stop().destroy();
        for (APMediaPlayer ap : players()) assertEquals(ShadowMediaPlayer.State.END, state(ap));
    }
}
