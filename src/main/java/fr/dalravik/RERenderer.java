/*
 * Runs the GL surface life cycle for the hosting activity: native setup when the surface is
 * created or resized, native drawing each frame, soft keyboard syncing and app shutdown.
 * onSurfaceCreated and onSurfaceChanged both call nativeInit, guarded by inInit. readyForInput
 * turns true after the first creation init, and the view checks it before forwarding touch events.
 * onDrawFrame draws natively unless it is initializing or quitting, then matches keyboard
 * visibility to the activity's requested flag. Once the activity sets m_bHaveToQuitApp, the static
 * quitting flag stops native drawing and the activity is finished on the UI thread.
 */
package fr.dalravik;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class RERenderer implements GLSurfaceView.Renderer 
{
    private boolean             inInit      = false;
    private REBaseActivity      m_activity;
    public boolean              readyForInput = false;
    /**
     * The flag is static, so isQuitting works without an instance. A new renderer sets it back to
     * false.
     */
    private static     boolean  quitting      = false;
    public  static  int         m_iWidth;
    public  static  int         m_iHeight;


    /**
     * Renderer Constructor
     * @param   context the REBaseActivity hosting the view
     */
    public RERenderer(Context context)
    {
      super();
      m_activity = (REBaseActivity) context;
      quitting = false;
    }
    
    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {
      // The size comes from the activity's static view because this callback is given no
      // dimensions.
      int scrWidth  = REBaseActivity.myGLView.getWidth();
      int scrHeight = REBaseActivity.myGLView.getHeight();

      if(!inInit)
      {
        inInit = true;
        nativeInit(scrWidth,scrHeight,true); 
        inInit = false;
        readyForInput = true;
      }
      m_iWidth = scrWidth;
      m_iHeight = scrHeight;
    }
  
    public void onSurfaceChanged(GL10 gl, int width, int height) 
    {
      if(!inInit)
      {
          inInit = true;
          nativeInit(width,height,false); 
          inInit = false;
      }
      
    }
  
    public void onDrawFrame(GL10 gl) 
    {
        // While initializing or quitting, frames only clear the buffers, and both branches clear
        // the same way.
        if(inInit || quitting)
        {
            if(!quitting)             
            {
              gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            }
            else
            {
              // End of App
              gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            }
        }
        else
        {
            // This is normal behavior
            nativeRender();
            // Take care of keyboard display
            if(REBaseActivity.bShowKeyboard != REBaseActivity.bRequestedKeyboard)
    	      {	            
              // Recording the applied state afterward means the show or hide call runs once per
              // change, not on every frame.
              if(REBaseActivity.bRequestedKeyboard)
              {                  
                 ((InputMethodManager)this.m_activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(REBaseActivity.myGLView,0);
              }
              else
              {
                 ((InputMethodManager)this.m_activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(REBaseActivity.myGLView.getWindowToken(), 0); 
              }
              REBaseActivity.bShowKeyboard = REBaseActivity.bRequestedKeyboard;
    	      }                                    
        }

        // End of App
  	  	if(this.m_activity.m_bHaveToQuitApp)
    	  {
  	  	    // Setting quitting first keeps later frames from calling nativeRender, and clearing
  	  	    // the activity flag posts the finish runnable only once.
  	  	    quitting = true;
  	  	   this.m_activity.m_bHaveToQuitApp=false;       	  	   
  	  	   this.m_activity.runOnUiThread(new Runnable() 
  	  	   {
  	  	      public void run() 
  	  	      {
  	  	        Log.i("REBaseActivity", "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");				  
  	  	        Log.i("REBaseActivity", "$$          finish         $$");
  	  	        Log.i("REBaseActivity", "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
  	  	      m_activity.moveTaskToBack(true);
	  	  	  m_activity.finish();
  	  	   }
  	  	  }); 
    	  }
               
    }

    /**
     * isCreating is true only for the call from onSurfaceCreated.
     */
    private static native void nativeInit(int iWidth, int iHeight, boolean isCreating);
    private static native void nativeRender();  

    public static boolean isQuitting()
    {
      return quitting;
    }
}
