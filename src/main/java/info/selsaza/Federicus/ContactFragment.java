/*
 * Shows the contact screen and makes its five link text views respond to taps. onCreateView only
 * inflates the layout. The links are wired in onActivityCreated, once the layout is attached to
 * the host, because the views are looked up through getActivity() rather than the fragment's own
 * view.
 */
package info.selsaza.Federicus;

import android.app.Fragment;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ContactFragment extends Fragment {
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	           
	  View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
	  
	         
	  
	  return rootView;
	 }
	 
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	     super.onActivityCreated(savedInstanceState);
	     TextView web0 = (TextView)getActivity().findViewById(R.id.web0);
	     TextView web1 = (TextView)getActivity().findViewById(R.id.web1);
	     TextView web2 = (TextView)getActivity().findViewById(R.id.web2);
	     TextView web3 = (TextView)getActivity().findViewById(R.id.web3);
	     TextView web4 = (TextView)getActivity().findViewById(R.id.web4);
	     
	     // LinkMovementMethod lets taps on links inside the text open them; without it the links
	     // are drawn but do nothing.
	     web0.setMovementMethod(LinkMovementMethod.getInstance());
	     web1.setMovementMethod(LinkMovementMethod.getInstance());
	     web2.setMovementMethod(LinkMovementMethod.getInstance());
	     web3.setMovementMethod(LinkMovementMethod.getInstance());
	     web4.setMovementMethod(LinkMovementMethod.getInstance());

	 }

}
