/*
 * Holds the app's shared constants as static fields of one class, in three kinds. The first are
 * relative storage folders under PROJECT_FOLDER. The second are integer codes kept in separate
 * numeric groups. The third are the server base address and the table and column names of the
 * message, history and chat stores. Every field except CHAT_PICTURE_PATH and
 * IS_CHATACTIVITY_WIDNDOW is final, and those built from literals are compile-time constants
 * copied into each reading class when it compiles, so changing one means rebuilding its readers.
 * IS_CHATACTIVITY_WIDNDOW is mutable shared state that starts false.
 */
package com.velnofen.propertymanage.constant;

public class Constant {

	private static final String TAG = "Constant";
	/**
	 * 外部sdcard文件夹名称
	 */
	public static final String PROJECT_FOLDER = "PropertyManage";

	/**
	 * 外部sdcard ==用户头像
	 */
	public static final String MyAvatarDir = PROJECT_FOLDER + "/avatar/";
	/**
	 * 聊天图片
	 */
	public static String CHAT_PICTURE_PATH = PROJECT_FOLDER + "/chat_image/";

	/**
	 * 压缩图片输出的目录路径
	 */
	public static final String COMPRESS = PROJECT_FOLDER + "/compress/";

	/**
	 * 网络图片解析之后保存在sd卡的缓存目录
	 */
	public static final String listImgCacheDir = PROJECT_FOLDER + "/Cache";
	/**
	 * update
	 */
	public static final String VERSION_UPDATE_FILE_SAVE_PATH = PROJECT_FOLDER
			+ "/update/";

	/**
	 * Like the other folders, this is a relative path with no leading separator
	 * ("PropertyManage/publish/"), so it needs a root directory before it names a real location;
	 * it ends in "/" so a file name can be appended directly, whereas listImgCacheDir above has no
	 * trailing slash.
	 */
	public static final String PUBLISH_CONTENT_IMG = PROJECT_FOLDER
			+ "/publish/";
	/**
	 * 获取验证码 服务器返回的验证码
	 */
	public static final String REGISETR_CODE = "register_code";

	/** 网络图片 */
	public static final int WEB_IMG = 1;

	/**
	 * 本地图片
	 */
	public static final int LOCAL_IMG = 2;

	/**
	 * RANGE, JUMP, JUMP_NULL and the RANGE_ codes take 1001 to 1012 with no repeats, so one switch
	 * can tell them all apart; the comment codes below use the separate 2001 to 2006 block.
	 */
	public static final int RANGE = 1001;
	/** 页面跳转 */
	public static final int JUMP = 1002;
	// 页面跳转无参数
	public static final int JUMP_NULL = 1003;
	public static final int RANGE_Add = 1004;
	public static final int RANGE_City = 1005;
	public static final int RANGE_Community = 1006;
	public static final int RANGE_House = 1007;
	public static final int RANGE_GOODS = 1008;
	// 物业报修
	public static final int RANGE_REPAIR = 1009;
	public static final int RANGE_PTC = 1010;
	// 物业缴费
	public static final int RANGE_PAY = 1011;
	// 快递
	public static final int RANGE_EMS = 1012;

	/** 拍照获得图片的requestCode */
	public final static int REQUESTCODE_TAKE_CAMERA = 0x0000001;
	/** 从图库获得图片的requestCode */
	public final static int REQUESTCODE_TAKE_LOCAL = 0x0000002;

	/**
	 * These reuse 1 and 2, the same values as REQUESTCODE_TAKE_CAMERA (0x0000001 = 1) and
	 * REQUESTCODE_TAKE_LOCAL (0x0000002 = 2), so a result handler can separate the two sets only
	 * by which screen started the request.
	 */
	public final static int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;
	public final static int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;
	public final static int REQUESTCODE_UPLOADAVATAR_CROP = 3;

	// 注册页面类型
	public static final int INTO_SET_PASSWORD = 1;// 设置密码
	public static final int INTO_SET_NEW_PASSWORD = 2;// 设置新密码

	// 活动评论等详细的地址
	/**
	 * comment 评价
	 */
	public static final int ADD_COMMENT = 2001;
	/**
	 * image 图片
	 */
	public static final int ADD_IMAGE = 2002;
	/**
	 * repair 维修
	 */
	public static final int ADD_REPAIR = 2003;
	/**
	 * ptc 生活进度条数
	 */
	public static final int ADD_PTC = 2004;
	/**
	 * 快递取消
	 */
	public static final int ADD_CANCEL = 2005;
	/**
	 * 快递下单
	 */
	public static final int ADD_ORDER = 2006;

	/**
	 * Two page sizes are kept apart: 5 for general lists and 3 for the cart.
	 */
	public static final int PAGE_SIZE = 5;

	public static final int CART_PAGE_SIZE = 3;

	/**
	 * Names the activity subpackage, which differs from this class's own constant package.
	 */
	public static final String PACKAGENAME = "com.velnofen.propertymanage.activity";
	/**
	 * 创建相册
	 */
	public static final int CREATE_ALBUM = 5;
	/**
	 * 刷新
	 */
	public static final int REFRESH = 6;
	/**
	 * 上传
	 */
	public static final int UPLOAD = 4;

	// 屏幕加载启动地址
	public static final String HTTP = "http://203.0.113.10:8080";
	/**
	 * HTTP_IP and PORT repeat the host and port written inside HTTP rather than being derived from
	 * it, so moving the server means editing HTTP, HTTP_IP and PORT together.
	 */
	public static final String HTTP_IP = "203.0.113.10";
	public static final int PORT = 8080;
	/**
	 * Every endpoint in NetRequestConstant appends a path starting with "/" to this base, so the
	 * base must not end with a slash.
	 */
	public static final String HTTP_API = HTTP + "/WGBServices/api";
	/**
	 * 我发布的
	 */
	public static final int GROUP_LIST = 0;
	/**
	 * 我参与的
	 */
	public static final int GROUP_RECOMMENDED = 1;
	/**
	 * impl
	 */
	public static final int ADD_MEMBERS_ONLY = 1;
	/**
	 * impl
	 */
	public static final int ADD_MEMBERS_AND_CREATE = 2;

	/*************** 阅读信息 ****************/
	// 个人中心 - 添加 邻居用户
	public static final int FRIEND_INFO_ADD = 10;
	// 个人中心 - 正常 邻居用户信息
	public static final int FRIEND_INFO_NORMAL = 9;
	/**
	 * The FRIEND_INFO codes run 9 to 12 in the order NORMAL, ADD, WAIT, DOUBLE rather than in
	 * declaration order, and stay distinct from each other.
	 */
	public static final int FRIEND_INFO_WAIT = 11;
	public static final int FRIEND_INFO_DOUBLE = 12;
	/*************** end 信息 ****************/

	/****************** 订阅 **********************/
	// 查看已订阅
	public static final int INTEREST_READ_ORDER_SUBSCIBE = 0;
	// 取消订阅
	public static final int INTEREST_READ_ORDER_UNSUBSCIBE = 1;
	/**************** end 订阅 ********************/

	/**************** 地图相关 ********************/
	// 每隔10000ms扫描一次当前位置
	public static final int MAP_SCAN_SPAN = 10000;
	/**************** end 地图相关 ********************/

	/**************** Message 数据 ********************/
	public static final String MESSAGE_PUSH_TABLE = "message_push";
	/**
	 * Column names are unique only within a table: id recurs in all three tables, and from_name,
	 * belong_id and from_member_guid appear in both the message and chat tables with identical
	 * strings.
	 */
	public static final String MESSAGE_PUSH_ID = "id";
	// 会话 belong_id
	public static final String MESSAGE_BELONG_ID = "belong_id";
	// 发送人
	public static final String MESSAGE_PUSH_FROM_NAME = "from_name";
	public static final String MESSAGE_PUSH_FROM_MEMBER_GUID = "from_member_guid";
	// 发送人头像
	public static final String MESSAGE_PUSH_FROM_PHOTO = "from_photo";
	// 接收人
	public static final String MESSAGE_PUSH_TO_MEMBER_GUID = "to_member_guid";
	// 消息id
	public static final String MESSAGE_PUSH_IMID = "imid";
	// 团队id
	public static final String MESSAGE_PUSH_GROUP_ID = "group_id";
	// 类型
	public static final String MESSAGE_PUSH_TYPE = "type";
	// 接受时间
	public static final String MESSAGE_PUSH_RECEIVE_TIME = "receive_time";
	/**************** end Message 数据 ********************/

	/**************** APP历史记录 ********************/
	public static final String APP_HISTORY_TABLE = "app_history";
	public static final String APP_HISTORY_ID = "id";
	public static final String APP_HISTORY_TYPE = "type";
	public static final String APP_HISTORY_OBJECT_ID = "object_id";
	public static final String APP_HISTORY_CONTENT = "content";
	public static final String APP_HISTORY_DATE = "date";

	/**************** end APP历史记录 ********************/
	/**************** 聊天记录 ********************/
	public static final String CHAT_HISTORY_TABLE = "chat_history";
	public static final String CHAT_HISTORY_ID = "id";
	public static final String CHAT_HISTORY_LOGIN_PHONE_NO = "login_phone_no";
	/**
	 * The chat table's type column is chat_type, not type as in the message and history tables.
	 */
	public static final String CHAT_HISTORY_TYPE = "chat_type";
	public static final String CHAT_HISTORY_FROM_NAME = "from_name";
	public static final String CHAT_HISTORY_FROM_MEMBER_GUID = "from_member_guid";
	public static final String CHAT_HISTORY_BELONG_ID = "belong_id";
	public static final String CHAT_HISTORY_MMS_ID = "mms_id";
	public static final String CHAT_HISTORY_MSG_TYPE = "msgtype";
	public static final String CHAT_HISTORY_MSG_TIME = "msgtime";
	/**
	 * Maps to plain status, without the msg prefix that msgtype and msgtime keep.
	 */
	public static final String CHAT_HISTORY_MSG_STATUS = "status";
	public static final String CHAT_HISTORY_MSG_CONTENT = "content";
	public static final String CHAT_HISTORY_OBJECT_PHOTO = "object_photo";
	public static final String CHAT_HISTORY_OBJECT_IMID = "object_imid";
	public static final String CHAT_HISTORY_CHAT_OBJECT_ID = "chat_object_id";
	public static final String CHAT_HISTORY_IS_GROUP = "isgroup";
	public static final String CHAT_HISTORY_IS_SEND = "issend";
	public static final String CHAT_HISTORY_FILE_PATH = "filepath";
	public static final String CHAT_HISTORY_OBJECT_NAME = "object_name";
	public static final String CHAT_HISTORY_FROM_HEAD_URL = "from_head_url";

	/**************** end 聊天记录 ********************/
	// 数据库
	public static final String DB = "zhsq.db";
	/**
	 * The database file name and its version number, which starts at 1, are the only store-wide
	 * values; the tables above carry no version of their own.
	 */
	public static final int DB_VERSION = 1;
	/**
	 * 判断聊天窗口当前显示与否.
	 **/
	public static boolean IS_CHATACTIVITY_WIDNDOW = false;

}
