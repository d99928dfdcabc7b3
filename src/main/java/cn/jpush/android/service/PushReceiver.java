/*
 * Receives broadcasts and routes each one to a single handler by testing its action, in a fixed
 * order, against entries of a string table decoded once when the class loads; the first handler
 * that matches returns. The handlers re-establish the push connection, pass data-URI actions to
 * IntentParser and ServiceInterface, open a downloaded file, build and save incoming push
 * messages, forward notification extras or show styled toasts, and track network state. Most work
 * is delegated to ServiceInterface, PushService, DownloadService, NetworkPolicy and IntentUtil.
 * Static state is shared through pendingMessage and DownloadTaskRunner.connected, which the
 * network handler reads or writes.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.DownloadIcons;
import cn.jpush.android.api.PushUtils;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.data.NetworkPolicy;
import cn.jpush.android.data.PushDownloadTask;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.data.TaskDataHelper;
import cn.jpush.android.util.CacheUtil;
import cn.jpush.android.util.IntentUtil;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.util.SystemUtil;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Static and shared by every receiver instance; it is read when the network becomes CONNECTED
	 * but never cleared here, so each later CONNECTED event resumes it again while it stays set.
	 */
	public static DownloadTask pendingMessage;

	/**
	 * Action names, extra keys, MIME type and toast text pieces below are all read from this table
	 * by position, so reordering its entries changes which handler an action reaches.
	 */
	private static final String[] STRINGS;

	static {
		// Decoded in the static initializer, which the language runs before any onReceive call, so
		// the table is complete before the first action test.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		STRINGS = decoded;
	}

	// XORs each char with a five-value rolling key
	private static String decode(String value) {
		// The key depends only on the character's position: index 7 gives 7 % 5 = 2 and takes the
		// case 2 key, the same key used at indices 2 and 12. Because XOR is its own inverse,
		// running decode twice on a string returns the input.
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 34;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		new StringBuilder(STRINGS[17]).append(action).toString();
		Logger.verbose();

		// Runs before the null-action check, so a failed check ends every broadcast, including
		// ones without an action.
		if (!DownloadIcons.check(context.getApplicationContext())) return;

		// ignore
		if (action == null) return;

		// Refreshes the cache and then, only if PushService reports ready, schedules a connection
		// with 500 as the delay argument; otherwise it just logs.
		if (action.equals(STRINGS[27])) {
			SystemUtil.handleBoot(context);
			
			CacheUtil.update(context);
			if (PushService.isReady()){
				ServiceInterface.connectDelayed(context,500);
			}else{
				Logger.debug();
			}
			return;
		}

        if (action.equals(STRINGS[18])) {
        	// Strips the STRINGS[25] prefix from the data URI so the same stripped value is used
        	// for the task lookup, dispatch and package verification.
        	String dataString = intent.getDataString().replace(STRINGS[25],"");
        	
        	// The lookup runs before dispatch, so the task data is read before ServiceInterface
        	// handles the parsed package.
        	String taskId = TaskDataHelper.lookupTaskData(context, dataString);
        	ServiceInterface.dispatch(context,IntentParser.parsePackage(dataString));        	

            try {
            	if (TextUtils.isEmpty(taskId)) {
            		return;
            	}
            	String[] arr = taskId.split("");
            	if (arr.length > 0) {
            		String messageId = arr[0];
            		ServiceInterface.sendEvent(messageId,1002,context);
            		
            		String app_key = "";
            		if (arr.length >= 2) {
            			app_key = arr[1];
            		}
            		String run_activity = "";
            		if (arr.length >= 3) {
            			run_activity = arr[2];
            		}
            		Logger.warn();
            		// The package is checked against app_key only when app_key differs from
            		// STRINGS[0]; a failed check reports event 1100 but still falls through to
            		// opening the target.
            		if (!app_key.equals(STRINGS[0])) {
            			if (!IntentUtil.verifyPackage(context,dataString,app_key)) {
            				Logger.verbose();
            				ServiceInterface.sendEvent(messageId,1100,context);
            			}
            		}   		
            
					// Opens run_activity when present, otherwise falls back to the message id, so
					// a task with only one field still opens something.
					String target = StringUtils.isEmpty(run_activity) ? messageId: run_activity;
            		PushUtils.open(context,target);
            		return;
            	}
            } catch (Exception e) {
            	e.getMessage();
            	Logger.warn();
            }
        	return;
        }
           
        if (action.equals(STRINGS[5])) {
			ServiceInterface.dispatch(context,
					IntentParser.parsePackageState(intent.getDataString()
							.replace(STRINGS[25], "")));
			return;
		}

		  if(action.equals(STRINGS[34])){
	            // Refreshes only when both the silent-period flag and service readiness hold;
	            // every other case ends silently.
	            if(PushService.silentPeriodEnabled){
	                if(PushService.isReady()){
	                	ServiceInterface.refresh(context);
	                    return;
	                }
	            }
	            return;
	        }

		  if(action.equals(STRINGS[41])){
	            // A missing extra or a task whose isValid() is false does nothing; otherwise event
	            // 1015 is reported before the file is opened.
	            DownloadTask task = (DownloadTask) intent.getSerializableExtra(STRINGS[13]);
	            if(task != null){
	                if(!task.isValid()){
	                    return;
	                }
	                ServiceInterface.sendEvent(task.messageId, 1015, context);
                    PushDownloadTask pushTask = (PushDownloadTask)task;
	                Intent i = new Intent();
	                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
	                // Activity and cannot start one into an existing task.
	                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                i.setAction(STRINGS[44]);
	                i.setDataAndType(Uri.fromFile(new File(pushTask.filePath)), STRINGS[7]);
	                context.startActivity(i);
	            }
	            return;
	        }
		
		// Prefix match, so any action beginning with STRINGS[9] lands here.
		if (action.startsWith(STRINGS[9])) {

            // Defaults to 0 when the extra is absent; only source 0 is gated on the service not
            // already running and IntentUtil.isAllowed.
            int broadcastFrom = intent.getIntExtra(STRINGS[39],0);

            new StringBuilder(STRINGS[11]).append(broadcastFrom).toString();
            Logger.verbose();

            if (broadcastFrom == 0) {
                if (ServiceInterface.isRunning(context)) {
                    Logger.debug();
                    return;
                } else {
                    if (!IntentUtil.isAllowed(context)) {
                        Logger.debug();
                        return;
                    }
                }
            }


			String contentType = intent.getStringExtra(STRINGS[37]);

			if (StringUtils.isEmpty(contentType)){
				return;
			}
			
			String message = intent.getStringExtra(STRINGS[20]);
            String msg_id = intent.getStringExtra(STRINGS[38]);
			String message_seq = intent.getStringExtra(STRINGS[3]);
			
			// Returns null when the payload cannot be built, which ends handling after an error
			// log.
			PushMessage msg = NetworkPolicy.buildMessage(context,contentType,msg_id,message,message_seq);
			
			if (msg==null){
				Logger.error();
				return;
			}
			
			// The saved flag is set before saveMessage so the stored message already carries it.
			if (msg.shouldSave){
				msg.saved =true;
				NetworkPolicy.saveMessage(context,msg);
			}

			// For an ordered broadcast this stops delivery to lower-priority receivers, so only
			// this receiver consumes the payload.
			abortBroadcast();
			return;

		}
		
		if (action.startsWith(STRINGS[46])) {

                if (intent.getBooleanExtra(STRINGS[19],false)) {
                    String text = intent.getStringExtra(STRINGS[23]);
                    int style = intent.getIntExtra(STRINGS[22],-1);
                    // A style of -1, including a missing style extra, shows a plain long toast,
                    // optionally replacing its text with the STRINGS[32] extra; if getView does
                    // not return a LinearLayout whose first child is a TextView, the toast keeps
                    // its default text and size.
                    if(style == -1){
                        String toastText2 = intent.getStringExtra(STRINGS[32]);
                        Toast toast = Toast.makeText(context,text,Toast.LENGTH_LONG);
                        View view = toast.getView();
                        if (view instanceof LinearLayout) {
                            LinearLayout layout = (LinearLayout) view;
                            View child = layout.getChildAt(0);
                            if (child instanceof TextView) {
                                TextView tv = (TextView) child;
                                if(!StringUtils.isEmpty(toastText2)){
                                    tv.setText(toastText2);
                                }
                                tv.setTextSize(13);
                            }
                        }
                        toast.show();
                        return;
                    }

                    if(StringUtils.isEmpty(text)){
                        return;
                    }
                    String _text = STRINGS[4];
                    String _text2 = STRINGS[26];
                    String _text3 = STRINGS[8];
                    String _text4 = STRINGS[36];
                    // Styles 1 and 2 swap only the second and fourth pieces; any other style keeps
                    // the defaults.
                    switch (style){
                        case 1:
                            _text2 = STRINGS[12];
                            _text4 = STRINGS[21];
                            break;
                        case 2:
                            _text2 = STRINGS[28];
                            _text4 = STRINGS[1];
                            break;
                    }
                    StringBuilder toastStringBuilder = new StringBuilder()
                            .append(_text)
                            .append(text)
                            .append(_text2)
                            .append(_text3)
                            .append(_text4)
                            .append(STRINGS[16]);
                    SpannableStringBuilder builder = new SpannableStringBuilder(toastStringBuilder);
                    // The spans follow the appended pieces: with _text of length 3 and text of
                    // length 5, text spans 3 to 8; _text2 starts at 8, but its span starts at 10
                    // and ends at 8 plus its length, skipping its first two characters; the third
                    // span starts after _text3 and covers _text4 exactly.
                    int begin = _text.length();
                    int end = begin+text.length();
                    builder.setSpan(new ForegroundColorSpan(0xff3197ff),begin,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    begin=end+2;
                    end=begin+_text2.length()-2;
                    builder.setSpan(new ForegroundColorSpan(0xff3197ff),begin,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    begin=end+_text3.length();
                    end=begin+_text4.length();
                    builder.setSpan(new ForegroundColorSpan(0xff3197ff),begin,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The spanned text is installed on the default TextView; if the view is not
                    // that layout, the toast shows the plain text only.
                    Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                    View view = toast.getView();
                    if(view instanceof LinearLayout){
                        LinearLayout layout = (LinearLayout) view;
                        View child = layout.getChildAt(0);
                        if(child instanceof TextView){
                            TextView tv = (TextView) child;
                            if(builder != null){
                                tv.setText(builder);
                            }
                            tv.setTextSize(13);
                        }
                    }
                    toast.show();
                    return;
                }
			
			String message_xml = intent.getStringExtra(STRINGS[45]);
			if (!StringUtils.isEmpty(message_xml)) {
				String jpush_data = intent.getStringExtra(STRINGS[42]);

				new StringBuilder(STRINGS[40]).append(jpush_data).toString();
				Logger.verbose();

				if (1 != (null != jpush_data && "".equals(jpush_data) ? 1 : 0))
					ServiceInterface.sendEvent(message_xml,1000,context);
			}

			// When no receiver is registered for STRINGS[2], the payload is not forwarded and the
			// missing-receiver path runs instead.
			if (! IntentUtil.hasReceiver(context,STRINGS[2],true)){
				Logger.write(STRINGS[15], STRINGS[30]);
				IntentUtil.onReceiverMissing(context);
			} else{
				Intent pushIntent = new Intent(STRINGS[2]);
				// Copies every extra from the incoming intent so the forwarded broadcast carries
				// the full payload.
				pushIntent.putExtras(intent.getExtras());

                String target_category = intent.getStringExtra(STRINGS[35]);
                if (StringUtils.isEmpty(target_category)) {
                    // With no target category extra the app's own package name is used, which also
                    // names the permission required of receivers below.
                    target_category = context.getPackageName();
                }
				pushIntent.addCategory(target_category);

				new StringBuilder(STRINGS[29]).append(target_category).toString();
				Logger.debug();
				// Only receivers holding the permission formed from the category plus STRINGS[14]
				// receive this broadcast.
				context.sendBroadcast(pushIntent,target_category+STRINGS[14]);
			}

			return;
		}
		
		// Unlike the other tests this one ignores case.
		if (action.equalsIgnoreCase(STRINGS[24])) {

			NetworkInfo nwInfo = intent.getParcelableExtra(STRINGS[31]);
			if (nwInfo == null) {
				return;
			}		
			new StringBuilder(STRINGS[6]).append(nwInfo.toString()).toString();
			Logger.verbose();

            // A failover flag is handled like a disconnect and skips the state checks.
            boolean isFailover = intent.getBooleanExtra(STRINGS[43],false);
            if(isFailover){
                Logger.trace();
                DownloadTaskRunner.connected = false;
                ServiceInterface.stopPush(context);
                return;
            }

			// On CONNECTED, push is resumed and the connected flag set before pending downloads,
			// the delayed connect with 3000 as its argument, and the pending message are resumed,
			// in that order.
			if (NetworkInfo.State.CONNECTED == nwInfo.getState()){
				
				ServiceInterface.resumePush(context);
				
				Logger.trace();
				DownloadTaskRunner.connected = true;

                if (DownloadService.hasPendingTasks()){
                    DownloadService.resumeTasks(context);
                }

                if (PushService.wakeEnabled){
                	ServiceInterface.connectDelayed(context,3000);
                }

                if(pendingMessage != null){
                    PushUtils.resume(context,pendingMessage);
                }

			} else if (NetworkInfo.State.DISCONNECTED == nwInfo.getState()) {

				Logger.trace();
				DownloadTaskRunner.connected = false;
				ServiceInterface.stopPush(context);
				
			} else {
				// States other than CONNECTED and DISCONNECTED are only logged and leave the
				// connected flag unchanged.
				new StringBuilder(STRINGS[33]).append(nwInfo.getState()).append(STRINGS[10]).toString();
				Logger.trace();
			}
			return;
		}
	}
}
