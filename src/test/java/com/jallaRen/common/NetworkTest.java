/*
 * Tests eVNativeActivity's network helpers: the connection type read from ConnectivityManager's
 * shadow, plain HTTP requests, and expansion-file downloads. Each test starts a loopback
 * HttpServer and stops it afterwards. Its routes echo the request method, serve fixed bytes, add a
 * quoted or unquoted Content-Disposition file name, or answer 404. Downloads finish in the
 * background, so download polls the activity's status until it reaches a final code.
 */
package com.jallaRen.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest
{
    /**
     * This body is served for every path except /echo and is compared byte for byte with the saved
     * expansion file.
     */
    static final byte[] OBB = "expansion file data".getBytes();

    eVNativeActivity mActivity;
    HttpServer mServer;
    String mBase;

    @Before
    public void setUp() throws Exception
    {
        eVNativeActivity.mInstance = null;
        mActivity = Robolectric.buildActivity(eVNativeActivity.class).setup().get();

        // Port 0 lets the system choose a free port, and mBase is built from the port actually
        // bound.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/echo") ? exchange.getRequestMethod().getBytes() : OBB;
            // substring(7) drops the "/named/" prefix, so /named/patch.1.obb names the file
            // patch.1.obb.
            if (path.startsWith("/named/"))
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + path.substring(7) + "\"");
            if (path.startsWith("/plain/"))
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + path.substring(7));
            // The 404 still carries a body, so the download has to fail on the status code itself.
            exchange.sendResponseHeaders(path.equals("/missing.obb") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown()
    {
        mServer.stop(0);
    }

    static NetworkInfo network(int type, boolean available)
    {
        // available sets both the flag and the matching CONNECTED or DISCONNECTED state.
        return ShadowNetworkInfo.newInstance(null, type, 0, available, available ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void connectionTypeIsWifiThenMobileThenNone()
    {
        ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
        // Wi-Fi wins over mobile: both up gives 2, mobile alone gives 1, and neither gives 0.
        assertEquals(2, eVNativeActivity.GetConnectionType());
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        assertEquals(1, eVNativeActivity.GetConnectionType());
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        assertEquals(0, eVNativeActivity.GetConnectionType());

        // a device without a mobile radio reports no mobile network at all
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(0, eVNativeActivity.GetConnectionType());
    }

    @Test
    public void httpRequestGivesBodyOrEmptyOnFailure() throws Exception
    {
        assertEquals("GET", eVNativeActivity.SendHTTPReq(mBase + "/echo", "GET"));
        assertEquals("POST", eVNativeActivity.SendHTTPReq(mBase + "/echo", "POST"));

        int closedPort;
        // A port that was just bound and released is very likely closed, so the request can't
        // connect and SendHTTPReq gives an empty string.
        try (ServerSocket socket = new ServerSocket(0))
        {
            closedPort = socket.getLocalPort();
        }
        assertEquals("", eVNativeActivity.SendHTTPReq("http://127.0.0.1:" + closedPort + "/echo", "GET"));
    }

    static int download(String url) throws InterruptedException
    {
        // The third InitVariables argument is the download URL. mStatus is reset so that the
        // previous download's final code doesn't end the wait.
        eVNativeActivity.InitVariables("billing-key", "com.jallaRen.common", url);
        eVNativeActivity.mStatus = 0;
        eVNativeActivity.DownloadExpansionFile();
        // Polls every 10 ms for up to 1000 rounds, about 10 seconds, until the status is 8, the
        // success code these tests expect, or -1.
        for (int i = 0; i < 1000 && eVNativeActivity.GetStatusCode() != 8 && eVNativeActivity.GetStatusCode() != -1; i++)
            Thread.sleep(10);
        return eVNativeActivity.GetStatusCode();
    }

    @Test
    public void expansionFileIsSavedUnderItsName() throws Exception
    {
        // Without a Content-Disposition header the file is named after the last URL segment and
        // saved under Android/obb/<package>, and GetStatusData gives the HTTP status.
        assertEquals(8, download(mBase + "/files/main.1.obb"));
        File dir = new File(eVNativeActivity.GetAppPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Android/obb/com.jallaRen.common"), dir);
        assertEquals(200, eVNativeActivity.GetStatusData());
        assertEquals(100.0f, eVNativeActivity.GetPercentDownloaded(), 0.001f);
        assertArrayEquals(OBB, Files.readAllBytes(new File(dir, "main.1.obb").toPath()));

        assertEquals(8, download(mBase + "/named/patch.1.obb"));
        assertArrayEquals(OBB, Files.readAllBytes(new File(dir, "patch.1.obb").toPath()));

        // The same name arrives here unquoted in the header and must still be used as the file
        // name.
        assertEquals(8, download(mBase + "/plain/extra.1.obb"));
        assertArrayEquals(OBB, Files.readAllBytes(new File(dir, "extra.1.obb").toPath()));
    }

    @Test
    public void expansionDownloadFailsOnHttpErrorOrEscapingName() throws Exception
    {
        assertEquals(-1, download(mBase + "/missing.obb"));
        assertEquals(404, eVNativeActivity.GetStatusData());

        // The header here names ../x.obb, which would leave the obb folder, so the download must
        // fail and write nothing outside it.
        assertEquals(-1, download(mBase + "/named/../x.obb"));
        assertFalse(new File(eVNativeActivity.GetAppPath(), "../x.obb").exists());
    }
}
