/*
 * Lets the user choose a personal or company invoice and, for a company, enter a title, then
 * returns the choice to the caller. onCreate reads the invoiceType and invoiceTitle extras, fills
 * the title field and preselects a radio button. A RadioGroup listener keeps the shared radio
 * field equal to the checked button's label and shows the title field only for the company option.
 * onClick reads radio and the field to build the result, with code 1001 on both confirm and
 * cancel.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnofen.propertymanage.utils.StringUtils;

public class PopInvoiceActivity extends BaseActivity{
	
	private RadioGroup match_parent;
	private RadioButton match, personal, company;
	/** 发票抬头内容 */
	private String radio, input;
	/** 发票类型 */
	private int invoiceType;
	/** 发票抬头 */
	private EditText invoice_name;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_invoice);

		//接受传递过来的数据--发票抬头
		invoiceType = this.getIntent().getIntExtra("invoiceType", -1);
		// radio holds the passed title only long enough to fill invoice_name. Below, it is
		// overwritten with the label of the preselected button.
		radio = this.getIntent().getStringExtra("invoiceTitle");
		
		findView();
		//TextView 初始化
		invoice_name.setText(radio);
		//添加单击事件
		addOnClickListener(R.id.yes, R.id.pop_cancel); 
		
		//RadioGroup init
		if(invoiceType == 2){
			// Only invoiceType 2 selects company. Every other value, including the -1 default when
			// the extra is absent, selects personal and hides the title field.
			company.setChecked(true);
			radio = company.getText().toString();
			invoice_name.setVisibility(View.VISIBLE);
		}else {
			personal.setChecked(true);
			radio = personal.getText().toString();
			invoice_name.setVisibility(View.GONE);
		}
		//点击事件
		match_parent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Re-reads the checked button on each change, so onClick always sees the current
				// label in radio.
				match = (RadioButton) findViewById(match_parent
						.getCheckedRadioButtonId());
				radio = match.getText().toString();
				// Visibility and the later validation both compare against the button label text
				// "公司", so the label and these checks must stay in step.
				if(radio.equals("公司")){
					invoice_name.setVisibility(View.VISIBLE);
				}else invoice_name.setVisibility(View.GONE);
			}
		});
	}

	
	/*findView*/
	private void findView() {
		
		invoice_name = (EditText) findViewById(R.id.invoice_name);
		match_parent= (RadioGroup) findViewById(R.id.match_parent);
		personal = (RadioButton) findViewById(R.id.personal);
		company = (RadioButton) findViewById(R.id.company);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.pop_cancel:
			intent.putExtra("invoice", "0");
			// Cancel still uses result code 1001, so the caller tells it apart by "invoice" being
			// "0".
			setResult(1001,intent);
			finish();
			break;
		case R.id.yes:
			input = invoice_name.getText().toString();
			if (!radio.equals("公司")) input = "";// 个人发票没有抬头
			intent.putExtra("invoice", radio);
			intent.putExtra("invoicetitle", input);
			// The result is set first, but finish only runs when the choice is personal or the
			// company title is non-empty. An empty company title shows an error on invoice_name,
			// takes focus and keeps the popup open.
			setResult(1001,intent);
			
			if(StringUtils.isEmptyAll(input) && (radio.equals("公司"))){
				invoice_name.setError(getString(R.string.invoice_title) + getString(R.string.username_null));
				invoice_name.requestFocus();
			}else finish();
			break;

		default:
			break;
		}
	}
	
}
