/*
 * Flips a GameActivity between its normal and reverse orientation as the device turns, without
 * ever switching between landscape and portrait. A lazily created singleton uses the
 * accelerometer, or the gravity sensor when there is none. Its listener turns each reading into a
 * 0–359 degree angle and posts it as message 888 to a main-looper handler. The handler reads the
 * activity's isLandscape_ flag and requests the matching orientation. start stores the activity
 * that both the listener and the handler read, and stop unregisters the listener and clears it.
 */
package com.melsaro.libs.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;

import com.melsaro.main.GameActivity;

public class ScreenRotateUtil {
	private static final String TAG = "ScreenRotateUtil";
	
	private SensorManager sm;
	private OrientationSensorListener listener;
	private Sensor sensor;
	private Activity mActivity;
	
	/**
	 * When true, readings are discarded while the system auto-rotate setting is off.
	 */
	private boolean isEffectSysSetting = true;
	
	/**
	 * Double-checked locking builds one instance from the first context passed; later calls ignore
	 * their context argument.
	 */
	public static ScreenRotateUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ScreenRotateUtil.class) {
                if (mInstance == null) {
                    mInstance = new ScreenRotateUtil(context);
                }
            }
        }

        return mInstance;
    }
	
	private ScreenRotateUtil() {
        super();
    }
	private static ScreenRotateUtil mInstance = null;
	private ScreenRotateUtil(Context context) 
	{
		sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);  
		sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
		if(null == sensor) {
			sensor = sm.getDefaultSensor(Sensor.TYPE_GRAVITY);
		}
		
		// mHandler is a field initializer, so it already exists when the constructor body passes
		// it here.
		listener = new OrientationSensorListener(mHandler);  
	}
	
	public void start(final Activity act) {
		this.mActivity = act;
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI); 
	}
	
	public void stop() {
		sm.unregisterListener(listener);
		mActivity = null;
	}
	

	/**
	 * Runs on the main looper, so setRequestedOrientation is called on the UI thread; a
	 * ClassCastException from an activity that is not a GameActivity is caught and printed.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) 
		{
			try 
			{
				GameActivity gameActivity = (GameActivity) mActivity;
				if(gameActivity == null) {
					return ;
				}
				if (msg.what == 888) 
				{  
					int orientation = msg.arg1;
					// The 45–135 and 225–315 bands act only in landscape, and the other two bands
					// act only in portrait. The exact values 0, 45, 135, 225 and 315, and the
					// unknown value -1, match no band and change nothing.
					if(orientation>45 && orientation<135)
					{
						if (gameActivity.isLandscape_) 
						{
							// Skips the call when this orientation is already requested, since
							// readings keep arriving while the device is held still.
							if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
								return;
							mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);  
						}
					}
					else if(orientation>135 && orientation<225)
					{
						if (!gameActivity.isLandscape_) 
						{
							if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
									return;
							mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);  
						}
					}
					else if(orientation>225 && orientation<315)
					{
						if (gameActivity.isLandscape_) 
						{
							if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
									return;
							mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
						}
					}
					else if((orientation>315 && orientation<360) || (orientation>0 && orientation<45))
					{
						if (!gameActivity.isLandscape_) 
						{
							if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
									return;
							mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};

	public class OrientationSensorListener implements SensorEventListener {
		public static final int	ORIENTATION_UNKNOWN	= -1;
	    private static final int _DATA_X = 0;  
	    private static final int _DATA_Y = 1;  
	    private static final int _DATA_Z = 2; 
	    
	    private Handler rotateHandler;

	    public OrientationSensorListener(Handler rotateHandler) {  
	        super();  
	        this.rotateHandler = rotateHandler;  
	    }

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
	        int orientation = ORIENTATION_UNKNOWN;
	        float X = -values[ _DATA_X];  
	        float Y = -values[ _DATA_Y];  
	        float Z = -values[ _DATA_Z]; 
	        float magnitude = X*X + Y*Y;
	        
	        // Don't trust the angle if the magnitude is small compared to the z value
	        if(magnitude*4 >= Z*Z)
	        {
	            float OneEightyOverPi = 57.29577957855f;
	            float angle = (float)Math.atan2(-Y, X) * OneEightyOverPi;
	            // Example: values (9.8, 0, 0) give X=-9.8 and Y=0, so the angle is 180 and
	            // orientation is -90, which is normalised to 270 and selects LANDSCAPE.
	            orientation = 90 - (int)Math.round(angle);
	            // normalize to 0 - 359 range
	            while (orientation >= 360) 
	            {
	                orientation -= 360;
	            }
	            while (orientation < 0) 
	            {
	                orientation += 360;
	            }
	        }
	        
			if (isEffectSysSetting) {
				try {
					// A missing setting is only logged, and the angle is still posted.
					int status = Settings.System.getInt(mActivity
							.getContentResolver(),
							Settings.System.ACCELEROMETER_ROTATION);
					if (status == 0) {
						return;
					}
				} catch (SettingNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			if (null != rotateHandler) {
				rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
			}
		}  
	    
	}

	public boolean isLandscape()
	{
		// Valid only between start and stop; it casts the stored activity, which must be a
		// GameActivity.
		return ((GameActivity)mActivity).isLandscape_;
	}
}
