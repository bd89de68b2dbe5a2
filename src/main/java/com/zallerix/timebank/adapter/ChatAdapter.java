/*
 * Shows a one-to-one chat as a RecyclerView, choosing each row's layout from who sent the message
 * and its content from the message body text. getItemViewType compares the sender and recipient
 * with the two names passed to the constructor, onCreateViewHolder picks the layout from that
 * type, and onBindViewHolder slices the body string by fixed offsets into text, an image path or a
 * voice URL with a duration. Voice rows share a single MediaPlayer and AnimationDrawable held by
 * the adapter, so starting one clip stops and releases whichever clip was playing before.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.zallerix.timebank.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<EMMessage> lists;
    /**
     * The two chat participants. A row is placed on one side or the other by matching the
     * message's from and to against this pair.
     */
    private String curName,name;
    /**
     * Shared by every voice row: at most one player is kept at a time, and each voice click
     * releases the old one before storing a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The speaking animation that goes with mediaPlayer, kept so a later click in any row can stop
     * it.
     */
    private AnimationDrawable animdraw;

    public ChatAdapter(Context context, ArrayList<EMMessage> lists, String curName,String name) {
        this.context = context;
        this.lists = lists;
        this.curName = curName;
        this.name = name;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Type 0, a message sent by curName, uses chat_item_two. Every other type, including 3,
        // gets the chat_item_one holder, which matches the casts in onBindViewHolder.
        if (i == 0) {
            View view = View.inflate(context, R.layout.chat_item_two, null);
            ViewHolder2 viewHolder2 = new ViewHolder2(view);
            return viewHolder2;
        } else {
            View view = View.inflate(context, R.layout.chat_item_one, null);
            ViewHolder1 viewHolder1 = new ViewHolder1(view);
            return viewHolder1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int itemType = getItemViewType(i);
        final EMMessage[] message = {lists.get(i)};
        message[0].getFrom();
        message[0].getTo();
        // The body's text form is parsed by fixed character offsets, so each branch below relies
        // on its exact layout.
        String body = message[0].getBody().toString();
        // The first five characters act as a kind marker, so a body shorter than five characters
        // makes substring throw.
        String type = body.substring(0, 5);
        // Type 3 rows match neither branch and are left as inflated. Only voice rows keep a click
        // listener.
        viewHolder.itemView.setOnClickListener(null);
        if (itemType == 0) {
            if (type.contains("txt")) {
                ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
                viewHolder2.chat_item_two_tv.setVisibility(View.VISIBLE);
                viewHolder2.chat_item_two_ivs.setVisibility(View.GONE);
                viewHolder2.chat_item_two_rl.setVisibility(View.GONE);
                // Drops the five-character marker and the final character. For a 12-character body
                // this keeps indexes 5 to 10.
                String textBody = body.substring(5, body.length() - 1);
                viewHolder2.chat_item_two_tv.setText(textBody);
            } else if (type.contains("image")) {
                ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
                viewHolder2.chat_item_two_tv.setVisibility(View.GONE);
                viewHolder2.chat_item_two_ivs.setVisibility(View.VISIBLE);
                viewHolder2.chat_item_two_rl.setVisibility(View.GONE);
                String[] split = body.split(",");
                // The local path is the second comma-separated field with its first 11 characters
                // removed.
                String two_image = split[1].substring(11);
                File file = new File(two_image);
                // The image is set only if that path exists on the device.
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    viewHolder2.chat_item_two_ivs.setImageURI(uri);
                }
            }else if(type.contains("voice")){
                ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
                viewHolder2.chat_item_two_tv.setVisibility(View.GONE);
                viewHolder2.chat_item_two_ivs.setVisibility(View.GONE);
                viewHolder2.chat_item_two_rl.setVisibility(View.VISIBLE);
                String[] split = body.split(",");
                // The playback URL is the second field after its first 9 characters, and the
                // duration is the fourth field after its first 7.
                String url = split[1].substring(9);
                String two_voice = split[3].substring(7);
                // The duration must be a plain integer, or parseInt throws NumberFormatException.
                // For example "12" is shown as "12s".
                int twoTime = Integer.parseInt(two_voice);
                viewHolder2.chat_item_two_rl_tv.setText(twoTime + "s");
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    // Per-listener play/stop toggle. It is true while this row's clip is believed
                    // to be playing and is cleared on completion.
                    boolean two = false;
                    @Override
                    public void onClick(View view) {
                        // Stops the clip and animation started from any row, not just this one,
                        // before this row plays.
                        if (mediaPlayer != null&&mediaPlayer.isPlaying()){
                            animdraw.stop();
                            mediaPlayer.stop();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        // The icon's background must be an AnimationDrawable, or this cast throws
                        // ClassCastException.
                        AnimationDrawable animationDrawable1 = (AnimationDrawable)((ViewHolder2) viewHolder).chat_item_two_rl_iv.getBackground();
                        animdraw = animationDrawable1;
                        MediaPlayer mediaPlayer1 = new MediaPlayer();
                        mediaPlayer = mediaPlayer1;
                        try {
                            mediaPlayer1.setDataSource(url);
                            // prepare() blocks until the source is ready. An IOException is only
                            // printed, and the code after the try block still runs.
                            mediaPlayer1.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // On the first click the clip starts. On the next click the old player has
                        // already been released above, and the new one is stopped and reset, so
                        // playback ends.
                        if (!two){
                            animationDrawable1.start();
                            // Completion stops the animation and clears the toggle, so the next
                            // click plays the clip again.
                            mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    animationDrawable1.stop();
                                    two =false;
                                }
                            });
                            mediaPlayer1.start();
                            two=true;
                        }else {
                            animationDrawable1.stop();
                            mediaPlayer1.stop();
                            mediaPlayer1.reset();
                            two=false;
                        }
                    }
                });
            }
        } else if (itemType == 1) {
            if (type.contains("txt")) {
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                viewHolder1.chat_item_one_tv.setVisibility(View.VISIBLE);
                viewHolder1.chat_item_one_ivs.setVisibility(View.GONE);
                viewHolder1.chat_item_one_rl.setVisibility(View.GONE);
                String textBody = body.substring(5, body.length() - 1);
                viewHolder1.chat_item_one_tv.setText(textBody);
            } else if (type.contains("image")) {
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                viewHolder1.chat_item_one_tv.setVisibility(View.GONE);
                viewHolder1.chat_item_one_ivs.setVisibility(View.VISIBLE);
                viewHolder1.chat_item_one_rl.setVisibility(View.GONE);
                // Received images are loaded by Glide from the third field after its first 12
                // characters, not from a local file.
                String one_image = body.split(",")[2].substring(12);
                Glide.with(context).load(one_image).into(viewHolder1.chat_item_one_ivs);
            }else  if(type.contains("voice")){
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                viewHolder1.chat_item_one_tv.setVisibility(View.GONE);
                viewHolder1.chat_item_one_ivs.setVisibility(View.GONE);
                viewHolder1.chat_item_one_rl.setVisibility(View.VISIBLE);
                String[] split = body.split(",");
                // Received voice reads the duration from the fourth field after 7 characters and
                // the URL from the third field after 10 characters.
                String one_voice = split[3].substring(7);
                String one_url = split[2].substring(10);
                int oneTime= Integer.parseInt(one_voice);
                viewHolder1.chat_item_one_rl_tv.setText(oneTime+"s");
                // Same play/stop logic as for sent voice, with its own toggle `one` and this
                // holder's animated icon.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    boolean one = false;
                    @Override
                    public void onClick(View view) {
                        if (mediaPlayer != null&&mediaPlayer.isPlaying()){
                            animdraw.stop();
                            mediaPlayer.stop();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        AnimationDrawable animationDrawable1 = (AnimationDrawable)((ViewHolder1) viewHolder).chat_item_one_rl_iv.getBackground();
                        animdraw = animationDrawable1;
                        MediaPlayer mediaPlayer1 = new MediaPlayer();
                        mediaPlayer = mediaPlayer1;
                        try {
                            mediaPlayer1.setDataSource(one_url);
                            mediaPlayer1.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (!one){
                            animationDrawable1.start();
                            mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    animationDrawable1.stop();
                                    one =false;
                                }
                            });
                            mediaPlayer1.start();
                            one=true;
                        }else {
                            animationDrawable1.stop();
                            mediaPlayer1.stop();
                            mediaPlayer1.reset();
                            one=false;
                        }

                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage emMessage =  lists.get(position);
        String from = emMessage.getFrom();
        String to = emMessage.getTo();
        // Both ends must match. For example, from curName to name gives 0, from name to curName
        // gives 1, and a message involving any other account gives 3.
        if (from.equals(curName)&&to.equals(name)) {
            return 0;
        } else if (from.equals(name)&&to.equals(curName)) {
            return 1;
        }
        return 3;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }


    /**
     * Views of the chat_item_one layout, used for messages received from `name` and for type 3
     * rows.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView chat_item_one_iv, chat_item_one_ivs,chat_item_one_rl_iv;
        TextView chat_item_one_tv,chat_item_one_rl_tv;
        RelativeLayout chat_item_one_rl;

        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
            chat_item_one_iv=itemView.findViewById(R.id.chat_item_one_iv);
            chat_item_one_tv=itemView.findViewById(R.id.chat_item_one_tv);
            chat_item_one_ivs=itemView.findViewById(R.id.chat_item_one_ivs);
            chat_item_one_rl=itemView.findViewById(R.id.chat_item_one_rl);
            chat_item_one_rl_iv=itemView.findViewById(R.id.chat_item_one_rl_iv);
            chat_item_one_rl_tv=itemView.findViewById(R.id.chat_item_one_rl_tv);
        }
    }

    /**
     * Views of the chat_item_two layout, used for messages curName sent to `name`.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        ImageView chat_item_two_iv,chat_item_two_ivs,chat_item_two_rl_iv;
        TextView chat_item_two_tv,chat_item_two_rl_tv;
        RelativeLayout chat_item_two_rl;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            chat_item_two_tv=itemView.findViewById(R.id.chat_item_two_tv);
            chat_item_two_iv=itemView.findViewById(R.id.chat_item_two_iv);
            chat_item_two_ivs=itemView.findViewById(R.id.chat_item_two_ivs);
            chat_item_two_rl=itemView.findViewById(R.id.chat_item_two_rl);
            chat_item_two_rl_iv=itemView.findViewById(R.id.chat_item_two_rl_iv);
            chat_item_two_rl_tv=itemView.findViewById(R.id.chat_item_two_rl_tv);
        }
    }
}
