/*
 * Hosts a native-code activity and gives it static entry points for network, storage, in-app
 * billing, music, account and browser tasks. onCreate stores the first instance in mInstance, and
 * the static methods that need a Context reach it through that field, so onCreate must run before
 * them. InitVariables must also set the billing key, package name and expansion file URL before
 * billing starts or the download runs. Long-running work reports through static fields, not return
 * values: the download advances mStatus and mTotalBytesRead, billing setup sets
 * mInitBillingStatus, and the purchase listeners set mPurchaseResponse, each read back by a getter
 * that callers poll.
 */
package com.jallaRen.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.SurfaceHolder;

import com.android.vending.billing.IInAppBillingService;
import com.mygogames.gohunting.mixpanel.MixPanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class eVNativeActivity extends NativeActivity {
	
    /**
     * These three are set only by InitVariables; until then they are empty, so paths built from
     * PACKAGE_NAME end in "//" and the billing helper gets an empty key.
     */
    public static String BILLING_STR = "";
    public static String PACKAGE_NAME = "";
    public static String OBB_PATH = "";
    /**
     * mContentLength starts at 1, so GetPercentDownloaded returns 0/1 = 0 before any download
     * instead of dividing by zero.
     */
    public static int mTotalBytesRead = 0;
    public static int mContentLength = 1;
    /**
     * Stage reached by downloadFile: 1 after the response code, 2 to 8 as each step finishes, and
     * -1 on a non-200 reply or a rejected file name. mStatusData holds the HTTP response code.
     */
    public static int mStatus = 0;
    public static int mStatusData = 0;
    /**
     * The single Context that every static helper dereferences; it is null until the first
     * onCreate.
     */
    public static eVNativeActivity mInstance = null;

	public static void InitVariables(String billing_str, String package_name, String obb_path)
	{
        BILLING_STR = billing_str;
        PACKAGE_NAME = package_name;
        OBB_PATH = obb_path;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the first activity instance is kept; a later instance does not replace it.
        if(mInstance == null) {
            mInstance = this;
        }
    	
        System.out.println("*** Instance Saved ***** ");
        super.onCreate(savedInstanceState);
        MixPanel.Create(this, "");
    }
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Ends the whole process once the activity is destroyed, so static state such as
    	// mInstance, the status codes and the music player starts fresh on the next launch.
    	System.runFinalizersOnExit(true);
    	System.exit(0);
    }
    
    
    @Override
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
    {
        // The real surface size is discarded; the native side is always told the surface is 1280
        // by 720.
        super.surfaceChanged( holder, format, 1280, 720 );
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        super.surfaceCreated(holder);
    }
    
    	// The helper object
    	private IInAppBillingService mService;
    	private IabHelper mHelper;
    	
    	/**
    	 * Gold amounts; they are also used as the request codes passed to launchPurchaseFlow and
    	 * as the values written to mPurchaseResponse after a consumption succeeds.
    	 */
    	static final int ID_GOLD_100 = 100;
    	static final int ID_GOLD_1000 = 1000;
    	static final int ID_GOLD_2250 = 2250;
    	static final int ID_GOLD_4000 = 4000;
    	static final int ID_GOLD_10000 = 10000;

    	/**
    	 * 0 while a purchase is pending, -1 to -4 for the failure points in the purchase and
    	 * consume listeners, 10 for an unknown SKU, otherwise the gold amount consumed.
    	 */
    	public int mPurchaseResponse = 0; // Stores whether we just purchased anything or not.

    	// SKUs for our consumable products
    	static final String SKU_TEST = "testproduct100";
    	static final String SKU_GOLD_1000 = "1000gobucks.1";
    	static final String SKU_GOLD_2250 = "2250gobucks.1";
    	static final String SKU_GOLD_4000 = "4000gobucks.1";
    	static final String SKU_GOLD_10000 = "10000gobucks.1";

    		static final int RC_REQUEST = 10001;

    		/**
    		 * 0 while setup runs, 1 when billing is ready, and -1 to -4 for the setup and
    		 * inventory failure points.
    		 */
    		private static int mInitBillingStatus = 0;
		
		static private MediaPlayer mMusicPlayer = null;
		static private String mMusicFile = "";
		
        //@return:  2 = Wifi
        //          1 = Mobile
        //          0 = No Connection
       public static int GetConnectionType()
        {
            // Wi-Fi is checked first, so a device with both Wi-Fi and mobile available reports 2.
            // The check uses isAvailable, not whether a connection is actually up.
            int conn = 2;
            ConnectivityManager manager = (ConnectivityManager)mInstance.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(wifiInfo != null && wifiInfo.isAvailable() == true)
            {
                conn = 2;
            }
            else if(mobileInfo != null && mobileInfo.isAvailable() == true)
            {
                conn = 1;
            }
            else
            {
                conn = 0;
            }
                
            return conn;
        }
    		
        /**
         * Chunk size for both downloadFile and SendHTTPReq.
         */
        private static final int BUFFER_SIZE = 4096;

        /**
         * Downloads a file from a URL
         * @param fileURL HTTP URL of the file to be downloaded
         * @param saveDir path of the directory to save the file
         * @throws IOException
         */
        public static void downloadFile(String fileURL, String saveDir)
                throws IOException {
            URL url = new URL(fileURL);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            // getResponseCode sends the request, so the connection is open from here on and is
            // disconnected on every path that returns normally.
            int responseCode = httpConn.getResponseCode();
            
            mStatus = 1;
            mStatusData = responseCode;
            
            // always check HTTP response code first
            if (responseCode == HttpURLConnection.HTTP_OK) {
            	System.out.println("Response Ok");

                String fileName = "";
                String disposition = httpConn.getHeaderField("Content-Disposition");
                 String contentType = httpConn.getContentType();
                 // If the server sends no length this is -1.
                 mContentLength = httpConn.getContentLength();
                
                if (disposition != null) {
                    // extracts file name from header field
                    int index = disposition.indexOf("filename=");
                    if (index > 0) {
                        fileName = disposition.substring(index + 9).replace("\"", "");
                    }
                } else {
                    // extracts file name from URL
                    fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1,
                            fileURL.length());
                }
                
                System.out.println("Content-Type = " + contentType);
                System.out.println("Content-Disposition = " + disposition);
                System.out.println("Content-Length = " + mContentLength);
                System.out.println("fileName = " + fileName);

                String saveFilePath = saveDir + File.separator + fileName;
                // Rejects any name that does not land directly in saveDir. "../a.obb" resolves to
                // the parent folder, and an empty name makes the path saveDir itself, whose parent
                // is not saveDir. Either case throws.
                if (!isDirectChild(new File(saveDir + File.separator), new File(saveFilePath))) {
                    mStatus = -1;
                    httpConn.disconnect();
                    throw new IOException("Invalid file name: " + fileName);
                }

                // opens input stream from the HTTP connection
                InputStream inputStream = httpConn.getInputStream();
                
                // Each mStatus step lets a poller see how far the download got if an exception
                // leaves the method partway; a failure during the copy leaves it at 6.
                mStatus = 2;
                
                File dir = new File(saveDir);
                if(!dir.exists())
                {
                	dir.mkdirs();
                }
                
                mStatus = 3;

                File targetFile = new File(saveFilePath);
                targetFile.createNewFile();
                
                mStatus = 4;
                
                // opens an output stream to save into file
                FileOutputStream outputStream = new FileOutputStream(targetFile);
                mStatus = 5;

                int bytesRead = -1;
                byte[] buffer = new byte[BUFFER_SIZE];
                // Reset before the loop so GetPercentDownloaded reflects only this download.
                mTotalBytesRead = 0;
                mStatus = 6;
                
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    mTotalBytesRead += bytesRead;
                    outputStream.write(buffer, 0, bytesRead);
                    // Flushing after each 4096-byte chunk pushes data to the file as it arrives,
                    // at the cost of one write call per chunk.
                    outputStream.flush();
                }
                
                mStatus = 7;
                
                outputStream.close();
                inputStream.close();
                
                mStatus = 8;

                System.out.println("File downloaded");
            } else {
            	// A non-200 reply sets -1 and creates no file; mStatusData still holds the code
            	// the server returned.
            	mStatus = -1;
            	
                System.out.println("No file to download. Server replied HTTP code: " + responseCode);
            }
            httpConn.disconnect();
        }
        
        
        private static boolean isDirectChild(File dir, File file) throws IOException {
            // Both sides are made canonical so ".." parts and symbolic links are resolved before
            // the parent is compared.
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        }

        public static int GetStatusCode()
        {
        	return mStatus;
        }
        
        public static int GetStatusData()
        {
        	return mStatusData;
        }
    	
        public static String GetAppPath()
        {
            // The expansion file folder under external storage; DownloadExpansionFile builds the
            // same path for its target.
            String appPath = Environment.getExternalStorageDirectory() + "/Android/obb/" + PACKAGE_NAME + "/";
            System.out.println(appPath);
            return appPath;
        }
        
        /**
         * Creates the folder on first use, so callers can write into the returned path directly.
         */
        public static String GetSaveDataPath() {
            String saveDataPath = Environment.getExternalStorageDirectory() + "/Android/data/" + PACKAGE_NAME + "/files/";
            File dir = new File(saveDataPath);
            if(!dir.exists())
            {
            	dir.mkdirs();
            }
            System.out.println(saveDataPath);
            return saveDataPath;
        }
        
        public static int GetInitBillingStatus()
        {
        	return mInitBillingStatus;
        }
    	
        /**
         * Reads the field that the purchase and consume listeners set; callers poll this after
         * PurchaseItem until it leaves 0.
         */
        public static int PurchaseItemResponse()
        {
        	return mInstance.mPurchaseResponse;
        }
        
        
		public static long getAvailableSpaceInBytes() {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// The block count is cast to long before multiplying; in int, 1,000,000 blocks of 4096
			// bytes would be 4,096,000,000, which is past the int maximum.
			@SuppressWarnings("deprecation")
			long bytesAvailable = (long)stat.getAvailableBlocks() * stat.getBlockSize();
			return bytesAvailable;
		}
		
		public static long getAvailableSpaceInKB() {
			// Integer division truncates, e.g. 1,500 bytes gives 1 KB.
			return getAvailableSpaceInBytes() / 1024;
		}
		
		public static long getAvailableSpaceInMB() {
			return getAvailableSpaceInBytes() / 1048576;
		}

        /**
         * Example: 512 of 2048 bytes read gives 512/2048 × 100 = 25.0. The value is only
         * meaningful while mStatus is between 6 and 8.
         */
        public static float GetPercentDownloaded()
        {
        	System.out.println("% done = " + (((float)mTotalBytesRead / mContentLength) * 100.0));
        	return ((float)mTotalBytesRead / mContentLength) * 100.0f;
        }

        public static void DownloadExpansionFile()
        {
            System.out.println("did this work??");

        	
        	// The download runs on its own thread so the caller returns at once and follows
        	// progress through GetStatusCode and GetPercentDownloaded. Exceptions are printed and
        	// otherwise swallowed, leaving mStatus at the stage reached.
        	Thread downloadThread = new Thread() {
                public void run(){
        			try{
        			    String appPath = Environment.getExternalStorageDirectory() + "/Android/obb/" + eVNativeActivity.PACKAGE_NAME + "/";
        			    
         			    System.out.println(appPath);
         			    
    	        		downloadFile(OBB_PATH, appPath);
    	        		System.out.println("did work");
        			}catch(Exception ex){
                        System.out.println("did NOT work");
                        
        				ex.printStackTrace();
        			}
                }
            };
            
                downloadThread.start();
        }

        /**
         * Needs InitVariables and onCreate to have run first; it dereferences mInstance even after
         * printing that it is null.
         */
        public static void InitBilling()
        {
			System.out.println("Initializing Billing...");

			// Reset so a poller waiting on GetInitBillingStatus sees a fresh attempt rather than
			// an earlier result.
			mInitBillingStatus = 0; // mark that we are starting initialization.
			
			  if(mInstance == null)
              {
                    System.out.println("Instance Null");
              }
              else
              {
                    System.out.println("Instance Good");
              }
              
            System.out.println("Creating IAB helper.");
            // A new helper replaces any earlier one held by the activity each time this is called.
            mInstance.mHelper = new IabHelper(mInstance, BILLING_STR);
            mInstance.mHelper.enableDebugLogging(true);
            
       
            System.out.println("Starting setup.");
            mInstance.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    System.out.println("Setup finished.");

                	 
                    // Setup failure stops here with -1; no inventory query follows.
                    if (!result.isSuccess()) {
                    	
                    	mInitBillingStatus = -1;
                        
                        System.out.println("Problem setting up in-app billing: " + result);
                        return;
                    }
                    
                    if(mInstance.mHelper == null)
                    {
                    	mInitBillingStatus = -2;
                    	return;
                    }
       
                    // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                    System.out.println("Setup successful. Querying inventory.");
                    // Success does not set the status to 1 yet; that happens in the inventory or
                    // consume listener.
                    mInstance.mHelper.queryInventoryAsync(mInstance.mGotInventoryListener);
                }
            });
        }
    	
    	
    	// Listener that's called when we finish querying the items we own
    	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
    	    // Runs after a successful setup. A purchase left unconsumed from an earlier session is
    	    // consumed here before billing is reported ready.
    	    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
    	        System.out.println("Query inventory finished.");

    	        // Have we been disposed of in the meantime? If so, quit.
    	        if (mHelper == null) 
    	        {
    	        	// -3 and -4 both end initialization without ever reaching 1.
    	        	mInitBillingStatus = -3;
    	        	return;
    	        }

    	        // Is it a failure?
    	        if (result.isFailure()) {
    	        	mInitBillingStatus = -4;
    	            
    	        	System.out.println("Failed to query inventory: " + result);
    	            return;
    	        }
    	        
    	        // Only the first owned SKU in this order is consumed; others stay owned until a
    	        // later inventory query. The consume listener then sets mInitBillingStatus to 1
    	        // and also writes that SKU's amount into mPurchaseResponse.
    	        if(inventory.getPurchase(SKU_GOLD_1000) != null)
    	        {
    	        	System.out.println("Found item needs consuming 1000");
    	        	 mHelper.consumeAsync(inventory.getPurchase(SKU_GOLD_1000), mConsumeFinishedListener);
    	        }
                else if(inventory.getPurchase(SKU_GOLD_2250) != null)
                {
                    System.out.println("Found item needs consuming 2250");
                   mHelper.consumeAsync(inventory.getPurchase(SKU_GOLD_2250), mConsumeFinishedListener);
                }
                else if(inventory.getPurchase(SKU_GOLD_4000) != null)
                {
                    System.out.println("Found item needs consuming 4000");
                   mHelper.consumeAsync(inventory.getPurchase(SKU_GOLD_4000), mConsumeFinishedListener);
                }
                else if(inventory.getPurchase(SKU_GOLD_10000) != null)
                {
                    System.out.println("Found item needs consuming 10000");
                   mHelper.consumeAsync(inventory.getPurchase(SKU_GOLD_10000), mConsumeFinishedListener);
                }
                else if(inventory.getPurchase(SKU_TEST) != null)
                {
                    System.out.println("Found item needs consuming 100 (TEST)");
                   mHelper.consumeAsync(inventory.getPurchase(SKU_TEST), mConsumeFinishedListener);
                }
    	        else
    	        {
        	        	System.out.println("Query inventory was successful.");
        	        	// Nothing left to consume, so billing is ready immediately.
        	        	mInitBillingStatus = 1;
    	        }
    	    }
    	};
    	
        /**
         * Ids 0 to 3 select 1000, 2250, 4000 and 10000 gold; any other id, including negative
         * ones, buys the test product with code 100.
         */
        public static void PurchaseItem(int id)
        {
             System.out.println("Starting Purchase...");
        	        	String item_sku;
        	        	int item_id;
        	        	
        	        	switch(id)
        	        	{
        	        	case 0:
        				{
        					item_sku = SKU_GOLD_1000;
        					item_id = ID_GOLD_1000;
        				}
        				break;
                    case 1:
                    {
                        item_sku = SKU_GOLD_2250;
                        item_id = ID_GOLD_2250;
                    }
                    break;

                    case 2:
                    {
                        item_sku = SKU_GOLD_4000;
                        item_id = ID_GOLD_4000;
                    }
                    break;

        				case 3:
        				{
        					item_sku = SKU_GOLD_10000;
        					item_id = ID_GOLD_10000;
        				}
        				break;

        	        	default:
        				{
        					item_sku = SKU_TEST;
        					item_id = ID_GOLD_100;
        				}
        				break;
        	        	}
        	        	
        	        	// Cleared before launching so a poller can tell this purchase's outcome
        	        	// from the previous one.
        	        	mInstance.mPurchaseResponse = 0;
        	        	// launch the purchase UI flow.
        		        // We will be notified of completion via mPurchaseFinishedListener
        		        String payload = "";
        	        	
        		        // Dereferences mHelper, so InitBilling must have run first; the result
        		        // arrives later through the purchase listener.
        		        mInstance.mHelper.launchPurchaseFlow(mInstance, item_sku, item_id, mInstance.mPurchaseFinishedListener, payload);    	        	
        }
        
        
        // Callback for when a purchase is finished
    	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
    	    // Each failure point writes its own negative code. On success the response stays 0
    	    // until consumption finishes.
    	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
    	        System.out.println("Purchase finished: " + result + ", purchase: " + purchase);

    	        // if we were disposed of in the meantime, quit.
    	        if (mHelper == null) 
    	        {
    	        	mPurchaseResponse = -1;
    	        	return;
    	        }

    	        if (result.isFailure()) {
    	            
    	        	System.out.println("Error purchasing: " + result);
    	            mPurchaseResponse = -2;
    	            return;
    	        }
                

    	        // Consuming is what makes a consumable SKU purchasable again; the final amount is
    	        // reported by mConsumeFinishedListener.
    	        System.out.println("Purchase successful.");

    	            // Consume it so it can be bought again.
    	            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
    	    }
    	};
    	
    	// Called when consumption is complete
    	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
    	    // Shared by the startup inventory check and by fresh purchases, so both paths report
    	    // through mPurchaseResponse.
    	    public void onConsumeFinished(Purchase purchase, IabResult result) {
    	        System.out.println("Consumption finished. Purchase: " + purchase + ", result: " + result);

    	        // if we were disposed of in the meantime, quit.
    	        if (mHelper == null) 
    	        {
    	        	mPurchaseResponse = -3;
    	        	return;
    	        }

    	        // The SKU is mapped back to its gold amount. Example: "2250gobucks.1" gives 2250.
    	        if (result.isSuccess()) {
    	            System.out.println("Consumption successful. Provisioning.");

    	            //Code that checks to see which item was purchased
    	        	if(purchase.getSku().equals(SKU_GOLD_1000) == true)
    	        	{
    	        		mPurchaseResponse = ID_GOLD_1000;
    	        	}
                    else if(purchase.getSku().equals(SKU_GOLD_2250) == true)
                    {
                        mPurchaseResponse = ID_GOLD_2250;
                    }
                    else if(purchase.getSku().equals(SKU_GOLD_4000) == true)
                    {
                        mPurchaseResponse = ID_GOLD_4000;
                    }
    	        	else if(purchase.getSku().equals(SKU_GOLD_10000) == true)
    	        	{
    	        		mPurchaseResponse = ID_GOLD_10000;
    	        	}
    	        	else
    	        	{
    	        		// Any other SKU, such as the test product, reports 10 rather than its 100
    	        		// request code.
    	        		mPurchaseResponse = 10;
    	        	}
    	        }
    	        else {
    	            System.out.println("Error while consuming: " + result);
    	            
    	            // A failed consumption still falls through and marks billing ready below.
    	            mPurchaseResponse = -4;
    	        }
    	        
    	        // Set after both success and failure, so the startup path reaches 1 even when
    	        // consuming a leftover purchase fails.
    	        mInitBillingStatus = 1; // It's OK now to start a purchase again.
    	        System.out.println("End consumption flow.");
    	        
    	    }
    	};

        /**
         * The purchase screen returns its result here. It goes to the helper first and falls back
         * to the base class when there is no helper or the helper does not take it.
         */
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        	System.out.println("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        	 if(mHelper == null)
        	 {
        		 System.out.println("helper is null");

        		 // not handled, so handle it ourselves
        		 super.onActivityResult(requestCode, resultCode, data);
        		 return;
        	 }

	        // Pass on the activity result to the helper for handling
	        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	             // not handled, so handle it ourselves
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	        else {
	            System.out.println("onActivityResult handled by IABUtil.");
	        }
        }
    	        
        /**
         * Returns -1 when external storage is not mounted writable; otherwise 0.
         */
        public static int SaveProfile() {
        	int return_value = 0;
        	// Is the storage there?
        		if (isExternalStorageWritable() == true && isExternalStorageReadable() == true) {
        			
        		} else {
        			return_value = -1;
        		}
        	return return_value;
        }

        public static boolean isExternalStorageWritable() {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            }
            return false;
        }

        /**
         * A read-only mount counts as readable but not writable.
         */
        public static boolean isExternalStorageReadable() {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return true;
            }
            return false;
        }        
    	
    	
    	/**
    	 * Calling again with the file already playing does nothing, so the track is not restarted.
    	 * Any other name stops and releases the old player before opening the new asset.
    	 */
    	public static void MusicStart(String strFile) {
    		try {
    			if(!mMusicFile.equals(strFile))
    			{
    				
        			System.out.println("fileName: " + strFile);
        			System.out.println("mMusicFile: " + mMusicFile);
    				
    				if (mMusicPlayer != null) {
    					mMusicPlayer.stop();
    					mMusicPlayer.release();
    					mMusicPlayer = null;
    				}
    				
					// Recorded before opening, so it has to be reset below if opening fails.
					mMusicFile = strFile;
					
        			AssetFileDescriptor afd = mInstance.getAssets().openFd(strFile);
        			
        			mMusicPlayer = new MediaPlayer();

        			mMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        			// The descriptor is closed once its offset and length have been handed to the
        			// player.
        			afd.close();
        			mMusicPlayer.prepare();
        			mMusicPlayer.start();
        			// Looping is set after start, so the current playback repeats from the first
        			// loop.
        			mMusicPlayer.setLooping(true);
    			}

    		} catch (IOException e) {
    			// Clearing the name lets a later call with the same file try again instead of
    			// being skipped as already playing.
    			mMusicFile = "";
    			e.printStackTrace();
    		}
    	}
    	
    	/**
    	 * These controls do nothing until MusicStart has created a player. Errors from the
    	 * player's state checks are printed and swallowed.
    	 */
    	public static void MusicPause() {
    		try {
    			if (mMusicPlayer != null)
    				mMusicPlayer.pause();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	
    	public static void MusicPlay() {
    		try {
    			if (mMusicPlayer != null)
    				mMusicPlayer.start();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	public static void MusicStop() {
    		try {
    			if (mMusicPlayer != null)
    				mMusicPlayer.stop();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}

    	/**
    	 * The same volume is applied to the left and right channels.
    	 */
    	public static void MusicSetVolume(float volume) {
    		try {
    			if (mMusicPlayer != null)
    				mMusicPlayer.setVolume(volume, volume);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}

      /**
       * Needs mInstance for AccountManager.
       */
      public static String GetEmail() {
        System.out.println("Getting Email Account Service");
        AccountManager manager = AccountManager.get(mInstance); 
        System.out.println("Getting Accounts");
        System.out.println(mInstance);
        System.out.println(manager);
        System.out.println("Getting Accounts");

        Account[] accounts = manager.getAccounts(); 
        
        System.out.println("Looping accounts");

        for (Account account : accounts) { 

               System.out.println("checking account type");
               System.out.println(account.name);
               System.out.println(account.type);

         // Returns the name of the first account of type "com.google". If none matches, the fixed
         // string below is returned, never null.
         if (account.type.equalsIgnoreCase("com.google")) { 

            System.out.println("found account!");
           return account.name; 
         } 
        } 

        System.out.println("no accounts found");
        return "no-account-found"; 
    	}

      // Opens the given address in a browser
      public static void LaunchWebPage(String address)
      {	
      	System.out.println("Launching Google"); 

      	// Without a stored instance no intent is sent and the call just returns.
      	if(mInstance != null)
      	{
      		Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(address) ); 
      		

      		System.out.println("Launching a"); 
      		// NEW_TASK lets the viewer start in its own task.
      		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
      		System.out.println("Launching b"); 
      		mInstance.startActivity(intent); 
      		System.out.println("Launching c"); 
      	}
      	System.out.println("Launching Google End"); 
      }

      public static void InitMixPanel(String strDistinctId)
      {
      }
        	
      /**
       * type is the HTTP method name passed to setRequestMethod, such as "GET". The body is
       * returned as text in the platform default charset, or an empty string if anything throws.
       */
      public static String SendHTTPReq(String strURL, String type)
      {
      	String  return_value = "";
      	
          try
          {
	      	System.out.println("opening up http site"); 
	      	URL url = new URL(strURL);
	      	HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	      	urlConnection.setRequestMethod(type);
	      	urlConnection.connect();
	      	
	      	int code = urlConnection.getResponseCode();
	      	
	      	System.out.println("code: " + code); 
	      	
	      	// For error statuses, getInputStream throws, so the catch below returns an empty
	      	// string instead of the error body.
	      	InputStream inputStream = urlConnection.getInputStream();
	      	
	          int bytesRead = -1;
	          byte[] buffer = new byte[BUFFER_SIZE];
	          ByteArrayOutputStream strData = new ByteArrayOutputStream();
	          
	          while ((bytesRead = inputStream.read(buffer)) != -1) {
	        	  strData.write(buffer, 0, bytesRead);
	          }
	          System.out.println(strData); 
	
	          return_value = strData.toString();
	          
	          inputStream.close();
	          
	          System.out.println("Done"); 
          }
          catch(Exception e)
          {
          	// Exceptions are only printed; return_value stays empty.
          	e.printStackTrace();
          }
          
      	return return_value;
      }
    	
}
