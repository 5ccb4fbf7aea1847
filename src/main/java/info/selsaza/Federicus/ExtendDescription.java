/*
 * Shows the full details of one event: title, description, image, place, dates, times and three
 * link buttons for web, Facebook and map. Every value is read from MainActivity fields through m,
 * so they must hold the chosen event before this activity starts. Each button shows its normal or
 * "off" image, and it gets a click handler that opens the link with ACTION_VIEW only when a link
 * is present.
 */
package info.selsaza.Federicus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ExtendDescription extends ActionBarActivity{
	
	public final Context context = this;
	private MainActivity m=new MainActivity();
	static Toolbar  toolbar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extended_description);
		
		 toolbar = (Toolbar) findViewById(R.id.app_bar);
	        setSupportActionBar(toolbar);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setHomeButtonEnabled(true);
	        
	        TextView titolo = (TextView)findViewById(R.id.title_extDe);
	        titolo.setText(m.titoloEx);
	        
	        TextView descirzione=(TextView)findViewById(R.id.description_extDe);
	        descirzione.setText(m.desEx);
	        
	        ImageView immagine = (ImageView) findViewById(R.id.image_extDe);
			 Picasso.with(context).
			 load(m.imageEx).
			 into(immagine);
			 
			 ImageButton buttWeb = (ImageButton) findViewById(R.id.buttWeb);
			 ImageButton buttFb = (ImageButton) findViewById(R.id.buttFb);
			 ImageButton buttMap = (ImageButton) findViewById(R.id.buttMap);
			
			
			 TextView txtLuogo=(TextView)findViewById(R.id.luogoJson);
			 txtLuogo.setText(m.luogoEx);
			 
			 TextView txtData=(TextView)findViewById(R.id.dataJson);
			 // With an end date the view reads "start - end", so datefromEx "A" and datetoEx "B"
			 // give "A - B"; an empty end date shows the start date alone.
			 if(!m.datetoEx.equals(""))
			 txtData.setText(m.datefromEx+" - "+m.datetoEx);
			 else txtData.setText(m.datefromEx);
			
			 
			 TextView txtOrario=(TextView)findViewById(R.id.orarioJson);
			 // Times follow the same rule: an empty hourtoEx shows only hourfromEx.
			 if(!m.hourtoEx.equals("")) txtOrario.setText(m.hourfromEx+" - "+m.hourtoEx);
			else txtOrario.setText(m.hourfromEx);
			
				
			 // A missing link is the literal string "null", not a Java null. In that case the
			 // button gets the off image and no listener, so tapping it does nothing.
			 if(m.l_w_Ex.equals("null")){
				 
				 buttWeb.setImageResource(R.drawable.browser_off);
				 
			 }else{
				 buttWeb.setImageResource(R.drawable.browser);
				 buttWeb.setOnClickListener(new View.OnClickListener() {
					   	        public void onClick(View v) 
					   	        {	 
					   	        	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(m.l_w_Ex)));

					   	        }

					   	    });
			 }
			 
			
			 
            // The Facebook link follows the same "null" rule as the web button.
            if(m.l_f_Ex.equals("null")){
				 
				 buttFb.setImageResource(R.drawable.fb_off);
				 
			 }else{
				 buttFb.setImageResource(R.drawable.fb);
				 buttFb.setOnClickListener(new View.OnClickListener() {
					   	        public void onClick(View v) 
					   	        {
					   	        	

					   	        	
					   	      startActivity(new Intent(Intent.ACTION_VIEW,

					   	      Uri.parse(m.l_f_Ex)));

					   	      }
					   	   });
			 }
			 
			 
            // The map link follows the same rule. A present link is handed to ACTION_VIEW, so
            // whatever app is registered for that URI opens it.
            if(m.l_m_Ex.equals("null")){
				 buttMap.setImageResource(R.drawable.maps_off);
				 
			 }else{
				 buttMap.setImageResource(R.drawable.maps);
				 buttMap.setOnClickListener(new View.OnClickListener() {
					   	        public void onClick(View v) 
					   	        {
					   	        	

					   	        	
					   	      startActivity(new Intent(Intent.ACTION_VIEW,

					   	                  Uri.parse(m.l_m_Ex)));

					   	      }
					   	   });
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
