/*
 * Shows the app log in a text view, using a LogDisplayTask started in onCreate, and lets the user
 * share, clear or save it from the action bar. The Spanned field body is what shareData sends and
 * saveLogFile writes to a file. Saving from the menus goes through the static saveLogFileExternal,
 * which the entry screen calls as well. onRestart and onStop report to MainApplication in the same
 * way as the other screens.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

public class LogDisplayActivity extends SherlockFragmentActivity {

    /**
     * Writable means the state is exactly MEDIA_MOUNTED; a read-only mount reports a different
     * state and gives false.
     */
    public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}	
	
	TextView out;
	String outputData = null;

    /**
     * Writes body into a new file named from the current time in milliseconds; a time of 1000, for
     * example, gives FaultAdvisor_1000.log in AppConfig.logDir. Returns true only when the write
     * and both closes finish. Unmounted storage or any exception gives false, and the exception's
     * stack trace is printed.
     */
    final boolean saveLogFile() {
    	boolean result = false;
    	if (isExternalStorageWritable()) {
    		try { 
    			if (!AppConfig.logDir.exists()){
	        		AppConfig.logDir.mkdirs();
	        	}
    			File file = new File(AppConfig.logDir.toString()+File.separator+"FaultAdvisor_"+new Date().getTime()+".log");
    			
                if (!file.exists()) { 
                	file.createNewFile(); 
                } 			    			
                FileOutputStream outStream = new FileOutputStream (file); 
                OutputStreamWriter outWriter = new OutputStreamWriter(outStream);
                outWriter.write(body.toString());
                outWriter.flush();
                outWriter.close();
                outStream.flush();
                outStream.close();
                result = true;
    		}
    		catch (Exception e) {
				e.printStackTrace();				
			}
    	}
    	
    	return result;
    	
    }
    
    /**
     * Only makes sure the log directory exists, then hands saving to SaveLogTask with a progress
     * message. When storage is not mounted it returns without any feedback to the user.
     */
    public static void saveLogFileExternal(Activity activity) {
    	if (isExternalStorageWritable()) {
    		if (!AppConfig.logDir.exists()){
        		AppConfig.logDir.mkdirs();
        	}
    		new SaveLogTask(activity, "Saving log file please wait...", activity).execute("");
    	}
    }
    
    private LogDisplayTask logAsyncManager = null;
    private ActionBar actionbar;

    /**
     * Log text that shareData sends; shareData puts an empty Spanned in its place while it is
     * still null.
     */
    Spanned body = null;
    // Method for sharing/sending log information to user
    private void shareData() {
    	try {
    		if (body == null) {
    			body = Html.fromHtml("");
    		}
	    	Intent iSend = new Intent(android.content.Intent.ACTION_SEND);
			iSend.putExtra(android.content.Intent.EXTRA_SUBJECT, "Acme Fault Code Advisor Log Information");
			iSend.putExtra(android.content.Intent.EXTRA_TEXT, body);
			iSend.setType("text/html");		
			// The second setType replaces the first, so the chooser lists apps that handle
			// message/rfc822.
			iSend.setType("message/rfc822");		
	    	startActivity(Intent.createChooser(iSend, "Select one"));
    	} catch (Exception e) {
    		e.printStackTrace();
    		// On any exception the share is dropped and a dialog fragment is shown instead.
    		new ShareLogDialogFragment(this).show(getSupportFragmentManager(), "Alert_Dialog");          	
    	}
    	}
    
	@SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_display_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
    	actionbar = getSupportActionBar();
    	actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    	LayoutInflater inflator = getLayoutInflater();
        View v = inflator.inflate(R.layout.customactionbar, null);
        actionbar.setCustomView(v);
        v.setVisibility(View.VISIBLE);
    	
        // out is assigned before the task is created and started.
        out = (TextView)findViewById(R.id.out);

		logAsyncManager = new LogDisplayTask(this, this);
		logAsyncManager.execute("");
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.log_display_activity_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.Menu_Share:
				shareData();
				break;
			case R.id.Menu_clearLog:
				new ClearLogDialogFragment3(this).show(getSupportFragmentManager(), "Alert_Dialog");
				break;
	    	case R.id.Menu_saveLog:
	    		LogDisplayActivity.saveLogFileExternal(LogDisplayActivity.this);
				break;		
	    	default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}    
    
	@Override
    protected void onRestart() {
		MainApplication sharedData = (MainApplication)getApplication();
		sharedData.onRestart();
        super.onRestart();
    }
	
	@Override
	protected void onStop() {
		MainApplication sharedData = (MainApplication)getApplication();
		sharedData.onStop(this);
		super.onStop();
	}
}
