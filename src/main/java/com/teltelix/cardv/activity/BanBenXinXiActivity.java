/*
 * Shows the software-version screen, whose button fetches the Const.getVersion URL and reads the
 * reply as XML. Each Function element starts a fresh buffer. The text of its Cmd, Status and
 * String children is appended with a space on each side. When Function closes, the buffer plus
 * "aa" is shown as a short toast.
 */
package com.teltelix.cardv.activity;

import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.NetworkGet;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class BanBenXinXiActivity extends BaseActivity {
	private Button btn_version;//查看版本

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruanjianshengji);
		init();
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.ruanjianshengji));
	}
	public void init(){
		btn_version=(Button)findViewById(R.id.btn_version);
		btn_version.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NetworkGet.netword(BanBenXinXiActivity.this,Const.getVersion,new Success() {
					
					@Override
					public void run(String response) {
						ByteArrayInputStream tInputStringStream = null;  
				        if (response != null && !response.trim().equals("")) {  
				            tInputStringStream = new ByteArrayInputStream(response.getBytes());  
				        }  
				        String Cmd = null;
				        String Status = null;
				        String String1 =null;
						XmlPullParser parser = Xml.newPullParser(); 
						StringBuffer stringBuffer = null;
				        try {  
				            parser.setInput(tInputStringStream, "UTF-8");  
				            int type = parser.getEventType(); 
				            while(type!=XmlPullParser.END_DOCUMENT){
				            	switch(type){
								case XmlPullParser.START_TAG:
									String startName = parser.getName();
									// A Cmd, Status or String tag before any Function finds the
									// buffer null, and the resulting NullPointerException lands in
									// the catch block as an error toast.
									if("Function".equals(startName)){
										stringBuffer = new StringBuffer();
									}else if("Cmd".equals(startName)){
										// nextText reads the element's text and stops on its end
										// tag, so the parser.next() at the bottom of the loop
										// moves on to the following sibling.
										Cmd = parser.nextText();
										stringBuffer.append(" "+Cmd+" ");
									}else if("Status".equals(startName)){
										Status = parser.nextText();
										stringBuffer.append(" "+Status+" ");
									}else if("String".equals(startName)){
										String1 = parser.nextText();
										stringBuffer.append(" "+String1+" ");
									}
									break;
								case XmlPullParser.END_TAG:
									String endName = parser.getName();
									if("Function".equals(endName)){
										// Example:
										// <Function><Cmd>A</Cmd><Status>B</Status><String>C</String></Function>
										// gives the toast " A  B  C aa"; several Function elements
										// give one toast each.
										Toast.makeText(getApplicationContext(), stringBuffer.toString() + "aa", Toast.LENGTH_SHORT).show();
										
									}
									break;
								}
								type = parser.next();
				        }
				            
				        } catch (Exception e) {  
				            // Parse errors are logged and shown as a toast; toasts already shown
				            // for earlier Function elements stay.
				            e.printStackTrace();  
				            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
				           
				        }
					}
				});
			}
		});
	}
}
