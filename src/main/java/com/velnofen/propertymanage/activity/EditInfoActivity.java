/*
 * Shows the user profile passed in the launching intent in an edit form and posts the edited
 * values back to the server. The sex value comes from PopSexActivity, the birthday from a date
 * dialog, and the avatar from the camera or the gallery. All three come back through
 * onActivityResult or the date listener and update the form in place. On save, verification first
 * copies the form into the shared user field. saveData then reads that field and the last chosen
 * photo path (image_path), and ends the activity with result code 2004 when the server reports
 * success.
 */
package com.velnofen.propertymanage.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.bean.IUserInfoBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.BitmapUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.utils.PhotoFileUtils;
import com.velnofen.propertymanage.utils.PixelUtil;
import com.velnofen.propertymanage.utils.StringUtils;
import com.velnofen.propertymanage.view.PhotoPopupWindows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class EditInfoActivity extends BaseActivity {

	/**
	 * Shared by the date dialog and its listener; the dialog is built from this instance's current
	 * fields, so it opens on today's date, not on the stored birthday.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Built once when the class loads; onCreate creates the directory so the camera has somewhere
	 * to write temp_uri.
	 */
	protected static String tempFileDic = Environment
			.getExternalStorageDirectory() + File.separator
			+ "PropertyManage" + "/temp/graw/";
	/**
	 * Each photo taken or picked appends its thumbnail path here and its bitmap to mBrowsebitmap;
	 * both lists are cleared only in onDestroy.
	 */
	private List<String> drr = new ArrayList<String>();
	private List<Bitmap> mBrowsebitmap = new ArrayList<Bitmap>();
	@ViewInject(id = R.id.headimage)
	private ImageView headimage;

	@ViewInject(id = R.id.username)
	private EditText username;

	@ViewInject(id = R.id.name)
	private EditText name;

	@ViewInject(id = R.id.id)
	private EditText id;

	@ViewInject(id = R.id.sex_layout)
	private LinearLayout sex_layout;

	@ViewInject(id = R.id.sex)
	private TextView sex;

	@ViewInject(id = R.id.birthday_layout)
	private LinearLayout birthday_layout;

	@ViewInject(id = R.id.birthday)
	private TextView birthday;

	@ViewInject(id = R.id.phone)
	private EditText phone;

	@ViewInject(id = R.id.address)
	private EditText address;

	@ViewInject(id = R.id.editinfo)
	private Button editinfo;

	private DatePickerDialog date_dialog;

	private TextView title;

	private IUserInfoBean userinfo;

	private User user;

	private String sex_range;

	/**
	 * DatePicker months are 0-based like Calendar.MONTH, so monthOfYear is stored unchanged; the
	 * chosen date is shown using the sDateFormat pattern.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			birthday.setText(sDateFormat.format(calendar.getTime()));
			date_dialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editinfo);
		// The extra under the key "userinfo" is dereferenced right away, so every caller must
		// supply it.
		userinfo = (IUserInfoBean) getIntent().getSerializableExtra("userinfo");
		// Seeds the sex picker with the current value so PopSexActivity can open on it.
		sex_range = userinfo.sex;
		setData();
		hideSoftInputView();
		addOnClickListener(R.id.editinfo, R.id.sex, R.id.birthday_layout,
				R.id.head_layout);
		date_dialog = new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		Title();
		// Creates the temp directory, including any missing parents, before the camera is ever
		// asked to write into it.
		File file = new File(tempFileDic);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private void setData() {
		initData(userinfo.avatar);
		username.setText(userinfo.nickName);
		name.setText(userinfo.realName);
		id.setText(userinfo.idCardNo);
		sex.setText(userinfo.sex);
		birthday.setText(userinfo.birthday);
		phone.setText(userinfo.contactTel);
		address.setText(userinfo.address);

	}

	/**
	 * Builds a new User from the trimmed field texts. The first sex label maps to 1 and the second
	 * to 2; any other text leaves user.sex untouched by this method.
	 */
	private void initGetText() {
		user = new User();
		user.nickName = username.getText().toString().trim();
		user.realName = name.getText().toString().trim();
		user.idCardNo = id.getText().toString().trim();
		if (sex.getText().equals("男")) {
			user.sex = 1;
		}
		if (sex.getText().equals("女")) {
			user.sex = 2;
		}
		user.birthday = birthday.getText().toString().trim();
		user.contactTel = phone.getText().toString().trim();
		user.address = address.getText().toString().trim();

	}

	public void Title() {
		final String TITLE = getResources().getString(R.string.editbaseinfo);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
	}

	/**
	 * Checks run in order and stop at the first failure, which gets an error marker and focus. An
	 * ID of 13 characters fails the length check, while one of 18 passes, since lengths 14 to 20
	 * inclusive are accepted.
	 */
	public boolean verification() {
		initGetText();
		if (StringUtils.isEmptyAll(user.nickName)) {
			username.setError(getString(R.string.nickname)
					+ getString(R.string.username_null));
			username.requestFocus();
			return false;
		} else if (StringUtils.isEmptyAll(user.realName)) {
			name.setError(getString(R.string.realname)
					+ getString(R.string.username_null));
			name.requestFocus();
			return false;
		} else if (StringUtils.isEmptyAll(user.idCardNo)) {
			id.setError(getString(R.string.id)
					+ getString(R.string.username_null));
			id.requestFocus();
			return false;
		} else if (user.idCardNo.length() < 14 || user.idCardNo.length() > 20) {
			id.setError(getString(R.string.id_check));
			id.requestFocus();
			return false;
		} else if (StringUtils.isEmptyAll(user.contactTel)) {
			phone.setError(getString(R.string.phone)
					+ getString(R.string.username_null));
			phone.requestFocus();
			return false;
		}
		return true;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.head_layout:
			showPopupWindow();
			hideSoftInputView();
			break;
		case R.id.sex:
			intent = new Intent(mContext, PopSexActivity.class);
			// Request code 1001 is the one onActivityResult matches to read back the "range"
			// extra.
			intent.putExtra("range", sex_range);
			startActivityForResult(intent, 1001);
			break;
		case R.id.birthday_layout:
			date_dialog.show();
			break;
		case R.id.editinfo:
			// verification also fills the user field, so saveData must only run after it returns
			// true.
			if (verification()) {
				try {
					saveData();
				} catch (Exception e) {
					e.printStackTrace();
					AppToast.toastShortMessage(mContext, "保存失败！");
				}
			}
			break;
		}
	};

	private void saveData() throws Exception {
		// Sends the form fields under "user."-prefixed keys plus the logged-in user's id. The
		// photo file goes as "pic" only when one was chosen on this screen.
		RequestParams prams = new RequestParams();
		prams.put("user.nickName", user.nickName);
		prams.put("user.realName", user.realName);
		prams.put("user.idCardNo", user.idCardNo);
		prams.put("user.sex", user.sex);
		prams.put("user.birthday", user.birthday);
		prams.put("user.contactTel", user.contactTel);
		prams.put("user.address", user.address);
		prams.put("user.userId", getCurrentUser().userId);
		if (StringUtils.isNotEmpty(image_path)) {
			prams.put("pic", new File(image_path));
		}
		String url = "http://203.0.113.10:8080/WGBServices/api/userInfoUpdate";
		HttpUtil.post(url, prams, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// The progress dialog is shown when the request starts and dismissed in onFinish.
				dialog.show();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {

				};
				Message<Result> dataPackage = GSONUtils.fromJson(data, token);
				// Success needs both state == 1 and body.result == 1. Only then does the activity
				// return 2004 to its caller and close.
				if (dataPackage.state == 1) {

					if (dataPackage.body.result == 1) {
						AppToast.toastShortMessage(mContext, "保存成功！");
						Intent intent = new Intent();
						setResult(2004, intent);
						mContext.finish();

					} else {
						AppToast.toastShortMessage(mContext, "保存失败！");
					}
				} else {
					// Any state other than 1 shows the server's own error message.
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}

			}
		});
	}

	/**
	 * A null or empty URL falls back to the launcher icon. Otherwise the image loader uses the
	 * header options with a 30dp value converted to pixels.
	 */
	private void initData(String url) {
		if (url == null || url.equals("")) {
			headimage.setImageResource(R.drawable.ic_launcher);
		} else {
			ImageLoader.getInstance().displayImage(url, headimage,
					ImageLoadOptions.getHeaderOptions(PixelUtil.dp2px(30)));
		}
	}

	/**
	 * Returns null when the file can't be opened or read; FileNotFoundException is an IOException
	 * and is caught here too.
	 */
	public static Bitmap getLoacalBitmap(String path) {
		FileInputStream fis;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void savePhotoFromFile(Uri uri) {
		try {
			String path = uri.getPath();
			savePhoto(path);
		} catch (Exception e) {
			AppToast.toastShortMessage(mContext, "照片添加失败");
		}
	}

	/**
	 * Makes sure the photo directory exists, then writes a thumbnail of the source under a name
	 * built from System.currentTimeMillis(), so each shot gets its own file. That path becomes
	 * image_path for upload and is shown in the avatar view.
	 */
	private void savePhoto(String sorPath) throws Exception {
		if (!PhotoFileUtils.isFileExist("")) {
			PhotoFileUtils.createSDDir("");
		}
		String path = PhotoFileUtils.SDPATH + System.currentTimeMillis()
				+ ".JPEG";
		BitmapUtils.getPicThumbnail(sorPath, path);
		Bitmap bitmap = getLoacalBitmap(path);
		image_path = path;
		drr.add(path);
		mBrowsebitmap.add(bitmap);
		initData(Uri.fromFile(new File(path)).toString());

	}

	private void savePhotoFromPhoto(Uri uri) {
		try {
			String path = getPhotoPath(uri);
			savePhoto(path);
		} catch (Exception e) {
			AppToast.toastShortMessage(mContext, "照片添加失败");
		}
	}

	/**
	 * Resolves a gallery content Uri to a file path by reading the MediaStore DATA column of the
	 * first row. managedQuery ties the cursor to the activity's lifecycle.
	 */
	private String getPhotoPath(Uri uri) {
		String path;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		path = cursor.getString(column_index);
		return path;
	}

	/**
	 * Every camera capture writes to this same fixed file, replacing the previous one; savePhoto
	 * copies it out to a unique thumbnail.
	 */
	private String tempFilePath = tempFileDic + "graw_temp" + ".jpg";
	private Uri temp_uri = Uri.parse("file://" + tempFilePath);
	private String image_path;

	private void showPopupWindow() {
		// The popup is anchored to the avatar view. Its two buttons start the camera, writing to
		// temp_uri, or a gallery pick, each with its own request code.
		PhotoPopupWindows popupWindows = new PhotoPopupWindows(mContext,
				headimage);
		popupWindows.setCameraOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, temp_uri);
				startActivityForResult(cameraIntent, Constant.REQUESTCODE_UPLOADAVATAR_CAMERA);
			}
		});
		popupWindows.setChooseOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, Constant.REQUESTCODE_UPLOADAVATAR_LOCATION);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// With EXTRA_OUTPUT set, the image is in temp_uri rather than in data, so only resultCode
		// is checked.
		case Constant.REQUESTCODE_UPLOADAVATAR_CAMERA:
			if (resultCode == RESULT_OK) {
				savePhotoFromFile(temp_uri);
			}
			break;
		case Constant.REQUESTCODE_UPLOADAVATAR_LOCATION:
			// A gallery pick needs both a returned intent and a data Uri before its path can be
			// resolved.
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					savePhotoFromPhoto(uri);
				}
			}
			break;
		case 1001:
			// This case has no resultCode check; any returned intent overwrites sex_range, and the
			// label shows whatever "range" holds.
			if (data != null) {
				sex_range = data.getStringExtra("range");
				sex.setText(sex_range);
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Deletes the directory holding all thumbnails made on this screen. It then recycles every
		// bitmap collected by savePhoto and empties both lists.
		PhotoFileUtils.deleteDir(PhotoFileUtils.SDPATH);
		for (int i = 0; i < mBrowsebitmap.size(); i++) {
			mBrowsebitmap.get(i).recycle();
		}
		mBrowsebitmap.clear();
		drr.clear();
		super.onDestroy();
	}

}
