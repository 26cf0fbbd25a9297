/*
 * Checks that building eVNativeActivity records it in the static mInstance, and that a surface
 * change hands the native engine a fixed size.
 */
package com.jallaRen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Before
    public void setUp()
    {
        eVNativeActivity.mInstance = null;
    }

    @Test
    public void startKeepsInstanceAndHandsEngineFixedSize()
    {
        eVNativeActivity activity = Robolectric.buildActivity(eVNativeActivity.class).setup().get();
        assertSame(activity, eVNativeActivity.mInstance);

        SurfaceView view = new SurfaceView(activity);
        activity.surfaceCreated(view.getHolder());
        activity.surfaceChanged(view.getHolder(), 0, 640, 480);
        // The surface reports 640×480, yet 1280×720 reaches onSurfaceChangedNative, so the
        // activity replaces the size it is given.
        assertEquals(1280, ShadowNativeActivity.mSurfaceWidth);
        assertEquals(720, ShadowNativeActivity.mSurfaceHeight);
    }
}
