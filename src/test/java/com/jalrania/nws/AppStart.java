/*
 * Runs the whole launch once through MainActivityTest.start and prints what the engine was given,
 * so a person can watch the startup. It asserts nothing, so it passes whenever start does not
 * throw, even if no game loaded.
 */
package com.jalrania.nws;

import layaair.game.browser.ConchJNI;
import layaair.game.conch.LayaConch5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test (surefire's default includes skip this name): run with
 * -Dtest=AppStart. Starts the server stand-in, launches MainActivity (GameApplication) as the
 * launcher does, agrees to the privacy dialogs as a player would, and prints what the engine
 * stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivityTest.start();
        System.out.println("[start] games loaded: " + LayaConch5.LOADED);
        System.out.println("[start] scripts the game received: " + ConchJNI.SCRIPTS);
    }
}
