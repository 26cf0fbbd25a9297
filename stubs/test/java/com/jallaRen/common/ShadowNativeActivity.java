// Stand-in for the game's native engine, which can't be had here: a Robolectric shadow of NativeActivity.
// Its onCreate runs only Activity's own onCreate (no engine library is loaded); the size that the
// activity hands the engine's surface is kept in mSurfaceWidth and mSurfaceHeight.
package com.jallaRen.common;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity
{
    public static int mSurfaceWidth = 0;
    public static int mSurfaceHeight = 0;

    @RealObject
    private NativeActivity mRealActivity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState)
    {
        reflector(ActivityReflector.class, mRealActivity).onCreate(savedInstanceState);
    }

    @Implementation
    protected void onSurfaceChangedNative(long handle, Surface surface, int format, int width, int height)
    {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    @ForType(Activity.class)
    interface ActivityReflector
    {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
