package fr.dalravik;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view container where OpenGL ES graphics can be drawn on screen.
 * This view can also be used to capture touch events, such as a user
 * interacting with drawn objects.
 */
class REGLSurfaceView extends GLSurfaceView 
{
  /**
   * iKeepX/iKeepY hold the last first-finger position and iKeepX2/iKeepY2 a second-finger position
   * waiting to be sent; -1 means nothing is held.
   */
  int iKeepX=-1;
  int iKeepY=-1;
  int iKeepX2=-1;
  int iKeepY2=-1;
  RERenderer mRenderer;
  
  public REGLSurfaceView(Context context)
  {
    super(context);
    // Set the Renderer for drawing on the GLSurfaceView
    mRenderer = new RERenderer(context);
    setRenderer(mRenderer);
    setFocusable(true);
    requestFocus(); 
    super.setFocusableInTouchMode(true);

    setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
    {
        @Override
        public void onSystemUiVisibilityChange(int visibility)
        {
            // When the fullscreen flag clears, the bars are hidden again after 3000 ms.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
            {
                new Handler().postDelayed(new Runnable()
                {
    
                    @Override
                    public void run()
                    {
                        changeUIVisibility();
                    }
                }, 3000);
            }
        }
    });
    
  }  

  public void changeUIVisibility()
  {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        this.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_IMMERSIVE
              );
      else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_FULLSCREEN);
      else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LOW_PROFILE);
      else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
  }
  
  
  /**
   * Returns the pointer index encoded in the action of the motion event
   */
  private int getIndex(MotionEvent event)
  {
    // The pointer index sits in bits 8 to 15 of the action, so 0x0105 (pointer down, index 1)
    // gives 1.
    return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
  }
  
  public void onResume() 
  {
    super.onResume();
    changeUIVisibility();
  }  

  private static native void nativeMotion(int iAction, int iX, int iY, int iNumPointers, int iX2, int iY2);
  
  @Override
  public boolean onGenericMotionEvent(MotionEvent event) 
  {
    // Input is refused until the first nativeInit has finished on the GL thread.
    if (!mRenderer.readyForInput)
      return false;
    
    // Check if the eventsource is a pointing device
    if (event.isFromSource(InputDevice.SOURCE_CLASS_POINTER))
    {

      if(event.getAction() == MotionEvent.ACTION_SCROLL)
      {
        // Process the scroll wheel movement..
        if(event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f)
        {
          // Wheel codes for native code: 6 for down, 5 for up; touches use 0 down, 1 up, 2 move,
          // -1 other.
          nativeMotion(6,0,0,0,0,0);// == down
        }
        else
        {
          nativeMotion(5,0,0,0,0,0);// == up
        }
        return true;        
      }
    }
    return false;
  }

  public boolean onTouchEvent(final MotionEvent motionEvent) 
  {
    if (!mRenderer.readyForInput)
      return false;
  	
  	int actionPointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
  	// get masked (not specific to a pointer) action
  	int action = motionEvent.getActionMasked();

  	int iFirstX=-1,iFirstY=-1,iSecondX=-1,iSecondY=-1,iNumPointers=-1;

  	switch(action)
  	{
    	case MotionEvent.ACTION_DOWN: // first finger down only
    		iFirstX = (int)motionEvent.getX();
    		iFirstY = (int)motionEvent.getY();
    		iKeepX = iFirstX;
    		iKeepY = iFirstY;
    		break;

    	case MotionEvent.ACTION_POINTER_DOWN: 
    		{
    			iFirstX = iKeepX;
    			iFirstY = iKeepY;
      		// Only pointer id 1 records a second position; any other id leaves the second values
      		// and count at -1.
      		if (actionPointerId == 1)
      		{
    				iSecondX = (int)motionEvent.getX(motionEvent.getPointerId(getIndex(motionEvent)));
    				iSecondY = (int)motionEvent.getY(motionEvent.getPointerId(getIndex(motionEvent)));
    				iNumPointers = 0;
      		}
    		}
    		iKeepX2=iSecondX;
    		iKeepY2=iSecondY;
    		// A new finger reaches native code as a move (2), and its position waits for the next
    		// ACTION_MOVE.
    		action = MotionEvent.ACTION_MOVE;
    		break;

    	case MotionEvent.ACTION_MOVE:
    		{
    			final int pointerCount = motionEvent.getPointerCount();

    			for (int i = 0; i < pointerCount; i++) 
    			{
    				if(i==0)
    				{
    					iFirstX = (int)motionEvent.getX(i);
    					iFirstY = (int)motionEvent.getY(i);

    					// a pending second finger position is sent once with the first finger
    					if(iKeepX2>=0)
    					{
    						iSecondX = iKeepX2;
    						iSecondY = iKeepY2;
    						iKeepX2=-1;
    						iKeepY2=-1;
    						iNumPointers = 1;
    					}
    					iKeepX = iFirstX;
    					iKeepY = iFirstY;
    					action = MotionEvent.ACTION_MOVE;
    				}
    				else if(i==1)
    				{
	    					// Only the first two pointers are sent. Count 2 means a live second
	    					// finger, and 1 means a waiting one sent again.
	    					iSecondX = (int)motionEvent.getX(i);
	    					iSecondY = (int)motionEvent.getY(i);
	    					iNumPointers = 2;
	    					iKeepX2 = iSecondX;
	    					iKeepY2 = iSecondY;
    				}
    			}
    		}
    		break;

    	case MotionEvent.ACTION_UP:
    		iFirstX = (int)motionEvent.getX();
    		iFirstY = (int)motionEvent.getY();
    		// A second-finger position still waiting when the last finger lifts is sent as a move
    		// with that finger first and a pointer count of 1, and no up code is sent for this
    		// event.
    		if(iKeepX2>=0)
    		{
    			iSecondX = iKeepX2;
    			iSecondY = iKeepY2;
    			iKeepX2=-1;
    			iKeepY2=-1;
    			action = MotionEvent.ACTION_MOVE;
    			nativeMotion(action,iSecondX,iSecondY,1,iFirstX,iFirstY);
    			return true;
    		}
    		// The last finger lifted, so the cached first-finger position is cleared.
    		action = MotionEvent.ACTION_UP;
    		iKeepX = -1;
    		iKeepY = -1;
    		nativeMotion(action,iFirstX,iFirstY,-1,-1,-1);
    		return true;

    	case MotionEvent.ACTION_POINTER_UP:
        {
    	  	int afterUpIndex = getIndex(motionEvent);
            int afterUpPointerId = motionEvent.getPointerId(afterUpIndex);
            
    	  	int upX = -1;
    	  
    	  	// X is read only when the lifted pointer's index equals its id; otherwise upX stays
    	  	// -1.
    	  	if( afterUpIndex == afterUpPointerId)
    	  	{
    	  		upX = (int)motionEvent.getX(afterUpPointerId);
    	  	}
    			// Pointers are told apart by X alone; two fingers with the same X take the first
    			// branch.
    			if(iKeepX == upX) // first finger was up, second got proper values
    			{
    				iFirstX = iKeepX2; // second finger becomes the first X
    				iFirstY = iKeepY2; // second finger becomes the first Y
    			}
    			else
    			{
    				iFirstX = iKeepX;
    				iFirstY = iKeepY;
    			}
    			iKeepX = iFirstX; 	// reset cached values X
    			iKeepY = iFirstY; 	// reset cached values Y
    			iKeepX2 = -1; 		// reset cached values X2
    			iKeepY2 = -1;			// reset cached values Y2
    			action = MotionEvent.ACTION_MOVE;				// set to a valid default motion move
    		}
    		break;
    		
    	// Any other action, such as cancel, is sent as -1 with no coordinates and drops a held second finger.
    	default:
    		action = -1;
    		iFirstX = -1;
    		iFirstY = -1;
    		iSecondX = -1;
    		iSecondY = -1;
    		iKeepX2 = -1;
    		iKeepY2 = -1;
    		break;
  	}
  	nativeMotion(action,iFirstX,iFirstY,iNumPointers,iSecondX,iSecondY);
  	return true;
  }
}
