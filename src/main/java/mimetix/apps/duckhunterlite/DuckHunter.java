/*
 * Runs a duck-shooting game as a Processing sketch inside an Android activity: a sliding logo,
 * then a main menu, then rounds of five two-duck waves in which the player taps to shoot and a dog
 * reacts to each wave. draw() is the frame loop; a millisecond gate decides whether a frame runs,
 * and shared boolean flags (blnMainMenu, blnRoundOver, blnGameOver, blnPerfect and the Dog's phase
 * flags) pick which inner-class routines run, in a fixed back-to-front drawing order. The inner
 * classes read and write the outer class's fields directly, so game state is global to the sketch.
 * mousePressed turns taps into menu actions, a return to the menu, or shots. Progress runs dog
 * descent → nextWave → nextRound → roundOver, and HUD.FadeToBlack swaps between menu and game only
 * while the screen is fully black. The high score is read in setup and written on game over and on
 * leaving a game.
 */
package mimetix.apps.duckhunterlite;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import apwidgets.APMediaPlayer;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

/**
 * Holds every piece of game state as package-visible fields so Duck, Dog, HUD, MainMenu and the
 * logo class can share them without passing arguments. setup creates these objects in a set order,
 * because their constructors and field initializers read fltScaleSize and the screen size.
 */
public class DuckHunter extends PApplet {
    //////////////////////////////////////////////////////////////////
    //                     Variable Declarations                    //
    //////////////////////////////////////////////////////////////////
    
    BackgroundLayers myBackgroundLayers;
    /**
     * These helpers are created in setup only after fltScaleSize and the screen size are set. Some
     * of them, such as MainMenu's field initializers, compute pixel positions at construction
     * time, so building them earlier would give zero-sized layouts.
     */
    HUD myHUD;
    DisplayCompanyName myDisplayCompanyName;
    MainMenu myMainMenu;
    Dog myDog;
    /**
     * Set when the sketch object is built; draw measures passedTime against it and stores millis()
     * again each time a frame is allowed through.
     */
    int intTimer = millis(); //timer used for speed of everything
    /**
     * draw handles a frame only when more than this many milliseconds have passed. At 1 ms and a
     * frame rate of 25 (about 40 ms between frames), almost every frame qualifies.
     */
    int intGameSpeed = 1; //speed of everything, lower = faster
    int intScreenWidth, intScreenHeight; //width and height
    /**
     * Every sprite size and offset is written for a screen 480 pixels tall and multiplied by this
     * factor, so the layout keeps its proportions on any display height.
     */
    float fltScaleSize; //used to scale everything on the screen
    
    //////////////////////////////////////////////////////////////////
    //                          Images                              //
    //////////////////////////////////////////////////////////////////
    
    //image variables
    //duck, dog, bullet, and duck icon images are arrays
    PImage imgTitle, imgRoundBackground, imgExitButton, imgPlayGameButton, imgFacebookButton, imgRemoveAdsButton, 
        imgRate, imgMainMenuDog, imgDuckIconBackground, imgBackgroundLayer1, imgBackgroundLayer2;
    /**
     * The first index is intDuckType (0 to 2). The second is the frame: 0-3 flying right, 4-7
     * flying left, 8-11 climbing right, 12-15 climbing left, 16-17 hit, 18-19 falling, 20-23
     * flying straight up, and 24-25 the duck drawn in the dog's hand.
     */
    PImage[][] imgDuck = new PImage [3][26];
    PImage[] imgDog = new PImage [13];
    PImage[] imgDogGhost = new PImage [13]; //ghost images for dead dog
    /**
     * Index 0 is drawn for shots left and index 1 for shots used.
     */
    PImage[] imgBullet = new PImage [2];
    /**
     * Indexed by the values stored in intDuckStatus: 0 for a duck not yet resolved, 1 for a hit, 2
     * for a miss.
     */
    PImage[] imgDuckIcon = new PImage [3];
    
    ////////////////////////////////////////////////////////////////
    //                        Main Menu                           //
    ////////////////////////////////////////////////////////////////
    
    boolean blnMainMenu = true; //tells whether sketch is on main menu or not
    
    ////////////////////////////////////////////////////////////////
    //                       HUD Variables                        //
    ////////////////////////////////////////////////////////////////
    
    int intMaxAmmo = 3, intAmmo=intMaxAmmo, intDucksHit, intDucksHitDuringRound, intScore, intDucksMissed, intHighScore;
    /**
     * intWave runs from 1 to 5 within a round. intEndOfRoundCounter counts frames of the pause in
     * roundOver before the next round starts.
     */
    int intWave, intRound, intEndOfRoundCounter;
    /**
     * Holds one slot per duck in a round: five waves of two ducks. A wave's next slot is
     * intWave*2-3+intDucksHit+intDucksMissed after the counter has been raised; for example, wave
     * 3's first hit gives 6-3+1+0 = 4, and the next duck in that wave uses 5.
     */
    int[] intDuckStatus = new int[10];  
    /**
     * Both fonts are created in loadFonts from the same face, at 14 and 18 points times
     * fltScaleSize.
     */
    PFont fontScoreDisplay, fontPointsDisplay;
    
    //////////////////////////////////////////////////////////////////
    //                         Rounds                               //
    //////////////////////////////////////////////////////////////////
    
    boolean blnGameOver, blnPerfect, blnRoundOver;
    int intRequiredDucks = 6; // number of ducks needed per round to continue
    
    ///////////////////////////////////////////////////////////////////
    //                           Ducks                                //
    ///////////////////////////////////////////////////////////////////
    
    Duck myDuck[] = new Duck[10];
    /**
     * intNumDucks is how many entries of myDuck take part: setup sets 10 and starting a game sets
     * 2. intDuckSpeed is the base horizontal speed in pixels per frame, and intLastDuckDeathX is
     * the x where the dog rises holding the ducks.
     */
    int intNumDucks, intDuckSpeed, intLastDuckDeathX;
    
    ////////////////////////////////////////////////////////////////////
    //                           Dog                                  //
    ////////////////////////////////////////////////////////////////////
    
    int intDuckToHold1, intDuckToHold2, intFlyAwayTime, intPauseStartTime, intPauseEndTime;
    
    ////////////////////////////////////////////////////////////////////
    //                    Miscellaneous Stuff                         //
    ////////////////////////////////////////////////////////////////////
    int state;
    
    //testing message
    String msgToDraw = "no message set";
    
    //audio variables
    APMediaPlayer apIntro, apMusic, apGunShot, apDuckQuack, apDogBark, 
    apDogSniff, apNoAmmo, apHitGround, apStartRound, apDogLaugh, apWaveComplete, apLose, apPerfect, apRoundComplete, apGameOver;
    
    /**
     * Two players load the same file, so two ducks falling at once can each play the fall sound.
     * Duck number 0 uses slot 0 and every other duck uses slot 1.
     */
    APMediaPlayer[] apBirdFall = new APMediaPlayer[2];
    
    //vibration variables
    Notification gSmallNotification;
    /**
     * Both notifications are built in onResume and carry only a vibration pattern. smallVibration
     * and bigVibration post them.
     */
    Notification gBigNotification;
    
    /**
     * Vibration pattern of no delay then 5 ms on; gBigVibrate is 50 ms on.
     */
    long[] gSmallVibrate = {0, 5};
    /**
     * Assigned in onResume, so the vibration methods depend on onResume having run before the
     * first tap.
     */
    NotificationManager gNotificationManager;
    
    long[] gBigVibrate = {0, 50};
    
    /**
     * Set by DisplayCompanyName after its fade-out ends. Until then draw shows only the logo
     * animation.
     */
    boolean blnCompanyLogoDone;
    
    //////////////////////////////////////////////////////////////
    //                       setup()                            //
    //////////////////////////////////////////////////////////////
    
    public void setup() {
        
        // At 25 frames per second, frame counts elsewhere convert to time at 40 ms each; for
        // example, 200 frames is about 8 seconds.
        frameRate(25);
        // Matches sketchWidth and sketchHeight below, so the sketch fills the whole display.
        intScreenWidth = displayWidth;
        intScreenHeight = displayHeight;
        // For example, a display 720 pixels high gives 1.5, so a 200-pixel-wide button becomes 300
        // pixels.
        fltScaleSize = intScreenHeight / 480f;
        
        //Load graphics, sound, etc, here
        loadImages();
        loadFonts();
        loadAudio();
        // Reads the high score saved by saveDuckHunterFile; if loading yields no data, the caught
        // exception leaves intHighScore at 0.
        loadDuckHunterFile();
        
        rectMode(CORNER);
        
        // The constructor starts the intro sound at once, so the logo animation and its audio
        // begin together.
        myDisplayCompanyName = new DisplayCompanyName(); // fire up the company logo animation!!!
        myBackgroundLayers = new BackgroundLayers();
        myHUD = new HUD();
        myMainMenu = new MainMenu();
        myDog = new Dog();
        // All ten ducks are active until a game starts; FadeToBlack sets 2 just before resetGame
        // when the player leaves the menu.
        intNumDucks = myDuck.length;
        
        // Each Duck constructor calls spawnDuck, so every slot already holds a positioned duck
        // before draw first uses the array.
        for(int i=0; i<myDuck.length; i++) {
            myDuck[i] = new Duck(i);
        }
        
        //initialize game variables
        resetGame(); //and we're off!!
        
    }
    
    //////////////////////////////////////////////////////////////////
    //                            Classes                           //
    //////////////////////////////////////////////////////////////////
    
    //////////////////////////////////////////////////////////////////
    //                     Display Company Name                     //
    //////////////////////////////////////////////////////////////////
    
    class DisplayCompanyName {
        /**
         * Logo pieces loaded by loadImages below and set to null once the animation ends, so they
         * are only held while it runs.
         */
        PImage imgLetterP, imgLee, imgIng, imgApps;
        /**
         * The phases run in order: the two word images slide in (blnPingMoved, blnLeeMoved), the
         * letter spins (blnPRotated), a hold follows, then a fade-out that sets blnFinished.
         * blnFade and blnFadeOut pick between fade-in and fade-out in screenFade.
         */
        boolean blnFinished, blnFade, blnFadeOut, blnPingMoved, blnLeeMoved, blnPRotated;
        /**
         * intScreenFade is the alpha of the black overlay, intRotation is the letter's angle in
         * degrees, and intCount counts hold frames after the spin.
         */
        int intScreenFade, intRotation, intPingX, intLeeX, intCount, intAppsOpacity;
        float fltLetterPX, fltLetterPY;
        
        /**
         * Construction resets all animation state and starts the intro sound, so creating this
         * object is what starts the logo sequence.
         */
        DisplayCompanyName() {
            rectMode(CORNER);
            
            setupCompanyAnimation();
            playIntroSound();
        }
        
        void loadImages() {
            imgLetterP = loadImage("Images/CompanyLogo/LetterP.png");
            imgLee = loadImage("Images/CompanyLogo/Lee.png");
            imgIng = loadImage("Images/CompanyLogo/ing.png");
            imgApps = loadImage("Images/CompanyLogo/Apps.png");
        }
        
        /**
         * Puts the small image just off the left edge and the larger one at the right edge so both
         * slide toward the centre. The overlay starts fully black, with blnFade set, so the first
         * frames fade in while the pieces move.
         */
        void setupCompanyAnimation() {
            loadImages();
            blnFinished = false;
            intScreenFade = 255;
            blnFadeOut = false;
            blnFade = true;
            intCount = 0;
            blnPingMoved = false;
            blnLeeMoved = false;
            blnPRotated = false;
            intAppsOpacity = 0;
            // Negative by its own width, so the image starts fully off screen on the left.
            intPingX = -parseInt(88 * fltScaleSize);
            fltLetterPY = (intScreenHeight/2)-parseInt(61 * fltScaleSize);
            intLeeX = intScreenWidth;
            intRotation = 0;
        }
        
        /**
         * Fades in by lowering the black overlay's alpha 6 per frame: 255, 249, … 3, then clamps
         * to 0, which takes 43 calls. The fade-out raises it the same way to 255 and then sets
         * blnFinished, which ends the sequence.
         */
        void screenFade() {
            if (blnFade) {
                if (!blnFadeOut) {
                    
                    // The test looks one step ahead, so alpha never goes below 0; the last partial
                    // step is replaced by an exact 0.
                    if (intScreenFade-6 > 0) {
                        intScreenFade -= 6;
                    }
                    
                    else {
                        intScreenFade = 0;
                        blnFade = false;
                    }
                    
                    fill(0, 0, 0, intScreenFade);
                    rect(0, 0, intScreenWidth, intScreenHeight);
                }
                
                else if (blnFadeOut) {
                    
                    // The same look-ahead on the way up: 252 plus 6 would pass 255, so the value
                    // clamps to 255 and the sequence is marked finished.
                    if (intScreenFade+6 < 255) {
                        intScreenFade += 6;
                    }
                    
                    else {
                        intScreenFade = 255;
                        blnFade = false;
                        blnFinished = true;
                    }
                    
                    fill(0, 0, 0, intScreenFade);
                    rect(0, 0, intScreenWidth, intScreenHeight);
                }
            }
        }
        
        /**
         * Turns 8 degrees per frame: 0, 8, … 176, then clamps to 180. That makes 23 calls, ending
         * with the letter upside down.
         */
        void rotateP() {
            if (intRotation+8 < 180)
                intRotation += 8;
            
            else {
                intRotation = 180;
                blnPRotated = true;
            }
        }
        
        /**
         * The target x puts this image's right edge at the right edge of the whole logo group,
         * which is 88+104+8+36+8 = 244 units wide and centred. For example, with a scale of 1 and
         * an 800-pixel width, the group spans 278 to 522 and the target is 400+122-88 = 434. The
         * image moves 1/30 of the width per frame, 26 pixels there, and the last step clamps
         * exactly onto the target.
         */
        void movePing() {
            if (intPingX+(intScreenWidth/30) < (intScreenWidth/2)+(parseInt(88 * fltScaleSize)+parseInt(104 * fltScaleSize)+parseInt(8 * fltScaleSize)+parseInt(36 * fltScaleSize)+parseInt(8 * fltScaleSize))/2-parseInt(88 * fltScaleSize))
                intPingX += (intScreenWidth/30);
            
            else {
                intPingX = (intScreenWidth/2)+(parseInt(88 * fltScaleSize)+parseInt(104 * fltScaleSize)+parseInt(8 * fltScaleSize)+parseInt(36 * fltScaleSize)+parseInt(8 * fltScaleSize))/2-parseInt(88 * fltScaleSize);
                blnPingMoved = true;
            }
        }
        
        /**
         * Slides left by 1/30 of the width per frame until it reaches the group's left edge; with
         * the example above that is 400-122 = 278. This puts it 8 units to the left of the
         * spinning letter.
         */
        void moveLee() {
            if (intLeeX-(intScreenWidth/30) > (intScreenWidth/2)-((parseInt(88 * fltScaleSize)+parseInt(104 * fltScaleSize)+parseInt(8 * fltScaleSize)+parseInt(36 * fltScaleSize)+parseInt(8 * fltScaleSize))/2))
                intLeeX -= (intScreenWidth/30);
            
            else {
                intLeeX = (intScreenWidth/2)-((parseInt(88 * fltScaleSize)+parseInt(104 * fltScaleSize)+parseInt(8 * fltScaleSize)+parseInt(36 * fltScaleSize)+parseInt(8 * fltScaleSize))/2);
                blnLeeMoved = true;
            }
        }
        
        /**
         * Raises the last image's alpha 5 per frame and clamps at 255, 51 calls in all. After that
         * it keeps returning 255, so calling it every frame of the hold is harmless.
         */
        void fadeApps() {
            if (intAppsOpacity+5 < 255) {
                intAppsOpacity += 5;
            }
            
            else {
                intAppsOpacity = 255;
            }
        }
        
        /**
         * Draws one frame of the logo. The word images are drawn first. Once both have arrived the
         * letter spins, and after the spin the last image fades in while intCount runs to 60
         * frames, after which the fade-out starts. When blnFinished is set, the next call frees
         * the images and hands control to the menu.
         */
        void displayCompanyName() {
            
            if (!blnFinished) {
                background(0);
                
                // Both word images share one top edge, 61 scaled units above the vertical centre,
                // so they line up as one word.
                image(imgIng, intPingX, (intScreenHeight/2)-parseInt(61 * fltScaleSize), parseInt(88 * fltScaleSize), parseInt(61 * fltScaleSize));
                image(imgLee, intLeeX, (intScreenHeight/2)-parseInt(61 * fltScaleSize), parseInt(104 * fltScaleSize), parseInt(61 * fltScaleSize));
                
                if (blnPingMoved && blnLeeMoved) {
                    rotateP();
                    
                    if (blnPRotated) {
                        fadeApps();
                        
                        intCount++;
                        
                        // 60 frames is about 2.4 seconds at 25 fps; by then fadeApps has reached
                        // full opacity after 51 frames, so the whole logo shows before the
                        // fade-out.
                        if (intCount >= 60) {
                            blnFadeOut = true;
                            blnFade = true;
                        }
                    }
                }
                
                // The letter's x comes from the sliding image's x: its own width of 36 plus an
                // 8-unit gap to the left, so it travels with that image.
                fltLetterPX = intPingX-parseInt(36 * fltScaleSize)-parseInt(8 * fltScaleSize);
                pushMatrix();
                // The origin is moved to the letter's centre and the image is drawn from minus
                // half its size, so rotate spins it about its middle rather than its corner.
                // popMatrix keeps the transform from reaching later drawing.
                translate(fltLetterPX+parseInt(36 * fltScaleSize)/2, fltLetterPY+parseInt(47 * fltScaleSize)/2);
                rotate(radians(intRotation));
                image(imgLetterP, -parseInt(36 * fltScaleSize)/2, -parseInt(47 * fltScaleSize)/2, parseInt(36 * fltScaleSize), parseInt(47 * fltScaleSize));
                popMatrix();
                
                // Alpha-only tint for the fading image; tint(255) right after restores full
                // opacity, so later images in the frame are not faded.
                tint(255, 255, 255, intAppsOpacity);
                image(imgApps, (intScreenWidth/2)-(parseInt(79 * fltScaleSize)/2), intScreenHeight/2, parseInt(79 * fltScaleSize), parseInt(30 * fltScaleSize));
                tint(255);
                
                // Positions are advanced after drawing, so each frame shows the previous frame's
                // position; once at their targets these calls keep setting the same values.
                movePing();
                moveLee();
                
                // Only runs while a fade is active. The first fade-in clears blnFade after 43
                // frames, and the hold sets it again for the fade-out.
                if (blnFade)
                    screenFade();
            }
            
            else {
                // Dropping the references lets the logo images be reclaimed. blnCompanyLogoDone
                // makes draw stop calling this method, and HUD's intScreenFade still starts at
                // 255, so the menu then fades in from black.
                imgLetterP = null;
                imgLee = null;
                imgIng = null;
                imgApps = null;
                
                blnCompanyLogoDone = true;
                playMainMenuMusic();
            }
        }
    }
    
    //////////////////////////////////////////////////////////////////
    //                         Main Menu                            //
    //////////////////////////////////////////////////////////////////
    
    class MainMenu {
        
        //facebook, remove ads, and rate buttons
        int intRemoveAdsX = parseInt(5 * fltScaleSize), intRemoveAdsY;
        /**
         * Set in the constructor, after the field initializers have computed the shared button
         * size.
         */
        int intRateX, intRateY;
        
        //these are general values for button properties across all menu buttons
        int intButtonWidth = parseInt(200 * fltScaleSize), intButtonHeight = parseInt(65 * fltScaleSize);
        /**
         * Centred horizontally, with its bottom edge 5 scaled pixels above the screen bottom. For
         * example, at scale 1.5 on a 1280×720 display it is 300×97 at (490, 616), since parseInt
         * drops the fractions of 97.5 and 7.5.
         */
        int intPlayGameX = (intScreenWidth/2)-intButtonWidth/2, intPlayGameY = intScreenHeight-parseInt(5 * fltScaleSize)-intButtonHeight;
        /**
         * Drives the title blink in drawTitle; backToMainMenu resets it to 0 so the title starts
         * visible.
         */
        int intTitleCounter;
        
        //used for both facebook button to move button far right
        int intFacebookButtonSize = parseInt(65 * fltScaleSize);
        /**
         * Keeps the square button 5 scaled pixels in from the right edge.
         */
        int intFacebookX = intScreenWidth-intFacebookButtonSize-parseInt(5 * fltScaleSize), intFacebookY;
        
        /**
         * The three square buttons share intFacebookButtonSize and sit 5 scaled pixels above the
         * bottom edge. Remove-ads is in the left corner and rate is right next to it.
         */
        MainMenu() {
            intRemoveAdsY = intScreenHeight-parseInt(5 * fltScaleSize)-intFacebookButtonSize;
            intFacebookY = intScreenHeight-parseInt(5 * fltScaleSize)-intFacebookButtonSize;
            
            // Left margin plus one button plus a gap; at scale 1 that is 5+65+5 = 75.
            intRateX = parseInt(5 * fltScaleSize)+intFacebookButtonSize+parseInt(5 * fltScaleSize);
            intRateY = intRemoveAdsY;
        }
        
        /**
         * These draw calls only paint. mousePressed hit-tests the same fields, so a button moves
         * and stays clickable when only these fields change.
         */
        void playGameButton() {
            image(imgPlayGameButton, intPlayGameX, intPlayGameY, intButtonWidth, intButtonHeight);
        }
        
        void facebookButton() {
            image(imgFacebookButton, intFacebookX, intFacebookY, intFacebookButtonSize, intFacebookButtonSize);
        }
        
        void removeAdsButton() {
            image(imgRemoveAdsButton, intRemoveAdsX, intRemoveAdsY, intFacebookButtonSize, intFacebookButtonSize);
        }
        
        void rateButton() {
            image(imgRate, intRateX, intRateY, intFacebookButtonSize, intFacebookButtonSize);
        }
        
        /**
         * The counter cycles through 0 to 24, 25 values, and the title is drawn while it is below
         * 12. So the title shows for 12 of every 25 frames, a blink of about one second at 25 fps.
         */
        void drawTitle() {
            if (intTitleCounter < 24)
                intTitleCounter++;
            
            else
                intTitleCounter = 0;
            
            if (intTitleCounter < 12)
                image(imgTitle, (intScreenWidth/2)-((419*fltScaleSize)/2), (intScreenHeight/2)-((160*fltScaleSize)/2), 419 * fltScaleSize, 160 * fltScaleSize);
        }
        
        /**
         * The dog image is drawn at full screen size, covering the play field that draw painted
         * earlier in the same frame, so the menu hides the ducks still moving underneath.
         */
        void drawMainMenu() {
            image(imgMainMenuDog, 0, 0, intScreenWidth, intScreenHeight);
            drawTitle();
            playGameButton();
            facebookButton();
            removeAdsButton();
            rateButton();
        }
    }
    
    ////////////////////////////////////////////////////////////////////
    //                         Background Layers                      //
    ////////////////////////////////////////////////////////////////////
    
    class BackgroundLayers {
        
        /**
         * draw paints this first, then the ducks and the dog, then layer 2, so anything drawn
         * between the two layers appears behind layer 2.
         */
        void drawBackgroundLayer1() {
            image(imgBackgroundLayer1, 0, 0, intScreenWidth, intScreenHeight);
        }
        
        /**
         * Drawn after the ducks and the rising or falling dog, so they appear to come out of and
         * drop behind it.
         */
        void drawBackgroundLayer2() {
            image(imgBackgroundLayer2, 0, 0, intScreenWidth, intScreenHeight);
        }
    }
    
    ////////////////////////////////////////////////////////////////////
    //                          Dog                                   // 
    ////////////////////////////////////////////////////////////////////
    
    class Dog {
        /**
         * Dog frames index imgDog, or imgDogGhost once the dog is dead. Frames 0-1 hold one or two
         * ducks, 2-3 laugh, 4-8 sniff and walk, 9-11 jump, and 12 is the hit pose.
         */
        int intDogHeight, intDogWidth, intDogX, intDogY;
        /**
         * intCounter is shared by several phases: the hold while up, the delay while dying, the
         * sniff count and the perfect hold. That is why each setter and resetGame clears it.
         * intDogSpeed is a 0/1 divider that advances animation frames every second call.
         */
        int intCounter, intPopUpCounter, intDogSpeed, intDogWalkCounter, intDogFrame;
        /**
         * Position and alpha of the "+250" text after a hit; dogPointDisplay raises and fades it
         * each frame.
         */
        int intPointsY, intPointsOpacity;
        
        /**
         * At most one of pop-up and go-down is acted on per frame, because draw tests blnDogPopUp
         * before blnDogGoDown and blnDogDying.
         */
        boolean blnDogPopUp, blnDogGoDown, blnDogLaugh;
        /**
         * The walk-in phases at the start of a round. While any of these is set, draw neither
         * moves the ducks nor accepts shots.
         */
        boolean blnDogWalking, blnDogDescend, blnDogJumping, blnDogSniffing;
        /**
         * blnDogDying runs from a hit until the dog has gone down; blnDogDead then makes every
         * draw use the ghost images for the rest of the game.
         */
        boolean blnPerfectFinished, blnDogDying, blnDogDead;
        
        /**
         * Empty; every field starts at its Java default and is set by the set… methods and
         * resetGame.
         */
        Dog() {
            
        }
        
        /**
         * Places the dog with its top at the grass line, two thirds down the screen, so it starts
         * hidden behind layer 2 and dogPopUp raises it. intPopUpCounter is not reset here, so the
         * wait before rising depends on its current value.
         */
        void setDogHoldDucks(int lastduckx) {
            intDogWidth = parseInt(103 * fltScaleSize);
            intDogHeight = parseInt(87 * fltScaleSize);
            intDogX = lastduckx;
            // Integer division happens first: on a 720-pixel screen, 720/3*2 = 480.
            intDogY = intScreenHeight/3*2;
            intCounter = 0;
            blnDogPopUp = true;
            blnDogGoDown = false;
        }
        
        /**
         * Centres the narrower laughing sprite horizontally and reuses the pop-up machinery, with
         * blnDogLaugh choosing the longer hold and the laugh animation.
         */
        void setDogLaugh() {
            intDogWidth = parseInt(65 * fltScaleSize);
            intDogHeight = parseInt(86 * fltScaleSize);
            intDogX = intScreenWidth/2-intDogWidth/2;
            intDogY = intScreenHeight/3*2;
            intCounter = 0;
            // Restarts the laugh frame divider, so the first animateDogLaugh call switches frames
            // at once.
            intDogSpeed = 0;
            blnDogPopUp = true;
            blnDogGoDown = false;
            blnDogLaugh = true;
        }
        
        /**
         * Waits 13 ticks of intPopUpCounter before rising and plays the wave sound once at tick 13.
         * It then rises a tenth of its height per tick until fully above the grass line at two
         * thirds of the screen height.
         */
        void dogPopUp() {
            
            if (intPopUpCounter < 13)
                intPopUpCounter++;
            
            else {
                
                if (intPopUpCounter == 13) {
                    
                    // No wave sound at perfect or game over, because those paths play their own
                    // sounds from nextWave and roundOver.
                    if (!blnPerfect && !blnGameOver) {
                        
                        if (!blnDogLaugh) {
                            playWaveCompleteSound();
                        }
                        
                        else {
                            playDogLaughSound();
                        }
                    }
                    // Moving past 13 keeps the sound branch from running again on later frames of
                    // the same pop-up.
                    intPopUpCounter++;
                }
                
                // Rises by a tenth of its height per frame. For example, with a height of 87 the
                // step is 8, so from 480 the dog stops at 400 after 10 steps, because one more
                // step (392) would pass the limit of 480-87 = 393.
                if (intDogY-(intDogHeight/10) > intScreenHeight/3*2-intDogHeight)
                    intDogY -= (intDogHeight/10);
                
                else if ((!blnDogLaugh && intCounter < 10) || (blnDogLaugh && intCounter < 25)) {
                    intCounter++;
                }
                
                else if (!blnGameOver && !blnPerfect) {
                    blnDogGoDown = true;
                    blnDogPopUp = false;
                    intCounter = 0;
                    intPopUpCounter = 0;
                }
                else if (blnGameOver) {
                    // At game over, the game-over sound plays once, at intPopUpCounter 20.
                    if (intPopUpCounter < 20) intPopUpCounter++;
                    else if (intPopUpCounter == 20) {
                        playGameOverSound();
                        intPopUpCounter++;
                    }
                }
                
                // Only the laugh has two alternating frames; the hold poses are fixed.
                if (blnDogLaugh)
                    animateDogLaugh();
                
                drawDog();
            }
        }
        
        /**
         * Lowers the dog by a tenth of its height per frame until it is back at the grass line,
         * then ends the wave through nextWave. If the dog was hit, this is also where it becomes
         * dead, so later drawing uses the ghost set.
         */
        void dogPopDown() {
            if (blnDogGoDown && intDogY < intScreenHeight/3*2)
                intDogY += (intDogHeight/10);
            
            else {
                blnDogGoDown = false;
                blnDogLaugh = false;
                // blnDogGoDown is cleared just above, so draw stops calling this method after this
                // frame and nextWave runs once per descent.
                nextWave();
                
                if (blnDogDying) {
                    blnDogDead = true;
                    blnDogDying = false;
                }
            }
            
            if (blnDogLaugh)
                animateDogLaugh();
            
            drawDog();
        }
        
        /**
         * Holds the hit pose for 10 frames, then sets blnDogGoDown so draw moves on to dogPopDown.
         * That path ends with a normal nextWave and marks the dog dead.
         */
        void dogDying() {
            if (intCounter < 10)
                intCounter++;
            
            else {
                intCounter = 0;
                blnDogGoDown = true;
            }
            
            drawDog();
        }
        
        /**
         * Runs while blnPerfectFinished is set. It lowers the dog, and once it is down it clears
         * the flag and calls nextRound, which sets blnRoundOver so roundOver takes over.
         */
        void perfectFinished() {
            if (blnPerfectFinished && intDogY < intScreenHeight/3*2)
                intDogY += (intDogHeight/10);
            
            else {
                blnPerfectFinished = false;
                nextRound();
            }
            
            drawDog();
        }
        
        /**
         * Called when the visible dog is tapped. It stops every pop-up phase and any result
         * sounds, switches to hit frame 12 at that frame's narrower size, and starts the dying
         * sequence. It also adds 250 points and starts the "+250" text at the dog's top edge.
         */
        void dogHit() {
            blnDogPopUp = false;
            blnDogLaugh = false;
            blnDogGoDown = false;
            intCounter = 0;
            intPopUpCounter = 0;
            intDogWidth = parseInt(57 * fltScaleSize);
            intDogHeight = parseInt(87 * fltScaleSize);
            intDogFrame = 12;
            blnDogDying = true;
            stopDogLaughSound();
            stopWaveCompleteSound();
            stopLoseSound();
            stopPerfectSound();
            stopRoundCompleteSound();
            
            // The score is capped at 99999999, eight digits. For example, at 99999900 adding 250
            // would pass the cap, so the score is set to 99999999 instead.
            if (intScore+250 <= 99999999)
                intScore += 250;
            
            else {
                intScore = 99999999;
            }
            
            intPointsY = intDogY;
            intPointsOpacity = 255;
            
            playDogBarkSound();
        }
        
        /**
         * intDogSpeed cycles 0, 1, 0, 1, and the frame toggles only on 0, so the laugh switches
         * between frames 2 and 3 every second call.
         */
        void animateDogLaugh() {
            if (intDogSpeed == 0) {
                if (intDogFrame == 2)
                    intDogFrame = 3;
                
                else
                    intDogFrame = 2;
            }
            
            if (intDogSpeed < 1)
                intDogSpeed++;
            
            else
                intDogSpeed = 0;
        }
        
        /**
         * Starts the walk-in with the dog just off the left edge, its bottom 90 scaled pixels
         * above the screen bottom. It clears the jump, descend and sniff flags so the sequence
         * starts from its first step.
         */
        void setDogWalk() {
            intDogWidth = parseInt(124 * fltScaleSize);
            intDogHeight = parseInt(99 * fltScaleSize);
            intDogX = -intDogWidth;
            intDogY = intScreenHeight-(parseInt(90 * fltScaleSize))-intDogHeight;
            intDogWalkCounter = 0;
            intCounter = 0;
            intDogSpeed = 0;
            blnDogWalking = true;
            blnDogJumping = false;
            blnDogDescend = false;
            blnDogSniffing = false;
        }
        
        /**
         * Moves the dog right 5 scaled pixels per frame, cycling walk frames 5,6,7,8,7,6 on every
         * second frame, until its right edge reaches mid-screen. It stops to sniff once after
         * passing a quarter of the width and again at mid-screen. After dogSniffing sets
         * blnDogJumping, the second block waits 16 frames and then raises the dog until the
         * descent starts.
         */
        void animateDogWalk() {
            if (intDogX+intDogWidth < intScreenWidth/2  && !blnDogJumping) {
                if (intDogSpeed == 0 && !blnDogSniffing) {
                    switch (intDogWalkCounter) {
                        case 0:
                        intDogFrame = 5;
                        intDogWalkCounter = 1;
                        break;
                        
                        case 1: 
                        intDogFrame = 6;
                        intDogWalkCounter = 2;
                        break;
                        
                        case 2:
                        intDogFrame = 7;
                        intDogWalkCounter = 3;
                        break;
                        
                        case 3:
                        intDogFrame = 8;
                        intDogWalkCounter = 4;
                        break;
                        
                        case 4:
                        intDogFrame = 7;
                        intDogWalkCounter = 5;
                        break;
                        
                        case 5:
                        intDogFrame = 6;
                        intDogWalkCounter = 0;
                        break;
                    }
                }
                
                // While sniffing, the divider is left at 0, so walking resumes with an immediate
                // frame change.
                if (!blnDogSniffing) {
                    if (intDogSpeed < 1) {
                        intDogSpeed++;
                    }
                    
                    else {
                        intDogSpeed = 0;
                    }
                }
                
                intDogX += parseInt(5 * fltScaleSize);
                
                // Only the first sniff fires here. dogSniffing leaves intCounter at 3 when it
                // finishes, which fails the intCounter < 3 test on every later frame.
                if (intDogX > intScreenWidth/4 && intCounter < 3) {
                    blnDogSniffing = true;
                    intDogFrame = 4;
                    intDogSpeed = 0;
                    intCounter = 0;
                    playSniffSound();
                }
                
                // The round banner shows only during the first quarter of the walk.
                if (intDogX < intScreenWidth/4)
                    myHUD.drawRoundBackground();
                
                // Reaching mid-screen starts the second sniff. After it, the outer condition is
                // false, so walking does not resume and dogSniffing begins the jump instead.
                if (intDogX+intDogWidth >= intScreenWidth/2) {
                    blnDogSniffing = true;
                    intDogFrame = 4;
                    intDogSpeed = 0;
                    intCounter = 0;
                    playSniffSound();
                }
            }
            
            // intDogWalkCounter is reused as a delay: it counts to 16 frames before the jump
            // rises.
            if (blnDogJumping && !blnDogDescend) {
                if (intDogWalkCounter > 15) {
                    intDogFrame = 10;
                    
                    // Rises 10 scaled pixels and moves 5 right per frame until its top is one dog
                    // height above the walking position, then switches to frame 11, barks and
                    // hands over to dogDescend.
                    if (intDogY > intScreenHeight-(parseInt(90 * fltScaleSize))-intDogHeight*2) {
                        intDogY -= parseInt(10 * fltScaleSize);
                        intDogX += parseInt(5 * fltScaleSize);
                    }
                    
                    else {
                        intDogFrame = 11;
                        blnDogDescend = true;
                        playDogBarkSound();
                    }
                }
                
                else
                    intDogWalkCounter++;
            }
            
            // Once the dog has died in an earlier round, the walk-in uses the ghost images; the
            // hit frame 12 has no ghost drawing here.
            if (!blnDogDead) {
                image(imgDog[intDogFrame], intDogX, intDogY, intDogWidth, intDogHeight);
            }
            
            else {
                if (intDogFrame < 12) {
                    image(imgDogGhost[intDogFrame], intDogX, intDogY, intDogWidth, intDogHeight);
                }
            }
        }
        
        /**
         * Toggles frames 4 and 5 on every second call. Each return to frame 4 counts one sniff, so
         * three sniffs take 12 calls; then the dog goes back to frame 5 and sniffing ends.
         */
        void dogSniffing() {
            if (intCounter < 3) {
                if (intDogSpeed == 0) {
                    if (intDogFrame == 4)
                        intDogFrame = 5;
                    
                    else {
                        intDogFrame = 4;
                        intCounter++;
                    }
                }
                
                if (intDogSpeed < 1)
                    intDogSpeed++;
                
                else
                    intDogSpeed = 0;
            }
            
            else {
                intDogFrame = 5;
                blnDogSniffing = false;
                
                // At the quarter-width stop this test fails and the walk resumes. At the
                // mid-screen stop it starts the jump and silences the sniff.
                if (intDogX+intDogWidth >= intScreenWidth/2 && !blnDogJumping && !blnDogSniffing) {
                    intDogFrame = 9;
                    blnDogJumping = true;
                    intDogWalkCounter = 0;
                    stopSniffSound();
                }
            }
            
            if (!blnDogDead) {
                image(imgDog[intDogFrame], intDogX, intDogY, intDogWidth, intDogHeight);
            }
            
            else {
                if (intDogFrame < 12) {
                    image(imgDogGhost[intDogFrame], intDogX, intDogY, intDogWidth, intDogHeight);
                }
            }
        }
        
        /**
         * Falls 8 scaled pixels and drifts 3 right per frame until the dog's bottom reaches the
         * screen bottom. draw calls this before layer 2, so the dog drops behind the foreground.
         */
        void dogDescend() {
            if(intDogY+intDogHeight < intScreenHeight) {
                intDogY += parseInt(8*fltScaleSize);
                intDogX += parseInt(3*fltScaleSize);
            }
            
            else {
                // Clearing the walk-in flags lets draw move the ducks and accept shots on the next
                // frame.
                blnDogDescend = false;
                blnDogJumping = false;
                blnDogWalking = false;
                playDuckQuackSound();
                
                // Releases the first wave of the round; later waves are respawned by nextWave.
                for (int i=0; i<intNumDucks; i++) {
                    myDuck[i].blnDuckMissed = false;
                    myDuck[i].spawnDuck();
                }
            }
            
            if (!blnDogDead) {
                image(imgDog[intDogFrame], intDogX, intDogY, intDogWidth, intDogHeight);
            }
            
            else {
                if (intDogFrame < 12) {
                    image(imgDogGhost[intDogFrame], intDogX, intDogY, intDogWidth, intDogHeight);
                }
            }
        }
        
        /**
         * During a pop-up or descent after hits, frame 0 draws one duck at the dog's right hand,
         * and frame 1 adds a second at its left. The duck types come from intDuckToHold1 and
         * intDuckToHold2, set in playerShoot.
         */
        void drawDog() {
            if (blnDogPopUp || blnDogGoDown) {
                if (!blnPerfect) {
                    if (intDogFrame == 0) {
                        image(imgDuck[intDuckToHold1][24], intDogX+intDogWidth-30 * fltScaleSize, intDogY, 38 * fltScaleSize, 66 * fltScaleSize);
                    }
                    
                    else if (intDogFrame == 1) {
                        image(imgDuck[intDuckToHold1][24], intDogX+intDogWidth-30 * fltScaleSize, intDogY, 38 * fltScaleSize, 66 * fltScaleSize);
                        image(imgDuck[intDuckToHold2][25], intDogX-8 * fltScaleSize, intDogY, 38 * fltScaleSize, 66 * fltScaleSize);
                    }
                }
            }
            
            // The ghost branch draws whatever frame is current, so this method can draw frame 12
            // from the ghost set.
            if (!blnDogDead) {
                image(imgDog[intDogFrame], intDogX, intDogY, intDogWidth, intDogHeight);
            }
            
            else {
                image(imgDogGhost[intDogFrame], intDogX, intDogY, intDogWidth, intDogHeight);
            }
        }
        
        /**
         * Called every game frame. intPointsOpacity is 0 until dogHit sets it to 255, and then it
         * drops 10 and moves the text up 1 pixel per frame until it is no longer positive.
         */
        void dogPointDisplay() {
            textFont(fontPointsDisplay);
            fill(0, 0, 0, intPointsOpacity);
            textAlign(CENTER, BASELINE);
            text("+250", intDogX+intDogWidth/2, intPointsY);
            if (intPointsOpacity > 0) {
                intPointsOpacity -= 10;
                intPointsY--;
            }
            else {
                intPointsOpacity = 0;
            }
        }
    }      
    
    ////////////////////////////////////////////////////////////////////
    //                              HUD                               //
    ////////////////////////////////////////////////////////////////////
    
    class HUD {
        /**
         * Starts black, with blnFadeFromBlack set, so the first screen after the logo fades in.
         */
        int intScreenFade = 255;
        boolean blnFadeFromBlack = true;
        /**
         * Set by the play button or backToMainMenu; mousePressed ignores all taps while either
         * fade flag is set.
         */
        boolean blnFadeToBlack;
        /**
         * Cycles 0 to 24; the current wave's duck icons are drawn only while it is below 12.
         */
        int intDuckIconFlash;
        
        /**
         * Bottom-right, 60×50 scaled; mousePressed tests the same rectangle to call
         * backToMainMenu.
         */
        void drawBackToMenuButton() {
            image(imgExitButton, intScreenWidth-(5*fltScaleSize)-(60*fltScaleSize), intScreenHeight-(50*fltScaleSize)-(5*fltScaleSize), (60*fltScaleSize), (50*fltScaleSize));
        }
        
        /**
         * Right-aligned to the right edge of the 356-wide duck icon panel, just above it.
         */
        void drawScore() {
            
            textFont(fontScoreDisplay);
            fill(255);
            textAlign(RIGHT);
            text("Score: "+intScore, (intScreenWidth/2)+(356*fltScaleSize)/2, intScreenHeight-(5*fltScaleSize)-(50*fltScaleSize)-(5*fltScaleSize));
        }
        
        void drawHighScore() {
            
            textFont(fontScoreDisplay);
            fill(255);
            textAlign(RIGHT);
            text("High Score: "+intHighScore, intScreenWidth-(5*fltScaleSize), (5*fltScaleSize)+(18*fltScaleSize));
        }
        
        /**
         * Relies on the font and white fill that drawScore set earlier in drawHUD.
         */
        void drawRound() {
            textAlign(LEFT);
            text("Round: "+intRound, (intScreenWidth/2)-(356*fltScaleSize)/2, intScreenHeight-(5*fltScaleSize)-(50*fltScaleSize)-(5*fltScaleSize));
        }
        
        /**
         * One slot per shot, 28 scaled pixels apart (23 wide plus a 5 gap). For example, with one
         * shot left, slot 0 is full and slots 1 and 2 are empty.
         */
        void drawAmmo() {
            for (int i=0; i<intMaxAmmo; i++) {
                if (i < intAmmo)
                    image(imgBullet[0], 5*fltScaleSize+i*(23*fltScaleSize)+i*(5*fltScaleSize), intScreenHeight-(77*fltScaleSize)-(5*fltScaleSize), 23*fltScaleSize, 77*fltScaleSize);
                
                else
                    image(imgBullet[1], 5*fltScaleSize+i*(23*fltScaleSize)+i*(5*fltScaleSize), intScreenHeight-(77*fltScaleSize)-(5*fltScaleSize), 23*fltScaleSize, 77*fltScaleSize);
            }
        }
        
        /**
         * Draws the icon panel, a progress bar toward intRequiredDucks, and one icon per duck of
         * the round. The current wave's two icons blink while play is live.
         */
        void drawDuckIcons() {
            image(imgDuckIconBackground, (intScreenWidth/2)-(356*fltScaleSize)/2, intScreenHeight-(5*fltScaleSize)-(50*fltScaleSize), 356*fltScaleSize, 50*fltScaleSize);
            
            stroke(0);
            fill(0, 0, 100);
            // The icon row is 10×28 + 10×5 = 330 scaled pixels wide and centred. The dark bar
            // covers the first intRequiredDucks icons: 6×33-5 = 193 at scale 1.
            rect((intScreenWidth/2)-(((10*28*fltScaleSize)+(10*5*fltScaleSize))/2), intScreenHeight-(20*fltScaleSize), intRequiredDucks*(28*fltScaleSize)+(intRequiredDucks*(5*fltScaleSize))-(5*fltScaleSize), 5*fltScaleSize);
            
            // The bright bar grows by 33 scaled pixels per hit and is capped at the required
            // length. For example, 4 hits give 4×33-5 = 127 at scale 1.
            if (intDucksHitDuringRound > 0) {
                fill(0, 0, 255);
                
                if (intDucksHitDuringRound < intRequiredDucks) {
                    rect((intScreenWidth/2)-(((10*28*fltScaleSize)+(10*5*fltScaleSize))/2), intScreenHeight-(20*fltScaleSize), intDucksHitDuringRound*(28*fltScaleSize)+(intDucksHitDuringRound*(5*fltScaleSize))-(5*fltScaleSize), 5*fltScaleSize);
                }
                
                else {
                    rect((intScreenWidth/2)-(((10*28*fltScaleSize)+(10*5*fltScaleSize))/2), intScreenHeight-(20*fltScaleSize), intRequiredDucks*(28*fltScaleSize)+(intRequiredDucks*(5*fltScaleSize))-(5*fltScaleSize), 5*fltScaleSize);
                }
            }
            
            // The blink is held off during the walk-in, at game over and at perfect.
            if (myDog.blnDogWalking || myDog.blnDogDescend || myDog.blnDogJumping || myDog.blnDogSniffing || blnGameOver || blnPerfect) {
                intDuckIconFlash = 0;
            }
            
            else {
                if (intDuckIconFlash < 24)
                    intDuckIconFlash++;
                else
                    intDuckIconFlash = 0;
            }
            
            for (int i=0; i<intDuckStatus.length; i++) {
                // The current wave owns slots 2*wave-2 and 2*wave-1; for wave 3 that is 4 and 5.
                // Every other slot, and every slot once the round has ended, is drawn steadily.
                if (!(i < (intWave*2) && i > ((intWave*2)-3)) || blnPerfect || blnGameOver || blnRoundOver) {
                    image(imgDuckIcon[intDuckStatus[i]], (intScreenWidth/2)-(((10*28*fltScaleSize)+(10*5*fltScaleSize))/2)+i*(28*fltScaleSize)+i*(5*fltScaleSize), intScreenHeight - (5*fltScaleSize)-(50*fltScaleSize)+(10*fltScaleSize), 28*fltScaleSize, 23*fltScaleSize);
                }
                
                else {
                    if (intDuckIconFlash < 12)
                        image(imgDuckIcon[intDuckStatus[i]], (intScreenWidth/2)-(((10*28*fltScaleSize)+(10*5*fltScaleSize))/2)+i*(28*fltScaleSize)+i*(5*fltScaleSize), intScreenHeight - (5*fltScaleSize)-(50*fltScaleSize)+(10*fltScaleSize), 28*fltScaleSize, 23*fltScaleSize);
                }
            }
        }
        
        /**
         * Banner centred at a quarter of the screen height; the text is drawn at the same point
         * with a line break, so the number sits under the word.
         */
        void drawRoundBackground() {
            image(imgRoundBackground, (intScreenWidth/2)-((138*fltScaleSize)/2), (intScreenHeight/4)-((85*fltScaleSize)/2), 138*fltScaleSize, 85*fltScaleSize);
            textFont(fontScoreDisplay);
            fill(255);
            textAlign(CENTER);
            text("Round\n"+intRound, intScreenWidth/2, intScreenHeight/4);
        }
        
        void drawGameOver() {
            image(imgRoundBackground, (intScreenWidth/2)-((138*fltScaleSize)/2), (intScreenHeight/4)-((85*fltScaleSize)/2), 138*fltScaleSize, 85*fltScaleSize);
            textFont(fontScoreDisplay);
            fill(255);
            textAlign(CENTER);
            text("Game Over", intScreenWidth/2, intScreenHeight/4);
        }
        
        void drawRoundComplete() {
            image(imgRoundBackground, (intScreenWidth/2)-((138*fltScaleSize)/2), (intScreenHeight/4)-((85*fltScaleSize)/2), 138*fltScaleSize, 85*fltScaleSize);
            textFont(fontScoreDisplay);
            fill(255);
            textAlign(CENTER);
            text("Round\nComplete!!", intScreenWidth/2, intScreenHeight/4);
        }
        
        /**
         * Runs every frame while blnPerfect. It counts myDog.intCounter to 50, then ends the dog's
         * pop-up and sets blnPerfectFinished so draw hands the dog to perfectFinished. The bonus
         * banner waits until roundOver's counter reaches 50, the frame the 10000 points are added.
         */
        void drawPerfect() {
            if (myDog.intCounter < 50)
                myDog.intCounter++;
            else {
                myDog.blnDogPopUp = false;
                myDog.blnPerfectFinished = true;
            }
            
            if (intEndOfRoundCounter >= 50) {
                image(imgRoundBackground, (intScreenWidth/2)-((138*fltScaleSize)/2), (intScreenHeight/4)-((85*fltScaleSize)/2), 138*fltScaleSize, 85*fltScaleSize);
                textFont(fontScoreDisplay);
                fill(255);
                textAlign(CENTER);
                text("Perfect!!\n10000", intScreenWidth/2, intScreenHeight/4);
            }
        }
        
        
        
        /**
         * The order matters only for shared text state: drawRound uses the font and fill left by
         * drawScore.
         */
        void drawHUD() {
            drawBackToMenuButton();
            drawScore();
            drawHighScore();
            drawRound();
            drawAmmo();
            drawDuckIcons();
        }
        
        /**
         * Handles both halves of a screen transition. It darkens 15 per frame to black (17 calls),
         * then swaps between menu and game while nothing is visible. After that it sets
         * blnFadeFromBlack, so later calls lighten 15 per frame to clear, 17 more calls, and then
         * clear both flags.
         */
        void FadeToBlack() {
            if (!blnFadeFromBlack) {
                if (intScreenFade+15 < 255) {
                    intScreenFade += 15;
                }
                
                else {
                    intScreenFade = 255;
                    
                    // blnMainMenu still tells which side is being left: here a game is being
                    // abandoned, so every game sound stops and the dog, ducks and score return to
                    // their menu state.
                    if (!blnMainMenu) {
                        stopDuckQuackSound();
                        stopSniffSound();
                        stopDuckFallSound1();
                        stopDuckFallSound2();
                        stopStartRoundSound();
                        stopDogLaughSound();
                        stopWaveCompleteSound();
                        stopLoseSound();
                        stopPerfectSound();
                        stopRoundCompleteSound();
                        stopGameOverSound();
                        stopDogBarkSound();
                        stopNoAmmoSound();
                        stopGunShotSound();
                        
                        myDog.blnDogPopUp = false;
                        myDog.blnDogGoDown = false;
                        myDog.blnDogLaugh = false;
                        myDog.blnDogWalking = false;
                        myDog.blnDogDescend = false;
                        myDog.blnDogJumping = false;
                        myDog.blnDogSniffing = false;
                        myDog.blnDogDead = false;
                        blnPerfect = false;
                        blnGameOver = false;
                        
                        // The menu runs with all ten ducks respawned behind the full-screen menu
                        // image.
                        intNumDucks = myDuck.length;
                        
                        for (int i=0; i<myDuck.length; i++) {
                            myDuck[i].spawnDuck();
                        }
                        
                        intScore = 0;
                        intRound = 1;
                        intDucksHit = 0;
                        intDuckSpeed = parseInt(8*fltScaleSize);
                        
                        // blnMainMenu is set after the music starts, so the next draw shows the
                        // menu under the black overlay as it lifts.
                        playMainMenuMusic();
                        blnMainMenu = true;
                    }
                    
                    else {
                        // A game uses two ducks per wave, matching the two icon slots per wave in
                        // intDuckStatus.
                        intNumDucks = 2;
                        resetGame();
                        stopMainMenuMusic();
                        blnMainMenu = false;
                        // resetGame leaves intRound at 0, so roundOver skips its pause, raises the
                        // round to 1 and starts the dog's walk-in.
                        nextRound();
                    }
                    
                    // Flipping direction only once the overlay is fully black keeps the swap
                    // hidden from the player.
                    blnFadeFromBlack = true;
                }
            }
            
            else {
                if (intScreenFade-15 > 0)
                    intScreenFade -= 15;
                
                else {
                    intScreenFade = 0;
                    blnFadeFromBlack = false;
                    blnFadeToBlack = false;
                }
            }
            
            // The overlay is drawn without an outline; stroke(1) afterwards turns outlines back on
            // for the shapes drawn later.
            noStroke();
            fill(0, 0, 0, intScreenFade);
            rect(0, 0, intScreenWidth, intScreenHeight);
            stroke(1);
        }
    }
    
    ////////////////////////////////////////////////////////////////////
    //                             Ducks                              //
    ////////////////////////////////////////////////////////////////////
    
    class Duck {
        int intDuckX, intDuckY, intDuckNumber;
        /**
         * Velocity in pixels per frame; negative values move left or up. The magnitude is
         * intDuckSpeed plus intDuckType horizontally, and a quarter or three quarters of the speed
         * plus the type vertically.
         */
        int intDuckLeftRight, intDuckUpDown;
        int intDuckWidth, intDuckHeight;
        int intDuckFrame;
        /**
         * 0 to 2. It selects the art in imgDuck, adds to the duck's speed, and sets its points as
         * (type+1)×500.
         */
        int intDuckType;
        /**
         * Frames since the duck was hit; animateDuckDeath uses it to time the pause before the
         * fall.
         */
        int intDeathCounter;
        int intPointsY;
        int intPointsOpacity;
        /**
         * Each random(n) check in moveDuck fires with a chance of 1 in n per frame: 1 in 20 at the
         * start. roundOver lowers it by one per round, down to 2.
         */
        int intRandomDirectionChange;
        
        /**
         * blnDuckFlyAway stops the duck turning at the top, so it leaves the screen. blnDuckHit
         * covers the fall, and blnDuckDead means the duck is finished and only redrawn in place.
         */
        boolean blnDuckFlyAway, blnDuckHit, blnDuckDead;
        /**
         * Guards the miss so a duck that has left the screen is counted and marked only once.
         */
        boolean blnDuckMissed;
        
        /**
         * Sizes are fixed at construction; spawnDuck sets everything that changes between waves.
         */
        Duck(int i) {
            intDuckNumber = i;
            intDuckWidth = parseInt(71 * fltScaleSize);
            intDuckHeight = parseInt(66 * fltScaleSize);
            spawnDuck();
        }
        
        /**
         * Puts the duck at a random x that keeps it fully on screen, at the grass line, flying
         * straight up with the first straight-up frame. It clears all fate flags and draws a new
         * random type.
         */
        void spawnDuck() {
            intDuckX = parseInt(random(intScreenWidth-intDuckWidth));
            intDuckY = intScreenHeight/3*2;
            intDuckLeftRight = 0;
            intDuckUpDown = -intDuckSpeed/4*3-intDuckType;
            intDuckFrame = 20;
            blnDuckHit = false;
            blnDuckDead = false;
            blnDuckFlyAway = false;
            intDeathCounter = 0;
            // random(3) returns a float in [0, 3), so parseInt gives 0, 1 or 2 with equal chance.
            intDuckType = parseInt(random(3));
            intPointsOpacity = 255;
            // roundOver lowers this each round, so it starts again at 20 only in round 1.
            if (intRound <= 1)
                intRandomDirectionChange = 20;
            blnDuckMissed = false;
        }
        
        /**
         * Advances the duck one frame. It bounces off the side walls, the top and the grass line,
         * and it makes random hovers, reversals and dives. For a fleeing duck it also decides when
         * the wave is over once the duck has left the top of the screen.
         */
        void moveDuck() {
            
            intDuckX += intDuckLeftRight;
            
            // When level or descending, hitting a wall only reverses the horizontal direction and
            // picks the matching level frame.
            if(intDuckUpDown>= 0) {
                if (intDuckX+intDuckWidth >= intScreenWidth) {
                    intDuckLeftRight = -intDuckSpeed-intDuckType;
                    intDuckFrame = 4;
                }
                
                else if (intDuckX <= 0) {
                    intDuckLeftRight = intDuckSpeed+intDuckType;
                    intDuckFrame = 0;
                }
            }
            
            else {
                // When climbing, a wall hit picks a shallow climb (a quarter of the speed) or a
                // steep one (three quarters) at random. The frame is chosen from the direction
                // before the reversal below.
                if (intDuckX+intDuckWidth >= intScreenWidth) {
                    if (parseInt(random(2)) == 0) {
                        intDuckUpDown = -intDuckSpeed/4-intDuckType;
                        if (intDuckLeftRight > 0)
                            intDuckFrame = 4;
                        
                        else if (intDuckLeftRight < 0)
                            intDuckFrame = 0;
                    }
                    
                    else {
                        intDuckUpDown = -intDuckSpeed/4*3-intDuckType;
                        if (intDuckLeftRight > 0)
                            intDuckFrame = 12;
                        
                        else if (intDuckLeftRight < 0)
                            intDuckFrame = 8;
                    }
                    // Negated after the frame choice, so a duck at the right wall always heads
                    // left.
                    intDuckLeftRight = -intDuckSpeed-intDuckType;
                }
                
                else if (intDuckX <= 0) {
                    if (parseInt(random(2)) == 0) {
                        intDuckUpDown = -intDuckSpeed/4-intDuckType;
                        if (intDuckLeftRight > 0)
                            intDuckFrame = 4;
                        
                        else if (intDuckLeftRight < 0)
                            intDuckFrame = 0;
                    }
                    
                    else {
                        intDuckUpDown = -intDuckSpeed/4*3-intDuckType;
                        if (intDuckLeftRight > 0)
                            intDuckFrame = 12;
                        
                        else if (intDuckLeftRight < 0)
                            intDuckFrame = 8;
                    }
                    
                    intDuckLeftRight = intDuckSpeed+intDuckType;
                }
            }
            
            intDuckY += intDuckUpDown;
            
            // At the top a normal duck turns into a shallow descent, choosing a side first if it
            // was flying straight up. A fleeing duck keeps climbing.
            if (intDuckY <= 0) {
                if (!blnDuckFlyAway) {
                    if (intDuckLeftRight == 0) {
                        if (parseInt(random(2)) == 0) {
                            intDuckLeftRight = intDuckSpeed+intDuckType;
                        }
                        
                        else {
                            intDuckLeftRight = -intDuckSpeed-intDuckType;
                        }                   
                    }
                    
                    intDuckUpDown = intDuckSpeed/4+intDuckType;
                    
                    if (intDuckLeftRight > 0)
                        intDuckFrame = 0;
                    
                    else if (intDuckLeftRight < 0)
                        intDuckFrame = 4;
                }
                
                else {
                    // Fully above the screen. Next it checks whether any active duck is still
                    // alive and on screen, to decide whether the wave is over.
                    if (intDuckY+intDuckHeight <= 0) {
                        boolean blnAllDucksHit = true;
                        for (int i=0; i<intNumDucks; i++) {
                            // Ducks still falling count as finished here; the hit branch below
                            // waits for them separately.
                            if (myDuck[i].blnDuckDead == false && myDuck[i].intDuckY+myDuck[i].intDuckHeight > 0) {
                                blnAllDucksHit = false;
                            }
                        }
                        
                        if (blnAllDucksHit) {
                            stopDuckQuackSound();
                        }
                        
                        // No hits this wave, so the dog laughs. Marking every live duck dead stops
                        // them moving and keeps this branch from running again.
                        if (blnAllDucksHit && intDucksHit == 0) {
                            myDog.intDogFrame = 2;
                            myDog.setDogLaugh();
                            
                            for (int i=0; i<intNumDucks; i++) {
                                if (!myDuck[i].blnDuckDead) {
                                    myDuck[i].blnDuckDead = true;
                                }
                            }    
                        }
                        
                        else if (intDucksHit > 0) {
                            boolean blnFinishedDying = true;
                            
                            for (int i=0; i<intNumDucks; i++) {
                                if (myDuck[i].blnDuckHit)
                                    blnFinishedDying = false;
                            }
                            
                            if (blnFinishedDying) {
                                // Centres the dog on the last landing spot and keeps it between a
                                // sixth and two thirds of the width. For example, on an 800-pixel
                                // screen the allowed range is 133 to 533.
                                intLastDuckDeathX += intDuckWidth/2-myDog.intDogWidth/2;
                                if (intLastDuckDeathX < intScreenWidth/6)
                                    intLastDuckDeathX = intScreenWidth/6;
                                else if (intLastDuckDeathX > (intScreenWidth/3)*2)
                                    intLastDuckDeathX = (intScreenWidth/3)*2;
                                
                                myDog.setDogHoldDucks(intLastDuckDeathX);
                                
                                for (int i=0; i<intNumDucks; i++) {
                                    if (!myDuck[i].blnDuckDead) {
                                        myDuck[i].blnDuckDead = true;
                                    }
                                }
                            }
                        }
                        // Records the miss in the next free slot of this wave, after the hits and
                        // misses already recorded; the slot turns to the missed icon.
                        if (blnDuckMissed==false) {
                            intDucksMissed++;
                            intDuckStatus[intWave*2-3+intDucksHit+intDucksMissed] = 2;
                            blnDuckMissed = true;
                        }
                    }
                }
            }
            
            else if (intDuckY >= intScreenHeight/3*2) {
                if (parseInt(random(2)) == 0) {
                    intDuckUpDown = -intDuckSpeed/4-intDuckType;
                    
                    if (intDuckLeftRight > 0)
                        intDuckFrame = 0;
                    
                    else if (intDuckLeftRight < 0)
                        intDuckFrame = 4;
                }
                
                else {
                    intDuckUpDown = -intDuckSpeed/4*3-intDuckType;
                    if (intDuckLeftRight > 0)
                        intDuckFrame = 8;
                    
                    else if (intDuckLeftRight < 0)
                        intDuckFrame = 12;
                }
            }
            
            // A 1-in-n chance per frame of switching to straight-up flight, which animateDuck
            // shows as frames 20 to 23.
            if (parseInt(random(intRandomDirectionChange)) == 0) {
                intDuckLeftRight = 0;
                intDuckUpDown = -intDuckSpeed/4*3-intDuckType;
                intDuckFrame = 20;
            }
            
            // Another 1-in-n chance of reversing direction, only while the duck is clear of both
            // walls so it cannot turn back into a wall. Straight-up flight becomes rightward.
            if (parseInt(random(intRandomDirectionChange)) == 0 && intDuckX > 0 && intDuckX+intDuckWidth < intScreenWidth) {
                if (intDuckLeftRight > 0) {
                    intDuckLeftRight = -intDuckSpeed-intDuckType;
                }
                
                else {
                    intDuckLeftRight = intDuckSpeed+intDuckType;
                }
                
                if (intDuckUpDown >= 0) {
                    if (intDuckLeftRight > 0)
                        intDuckFrame = 0;
                    
                    else if (intDuckLeftRight < 0)
                        intDuckFrame = 4;
                }
                
                else {
                    if (intDuckLeftRight > 0)
                        intDuckFrame = 8;
                    
                    else if (intDuckLeftRight < 0)
                        intDuckFrame = 12;
                }
            }
            
            // A third 1-in-n chance, only while the duck is climbing inside the field and not
            // fleeing, turns it into a shallow descent. A side is picked first if it was flying
            // straight up.
            if (parseInt(random(intRandomDirectionChange)) == 0 && intDuckY > 0 && intDuckY < intScreenHeight/3*2 && !blnDuckFlyAway && intDuckUpDown < 0) {
                
                if(intDuckUpDown>= 0) {
                    
                    if (parseInt(random(2)) == 0) {
                        intDuckUpDown = -intDuckSpeed/4-intDuckType;
                        
                        if (intDuckLeftRight > 0)
                            intDuckFrame = 0;
                        
                        else if (intDuckLeftRight < 0)
                            intDuckFrame = 4;
                    }
                    
                    else {
                        intDuckUpDown = -intDuckSpeed/4*3-intDuckType;
                        if (intDuckLeftRight > 0)
                            intDuckFrame = 8;
                        
                        else if (intDuckLeftRight < 0)
                            intDuckFrame = 12;
                    }
                }
                
                else {
                    if (intDuckLeftRight == 0) {
                        if (parseInt(random(2)) == 0) {
                            intDuckLeftRight = intDuckSpeed+intDuckType;
                        }
                        
                        else {
                            intDuckLeftRight = -intDuckSpeed-intDuckType;
                        }                   
                    }
                    
                    intDuckUpDown = intDuckSpeed/4+intDuckType;
                    
                    if (intDuckLeftRight > 0)
                        intDuckFrame = 0;
                    
                    else if (intDuckLeftRight < 0)
                        intDuckFrame = 4;
                }
            }
        }
        
        /**
         * Cycles a four-frame group matching the velocity: 20-23 straight up, 0-3 or 4-7 for level
         * flight and shallow climbs, and 8-11 or 12-15 for steep climbs. For example, at speed 8
         * and type 0 the threshold is -2, so a climb of -6 uses the steep frames.
         */
        void animateDuck() {
            if (intDuckLeftRight == 0) {
                if (intDuckFrame < 23)
                    intDuckFrame++;
                else
                    intDuckFrame = 20;
            }
            
            else {
                if(intDuckUpDown >= -intDuckSpeed/4-intDuckType) {
                    if (intDuckLeftRight > 0) {
                        if (intDuckFrame < 3)
                            intDuckFrame++;
                        else
                            intDuckFrame = 0;
                    }
                    
                    else {
                        if (intDuckFrame < 7)
                            intDuckFrame++;
                        else
                            intDuckFrame = 4;
                    }
                }
                
                else {
                    if (intDuckLeftRight > 0) {
                        if (intDuckFrame < 11)
                            intDuckFrame++;
                        else
                            intDuckFrame = 8;
                    }
                    
                    else {
                        if (intDuckFrame < 15)
                            intDuckFrame++;
                        else
                            intDuckFrame = 12;
                    }
                }
            }
        }
        
        /**
         * Shows the points text rising and fading. It holds the hit pose for the first 11 frames,
         * then switches to falling frame 18 and starts the fall sound. From the next frame it
         * alternates 18 and 19 while dropping a fortieth of the screen height per frame, until the
         * duck lands.
         */
        void animateDuckDeath() {
            textFont(fontPointsDisplay);
            fill(0, 0, 0, intPointsOpacity);
            textAlign(CENTER, BASELINE);
            text("+"+(intDuckType+1)*500, intDuckX+intDuckWidth/2, intPointsY);
            if (intPointsOpacity > 0) {
                intPointsOpacity -= 10;
                intPointsY--;
            }
            else {
                intPointsOpacity = 0;
            }
            
            // The frame after this leaves the counter at 12, which neither branch handles, so the
            // else step raises it to 13 and the fall begins one frame later.
            if (intDeathCounter == 11) {
                intDuckFrame = 18;
                intDeathCounter++;
                if (intDuckNumber == 0)
                    playDuckFallSound1();
                else
                    playDuckFallSound2();
            }
            else if (intDeathCounter > 12) {
                if (intDuckFrame == 18)
                    intDuckFrame = 19;
                else
                    intDuckFrame = 18;
                
                
                // Lands when the next step would bring the duck's bottom to five sixths of the
                // height: 600 on a 720-pixel screen.
                if (intDuckY+intDuckHeight+intScreenHeight/40 >= (intScreenHeight/6)*5) {
                    intDeathCounter = 0;
                    blnDuckHit = false;
                    blnDuckDead = true;
                    if (intDuckNumber == 0) {
                        stopDuckFallSound1();
                    }
                    else {
                        stopDuckFallSound2();
                    }
                    playHitGroundSound();
                    
                    boolean blnAllDucksHit = true;
                    // The else stores this duck's own x, not myDuck[i]'s, so the dog rises under
                    // the duck that landed last.
                    for (int i=0; i<intNumDucks; i++) {
                        if (!myDuck[i].blnDuckDead)
                            blnAllDucksHit = false;
                        else
                            intLastDuckDeathX = intDuckX;
                    }
                    
                    // Only when every active duck is dead does the dog rise. The same centring and
                    // clamp as in moveDuck keep it on screen.
                    if (blnAllDucksHit) {
                        intLastDuckDeathX += intDuckWidth/2-myDog.intDogWidth/2;
                        if (intLastDuckDeathX < intScreenWidth/6)
                            intLastDuckDeathX = intScreenWidth/6;
                        else if (intLastDuckDeathX > (intScreenWidth/3)*2)
                            intLastDuckDeathX = (intScreenWidth/3)*2;
                        
                        myDog.setDogHoldDucks(intLastDuckDeathX);
                    }
                    
                }
                else {
                    intDuckY += intScreenHeight/40;
                }
            }
            else {
                intDeathCounter++;
            }
        }
        
        /**
         * Dead ducks are still drawn each frame at their last position and frame.
         */
        void drawDuck() {
            image(imgDuck[intDuckType][intDuckFrame], intDuckX, intDuckY, intDuckWidth, intDuckHeight);
        }
    }
    
    ////////////////////////////////////////////////////////////////////
    //                         Round Controller                       //
    ////////////////////////////////////////////////////////////////////
    
    void nextWave() {
        // Called once per wave, when the dog finishes going down. Waves 1 to 4 move on to the next
        // wave with fresh ducks and three shots. After wave 5 the round is judged: at least
        // intRequiredDucks hits starts the next round, all 10 hits is a perfect round, and
        // anything less ends the game.
        if (intWave < 5) {
            intWave++;
            
            if (!blnGameOver && !blnPerfect) {
                myHUD.intDuckIconFlash = 0;
                intDucksHit = 0;
                intDucksMissed = 0;
                intFlyAwayTime = 0;
                intAmmo = intMaxAmmo;
                
                // Wave 1's ducks are released by dogDescend at the end of the walk-in; this
                // respawns them for waves 2 to 5.
                if (intWave > 1 && intWave <= 5) {
                    playDuckQuackSound();
                    
                    for (int i=0; i<intNumDucks; i++) {
                        myDuck[i].blnDuckMissed = false;
                        myDuck[i].spawnDuck();
                    }
                }
            }
        }
        
        else {
            // For example, 7 hits start the next round, 10 take the perfect branch below, and 5
            // end the game.
            if (intDucksHitDuringRound >= intRequiredDucks && intDucksHitDuringRound < intDuckStatus.length) {
                nextRound();
            }
            
            else if (intDucksHitDuringRound == intDuckStatus.length) {
                blnPerfect = true;
                playRoundCompleteSound();
            }
            
            else {
                // Game over stores the high score at once, since no further call to
                // saveDuckHunterFile happens unless the player leaves.
                blnGameOver = true;
                saveDuckHunterFile();
                playLoseSound();
            }
        }
        
        // At game over the dog rises laughing and stays up, because dogPopUp has no go-down branch
        // for game over. Remaining ducks are frozen by marking them dead.
        if (blnGameOver) {
            myDog.intDogFrame = 2;
            myDog.setDogLaugh();
            myDog.intPopUpCounter = 0;
            
            for (int i=0; i<intNumDucks; i++) {
                if (!myDuck[i].blnDuckDead) {
                    myDuck[i].blnDuckDead = true;
                }
            }
        }
    }
    
    /**
     * Called every frame while blnRoundOver. It holds a pause of 110 frames, or 160 after a
     * perfect round to leave room for the bonus sequence, showing the round-complete banner. When
     * the pause ends it sets up the next round and starts the dog's walk-in.
     */
    void roundOver() {
        // With intRound at 0, as after resetGame, the pause is skipped and the else branch starts
        // round 1 at once.
        if(((intEndOfRoundCounter < 110 && intRound > 0 && !blnPerfect) || (intEndOfRoundCounter < 160 && intRound > 0 && blnPerfect))) {
            intEndOfRoundCounter++;
            
            // Frame 50 of a perfect pause: the dog rises centred holding two ducks, and the 10000
            // bonus is added with the same eight-digit cap.
            if (intEndOfRoundCounter == 50 && blnPerfect) {
                playPerfectSound();
                myDog.intDogFrame = 1;
                myDog.setDogHoldDucks(intScreenWidth/2-parseInt(103 * fltScaleSize)/2);
                if (intScore+10000 <= 99999999) {
                    intScore += 10000;
                }
                else {
                    intScore = 99999999;
                }
            }
            if (blnPerfect != true) {
                myHUD.drawRoundComplete();
            }
        }
        else {
            myDog.setDogWalk();
            playStartRoundSound();
            
            for (int i=0; i<intDuckStatus.length; i++) {
                intDuckStatus[i] = 0;
            }
            
            intWave = 1;
            intRound++;
            // Speed grows by one scaled pixel per round: (round+7) × scale. For example, round 3
            // at scale 1.5 gives 10 × 1.5 = 15.
            intDuckSpeed = parseInt((intRound-1+8)*fltScaleSize);
            intDucksHitDuringRound = 0;
            blnPerfect = false;
            myHUD.intDuckIconFlash = 0;
            intDucksHit = 0;
            intDucksMissed = 0;
            intFlyAwayTime = 0;
            intAmmo = intMaxAmmo;
            myDog.intCounter = 0;
            myDog.intPopUpCounter = 0;
            
            // Lowers each active duck's random-turn divisor by one per round, with a floor of 2,
            // so turns grow more frequent. spawnDuck puts it back to 20 only while intRound is 1
            // or less.
            for (int i=0; i<intNumDucks; i++) {
                if (myDuck[i].intRandomDirectionChange > 2) {
                    myDuck[i].intRandomDirectionChange--;
                }
            }
            
            // Cleared so that the next round's pause starts from 0 and the next call to roundOver
            // only happens after blnRoundOver is set again.
            intEndOfRoundCounter = 0;
            blnRoundOver = false;
        }
    }
    
    /**
     * Plays the round-complete sound only for a normal finish after wave 5, outside the walk-in
     * and not at perfect. It then sets blnRoundOver, which makes draw call roundOver each frame;
     * the round change itself happens there.
     */
    void nextRound() {
        if (intRound > 0 && intWave >= 5 && !myDog.blnDogWalking && !myDog.blnDogDescend && !myDog.blnDogJumping && !myDog.blnDogSniffing && !blnPerfect) {
            playRoundCompleteSound();
        }
        
        blnRoundOver = true;
    }
    
    //////////////////////////////////////////////////////////////////////
    //                       Exit Game (Back to Main Menu)              //
    //////////////////////////////////////////////////////////////////////
    
    void backToMainMenu() {    
        // Only starts the fade; FadeToBlack switches to the menu once the screen is black. The
        // high score is saved right away.
        myHUD.blnFadeToBlack = true;
        myMainMenu.intTitleCounter = 0;
        saveDuckHunterFile();
        smallVibration();
    }
    
    ////////////////////////////////////////////////////////
    //                  Player Shooting                   //
    ////////////////////////////////////////////////////////
    
    void playerShoot() {
        // One shot: vibrate, play the shot, and use a shot. Then it tests every active duck and
        // the dog against the tap, and ends by painting the screen white as a muzzle flash.
        bigVibration();
        playGunShotSound();
        if (intAmmo > 0)
            intAmmo--;
        
        boolean blnAllDucksHit = true;
        
        for (int i=0; i<intNumDucks; i++) {
            // The hit box extends a quarter of the duck's size on every side. For example, a 71×66
            // duck at scale 1 gives 17 extra pixels left and right and 16 above and below.
            if ((mouseX >= myDuck[i].intDuckX-(myDuck[i].intDuckWidth/4) && mouseX <= myDuck[i].intDuckX+myDuck[i].intDuckWidth+(myDuck[i].intDuckWidth/4)) && (mouseY >= myDuck[i].intDuckY-(myDuck[i].intDuckHeight/4) && mouseY <= myDuck[i].intDuckY+myDuck[i].intDuckHeight+(myDuck[i].intDuckHeight/4))) {
                
                // Ducks already falling or finished cannot be hit again, so one duck never scores
                // twice.
                if (myDuck[i].blnDuckHit == false && myDuck[i].blnDuckDead == false) {
                    myDuck[i].blnDuckHit = true;
                    if (myDuck[i].intDuckLeftRight > 0)
                        myDuck[i].intDuckFrame = 16;
                    else
                        myDuck[i].intDuckFrame = 17;
                    intDucksHit++;
                    // Points by type: 500, 1000 or 1500, with the eight-digit cap.
                    if (intScore+(myDuck[i].intDuckType+1)*500 <= 99999999) {
                        intScore += (myDuck[i].intDuckType+1)*500;
                    }
                    else {
                        intScore = 99999999;
                    }
                    
                    myDuck[i].intPointsY = myDuck[i].intDuckY;
                    
                    // With two ducks, the first hit sets frame 0 (one duck in hand, of this type)
                    // and the second sets frame 1 (two ducks). With a single duck, its only hit
                    // uses frame 0.
                    if (intDucksHit == intNumDucks-1 || (intDucksHit == intNumDucks && intNumDucks == 1)) {
                        intDuckToHold1 = myDuck[i].intDuckType;
                        myDog.intDogFrame = 0;
                    }
                    
                    if (intDucksHit == intNumDucks && intNumDucks > 1) {
                        intDuckToHold2 = myDuck[i].intDuckType;
                        myDog.intDogFrame = 1;
                    }
                    // The hit takes the next free slot of this wave; intDucksHit was already
                    // raised above, which is what the slot formula expects.
                    intDuckStatus[intWave*2-3+intDucksHit+intDucksMissed] = 1;
                    intDucksHitDuringRound++;
                    
                }
                
            }
            
            // This test sits inside the duck loop, but dogHit sets blnDogDying, which fails the
            // test on later passes, so one tap hits the dog at most once.
            if ((mouseX >= myDog.intDogX && mouseX <= myDog.intDogX+myDog.intDogWidth) && (mouseY >= myDog.intDogY && mouseY <= myDog.intDogY+myDog.intDogHeight) && myDog.blnDogDying == false && blnGameOver == false && blnPerfect == false) {
                if ((myDog.blnDogPopUp || myDog.blnDogLaugh || myDog.blnDogGoDown)) {
                    myDog.dogHit();
                }
            }
            
            // Once every active duck is hit or dead, the looping quack stops.
            if (myDuck[i].blnDuckDead == false && myDuck[i].blnDuckHit == false) {
                blnAllDucksHit = false;
            }
        }
        
        if (blnAllDucksHit) {
            stopDuckQuackSound();
        }
        
        // A full-screen white fill drawn over whatever the frame holds.
        fill(255);
        rectMode(CORNER);
        rect(0, 0, intScreenWidth, intScreenHeight);
    }
    
    /////////////////////////////////////////////////////////////////
    //                         on resume                           //
    /////////////////////////////////////////////////////////////////
    
    @Override
        public void onResume() {
        // Builds the two vibration notifications here, so smallVibration and bigVibration depend
        // on this having run. Each notification uses the matching pattern array from the fields
        // above.
        super.onResume();
        
        gNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        gSmallNotification = new Notification();
        gSmallNotification.vibrate = gSmallVibrate;
        
        gBigNotification = new Notification();
        gBigNotification.vibrate = gBigVibrate;
    }
    
    //////////////////////////////////////////////////////////////////
    //                         Custom Methods                       //
    //////////////////////////////////////////////////////////////////
    
    public void resetGame() {    
        //initialize game variables
        for (int i=0; i<intDuckStatus.length; i++) {
            // Clears the wave and round progress. intRound 0 makes the first roundOver skip its
            // pause and start round 1. intNumDucks and intHighScore are left as they are.
            intDuckStatus[i] = 0;
        }
        intDucksHit = 0;
        intDucksHitDuringRound = 0;
        intDucksMissed = 0;
        intScore = 0;
        intRound = 0;
        intWave = 1;
        // Round 1's base speed; roundOver later gives (round+7) × scale, which equals this at
        // round 1.
        intDuckSpeed = parseInt(8*fltScaleSize);
        
        myDog.blnDogPopUp = false;
        myDog.blnDogGoDown = false;
        myDog.blnDogLaugh = false;
        myDog.intCounter = 0;
        myDog.intPopUpCounter = 0;
        myDog.blnDogWalking = false;
        myDog.blnDogJumping = false;
        myDog.blnDogDescend = false;
        myDog.blnDogSniffing = false;
        myDog.blnPerfectFinished = false;
        myDog.blnDogDying = false;
        myDog.blnDogDead = false;
        // Hides any "+250" text left from an earlier game.
        myDog.intPointsOpacity = 0;
        
        intFlyAwayTime = 0;
        intAmmo = intMaxAmmo;
        blnGameOver = false;
        blnPerfect = false;
        intEndOfRoundCounter = 0;
    }
    
    void saveDuckHunterFile() {
        
        // Fixed path for a one-line file holding only the high score; loadDuckHunterFile reads the
        // same path.
        String dataFile = "\\sdcard\\DuckHunterSaveFile.txt";
        
        if (dataFile == null) {
            // abort if for some reason the file name is null
            
            String errorMsg = "There was error getting SD card path. Maybe your device doesn't have SD card mounted at the moment";
            println(errorMsg); 
            msgToDraw = errorMsg;
        } 
        else { // path found 
            
            String[] strings = new String[1];
            
            // The high score is raised only here, so it changes when a game is saved, not while
            // points are scored.
            if (intScore > intHighScore)
                intHighScore = intScore;
            
            strings[0] = str(intHighScore);
            
            println( "Saving strings to file [" + dataFile + "]" );
            
            // saveStrings writes the array one entry per line, replacing the file's contents.
            saveStrings(dataFile, strings);
            
            msgToDraw = "looks like we've managed to save strings to file: [" + dataFile + "]";
            
        } // else 
    } // saveDuckHunterFile()
    
    void loadDuckHunterFile() {
        
        try {
            
            // Reads the first line as the high score. A missing file makes loadStrings return
            // null, and the resulting exception is caught below.
            intHighScore = parseInt(loadStrings("\\sdcard\\DuckHunterSaveFile.txt")[0]);
            
        } 
        catch (NullPointerException e) {  
            
            // there is no file so we already have default values set
            println("Load failed" + e);
            
        } 
    } // loadDuckHunterFile()
    
    //////////////////////////////////////////////////////////////////////
    //                   Audio Methods and Variables                    //
    //////////////////////////////////////////////////////////////////////
    
    void playMainMenuMusic() {
        // Starts the track if it is at its start; otherwise it rewinds and turns looping back on
        // before starting. Every play method below follows this pattern, so repeating a sound
        // always plays it from the beginning.
        if (apMusic.getCurrentPosition() <= 0) {
            apMusic.start();
        }
        
        else {
            apMusic.seekTo(0);
            apMusic.setLooping(true);
            apMusic.start();  
        }
    }
    
    /**
     * pause keeps the position, so the next play goes through the rewind branch.
     */
    void stopMainMenuMusic() {
        apMusic.pause();
    }
    
    void playGunShotSound() {
        if (apGunShot.getCurrentPosition() <= 0) {
            apGunShot.start();
        }
        
        else {
            apGunShot.seekTo(0);
            apGunShot.start();  
        }
    }
    
    void stopGunShotSound() {
        apGunShot.pause();
    }
    
    /**
     * The quack loops through each wave until stopDuckQuackSound, which runs when all ducks are
     * down or have left.
     */
    void playDuckQuackSound() {
        if (apDuckQuack.getCurrentPosition() <= 0) {
            apDuckQuack.start();
        }
        
        else {
            apDuckQuack.seekTo(0);
            apDuckQuack.setLooping(true);
            apDuckQuack.start();  
        }
    }
    
    void stopDuckQuackSound() {
        apDuckQuack.pause();
    }
    
    void playSniffSound() {
        if (apDogSniff.getCurrentPosition() <= 0) {
            apDogSniff.start();
        }
        
        else {
            apDogSniff.seekTo(0);
            apDogSniff.start();  
        }
    }
    
    void stopSniffSound() {
        apDogSniff.pause();
    }
    
    void playNoAmmoSound() {
        if (apNoAmmo.getCurrentPosition() <= 0) {
            apNoAmmo.start();
        }
        
        else {
            apNoAmmo.seekTo(0);
            apNoAmmo.start();  
        }
    }
    
    void stopNoAmmoSound() {
        apNoAmmo.pause();
    }
    
    /**
     * Used for duck 0's fall; every other duck uses the second player, so two falls can sound
     * together.
     */
    void playDuckFallSound1() {
        if (apBirdFall[0].getCurrentPosition() <= 0) {
            apBirdFall[0].start();
        }
        
        else {
            apBirdFall[0].seekTo(0);
            apBirdFall[0].start();  
        }
    }
    
    void stopDuckFallSound1() {
        apBirdFall[0].pause();
    }
    
    void playDuckFallSound2() {
        if (apBirdFall[1].getCurrentPosition() <= 0) {
            apBirdFall[1].start();
        }
        
        else {
            apBirdFall[1].seekTo(0);
            apBirdFall[1].start();  
        }
    }
    
    void stopDuckFallSound2() {
        apBirdFall[1].pause();
    }
    
    void playHitGroundSound() {
        if (apHitGround.getCurrentPosition() <= 0) {
            apHitGround.start();
        }
        
        else {
            apHitGround.seekTo(0);
            apHitGround.start();  
        }
    }
    
    void playStartRoundSound() {
        if (apStartRound.getCurrentPosition() <= 0) {
            apStartRound.start();
        }
        
        else {
            apStartRound.seekTo(0);
            apStartRound.start();  
        }
    }
    
    void stopStartRoundSound() {
        apStartRound.pause();
    }
    
    void playDogLaughSound() {
        if (apDogLaugh.getCurrentPosition() <= 0) {
            apDogLaugh.start();
        }
        
        else {
            apDogLaugh.seekTo(0);
            apDogLaugh.start();  
        }
    }
    
    void stopDogLaughSound() {
        apDogLaugh.pause();
    }
    
    void playWaveCompleteSound() {
        if (apWaveComplete.getCurrentPosition() <= 0) {
            apWaveComplete.start();
        }
        
        else {
            apWaveComplete.seekTo(0);
            apWaveComplete.start();  
        }
    }
    
    void stopWaveCompleteSound() {
        apWaveComplete.pause();
    }
    
    void playDogBarkSound() {
        if (apDogBark.getCurrentPosition() <= 0) {
            apDogBark.start();
        }
        
        else {
            apDogBark.seekTo(0);
            apDogBark.start();  
        }
    }
    
    void stopDogBarkSound() {
        apDogBark.pause();
    }
    
    void playLoseSound() {
        if (apLose.getCurrentPosition() <= 0) {
            apLose.start();
        }
        
        else {
            apLose.seekTo(0);
            apLose.start();  
        }
    }
    
    void stopLoseSound() {
        apLose.pause();
    }
    
    void playPerfectSound() {
        if (apPerfect.getCurrentPosition() <= 0) {
            apPerfect.start();
        }
        
        else {
            apPerfect.seekTo(0);
            apPerfect.start();  
        }
    }
    
    void stopPerfectSound() {
        apPerfect.pause();
    }
    
    void playRoundCompleteSound() {
        if (apRoundComplete.getCurrentPosition() <= 0) {
            apRoundComplete.start();
        }
        
        else {
            apRoundComplete.seekTo(0);
            apRoundComplete.start();  
        }
    }
    
    void stopRoundCompleteSound() {
        apRoundComplete.pause();
    }
    
    void playGameOverSound() {
        if (apGameOver.getCurrentPosition() <= 0) {
            apGameOver.start();
        }
        
        else {
            apGameOver.seekTo(0);
            apGameOver.start();  
        }
    }
    
    void stopGameOverSound() {
        apGameOver.pause();
    }
    
    void playIntroSound() {
        if (apIntro.getCurrentPosition() <= 0) {
            apIntro.start();
        }
        
        else {
            apIntro.seekTo(0);
            apIntro.start();  
        }
    }
    
    /**
     * Creates one player per sound with the sketch as its context. The menu music and the quack
     * are set to loop, and the start-round sound is played at 0.6 volume.
     */
    void loadAudio() {
        
        apIntro = new APMediaPlayer(this); 
        apIntro.setMediaFile("Audio/17-start-game.mp3");
        apIntro.setVolume(1.0f, 1.0f);
        
        apMusic = new APMediaPlayer(this); 
        apMusic.setMediaFile("Audio/POL-jammy-jam-short.wav");
        apMusic.setVolume(1.0f, 1.0f);
        apMusic.setLooping(true);
        
        apGunShot = new APMediaPlayer(this); 
        apGunShot.setMediaFile("Audio/02-blast.mp3");
        apGunShot.setVolume(1.0f, 1.0f);
        
        apDuckQuack = new APMediaPlayer(this); 
        apDuckQuack.setMediaFile("Audio/Mallard Duck 2-SoundBible.com-209095714.wav");
        apDuckQuack.setVolume(1.0f, 1.0f);
        apDuckQuack.setLooping(true);
        
        apDogSniff = new APMediaPlayer(this); 
        apDogSniff.setMediaFile("Audio/Sniff Short-SoundBible.com-2046435948.wav");
        apDogSniff.setVolume(1.0f, 1.0f);
        
        // Both fall players load the same file so two overlapping falls do not cut each other off.
        apBirdFall [0] = new APMediaPlayer(this); 
        apBirdFall[0].setMediaFile("Audio/15-skeet-1.mp3");
        apBirdFall[0].setVolume(1.0f, 1.0f);
        
        apBirdFall [1] = new APMediaPlayer(this); 
        apBirdFall[1].setMediaFile("Audio/15-skeet-1.mp3");
        apBirdFall[1].setVolume(1.0f, 1.0f);
        
        apNoAmmo = new APMediaPlayer(this); 
        apNoAmmo.setMediaFile("Audio/09-miss.mp3");
        apNoAmmo.setVolume(1.0f, 1.0f);
        
        apHitGround = new APMediaPlayer(this); 
        apHitGround.setMediaFile("Audio/03-drop.mp3");
        apHitGround.setVolume(1.0f, 1.0f);
        
        apStartRound = new APMediaPlayer(this); 
        apStartRound.setMediaFile("Audio/18-start-round.mp3");
        apStartRound.setVolume(0.6f, 0.6f);
        
        apDogLaugh = new APMediaPlayer(this); 
        apDogLaugh.setMediaFile("Audio/07-laugh.mp3");
        apDogLaugh.setVolume(1.0f, 1.0f);
        
        apWaveComplete = new APMediaPlayer(this); 
        apWaveComplete.setMediaFile("Audio/06-end-duck-round.mp3");
        apWaveComplete.setVolume(1.0f, 1.0f);
        
        apDogBark = new APMediaPlayer(this); 
        apDogBark.setMediaFile("Audio/01-bark.mp3");
        apDogBark.setVolume(1.0f, 1.0f);
        
        apLose = new APMediaPlayer(this); 
        apLose.setMediaFile("Audio/08-lose.mp3");
        apLose.setVolume(1.0f, 1.0f);
        
        apPerfect = new APMediaPlayer(this); 
        apPerfect.setMediaFile("Audio/14-high-score.mp3");
        apPerfect.setVolume(1.0f, 1.0f);
        
        apRoundComplete = new APMediaPlayer(this); 
        apRoundComplete.setMediaFile("Audio/10-next-round.mp3");
        apRoundComplete.setVolume(1.0f, 1.0f);
        
        apGameOver = new APMediaPlayer(this); 
        apGameOver.setMediaFile("Audio/20-win.mp3");
        apGameOver.setVolume(1.0f, 1.0f);
    }
    
    ///////////////////////////////////////////////////////////
    //                 Vibration Methods                     //
    ///////////////////////////////////////////////////////////
    
    void smallVibration() {
        // Both vibrations post under id 1, so a new one replaces any earlier notification with
        // that id.
        gNotificationManager.notify(1, gSmallNotification);
    }
    
    void bigVibration() {
        gNotificationManager.notify(1, gBigNotification);
    }
    
    ///////////////////////////////////////////////////////////
    //                 Touch Event Methods                   //
    ///////////////////////////////////////////////////////////
    
    public void mousePressed() {
        // Taps are ignored during any fade, so a second tap cannot start another transition or
        // fire a shot mid-swap.
        if (!myHUD.blnFadeToBlack && !myHUD.blnFadeFromBlack) {
            if (blnMainMenu) {
                // The four menu rectangles use the same fields MainMenu draws with, tested in
                // order; the first match wins.
                if (mouseX >= myMainMenu.intPlayGameX && mouseX <= myMainMenu.intPlayGameX+myMainMenu.intButtonWidth && mouseY >= myMainMenu.intPlayGameY && mouseY <= myMainMenu.intPlayGameY+myMainMenu.intButtonHeight) {
                    myHUD.blnFadeToBlack = true;
                    smallVibration();
                }
                else if (mouseX >= myMainMenu.intFacebookX && mouseX <= myMainMenu.intFacebookX+myMainMenu.intFacebookButtonSize && mouseY >= myMainMenu.intFacebookY && mouseY <= myMainMenu.intFacebookY+myMainMenu.intFacebookButtonSize) {
                    println("Facebook");
                    smallVibration();
                    link("https://www.facebook.com/ExampleGameStudio");
                }
                
                else if (mouseX >= myMainMenu.intRemoveAdsX && mouseX <= myMainMenu.intRemoveAdsX+myMainMenu.intFacebookButtonSize && mouseY >= myMainMenu.intRemoveAdsY && mouseY <= myMainMenu.intRemoveAdsY+myMainMenu.intFacebookButtonSize) {
                    println("RemoveAds");
                    smallVibration();
                    link("https://play.google.com/store/apps/details?id=com.example.duckhunter");
                }
                
                else if (mouseX >= myMainMenu.intRateX && mouseX <= myMainMenu.intRateX+myMainMenu.intFacebookButtonSize && mouseY >= myMainMenu.intRateY && mouseY <= myMainMenu.intRateY+myMainMenu.intFacebookButtonSize) {
                    println("Rate");
                    smallVibration();
                    link("https://play.google.com/store/apps/details?id=com.example.duckhunterlite");
                }
            }
            else if (mouseX >= intScreenWidth-(5*fltScaleSize)-(60*fltScaleSize) && mouseX <= intScreenWidth-(5*fltScaleSize) && mouseY >= intScreenHeight-(50*fltScaleSize)-(5*fltScaleSize) && mouseY <= intScreenHeight-(5*fltScaleSize)) {
                backToMainMenu();
            }
            else if (!myDog.blnDogWalking && !myDog.blnDogDescend && !myDog.blnDogJumping && !myDog.blnDogSniffing && blnGameOver == false && blnPerfect == false) {
                
                if (intAmmo > 0) {
                    playerShoot();
                }
                
                else {
                    playNoAmmoSound();
                }
                
                // Runs after the shot, so the shot that uses the last round (1 to 0) sends every
                // duck fleeing. Later taps with no shots left play the empty click and repeat this
                // harmlessly.
                if (intAmmo == 0) {
                    for (int i=0; i<intNumDucks; i++) {
                        if (!myDuck[i].blnDuckFlyAway) {
                            myDuck[i].blnDuckFlyAway = true;
                            println("fly away");
                        }
                    }
                }
            }
        }
    }
    
    //////////////////////////////////////////////////////////////
    //                     For Image Loading                    //
    //////////////////////////////////////////////////////////////
    
    void loadFonts() {
        // Sizes follow fltScaleSize, so setup must set the scale before calling this.
        fontPointsDisplay = createFont("Fonts/NeoRetroDraw/NEORS___.ttf", 14 * fltScaleSize);
        fontScoreDisplay = createFont("Fonts/NeoRetroDraw/NEORS___.ttf", 18 * fltScaleSize);
    }
    
    /**
     * The array slots must match the frame numbers used by Duck and Dog. Frames 3, 7, 11, 15 and
     * 23 reuse the second image of their group, so each four-frame cycle plays 1, 2, 3, 2.
     */
    void loadImages() {
        imgTitle = loadImage("Images/Title.png");
        imgRoundBackground = loadImage("Images/RoundBackground.png");
        imgExitButton = loadImage("Images/ExitButton.png");
        imgPlayGameButton = loadImage("Images/PlayGameButton.png");
        imgFacebookButton = loadImage("Images/FacebookIcon.png");
        imgRemoveAdsButton = loadImage("Images/RemoveAdsButton.png");
        imgRate = loadImage("Images/RateButton.png");
        imgMainMenuDog = loadImage("Images/MainMenuDog.png");
        imgDuckIcon[0] = loadImage("Images/DuckIcon.png");
        imgDuckIcon[1] = loadImage("Images/HitIcon.png");
        imgDuckIcon[2] = loadImage("Images/DuckMissed.png");
        imgDuckIconBackground = loadImage("Images/DuckIconBackground.png");
        imgBackgroundLayer1 = loadImage("Images/BackgroundLayer1.jpg");
        imgBackgroundLayer2 = loadImage("Images/BackgroundLayer2.png");
        imgBullet[0] = loadImage("Images/Bullet.png");
        imgBullet[1] = loadImage("Images/BulletEmpty.png");
        imgDog[0] = loadImage("Images/DogHoldDuck1.png");
        imgDog[1] = loadImage("Images/DogHoldDuck2.png");
        imgDog[2] = loadImage("Images/DogLaugh1.png");
        imgDog[3] = loadImage("Images/DogLaugh2.png");
        imgDog[4] = loadImage("Images/DogWalk1.png");
        imgDog[5] = loadImage("Images/DogWalk2.png");
        imgDog[6] = loadImage("Images/DogWalk3.png");
        imgDog[7] = loadImage("Images/DogWalk4.png");
        imgDog[8] = loadImage("Images/DogWalk5.png");
        imgDog[9] = loadImage("Images/DogJump1.png");
        imgDog[10] = loadImage("Images/DogJump2.png");
        imgDog[11] = loadImage("Images/DogJump3.png");
        imgDog[12] = loadImage("Images/HitDog.png");
        imgDogGhost[0] = loadImage("Images/DogHoldDuck1Ghost.png");
        imgDogGhost[1] = loadImage("Images/DogHoldDuck2Ghost.png");
        imgDogGhost[2] = loadImage("Images/DogLaugh1Ghost.png");
        imgDogGhost[3] = loadImage("Images/DogLaugh2Ghost.png");
        imgDogGhost[4] = loadImage("Images/DogWalk1Ghost.png");
        imgDogGhost[5] = loadImage("Images/DogWalk2Ghost.png");
        imgDogGhost[6] = loadImage("Images/DogWalk3Ghost.png");
        imgDogGhost[7] = loadImage("Images/DogWalk4Ghost.png");
        imgDogGhost[8] = loadImage("Images/DogWalk5Ghost.png");
        imgDogGhost[9] = loadImage("Images/DogJump1Ghost.png");
        imgDogGhost[10] = loadImage("Images/DogJump2Ghost.png");
        imgDogGhost[11] = loadImage("Images/DogJump3Ghost.png");
        imgDogGhost[12] = loadImage("Images/HitDogGhost.png");
        imgDuck[0][0] = loadImage("Images/Duck1Right1.png");
        imgDuck[0][1] = loadImage("Images/Duck1Right2.png");
        imgDuck[0][2] = loadImage("Images/Duck1Right3.png");
        imgDuck[0][3] = loadImage("Images/Duck1Right2.png");
        imgDuck[0][4] = loadImage("Images/Duck1Left1.png");
        imgDuck[0][5] = loadImage("Images/Duck1Left2.png");
        imgDuck[0][6] = loadImage("Images/Duck1Left3.png");
        imgDuck[0][7] = loadImage("Images/Duck1Left2.png");
        imgDuck[0][8] = loadImage("Images/Duck1RightUp1.png");
        imgDuck[0][9] = loadImage("Images/Duck1RightUp2.png");
        imgDuck[0][10] = loadImage("Images/Duck1RightUp3.png");
        imgDuck[0][11] = loadImage("Images/Duck1RightUp2.png");
        imgDuck[0][12] = loadImage("Images/Duck1LeftUp1.png");
        imgDuck[0][13] = loadImage("Images/Duck1LeftUp2.png");
        imgDuck[0][14] = loadImage("Images/Duck1LeftUp3.png");
        imgDuck[0][15] = loadImage("Images/Duck1LeftUp2.png");
        imgDuck[0][16] = loadImage("Images/Duck1HitRight.png");
        imgDuck[0][17] = loadImage("Images/Duck1HitLeft.png");
        imgDuck[0][18] = loadImage("Images/Duck1DeadRight.png");
        imgDuck[0][19] = loadImage("Images/Duck1DeadLeft.png");
        imgDuck[0][20] = loadImage("Images/Duck1Up1.png");
        imgDuck[0][21] = loadImage("Images/Duck1Up2.png");
        imgDuck[0][22] = loadImage("Images/Duck1Up3.png");
        imgDuck[0][23] = loadImage("Images/Duck1Up2.png");
        imgDuck[0][24] = loadImage("Images/DogHoldDuck1Right.png");
        imgDuck[0][25] = loadImage("Images/DogHoldDuck1Left.png");
        imgDuck[1][0] = loadImage("Images/Duck3Right1.png");
        imgDuck[1][1] = loadImage("Images/Duck3Right2.png");
        imgDuck[1][2] = loadImage("Images/Duck3Right3.png");
        imgDuck[1][3] = loadImage("Images/Duck3Right2.png");
        imgDuck[1][4] = loadImage("Images/Duck3Left1.png");
        imgDuck[1][5] = loadImage("Images/Duck3Left2.png");
        imgDuck[1][6] = loadImage("Images/Duck3Left3.png");
        imgDuck[1][7] = loadImage("Images/Duck3Left2.png");
        imgDuck[1][8] = loadImage("Images/Duck3RightUp1.png");
        imgDuck[1][9] = loadImage("Images/Duck3RightUp2.png");
        imgDuck[1][10] = loadImage("Images/Duck3RightUp3.png");
        imgDuck[1][11] = loadImage("Images/Duck3RightUp2.png");
        imgDuck[1][12] = loadImage("Images/Duck3LeftUp1.png");
        imgDuck[1][13] = loadImage("Images/Duck3LeftUp2.png");
        imgDuck[1][14] = loadImage("Images/Duck3LeftUp3.png");
        imgDuck[1][15] = loadImage("Images/Duck3LeftUp2.png");
        imgDuck[1][16] = loadImage("Images/Duck3HitRight.png");
        imgDuck[1][17] = loadImage("Images/Duck3HitLeft.png");
        imgDuck[1][18] = loadImage("Images/Duck3DeadRight.png");
        imgDuck[1][19] = loadImage("Images/Duck3DeadLeft.png");
        imgDuck[1][20] = loadImage("Images/Duck3Up1.png");
        imgDuck[1][21] = loadImage("Images/Duck3Up2.png");
        imgDuck[1][22] = loadImage("Images/Duck3Up3.png");
        imgDuck[1][23] = loadImage("Images/Duck3Up2.png");
        imgDuck[1][24] = loadImage("Images/DogHoldDuck3Right.png");
        imgDuck[1][25] = loadImage("Images/DogHoldDuck3Left.png");
        imgDuck[2][0] = loadImage("Images/Duck2Right1.png");
        imgDuck[2][1] = loadImage("Images/Duck2Right2.png");
        imgDuck[2][2] = loadImage("Images/Duck2Right3.png");
        imgDuck[2][3] = loadImage("Images/Duck2Right2.png");
        imgDuck[2][4] = loadImage("Images/Duck2Left1.png");
        imgDuck[2][5] = loadImage("Images/Duck2Left2.png");
        imgDuck[2][6] = loadImage("Images/Duck2Left3.png");
        imgDuck[2][7] = loadImage("Images/Duck2Left2.png");
        imgDuck[2][8] = loadImage("Images/Duck2RightUp1.png");
        imgDuck[2][9] = loadImage("Images/Duck2RightUp2.png");
        imgDuck[2][10] = loadImage("Images/Duck2RightUp3.png");
        imgDuck[2][11] = loadImage("Images/Duck2RightUp2.png");
        imgDuck[2][12] = loadImage("Images/Duck2LeftUp1.png");
        imgDuck[2][13] = loadImage("Images/Duck2LeftUp2.png");
        imgDuck[2][14] = loadImage("Images/Duck2LeftUp3.png");
        imgDuck[2][15] = loadImage("Images/Duck2LeftUp2.png");
        imgDuck[2][16] = loadImage("Images/Duck2HitRight.png");
        imgDuck[2][17] = loadImage("Images/Duck2HitLeft.png");
        imgDuck[2][18] = loadImage("Images/Duck2DeadRight.png");
        imgDuck[2][19] = loadImage("Images/Duck2DeadLeft.png");           
        imgDuck[2][20] = loadImage("Images/Duck2Up1.png");
        imgDuck[2][21] = loadImage("Images/Duck2Up2.png");
        imgDuck[2][22] = loadImage("Images/Duck2Up3.png");
        imgDuck[2][23] = loadImage("Images/Duck2Up2.png");
        imgDuck[2][24] = loadImage("Images/DogHoldDuck2Right.png");
        imgDuck[2][25] = loadImage("Images/DogHoldDuck2Left.png");
    }
    
    //////////////////////////////////////////////////////////////
    //                           Draw                           //
    //////////////////////////////////////////////////////////////
    
    public void draw() {  
        // Subtracts the recorded pause interval so that time spent paused is not counted toward
        // the gate.
        int passedTime = millis() - intTimer - (intPauseEndTime - intPauseStartTime);
        if (passedTime > intGameSpeed) {
            
            // Stored before the frame's work, so the gate measures from the start of this frame.
            intTimer = millis();
            
            //company logo animation
            if (!blnCompanyLogoDone) {
                
                // Only the logo runs until its fade-out ends; no game drawing happens in these
                // frames.
                myDisplayCompanyName.displayCompanyName();
                
            }    
            
            else { //draw the game normally
                
                //////////////////////////////////////////////
                //           Background Layer 1             //
                //////////////////////////////////////////////
                
                myBackgroundLayers.drawBackgroundLayer1();
                
                //////////////////////////////////////////////
                //        Display and Move Ducks and Dog    //
                //////////////////////////////////////////////
                
                if (!myDog.blnDogWalking && !myDog.blnDogDescend && !myDog.blnDogJumping && !myDog.blnDogSniffing)  {
                    
                    // Ducks move only outside the walk-in, and at game over they are no longer
                    // drawn at all.
                    if (blnGameOver != true) {
                        for (int i = 0; i < intNumDucks; i++) {
                            // Live ducks move and flap, falling ducks run their death animation,
                            // and finished ducks are only redrawn where they stopped.
                            if (!myDuck[i].blnDuckHit && !myDuck[i].blnDuckDead) {
                                myDuck[i].moveDuck();
                                myDuck[i].animateDuck();
                            }
                            
                            else if (myDuck[i].blnDuckHit && !myDuck[i].blnDuckDead) {
                                myDuck[i].animateDuckDeath();
                            }
                            
                            myDuck[i].drawDuck();
                        }
                    }
                    
                    // At most one dog phase runs per frame, in this priority: rising, going down,
                    // dying.
                    if (myDog.blnDogPopUp) {
                        myDog.dogPopUp();
                    }
                    
                    else if (myDog.blnDogGoDown) {
                        myDog.dogPopDown();
                    }
                    
                    else if (myDog.blnDogDying) {
                        myDog.dogDying();
                    }
                }
                
                // Runs before layer 2, so the dog drops behind the foreground.
                if (myDog.blnDogDescend && myDog.blnDogSniffing != true) {
                    myDog.dogDescend();
                }
                
                // Checked after the duck and dog phases so the perfect-round dog can go down and
                // start the next round.
                if (blnMainMenu != true && myDog.blnPerfectFinished) {
                    myDog.perfectFinished();
                }
                
                // Runs every frame of the end-of-round pause; roundOver clears blnRoundOver when
                // the pause ends.
                if (blnMainMenu != true && blnRoundOver) {
                    roundOver();
                }
                
                //////////////////////////////////////////////
                //           Background Layer 2             //
                //////////////////////////////////////////////
                
                myBackgroundLayers.drawBackgroundLayer2();
                
                //////////////////////////////////////////////
                //                Dog Walking               //
                //////////////////////////////////////////////
                
                if (myDog.blnDogWalking && !myDog.blnDogDescend && !myDog.blnDogSniffing) {
                    // Drawn after layer 2, so the walking and sniffing dog stays in front of the
                    // foreground.
                    myDog.animateDogWalk();
                }
                
                else if (myDog.blnDogSniffing && !myDog.blnDogDescend) {
                    myDog.dogSniffing();
                }
                
                // Called every frame; it draws nothing visible until dogHit sets the text's
                // opacity.
                myDog.dogPointDisplay();
                
                
                //////////////////////////////////////////////
                //                 HUD                      //
                //////////////////////////////////////////////
                
                if (blnMainMenu != true) {
                    // The HUD is drawn after the play field and before the result banners, so the
                    // banners sit on top.
                    myHUD.drawHUD();
                }
                
                if (blnMainMenu) {
                    myMainMenu.drawMainMenu();
                }
                
                if (blnMainMenu != true && blnGameOver) {
                    myHUD.drawGameOver();
                }
                
                if (blnMainMenu != true && blnPerfect) {
                    myHUD.drawPerfect();
                }
                // Counts frames of live play in each wave; after 200 frames, about 8 seconds at 25
                // fps, every duck still flying starts to flee. nextWave and roundOver reset the
                // count.
                if (blnMainMenu != true && blnGameOver != true && blnPerfect != true && !myDog.blnDogWalking && !myDog.blnDogDescend && !myDog.blnDogJumping && !myDog.blnDogSniffing) {
                    if (intFlyAwayTime < 200) intFlyAwayTime++;
                    else {
                        for (int i=0; i<intNumDucks; i++) {
                            if (myDuck[i].blnDuckHit == false && myDuck[i].blnDuckDead == false && !myDuck[i].blnDuckFlyAway && !myDuck[i].blnDuckMissed) {
                                myDuck[i].blnDuckFlyAway = true;
                            }
                        }
                    }
                }
                
                //////////////////////////////////////////////
                //               Screen Fading              //
                //////////////////////////////////////////////
                
                if (myHUD.blnFadeToBlack) {
                    // Runs while a menu or game switch is in progress; the block below handles the
                    // fade that follows the logo.
                    myHUD.FadeToBlack();
                }
            }
            
            // Runs the fade-in that the call above does not: the one after the logo, where
            // blnFadeToBlack was never set.
            if (myHUD.blnFadeFromBlack && !myHUD.blnFadeToBlack && blnCompanyLogoDone) {
                myHUD.FadeToBlack();
            }
        }
        
    }
    
    ///////////////////////////////////////////////////////////////////////
    //                  Keep Screen On and Show Ads                      //
    ///////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake while the activity is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        
        // Establish the layout for the ad view.
        RelativeLayout adsLayout =
            new RelativeLayout(this);
        // Height fills the parent and gravity is top, so the banner sits at the top over the
        // sketch's surface.
        RelativeLayout.LayoutParams paramAds =
            new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.FILL_PARENT);
        adsLayout.setGravity(Gravity.TOP);

        // Add the ad view to the layout.
        AdView advView = new AdView(this, AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The ad view is added to its own layout, which is then laid over the sketch window with
        // addContentView.
        adsLayout.addView(advView);
        
        // Load a new ad request.
        advView.loadAd(new AdRequest());

        // Add the ads layout to the window.
        getWindow().addContentView(adsLayout, paramAds);
    } //onCreate

    /**
     * Back on the menu exits; during a game it fades back to the menu.
     */
    @Override
    public boolean surfaceKeyDown(int code, KeyEvent event) {
        // Check if the back button was pressed
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (blnMainMenu) {
                exit();
            }
            else {
                backToMainMenu();
            }
            if(state == 0)  {
                // consume the back key while state is 0
                state = 0;
                return false;
            }
        }
        // Other keys go to the default handling.
        return super.surfaceKeyDown(code, event);
    }

    public boolean surfaceKeyUp(int code, KeyEvent event) {

        return super.surfaceKeyUp(code, event);
    }
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        
    }
    
    /**
     * Releases every media player after the activity is destroyed; the null checks skip players
     * that were never created.
     */
    @Override
        public void onDestroy() {
        super.onDestroy();
        // Activity has been destroyed

        // Release MediaPlayer resources
        if (apIntro != null) 
            apIntro.release(); 
        
        if (apMusic != null) 
            apMusic.release(); 
        
        if (apGunShot != null) 
            apGunShot.release(); 
        
        if (apDuckQuack != null) 
            apDuckQuack.release(); 
        
        if (apDogSniff != null) 
            apDogSniff.release(); 
        
        if (apBirdFall[0] != null) { 
            apBirdFall[0].release(); 
        } 
        
        if (apBirdFall[1] != null) {
            apBirdFall[1].release(); 
        } 
        
        if (apNoAmmo != null) 
            apNoAmmo.release(); 
        
        if (apHitGround != null) 
            apHitGround.release();
        
        if (apStartRound != null) 
            apStartRound.release(); 
        
        if (apDogLaugh != null) 
            apDogLaugh.release(); 
        
        if (apWaveComplete != null) 
            apWaveComplete.release();
        
        if (apDogBark != null) 
            apDogBark.release(); 
        
        if (apLose != null) {
            apLose.release(); 
        } 
        
        if (apPerfect != null) 
            apPerfect.release(); 
        
        if (apRoundComplete != null) 
            apRoundComplete.release();
        
        if (apGameOver != null) 
            apGameOver.release();
    } //onDestroy

    /**
     * Full display size, matching intScreenWidth and intScreenHeight in setup.
     */
    public int sketchWidth() {
        return displayWidth;
    }
    public int sketchHeight() {
        return displayHeight;
    }
    /**
     * Names the OpenGL 3D renderer for the sketch surface.
     */
    public String sketchRenderer() {
        return "processing.opengl.PGraphics3D";
    }
    // Constructor
    public DuckHunter() {
        
    }
    
    
    
}
