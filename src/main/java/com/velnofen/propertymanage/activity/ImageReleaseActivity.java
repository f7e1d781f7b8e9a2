/*
 * Lets the user write text, attach up to three photos from the camera or the gallery, and post the
 * result as a multipart POST, either as a picture post (type 4) or as a comment (types 1 to 3).
 * onCreate reads the type and target ids from the Intent and sets up the title and photo grid. A
 * grid tap either previews the chosen photos or opens the camera/gallery popup, and
 * onActivityResult turns each returned image into a thumbnail file. The thumbnail's path goes into
 * drr and its decoded bitmap into mBrowsebitmap at the same index. Tapping release validates the
 * text and dispatches to saveImageData or saveData, and onDestroy deletes the thumbnails and
 * recycles the bitmaps.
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
import android.text.InputFilter;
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
import com.velnofen.propertymanage.adapter.PhotoGridAdapter;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Photo;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.constant.Constant;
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

public class ImageReleaseActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private RelativeLayout range_layout;
	private TextView all_user;
	private Button release;
	private EditText release_edit;
	/**
	 * Starting range; saveImageData maps this exact string to feedBackType 1 and any other string
	 * to 2, and the range picker replaces it in onActivityResult.
	 */
	private String range = "所有人";
	private GridView gridview;
	/**
	 * Parallel to drr: savePhoto appends to both lists together, so index i of each refers to the
	 * same photo.
	 */
	private List<Bitmap> mBrowsebitmap = new ArrayList<Bitmap>();
	private PhotoGridAdapter adapter;
	/**
	 * onActivityResult ignores a newly captured or picked image once drr already holds this many
	 * paths.
	 */
	private int maxSize = 3;
	private String realPicId=null;

	/**
	 * Created in onCreate if absent, because the camera writes its full-size output file here.
	 */
	protected static String tempFileDic = Environment.getExternalStorageDirectory() + File.separator + "PropertyManage" + "/temp/graw/";
	private String release_edit_text;
	private List<String> drr = new ArrayList<String>();// 已选图片的文件路径
	/**
	 * List position of the chosen range, sent back to the picker so it can show the current
	 * selection; becomes -1 if the picker returns no "pos".
	 */
	private int input = 0;
	private TextView title;
	/**
	 * 4 selects the picture-post layout and endpoint; 1, 2 and 3 post a comment, where 1 also
	 * sends activityId and 3 also sends realPicId; any other value makes release do nothing.
	 */
	private int type;// 记录评论类型
	private int range_id;
	private int activityId;
	
	private String tempFilePath = tempFileDic + "graw_temp.jpg";
	/**
	 * One fixed output file shared by every capture, so each new shot overwrites the last;
	 * savePhoto copies a thumbnail to a unique name before the next shot can replace it.
	 */
	private Uri temp_uri = Uri.parse("file://" + tempFilePath);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_release);
		addOnClickListener(R.id.range_layout, R.id.release);
		// Defaults to -1 when the extra is missing, which gives the comment layout but matches
		// neither release branch.
		type = getIntent().getIntExtra("type", -1);
		activityId = getIntent().getIntExtra("activityId",-1);
		
		realPicId = getIntent().getStringExtra("realPicId");
		release_edit = (EditText) findViewById(R.id.release_edit);
		// 发布按钮
		release = (Button) findViewById(R.id.release);
		// 可见人TextView
		all_user = (TextView) findViewById(R.id.all_user);
		// 可见人布局设置
		range_layout = (RelativeLayout) findViewById(R.id.range_layout);
		gridview = (GridViewNoScrollBars) findViewById(R.id.noScrollgridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Must run after the views above are found, since it sets their text, hint, visibility and
		// filters.
		Title();// 设置标题
		gridviewInit();
		File imageFiles = new File(tempFileDic);
		if (!imageFiles.exists())
		{
			imageFiles.mkdirs();
		}
	}

	public void Title()
	{

		title = (TextView) findViewById(R.id.header_htv_subtitle);
		// Any type other than 4 gets the comment texts, hides the visibility-range row and caps
		// input at 64 characters.
		if (type != 4)
		{
			title.setText(getResources().getString(R.string.comment_title));
			release_edit.setHint(getResources().getString(R.string.comment_hint));
			release.setText(getResources().getString(R.string.my_comment_release));
			range_layout.setVisibility(View.GONE);
			release_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });
		}
		else
		{
			// 修改标题
			title.setText(getResources().getString(R.string.image_release));

		}
		initTitle();
		initAction();
	}

	public void gridviewInit()
	{
		// The adapter holds the same list objects this activity mutates; savePhoto calls this
		// again after each addition to rebuild the grid.
		adapter = new PhotoGridAdapter(mContext, mBrowsebitmap, drr);
		adapter.setSelectedPosition(0);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		hideSoftInputView();

		//如果所点图片不是添加图片动作，则点击图片预览
		if (position != mBrowsebitmap.size())
		{
			Intent intent = new Intent(mContext, PhotoActivity.class);
			intent.putExtra("ID", position);
			// The preview gets every selected path as a file URI plus the tapped index as "ID", so
			// it can open on that photo and page through the rest.
			Photo[] photos = new Photo[drr.size()];
			for (int i = 0; i < drr.size(); i++)
			{
				Photo photo = new Photo();
				photo.SmallPath = Uri.fromFile(new File(drr.get(i))).toString();
				photos[i] = photo;
			}
			intent.putExtra("Photos", photos);
			startActivity(intent);
		}
		else
		{
			String sdcardState = Environment.getExternalStorageState();
			// Both the camera output and the thumbnails live on external storage, so the source
			// popup is offered only while it is mounted.
			if (Environment.MEDIA_MOUNTED.equals(sdcardState))
			{
				showPopupWindow();
			}
			else
			{
				AppToast.toastShortMessage(mContext, "sdcard已拔出，不能选择照片");
			}
		}
	}

	// 初始化获取的文本框内数值
	private void initGetText()
	{
		// Trimmed so that text made only of spaces counts as empty in verification.
		release_edit_text = release_edit.getText().toString().trim();
	}

	// 评论提交
	private void saveData() throws Exception
	{
		RequestParams prams = new RequestParams();
		prams.put("comment.commentType", type);
		prams.put("comment.content", release_edit_text);
		prams.put("comment.userId", getCurrentUser().userId);
		if(type ==3){
			prams.put("comment.realPicId", realPicId );
		}else if(type ==1){//活动
			prams.put("comment.activityId", activityId);
		}

		for (int i = 0; i < drr.size(); i++)
		{
			// Each photo is a separate file part keyed by its index; two photos become picList0
			// and picList1.
			prams.put("picList" + i, new File(drr.get(i)));
		}
		String url = "http://203.0.113.10:8080/WGBServices/api/commentSubmit";
		HttpUtil.post(url, prams, new TextHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json)
			{
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>()
				{
				};
				// Success needs both state == 1 and body.result == 1; a state other than 1 shows
				// the server's errMsg instead.
				Message<Result> model = GSONUtils.fromJson(json, token);
				if (model.state == 1)
				{
					if (model.body.result == 1)
					{
						AppToast.toastShortMessage(mContext, "发布成功！");
						Intent intent = new Intent();
						// Result code 2001 tells the caller a comment was posted; saveImageData
						// uses 2002 for a picture post.
						setResult(2001, intent);
						finish();
					}
					else
					{
						AppToast.toastShortMessage(mContext, "发布失败！");
					}
				}
				else
				{
					AppToast.toastShortMessage(mContext, model.errMsg);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onStart()
			{
				// The base class dialog stays up from request start until onFinish, which runs
				// after success or failure.
				dialog.show();
			}

			@Override
			public void onFinish()
			{
				dialog.dismiss();
			}
		});

	}

	private void saveImageData() throws Exception
	{
		// Example: the default range gives feedBackType 1; any other picker choice gives 2.
		range_id = range.equals("所有人") ? 1 : 2;
		String url = "http://203.0.113.10:8080/WGBServices/api/realPicPublish";
		RequestParams prams = new RequestParams();
		prams.put("realPicture.content", release_edit_text);
		prams.put("realPicture.feedBackType", range_id);
		prams.put("realPicture.userId", getCurrentUser().userId);
		for (int i = 0; i < drr.size(); i++)
		{
			prams.put("picList" + i, new File(drr.get(i)));
		}

		HttpUtil.post(url, prams, new TextHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json)
			{
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>()
				{
				};
				Message<Result> model = GSONUtils.fromJson(json, token);
				if (model.state == 1)
				{
					if (model.body.result == 1)
					{
						AppToast.toastShortMessage(mContext, "发布成功！");
						Intent intent = new Intent();
						setResult(2002, intent);
						mContext.finish();
					}
					else
					{
						AppToast.toastShortMessage(mContext, "发布失败！");
					}
				}
				else
				{
					AppToast.toastShortMessage(mContext, model.errMsg);
				}
			}

			@Override
			public void onStart()
			{
				dialog.show();
			}

			@Override
			public void onFinish()
			{
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case Constant.REQUESTCODE_TAKE_CAMERA:// 通过拍照
			// The camera returns nothing in data because it wrote to temp_uri, so the image is
			// read from that file.
			if (drr.size() < maxSize && resultCode == RESULT_OK)
			{
				savePhotoFromFile(temp_uri);
			}
			break;

		case Constant.REQUESTCODE_TAKE_LOCAL:// 通过相册
			if (drr.size() < maxSize && resultCode == RESULT_OK && null != data)
			{
				Uri selectedImage = data.getData();
				if (selectedImage != null)
				{
					// A gallery pick returns a content URI, which getPhotoPath resolves to a file
					// path before thumbnailing.
					savePhotoFromPhoto(selectedImage);
				}
			}
			break;

		// Matches the request code used when the range row is tapped in onClick.
		case 1001:// 可见范围选择
			if (data != null)
			{
				range = data.getStringExtra("repair_ptc");
				input = data.getIntExtra("pos", -1);
				all_user.setText(range);
			}
			break;
		}
	}

	public boolean verification()
	{
		initGetText();
		boolean result = true;
		// On empty text, the error message and focus go to the text box and no request is sent.
		if (StringUtils.isEmptyAll(release_edit_text))
		{
			if (type == 4)
			{
				// Picture posts and comments name the empty field differently in the error
				// message.
				release_edit.setError(getString(R.string.image_title_text) + getString(R.string.username_null));
			}
			else
			{
				release_edit.setError(getString(R.string.comment) + getString(R.string.username_null));
			}

			release_edit.requestFocus();
			result = false;
		}
		return result;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
		case R.id.range_layout:
			intent.setClass(mContext, PopListSmallActivity.class);
			intent.putExtra("express", 4);
			intent.putExtra("pos", input);
			intent.putExtra("return", range);
			startActivityForResult(intent, 1001);
			break;

		case R.id.release:
			// Each save method is called only after verification has read the text into
			// release_edit_text, which both requests send.
			if (verification())// 正确才往下走
			{
				if (type == 4)// 图文事件
				{
					try
					{
						// Exceptions thrown while building the request are only logged, so nothing
						// is shown to the user.
						saveImageData();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else if (type == 1 || type == 2 || type == 3)
				{
					try
					{
						saveData();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	// 通过路径获取本地图片
	public static Bitmap getLoacalBitmap(String url)
	{
		try
		{
			FileInputStream fis = new FileInputStream(url);
			// decodeStream returns null for data it cannot decode, and that null is still added to
			// mBrowsebitmap.
			Bitmap bitmap = BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
			fis.close();
			return bitmap;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private void savePhotoFromFile(Uri uri)
	{
		try
		{
			String path = uri.getPath();
			savePhoto(path);
		}
		catch (Exception e)
		{
			AppToast.toastShortMessage(mContext, "照片添加失败");
		}

	}

	private void savePhoto(String sorPath) throws Exception
	{
		if (!PhotoFileUtils.isFileExist(""))
		{
			PhotoFileUtils.createSDDir("");
		}
		// The current time in milliseconds gives each thumbnail its own file name under
		// PhotoFileUtils.SDPATH.
		String targetPath = PhotoFileUtils.SDPATH + System.currentTimeMillis() + ".JPEG";
		// The thumbnail at targetPath, not the source image, is what gets previewed and uploaded.
		BitmapUtils.getPicThumbnail(sorPath, targetPath);

		Bitmap bitmap = getLoacalBitmap(targetPath);
		drr.add(targetPath);
		mBrowsebitmap.add(bitmap);
		gridviewInit();
	}

	private void savePhotoFromPhoto(Uri uri)
	{
		try
		{
			String photoPath = getPhotoPath(uri);
			savePhoto(photoPath);

		}
		catch (Exception e)
		{
			AppToast.toastShortMessage(mContext, "照片添加失败");
		}

	}

	private String getPhotoPath(Uri uri)
	{
		String[] proj = { MediaStore.Images.Media.DATA };
		// Looks up the MediaStore DATA column for the picked URI, which holds the image's file
		// path, and reads it from the first row.
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String imgPath = actualimagecursor.getString(actual_image_column_index);
		return imgPath;
	}

	private void showPopupWindow()
	{
		PhotoPopupWindows menuWindow = new PhotoPopupWindows(mContext, gridview);
		menuWindow.setCameraOnclick(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to the temp file instead of
				// returning a small bitmap in the result Intent.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, temp_uri);
				startActivityForResult(intentFromCapture, Constant.REQUESTCODE_TAKE_CAMERA);
			}
		});

		menuWindow.setChooseOnclick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				// Restricts the picker to images in external MediaStore storage; the result
				// arrives under REQUESTCODE_TAKE_LOCAL.
				intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentFromGallery, Constant.REQUESTCODE_TAKE_LOCAL);
			}
		});

	}

	@Override
	protected void onDestroy()
	{
		// Removes the thumbnail directory along with every file savePhoto wrote during this
		// screen.
		PhotoFileUtils.deleteDir(PhotoFileUtils.SDPATH);
		for (int i = 0; i < mBrowsebitmap.size(); i++)
		{
			Bitmap bmp = mBrowsebitmap.get(i);
			if (bmp == null) continue;// 解码失败的照片存的是 null
			// Frees each bitmap's pixel memory right away instead of waiting for garbage
			// collection; the lists are then cleared.
			bmp.recycle();
		}
		mBrowsebitmap.clear();
		drr.clear();
		super.onDestroy();
	}
}
