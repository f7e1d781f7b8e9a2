/*
 * Runs the form for filing a repair request or a complaint, chosen by the "type" extra: a title, a
 * description, a visibility choice, a complaint category for complaints, and up to six photos. The
 * camera and gallery results each go through savePhoto, which writes a thumbnail and adds its path
 * to drr and its bitmap to mBrowsebitmap. The two pickers hand back their choice through
 * onActivityResult. The release button runs verification and then saveData, which posts the fields
 * and the thumbnail files as one multipart request. onDestroy deletes the thumbnail directory and
 * recycles the held bitmaps.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.adapter.PhotoGridAdapter;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Photo;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.BitmapUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.PhotoFileUtils;
import com.velnofen.propertymanage.utils.StringUtils;
import com.velnofen.propertymanage.view.GridViewNoScrollBars;
import com.velnofen.propertymanage.view.PhotoPopupWindows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ApplicationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Directory for the full-size camera shot; find creates it so the camera app has somewhere to
	 * write temp_uri.
	 */
	protected static String tempFileDic = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "PropertyManage/temp/graw/";
	private TextView title;
	private EditText title_text;
	private TextView type_type;
	private TextView range_my;
	private RelativeLayout range_layout;
	private RelativeLayout layout_type;
	private Button release;
	/**
	 * Starts as the same label that onActivityResult maps to visibility 3, matching the default of
	 * input_visibleType.
	 */
	private String range = "仅自己可见";
	private EditText the_title;
	private String the_title_text;
	private String title_text_more;

	// 图片
	private PhotoGridAdapter adapter;
	/**
	 * Thumbnail file paths, kept index-aligned with mBrowsebitmap because savePhoto appends to
	 * both together.
	 */
	private List<String> drr = new ArrayList<String>(); // 返回的图片
	private List<Bitmap> mBrowsebitmap = new ArrayList<Bitmap>();
	/**
	 * Upper bound checked in onActivityResult before a new photo is accepted.
	 */
	private int maxSize = 6;
	private GridView gridview;
	private String repair_ptc = "";
	private int type;// 1是补修，2是投诉
	/**
	 * Position picked in the category list; saveData sends it plus one, so the untouched value -2
	 * goes out as -1.
	 */
	private int input_range = -2;
	/**
	 * Position of the current visibility choice, passed back to the picker so it can show the
	 * selection.
	 */
	private int input = 2;
	private String tempFilePath = tempFileDic + "graw_temp.jpg";
	private Uri temp_uri = Uri.parse("file://" + tempFilePath);
	private int input_visibleType = 3;
	private TextView type_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_form);
		// A missing extra gives -1, which matches neither branch in Title, so the header keeps its
		// layout text.
		type = getIntent().getIntExtra("type", -1);
		// Clicks on these three views arrive in onClick below.
		addOnClickListener(R.id.range_layout, R.id.release, R.id.type);
		find();
		Title();
	}

	private void find() {
		range_my = (TextView) findViewById(R.id.range_my);
		type_text = (TextView) findViewById(R.id.type_text);
		type_type = (TextView) findViewById(R.id.type_type);
		range_layout = (RelativeLayout) findViewById(R.id.range_layout);
		layout_type = (RelativeLayout) findViewById(R.id.type);
		the_title = (EditText) findViewById(R.id.the_title);
		title_text = (EditText) findViewById(R.id.title_text);
		release = (Button) findViewById(R.id.release);
		gridview = (GridViewNoScrollBars) findViewById(R.id.noScrollgridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridviewInit();
		File file = new File(tempFileDic);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public void Title() {
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		if (type == 1) {
			title.setText(getResources().getString(R.string.repair_title));
			// Repairs hide the category row, which is why verification only demands a category
			// when type is 2.
			layout_type.setVisibility(View.GONE);

		} else if (type == 2) {
			title.setText(getResources().getString(R.string.complaint_title));
			type_type.setHint(R.string.complaint_complaint_choice);

		}
		initTitle();
		initAction();
	}

	/**
	 * Called again after every added photo, so a new adapter is built over the same two lists.
	 */
	public void gridviewInit() {
		adapter = new PhotoGridAdapter(mContext, mBrowsebitmap, drr);
		adapter.setSelectedPosition(0);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
	}

	private void saveData() throws Exception {
		RequestParams prams = new RequestParams();
		prams.put("compraise.userId", getCurrentUser().userId);
		prams.put("compraise.content", title_text_more);
		prams.put("compraise.title", the_title_text);
		// The sent type code is the reverse of the screen type: a repair (1) is sent as 2 and a
		// complaint (2) as 1.
		if (type == 1) {
			prams.put("compraise.type", 2);
		}
		if (type == 2) {
			prams.put("compraise.type", 1);
		}
		prams.put("compraise.complaintType", input_range + 1);
		prams.put("compraise.visibleType", input_visibleType);
		// Each thumbnail becomes its own file part named picList0, picList1 and so on, in the
		// order it was added.
		for (int i = 0; i < drr.size(); i++) {
			prams.put("picList" + i, new File(drr.get(i)));
		}
		String url = "http://203.0.113.10:8080/WGBServices/api/compraiseSubmit";
		HttpUtil.post(url, prams, new TextHttpResponseHandler() {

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
				// Success needs both the envelope state and the body result to equal 1; only then
				// does the caller get result code 2004 and this screen close.
				if (dataPackage.state == 1) {
					if (dataPackage.body.result == 1) {
						AppToast.toastShortMessage(mContext, "发布成功！");
						Intent intent = new Intent();
						setResult(2004, intent);
						mContext.finish();
					} else {
						AppToast.toastShortMessage(mContext, "发布失败！");
					}
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onStart() {
				// The progress dialog stays up from request start until onFinish, on both success
				// and failure.
				dialog.show();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		hideSoftInputView();
		// A position equal to the bitmap count is treated as the add-photo cell; any other
		// position opens the viewer at that index, with file URIs for every thumbnail.
		if (position != mBrowsebitmap.size()) {
			Intent intent = new Intent(mContext, PhotoActivity.class);
			intent.putExtra("ID", position);
			Photo photos[] = new Photo[drr.size()];
			for (int i = 0; i < drr.size(); i++) {
				Photo photo = new Photo();
				Uri uri = Uri.fromFile(new File(drr.get(i)));
				photo.SmallPath = uri.toString();
				photos[i] = photo;
			}
			intent.putExtra("Photos", photos);
			startActivity(intent);
		} else {
			// Photos are written to external storage, so adding is refused when it is not mounted.
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				showPopupWindow();
			} else {
				AppToast.toastShortMessage(mContext, "sdcard已拔出，不能选择照片");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
		case Constant.REQUESTCODE_TAKE_CAMERA:
			// The camera wrote to temp_uri, so the result intent is not read; the photo is added
			// only if fewer than six are held and the user confirmed.
			if (drr.size() < maxSize && resultCode == RESULT_OK) {
				savePhotoFromFile(temp_uri);
			}
			break;
		case Constant.REQUESTCODE_TAKE_LOCAL:
			if (drr.size() < maxSize && resultCode == RESULT_OK && intent != null) {
				Uri uri = intent.getData();
				if (uri != null) {
					savePhotoFromPhoto(uri);
				}
			}
			break;
		// Visibility picker result: the returned label is mapped to a server code (1, 2 or 3); a
		// label matching none keeps the previous code.
		case 1001:
			if (intent != null) {
				range = intent.getStringExtra("repair_ptc");
				input = intent.getIntExtra("pos", -1);
				range_my.setText(range);
				if (range.equals("物业管理的小区业主可见")) {
					input_visibleType = 1;
				}
				if (range.equals("当前小区业主可见")) {
					input_visibleType = 2;
				}
				if (range.equals("仅自己可见")) {
					input_visibleType = 3;
				}

			}
			break;
		// Category picker result: keeps both the label, shown in the row and checked by
		// verification, and its position for saveData.
		case 1010:
			if (intent != null) {
				repair_ptc = intent.getStringExtra("repair_ptc");
				input_range = intent.getIntExtra("pos", -1);
				type_type.setText(repair_ptc);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null when the file cannot be read; decodeStream can also yield null, and such
	 * entries are still stored, which onDestroy allows for.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis;
		try {
			fis = new FileInputStream(url);
			Bitmap bitmap = BitmapFactory.decodeStream(fis); ///把流转化为Bitmap图片
			fis.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	private void savePhotoFromFile(Uri uri) {
		try {
			savePhoto(uri.getPath());
		} catch (Exception e) {
			AppToast.toastShortMessage(mContext, "照片添加失败");
		}
	}

	/**
	 * Shrinks the source image into a new timestamp-named file under PhotoFileUtils.SDPATH,
	 * decodes that file, then appends path and bitmap together and rebuilds the grid. If thumbnail
	 * creation throws, both lists stay unchanged and the caller shows the failure toast.
	 */
	private void savePhoto(String sorPath) throws Exception {
		if (!PhotoFileUtils.isFileExist("")) {
			PhotoFileUtils.createSDDir("");
		}
		String path = PhotoFileUtils.SDPATH + System.currentTimeMillis()
				+ ".JPEG";
		BitmapUtils.getPicThumbnail(sorPath, path);
		Bitmap bitmap = getLoacalBitmap(path);

		drr.add(path);
		mBrowsebitmap.add(bitmap);
		gridviewInit();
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
	 * Resolves a gallery content URI to a file path by reading the media DATA column of the first
	 * row; the cursor is managed by the activity.
	 */
	private String getPhotoPath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		return path;
	}

	private void showPopupWindow() {
		PhotoPopupWindows popupWindows = new PhotoPopupWindows(mContext,
				gridview);
		popupWindows.setCameraOnclick(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT makes the camera write the full image to the temp file that
				// savePhotoFromFile reads back.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, temp_uri);
				startActivityForResult(intent, Constant.REQUESTCODE_TAKE_CAMERA);
			}
		});
		popupWindows
				.setChooseOnclick(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picking from external image content returns a content URI, resolved
						// later by getPhotoPath.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, Constant.REQUESTCODE_TAKE_LOCAL);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Removes the thumbnail files created by savePhoto, then frees each bitmap's memory before
		// the lists are emptied.
		PhotoFileUtils.deleteDir(PhotoFileUtils.SDPATH);
		for (int i = 0; i < mBrowsebitmap.size(); i++) {
			if (mBrowsebitmap.get(i) == null) continue;// 解码失败的照片存的是 null
			mBrowsebitmap.get(i).recycle();
		}
		mBrowsebitmap.clear();
		drr.clear();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.range_layout:
			// Visibility list (express 3), seeded with the current position and label; the answer
			// returns under request code 1001.
			intent.setClass(mContext, PopListSmallActivity.class);
			intent.putExtra("express", 3);
			intent.putExtra("pos", input);
			intent.putExtra("return", range);
			startActivityForResult(intent, 1001);
			break;
		case R.id.type:
			// Category list (express 1), seeded with the current choice; the answer returns under
			// request code 1010.
			intent.setClass(mContext, PopListSmallActivity.class);
			intent.putExtra("express", 1);
			intent.putExtra("pos", input_range);
			intent.putExtra("repair_ptc", repair_ptc);
			startActivityForResult(intent, 1010);
			break;

		case R.id.release:
			// Nothing is sent unless verification passes; exceptions from saveData are only
			// printed.
			if (verification()) {
				try {
					saveData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	private void initGetText() {
		// Trimmed, so text made only of spaces counts as empty in verification.
		the_title_text = the_title.getText().toString().trim();
		title_text_more = title_text.getText().toString().trim();
	}

	/**
	 * Returns false straight away, with a toast, when a complaint has no category. Otherwise it
	 * flags an empty title on the field and focuses it. The description and photos are not
	 * checked.
	 */
	public boolean verification() {
		boolean flag = true;
		initGetText();
		if (type == 2) {
			if (StringUtils.isEmptyAll(repair_ptc)) {
				AppToast.toastLongMessage(mContext,
						getString(R.string.complaint_complaint_choice));
				flag = false;
				return false;
			}
		}
		if (StringUtils.isEmptyAll(the_title_text)) {
			the_title.setError(getString(R.string.the_title)
					+ getString(R.string.username_null));
			the_title.requestFocus();
			flag = false;
		}
		return flag;
	}
}
