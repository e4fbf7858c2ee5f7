/*
 * Start-screen fragment whose buttons open a gallery or camera chooser dialog, the saved-video
 * list, a rating link and a share sheet. Each time its view is built it clears the RevFile folder
 * in the app's external storage folder. A clip recorded with the camera returns through
 * onActivityResult under request code 3, is turned from its content URI into a file path and
 * opened in fun_EditVideoActivity. Instances come from create, which stores the page number that
 * onCreate reads back.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.midalor.rev.AdHelper;
import com.midalor.rev.First_OmkarOmkar;

import java.io.File;

public class fun_MainOmkar extends Fragment{
	
	public static final String ARG_PAGE = "ARG_PAGE";
	ImageView tvConvert, tvList, tvRateUs, shareOmkarBtn;
	
	private int mPage;
	private Context mContext;

	/**
	 * Deletes depth first, so children go before their parent. It stops and returns false at the
	 * first entry that cannot be deleted, leaving the rest in place.
	 */
	public static boolean deleteDir(File dir) 
    { 
       if (dir.isDirectory()) 
        { 
           String[] children = dir.list();
           for (int i=0; i<children.length; i++) 
            {
               boolean success = deleteDir(new File(dir, children[i])); 
               if (!success) 
                { 
                  return false; 
               }
            }
       }
       return dir.delete();
    }
    
	/**
	 * Same depth-first recursion as deleteDir, with the same stop-at-first-failure result.
	 */
	public static boolean deleteDirTemp(File dir) 
    { 
       if (dir.isDirectory()) 
        { 
           String[] children = dir.list();
           for (int i=0; i<children.length; i++) 
            {
               boolean success = deleteDirTemp(new File(dir, children[i])); 
               if (!success) 
                { 
                  return false; 
               }
            }
       }
       return dir.delete();
    }
	private void deleteFile() 
    { 
       // Despite the Temp naming elsewhere, this path is RevFile, the same folder deleteFile
       // clears.
       String revPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.fun_app_folder_name) + "/RevFile";
		
		File file = new File(revPath);
		if(file.exists())
			deleteDir(file);
    }
    
	private void deleteFileTemp() 
    { 
       String revPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.fun_app_folder_name) + "/RevFile";
		
		File file = new File(revPath);
		// If deleteFile already removed the folder, the exists check skips this second pass.
		if(file.exists())
			deleteDirTemp(file);
    }
	  @SuppressWarnings("deprecation")
	public String getRealPathFromURI(Uri contentUri) {
		   String path = null;
		   String[] proj = { MediaStore.MediaColumns.DATA };
		   Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
		   if (cursor.moveToFirst()) {
		      int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		      path = cursor.getString(column_index);
		   }
		   cursor.close();
		   return path;
		}
	  
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);

	      if (resultCode == Activity.RESULT_OK) {
	          // Request code 3 matches the camera intent started in openDialog.
	          if (requestCode == 3) {
	        	  String source = getRealPathFromURI(data.getData());
	        	  Intent intent = new Intent(mContext, fun_EditVideoActivity.class);
	        	    intent.putExtra("videopath", source);
	        	    startActivity(intent);

	          }
	      }
	  }
	
	public void onBackPressed() {
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Stores the page in arguments, which onCreate reads; a fragment built without this has no
	 * arguments and fails there.
	 */
	public static fun_MainOmkar create(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fun_MainOmkar fragment = new fun_MainOmkar();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
          }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The application context is set here, so getRealPathFromURI and the click handlers need
		// onCreateView to have run first.
		mContext = getActivity().getApplicationContext();
		
		View view = inflater.inflate(R.layout.fun_fragment_hfun_rj, container, false);
		
		AdHelper.showBannerAds(mContext, view.findViewById(R.id.fun_layoutAd));

		
		First_OmkarOmkar.entryVar = 0;
		
		tvConvert = view.findViewById(R.id.fun_tvConvert);
		tvList = view.findViewById(R.id.fun_tvList);
		tvRateUs = view.findViewById(R.id.fun_tvRateUs);
		shareOmkarBtn = view.findViewById(R.id.fun_btn_share);
		
		
		tvConvert.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
					
					openDialog();

		     }
		});

		tvList.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Intent intent = new Intent(mContext, fun_MyVideoListOmkar.class);
				startActivity(intent);
		    }
		});
				
		tvRateUs.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
		    	// The same string resource serves as the rating link here and as the link in the
		    	// share text.
		    	String goToMarket = getString(R.string.fun_RateUs_Link);
		    	Intent openURL = new Intent(Intent.ACTION_VIEW);
				openURL.setData(Uri.parse(goToMarket));
				startActivity(openURL);
		    }
		});

		shareOmkarBtn.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        Intent share = new Intent();
		        share.setAction(Intent.ACTION_SEND);
		        share.setType("text/plain");
		        share.putExtra(Intent.EXTRA_TEXT,
		                "Get free  " + mContext.getString(R.string.fun_app_name)  + " at here : \n"
		                        + getResources().getString(R.string.fun_RateUs_Link));
		        startActivity(share);
		    }
		});
		
		// Leftover reversed frames from an earlier run are removed every time this view is
		// created.
		deleteFile();
		deleteFileTemp();
		
		
		
		return view;
	}
	void openDialog(){
		
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Clearing these flags lets the dialog take focus and show the input method.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.fun_dialog_media_select);
		Button btnGallery = dialog.findViewById(R.id.fun_btnGallery);
		btnGallery.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
		    	// Gallery opens the video list screen, not a result-returning picker, so nothing
		    	// comes back through onActivityResult.
		    	Intent intent = new Intent(mContext, fun_VideoListOmkar.class);
				startActivity(intent);
		    	dialog.dismiss();
		    }
		});

		Button btnCamera = dialog.findViewById(R.id.fun_btnCamera);
		btnCamera.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
		                    Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		            // The result comes back to this fragment's onActivityResult, which opens the
		            // editor.
		            startActivityForResult(takeVideoIntent, 3);
		            dialog.dismiss();

		    }
		});
		dialog.show();
	}
	
}
