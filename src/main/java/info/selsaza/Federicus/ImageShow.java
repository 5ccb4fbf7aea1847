/*
 * Shows one picture full-screen in a zoomable TouchImageView and lets the user swipe through a
 * list. MainActivity fields reached through m choose the mode. When imgZoom is false, gallerySet
 * picks the gallery list (0) or the sponsor list (1); the current index is the static posizione
 * field of PictureFragment or SponsorFragment, and swipes change it. When imgZoom is true, one map
 * drawable is shown and swiping does nothing.
 */
package info.selsaza.Federicus;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.squareup.picasso.Picasso;

import info.selsaza.Federicus.adapter.ImageAdapter;
import info.selsaza.Federicus.helper.TouchImageView;
import info.selsaza.Federicus.util.OnSwipeTouchListener;

public class ImageShow extends ActionBarActivity {
	
	public final Context context = this;
	private MainActivity m=new MainActivity();
	private ImageAdapter adapter;
	static Toolbar  toolbar;
	private TouchImageView  immagine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_showpicture);
		
		toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        
        immagine = (TouchImageView) findViewById(R.id.fullscreen_image);
        
        m.showpic=true;
	    if(!m.imgZoom){
		// A gallerySet other than 0 or 1 leaves the adapter unset and loads no image.
		switch(m.gallerySet){
	    case 0:
	    	adapter = new ImageAdapter(context, m.pictures);
	        getSupportActionBar().setTitle("Gallery");
	        
	        Picasso.with(context).
			 load(adapter.getItem(PictureFragment.posizione)).
			 into(immagine);
	    	
	    	immagine.setOnTouchListener(new OnSwipeTouchListener(context) {
	        public void onSwipeRight() {
	            // A right swipe steps back one picture and stops at index 0, so the index never
	            // goes negative.
	            if (PictureFragment.posizione!=0) {
	            PictureFragment.posizione--;
	            
	            
	           
	             Picasso.with(context).
				 load(adapter.getItem(PictureFragment.posizione)).
				 into(immagine);
	            }
	        }
	        public void onSwipeLeft() {
	        	// A left swipe steps forward and stops at 47: from 46 one swipe loads item 47, and
	        	// further swipes do nothing. Because posizione is static, the new index stays set
	        	// after this activity closes.
	        	if(PictureFragment.posizione!=47){
		        		PictureFragment.posizione++;
		            
		           
		             Picasso.with(context).
					 load(adapter.getItem(PictureFragment.posizione)).
					 into(immagine);
		            }
	      }
	 
	    });
	    	
	    	break;
	    	
	    case 1:
	    	
	    	adapter = new ImageAdapter(context, m.SponsorPictures);
	    	getSupportActionBar().setTitle("Sponsor");
	    	
	    	 Picasso.with(context).
			 load(adapter.getItem(SponsorFragment.posizione)).
			 into(immagine);
	    	 
	    	 immagine.setOnTouchListener(new OnSwipeTouchListener(context) {
	         public void onSwipeRight() {
	             if (SponsorFragment.posizione!=0) {
	            	 SponsorFragment.posizione--;
		            
		           
		             Picasso.with(context).
					 load(adapter.getItem(SponsorFragment.posizione)).
					 into(immagine);
		            }
	         }
	         public void onSwipeLeft() {
		        		// The sponsor list uses the same stepping, with its upper stop at 23
		        		// instead of 47.
		        		if(SponsorFragment.posizione!=23){
		        		SponsorFragment.posizione++;
		            
		           
		             Picasso.with(context).
					 load(adapter.getItem(SponsorFragment.posizione)).
					 into(immagine);
		            }
	       }
	  
	     });
	    	
	    	break;
		}
	    }else{
	        getSupportActionBar().setTitle("Come Raggiungerci");
	        Picasso.with(context).
			 load(R.drawable.mappa_puglia).
			 into(immagine);
	    }
		}
	
	@Override

	public boolean onOptionsItemSelected(MenuItem menuItem) {
	  switch (menuItem.getItemId()){
	    case android.R.id.home:
	      this.onBackPressed();
	      return true;
	    default:
	      return super.onOptionsItemSelected(menuItem);
	  }

	}

}
