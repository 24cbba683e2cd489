/*
 * Extends GLSurfaceView.Renderer with GL10-free draw and surface callbacks plus resume, pause and
 * destroy hooks.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLSurfaceView;

public interface CRGLRenderer extends GLSurfaceView.Renderer{
	
	public void onDrawFrame(); //不带GL10参数的onDrawFrame
	public void onSurfaceCreated();
	public void onSurfaceChanged(int width, int height);//不带GL10参数的onSurfaceChanged
	public void onResume();
	public void onPause();
	public void onDestroy();
	
}
