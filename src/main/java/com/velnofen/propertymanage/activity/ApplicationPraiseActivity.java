/*
 * A form screen for submitting a repair request. The user picks a repair type in a separate
 * screen, picks a date and time from dialogs, enters a title and description, and attaches up to
 * six photos taken with the camera or chosen from the gallery. Each photo is shrunk into a new
 * file, and its path and bitmap are appended to two lists kept side by side, which feed the grid.
 * Pressing release reads the inputs, checks them, and posts them as a multipart request. Closing
 * the screen deletes the thumbnail directory and frees the bitmaps.
 */
package com.velnofen.propertymanage.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.PhotoGridAplAdapter;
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
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class ApplicationPraiseActivity
  extends BaseActivity implements AdapterView.OnItemClickListener {
  private TextView title, repair_date, repair_time, type_type;
  private EditText the_title, title_text;
  /**
   * repair_date_text holds the date and time joined by a space, set in initGetText; time is set
   * only by the time picker.
   */
  private String repair_date_text, repair_type_text, the_title_text,
      title_text_more, time;
  /**
   * This is the type code returned by the type picker, or -1 if the result has none; it is also
   * sent back to that picker so it can show the current choice.
   */
  private int repair_type;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.application_form_repair);
    addOnClickListener(R.id.release, R.id.range_layout, R.id.time_layout,
        R.id.type);
    // Field initializers run when the object is built, before onCreate, so calendar and both
    // listeners declared further down already exist here.
    date_dialog =
        new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    time_dialog = new TimePickerDialog(this, timeListener,
        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
        is24HourView);

    find();
    Title();
  }

  private DatePickerDialog date_dialog;
  private TimePickerDialog time_dialog;
  private GridView gridview;
  /**
   * drr and mBrowsebitmap grow together in savePhoto, so index i in both refers to the same photo.
   */
  private List<String> drr = new ArrayList<>();
  private PhotoGridAplAdapter adapter;
  private List<Bitmap> mBrowsebitmap = new ArrayList<>();
  /**
   * The camera and gallery results are dropped once drr already holds this many paths; for
   * example, a seventh photo is never saved.
   */
  private int maxSize = 6;
  protected static String tempFileDic =
      Environment.getExternalStorageDirectory() + File.separator
          + "PropertyManage/temp/graw/";

  /**
   * The adapter is rebuilt on each call, so calling this again after a list changes refreshes the
   * grid with the new contents.
   */
  public void gridviewInit() {
    adapter = new PhotoGridAplAdapter(mContext, mBrowsebitmap, drr);
    adapter.setSelectedPosition(0);
    gridview.setAdapter(adapter);
    gridview.setOnItemClickListener(this);
  }

  @Override public void onItemClick(AdapterView<?> parent, View view,
      int position, long id) {
    hideSoftInputView();
    // A position equal to the bitmap count is the cell after the last photo, which the code treats
    // as the add-photo cell; e.g. with 2 photos, position 2 opens the picker.
    if (position == mBrowsebitmap.size()) {
      String sdcardState = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
        showPopupWindow();
      } else {
        AppToast.toastShortMessage(mContext, "sdcard已拔出，不能选择照片");
      }
    } else {
      // Any other position opens the viewer at that index, with every saved thumbnail passed as a
      // file URI.
      Intent intent = new Intent(mContext, PhotoActivity.class);
      intent.putExtra("ID", position);
      Photo[] photos = new Photo[drr.size()];
      for (int i = 0; i < drr.size(); i++) {
        Photo photo = new Photo();
        photo.SmallPath = Uri.fromFile(new File(drr.get(i))).toString();
        photos[i] = photo;
      }
      intent.putExtra("Photos", photos);
      startActivity(intent);
    }
  }

  private void find() {
    type_type = (TextView) findViewById(R.id.type_type);
    repair_date = (TextView) findViewById(R.id.repair_date);
    repair_time = (TextView) findViewById(R.id.repair_time);
    the_title = (EditText) findViewById(R.id.the_title);
    title_text = (EditText) findViewById(R.id.title_text);
    gridview = (GridViewNoScrollBars) findViewById(R.id.noScrollgridview);
    gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
    gridviewInit();
    File file = new File(tempFileDic);
    // This makes sure the folder for the camera's output file (temp_uri) exists before the camera
    // is started.
    if (!file.exists()) file.mkdirs();
  }

  public void Title() {
    String TITLE = getResources().getString(R.string.praise_title);
    title = (TextView) findViewById(R.id.header_htv_subtitle);
    title.setText(TITLE);
    initTitle();
    initAction();
  }

  private boolean is24HourView;
  private Calendar calendar = Calendar.getInstance();

  @Override public void onClick(View v) {
    // Reading the fields first means verification and saveData always see what is on screen at the
    // moment of the click.
    initGetText();
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.type:
        intent.setClass(mContext, PopRepairActivity.class);
        intent.putExtra("repair_type", repair_type);
        startActivityForResult(intent, Constant.RANGE_REPAIR);
        break;
      case R.id.range_layout:
        date_dialog.show();
        break;
      case R.id.time_layout:

        time_dialog.show();
        break;
      case R.id.release:
        // The request is sent only when every check in verification passes; exceptions from
        // building it are printed and the screen stays open.
        if (verification()) try {
          saveData();
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }

  private void saveData() throws Exception {
    RequestParams prams = new RequestParams();
    prams.put("repair.userId", getCurrentUser().userId);
    // This is the date and time text joined by initGetText, e.g. date "D" and time "T" give "D T".
    prams.put("repair.expectTime", repair_date_text);
    prams.put("repair.repairType", repair_type);
    prams.put("repair.title", the_title_text);
    prams.put("repair.desc", title_text_more);
    for (int i = 0; i < drr.size(); i++) {
      prams.put("picList" + i, new File(drr.get(i)));
    }
    String url = "http://203.0.113.10:8080/WGBServices/api/userRepairSubmit";
    HttpUtil.post(url, prams, new TextHttpResponseHandler() {

      @Override public void onFailure(int statusCode, Header[] headers,
          String responseString, Throwable throwable) {
        AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
      }

      @Override public void onSuccess(int statusCode, Header[] headers,
          String data) {
        TypeToken<Message<Result>> token =
            new TypeToken<Message<Result>>() {
            };
        Message<Result> dataPackage = GSONUtils.fromJson(data, token);
        // state 1 means the response was accepted; body.result 1 means the submit worked, and then
        // result code 2004 is set for the calling screen before this one closes.
        if (dataPackage.state == 1) {
          if (dataPackage.body.result == 1) {
            AppToast.toastShortMessage(mContext, "发布成功！");
            Intent intent = new Intent();
            setResult(2004, intent);
            mContext.finish();
          }
          else {
            AppToast.toastShortMessage(mContext, "发布失败！");
          }
        }
        else {
          // If the response was not accepted, the server's errMsg is shown as it is.
          AppToast.toastShortMessage(mContext, dataPackage.errMsg);
        }
      }

      // The progress dialog is shown for the length of the request and dismissed in onFinish.
      @Override public void onStart() {
        dialog.show();
      }

      @Override public void onFinish() {
        dialog.dismiss();
      }
    });
  }

  private DatePickerDialog.OnDateSetListener dateListener =
      new DatePickerDialog.OnDateSetListener() {
        @Override public void onDateSet(DatePicker view, int year,
            int monthOfYear, int dayOfMonth) {
          // The date and time listeners write into the same calendar, so a later pick of one keeps
          // the fields set by the other.
          calendar.set(Calendar.YEAR, year);
          calendar.set(Calendar.MONTH, monthOfYear);
          calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
          repair_date.setText(sDateFormat.format(calendar.getTime()));
          date_dialog.dismiss();
        }
      };

  private TimePickerDialog.OnTimeSetListener timeListener =
      new TimePickerDialog.OnTimeSetListener() {
        @Override public void onTimeSet(TimePicker view, int hourOfDay,
            int minute) {
          calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
          calendar.set(Calendar.MINUTE, minute);
          repair_time.setText(sTimeFormat.format(calendar.getTime()));
          // Storing the text here is what lets the time check in verification pass; until a time
          // is picked, time stays null.
          time = sTimeFormat.format(calendar.getTime());
          time_dialog.dismiss();
        }
      };

  // 1: camera capture, 2: gallery pick, 1009: repair type selection
  @Override protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    switch (requestCode) {
      case Constant.RANGE_REPAIR:
        if (data != null) {
          repair_type_text = data.getStringExtra("repair_text");
          type_type.setText(repair_type_text);
          repair_type = data.getIntExtra("repair_type", -1);
        }
        break;
      case Constant.REQUESTCODE_TAKE_CAMERA:
        // The camera writes straight to temp_uri, so the result intent carries no data and the
        // file is read back from that fixed path.
        if (drr.size() < maxSize && resultCode == RESULT_OK) {
          savePhotoFromFile(temp_uri);
        }
        break;
      case Constant.REQUESTCODE_TAKE_LOCAL:
        // The gallery returns a content URI, which getPhotoPath turns into a file path before it
        // is saved.
        if (drr.size() < maxSize && resultCode == RESULT_OK && data != null) {
          Uri uri = data.getData();
          if (uri != null) {
            savePhotoFromPhoto(uri);
          }
        }
        break;

      default:
        break;
    }
  }

  private String tempFilePath = tempFileDic + "graw_temp.jpg";
  /**
   * Built once from the static folder, so every capture overwrites the same graw_temp.jpg before
   * it is copied by savePhoto.
   */
  private Uri temp_uri = Uri.parse("file://" + tempFilePath);

  /**
   * 读取本地图片
   */
  public static Bitmap getLoacalBitmap(String url) {
    // If the file is missing, this returns null.
    Bitmap bitmap;
    try {
      FileInputStream fis = new FileInputStream(url);
      bitmap = BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
      fis.close();

      return bitmap;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  private void savePhotoFromFile(Uri uri) {
    // A failure while saving is told with a toast; a bad capture adds nothing to the lists or the
    // grid.
    try {
      String photopath = uri.getPath();
      this.savePhoto(photopath);
    } catch (Exception e) {
      AppToast.toastShortMessage(mContext, "照片添加失败");
    }
  }

  private void savePhoto(String sorPath) throws Exception {
    if (!PhotoFileUtils.isFileExist("")) {
      PhotoFileUtils.createSDDir("");
    }
    // The current time in milliseconds gives each thumbnail its own file name, e.g.
    // 1700000000000.JPEG under SDPATH.
    String path =
        PhotoFileUtils.SDPATH + System.currentTimeMillis() + ".JPEG";
    // The thumbnail is written to path first, then decoded from that file, so the grid shows the
    // reduced image.
    BitmapUtils.getPicThumbnail(sorPath, path);
    Bitmap bitmap =
        getLoacalBitmap(path);
    drr.add(path);
    mBrowsebitmap.add(bitmap);
    gridviewInit();
  }

  private void savePhotoFromPhoto(Uri uri) {
    try {
      String photopath = getPhotoPath(uri);
      this.savePhoto(photopath);
    } catch (Exception e) {
      AppToast.toastShortMessage(mContext, "照片添加失败");
    }
  }

  private String getPhotoPath(Uri uri) {
    String[] proj = {MediaStore.Images.Media.DATA};
    // This queries the DATA column of the picked image's row and reads the first row as the file
    // path.
    Cursor actualimagecursor = this.managedQuery(uri, proj, null, null, null);
    int actual_image_column_index =
        actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    actualimagecursor.moveToFirst();
    String img_path = actualimagecursor.getString(actual_image_column_index);
    return img_path;
  }

  private void showPopupWindow() {
    PhotoPopupWindows photoWindow = new PhotoPopupWindows(mContext, gridview);
    photoWindow.setCameraOnclick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The capture intent sets EXTRA_OUTPUT so the camera saves its image to the fixed temp
        // file that request code 1 reads back.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, temp_uri);
        startActivityForResult(intent, Constant.REQUESTCODE_TAKE_CAMERA);
      }
    });

    photoWindow.setChooseOnclick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*");
        startActivityForResult(intent, Constant.REQUESTCODE_TAKE_LOCAL);
      }
    });
  }

  @Override protected void onDestroy() {
    // Only the thumbnail directory is removed; the bitmaps are recycled before the lists are
    // cleared, and super.onDestroy runs last.
    PhotoFileUtils.deleteDir(PhotoFileUtils.SDPATH);
    for (int i = 0; i < mBrowsebitmap.size(); i++) {
      // A thumbnail that could not be decoded was stored as null.
      if (mBrowsebitmap.get(i) == null) continue;
      mBrowsebitmap.get(i).recycle();
    }
    mBrowsebitmap.clear();
    drr.clear();
    super.onDestroy();
  }

  private void initGetText() {
    the_title_text = the_title.getText().toString().trim();
    title_text_more = title_text.getText().toString().trim();
    // The time text is appended after one space even when it is empty, so this value is never just
    // the date.
    repair_date_text = repair_date.getText().toString().trim()
        + " "
        + repair_time.getText().toString().trim();
  }

  /**
   * The checks run in order and stop at the first failure, so only one message or field error is
   * shown per press.
   */
  public boolean verification() {
    boolean result = true;
    if (StringUtils.isEmptyAll(repair_type_text)) {
      AppToast.toastLongMessage(mContext, "请选择报修类型");
      result = false;
    } else if (StringUtils.isEmptyAll(the_title_text)) {
      the_title.setError(
          getString(R.string.the_title) + getString(R.string.username_null));
      the_title.requestFocus();
      result = false;
    } else if (StringUtils.isEmptyAll(repair_date.getText().toString())) {
      AppToast.toastLongMessage(mContext, "请选择预约上门日期");
      result = false;
    } else if (StringUtils.isEmptyAll(time)) {
      AppToast.toastLongMessage(mContext, "请选择预约上门时间");
      result = false;
    }
    return result;
  }
}
