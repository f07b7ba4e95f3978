package lc.lcsdk;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The Unity player's activity at the base of the chain, so that MainActivity is the game's
 * activity.
 */
public class UmengLc extends UnityPlayerActivity {
}
