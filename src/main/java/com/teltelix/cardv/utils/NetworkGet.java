/*
 * Sends HTTP GET commands to the camera one at a time through a Volley queue, parses the XML
 * replies into the shared DeviceSingleton, and uploads a local file with a multipart POST. Callers
 * add a request with netword, which appends it to a static FIFO list. cricleRequest starts the
 * head of the list only while CarDvApplication.isRelease is true. networdDo clears that flag until
 * the response or error arrives, then removes the finished request and starts the next one. Record
 * start/stop commands (cmd 2001) are first checked against DeviceSingleton and may be answered
 * locally with RESP_GOON.
 */
package com.teltelix.cardv.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.MenuItem;
import com.teltelix.cardv.entity.MenuItemOption;
import com.teltelix.cardv.entity.MovieSizeItem;
import com.teltelix.cardv.myinterface.Success;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

public class NetworkGet {
	private final static String TAG="NetworkGet";
	/**
	 * Pending requests in arrival order. The head stays in the list while it is in flight and is
	 * removed only when its response or error is handled, so cricleRequest always sends from index
	 * 0.
	 */
	private static final ArrayList<RequestModel> list=new ArrayList<RequestModel>();
	/**
	 * One Volley queue for the whole process, built from the application context when the class
	 * loads.
	 */
	private static RequestQueue requestQueue=Volley.newRequestQueue(CarDvApplication.instance);
	/**
	 * Passed to a Success callback instead of the reply text when a record command was answered
	 * locally, or when handleResponse has already handled its reply.
	 */
	public static final String RESP_GOON="Goon";
	
	/**
	 * Eager singleton; only the file upload uses instance state.
	 */
	private static final NetworkGet dSingleton=new NetworkGet();
	private static final int openOrStopDuraing=3;
	private static boolean  stopRecordFailed;
	private static Date lastBegainRecorDate;
	
	/**
	 * Receives the upload result; set by uploadFile before the worker thread starts.
	 */
	private Handler uploadHandler;
	/**
	 * Local file sent by uploadFile, under the external storage root.
	 */
	private String filePathString=Environment.getExternalStorageDirectory()+"/FW96655A.bin";
	
	private NetworkGet(){
	}
	
	public static NetworkGet getSingleton(){
		return dSingleton;
	}
		
	/**
	 * Sends one queued request and must be reached through cricleRequest so that only one request
	 * is outstanding. isRelease is cleared here and set back in every completion path, and each of
	 * those paths then calls cricleRequest to start the next queued item. Locking on the
	 * application instance keeps calls from different threads in order.
	 */
	public static void networdDo(final RequestModel requestModel){
		synchronized (CarDvApplication.instance) {
			
			String urlString=requestModel.urlString;
			Uri uri=Uri.parse(requestModel.urlString);
			//debugModel
			if(CarDvApplication.instance.debugIPAddress.length()>0){
				String matchString = uri.getHost();
				urlString=urlString.replaceAll(matchString, CarDvApplication.instance.debugIPAddress);
				uri=Uri.parse(urlString);
			}
			final String url=urlString;
			final String cmdString=uri.getQueryParameter("cmd");
			final String par=uri.getQueryParameter("par");
			final String delString=uri.getQueryParameter("del");
			// Only the URL that is actually sent gets the newer-device command codes; cmdString
			// keeps the original code for logging and for handleResponse.
			String newUrlString=needReplaseCmd(url);
			
			final Success success=requestModel.response;
			CarDvApplication.instance.isRelease=false;
			// A start or stop record command that handleRequest rejects, for example a stop while
			// already stopped, never reaches the network: the caller gets RESP_GOON and the queue
			// moves on at once.
			if(cmdString!=null&&cmdString.equals("2001")&&handleRequest(cmdString, par)){
				success.run(RESP_GOON);
				CarDvApplication.instance.isRelease=true;
				if (list.contains(requestModel)) {
					list.remove(requestModel);
				}
				cricleRequest();
				
			}else {
				
				// A URL with a del parameter shows a deleting progress dialog, which is hidden on
				// either the response or the error.
				if (delString!=null) {
					handleDelRequest();
				}
				
				// Command 3036 is left out of the log, here and in the response listener.
				if (cmdString!=null&&!cmdString.equals("3036")) {
					Log.i(TAG, "cmd = "+cmdString+"par = "+par+"newUrl = "+newUrlString + " time ="+System.currentTimeMillis());
				}
				
				StringRequest stringRequest=new StringRequest(newUrlString, new Response.Listener<String>() {

					@Override
					public void onResponse(final String response) {
						if (cmdString!=null&&!cmdString.equals("3036")) {
							Log.i(TAG, cmdString+" : "+response+" time ="+System.currentTimeMillis());
						}
						
						if (delString!=null) {
							handleDelResponse();
						}
						

						String responseString = response;
						// Any reply that contains the text html is treated as an error page and
						// replaced by a synthetic reply with status -10 for the same command, so
						// callbacks still get XML to parse.
						if (response.contains("html")) {
							// 错误提示，返回-10
							responseString = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function><Cmd>"+cmdString+"</Cmd><Status>-10</Status></Function>";
						}
						
						// For a 2001 reply with a successful result, the recording state is
						// already updated, so the callback gets RESP_GOON instead of the XML.
						if (handleResponse(cmdString, par, responseString)) {
							success.run(RESP_GOON);
						}else {
							// The request's own URL is compared, before any debug rewrite.
							// DeviceSingleton is updated before success runs, so the callback
							// already sees the new state.
							if (requestModel.urlString.equals(Const.queryCurrent)) {
								handleDeviceStatus(responseString);
							}
							success.run(responseString);
						}
						
						// Command 3001 with any par other than 1 posts Not_Movie on the EventBus
						// after the callback has run.
						if (cmdString!=null&&
								cmdString.equals("3001")&&
									!par.equals("1")) {
							EventBus.getDefault().post("Not_Movie");
							Log.i(TAG, " Post event !!! ");
						}
						
						// The flag is restored only after the callback has run. Any request the
						// callback enqueues therefore waits in the list until this one is removed,
						// and is then started by the cricleRequest call below.
						CarDvApplication.instance.isRelease=true;
						if (list.contains(requestModel)) {
							list.remove(requestModel);
						}
						cricleRequest();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures and timeouts reach the callback as an empty string; the
						// parsing callbacks in this class return early on it.
						success.run("");
						
						if (delString!=null) {
							handleDelResponse();
						}
						
						CarDvApplication.instance.isRelease=true;
						if (list.contains(requestModel)) {
							list.remove(requestModel);
						}
						cricleRequest();
					}
				});
				
				//1001命令需要设置较长的超时
				if (cmdString!=null&&cmdString.equals("1001")) {
					// Ten seconds per attempt, with Volley's default retry count and backoff;
					// other commands keep Volley's default timeout.
					stringRequest.setRetryPolicy(new DefaultRetryPolicy(10*1000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				}
				
				requestQueue.add(stringRequest);
			}
			
		}		
	}
	
	public static void netword(final Context context,String urlString,final Success success){
		RequestModel newRequestModel=new RequestModel();
		newRequestModel.urlString=urlString;
		newRequestModel.response=success;
		// beforeAddModel runs before the add, so any request it enqueues lands ahead of this one.
		beforeAddModel(newRequestModel);
		list.add(newRequestModel);
		cricleRequest();
				
	}
	
	/**
	 * On devices that support playback, a start-record request (cmd 2001, par 1) is preceded by a
	 * videoModeChange request whose reply is ignored. Because netword appends that request first,
	 * the queue holds the mode change and then the record start.
	 */
	private static void beforeAddModel(final RequestModel addModel){
		Uri uri=Uri.parse(addModel.urlString);
		String cmdString=uri.getQueryParameter("cmd");
		String par=uri.getQueryParameter("par");
		if (Utils.supportPlayBack) {
			if (cmdString!=null&&par!=null) {
				if (cmdString.equals("2001")&&par.equals("1")) {
					NetworkGet.netword(CarDvApplication.instance,Const.videoModeChange, new Success() {
						
						@Override
						public void run(String response) {
						}
					});
				}
			}
		}
	}
	
	/**
	 * Starts the head of the queue only when nothing is in flight. While isRelease is false, a new
	 * request just waits in the list until the running one completes.
	 */
	private static void cricleRequest(){
		if (CarDvApplication.instance.isRelease) {
			if (list.size()>0) {
				RequestModel requestModel=list.get(0);
				networdDo(requestModel);
			}
		}
	}
	
	/**
	 * Fetches the menu definition and appends the parsed items to DeviceSingleton.menuItems.
	 */
	public static void queryMenuItem(){
		NetworkGet.netword(CarDvApplication.instance, Const.queryMenuItems, new Success() {
			
			@Override
			public void run(String response) {
				if (TextUtils.isEmpty(response)) {
					return;
				}
				// Items are built from a flat walk of the tags. An Item tag opens a new MenuItem;
				// Cmd and Name fill the latest item; Option opens a new option on that item; Index
				// and Id fill the latest option. For example,
				// <Item><Cmd>X</Cmd><Option><Index>0</Index></Option></Item> gives one item with
				// cmd X and one option with index 0.
				ByteArrayInputStream tInputStringStream=new ByteArrayInputStream(response.getBytes());
				XmlPullParser parser=Xml.newPullParser();
				try {
					parser.setInput(tInputStringStream, "UTF-8");
					int type = parser.getEventType();
					
					MenuItem menuItem=null;
					MenuItemOption itemOption=null;
					while (type!=XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							String itemString=parser.getName();
							if ("Item".equals(itemString)) {
								menuItem=new MenuItem();
								menuItem.menuItemOptions=new ArrayList<MenuItemOption>();
								// The item is added to the shared list as soon as its tag opens,
								// before its fields are read.
								DeviceSingleton.getSingleton().menuItems.add(menuItem);
							}else if("Cmd".equals(itemString)){
								String cmdString=parser.nextText();
								menuItem.menuCmdString=cmdString;
								Log.i(TAG, " Menu cmd : "+menuItem.menuCmdString);
							}else if ("Name".equals(itemString)) {
								String nameString=parser.nextText();
								menuItem.menuNameString=nameString;
							}else if("Option".equals(itemString)){
								itemOption=new MenuItemOption();
								menuItem.menuItemOptions.add(itemOption);
							}else if ("Index".equals(itemString)) {
								String indexString=parser.nextText();
								itemOption.index=indexString;
							}else if ("Id".equals(itemString)) {
								String IdString=parser.nextText();
								itemOption.itemId=IdString;
							}
							
							break;
						default:
							break;
						}
						type=parser.next();
					}
					
				} catch (Exception e) {
					// A parse failure, or a Cmd, Name, Option, Index or Id tag that comes before
					// its parent, stops the walk; items added so far stay in the list.
					e.printStackTrace();
				}
			}
		});
	}
	
	//查询设备当前的状态
	private static void handleDeviceStatus(String xml){
		if (TextUtils.isEmpty(xml)) {
            return;
        }

        ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(xml.getBytes());
        XmlPullParser parser = Xml.newPullParser();

        DeviceSingleton deviceSingleton=DeviceSingleton.getSingleton();
        
        //初始化停车监控状态
        deviceSingleton.capture_state=-1;
        deviceSingleton.park_detection=-1;
        // These three are reset first, so a reply that lacks their tags leaves them at -1 or false
        // rather than at a stale value. isNewestDevice becomes true only through a Status for
        // 8117, and needReplaseCmd reads it to rewrite later commands.
        deviceSingleton.isNewestDevice=false;
        
        try {
            parser.setInput(tInputStringStream, "UTF-8");
            int type = parser.getEventType();
            type = parser.getEventType();

            // Code from the most recent Cmd tag; the next Status tag is interpreted by it.
            String currentTag=null;
            
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if ("Cmd".equals(tag)) {
                        currentTag = parser.nextText();
                    } else if ("Status".equals(tag)) {
                        String statusString = currentTag;
                        if ("1002".equals(statusString)) {
                        	//JPEG分辨率
                            deviceSingleton.capture_size = Integer.parseInt(parser.nextText());
                            // Clearing the code makes a second Status without a new Cmd fall
                            // through unmatched. The 3028, 8117, 8115, 3101 and 2020 branches keep
                            // the code instead.
                            currentTag = "";
                        }else if ("2016".equals(statusString)) {
                        	String nextText=parser.nextText();
                        	Log.i("nextText", nextText);
                        	boolean isRecord=nextText.equals("1");
                        	DeviceSingleton.getSingleton().setRecording(isRecord);
                        	currentTag = "";
						}else if ("2002".equals(statusString)) {
							//录像分段时间
                            deviceSingleton.movie_size = Integer.parseInt(parser.nextText());
                            currentTag = "";
                        } else if ("2003".equals(statusString)) {
                        	//循环录像
                            deviceSingleton.cricle_time = Integer.parseInt(parser.nextText());
                            currentTag = "";
                        } else if ("2006".equals(statusString)) {
                        	//移动监测
                            deviceSingleton.motion_detection = Integer.parseInt(parser.nextText());
                            currentTag = "";
                        } else if ("2007".equals(statusString)) {
                        	//录制音频
                            deviceSingleton.movie_audio = Integer.parseInt(parser.nextText());
                            currentTag = "";
                        } else if ("2010".equals(statusString)) {
                        	//视频分辨率
                            deviceSingleton.live_size = Integer.parseInt(parser.nextText());
                            currentTag = "";
                        }else if ("2011".equals(statusString)) {
                        	//Gsensor灵敏度
							deviceSingleton.movie_gsensor = Integer.parseInt(parser.nextText());
							currentTag = "";
						}else if ("3038".equals(statusString)) {
							//停车监控
							deviceSingleton.park_detection = Integer.parseInt(parser.nextText());
							
							currentTag = "";
							deviceSingleton.parkDetectString = "3038";
						}else if ("3028".equals(statusString)) {
							deviceSingleton.capture_state = Integer.parseInt(parser.nextText());
						}else if ("8117".equals(statusString)) {
							//新设备
							deviceSingleton.isNewestDevice=true;
						}else if("8115".equals(statusString)){
							//停车监控
							deviceSingleton.park_detection=Integer.parseInt(parser.nextText());
							// parkDetectString records which of the codes 3038, 8115 or 3101
							// supplied park_detection; the last one seen wins.
							deviceSingleton.parkDetectString="8115";
						}else if ("3101".equals(statusString)) {
					         //停车监控
							deviceSingleton.park_detection=Integer.parseInt(parser.nextText());
							deviceSingleton.parkDetectString="3101";
						}else if("2020".equals(statusString)){
							//回放
							Utils.supportPlayBack=true;
							
						}
                    }
                    
                    break;
				case XmlPullParser.END_TAG:
					break;
                }
                type = parser.next();
            }
            
            // A 2020 entry turns Utils.supportPlayBack on and this method does not clear it, so
            // later status replies also sync the time. The same flag makes beforeAddModel queue a
            // mode change before each record start.
            if (Utils.supportPlayBack) {
				//支持回放的设备同步时间
            	Utils.synchronizeDataTime(CarDvApplication.getInstance().main_context);
			}
        } catch (Exception e) {
            // A non-numeric value throws NumberFormatException, caught here, so the fields after
            // it keep their reset or previous values.
            e.printStackTrace();
        }

	}
	
	private boolean needFilterRequest(RequestModel requestModel){
		boolean needFilter=false;
		String urlString=requestModel.urlString;
		Uri uri=Uri.parse(urlString);
		uri.getQueryParameter("cmd");
		uri.getQueryParameter("par");
		return needFilter;
	}
	
	/**
	 * Replaces DeviceSingleton.supportRecordSizeArr with the sizes in the reply. Each Name tag
	 * starts a new MovieSizeItem, and the Index and Size tags that follow fill it; an Index or
	 * Size seen before any Name is ignored.
	 */
	public static void requestSupportRecordSize(){
		NetworkGet.netword(CarDvApplication.instance, Const.supportMovieRecordSize, new Success() {
					
					@Override
					public void run(String response) {
						if (TextUtils.isEmpty(response)) {
				            return;
				        }
						
						ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(response.getBytes());
				        XmlPullParser parser = Xml.newPullParser();
				        
				        try {
				            parser.setInput(tInputStringStream, "UTF-8");
				            int type = parser.getEventType();
				            type = parser.getEventType();
				            

				            MovieSizeItem movieSizeItem=null;
				            // Cleared only once a non-empty reply arrives, so a failed request
				            // leaves the previous list intact.
				            DeviceSingleton.getSingleton().supportRecordSizeArr.clear();
				            while (type != XmlPullParser.END_DOCUMENT) {
				                switch (type) {
				                case XmlPullParser.START_DOCUMENT:
				                    
				                    break;
				                case XmlPullParser.START_TAG:
				                    String tag = parser.getName();
				                    
				                    if ("Name".equals(tag)) {
				                    	
				                    	String name=parser.nextText();
				                    	movieSizeItem=new MovieSizeItem();
				                    	movieSizeItem.name=name;
				                        Log.i("VideoQualityActvity", "SupportName : " + name);
				                        
				                        DeviceSingleton.getSingleton().supportRecordSizeArr.add(movieSizeItem);
				                    } else if ("Index".equals(tag)) {

				                    	if (movieSizeItem!=null) {
											String index=parser.nextText();
											movieSizeItem.index=index;
										}
				                    	
				                        
				                    } else if ("Size".equals(tag)) {
				                    	if (movieSizeItem!=null) {
											String statusString=parser.nextText();
											movieSizeItem.size=statusString;
										}
				                    }
				                    
				                    break;
								case XmlPullParser.END_TAG:
									break;
				                }
				                type = parser.next();
				            }
				        } catch (Exception e) {
				            e.printStackTrace();
				        }
					}
				});
	}
		
	/**
	 * Queues the record command with par 0 and hands the caller whatever networdDo delivers: the
	 * reply, RESP_GOON or an empty string.
	 */
	public static void stopRecording(final Success success){
		NetworkGet.netword(CarDvApplication.instance, Const.recorder_command + "0", new Success() {
			
			@Override
			public void run(String response) {
				success.run(response);
				
			}
		});
	}
	
	
	public static void begainRecording(final Success success){
		
		// With 8036 support the mode change is queued first, so it is sent before the record
		// command.
		if (Utils.isSupport8036) {
			NetworkGet.netword(CarDvApplication.instance, Const.videoModeChange, new Success() {
				
				@Override
				public void run(String response) {
				}
			});
		}
		
		NetworkGet.netword(CarDvApplication.instance, Const.recorder_command + "1", new Success() {
			
			@Override
			public void run(String response) {
				
				success.run(response);
				
			}
		});
	}
	
	
	/** 删除之前排队的请求 */
	public static void removePreRequest(){
		// Drops every queued request, including one still in flight. When that request's response
		// arrives, its callback still runs, the removal is skipped because it is no longer in the
		// list, and the queue then starts whatever was added after the clear.
		if (list.size()>0) {
			list.clear();
		}
	}
	
	/**上传文件*/
	public void uploadFile(Handler upHandler){
		// Starts a background thread that posts the file to the device; the result arrives on
		// upHandler as a Message whose bundle holds uploadFileResult.
		uploadHandler=upHandler;
		if (filePathString!=null) {
			new UploadFileThread().start();
		}
	}
	
	/**
	 * Builds a one-part multipart/form-data body by hand: a boundary line, a Content-Disposition
	 * with field fileupload1 and the file's base name, a blank line, the raw file bytes, and then
	 * the closing boundary.
	 */
	class UploadFileThread extends Thread {

		@Override
		public void run() {
			super.run();
			// The POST goes to the root path of Const.hostString.
			String urlString = Const.hostString + "/";
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "******";

			HttpURLConnection httpURLConnection = null;
			DataOutputStream dos = null;
			FileInputStream fis = null;
			InputStream is = null;
			try {
				URL url = new URL(urlString);
				httpURLConnection = (HttpURLConnection) url
						.openConnection();

				httpURLConnection.setDoInput(true); // 允许输入流
				httpURLConnection.setDoOutput(true); // 允许输出流
				httpURLConnection.setUseCaches(false); // 不允许使用缓存
				httpURLConnection.setRequestMethod("POST"); // 请求方式
				httpURLConnection.setRequestProperty("Connection", "Keep-Alive"); // 保持连接
				httpURLConnection.setRequestProperty("Charset", "UTF-8"); // 设置编码
				httpURLConnection.setRequestProperty("Content-Type",
						"multipart/form-data;" + "boundary=" + boundary);

				// 把文件包装并且上传
				dos = new DataOutputStream(httpURLConnection
						.getOutputStream());// 输出流
				dos.writeBytes(twoHyphens + boundary + end);
				dos.writeBytes("Content-Disposition: form-data; name=\"fileupload1\"; filename=\""
						+ filePathString.substring(filePathString
								.lastIndexOf("/") + 1) + "\"" + end);
				dos.writeBytes(end);
				fis = new FileInputStream(filePathString);

				/**每次写8192bytes*/
				byte[] buffer = new byte[8192];
				int count = 0;
				/**将文件写入到DataOutputStream中*/
				while ((count = fis.read(buffer)) != -1) {
					dos.write(buffer, 0, count);
				}
				fis.close();
				System.out.println("file send to server............");

				dos.writeBytes(end);
				dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
				dos.flush();

				/**读取服务器端返回的结果*/
				is = httpURLConnection.getInputStream();
				// Reading the reply waits for the device. An error status makes getInputStream
				// throw, and then no message is sent to the handler.
				InputStreamReader isr = new InputStreamReader(is, "utf-8");
				BufferedReader br = new BufferedReader(isr);
				char[] bufferSize = new char[1024];
				StringBuilder replyBuilder = new StringBuilder();
				while (true) {
					// All chunks are collected first and the whole reply is parsed once.
					int temp = br.read(bufferSize);
					if (temp == -1) {
						break;
					} else {
						replyBuilder.append(bufferSize, 0, temp);
					}
				}
				String lineString = replyBuilder.toString();
				if (uploadHandler != null) {
					XmlParserModel xmlParserModel = new XmlParserModel(
							lineString);
					
					Message msgMessage = new Message();
					Bundle bundle = new Bundle();
					// Status 0 counts as success; any other status sends false.
					if (xmlParserModel.getStatus().equals("0")) {
						// 上传成功
						bundle.putBoolean("uploadFileResult", true);
					} else {
						bundle.putBoolean("uploadFileResult", false);
					}

					msgMessage.setData(bundle);
					// The Handler delivers the message on its own looper thread, not on this
					// worker.
					uploadHandler.sendMessage(msgMessage);
				}

				dos.close();
				is.close();
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing again here covers the exit by exception; on success the streams are
				// already closed.
				Utils.closeQuietly(fis);
				Utils.closeQuietly(dos);
				Utils.closeQuietly(is);
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
		}

	}
	
	/**
	 * Post-processes a 2001 reply. Status -26 clears canStartRecord, and any other status sets it;
	 * when the reply reports success, isRecording follows par, where 1 means recording. Returns
	 * true only in that success case. A null cmdString or par throws NullPointerException, which
	 * is caught and gives false, as for any other command.
	 */
	public static boolean handleResponse(String cmdString, String par,
			String xmlString) {

		boolean needReturnResult = false;
		try {
			
			if (cmdString.equals("2001")) {
				
				XmlParserModel xmlParserModel=new XmlParserModel(xmlString);
			
				if (xmlParserModel.getStatus().equals("-26")) {
					DeviceSingleton.getSingleton().canStartRecord=false;
				}else {
					DeviceSingleton.getSingleton().canStartRecord=true;
				}
				
				if (xmlParserModel.isResult()) {
					needReturnResult = true;
					if (par.equals("1")) {
						DeviceSingleton.getSingleton().setRecording(true);
					}else {
						DeviceSingleton.getSingleton().setRecording(false);
					}
					
				}
				
			}
			
		} catch (NullPointerException e) {
		}
		
		
		return needReturnResult;
	}
	
	/**
	 * For a device flagged as newest, rewrites command 3036 to 8113 and 3038 to 8115; for example,
	 * ...cmd=3038&par=1 becomes ...cmd=8115&par=1. String.replace changes every occurrence of the
	 * code in the URL, not only the cmd value. Other commands, and all commands on older devices,
	 * get the URL unchanged.
	 */
	private static String needReplaseCmd(String urlString){
		String newString =new String(urlString);
		String cmdString=Uri.parse(urlString).getQueryParameter("cmd");
		if (cmdString!=null) {
			String destCmdString=cmdString;
			if (DeviceSingleton.getSingleton().isNewestDevice) {
				if (cmdString.equals("3036")) {
					destCmdString="8113";
				}else if (cmdString.equals("3038")) {
					destCmdString="8115";
				}
				newString=newString.replace(cmdString, destCmdString);
			}
		}
		return newString;
	}
	
	
	/***
	 * 
	 * @param cmdString
	 * @param parString
	 * @return 返回true,则不走后续流程
	 */
	private static boolean handleRequest(String cmdString, String parString){
		// Decides whether a 2001 request can be skipped; par 1 means start. Returns true when a
		// start is blocked by canStartRecord, or isRecording already equals the requested state.
		// It also returns true for a start that is not socket-driven while the record switch is
		// off, motion detection is 1 or a download stopped recording. Example: par 0 while
		// isRecording is false gives true, so no request is sent.
		boolean returnResult=false;
		boolean needRecord=false;
		if (parString.equals("1")) {
			needRecord=true;
			if (!DeviceSingleton.getSingleton().canStartRecord) {
				returnResult=true;
			}
		}
		if (DeviceSingleton.getSingleton().isRecording==needRecord) {
			returnResult=true;
		}
		
		// Every stop request, even a skipped one, halts automatic recording before the method
		// returns.
		if (!needRecord) 
			CarDvApplication.instance.autoStartRecording.stopAutoRecord();
		else
			if(!DeviceSingleton.getSingleton().recordBySocket)
				if (!DeviceSingleton.getSingleton().recordSwitchOn||DeviceSingleton.getSingleton().motion_detection==1||DeviceSingleton.getSingleton().stopByDownload) 
			    	returnResult=true;
		
		return returnResult;
	}
	
	private static void handleDelRequest() {
		CarDvApplication.instance.showProgressDialog(R.string.photo_deleteing);
	}
	
	private static void handleDelResponse() {
		CarDvApplication.instance.hideProgressDialog();
	}
	
	
}
