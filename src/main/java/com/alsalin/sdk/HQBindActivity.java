/*
 * Loads a layout found by name at runtime and, on submit, only checks that the mail text contains
 * an @ sign, showing an error toast when it does not.
 */
package com.alsalin.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class HQBindActivity extends Activity {
	private EditText mailText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("hq_binding_activity", "layout", getPackageName()));
		mailText = (EditText)findViewById(getResources().getIdentifier("hqmailtext", "id", getPackageName()));
	}
	
	public void onSubmitClick(View v){
		Editable mail = mailText.getText();
		// indexOf gives -1 only when no @ occurs anywhere, so "@" alone passes.
		int location = mail.toString().indexOf("@");
		if(location==-1){
			Toast.makeText(this,"邮箱不合法", Toast.LENGTH_LONG).show();
		}
	}

}
