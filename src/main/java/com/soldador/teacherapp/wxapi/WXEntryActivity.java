/*
 * Lets the user share a photo, a link or text to a WeChat chat session, using a ShareBean held in
 * Constants whose type code picks how the content is gathered. onCreate registers with the SDK,
 * copies the bean's fields and then branches. Type "0" launches the system camera, "1" shows a
 * link, "2" decodes a Base64 image from the description, and "3" gets camera and storage
 * permissions before opening the Matisse picker. A server request then fills the editable share
 * phrase. On confirm, dialog() copies that phrase to the clipboard and sends the matching
 * SendMessageToWX request, whose outcome returns through handleIntent to onResp.
 */
package com.soldador.teacherapp.wxapi;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.soldador.application.Constants;
import com.soldador.base.BaseActivity;
import com.soldador.bean.ShareBean;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.share.ZoomImageActivity;
import com.soldador.util.Base64SwitchBitmap;
import com.soldador.util.BitmapUtils;
import com.soldador.util.SVProgressHUD;
import com.soldador.util.Utils;
import com.soldador.util.net.BaseCallback;
import com.soldador.util.net.GSRequestWrapper;
import com.solvadex.utils.ActivityCollector;
import com.solvadex.utils.BitmapUtil;
import com.solvadex.utils.CameraUtil;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements IWXAPIEventHandler so api.handleIntent can route SDK requests and responses to onReq
 * and onResp, and EasyPermissions callbacks for the album path of type "3".
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, EasyPermissions.PermissionCallbacks {

    /**
     * Resolved once when the class loads; used only as the base folder handed to CameraUtil for
     * request code 257.
     */
    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Key of the intent extra whose value selects one of the three immediate-share modes below;
     * with no extra or any other value the interactive screen stays open.
     */
    public static final String EXTRA_SHARE_FROM = "EXTRA_SHARE_FROM";
    public static final String SHARE_FROM_HOMEWORK = "SHARE_FROM_HOMEWORK"; //点击作业分享消息到微信后再次打开界面
    public static final String SHARE_FROM_H5 = "SHARE_FROM_H5";  //H5
    public static final String SHARE_FROM_CONTENT = "SHARE_FROM_CONTENT"; //纯文本消息
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private ShareBean shareBean;
    private IWXAPI api;
    private EditText etInput;  //分享口令
    private ImageView ivShow;
    private RelativeLayout relImg;
    /**
     * Type code "0" to "3" copied from the ShareBean; compared through TextUtils.equals, so a null
     * type matches no branch and only the phrase request runs.
     */
    private String type;
    /**
     * Starts as the JSON text of request parameters and is overwritten by the server's share
     * phrase in getShareWord's success callback.
     */
    private String context;
    /**
     * Its meaning depends on the mode: the link for type "1" and SHARE_FROM_H5, the Base64 image
     * for type "2", and the message text for SHARE_FROM_CONTENT.
     */
    private String description;
    private String title;
    private String desc;
    private TextView txtUrl;
    /**
     * Camera thumbnail taken from request code 1; it is what type "0" sends on confirm and is
     * recycled in back().
     */
    private Bitmap bitmap;
    /**
     * Thumbnails are scaled to exactly 150 by 150 pixels, so a 300 by 150 image is squeezed
     * horizontally rather than cropped.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Once set, back() reports result 0 instead of 4, telling the caller the confirm button was
     * pressed at least once.
     */
    private boolean ischecked = false;  //是否点击过确定按钮
    /**
     * Request code passed to EasyPermissions; the grant and deny callbacks below do not check it.
     */
    private static final int PERMISSION_REQUEST = 123;

    /**
     * 分享至微信的图片bitmap
     */
    private static Bitmap shareBitmap;
    /**
     * Static, so a path staged by setShareBitmap(String) stays until replaced; it is used only
     * when no in-memory shareBitmap was staged.
     */
    private static String shareBitmapPath;  //图片路径
    private String shareFrom;  //分享消息至微信后的动作

    /**
     * The static setters let a caller stage the image before starting this activity with
     * SHARE_FROM_HOMEWORK; the value survives until onCreate consumes it.
     */
    public static void setShareBitmap(Bitmap bitmap) {
        shareBitmap = bitmap;
    }

    /**
     * The string is later used as a local file path, both as WXImageObject.imagePath and for
     * decoding the thumbnail.
     */
    public static void setShareBitmap(String imgUrl) {
        shareBitmapPath = imgUrl;
    }

    /**
     * 跳转到相册选取图片的的code
     */
    private static final int REQUEST_CODE_CHOOSE = 12;
    /**
     * Image picked in Matisse; read by the zoom preview and by the type "3" confirm path to reload
     * the bitmap.
     */
    private Uri uri;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wx);
        // Must run before handleIntent further down, because it is what creates api.
        regToWx();
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //为启动微信分享也可以实现IWXAPIEventHandler，
        // 返回处理结果，实现public void onResp(BaseResp resp)接口。
        try {
            // onDestroy stores null in Constants, so a launch without a fresh bean fails on these
            // reads; the exception is logged and the fields stay null.
            shareBean = Constants.getShareBean();
            type = shareBean.getType();
            context = shareBean.getContext();
            description = shareBean.getDescription();
            title = shareBean.getTitle();
            desc = shareBean.getDesc();
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }

        // Lets the SDK dispatch to onReq or onResp when this launch was WeChat returning to the
        // app; onReq simply finishes.
        api.handleIntent(getIntent(), this);
        // Runs before the type branches because they write into etInput.
        initView();
        if (TextUtils.equals("0", type)) {  //拍照分享
            openCamera();
        } else if (TextUtils.equals("1", type)) {  //url分享
            etInput.setText(description);
        } else if (TextUtils.equals("2", type)) {
            //图片已在initView中显示
        } else if (TextUtils.equals("3", type)) {  //从相册中选取图片
            // Runtime permissions exist from API 23; older versions grant them at install, so the
            // picker opens directly.
            if (Build.VERSION.SDK_INT >= 23) {
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    //从相册中选取
                    skipCamera();
                } else {
                    // The answer arrives in onRequestPermissionsResult, which EasyPermissions
                    // forwards to onPermissionsGranted or onPermissionsDenied.
                    EasyPermissions.requestPermissions(this, "权限", PERMISSION_REQUEST, perms);
                }
            } else {
                skipCamera();
            }
        }


        // Asynchronous; it runs for every type, including the immediate-share launches below that
        // finish straight away.
        getShareWord();


        //再次打开逻辑
        shareFrom = getIntent().getStringExtra(EXTRA_SHARE_FROM);
        if (shareFrom != null) {
            if (SHARE_FROM_HOMEWORK.equals(shareFrom)) {
                //分享图片
                if (shareBitmap == null) {
                    shareBitmapImg(shareBitmapPath);
                } else {
                    shareBitmapImg(shareBitmap);
                    shareBitmap.recycle();
                    // Cleared so the next homework launch does not pick up this image and falls
                    // back to the path instead.
                    shareBitmap = null;
                }

                finish();
            } else if (SHARE_FROM_H5.equals(shareFrom)) {
                //分享url
                shareUrl(description, desc, title);
                finish();
            } else if (SHARE_FROM_CONTENT.equals(shareFrom)) {
                //分享文字
                shareText(description, title);
                finish();
            }
        }

    }


    /**
     * Posts the share-phrase request. For example, context
     * {"teacherId":"7","classId":"3","lessonId":"9","factorKey":"k"} sends those four keys, and
     * studentId and taskFactorId are left out because optString returns "" for them. Every path
     * that does not receive a usable phrase writes a fallback text into etInput.
     */
    private void getShareWord() {
        try {
            JSONObject obj = new JSONObject(context);
            Map<String, String> map = new HashMap<>();
            // optString returns "" for a missing key, so these three are always sent, possibly
            // empty.
            map.put("teacherId", obj.optString("teacherId"));
            map.put("classId", obj.optString("classId"));
            map.put("lessonId", obj.optString("lessonId"));

            String studentId = obj.optString("studentId");
            if (!TextUtils.isEmpty(studentId)) {
                map.put("studentId", studentId);
            }
            String taskFactorId = obj.optString("taskFactorId");
            if (!TextUtils.isEmpty(taskFactorId)) {
                map.put("taskFactorId", taskFactorId);
            }

            // getString throws JSONException when factorKey is absent, so no request is made and
            // the catch below sets the fallback text.
            map.put("factorKey", obj.getString("factorKey"));
            GSRequestWrapper.getInstance().post(Constants.POST_SHAREWORD, map, new BaseCallback<String>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    // Network failure and error both leave the same fallback phrase as a non-1
                    // status.
                    etInput.setText("爱学习");
                }

                @Override
                public void onSucess(Response rs, String result) {
                    com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(result);

                    // A status of 1 marks success; any other status keeps the fallback phrase.
                    if (object.getInteger("status") == 1) {
                        com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                        // Replaces the JSON parameters with the phrase text.
                        context = data.getString("context");
                        if ("1".equals(type)) {
                            // Only link shares take the server's shareUrl; it replaces
                            // description, so the later confirm shares this URL.
                            description = data.getString("shareUrl");
                            if (!TextUtils.isEmpty(description)) {
                                txtUrl.setText(description);
                            }

                        }
                        // An empty phrase shows a prompt text instead of leaving the field blank.
                        if (TextUtils.isEmpty(context)) {
                            etInput.setText("分享你想说的话");
                        } else {
                            etInput.setText(context);
                        }
                    } else {
                        etInput.setText("爱学习");
                    }

                }

                @Override
                public void onError(Response rep, int arg, Exception e) {
                    etInput.setText("爱学习");
                }
            });
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
            etInput.setText("爱学习");
        }
    }

    /**
     * Creates the IWXAPI bound to the app id; the third argument false turns off signature
     * checking, and registerApp must be done before sendReq.
     */
    private void regToWx() {
        String appID = "YOUR_WECHAT_APP_ID";
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, appID, false);
        //将应用的appId注册到微信
        api.registerApp(appID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens the picker only when both requested permissions arrive in one grant; if only one is
     * granted, onPermissionsDenied also fires and shows its dialog.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        if (perms.size() == 2) {
            //从相册中选取
            skipCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("爱学习");
        builder.setMessage("爱学习缺少相机权限将无法使用此功能!请在设置--权限管理中开启权限,重新进入!");
        // Confirming closes the whole activity, so the album flow cannot continue without both
        // permissions.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Opens Matisse for one JPEG or PNG, with in-picker camera capture saved through the named
     * FileProvider authority; the result comes back under REQUEST_CODE_CHOOSE.
     */
    private void skipCamera() {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.soldador.teacherapp.fileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.select_pic))
                .thumbnailScale(0.7f)
                .imageEngine(new PicassoEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(REQUEST_CODE_CHOOSE);
    }


    private void openCamera() {
        // Without EXTRA_OUTPUT the camera returns only a small thumbnail in the "data" extra,
        // which request code 1 reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);

    }

    /**
     * Binds the views and adapts them to the type: links hide the image area, camera shares hide
     * the URL text, and type "2" shows the decoded Base64 image.
     */
    @Override
    protected void initView() {
        etInput = findViewById(R.id.wx_et);
        ivShow = findViewById(R.id.wx_iv);
        txtUrl = findViewById(R.id.txt_url);
        relImg = findViewById(R.id.rel_img);
        if (TextUtils.equals("1", type)) {
            relImg.setVisibility(View.GONE);
        } else if (TextUtils.equals("0", type)) {
            txtUrl.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", type)) {
            Bitmap bitmapUtil = Base64SwitchBitmap.base64ToBitmap(description);
            ivShow.setImageBitmap(bitmapUtil);
        }
        //点击图片放大预览
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WXEntryActivity.this, ZoomImageActivity.class);
                // Only album picks pass a URI; for the other types ZoomImageActivity starts with
                // no image extra.
                if (TextUtils.equals(type, "3") && uri != null) {
                    intent.putExtra("bitmap", uri.toString());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a non-cancelable confirmation; its positive button copies the phrase to the clipboard
     * and sends the content that matches the type.
     */
    private void dialog() {
        String inputStr = etInput.getText().toString().trim();
        String str = "";
        if (inputStr.length() >= 10) {
            str = inputStr.substring(0, 10);
        }
        final android.app.AlertDialog.Builder normalDialog =
                new android.app.AlertDialog.Builder(this);
        // Buttons are added to the created dialog rather than the builder, so they are set on the
        // dialog instance before show().
        android.app.AlertDialog dialog = normalDialog.create();

        dialog.setMessage("已自动复制话术，可直接粘贴");
        dialog.setTitle("提示");
        dialog.setCancelable(false);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Set before sending, so back() reports 0 even if nothing is sent, for example a
                // camera share with no photo.
                ischecked = true;

                //当点击确定按钮是吧editText的content真如到剪切板中
                String content = etInput.getText().toString().trim();
                if (TextUtils.equals("1", type)) {  //分享分链为url
                    if (!TextUtils.isEmpty(content)) {
                        // The clipboard is written only for a non-empty phrase; otherwise its
                        // previous content stays.
                        myClip = ClipData.newPlainText("text", content);
                        myClipboard.setPrimaryClip(myClip);
                    }
                    // description may by now hold the server's shareUrl rather than the bean's
                    // value.
                    shareUrl(description, desc, title);
                } else if (TextUtils.equals("0", type)) {  //原生图片
                    // A camera share needs the request code 1 result; without it an info HUD is
                    // shown and nothing is sent.
                    if (bitmap != null) {
                        if (!TextUtils.isEmpty(content)) {
                            myClip = ClipData.newPlainText("text", content);
                            myClipboard.setPrimaryClip(myClip);
                        }
                        shareBitmapImg(bitmap);
                    } else {
                        SVProgressHUD.showInfoWithStatus(WXEntryActivity.this, "请添加图片");
                    }
                } else if (TextUtils.equals("2", type)) {
                    if (!TextUtils.isEmpty(content)) {
                        myClip = ClipData.newPlainText("text", content);
                        myClipboard.setPrimaryClip(myClip);
                    }
                    // Decodes again rather than reusing the displayed bitmap, because
                    // shareBitmapImg recycles its argument.
                    Bitmap bitmapUtil = Base64SwitchBitmap.base64ToBitmap(description);
                    shareBitmapImg(bitmapUtil);
                } else if (TextUtils.equals("3", type)) {
                    if (!TextUtils.isEmpty(content)) {
                        myClip = ClipData.newPlainText("text", content);
                        myClipboard.setPrimaryClip(myClip);
                    }
                    try {
                        // Reloads the picked image from uri; an IOException is logged and nothing
                        // is sent.
                        Bitmap bitmapFormUri = BitmapUtils.getBitmapFormUri(WXEntryActivity.this, uri);
                        shareBitmapImg(bitmapFormUri);
                    } catch (IOException e) {
                        LOGGER.log(getClass().getSimpleName(), e);
                    }
                }

            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // AlertDialog creates its buttons only when shown, so getButton is called after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#b4b4b4"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#b4b4b4"));
    }


    /**
     * Click handler taking a View; it only opens the confirmation dialog.
     */
    public void sure(View view) {
        dialog();
    }


    /**
     * Close handler: result 0 after a confirm, 4 when closed without one.
     */
    public void back(View view) {
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (ischecked) {
            setResult(0);
            finish();
        } else {
            setResult(4);  //点击x,手动关闭
            finish();
        }
    }

    /**
     * 按较长边缩放后以JPEG质量80重新压缩
     *
     * @param photoPath 图片路径
     */
    private Bitmap compressPic(String photoPath) {
        //将照片路径转化为文件
        File file = new File(photoPath);
        Uri uri = Uri.fromFile(file);
        Bitmap photo = null;
        if (uri != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            photo = BitmapFactory.decodeFile(photoPath, opts);
            opts.inJustDecodeBounds = false; // 计算缩放比
            int be = 0;
            if (opts.outWidth > opts.outHeight && opts.outWidth > 480f) {
                be = (int) (opts.outWidth / (float) 480);
            } else if (opts.outWidth < opts.outHeight && opts.outHeight > 800f) {
                be = (int) (opts.outHeight / (float) 800);
            }
            if (be <= 0) {
                be = 1;
            }
            opts.inSampleSize = be;
            photo = BitmapFactory.decodeFile(photoPath, opts);
            // 压缩质量
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            byte[] bs = outputStream.toByteArray();
            photo = BitmapFactory.decodeByteArray(bs, 0, bs.length);
        }
        return photo;
    }

    /**
     * setIntent keeps getIntent current, and handleIntent delivers SDK callbacks when WeChat
     * returns to an already running instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Maps the SDK error code: 0 is success, -2 user cancel, -4 denied, and anything else unknown.
     * Each case sets result 0; the non-zero cases also ask ActivityCollector to finish this class,
     * and every path reaches the finish at the end.
     */
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case 0:
                //分享成功
                LogUtil.i("WXEntryActivity：分享成功");
                Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_LONG).show();
                setResult(0);
                break;
            case -2:
                Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_LONG).show();
                setResult(0);
                finish();
                ActivityCollector.getInstance().finishActivity(WXEntryActivity.class);
                break;
            case -4:
                Toast.makeText(this, R.string.errcode_deny, Toast.LENGTH_LONG).show();
                setResult(0);
                finish();
                ActivityCollector.getInstance().finishActivity(WXEntryActivity.class);
                break;
            default:
                Toast.makeText(this, R.string.errcode_unknown, Toast.LENGTH_LONG).show();
                setResult(0);
                finish();
                ActivityCollector.getInstance().finishActivity(WXEntryActivity.class);
                break;
        }
        finish();
    }


    /**
     * Requests coming from WeChat are not handled; the screen just closes.
     */
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                // No data means the picker was left without a choice; result 1 tells the caller
                // and the screen closes.
                if (data != null) {
                    List<Uri> uris = Matisse.obtainResult(data);
                    if (uris != null) {
                        // Only the first URI is taken, matching maxSelectable(1).
                        uri = uris.get(0);
                        try {
                            Bitmap bitmapFormUri = BitmapUtils.getBitmapFormUri(this, uri);
                            ivShow.setImageBitmap(bitmapFormUri);
                        } catch (Exception e) {
                            LOGGER.log(getClass().getSimpleName(), e);
                        }
                    }
                } else {
                    setResult(1);
                    finish();
                }
                break;
            case 1:
                // Request code 1 is the plain camera intent from openCamera; a cancel leaves
                // bitmap unchanged.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        // Shows an immutable ARGB_8888 copy, so recycling bitmap later in back()
                        // or shareBitmapImg leaves the preview intact.
                        ivShow.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                    }
                }
                break;
            case 257:
                String photoPath = CameraUtil.getResultPhotoPath(this, data, SDCARD_ROOT + "/tencent/");
                WXAppExtendObject appData = new WXAppExtendObject();
                appData.filePath = photoPath;
                appData.extInfo = "this is ext info";

                // 设置缩略图
                WXMediaMessage msg = new WXMediaMessage();
                Bitmap bmp = Utils.extractThumbNail(photoPath, THUMB_SIZE, THUMB_SIZE, true);
                msg.setThumbImage(bmp);
                msg.title = "this is title";
                msg.description = "this is description";
                msg.mediaObject = appData;

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("appdata"); // transaction字段用于唯一标识一个请求
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;

                // 调用api接口发送数据到微信
                api.sendReq(req);

                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 分享url
     */
    private void shareUrl(String url, String description, String title) {
        //初始化一个WXWebpageObject对象，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        //使用应用图标作为缩略图
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.app);
        msg.thumbData = Util.bmpToByteArray(bmp, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");  //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * 纯文本消息分享
     */
    private void shareText(String content, String description) {
        //初始化一个WXTextObject对象，填写文本
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = description;   //其他app分享点开
        msg.description = content;
        //使用应用图标作为缩略图
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.app);
        msg.thumbData = Util.bmpToByteArray(bmp, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "webpage" prefix here only changes the transaction string; it does not change the
        // message kind.
        req.transaction = buildTransaction("webpage");  //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享图片
     */
    private void shareBitmapImg(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);  //参数bitmap 图片
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumb = Bitmap.createScaledBitmap(bitmap,THUMB_SIZE,THUMB_SIZE,true);
        bitmap.recycle();
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }


    /**
     * 按图片路径分享图片
     */
    private void shareBitmapImg(String bitmap) {
        WXImageObject imgObj = new WXImageObject();

        imgObj.imagePath = bitmap;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumb = null;
        try {
            Bitmap bitmapUtil = BitmapUtil.getBitmapFormPath(bitmap);
            if (bitmapUtil != null) {
                thumb = Bitmap.createScaledBitmap(bitmapUtil,THUMB_SIZE,THUMB_SIZE,true);
                bitmapUtil.recycle();
            }
        } catch (IOException e) {
            LOGGER.log(e);
        }
        if (thumb != null) {
            msg.thumbData = Util.bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        }else {
            ToastUtil.showToast("图片分享失败");
        }
    }

    /**
     * Makes a request id from a prefix plus the current milliseconds, for example "img" followed
     * by the time; a null prefix yields the bare number. Two calls in the same millisecond with
     * the same prefix get the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Any key press, the back key included, first sets result 4 as a manual close and then falls
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        setResult(4);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared bean so a later launch cannot reuse this share's data; without a new
        // bean, onCreate's reads throw and are logged.
        Constants.setShareBean(null);
    }
}
