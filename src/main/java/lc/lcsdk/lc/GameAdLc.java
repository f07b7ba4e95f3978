package lc.lcsdk.lc;

import android.graphics.Bitmap;

// 应用推荐
// GameAdLc 是应用推荐的实体类，用来记录广告的信息

public class GameAdLc {
	
	public String gameName;     // 广告的名称
	public String gamePackage;  // 广告商店的包名，这里用来跳转应用商店
	public Bitmap iconBm;       // 这是广告的图标
	public Bitmap imageBm;      // 这是广告的宣传大图
	/**
	 * Relative chance in getFirstGameShowIndex. A weight of 0 is never picked.
	 */
	public int    weight;     // 这是广告的展示权重
	

}
