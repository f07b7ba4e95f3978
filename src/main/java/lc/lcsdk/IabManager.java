/*
 * Static entry points that post a purchase of productId to the running IabLc on its UI thread,
 * consuming it (payItem) or not (payItemNoC).
 */
package lc.lcsdk;

public class IabManager
{
	private static String pId;
	public static void payItem(String productId)
	{
		try
		{
			IabManager.pId = productId;
			// IabLc.iabLc is null until an IabLc has initialised; the resulting exception is
			// caught and printed.
			IabLc.iabLc.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					IabLc.iabLc.payItem(IabManager.pId, true);
				}
			});
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static void payItemNoC(String productId)
	{
		try
		{
			IabManager.pId = productId;
			IabLc.iabLc.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					IabLc.iabLc.payItem(IabManager.pId, false);
				}
			});
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
