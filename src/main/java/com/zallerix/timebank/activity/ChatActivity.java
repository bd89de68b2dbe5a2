/*
 * Runs a one-to-one chat screen on the Hyphenate EMClient SDK with the contact whose id arrives as
 * the "userphone" extra. initView builds the RecyclerView over the shared emMessages list, loads
 * stored history on a worker thread and registers a listener for incoming messages. initData wires
 * the buttons and the press-and-hold voice recorder. Every outgoing text, voice or image message
 * is built and sent on a new thread, then appended to emMessages on the UI thread, followed by an
 * adapter refresh and a scroll to the last row. Camera and gallery results come back through
 * onActivityResult under request codes 234 and 235, and onDestroy unregisters the listener.
 */
package com.zallerix.timebank.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.ChatAdapter;
import com.zallerix.timebank.utils.PhotoFromPhotoAlbum;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatActivity extends BaseAppCompatActivity {
    //声明控件
    private RecyclerView chat_rv;
    /**
     * Text input. It is emptied by the send click only after sendTxt has already copied its
     * trimmed content.
     */
    private EditText chat_edit;
    /**
     * chat_cut toggles between the text row (chat_edit plus chat_send) and the hold-to-talk
     * chat_voice button, and relabels itself to name the other mode.
     */
    private TextView chat_send, chat_voice,
            chat_cut;
    /**
     * Extra panel holding the photo and camera actions, shown and hidden by the chat_addto click.
     */
    private LinearLayout chat_ll_addto;
    private TextView chat_name;

    //语音
    private MediaRecorder mRecorder;
    //开始时间
    private long startTime = 0;
    //结束时间
    private long endTime = 0;
    //文件路径
    private String filePath;
    //popwindow
    private PopupWindow mPopWindow;
    //帧动画
    private AnimationDrawable background;
    //权限
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 0x00000012;
    //相机拍照返回图片路径
    private String mCameraImagePath;
    //name and phone
    private String username, userphone;
    //适配器
    private ChatAdapter chatadapter;
    //集合
    private ArrayList<EMMessage> emMessages;
    //监听
    private EMMessageListener mMsgListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //拍照回调权限
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        //检查权限
        int checkPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
        // Camera, storage write and storage read are requested together under one code. The screen
        // does not wait for the answer and carries on either way.
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {   //表示没有权限  需去申请权限
            //请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_CAMERA_REQUEST_CODE);
        }
    }


    @Override
    protected void initView() {
        // The adapter is attached before initHistory and initListener start, because both of their
        // callbacks append to emMessages and refresh chatadapter.
        chat_rv = (RecyclerView) get(R.id.chat_rv);
        chat_edit = (EditText) get(R.id.chat_edit);
        chat_voice = (TextView) get(R.id.chat_voice);
        chat_cut = (TextView) get(R.id.chat_cut);
        chat_send = (TextView) get(R.id.chat_send);
        chat_ll_addto = (LinearLayout) get(R.id.chat_ll_addto);
        chat_name = (TextView) get(R.id.chat_name);
        //获取值
        username = getIntent().getStringExtra("username");
        // userphone is the contact's chat id. It is the recipient of every send, the conversation
        // key in initHistory and the sender filter in the listener, while username is only shown
        // in the title.
        userphone = getIntent().getStringExtra("userphone");
        //设置名称
        chat_name.setText(username);
        //设置layout
        chat_rv.setLayoutManager(new LinearLayoutManager(this));

        //集合
        emMessages = new ArrayList<>();
        //获取自己环信号码
        String huanxinPhone = SharedPreUtils.getString(this, "huanxinphone");
        //创建适配器
        chatadapter = new ChatAdapter(this, emMessages, huanxinPhone, userphone);
        //设置适配器
        chat_rv.setAdapter(chatadapter);

        //历史消息
        initHistory();
        //监听
        initListener();


    }

    @Override
    protected void initData() {
        //监听
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.chat_back://返回
                        finish();
                        break;
                    case R.id.chat_send://文字发送
                        sendTxt();
                        // Clearing here does not affect the outgoing message, because sendTxt
                        // reads the text before it starts its thread.
                        chat_edit.setText("");
                        break;
                    case R.id.chat_addto://功能添加
                        // Each click flips the panel between GONE and VISIBLE.
                        if (chat_ll_addto.getVisibility() == View.GONE) {
                            chat_ll_addto.setVisibility(View.VISIBLE);
                        } else {
                            chat_ll_addto.setVisibility(View.GONE);
                        }

                        break;
                    case R.id.chat_photo:
                        //跳转到图库
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.setType("image/*");
                        // The result comes back in onActivityResult under request code 235, where
                        // the returned Uri is resolved to a file path.
                        startActivityForResult(i, 235);

                        break;
                    case R.id.chat_camear//拍照
                            :
                        openCamera();
                        break;
                    case R.id.chat_cut://切换语音
                        // RECORD_AUDIO is requested with the camera's request code. The mode
                        // switch below runs at once, whatever the answer.
                        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {   //表示没有权限  需去申请权限
                            //请求权限
                            ActivityCompat.requestPermissions(ChatActivity.this, new String[]{Manifest.permission.RECORD_AUDIO},
                                    PERMISSION_CAMERA_REQUEST_CODE);
                        }
                        // A GONE chat_voice means text mode is active, so this branch switches to
                        // voice mode and relabels the toggle to offer text again.
                        if (chat_voice.getVisibility() == View.GONE) {
                            chat_edit.setVisibility(View.GONE);
                            chat_send.setVisibility(View.GONE);
                            chat_voice.setVisibility(View.VISIBLE);
                            chat_cut.setText("文字");
                        } else {
                            chat_edit.setVisibility(View.VISIBLE);
                            chat_send.setVisibility(View.VISIBLE);
                            chat_voice.setVisibility(View.GONE);
                            chat_cut.setText("语音");
                        }
                        break;
                }
            }
        }, R.id.chat_back,
                R.id.chat_send,
                R.id.chat_addto,
                R.id.chat_photo,
                R.id.chat_camear,
                R.id.chat_cut);
        //录音
        chat_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //按下事件
                    case MotionEvent.ACTION_DOWN:
                        //文本变化
                        chat_voice.setText("上滑取消发送");
                        try {

                            // The recording goes to the external storage root, named by the press
                            // time down to the second, with an .amr extension.
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                            filePath = Environment.getExternalStorageDirectory() + File.separator + timeStamp + ".amr";
                            //创建对象
                            mRecorder = new MediaRecorder();
                            // MediaRecorder needs this order: source, then output format, then
                            // output file and encoder, then prepare before start. The result is
                            // AMR narrow-band audio in a 3GPP container.
                            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                            mRecorder.setOutputFile(filePath);
                            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                            mRecorder.prepare();
                            // startTime is taken once recording is running. The release handler
                            // subtracts it from endTime to get the length.
                            mRecorder.start();
                            //开始时间
                           startTime = System.currentTimeMillis();
                            //popwindow开启录音动画
                            //根布局
                            View popview = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_popup, null);
                            //控件
                            ImageView chat_popup_iv = (ImageView) popview.findViewById(R.id.chat_popup_iv);
                            //创建PopupWindow对象
                            mPopWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                    true);
                            //将布局包装到Popupwindow
                            mPopWindow.setContentView(popview);

                            //加载页面布局作为显示位置的参照
                            View bae = LayoutInflater.from(ChatActivity.this).inflate(R.layout.activity_chat, null);
                            //居中显示
                            mPopWindow.showAtLocation(bae, Gravity.CENTER, 0, 0);
                            //动画
                            background = (AnimationDrawable) chat_popup_iv.getBackground();
                            // This cast needs the popup image's background to be an
                            // AnimationDrawable. It keeps animating until the release handler
                            // stops it.
                            background.start();

                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a failed prepare the recorder is released and nulled. The release
                            // handler then sees null and returns before touching the popup or the
                            // animation, which were never created.
                            mRecorder.release();
                            mRecorder = null;
                            Toast.makeText(ChatActivity.this, "录音失败", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    //松开事件
                    case MotionEvent.ACTION_UP:
                        //文本变化
                        chat_voice.setText("按住 说话");
                        //没有开始录音
                        if (mRecorder == null) {
                            break;
                        }
                        //结束时间
                        endTime = System.currentTimeMillis();
                        // Stop, reset and release end the file and free the recorder. Nulling it
                        // makes the next press build a fresh one.
                        mRecorder.stop();

                        mRecorder.reset();
                        mRecorder.release();
                        mRecorder = null;
                        //动画停止
                        background.stop();
                        //popwindow退出
                        mPopWindow.dismiss();
                        //开始判断
                        if (event.getY() > 0) {
                            //时间
                            final int times = (int) ((endTime - startTime) / 1000);
                            // times is whole seconds, truncated. 1999 ms gives 1 and is rejected,
                            // 2000 ms gives 2 and is sent, and 55000 ms gives 55 and is rejected,
                            // so only lengths of 2 to 54 seconds go out.
                            if (times < 55 && times > 1) {
                                //2.发送
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //语音消息类
                                        final EMMessage message = EMMessage.createVoiceSendMessage(filePath, times, userphone);
                                        // The message is built from the filePath field as read
                                        // when this thread runs, and it is sent on this worker
                                        // thread. The list change and the reset of filePath are
                                        // posted back to the UI thread.
                                        if (message != null) {
                                            //sdk发送消息
                                            EMClient.getInstance().chatManager().sendMessage(message);
                                            //ui线程更新视图
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //集合加
                                                    emMessages.add(message);
                                                    //适配器刷新
                                                    chatadapter.notifyDataSetChanged();
                                                    //滚动
                                                    chat_rv.scrollToPosition(chatadapter.getItemCount()-1);
                                                  // filePath is cleared only after the message has
                                                  // been built from it, so the next press starts from
                                                  // an empty path.
                                                  filePath="";
                                                }
                                            });

                                        } else {
                                            Log.e("tag", "message为空");
                                        }
                                    }
                                }).start();


                                // This toast shows at once on the UI thread, without waiting for
                                // the worker thread's send.
                                Toast.makeText(ChatActivity.this, "正在发送", Toast.LENGTH_SHORT).show();
                            } else {
                                //删除文件
                                File file = new File(filePath);
                                // Recordings of the wrong length are removed from storage.
                                // filePath is cleared only when a file was actually found.
                                if (file.exists()) {
                                    file.delete();
                                    filePath="";
                                }

                                Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            //删除文件
                            File file = new File(filePath);
                            // This branch runs when the finger is lifted with Y not above 0, that
                            // is at or above the top edge of chat_voice. This is the slide-up
                            // cancel that the press label announces, and the recording is deleted.
                            if (file.exists()) {
                                file.delete();
                                filePath="";
                            }

                            Toast.makeText(ChatActivity.this, "取消发送", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Returning true consumes the gesture, so this listener keeps receiving the events
                // up to ACTION_UP.
                return true;
            }
        });

    }

    //请求结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照返回
        if (requestCode == 234 && resultCode == RESULT_OK) {

            // The camera wrote the full photo to mCameraImagePath. getSmallBitmap decodes it
            // down-sampled, and saveFile re-encodes it into a new timestamped JPEG; that smaller
            // file is what gets sent.
            final File file = saveFile(getSmallBitmap(mCameraImagePath), mCameraImagePath);
            //发送图片消息
            // 子线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final EMMessage message = EMMessage.createImageSendMessage(file.getPath(), false, userphone);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    // The worker thread only builds and sends. The list and the adapter are
                    // changed on the UI thread, which owns the RecyclerView.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emMessages.add(message);
                            //刷新适配器
                            chatadapter.notifyDataSetChanged();
                            //滚动
                            chat_rv.scrollToPosition(chatadapter.getItemCount()-1);
                        }
                    });

                }
            }).start();

        }
        //图库请求回调
        if (requestCode == 235 && data != null) {

            // A returned Intent is enough to enter this branch. PhotoFromPhotoAlbum turns the
            // content Uri into a file path, because the image message is built from a path.
            final String realPathFromUri = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    final EMMessage message = EMMessage.createImageSendMessage(realPathFromUri, false, userphone);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emMessages.add(message);
                            //刷新适配器
                            chatadapter.notifyDataSetChanged();
                            //滚动
                            chat_rv.scrollToPosition(chatadapter.getItemCount()-1);
                        }
                    });

                }
            }).start();
        }

    }

    //打开相机拍照
    private void openCamera() {
        // 保存在本地用来上传
        mCameraImagePath = createImageFile();
        // 启动系统相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to this file Uri. onActivityResult reads it
        // back under request code 234.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraImagePath)));
        startActivityForResult(cameraIntent, 234);

    }

    //创建一个照片文件
    private String createImageFile() {
        //时间
        String StorageDir = Environment.getExternalStorageDirectory() + "";
        // Names are unique only to the second and sit in the external storage root. Both camera
        // photos and saveFile output take their names from here.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return StorageDir + File.separator + timeStamp + ".jpg";
    }

    //保存图片文件
    public File saveFile(Bitmap bm, String path) {

        File dirsFile = new File(path);

        if (!dirsFile.exists()) {
            dirsFile.mkdir();
        }

        // The compressed copy goes to a fresh name from createImageFile rather than to path, so
        // the camera's original file stays in place.
        String createImageFile = createImageFile();
        File myCaptureFile = new File(createImageFile);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // The bitmap is written as JPEG at quality 80, and flush then close write out the
            // buffered bytes. Errors are only logged, and the File is returned either way.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myCaptureFile;
    }

    /**
     * 根据图片的位置来获取到相应的图片的缩略图
     *
     * @param imgPath
     * @return
     */
    public Bitmap getSmallBitmap(String imgPath) {
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass, with inJustDecodeBounds, fills outWidth and outHeight without allocating
        // pixels. The second pass decodes with the computed sample size against a 480x800 target.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opt);
        final int reqWidth = 480;
        final int reqHeight = 800;
        opt.inSampleSize = calculateInSampleSize(opt, reqWidth, reqHeight);
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, opt);
        return bitmap;

    }

    //算出调整比例
    public int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        final int outHeight = opts.outHeight;
        final int outWidth = opts.outWidth;
        int inSampleSize = 1;
        // Only images larger than 480x800 in either dimension are reduced, and the smaller of the
        // two rounded ratios is used. For 3000x4000, round(4000/800)=5 and round(3000/480)=6, so
        // 5; BitmapFactory rounds this down to the power of two 4, giving about 750x1000. A ratio
        // can round to 0, for example with width 100, and the decoder treats 0 as 1.
        if (outHeight > reqHeight || outWidth > reqWidth) {
            final int heightRadio = Math.round(outHeight / (float) reqHeight);
            final int widthRadio = Math.round(outWidth / (float) reqWidth);
            inSampleSize = heightRadio < widthRadio ? heightRadio : widthRadio;
        }
        return inSampleSize;
    }

    //发送文本消息
    private void sendTxt() {
        // Whitespace-only input counts as empty, so nothing is sent.
        final String txt = chat_edit.getText().toString().trim();
        if (txt.isEmpty()) {
            toast("txt不能为空");
            return;
        }

        //子线程
        new Thread(new Runnable() {
            @Override
            public void run() {//参数一：消息内容  参数二： 指定接收方的环信号
                final EMMessage message = EMMessage.createTxtSendMessage(txt, userphone);
                //sdk发送消息
                EMClient.getInstance().chatManager().sendMessage(message);
                //UI线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emMessages.add(message);//更新集合
                        chatadapter.notifyDataSetChanged();//刷新适配器
                        chat_rv.scrollToPosition(chatadapter.getItemCount() - 1);//跳转

                    }
                });
            }
        }).start();


    }

    //接受消息
    private void initListener() {
        //接收监听
        mMsgListener = new EMMessageListener() {
            @Override
            //接收消息
            public void onMessageReceived(final List<EMMessage> list) {
                //判断
                if (list.size() > 0) {
                    //UI线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {//ui线程
                            // Only messages whose sender is userphone are kept, so messages from
                            // other contacts that arrive while this screen is open are dropped.
                            // The adapter is refreshed even when none matched.
                            for (EMMessage message : list) {
                                if (message.getFrom().equals(userphone)) {
                                    emMessages.add(message);//更新集合
                                }
                            }
                            chatadapter.notifyDataSetChanged();//刷新适配器
                            chat_rv.scrollToPosition(chatadapter.getItemCount() - 1);//跳转

                        }
                    });
                }
            }

            //收到透传消息
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {

            }

            //收到已读回执
            @Override
            public void onMessageRead(List<EMMessage> messages) {

            }

            //收到已送达回执
            @Override
            public void onMessageDelivered(List<EMMessage> messages) {


            }

            //消息状态变动
            @Override
            public void onMessageChanged(EMMessage message, Object change) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {

            }
        };
        //绑定监听
        EMClient.getInstance().chatManager().addMessageListener(mMsgListener);
    }


    /**
     * Loads up to 29 stored messages that come before the conversation's in-memory ones and shows
     * both, on a worker thread. The conversation is looked up by userphone, and a null result
     * means there is nothing to show.
     */
    private void initHistory() {
        //子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取会话
                final EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userphone);
                //判断
                if (conversation == null) {
                    Log.e("tag", "conversation为空");
                    return;
                }
                //2.加载历史消息记录
                final List<EMMessage> messages = conversation.getAllMessages();
                // Paging starts from the id of the first in-memory message, and null is passed
                // when that list is empty. The local list shadows the field, hence the
                // ChatActivity.this qualifier below.
                final List<EMMessage> emMessages = conversation.loadMoreMsgFromDB(messages.isEmpty() ? null : messages.get(0).getMsgId(), 29);//前面一部分
                //UI线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loaded page is placed before the in-memory messages, and the view
                        // then scrolls to the last row.
                        ChatActivity.this.emMessages.addAll(emMessages);
                        ChatActivity.this.emMessages.addAll(messages);
                        chatadapter.notifyDataSetChanged();
                        chat_rv.scrollToPosition(chatadapter.getItemCount() - 1);
                        Log.e("taglishi", "" + messages.toString());

                    }
                });

                //更新未读消息数量
                conversation.markAllMessagesAsRead();
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the listener added in initListener stops further callbacks into this
        // finished activity.
        EMClient.getInstance().chatManager().removeMessageListener(mMsgListener);
    }
}
