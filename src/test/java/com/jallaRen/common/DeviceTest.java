/*
 * Checks eVNativeActivity's device helpers against Robolectric's shadows: opening a web page,
 * looping music from an asset, the save folder and storage state, free space, and the account
 * e-mail. Each test builds a fresh activity after clearing the static mInstance, and InitVariables
 * supplies the package name that the save path is built from.
 */
package com.jallaRen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest
{
    eVNativeActivity mActivity;

    @Before
    public void setUp()
    {
        eVNativeActivity.mInstance = null;
        mActivity = Robolectric.buildActivity(eVNativeActivity.class).setup().get();
        eVNativeActivity.InitVariables("billing-key", "com.jallaRen.common", "");
    }

    @Test
    public void webPageOpensTheGivenAddress()
    {
        eVNativeActivity.LaunchWebPage("https://example.com/news");
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }

    /**
     * mMusicPlayer is private and static with no getter, so the test reads it through reflection.
     */
    static MediaPlayer player()
    {
        return ReflectionHelpers.getStaticField(eVNativeActivity.class, "mMusicPlayer");
    }

    @Test
    public void musicLoopsAnAssetAndIsControlled()
    {
        // Every data source gets a 500 ms duration and no preparation delay, so the shadow player
        // prepares at once and can start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(500, 0));
        eVNativeActivity.MusicStart("music.wav");
        MediaPlayer player = player();
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());

        eVNativeActivity.MusicPause();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        eVNativeActivity.MusicStart("music.wav");
        // Starting the same file again keeps the existing player instead of making a new one.
        assertSame(player, player());
        eVNativeActivity.MusicPlay();
        assertEquals(State.STARTED, shadowOf(player).getState());
        eVNativeActivity.MusicSetVolume(0.25f);
        assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0.0f);
        eVNativeActivity.MusicStop();
        assertEquals(State.STOPPED, shadowOf(player).getState());

        // An asset that can't be opened makes the activity release the current player, which
        // leaves it in END, and clear the field.
        eVNativeActivity.MusicStart("missing.wav");
        assertEquals(State.END, shadowOf(player).getState());
        assertNull(player());
    }

    @Test
    public void saveFolderIsMadeAndStorageIsChecked()
    {
        File dir = new File(eVNativeActivity.GetSaveDataPath());
        // With package com.jallaRen.common the folder is Android/data/com.jallaRen.common/files
        // under external storage, and GetSaveDataPath creates it.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Android/data/com.jallaRen.common/files"), dir);
        assertTrue(dir.isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // SaveProfile gives 0 only for mounted writable storage; read-only or unmounted storage
        // gives -1.
        assertEquals(0, eVNativeActivity.SaveProfile());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertEquals(-1, eVNativeActivity.SaveProfile());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(-1, eVNativeActivity.SaveProfile());
    }

    @Test
    public void freeSpaceComesFromStatFs()
    {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 3000);
        // Only the 3000 available blocks count, not the 5000 free ones. At the shadow's 4096 bytes
        // a block that is 12,288,000 bytes, then 12000 KB, and 11 MB once the fraction of 11.7 is
        // dropped.
        assertEquals(3000L * 4096, eVNativeActivity.getAvailableSpaceInBytes());
        assertEquals(12000L, eVNativeActivity.getAvailableSpaceInKB());
        assertEquals(11L, eVNativeActivity.getAvailableSpaceInMB());
    }

    @Test
    public void emailIsTheFirstGoogleAccount()
    {
        AccountManager manager = AccountManager.get(mActivity);
        // With no accounts, or with only an account of another type, the placeholder text comes
        // back; of two com.google accounts the first one added wins.
        assertEquals("no-account-found", eVNativeActivity.GetEmail());
        shadowOf(manager).addAccount(new Account("player@example.org", "com.example"));
        assertEquals("no-account-found", eVNativeActivity.GetEmail());
        shadowOf(manager).addAccount(new Account("player@gmail.com", "com.google"));
        shadowOf(manager).addAccount(new Account("second@gmail.com", "com.google"));
        assertEquals("player@gmail.com", eVNativeActivity.GetEmail());
    }
}
