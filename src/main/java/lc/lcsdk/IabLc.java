/*
 * Activity base that connects to the Play Store in-app billing service (API version 3) and reports
 * purchases to Unity through UnitySendMsg. onCreate binds the service; once connected, owned
 * in-app SKUs are fetched on a background thread and sent to Unity. payItem and paySubsItem start
 * the purchase flow with request code 1001, and onActivityResult parses the returned purchase and,
 * for consumable items, consumes it on another thread. The shared fields productId, subsId, token
 * and bConsume carry values from the call that sets them to the thread or callback that reads them
 * later.
 */
package lc.lcsdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IabLc extends PlayGameLc
{
	/**
	 * Set by initIabLc so static callers such as IabManager can reach the running instance.
	 */
	public static IabLc iabLc;
	/**
	 * bAvailable means a billing service was found; bConnected means the binding is currently
	 * live.
	 */
	private boolean bAvailable = false;
	private boolean bConnected = false;
	/**
	 * Set only after a successful query, so a later reconnect retries the first fetch if it
	 * failed.
	 */
	private boolean bGetOwnedItems = false;
	private boolean bGetOwnedSubItems = false;
	private String productId;
	private String subsId;
	IInAppBillingService mService;
	/**
	 * The billing stub exists only between these two callbacks, and methods that call mService
	 * depend on it being set.
	 */
	ServiceConnection mServiceConn = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			mService = IInAppBillingService.Stub.asInterface(service);
			bConnected = true;
			if (! bGetOwnedItems)
			{
				getOwnedItems();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			mService = null;
			bConnected = false;
		}
	};
	/**
	 * Whether the next completed purchase is consumed in onActivityResult; payItem sets it from
	 * its argument and paySubsItem forces false.
	 */
	private boolean bConsume = true;
	/**
	 * Purchase token handed to ConsumePurchaseRunnable, which reads it when its thread runs, not
	 * when it is created.
	 */
	String token;
	
	/**
	 * Looks up all in-app purchases and starts one consume thread for each purchase whose
	 * productId equals sku. A non-zero response does nothing, and exceptions are only printed.
	 */
	public void consumeDisposablePurchases(final Activity activity, final IInAppBillingService service, String sku)
	{
		try
		{
			// A null continuation token asks for the first page of results.
			Bundle ownedItems = service.getPurchases(3, activity.getPackageName(), 
					"inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0)
			{
				ArrayList<String> purchaseDataList = 
					ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				
				// Each entry is a JSON string for one purchase, carrying productId and
				// purchaseToken.
				for (String purchaseData : purchaseDataList)
				{
					JSONObject jo = new JSONObject(purchaseData);
					String sku1 = jo.getString("productId");
					if (sku.equals(sku1))
					{
						// token is overwritten for each match just before that match's thread
						// starts.
						this.token = jo.getString("purchaseToken");
						ConsumePurchaseRunnable runnable = new ConsumePurchaseRunnable();
						Thread thread = new Thread(runnable);
						thread.start();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The runnable reads productId when it runs, so the assignment below only has to come before
	 * start().
	 */
	public void getOwnedItem(String sku)
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run() 
			{
				getOwnedItemRunnable(productId);
			}
		};
		productId = sku; 
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Returns true and reports the SKU to Unity as paid on the first owned in-app SKU equal to
	 * sku. Returns false on no match, a non-zero response or any exception, such as mService still
	 * being null.
	 */
	public boolean getOwnedItemRunnable(String sku)
	{
		try
		{
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0)
			{
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				for (int i = 0; i < ownedSkus.size(); i++)
				{
					String sku1 =ownedSkus.get(i);
					if (sku.equals(sku1))
					{
						UnitySendMsg unitySendMsg = new UnitySendMsg();
						unitySendMsg.SendPayedItem(sku1);
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	public void getOwnedItems()
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run() 
			{
				getOwnedItemsRunnable();
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Sends every owned in-app SKU to Unity, reporting each as owned rather than as newly paid.
	 */
	public void getOwnedItemsRunnable()
	{
		int i = 0;
		try
		{
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0)
			{
				// Marked before the loop, so onServiceConnected skips the fetch next time even if
				// sending throws later.
				bGetOwnedItems = true;
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				for (i = 0; i < ownedSkus.size(); i++)
				{
					String sku = ownedSkus.get(i);
					UnitySendMsg unitySendMsg = new UnitySendMsg();
					unitySendMsg.SendOwnedItem(sku);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores sku in subsId for the background thread, which reads it when it runs.
	 */
	public void getOwnedSubItem(String sku)
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run() 
			{
				getOwnedSubItemRunnable(subsId);
			}
		};
		subsId = sku; 
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Queries subscription purchases and reports the first SKU equal to subsId to Unity as paid;
	 * false on no match, a non-zero response or an exception.
	 */
	public boolean getOwnedSubItemRunnable(String sku)
	{
		int i = 0;
		try
		{
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "subs", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0)
			{
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				for (i = 0; i < ownedSkus.size(); i++)
				{
					String sku1 =ownedSkus.get(i);
					if (subsId.equals(sku1))
					{
						UnitySendMsg unitySendMsg = new UnitySendMsg();
						unitySendMsg.SendPayedItem(sku1);
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	public void getOwnedSubItems()
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run() 
			{
				getOwnedSubItemsRunnable();
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Subscription counterpart of getOwnedItemsRunnable, also sending each SKU as owned.
	 */
	public void getOwnedSubItemsRunnable()
	{
		int i = 0;
		try
		{
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "subs", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0)
			{
				bGetOwnedSubItems = true;
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				for (i = 0; i < ownedSkus.size(); i++)
				{
					String sku = ownedSkus.get(i);
					UnitySendMsg unitySendMsg = new UnitySendMsg();
					unitySendMsg.SendOwnedItem(sku);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds only when some installed package answers the billing intent; otherwise payItem and
	 * paySubsItem refuse with a toast.
	 */
	public void initIabLc()
	{
		try
		{
			iabLc = this;
			// The explicit package limits the bind to the Play Store app.
			Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			intent.setPackage("com.android.vending");
			PackageManager packageManager = getPackageManager();
			if (! packageManager.queryIntentServices(intent, 0).isEmpty())
			{
				bAvailable = true;
				bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
			}
			else
			{
				bAvailable = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 matches the request code used by payItem and paySubsItem; other results only reach
		// the superclass.
		if (requestCode == 1001)
		{
			try
			{
				// A null data intent throws here and lands in the outer catch.
				int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

				// Any result code other than RESULT_OK sends nothing to Unity.
				if (resultCode == RESULT_OK)
				{
					String sku = "";

					try
					{
						JSONObject jo = new JSONObject(purchaseData);
						sku = jo.getString("productId");
						UnitySendMsg unitySendMsg = new UnitySendMsg();
						unitySendMsg.SendPayItem(sku);
						LogLc.Log("You have bought the " + sku);
						// Subscriptions reach here with bConsume false, so they are never
						// consumed.
						if (this.bConsume)
						{
							this.token = jo.optString("purchaseToken");
							ConsumePurchaseRunnable runnable = new ConsumePurchaseRunnable();
							Thread thread = new Thread(runnable);
							thread.start();
						}
					}
					catch (JSONException e)
					{
						LogLc.Log("Failed to parse purchase data.");
						e.printStackTrace();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initIabLc();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mService != null)
		{
			unbindService(mServiceConn);
		}
	}
	
	/**
	 * Purchase entry point, where consume selects whether a completed purchase is consumed. When
	 * not yet connected it binds again and asks the user to retry instead of waiting.
	 */
	public void payItem(String sku, boolean consume)
	{
		try
		{
			if (! bAvailable)
			{
				Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
				return;
			}
			if (! bConnected)
			{
				initIabLc();
				Toast.makeText(this, "Connecting, Please try again later", Toast.LENGTH_LONG).show();
				return;
			}
			// Stored before requesting the intent so onActivityResult and the fallback below see
			// the same choice.
			bConsume = consume;
			
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), sku,
					"inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbP54Jo4pf9RzJ");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// With no buy intent, a consumable SKU has any existing purchase consumed, while other
			// SKUs are checked and reported to Unity if owned; either way the user sees a toast.
			if (null == pendingIntent)
			{
				if (bConsume)
				{
					consumeDisposablePurchases(this, mService, sku);
					Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
				}
				else
				{
					getOwnedItem(sku);
					Toast.makeText(this, "Network Error.", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// The result comes back in onActivityResult under request code 1001.
				startIntentSenderForResult(pendingIntent.getIntentSender(), 1001,
						new Intent(), 0, 0, 0);
			}
		}
		catch (Exception e)
		{
			Toast.makeText(this, "Network Error.", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	public void paySubsItem(String sku)
	{
		try
		{
			// Set first so a completed subscription is never consumed in onActivityResult.
			bConsume = false;
			if (! bAvailable)
			{
				Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
				return ;
			}
			if (! bConnected)
			{
				initIabLc();
				Toast.makeText(this, "Connecting, Please try again later", Toast.LENGTH_LONG).show();
				return ;
			}
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), sku,
					"subs", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbP54Jo4pf9RzJ");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			if (null == pendingIntent)
			{
				getOwnedSubItem(sku);
				Toast.makeText(this, "Network Error.", Toast.LENGTH_LONG).show();
			}
			else
			{
				startIntentSenderForResult(pendingIntent.getIntentSender(), 1001,
						new Intent(), 0, 0, 0);
			}
		}
		catch (Exception e)
		{
			Toast.makeText(this, "Network Error.", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	/**
	 * Consumes the purchase whose token is in the shared token field; errors are only printed.
	 */
	class ConsumePurchaseRunnable implements Runnable
	{
		@Override
		public void run() 
		{
			try
			{
				mService.consumePurchase(3, getPackageName(), token);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
