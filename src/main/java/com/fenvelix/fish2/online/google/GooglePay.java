/*
 * Wraps an IabHelper for Google Play in-app billing, with static state shared by every call. Init
 * stores the activity and starts asynchronous setup, whose callback sets iap_is_ok. sendPay then
 * turns a comma-separated request into a product id and launches the purchase flow. A successful
 * purchase is reported to the game through AndroidApi.sayHello and then consumed, so the same
 * product can be bought again. exit releases the helper and ends the process.
 */
package com.fenvelix.fish2.online.google;

import android.app.Activity;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.fenvelix.fish2.online.AndroidApi;
import com.fenvelix.fish2.online.Content;

public class GooglePay {
	/**
	 * Set only by a successful setup callback; until then sendPay refuses to start a purchase.
	 */
	static boolean iap_is_ok=false;
	public static Activity m_MainActivity=null;
	public static IabHelper mHelper=null;
	
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	
	/**
	 * Carries the setup failure message from the billing callback into the Runnable that shows it.
	 */
	static    String   m_result;
	 
	   /**
	    * Must run before sendPay or exit, because both use m_MainActivity without a null check.
	    */
	   public static void   Init(Activity  mainActivity){
	       m_MainActivity=mainActivity;
	       initpay();
	     }
	    /**
	     * Creates a new helper on each call, replacing any earlier one, and returns before setup
	     * finishes; iap_is_ok stays false until the listener reports success.
	     */
	    public static void  initpay(){
	     String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"; 
		 mHelper = new IabHelper(m_MainActivity, base64EncodedPublicKey);                                                                                                   
	         // enable debug logging (for a production application, you should set this to false).                                                                             
	     mHelper.enableDebugLogging(true);                                                 
	     // Start setup. This is asynchronous and the specified listener                                                                                          
	     // will be called once setup completes.                                                                                                                                               
	     mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {                                                                                                                       
	     public void onIabSetupFinished(IabResult result) {                                                                                                   
			     // On failure, the flag stays false, so later sendPay calls show a Toast instead
			     // of purchasing.
			     if (!result.isSuccess()) {
			    	 
			    	    m_result= result.getMessage();
			    	 
	                       // Oh noes, there was a problem.                                                                                                    
			    	    m_MainActivity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								Toast.makeText(m_MainActivity, "Problem setting up in-app billing: "+ m_result, Toast.LENGTH_SHORT).show();
							}
							
						});
			    return;    
	                                                                                                                    }
			    else
			    {
			             iap_is_ok=true;
			    }
	    }                                                                                                                                                               
	    });  
	   }

	    public GooglePay()
	    {
	    }
	     
	    //相关支付类
	      public  void  sendPay(String   szParam ){
	    	 if(iap_is_ok){
	      // A request whose fields match no known pair yields a null sku, and that null is still
	      // passed to launchPurchaseFlow.
	      String sku =createPaySKU(szParam); 
	     		        // The outcome does not come back as a return value; it arrives later in
	     		        // mPurchaseFinishedListener.
	     		        mHelper.launchPurchaseFlow(m_MainActivity, sku, RC_REQUEST, 
	     		        mPurchaseFinishedListener);  
	    	 }
	    	 else{
	    	    m_MainActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Toast.makeText(m_MainActivity, "Google Play Initialization Failed!", Toast.LENGTH_SHORT).show();
					}
					
				});
	     	}
      	   
	           }  
	     
	     /**
	      * Price label of the last matched request; it keeps its earlier value when a request
	      * matches nothing.
	      */
	     private static    String   usd_money=null;
	     private static    String   m_sku=null;
	     /**
	      * Consumes every product from skus that the queried inventory shows as owned, so each can
	      * be bought again. It stops early if the helper has been cleared by exit or the query
	      * failed.
	      */
	     static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	     {
	         public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
	         {
	             if (mHelper == null) return;

	             // Is it a failure?
	             if (result.isFailure()) {
	                 return;
	             }
	             // consume every owned product so it can be bought again
	             for (int i = 0; i < skus.length; i++) {
	              Purchase pur = inventory.getPurchase(skus[i]);
	              if (pur != null) {
	                 // One consumeAsync is started per owned purchase, and each reports to
	                 // mConsumeFinishedListener.
	                 mHelper.consumeAsync(pur, mConsumeFinishedListener);
	              }
	             }
	                                     
	         }
	     };
	     
	     
	      /**
	       * These are the ids the inventory listener checks; every id createPaySKU can return is
	       * in this list.
	       */
	      private static final String[] skus =
	    	      {
					"com.fenvelix.fish2.online.60000",
					"com.fenvelix.fish2.online.10",
					"com.fenvelix.fish2.online.121200",
					"com.fenvelix.fish2.online.1356800",
					"com.fenvelix.fish2.online.255000",
					"com.fenvelix.fish2.online.2894400",
					"com.fenvelix.fish2.online.50",
					"com.fenvelix.fish2.online.6468000",
					"com.fenvelix.fish2.online.707200"
	    	      };

	      
	      /**
	       * Receives the result of each consume; both branches are empty, so the outcome does not
	       * change any state here.
	       */
	      static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	      {
	          public void onConsumeFinished(Purchase purchase, IabResult result) 
	          {
	          
	              if (result.isSuccess())
	              {
	            } else {
	                                                }
	          
	          } 
	      };
	       
	      
	      /**
	       * Maps the second and third comma-separated fields to a product id and price label, and
	       * ignores the first field. For example, "x,1200,121200" gives
	       * com.fenvelix.fish2.online.121200 with usd_money "2".
	       */
	      private static String  createPaySKU(String  szPramValue) {
	    	String sku=null;
	  		// Needs at least three fields; with fewer, reading index 1 or 2 throws
	  		// ArrayIndexOutOfBoundsException.
	  		String[] paramName = szPramValue.split(",");
	  		String  pramValue1=paramName[1];
	  		String  pramValue2=paramName[2];
	  	    // The pairs 100/20000 here and 600/60000 below both lead to this same product id and
	  	    // label "1".
	  	    if((("100".equals(pramValue1)))&&(("20000".equals(pramValue2)))){
	  	    	sku="com.fenvelix.fish2.online.60000";   //usd 1 
	  	        usd_money="1"; 
	  	    }
	  	 
	  	    else if((("600".equals(pramValue1)))&&(("10".equals(pramValue2)))){
	  	      	sku="com.fenvelix.fish2.online.10";      //usd 1    
	  	        usd_money="1"; 
	  	    }
	  	    else if((("1200".equals(pramValue1)))&&((("121200").equals(pramValue2)))){
	  	    	sku="com.fenvelix.fish2.online.121200";        //usd 2   
	  	        usd_money="2"; 
	  	    }
	  	    else if((("12800").equals(pramValue1))&&((("1356800").equals(pramValue2)))){
	  	    	sku="com.fenvelix.fish2.online.1356800";       //usd 20
	  	        usd_money="20"; 
	  	    }
	  	    else if(((("2500").equals(pramValue1)))&&((("255000").equals(pramValue2)))){
	  	    	sku="com.fenvelix.fish2.online.255000";         //usd 4 
	  	        usd_money="4"; 
	  	    }
	  	    else if(((("26800").equals(pramValue1)))&&((("2894400").equals(pramValue2)))){
	  	    	sku="com.fenvelix.fish2.online.2894400";                            //usd 42
	  	        usd_money="42"; 
	  	    }
	  	    else  if(((("2500").equals(pramValue1)))&&((("50").equals(pramValue2)))){
	  	    	// Uses the same pramValue1 and price label as the 2500/255000 pair, but has its
	  	    	// own product id.
	  	    	sku="com.fenvelix.fish2.online.50"; 
	  	        usd_money="4"; 
	  	    }
	  	    else  if((("600").equals(pramValue1))&&(("60000").equals(pramValue2))){
	  	    	sku="com.fenvelix.fish2.online.60000"; 
	  	        usd_money="1";
	  	    }
	  	    
	  	    else  if((("58800").equals(pramValue1))&&(("6468000").equals(pramValue2))){
	  	    	sku="com.fenvelix.fish2.online.6468000"; 
	  	        usd_money="91";
	  	    }
	  	    else  if((("6800").equals(pramValue1))&&(("707200").equals(pramValue2))){
	  	    	sku="com.fenvelix.fish2.online.707200"; 
	  	        usd_money="11";
	  	    }
	  	    // Stored even when null, which overwrites the id of the previous request.
	  	    m_sku=sku;
	  	    return sku;
	  	 }
	      
		// called when a purchase flow finishes; on success notifies the game and consumes the purchase
	      IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
	          = new IabHelper.OnIabPurchaseFinishedListener() {
	          
	          @Override
	          public void onIabPurchaseFinished(IabResult paramIabResult, Purchase paramPurchase) {
	      	      // A failed flow returns without notifying the game or consuming anything.
	      	      if (paramIabResult.isFailure()) {
	              return;
	          }
	          else
	          {
	              // The game notice is posted to the UI thread, and consumeAsync below starts
	              // without waiting for it.
	              m_MainActivity.runOnUiThread(new Runnable() {
	                  @Override
	                  public void run() {
	                      AndroidApi.sayHello(Content.CMD_JTC_PAY, "支付成功");
	                  }
	              });
	              // The success notice is sent before the consume result is known, and that result
	              // goes to the listener with empty branches.
	              mHelper.consumeAsync(paramPurchase, mConsumeFinishedListener);
	          }
	          
	          }
	      };
	      
	      /**
	       * Disposes the helper and clears it, so the inventory listener's null check returns
	       * early. It then finishes the activity and ends the whole process with System.exit.
	       */
	      public    static void   exit(){
				 if (mHelper != null) {
		                 mHelper.dispose();
		                 }
		                 mHelper = null; 
				 
				 m_MainActivity.finish(); 
		         System.exit(0);
	             return ;
			}
	    	
}
