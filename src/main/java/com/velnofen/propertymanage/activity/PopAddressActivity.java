/*
 * Form for a delivery contact: name, phone and address are prefilled from the "username", "phone"
 * and "address" extras. The yes button validates the trimmed fields and, when all are filled,
 * returns them with result code Constant.RANGE_Add before closing. Cancel closes without setting a
 * result.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.StringUtils;

public class PopAddressActivity extends BaseActivity {
	private EditText delivery_man, phone, delivery_address;
	private String add_delivery_man, add_phone, add_delivery_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_address);
		add_delivery_man = getIntent().getStringExtra("username");
		add_phone = getIntent().getStringExtra("phone");
		add_delivery_address = getIntent().getStringExtra("address");

		delivery_man = (EditText) findViewById(R.id.delivery_man);
		phone = (EditText) findViewById(R.id.phone);
		delivery_address = (EditText) findViewById(R.id.delivery_address);

		delivery_man.setText(add_delivery_man);
		phone.setText(add_phone);
		delivery_address.setText(add_delivery_address);

		addOnClickListener(R.id.yes, R.id.pop_cancel);
	}

	private void initGetText() {

		// Trimming makes a field holding only spaces count as empty in verification.
		add_delivery_man = delivery_man.getText().toString().trim();
		add_phone = phone.getText().toString().trim();
		add_delivery_address = delivery_address.getText().toString().trim();
	}

	private void getInput() {
		Intent intent = new Intent();
		intent.putExtra("add_delivery_man", add_delivery_man);
		intent.putExtra("add_phone", add_phone);
		intent.putExtra("add_delivery_address", add_delivery_address);
		// Set before finish in onClick so the calling screen receives the values.
		setResult(Constant.RANGE_Add, intent);
	}

	/**
	 * Checks name, then phone, then address. Only the first empty field gets an error and focus,
	 * so the user fixes one field at a time.
	 */
	public boolean verification() {

		initGetText();

		boolean isValid = true;
		if (StringUtils.isEmptyAll(add_delivery_man)) {
			// The error text is the field's label followed by the shared username_null string.
			delivery_man.setError(getString(R.string.delivery_man)
					+ getString(R.string.username_null));
			delivery_man.requestFocus();
			isValid = false;
		} else if (StringUtils.isEmptyAll(add_phone)) {
			phone.setError(getString(R.string.phone)
					+ getString(R.string.username_null));
			phone.requestFocus();
			isValid = false;
		} else if (StringUtils.isEmptyAll(add_delivery_address)) {
			delivery_address.setError(getString(R.string.delivery_address)
					+ getString(R.string.username_null));
			delivery_address.requestFocus();
			isValid = false;

		}
		return isValid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes:
			if (verification()) {
				getInput();
				finish();
			}
			break;
		case R.id.pop_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
