/*
 * Collects a text comment and up to three photos for each goods item of an order, then submits
 * them all in one multipart post. onCreate copies each IOrderItemBean from the intent into an
 * IAddComment row in iList, and those rows are shown by AddCommentAdapter. Camera or gallery
 * results are turned into thumbnails and attached to the row at index pos. On submit the rows are
 * flattened into one JSON comment list plus numbered picture files. onDestroy deletes the
 * thumbnail folder and recycles the decoded bitmaps.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.AddCommentAdapter;
import com.velnofen.propertymanage.bean.AddCommentInfo;
import com.velnofen.propertymanage.bean.AddCommentList;
import com.velnofen.propertymanage.bean.IAddComment;
import com.velnofen.propertymanage.bean.IOrderItemBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.BitmapUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.PhotoFileUtils;
import com.velnofen.propertymanage.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AddCommentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * The camera writes into this folder, and onCreate creates it if it is absent.
	 */
	protected static String tempFileDic = Environment
			.getExternalStorageDirectory() + File.separator
			+ "PropertyManage/temp/graw/";

	private static final String TAG = "MyOrderDetailsActivity";

	private String add_info;
	private TextView title;// 标题
	private IOrderItemBean order_item;
	private IAddComment comment_info;
	private AddCommentInfo add_comment_info;
	private AddCommentList add_comment_list_info;
	private List<IOrderItemBean> oList = new ArrayList<IOrderItemBean>();
	private List<IAddComment> iList = new ArrayList<IAddComment>();
	private List<AddCommentInfo> acList = new ArrayList<AddCommentInfo>();
	private List<AddCommentList> aclList = new ArrayList<AddCommentList>();
	/**
	 * Index into iList of the row that receives the next photo; onActivityResult and savePhoto use
	 * it directly, so it must be a valid row index.
	 */
	public int pos;
	private ListView listView;// 列表
	public AddCommentAdapter madapter;
	private List<IAddComment> mList;
	/**
	 * Every thumbnail path from every row, in the order added; it is cleared only in onDestroy.
	 */
	private List<String> drr = new ArrayList<String>();

	private List<String> image_list = new ArrayList<String>();
	private String orderId;
	// 图片张数最大值
	private int maxSize = 3;

	private String tempFilePath = tempFileDic + "graw_temp.jpg";
	/**
	 * The adapter is given this same URI, so the capture and onActivityResult refer to one file,
	 * which each new photo overwrites.
	 */
	private Uri temp_uri = Uri.parse("file://" + tempFilePath);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_comment);
		addOnClickListener(R.id.submit_comment);
		Title();
		
		orderId = getIntent().getStringExtra("orderId");
		oList = (List<IOrderItemBean>) getIntent().getSerializableExtra(
				"orderinfo_list");
		// Only goodsId, dealPrice, goodsQty, goodsName and thumbnailPath are copied; content and
		// photos start empty on each row.
		for (int i = 0; i < oList.size(); i++) {
			comment_info = new IAddComment();
			order_item = new IOrderItemBean();
			order_item = oList.get(i);
			comment_info.goodsId = order_item.goodsId;
			comment_info.dealPrice = order_item.dealPrice;
			comment_info.goodsQty = order_item.goodsQty;
			comment_info.goodsName = order_item.goodsName;
			comment_info.thumbnailPath = order_item.thumbnailPath;
			iList.add(comment_info);
		}

		// Must run after the loop, because the adapter is filled from iList.
		initListView();
		// 创建文件夹
		File file = new File(tempFileDic);
		if (!file.exists()) {
			file.mkdirs();
		}

	}

	public void Title() {
		// 标题
		String TITLE = getResources().getString(R.string.add_comment);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listView = (ListView) findViewById(R.id.comment_list);
		mList = new ArrayList<IAddComment>();
		madapter = new AddCommentAdapter(mContext, mList, temp_uri);
		listView.setAdapter(madapter);
		madapter.addAll(iList);
	}

	/**
	 * 如果评论的内容为空
	 */
	public boolean verification() {
		boolean result = true;
		if (StringUtils.isEmptyAll(add_comment_list_info.content)) {
			result = false;
			AppToast.toastLongMessage(mContext, "评论内容不能为空");
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_comment:
			add_comment_info = new AddCommentInfo();
			// Cleared on each tap so a repeated submit does not send rows or pictures twice.
			image_list.clear();
			aclList.clear();

			// Pictures go into one flat list in row order, and picQty keeps each row's count. For
			// example, rows with 2 and 1 photos give picList0 and picList1 for row 0 and picList2
			// for row 1.
			for (int i = 0; i < iList.size(); i++) {
				for (int j = 0; j < iList.get(i).drr.size(); j++) {
					image_list.add(iList.get(i).drr.get(j));
				}

				add_comment_list_info = new AddCommentList();
				add_comment_list_info.goodsId = iList.get(i).goodsId;
				add_comment_list_info.content = iList.get(i).content;
				if(verification()){
					
				}else{
					return;
				}
				add_comment_list_info.picQty = iList.get(i).drr.size();
				aclList.add(add_comment_list_info);
				add_comment_info.comments = aclList;
			}
			add_comment_info.userId = getCurrentUser().userId;
			add_comment_info.orderId = orderId;
			// Serialised after the loop, so the JSON holds every row plus userId and orderId.
			add_info = GSONUtils.toJson(add_comment_info);
			System.out.println("-->>:" + add_info);
			loadData();

			break;
		default:
			break;
		}

	}

	/**
	 * 发送信息
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("commentList", add_info);

		// The file index follows image_list, so the numbering matches the picQty counts; a file
		// that cannot be opened is logged, and its index is not put.
		for (int i = 0; i < image_list.size(); i++) {
			try {
				params.put("picList" + i, new File(image_list.get(i)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}


		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/goodsCommentSubmit", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
						};
						Message<Result> dataPackage = GSONUtils.fromJson(data,
								token);
						// A state of 1 with result 1 returns code 2006 and closes the screen; a
						// state of 1 with any other result does nothing; any other state shows
						// errMsg.
						if (dataPackage.state == 1) {
							if (dataPackage.body.result == 1) {
								Intent intent = new Intent();
								setResult(2006, intent);
								finish();
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					// The dialog is shown on start and dismissed on finish, so it closes after
					// success and failure alike.
					@Override
					public void onStart() {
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

	}

	/**
	 * Decodes the full file and returns null if opening or decoding fails; onDestroy skips those
	 * null entries.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void savePhotoFromFile(final Uri uri) {
		try {
			savePhoto(uri.getPath());
		} catch (Exception e) {
			AppToast.toastShortMessage(mContext, "照片添加失败");
		}
	}

	/**
	 * Writes a thumbnail named by the current millisecond under PhotoFileUtils.SDPATH, decodes it,
	 * and records the path in drr and on the selected row.
	 */
	private void savePhoto(String sorPath) throws Exception {
		if (!PhotoFileUtils.isFileExist("")) {
			PhotoFileUtils.createSDDir("");
		}
		String path = PhotoFileUtils.SDPATH
				+ String.valueOf(System.currentTimeMillis()) + ".JPEG";
		BitmapUtils.getPicThumbnail(sorPath, path);
		Bitmap bitmap = getLoacalBitmap(path);
		drr.add(path);

		// The list is emptied before addAll so that each row is not shown twice after the refresh.
		madapter.list.clear();
		madapter.notifyDataSetChanged();

		iList.get(pos).drr.add(path);
		iList.get(pos).mBrowsebitmap.add(bitmap);
		madapter.addAll(iList);

	}

	private void savePhotoFromPhoto(final Uri uri) {
		try {
			String path = getPhotoPath(uri);
			savePhoto(path);
		} catch (Exception e) {
			AppToast.toastShortMessage(mContext, "照片添加失败");
		}
	}

	/**
	 * Reads the MediaStore DATA column from the first row of the query on the gallery URI.
	 */
	private String getPhotoPath(final Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		return path;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case Constant.REQUESTCODE_TAKE_CAMERA:
			// A row already holding maxSize photos ignores the result. The camera photo is read
			// from temp_uri rather than from the returned Intent.
			if (iList.get(pos).drr.size() < maxSize) {
				if (resultCode == RESULT_OK) {
					savePhotoFromFile(temp_uri);
				}
			}
			break;

		case Constant.REQUESTCODE_TAKE_LOCAL:
			if (iList.get(pos).drr.size() < maxSize) {
				if (resultCode == RESULT_OK && data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						savePhotoFromPhoto(uri);
					}
				}
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Removes the thumbnail files, so the paths in the rows and in drr no longer point to
		// files after this.
		PhotoFileUtils.deleteDir(PhotoFileUtils.SDPATH);
		for (int i = 0; i < iList.size(); i++) {
			for (int j = 0; j < iList.get(i).mBrowsebitmap.size(); j++) {
				if (iList.get(i).mBrowsebitmap.get(j) == null) continue;// 解码失败的照片存的是 null
				iList.get(i).mBrowsebitmap.get(j).recycle();
			}
		}
		drr.clear();
		super.onDestroy();
	}

}
