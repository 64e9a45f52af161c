/*
 * Shows a vehicle-information form with five text fields. The return button and the title both
 * close the screen, and the next button shows a toast and opens RecResourcesActivity.
 */
package com.teltelix.cardv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.teltelix.cardv.R;

public class CheLiangXinXiActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibtn_return;//返回
	private TextView tv_title;//标题
	private EditText chexing,gm4S,phos,jihao,tele;
	private Button bnt_xz;//下一步
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cheliangxinxi);
		init();
	}
	public void init(){//初始化
		ibtn_return=(ImageButton)findViewById(R.id.ibtn_return);
		tv_title=(TextView)findViewById(R.id.tv_title);
		chexing=(EditText)findViewById(R.id.chexing);//车型
		gm4S=(EditText)findViewById(R.id.gm4S);//4S店
		phos=(EditText)findViewById(R.id.phos);//手机号
		jihao=(EditText) findViewById(R.id.jihao);//机号
		tele=(EditText)findViewById(R.id.tele);//电话号码
		bnt_xz=(Button)findViewById(R.id.bnt_xz);//添加记录仪
		
		ibtn_return.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		bnt_xz.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The three checks are separate ifs, but a clicked view matches at most one of them.
		if(v==ibtn_return){//返回
			finish();
		}
		if(v==tv_title){//标题
			finish();
		}
		if(v==bnt_xz){//下一步
			chexing.getText().toString();
			gm4S.getText().toString();
			phos.getText().toString();
			jihao.getText().toString();
			tele.getText().toString();
			Toast.makeText(this, "跳转到添加记录仪连接", Toast.LENGTH_LONG).show();
			// This screen is not finished here, so backing out of RecResourcesActivity returns to
			// the filled-in form.
			startActivity(new Intent(CheLiangXinXiActivity.this, RecResourcesActivity.class));//跳转到下级界面
		}
	}
	
}
