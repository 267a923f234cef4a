/*
 * 替身: 游戏本体的 Activity (Cocos2d-x 游戏, 宿主程序不在本工程内)。
 * 只保留 SDK 调用到的音乐开关。
 */
package mobi.popsoft.popjewels;

import android.app.Activity;

public class popfarm extends Activity {

	private static boolean musicEnabled = false;

	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}
}
