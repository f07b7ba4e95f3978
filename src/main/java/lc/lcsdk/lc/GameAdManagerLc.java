/*
 * Loads a list of promoted games from assets once and picks one at random, weighted by each
 * entry's weight. getInstance builds the single shared instance on first use by parsing
 * games/games.xml and decoding each game's icon and image from the games asset folder. Later calls
 * return the same instance and ignore their context. getFirstGameShowIndex then sums the weights
 * and walks the list to choose an index.
 */
package lc.lcsdk.lc;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// 应用推荐
// 从 assets/games/games.xml 读取推荐应用列表

public class GameAdManagerLc {
	
	/**
	 * Filled only by initGameAds, and stays empty if opening or parsing the XML fails.
	 */
	public ArrayList<GameAdLc> games = new ArrayList<GameAdLc>();


	public static GameAdManagerLc gameAdManagerLc;

	public static GameAdManagerLc getInstance(Context context) {
		if (gameAdManagerLc == null) {
			gameAdManagerLc = new GameAdManagerLc();
			gameAdManagerLc.initGameAds(context);
		}
		return gameAdManagerLc;
	}
	
	 private Bitmap getImage(String imageName, Context context) {
	        AssetManager am = context.getAssets();
	        InputStream str = null;
	        try {
	            // A missing asset yields a null bitmap instead of an exception, so the GameAdLc
	            // image fields may be null.
	            str = am.open("games/" + imageName);
	        } catch (IOException e) {
	            e.printStackTrace();
	            return null;
	        }
	        BitmapFactory.Options op = new BitmapFactory.Options();
	        Bitmap bitmap = BitmapFactory.decodeStream(str, null, op);
	        try {
	            str.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return bitmap;
	 }
	 
	 private void initGameAds(Context context) {
	        try {
	            AssetManager am = context.getAssets();
	            InputStream str = am.open("games/games.xml");

	           
	            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            Document doc = db.parse(str);

	            Element root = doc.getDocumentElement();
	            NodeList gamesList = root.getElementsByTagName("game");
	            for (int i = 0; i < gamesList.getLength(); i++) {
	                Element cur = (Element) gamesList.item(i);
	                GameAdLc game = new GameAdLc();
	                
	                // item(0) is null when a game element lacks that child, and the resulting
	                // exception is not one of those caught below. The same holds for parseInt on a
	                // non-numeric weight.
	                game.gameName = cur.getElementsByTagName("name").item(0).getTextContent();
	                game.gamePackage = cur.getElementsByTagName("pacakge").item(0).getTextContent();
	                game.iconBm = getImage(cur.getElementsByTagName("icon").item(0).getTextContent(), context);
	                game.imageBm = getImage(cur.getElementsByTagName("image").item(0).getTextContent(), context);
	                game.weight = Integer.parseInt(cur.getElementsByTagName("weight").item(0).getTextContent());

	                games.add(game);
	            }
	            str.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (ParserConfigurationException e) {
	            e.printStackTrace();
	        } catch (SAXException e) {
	            e.printStackTrace();
	        }
	    }
	 
	// 返回具体应用的 Index 坐标
	 // 根据 应用的权重进行 GameAds 展示
	    public int getFirstGameShowIndex() {
	        
	    	// 计算权重 和
	    	int all = 0;
	        for (int i = 0; i < games.size(); i++) {
	            all += games.get(i).weight;
	        }

	        // 没有可用权重时返回默认位置
	        if (all <= 0) {
	            // Also reached for an empty list, so callers get 0 even when no game exists.
	            return 0;
	        }

	        Random random = new Random();
	        // r falls in 0..all-1. For example, weights 2 and 3 give all = 5: an r of 0 or 1
	        // returns index 0, and an r from 2 to 4 returns index 1.
	        int r = random.nextInt(all);
	        int cur = 0;
	        
	        for (int i = 0; i < games.size(); i++) {
	            cur += games.get(i).weight;
	            if (r < cur) {
	                return i;
	            }
	        }
	        return 0;
	    }
	 
	    
}
