/*
 * Builds a Wi-Fi join string of the form WIFI:T:WPA;P:<password>;S:<ssid>; and then uses it in one
 * of two ways. In MODE_DISPLAY it opens DimensionalCodeActivity with the string. In MODE_SAVE it
 * renders the string with ZXing into the given ImageView, saves it as <mac>.png in the app files
 * directory and stores a timestamp. The credentials come from a chain of fallbacks: startWifiScan
 * runs a router login, whose callback uses the returned SSID and password. If those are missing,
 * the code reads the current SSID and the app's stored password, then asks the router with command
 * 1102, and finally shows a dialog where the user types both. The mac field names the saved file
 * and is passed to the activity, so setMac or the login callback must set it before a save.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zensatra.DimensionalCodeActivity;
import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * 生成二维码的类
 */

public class WifiQrCodeGenerator
{
	/**
	 * Compared against mode; with any other value the generators build the string but neither
	 * display nor save it.
	 */
	public static int MODE_DISPLAY = 1;
	public static  int MODE_SAVE = 2;
	String ssid = null;
	EditText ssidEdit;
	EditText passwordEdit;
	private String password = null;
	Context context = null;
	Dialog inputDialog = null;
	private Bitmap qrBitmap = null;
	private int qrWidth;
	private int qrHeight;
	private ImageView qrImage = null;
	private TextView dateText = null;
	private SharedPreferences prefs;
	private RouterLoginManager wifiScanner = null;
	String mac = null;
	/**
	 * Resolved once, when the object is constructed, from the application singleton;
	 * hasSavedQrImage and saveQrFile both build their paths under this directory.
	 */
	private String filesDir = NetAPP.getInstance().getFilesDir().getAbsolutePath();
	Dialog noWifiDialog = null;
	
	int mode;
	
	public WifiQrCodeGenerator(Context c, int mode, ImageView qrImage, TextView dateText
			, SharedPreferences prefs){
		this.context = c;
		this.mode = mode;
		this.qrImage = qrImage;
		this.dateText = dateText;
		this.prefs = prefs;
		// The login manager reports back through scanListener, which drives the rest of the flow.
		wifiScanner = new RouterLoginManager(context, scanListener);		

		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) context.getSystemService(
		Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);		
		int screenWidth = metric.widthPixels;
		// The code is a square whose side is half the screen width; for example, a 1080-pixel-wide
		// screen gives 540 by 540.
		qrWidth = screenWidth/2;
		qrHeight = screenWidth/2;
	}
	
	public void setMac(String mac){
		this.mac = mac;
	}
	
	public void startWifiScan(){
		// Without Wi-Fi the user gets a toast and a dialog that links to the system Wi-Fi settings
		// instead of a scan.
		if(ScanManager.isWifiReady()) {
			wifiScanner.startLogin();
		}
		else {
			AppUtil.showShortToast(AppUtil.noWifiHint);
			showNoWifiDialog();		
		}
	}
	
	/**
	 * Behaves the same as startWifiScan; each call starts a new login.
	 */
	public void restartWifiScan(){
    	if(ScanManager.isWifiReady()) {
    		wifiScanner.startLogin();    		
		}
    	else {
    		AppUtil.showShortToast(AppUtil.noWifiHint);
    		showNoWifiDialog();		
		}
	}

	private boolean hasSavedQrImage(String mac){
		// Uses the same path scheme as saveQrFile, so true means a PNG was saved earlier for this
		// mac string.
		File f = new File(filesDir+"/"+mac+".png");
		return f.exists();
	}
		

	final void generateQrFromCurrentWifi(){
		ssid = ScanManager.getSsid();	
		if(ssid!=null){
			// Strips double quotes around the SSID so they don't end up in the payload; for
			// example, "Home" becomes Home.
			ssid = ssid.replaceAll("\"", "");
			password = NetAPP.getInstance().getWifiPassword();
			if(password!=null){
				// For example, SSID Home and password abc123 give WIFI:T:WPA;P:abc123;S:Home;,
				// with the security type always WPA.
				String title = "WIFI:T:WPA;P:"+password+";S:"+ ssid +";";
				if(mode == MODE_DISPLAY){
					Intent intent = new Intent(context, DimensionalCodeActivity.class);
					intent.putExtra("KEY",title);
					context.startActivity(intent);
				}
				else if(mode == MODE_SAVE)
					createQrBitmap(title);
			}
			else{	
				// 1102: 向路由器查询WiFi密码（pskSecret）
				CommandDispatcher.getInstance().sendItemCommand(null, 
						1102, null, queryListener);
			}
		}
		else{
			AppUtil.showShortToast("无法自动获取SSID请重新连接WiFi");
		}
	}
		
	/**
	 * 已有二维码图片时直接显示，否则弹出用户输入SSID和密码的界面
	 */
	final void showPasswordDialog(String mac){
		// In display mode, an existing PNG for this mac skips the dialog, and the activity gets
		// the marker alreadyhave plus the mac instead of a payload.
		if(mode == MODE_DISPLAY && hasSavedQrImage(mac)){
			Intent intent = new Intent(context, DimensionalCodeActivity.class);
			intent.putExtra("KEY","alreadyhave");
			intent.putExtra("MAC",mac);
			context.startActivity(intent);	
		}
		else{
			inputDialog = new Dialog(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.dimension_code_dialog, null);
	  		// requestFeature must run before setContentView; Android throws if it is called after
	  		// the window content exists.
	  		inputDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	  		inputDialog.getWindow().setGravity(Gravity.CENTER);
	  		inputDialog.setContentView(layout);	
	  		inputDialog.setCanceledOnTouchOutside(true);
			ssidEdit = (EditText) layout.findViewById(R.id.dg_ssid_edit);
			ssid =ScanManager.getSsid();
			if(ssid!=null){
				ssid = ssid.replaceAll("\"", "");
			}	
			// The SSID field is pre-filled from the current connection, and a null SSID leaves it
			// empty; the password field always starts blank.
			ssidEdit.setText(ssid);
			passwordEdit = (EditText) layout.findViewById(R.id.dg_pwd_edit);
			inputDialog.setCanceledOnTouchOutside(true);
	          
	    	final Button okBtn= (Button) layout.findViewById(R.id.dg_pos_btn);
	    	okBtn.setOnClickListener(buttonListener);   	
	    	final Button changePwdBtn= (Button) layout.findViewById(R.id.dg_chg_pwd_btn );
	    	changePwdBtn.setOnClickListener(buttonListener);
	    	final Button cancelBtn= (Button) layout.findViewById(R.id.dg_neg_btn);
	    	cancelBtn.setOnClickListener(buttonListener);  	

	    	inputDialog.show();
		}
	}
	
	/**
	 * 二维码输入对话框的按钮处理
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){			

			switch (v.getId()) {
			case R.id.dg_pos_btn:
				// Built from the typed text; even empty fields give a non-empty string such as
				// WIFI:T:WPA;P:;S:;, so createQrBitmap's empty-title check still passes.
				String title = "WIFI:T:WPA;P:" + passwordEdit.getText().toString() 
				+";S:"+  ssidEdit.getText().toString() + ";";
				
				if(mode == MODE_DISPLAY){
					Intent intent = new Intent(context, DimensionalCodeActivity.class);
					intent.putExtra("KEY",title);
					intent.putExtra("MAC",mac);
					context.startActivity(intent);
				}
				else if(mode == MODE_SAVE)
					createQrBitmap(title);
				// 生成后继续关闭对话框
			case R.id.dg_neg_btn:
			// The change-password and cancel buttons only close the dialog; clearing the field
			// lets a later showPasswordDialog build a fresh one.
			case R.id.dg_chg_pwd_btn:
				 if(inputDialog!=null){
					 inputDialog.dismiss();
					 inputDialog = null;
				 }
				
				break;
			default: break;
			}
		}
	};

	
	/**
	 * Login callback: mac is taken from info.ssid with its colons removed, so 11:22:33:44:55:66
	 * becomes 112233445566, while the SSID and password come from info.bssid and
	 * info.passwordText.
	 */
	LoginResultCallback scanListener = new LoginResultCallback() {		
		@Override
		public void onLoginResult(RouterInfo2 info) {		
			if(info.connected){
				mac = info.ssid;
				mac = mac.replaceAll(":", "");		
					String ssid = info.bssid;
					String pwd = info.passwordText;
					// Quotes are stripped only when both values are present; if either is null,
					// the flow falls back to the current-connection path.
					if(ssid!=null&&pwd!=null){
						ssid = ssid.replaceAll("\"", "");
						pwd = pwd.replaceAll("\"", "");
					}
					else{
						generateQrFromCurrentWifi();
						return;
					}
						
					String title = "WIFI:T:WPA;P:" +pwd+
							";S:"+  ssid +";";
					
					// Unlike the current-connection and router-query paths, this one also passes
					// the mac to the activity.
					if(mode == MODE_DISPLAY){
						Intent intent = new Intent(context, DimensionalCodeActivity.class);
						intent.putExtra("KEY",title);
						intent.putExtra("MAC",mac);
						context.startActivity(intent);
					}
					else if(mode == MODE_SAVE)
						createQrBitmap(title);
			}
			else {
				// A login that reports not connected goes straight to manual entry, which in
				// display mode may reuse a saved PNG for this mac instead.
				mac = info.ssid;
    	        mac = mac.replaceAll(":", "");
					showPasswordDialog(mac);
			}
		}
	};
	
	ResultListener queryListener = new ResultListener(){
		@Override
		public void onResult(int taskId, DeviceInfo2 rst) {
			switch (taskId) {
			case 1102:
				// A null result and a result whose enabled flag is false both fall back to manual
				// entry with the same toast.
				if(rst==null){
					AppUtil.showShortToast("无法自动获取请输入SSID及密码手动生成！");
					showPasswordDialog(mac);
					return;
				}
				if(rst.enabled){
					int rcount = rst.getRecordCount();
					// Records are read from index 1 through getRecordCount inclusive, and each
					// record yields its own payload. With several records, each one opens an
					// activity or, in save mode, overwrites the image and the file, so the last
					// record's code remains.
					for(int i=1; i<=rcount; i++)
					{
						TxtRecord pwdRecord = rst.getRecords(i).get("pskSecret");
						String pwd = pwdRecord.getLabel();
						pwd = pwd.replaceAll("\"", "");
						// Uses the ssid field that generateQrFromCurrentWifi set before the
						// command was sent.
						String title = "WIFI:T:WPA;P:"+pwd+";S:"+ ssid +";";
						if(mode == MODE_DISPLAY){
							Intent intent = new Intent(context, DimensionalCodeActivity.class);
							intent.putExtra("KEY",title);
							context.startActivity(intent);
						}
						else if(mode == MODE_SAVE)
							createQrBitmap(title);
					}
				}
				else{
					AppUtil.showShortToast("无法自动获取请输入SSID及密码手动生成！");
					showPasswordDialog(mac);
				}
				break;
			default:
				break;
			}		
		}
	};	
	
	public void createQrBitmap(String title){
		try	{
			// Rejects a null or empty title with a toast before any encoding.
			if(title==null||"".equals(title)||title.length()<1)	{
				AppUtil.showShortToast("二维码生成失败，请重新尝试！");
				return;
			}			
			Hashtable<EncodeHintType, String> hst = new Hashtable<>();  
		    hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();  
		    // The UTF-8 hint lets non-ASCII SSIDs and passwords encode; if encode throws
		    // WriterException, the catch at the end skips both display and saving.
		    BitMatrix matrix = writer.encode(title, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hst);
		    final int WHITE = 0xFFE8E8E8;
		    final int BLACK = 0xFF000000;
		    int[] pixels = new int[qrWidth * qrHeight];
		    // Copies the module matrix row by row into a packed ARGB array at index y*qrWidth+x;
		    // for a 540-wide code, module (3, 2) lands at 2*540+3 = 1083.
		    for(int y = 0; y < qrHeight; y++) {		        
		        for(int x = 0; x < qrWidth; x++) {
		            if(matrix.get(x, y))
		                pixels[(y * qrWidth + x)] = BLACK;
		            else
		                pixels[(y * qrWidth + x)] = WHITE;
		        }
		    }
		    qrBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
		    qrBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight); 
		    qrImage.setImageBitmap(qrBitmap);
			final Date date = new Date();
			final String format = "yyyy-MM-dd HH:mm:ss";
	        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
	        String strDate = dateFormat.format(date);
			try {
				// The timestamp is stored only if the PNG write succeeds; on IOException the image
				// still shows, but ImageDate keeps its previous value.
				saveQrFile(compressToPng(qrBitmap));
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putString("ImageDate", strDate);
				editor.commit();	
			} catch (IOException e) {
				e.printStackTrace();
			}        
			// Shows the stored ImageDate, falling back to the new time text only when no date has
			// ever been stored.
			dateText.setText(prefs.getString("ImageDate", strDate));
		} catch (WriterException e) {
			e.printStackTrace();
		}		
	}
	
	public void recycleQrBitmap(){
		// Frees the last rendered bitmap; call this only once the ImageView no longer shows it,
		// since a recycled bitmap cannot be drawn.
		if(qrBitmap!=null && !qrBitmap.isRecycled()){
			qrBitmap.recycle();
			qrBitmap = null;
		}
	}

	private byte[] compressToPng(Bitmap bmp){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		return output.toByteArray();
	}
	
	private void saveQrFile(byte[] binary) throws IOException{
		FileOutputStream fout;
		// The file name comes from the mac field at save time and overwrites any earlier PNG for
		// that mac; the finally block closes the stream even when the write fails.
		fout = new FileOutputStream(new File(filesDir+"/"+mac+".png"));
		try {
			fout.write(binary);
			fout.flush();
		} finally {
			fout.close();
		}
	}

	private void showNoWifiDialog() {
		noWifiDialog = new Dialog(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.alert_dialog, null);
  		noWifiDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
  		noWifiDialog.getWindow().setGravity(Gravity.CENTER);
  		noWifiDialog.setContentView(layout);	
  		noWifiDialog.setCanceledOnTouchOutside(true);
		noWifiDialog.show();
  		
		TextView msg = (TextView) layout.findViewById(R.id.alert_dialog_tv_msg);
		msg.setText("WiFi没连接，请先连接WiFi后再次尝试，点击跳转打开WiFi连接界面！");
		
		final Button buy = (Button) layout.findViewById(R.id.alert_dialog_btn_buy);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system Wi-Fi settings screen and then closes this dialog; after
				// connecting, the user has to start the scan again.
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				context.startActivity(intent);
				if(noWifiDialog!=null){
					noWifiDialog.dismiss();
					noWifiDialog = null;
				}					
			}
		});
		
		final Button cancel = (Button) layout.findViewById(R.id.alert_dialog_btn_cancle);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				if(noWifiDialog!=null){
					noWifiDialog.dismiss();
					noWifiDialog = null;
				}					
			}
		});
		
		// Each of the three buttons closes the dialog and clears the field, so a later call builds
		// a new one.
		final Button ok = (Button) layout.findViewById(R.id.dg_neg_btn);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(noWifiDialog!=null){
					noWifiDialog.dismiss();
					noWifiDialog = null;
				}					
			}
		});
	}


}
