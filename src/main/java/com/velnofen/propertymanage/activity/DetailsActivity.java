/*
 * Shows the details of one repair request or one suggestion or complaint, chosen by the "type"
 * extra, and lets the user cancel it or resubmit it with extra photos. onCreate reads the extras,
 * binds the views in find, loads the record with loadData for a repair or loadPaireData otherwise,
 * and then relabels the screen in Title. A successful load fills drr with server thumbnails marked
 * as uploaded and builds the grid in gridviewInit. Photos added through the camera or gallery
 * popup come back in onActivityResult and are shrunk into PhotoFileUtils.SDPATH by savePhoto. They
 * are added to drr as not uploaded, and loadUpdate attaches only those entries. onDestroy deletes
 * that directory.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.RepairDetailsAdapter;
import com.velnofen.propertymanage.bean.ICompraiseInfoBean;
import com.velnofen.propertymanage.bean.IRepairInfoBean;
import com.velnofen.propertymanage.bean.ImagePicList;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Photo;
import com.velnofen.propertymanage.bean.RepairPhoto;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.BitmapUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.PhotoFileUtils;
import com.velnofen.propertymanage.view.MyGridView;
import com.velnofen.propertymanage.view.PhotoPopupWindows;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener 
{

	private TextView title;
	private int type;
	private int repairId;
	private int compraiseId;
	private int jump_type;//1、2建议投诉，3报修
	private TextView detail_num;
	private TextView detail_num_text;
	private TextView the_title;
	private TextView the_title_text;
	private TextView repair_date_date;
	private TextView repair_date_date_text;
	private TextView repair_type;
	private TextView repair_type_text;
	private TextView repair_ps;
	private TextView repair_again;
	private TextView details_image;
	private TextView repair_over;
	private TextView repair_photo_text;

	private View view1;
	private View view2;
	private LinearLayout layout1;
	private LinearLayout layout2;
	
	private static final String TAG = "DetailsActivity";
	private List<ImagePicList> msgList;
	private List<RepairPhoto> mList;
	private MyGridView gridview;
	/**
	 * Cap on the number of entries in drr, checked only in onActivityResult; onCreate raises it
	 * from 3 to 6 when the screen shows a repair.
	 */
	private int maxSize = 3;
	private RepairDetailsAdapter adapter;
	
    /**
     * Single list shared by the adapter, the preview and the upload. Entries marked uploaded hold
     * server thumbnail paths, and the others hold local thumbnail file paths.
     */
    private List<RepairPhoto> drr=new ArrayList<RepairPhoto>();//存放路径的列表
    protected static String tempFileDic=Environment.getExternalStorageDirectory()+File.separator+"PropertyManage/temp/graw/";//临时文件夹地址
    /**
     * Fixed file name, so each camera capture overwrites the previous temporary image before
     * savePhoto copies a thumbnail out of it.
     */
    private String tempFilePath=tempFileDic+"graw_temp.jpg";		//临时文件名
    private  Uri temp_uri=Uri.parse("file://"+tempFilePath);	//临时图片uri
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		
		// Missing extras default to -1; a type of -1 falls into the repair-labelled branch of
		// Title but loads through loadPaireData.
		jump_type = getIntent().getIntExtra("type", -1);
		repairId = getIntent().getIntExtra("repairId", -1);
		compraiseId = getIntent().getIntExtra("compraiseId", -1);
		
		// find must run before the load and Title, because both touch the view fields it assigns,
		// including in the async callbacks.
		find();

		if(jump_type == 3)
		{
			maxSize = 6;
			loadData();
		}
		else
		{
			loadPaireData();
		}
		Title();
		
		addOnClickListener(R.id.repair_over,R.id.repair_again);
		
		//创建临时文件夹
        File file=new File(tempFileDic);
        // The folder must exist before the camera is asked to write to temp_uri.
        if(!file.exists())
        {
        	file.mkdirs();
        }
	}
	
	/**
	 * Relabels the shared layout per record kind. Type 1 hides both divider/row pairs, type 2
	 * hides only the first pair, and any other value keeps all rows and swaps the two label texts.
	 */
	public void Title() 
	{
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		if(jump_type == 1)
		{
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			details_image.setText("已提交");
			details_image.setBackgroundResource(R.drawable.ysl);
			detail_num_text.setText(getResources().getString(R.string.the_title));
			the_title_text.setText(getResources().getString(R.string.user));
			repair_date_date_text.setText(getResources().getString(R.string.release_date));
			repair_photo_text.setText(getResources().getString(R.string.release_photo));
			repair_over.setText(getResources().getString(R.string.release_over));
			title.setText(getResources().getString(R.string.release_more));
		}
		else if(jump_type == 2)
		{
			view1.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
			details_image.setText("已提交");
			details_image.setBackgroundResource(R.drawable.ysl);
			detail_num_text.setText(getResources().getString(R.string.the_title));
			the_title_text.setText(getResources().getString(R.string.user));
			repair_date_date_text.setText(getResources().getString(R.string.release_date));
			repair_photo_text.setText(getResources().getString(R.string.complaint_photo));
			repair_over.setText(getResources().getString(R.string.complaint_over));
			title.setText(getResources().getString(R.string.complaint_more));
			
			repair_type_text.setText(R.string.complaint_type);
		}
		else
		{
			title.setText(getResources().getString(R.string.repair_more));
			repair_type_text.setText(getResources().getString(R.string.repair_date_date));
			repair_date_date_text.setText(getResources().getString(R.string.repair_type));
		}
		// 加载标题
		initTitle();
		
		// 加载左上角事件
		initAction();
	}
	
	private void find() 
	{
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		
		view1 = (View)findViewById(R.id.view1);
		view2 = (View)findViewById(R.id.view2);
		detail_num_text = (TextView)findViewById(R.id.detail_num_text);
		the_title_text = (TextView)findViewById(R.id.the_title_text);
		repair_date_date_text = (TextView)findViewById(R.id.repair_date_date_text);
		repair_type_text = (TextView)findViewById(R.id.repair_type_text);
		repair_photo_text = (TextView)findViewById(R.id.repair_photo_text);
		repair_over = (TextView)findViewById(R.id.repair_over);
		details_image = (TextView)findViewById(R.id.details_image);
		detail_num = (TextView)findViewById(R.id.detail_num);
		the_title = (TextView)findViewById(R.id.the_title);
		repair_date_date = (TextView)findViewById(R.id.repair_date_date);
		repair_type = (TextView)findViewById(R.id.repair_type);
		repair_ps = (TextView)findViewById(R.id.repair_ps);
		repair_again = (TextView)findViewById(R.id.repair_again);
	}

	//加载报修详情
	private void loadData()
	{
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUser().userId);
		params.put("repairId", repairId);
		
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userRepairReload", params, new TextHttpResponseHandler()
		{

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) 
			{
				AppToast.toastLongMessage(mContext,"网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) 
			{
				TypeToken<Message<IRepairInfoBean>> token = new TypeToken<Message<IRepairInfoBean>>() {};
				Message<IRepairInfoBean> dataPackage = GSONUtils.fromJson(responseString, token);
				// A state of 1 marks success; any other state shows the server's errMsg, and
				// nothing is added to the grid.
				if(dataPackage.state == 1)
				{
					setDate(dataPackage.body);
					// Appends without clearing drr, so the server photos come first and any later
					// local photos follow them.
					for(int i = 0; i < dataPackage.body.picList.size(); i ++)
					{
						drr.add(new RepairPhoto(dataPackage.body.picList.get(i).thumbnailPath, true));
					}
					gridviewInit();
				}
				else
				{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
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
	
	//加载建议投诉详情
	private void loadPaireData()
	{
		RequestParams params = new RequestParams();
		params.put("compraiseId", compraiseId);
		// Maps the screen type to the server's: jump_type 1 sends 2, and 2 (or any other value)
		// sends 1.
		params.put("type", jump_type == 1 ? 2 : 1);
		
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCompraiseReload", params, new TextHttpResponseHandler()
		{

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) 
			{
				AppToast.toastLongMessage(mContext,"网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) 
			{
				TypeToken<Message<ICompraiseInfoBean>> token = new TypeToken<Message<ICompraiseInfoBean>>() {};
				Message<ICompraiseInfoBean> dataPackage = GSONUtils.fromJson(responseString, token);
				if(dataPackage.state == 1)
				{
					setPaireDate(dataPackage.body);
					for(int i = 0; i < dataPackage.body.picList.size(); i ++)
					{
						drr.add(new RepairPhoto(dataPackage.body.picList.get(i).thumbnailPath, true));
					}
					gridviewInit();
				}
				else
				{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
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
	
	/**
	 * Fills the repair fields; the label texts for these rows were set per type in Title.
	 */
	private void setDate(IRepairInfoBean info)
	{
		detail_num.setText(info.requestNo);
		the_title.setText(info.title);
		repair_date_date.setText(info.repairType);
		repair_type.setText(info.expectTime);
		repair_ps.setText(info.desc);
	}
	/**
	 * The suggestion/complaint bean has no request number, so its title goes in the first row and
	 * the_title is left untouched.
	 */
	private void setPaireDate(ICompraiseInfoBean info)
	{
		detail_num.setText(info.title);
		repair_date_date.setText(info.submitDate);
		repair_ps.setText(info.content);
		repair_type.setText(info.complaintType);
	}
	
	//取消投诉，维修
	private void loadCancel()
	{
		String url = null;
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUser().userId);
		if(jump_type == 1 || jump_type == 2)
		{
			params.put("compraiseId", compraiseId);
			url = "http://203.0.113.10:8080/WGBServices/api/userCompraiseCancel";
		}
		else if(jump_type == 3)
		{
			url = "http://203.0.113.10:8080/WGBServices/api/userRepairCancel";
			params.put("repairId", repairId);
		}
		HttpUtil.post(url, params, new TextHttpResponseHandler()
		{

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) 
			{
				AppToast.toastLongMessage(mContext,"网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) 
			{
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {};
				Message<Result> dataPackage = GSONUtils.fromJson(responseString, token);
				if(dataPackage.state == 1)
				{
					// The request itself can succeed while the server still refuses; only a result
					// of 1 counts as cancelled.
					if(dataPackage.body.result == 1)
					{
						AppToast.toastShortMessage(mContext, "取消成功！");
						Intent intent = new Intent();
						// Result code 2004 tells the calling screen that the record changed; the
						// same code is used after a resubmit.
						setResult(2004, intent);
						finish();
					}
					else
					{
						AppToast.toastShortMessage(mContext, "取消失败！");
					}
				}
				else
				{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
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
	
	//再次提交维修，投诉
	private void loadUpdate()
	{
		String url = null;
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUser().userId);
		if(jump_type == 1 || jump_type == 2)
		{
			params.put("compraiseId", compraiseId);
			url = "http://203.0.113.10:8080/WGBServices/api/userCompraiseUpdate";
			params.put("content", repair_ps.getText().toString().trim());
		}
		else if(jump_type == 3)
		{
			url = "http://203.0.113.10:8080/WGBServices/api/userRepairUpdate";
			params.put("repairId", repairId);
			params.put("desc", repair_ps.getText().toString().trim());
		}
		
		// Part names use the index in drr, so uploaded entries leave gaps. For example, with two
		// server photos and one new photo, only "picList2" is sent.
		for(int i = 0; i < drr.size(); i ++)
		{
			try 
			{
				// Server thumbnails are already stored remotely and are never re-sent; only local
				// thumbnail files are attached.
				if(!drr.get(i).isUpload)
				{
					params.put("picList" + i, new File(drr.get(i).path));
				}
			} 
			catch (FileNotFoundException e) {
				// A local file that has vanished is simply left out of the request, and the rest
				// is still posted.
				e.printStackTrace();
			}
		}
		
		HttpUtil.post(url, params, new TextHttpResponseHandler()
		{

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) 
			{
				AppToast.toastLongMessage(mContext,"网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) 
			{
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {};
				Message<Result> dataPackage = GSONUtils.fromJson(responseString, token);
				if(dataPackage.state == 1)
				{
					if(dataPackage.body.result == 1)
					{
						AppToast.toastShortMessage(mContext, "提交成功！");
						Intent intent = new Intent();
						setResult(2004, intent);
						finish();
					}
					else
					{
						AppToast.toastShortMessage(mContext, "提交失败！");
					}
				}
				else
				{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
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

	/**
	 * Tapping a photo opens the full-screen preview at that index, while the position just past
	 * the last photo acts as the add button.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		
		hideSoftInputView();
		// With three photos, positions 0 to 2 open the preview and position 3 opens the add flow.
		if(position !=drr.size()){   //点击其他图片，进入全屏预览
			Intent intent=new Intent(mContext,PhotoActivity.class);
			intent.putExtra("ID", position);
			Photo[] photos=new Photo[drr.size()];
			Photo photo;
			for (int i = 0; i < drr.size(); i++) {
					 photo=new Photo();
					// Server paths are passed through unchanged, while local paths become file
					// URIs so the preview can load both kinds the same way.
					photo.SmallPath=drr.get(i).isUpload?drr.get(i).path:Uri.fromFile(new File(drr.get(i).path)).toString();//转为uri
					photos[i]=photo;
			}
			intent.putExtra("Photos", photos);
			startActivity(intent);
		}else{	//点击“+”按钮
			String sdcardState = Environment.getExternalStorageState();
			// Both the camera target and the thumbnail folder live on external storage, so adding
			// photos is refused when it is not mounted.
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				//显示选择对话框
				showPopupWindow();
			} else {
				AppToast.toastShortMessage(mContext, "sdcard已拔出，不能选择照片");
			}
		}
		
	}
	/**
	 * Builds a new adapter over drr on every call; it runs after each load and each added photo,
	 * so the grid always mirrors drr.
	 */
	public void gridviewInit() {
		gridview = (MyGridView) findViewById(R.id.image_gridview);
		
		mList = new ArrayList<RepairPhoto>();
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置gridview的选择器为透明
		adapter = new RepairDetailsAdapter(mContext, drr, jump_type); // 加载适配器
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
	}
	
	/**************************************************************本地图片所用的方法*************************************************************/
	//请求码
    private static final int CAMERA_REQUEST_CODE = 1;	//相机请求码
	private static final int SELECE_REQUEST_CODE = 2;	//相册请求码
    /**
     * 返回码
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) 
	{
		switch (requestCode) 
		{
		//请求相机
        case CAMERA_REQUEST_CODE:
        	// The camera was told to write to temp_uri, so the returned intent is ignored and the
        	// fixed temporary file is read instead.
        	if(drr.size()<maxSize && resultCode==RESULT_OK)	//如果没超过最大数量并且信息返回正常
        	{
        		savePhotoFromFile(temp_uri);				//处理照片
        	}
            break;
     //请求相冊
        case SELECE_REQUEST_CODE:
        	// Past the size cap, or on a cancelled pick, the result is dropped without any
        	// message.
        	if(drr.size()<maxSize && resultCode==RESULT_OK && data!=null)
        	{
        		 Uri uri=data.getData();
        		 if(uri != null)
        		 {
        			 savePhotoFromPhoto(uri);			//处理照片
        		 }
                 break;
        	}
        default:
            break;
		}
	}
	
	
	@Override
	public void onClick(View v) 
	{
		// Both buttons act on the record identified by the ids read in onCreate.
		switch (v.getId()) 
		{
			case R.id.repair_over:
			{
				loadCancel();
			}
			break;
			
			case R.id.repair_again:		//再次提交
			{
				loadUpdate();
			}
			break;
	
			default:break;
		}
	}
	
	 /**
     * 从相机回调处理照片
     * @param uri
     */
	private void savePhotoFromFile(Uri uri) 
	{
			// Any failure while making the thumbnail, including a missing camera file, ends in a
			// short toast instead of a crash.
			try 
			{
				savePhoto(uri.getPath());			//保存照片
			} catch (Exception e) {
				AppToast.toastShortMessage(mContext, "照片添加失败");
			}
	}
   
    /**
     * 保存照片
     * @param sorPath
     * @throws Exception
     */
   private void savePhoto(String sorPath) throws Exception 
 	{
   	 	// Ensures the thumbnail folder exists before the first photo is written into it.
   	 	if (!PhotoFileUtils.isFileExist("")) { //文件不存在
		 	PhotoFileUtils.createSDDir(""); //创建文件目录
		}
   	 	
   	 	// Names each thumbnail by the current time in milliseconds, so successive additions get
   	 	// distinct files in SDPATH.
   	 	String path = PhotoFileUtils.SDPATH + System.currentTimeMillis()//拼接文件绝对路径
				+ ".JPEG";
   	 	BitmapUtils.getPicThumbnail(sorPath, path); //生成缩略图
		// New entries are marked not uploaded, which is what makes loadUpdate attach them.
		drr.add(new RepairPhoto(path, false));	//添加新图片路径
		
		gridviewInit();
 	}
	
	
    /**
     * 处理相冊
     * @param uri
     */
   private void savePhotoFromPhoto(Uri uri) 
 	{
			try 
			{
				// The gallery returns a content URI, so its file path is looked up first, and the
				// thumbnail is made from that path.
				String path = getPhotoPath(uri);//获取本地图片路径
				savePhoto(path);				//保存照片
			} catch (Exception e) {
				AppToast.toastShortMessage(mContext, "照片添加失败");
			}
		
 	}
    

    /**
     * 根据uri获取本地图片路径
     * @param uri
     * @return
     */
    private String getPhotoPath(Uri uri) 
    {
    	 // Reads the file path column from the first row of the media query for the picked URI.
    	 String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			return path;
    }


	
	/**
     * 显示选择对话框
     */
   private void showPopupWindow() 
   {
				
			// The popup is anchored on the grid. Each option starts an activity whose request code
			// is handled in onActivityResult.
			PhotoPopupWindows menuWindow = new PhotoPopupWindows(mContext,  gridview);
			menuWindow.setCameraOnclick(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// 调用系统相机
					Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,temp_uri); //将拍照结果保存至temp_uri中
					startActivityForResult(intentCamera, CAMERA_REQUEST_CODE);
				}
			});
			menuWindow.setChooseOnclick(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Restricts the pick to images in the shared external media store.
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
					intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 设置文件类型
					startActivityForResult(intentFromGallery,
							SELECE_REQUEST_CODE);
				}
			});
			
			
	}
   
   @Override
	protected void onDestroy() 
	{
		// Local thumbnails live only as long as this screen, because the whole thumbnail folder is
		// deleted when it is destroyed.
		PhotoFileUtils.deleteDir(PhotoFileUtils.SDPATH);
		drr.clear();
		super.onDestroy();
	}
   

}
