/*
 * Holds the numeric channel codes and fixes this build's channel to GAME_PLATFORM_SM, which
 * getPlatform returns.
 */
package mobi.zendanix.lianxuxjld;

public class GamePlatform {
	//通信平台
	public static final int GAME_PLATFORM_SELF = 0;//自用
	public static final int GAME_PLATFORM_DT = 1;
	public static final int GAME_PLATFORM_CMCC = 2;//移动
	public static final int GAME_PLATFORM_MM = 3;//MM
	public static final int GAME_PLATFORM_CU = 4;//联通
	public static final int GAME_PLATFORM_SM = 5;
	public static final int GAME_PLATFORM_SKY = 11;
	public static final int GAME_PLATFORM_QQ = 10;//QQ四川
	public static final int GAME_PLATFORM_JF = 12;
	
	//产品渠道商
	public static final int gamePlat = GAME_PLATFORM_SM;
	public static boolean B_LOGININSDK = false;//是否在SDK内进行了登陆返回
	
	/**
	 * Plane.sendMessage and QRLogoActivity branch on this value, and only SELF and DT get their
	 * own handling there; every other code takes the default path.
	 */
	public static int getPlatform()
	{
		return gamePlat;
	}
}
