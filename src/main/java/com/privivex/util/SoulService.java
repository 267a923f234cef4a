package com.privivex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import java.io.File;

import mobi.popsoft.popjewels.R;

import org.android.agoo.client.BaseIntentService;

/**
 * Runs one of two actions per start request and shows it in notification id 0, so a run
 * notification replaces any download notification still showing.
 */
public class SoulService extends BaseIntentService {  
    
	public final static int ACTION_RUN = 1;
	public final static int ACTION_DOWNLOAD = 2;
	
	public static final int DOWNLOAD_COMPLETE = 100;
	public static final int DOWNLOAD_FAIL = -1;
	public static final int DOWNLOAD_NETERROR = -2;
	
	public static boolean DOWNLOAD_STATUS = false;
	
	private static String app_name = "";		// apk的名称
	private static String download_url = "";	// apk的下载路径
	private static File downloadFile = null;	// apk的文件
	private int app_icon = -1;					// apk的图标
	
	public static NotificationManager notificationManager = null;
	public static Notification notification = null;
	public static PendingIntent pendingIntent = null;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		
		// A start intent with no "action" extra is treated as a download.
		int action = intent.getIntExtra("action", ACTION_DOWNLOAD);
		// Falls back to a system arrow icon when the sender gives no "app_icon".
		app_icon = intent.getIntExtra("app_icon", android.R.drawable.arrow_down_float);
		app_name = intent.getStringExtra("app_name");
		download_url = intent.getStringExtra("download_url");
		
		if(action == ACTION_DOWNLOAD)
		{
			downloadApkAction();
		}else if(action == ACTION_RUN){
			runApkAction();
		}
		
        // The actions only post notifications or start a thread, so the start result is left to
        // the base class.
        return super.onStartCommand(intent, flags, startId);
    }
	        
    @Override  
    protected void onError(Context context, String errorId) {  
    }  
        
    @Override  protected void onMessage(Context context, Intent intent) {  
    }  
        
    @Override  
    protected void onRegistered(Context context, String registrationId) {  
    }  
        
    @Override  protected void onUnregistered(Context context, String registrationId) {  
        // Unregistering is the only callback here that stops the service.
        stopSelf();
    }
        
    public void downloadApkAction()
    {
    	/***** 操作绑定 ******/
    	// 通知栏图标,不能为 0
    	notification.icon = android.R.drawable.stat_sys_download;
    	// 状态栏的提示信息
    	notification.tickerText = app_name + "开始下载";
    	// 点击后自动清除
    	notification.flags = Notification.FLAG_AUTO_CANCEL;
    	
    	
    	/***** 通知栏界面 ******/
    	notification.contentView = new RemoteViews(getPackageName(),R.layout.download_apk_view);
    	notification.contentView.setImageViewResource(R.id.content_view_image1,app_icon);
    	notification.contentView.setProgressBar(R.id.content_view_progress, 100, 0, false);
    	notification.contentView.setTextViewText(R.id.content_view_text1,app_name + " 已下载" + " 0%");
    	
    	notificationManager.notify(0, notification);
    
    	
    	/***** 执行下载 ******/
    	new Thread(new DownloadRunnable(downloadHandler,app_name,download_url)).start();
    }
    
    private void runApkAction()
    {
    	String app_packname = GeneralUtil.getApkPackname(app_name);
    	String app_activityname = GeneralUtil.getApkActivityName(app_name);
    	
    	// The launch intent is set only when both names are non-empty; otherwise the
    	// notification's click target is not set here.
    	if(app_packname.length() > 0 && app_activityname.length() > 0)
    	{
    		// 启动目标应用的意图
    		Intent intent = new Intent();
    		intent.setComponent(new ComponentName(app_packname,app_activityname));
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
    		
    		// 设置点击打开
    		notification.contentIntent = pendingIntent;
    	}
    	
    	// 通知栏图标,不能为 0
    	notification.icon = android.R.drawable.sym_action_chat;
    	// 状态栏的提示信息
    	notification.tickerText = "您有新消息";
    	
    	// 点击后自动清除,默认铃声
    	notification.flags = Notification.FLAG_AUTO_CANCEL;
    	// Replaces all notification defaults with sound only.
    	notification.defaults = Notification.DEFAULT_SOUND;
    	
    	/***** 通知栏界面 ******/
    	notification.contentView = new RemoteViews(getPackageName(),R.layout.run_apk_view);
    	notification.contentView.setImageViewResource(R.id.content_view_image2,app_icon);
    	notification.contentView.setTextViewText(R.id.content_view_text2,app_name + " 开始游戏");
    	
    	// 与下载通知共用同一个编号
    	notificationManager.notify(0, notification);
    	
    }
    
    /************* 下载的Handler ****************/
    static Handler downloadHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg)
    	{
    		switch(msg.what)
			{
    		// Completion, failure and network error all clear DOWNLOAD_STATUS.
    		case DOWNLOAD_COMPLETE: 	// 下载完成
    		{
    			DOWNLOAD_STATUS = false;
    			// The file must be stored before posting to installHandler, which reads the static
    			// field instead of the message.
    			downloadFile = (File)msg.obj;
    			installHandler.sendEmptyMessage(0);
    			break;
    		}
    		// A failure shows a retry text and immediately starts the same download again with the
    		// same name and url.
    		case DOWNLOAD_FAIL:
			{
				DOWNLOAD_STATUS = false;
				
				notification.contentView.setTextViewText(R.id.content_view_text1,app_name + " 下载失败,点击重试");
				notificationManager.notify(0, notification);
				
				// 重新开启下载
				new Thread(new DownloadRunnable(downloadHandler,app_name,download_url)).start();
				
				break;
			}
    		// A network error updates the text but does not start another download.
    		case DOWNLOAD_NETERROR:
			{
				DOWNLOAD_STATUS = false;
				notification.contentView.setTextViewText(R.id.content_view_text1,app_name + " 下载失败,网络错误！");
				notificationManager.notify(0, notification);
				
				break;
			}
    		default:
    			break;
			}
    	}
    };
    
    /************* 安装的Handler ****************/
    static Handler installHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg)
    	{
    		// The download notification is removed before the install screen opens.
    		notificationManager.cancel(0);
    		
    		// 开启安装界面
    		GeneralUtil.installApk(downloadFile);
    	}
    };
}
