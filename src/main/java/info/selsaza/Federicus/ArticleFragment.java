/*
 * Shows one news article full-screen as an activity, filling its views from the static fields
 * NewsFragment.titolo, contenuto, url_immagine and link, so those must be set before this activity
 * starts. onCreate sets up the toolbar, the text, the image loaded by Picasso and two click
 * handlers: one shares the link as plain text and one opens it with ACTION_VIEW. The toolbar's
 * home arrow acts as the back key.
 */
package info.selsaza.Federicus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ArticleFragment extends ActionBarActivity{
	
	public final Context context = this;
	static Toolbar toolbar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullarticolo);
		
		toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("News");
		   // Sets the shared MainActivity.articleFragment flag to true; GalleryFragment clears it
		   // again when its view is created.
		   MainActivity.articleFragment=true;
		   
	        TextView titolo = (TextView)findViewById(R.id.title_news);
	        titolo.setText(NewsFragment.titolo);
	        
	        TextView contenuto=(TextView)findViewById(R.id.description_news);
	        // The article body is HTML, so Html.fromHtml turns its tags into styled text instead
	        // of showing them raw.
	        contenuto.setText(Html.fromHtml(NewsFragment.contenuto));
	        
	        ImageView immagine = (ImageView) findViewById(R.id.image_news);
			 Picasso.with(context).
			 load(NewsFragment.url_immagine).
			 into(immagine);
			 
			  ImageButton condividi = (ImageButton) findViewById(R.id.shareButon);
		      condividi.setOnClickListener(new View.OnClickListener() {
		          
		          @Override
		          public void onClick(View arg0) {
		                  Intent sendIntent = new Intent();
		                  sendIntent.setAction(Intent.ACTION_SEND);
		                  // The shared text is the article link, a blank line, then the sharedby
		                  // string resource, so a link "L" gives "L", two newlines, and that text.
		                  sendIntent.putExtra(Intent.EXTRA_TEXT,NewsFragment.link+"\n\n"+getResources().getText(R.string.sharedby));
		                  sendIntent.setType("text/plain");
		                  // The chooser lists every app that accepts ACTION_SEND with type
		                  // text/plain.
		                  startActivity(Intent.createChooser(sendIntent,"Condividi con"));
		          }
		  });
		  
		      RelativeLayout vaisuWeb=(RelativeLayout) findViewById(R.id.linkWeb);
		     	 vaisuWeb.setOnClickListener(new View.OnClickListener() {
		     	        public void onClick(View v) {

		     	        	
		     	      startActivity(new Intent(Intent.ACTION_VIEW,

		     	                  Uri.parse(NewsFragment.link)));

		     	      }
		     	   });

	      

	        
	} 
	@Override

	public boolean onOptionsItemSelected(MenuItem menuItem) {
	  switch (menuItem.getItemId()){
	    // The up arrow arrives as android.R.id.home because setDisplayHomeAsUpEnabled was turned
	    // on in onCreate; other items go to the default handling.
	    case android.R.id.home:
	      this.onBackPressed();
	      return true;
	    default:
	      return super.onOptionsItemSelected(menuItem);
	  }

	}
}
