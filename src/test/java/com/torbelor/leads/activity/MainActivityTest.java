/*
 * Checks how MainActivity picks its first page from the stored login token. With no token it loads
 * the bundled index page and starts LoginActivity. With a token it loads the page given in the
 * "url" extra and starts nothing. Each test keeps its ActivityController in a field so that
 * tearDown can destroy the activity afterwards.
 */
package com.torbelor.leads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import storage.prefs.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void withoutTokenLoadsIndexAndOpensLogin() {
        MainActivity activity = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        assertEquals("file:///android_asset/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTokenLoadsUrlExtraAndStays() {
        // setup runs the create, start and resume steps, so the token has to be stored before the
        // activity is built.
        LocalStore.saveToken("t1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("url", "file:///x.html");
        MainActivity activity = (controller = Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        assertEquals("file:///x.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
