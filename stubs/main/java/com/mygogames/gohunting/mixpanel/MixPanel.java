// Stand-in for the analytics wrapper that eVNativeActivity imports: its service can't be reached here.
package com.mygogames.gohunting.mixpanel;

import android.content.Context;

public class MixPanel
{
    public static void Create(Context context, String token)
    {
    }
}
