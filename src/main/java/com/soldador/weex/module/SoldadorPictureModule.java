/*
 * Bridges script calls from Weex pages to native image features: picking several album images,
 * taking a photo, picking one gallery image for cropping, opening a zoom viewer and saving a
 * screenshot of the page container. Script methods store the caller's JSCallback in a single field
 * and request runtime permissions when needed. They then launch an external activity. The Weex
 * framework later delivers the permission and activity results to onRequestPermissionsResult and
 * onActivityResult, which route by request code. The camera and gallery flows share pic_pathname
 * and the static Variables bitmap, and images go back to the script as base64 JPEG data URIs.
 */
package com.soldador.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldador.application.WeexApplication;
import com.soldador.base.BaseActivity;
import com.soldador.base.activity.CutPhotoActivity;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.share.ZoomImageActivity;
import com.soldador.util.Base64SwitchBitmap;
import com.soldador.util.BitmapUtils;
import com.soldador.util.FileUtilsWrapper;
import com.solvadex.R;
import com.solvadex.utils.BitmapUtil;
import com.solvadex.utils.CameraUtil;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;
import com.solvadex.utils.Variables;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoldadorPictureModule extends WXModule {

    /**
     * Callback of the most recent script call; onActivityResult answers through it, so each new
     * call replaces any earlier pending one.
     */
    private JSCallback callback;
    /**
     * Where the camera writes its photo, set by openCamera and read back in onActivityResult; on
     * API 24+ it holds a "file:"-prefixed string that is parsed as a URI, below that a plain file
     * path.
     */
    private String pic_pathname="";
    /**
     * Activity request codes; onActivityResult compares against these and against the literal 114
     * used for the crop screen, so all of them must stay distinct from each other and from 114.
     */
    private int REQUEST_SELECT_CARMER=0x22;
    private int REQUEST_SELECT_CARMER_EDIT=0xEA;
    private int REQUEST_SELECT_PIC=0x1B0;
    /**
     * Permission request codes checked in onRequestPermissionsResult; each one selects which flow
     * resumes after the user answers.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 60;
    private static final int PERMISSION_REQUEST_GALLERY = 61;
    private static final int PERMISSION_REQUEST_CAMERA_EDIT = 62;


    /**
     * Opens the Album library picker in multi-choice mode with the camera entry hidden; the
     * selection limit comes from "max", so a missing or non-numeric value makes Integer.parseInt
     * throw before the picker opens. On confirm, each chosen file is decoded, base64-encoded and
     * returned as {files:[{data, name}]}, with name set to the file path; cancelling invokes
     * nothing.
     */
    @JSMethod(uiThread = true)
    public void gsOpenAlbum(String str, JSCallback callback) {
        JSONObject obj=JSONObject.parseObject(str);
        obj.getString("radio");
        obj.getString("cWidth");
        String max=obj.getString("max");
        BaseActivity context = (BaseActivity) mWXSDKInstance.getContext();
        this.callback = callback;
        Album.image(context)
                .multipleChoice()
                .columnCount(2)
                .selectCount(Integer.parseInt(max))
                .camera(false)
                .widget(Widget.newDarkBuilder(context)
                        .title("图库")
                        .build())
                // 点击返回，返回当前选中的结果集合。
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        JSONObject backObj=new JSONObject();
                        List<JSONObject> list=new ArrayList<>();
                        // A decode failure is logged and leaves bitmap null, but the entry is
                        // still added, so the list keeps one item per selected file in selection
                        // order.
                        for (int i=0;i<result.size();i++){
                            Bitmap bitmap = null;
                            try{
                                Uri uri = Uri.fromFile(new File(result.get(i).getPath()));
                                bitmap= BitmapUtil.getBitmapFormUri(context,uri);
                            }catch (Exception e){
                                LOGGER.log(this.getClass().getSimpleName(),e);
                            }
                            String backStr = BitmapUtil.bitmapToBase64(bitmap);
                            JSONObject imageJson=new JSONObject();
                            imageJson.put("data", "data:image/jpeg;base64,"+backStr);
                            imageJson.put("name", result.get(i).getPath());
                            list.add(imageJson);
                        }
                        backObj.put("files", JSONObject.toJSON(list));
                        // This resolves to the method's own callback parameter, not the shared
                        // field, so a later script call does not redirect this result.
                        callback.invoke(backObj);
                    }
                })
                // 点击取消
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                    }
                })
                .start();

    }
    /**
     * Takes a photo to return directly. On API 23+ both camera and storage-write permission must
     * already be granted; otherwise both are requested together under PERMISSION_REQUEST_CAMERA
     * and the camera opens from onRequestPermissionsResult instead. The photo arrives in
     * onActivityResult under REQUEST_SELECT_CARMER.
     */
    @JSMethod(uiThread = true)
    public void gsOpenCamera(String str, JSCallback callback) {
        JSONObject obj=JSONObject.parseObject(str);
        obj.getString("radio");
        obj.getString("cWidth");

        this.callback = callback;
        BaseActivity context = (BaseActivity) mWXSDKInstance.getContext();
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openCamera(REQUEST_SELECT_CARMER);
            } else {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CAMERA);
            }
        }else{
            openCamera(REQUEST_SELECT_CARMER);
        }
    }
    /**
     * Resumes the flow whose request code matches. Camera cases need two grant entries, in the
     * order they were requested (camera, then storage write), and both must be granted; the
     * gallery case checks only the first. Any denial, including an empty result array from an
     * interrupted request, shows the settings hint dialog and leaves the stored callback
     * uninvoked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                // 请求权限的回调。
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera(REQUEST_SELECT_CARMER);
                } else {
                    permissionDialog("爱学习需要获取相机权限,");
                }
                break;
            case PERMISSION_REQUEST_GALLERY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    permissionDialog( "爱学习需要开启读写文件存储权限,");
                }
                break;
            case PERMISSION_REQUEST_CAMERA_EDIT:
                if(grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera(REQUEST_SELECT_CARMER_EDIT);
                }else {
                    permissionDialog( "爱学习需要获取相机权限,");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Shows a one-button alert that puts the given tip in front of a fixed message asking the user
     * to enable the permission in system settings.
     */
    private void permissionDialog(String tip) {
        Activity context = (BaseActivity) mWXSDKInstance.getContext();
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();// 创建对话框
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage(tip + "\n" + "以保证您能正常使用应用。" + "请到“设置→应用权限”中打开。");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();// 显示对话框
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorAccent));// 按键颜色的修改需要放在显示之后，不然会一直显示为默认值
    }
    /**
     * Launches the system image picker over external media images; the chosen content URI comes
     * back in onActivityResult under REQUEST_SELECT_PIC.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);// 正取手机照片设置类型
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_SELECT_PIC);
    }
    /**
     * Records where the photo will land in pic_pathname before launching, because onActivityResult
     * reads only that field. On API 24+ the file comes from CameraUtil.createTempFile and any
     * failure is only logged, so no activity starts and the callback never fires. Older versions
     * pass a file URI straight to EXTRA_OUTPUT, always naming it temp.png in the app save
     * directory, so each shot replaces the previous one.
     */
    private void openCamera(int req_code) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            try{
                File imageFile = CameraUtil.createTempFile();
                pic_pathname = "file:" + imageFile.getAbsolutePath();
                CameraUtil.openCamera((Activity) mWXSDKInstance.getContext(),req_code, imageFile);
            }catch (Exception e){
                LOGGER.log(this.getClass().getSimpleName(),e);
            }

        }else{
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            pic_pathname = FileUtilsWrapper.getSaveFileDir(mWXSDKInstance.getContext()) + "/temp.png";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pic_pathname)));
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, req_code);
        }
    }
    /**
     * Picks one gallery image for editing. On API 23+ storage-read permission is required first
     * and is requested under PERMISSION_REQUEST_GALLERY when missing. The image then goes through
     * REQUEST_SELECT_PIC and the crop screen before the callback fires.
     */
    @JSMethod(uiThread = true)
    public void gsEditAlbum(String str, JSCallback callback) {
        JSONObject obj=JSONObject.parseObject(str);
        obj.getString("radio");
        obj.getString("cWidth");
        obj.getString("max");
        BaseActivity context = (BaseActivity) mWXSDKInstance.getContext();
        this.callback = callback;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_GALLERY);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }
    /**
     * Same permission handling as gsOpenCamera, but with the edit request codes, so the photo is
     * compressed and sent to the crop screen instead of being returned straight away.
     */
    @JSMethod(uiThread = true)
    public void gsEditCamera(String str, JSCallback callback) {
        JSONObject.parseObject(str);
        BaseActivity context = (BaseActivity) mWXSDKInstance.getContext();
        this.callback = callback;

        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openCamera(REQUEST_SELECT_CARMER_EDIT);
            } else {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CAMERA_EDIT);
            }
        }else{
            openCamera(REQUEST_SELECT_CARMER_EDIT);
        }
    }

    /**
     * Opens ZoomImageActivity with the "imgUrl" value as its "data" extra; the callback is not
     * invoked.
     */
    @JSMethod(uiThread = true)
    public void gsPhotoZoom(String str, JSCallback callback) {
        JSONObject obj=JSONObject.parseObject(str);
        String imgUrl=obj.getString("imgUrl");
        Context context = mWXSDKInstance.getContext();
        Intent intent = new Intent(context, ZoomImageActivity.class);
        intent.putExtra("data", imgUrl);
        context.startActivity(intent);
    }

    /**
     * Draws the Weex container view into a bitmap, writes it as PNG to screenshot.png at the root
     * of external storage, inserts a copy into the media store and broadcasts a scan request for
     * the file. A write error is logged and skips the success toast, while a FileNotFoundException
     * from the media-store insert alone is logged and the rest still runs. The callback is not
     * invoked.
     */
    @JSMethod(uiThread = true)
    public void gsScreenShot(String str, JSCallback callback) {
        Bitmap bitmap = getViewBitmap(mWXSDKInstance.getContainerView());
        BaseActivity context = (BaseActivity) mWXSDKInstance.getContext();
        if(bitmap!=null) {
            try {
                String saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
                File file = new File(saveDir);
                FileOutputStream pos = new FileOutputStream(file);
                try {
                    // The quality value has no effect here because PNG is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, pos);
                    pos.flush();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws;
                    // that exception then reaches the outer catch.
                    pos.close();
                }
                LogUtil.i("存储完成");
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), saveDir, null);
                } catch (FileNotFoundException e) {
                    LOGGER.log(this.getClass().getSimpleName(),e);
                }
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+saveDir)));
                ToastUtil.show(WeexApplication.getApplication(), "截屏成功，已保留至相册");
            } catch (Exception e) {
                LOGGER.log(this.getClass().getSimpleName(),e);
            }
        }else{
            ToastUtil.show(WeexApplication.getApplication(), "截屏失败");
            LogUtil.i("截屏失败");
        }
    }


    /**
     * Draws the view's current contents into a new ARGB_8888 bitmap of the view's size. A view
     * that has not been laid out has a width or height of 0, and Bitmap.createBitmap throws
     * IllegalArgumentException for that.
     */
    public static Bitmap getViewBitmap(View view){
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);//创建位图

        Canvas canvas = new Canvas(bitmap);//声明bitmap为画布

        view.draw(canvas); //将view内容绘制到画布上

        return bitmap;
    }

    /**
     * Records the whole WebView content through capturePicture and replays it into a bitmap of the
     * picture's size, so content outside the visible area is included.
     */
    public static Bitmap  captureWebView1(WebView webView){
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    /**
     * Returns the view's drawing cache as it is, instead of drawing into a new bitmap.
     */
    private Bitmap captureWebViewVisibleSize(View webView) {
        return webView.getDrawingCache();
    }

    /**
     * 打开图片编辑
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored, so the
        // script callback is not invoked for them.
        super.onActivityResult(requestCode, resultCode, data);
        Activity context = (Activity) mWXSDKInstance.getContext();
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            // Plain camera: decode the saved photo, add it to the media store, request a scan,
            // then reply with {encodedImageStr:[{data, name}]}, where name is the path without its
            // "file:" prefix.
            if (requestCode == REQUEST_SELECT_CARMER) {
                Uri uri;

                try {
                    // Must match openCamera: on API 24+ pic_pathname already holds a "file:" URI
                    // string that is parsed, while below that it is a bare path wrapped with
                    // Uri.fromFile.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        LogUtil.w(pic_pathname + "======");
                        uri = Uri.parse(pic_pathname);
                    } else {
                        uri = Uri.fromFile(new File(pic_pathname));
                    }
                    bitmap = BitmapUtils.getBitmapFormUri(context, uri);
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, pic_pathname, null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    // 最后通知图库更新
                    context.sendBroadcast(intent);
                }catch (IOException e){
                    LOGGER.log(this.getClass().getSimpleName(),e);
                }
                // Also reached after an IOException, with bitmap still null, so a reply is sent in
                // that case too.
                JSONArray files=new JSONArray();

                String backStr = Base64SwitchBitmap.bitmapToBase64(bitmap);
                JSONObject imageJson=new JSONObject();
                imageJson.put("data", "data:image/jpeg;base64,"+backStr);
                imageJson.put("name", pic_pathname.replace("file:",""));
                files.add(imageJson);
                JSONObject bakObj=new JSONObject();
                bakObj.put("encodedImageStr", files);
                callback.invoke(bakObj);

            } else if (requestCode == REQUEST_SELECT_CARMER_EDIT) {
                Uri uri;
                try {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        LogUtil.w(pic_pathname + "======");
                        uri = Uri.parse(pic_pathname);
                    } else {
                        uri = Uri.fromFile(new File(pic_pathname));
                    }

                    bitmap = BitmapUtils.getBitmapFormUri(context, uri);
                    bitmap = BitmapUtils.compressImage(bitmap,60);
                }catch (IOException e){
                    LOGGER.log(this.getClass().getSimpleName(),e);
                }
                // If decoding failed, the crop screen does not open and the stored callback stays
                // pending.
                if(bitmap!=null) {
                    Variables.setBitmap(bitmap);
                    Intent intent = new Intent(context, CutPhotoActivity.class);
                    context.startActivityForResult(intent, 114);
                }

            } else if(requestCode==114){
                // Reads the image back from the Variables holder that the editing branches filled
                // before opening the crop screen, and returns a single data URI string under
                // encodedImageStr, not the array that the plain camera branch sends.
                String front=Base64SwitchBitmap.bitmapToBase64(Variables.getBitmap());
                JSONObject returnObj=new JSONObject();
                returnObj.put("encodedImageStr",  "data:image/jpeg;base64,"+front);
                callback.invoke(returnObj);
            } else if (requestCode == REQUEST_SELECT_PIC) {
                // Gallery pick: the chosen content URI is decoded and compressed the same way as
                // in the camera edit branch, then sent for cropping under 114.
                Uri uri = data.getData();
                if(uri != null) {
                    try{
                        bitmap= BitmapUtils.getBitmapFormUri(context,uri);
                        bitmap = BitmapUtils.compressImage(bitmap,60);
                    }catch (IOException e){
                        LOGGER.log(this.getClass().getSimpleName(),e);
                    }
                    if(bitmap!=null) {
                        Variables.setBitmap(bitmap);
                        Context gsContext=mWXSDKInstance.getContext();
                        Intent intent = new Intent(gsContext, CutPhotoActivity.class);
                        // The crop screen starts only when the context is a BaseActivity;
                        // otherwise the image stays in Variables and nothing more happens.
                        if (gsContext instanceof BaseActivity) {
                            ((BaseActivity) gsContext).startActivityForResult(intent, 114);
                        }
                    }
                }else{
                    // The picker returned no URI, so only a short toast is shown and the callback
                    // stays pending.
                    Toast.makeText(mWXSDKInstance.getContext(),"无法检索选定的图像", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
