/*
 * Task entity filled from a server JSON object. parseData copies each field through defaulting opt
 * getters, makes sure an ad entity is attached, then maps the server's execution mode and SDK code
 * to the client-side type. Any exception during parsing is swallowed, and the object is returned
 * as filled so far.
 */
package com.yd.activity.pojo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 实体类：任务数据属性<br>
 */
public class TaskPoJo extends BasePoJo<TaskPoJo> implements Serializable {

	//广告数据
	public AdPoJo adPoJo;
	public long interval;
	public String taskId;
	public int type;//自定义任务类型
	/**
	 * Raw execution mode from the server; setType turns it into type.
	 */
	private int executeWay;//服务器任务类型
	public int taskType;
	public long time;
	private int infinite;
	public String mediaId, locationId, appId, secret, url;
	public String packageName, scheme;
	public String sdkCode;
	public int position;

	public String hint;//进度条任务提示
	public String name;//任务名称
	public String description;//任务描述
	public String reward;//奖励
	public int completionNum;//完成次数
	private int showCompletions;//是否显示完成次数。1显示，0或其他不显示
	public boolean isDone;//是否完成任务
	public String listIconUrl;//列表IconUrl
	public String iconUrl;//IconUrl
	public boolean isSignIn;//是否为签到任务
	public String textColor;//主题颜色
	public String tip;//提示语
	public int maxCompletionNum;//最大完成次数
	public String bannerUrl;//任务详情页banner
	public int costTime;//任务耗时(秒)
	public String buttonValue;//左侧按钮文字
	public String buttonColor;//左侧按钮颜色
	public String buttonTextColor;//左侧按钮文字颜色
	public String buttonUrl;//左侧按钮图片
	public int exchangeRate;//自定义货币今日可兑换额度
	public String finishButtonValue;//右侧按钮完成态文字
	public String finishButtonColor;//右侧按钮完成态颜色
	public String finishButtonTextColor;//右侧按钮完成态文字颜色
	public String remind;
	public String innerTime;

	public boolean isShowCompletions = false;
	public boolean isInfinite = false;

	@Override
	public TaskPoJo parseData(String data) {
		try {
			// parseDataJsonObject is tried first, and when it yields null the whole string is
			// parsed as the task object.
			JSONObject MainObj = parseDataJsonObject(data);
			if(MainObj == null){
				MainObj = new JSONObject(data);
			}

			// The opt getters do not throw for absent keys: a missing number becomes 0 and a
			// missing string becomes empty, so every field gets a value.
			costTime = MainObj.optInt("cost_time");
			innerTime = MainObj.optString("inner_time");
			taskId = MainObj.optString("id");
			name = MainObj.optString("name");
			description = MainObj.optString("description");
			reward = MainObj.optString("reward");
			completionNum = MainObj.optInt("completion_num");
			maxCompletionNum = MainObj.optInt("max_completion_num");
			// These flags are true only when the server sends exactly 1.
			isShowCompletions = (MainObj.optInt("is_show_completions") == 1);
			executeWay = 	MainObj.optInt("execute_way");
			locationId = 	MainObj.optString("location_id");
			mediaId = 		MainObj.optString("media_id");
			appId = 		MainObj.optString("app_id");
			secret = 		MainObj.optString("secret");
			url = 			MainObj.optString("url");
			interval = 		MainObj.optLong("interval");
			packageName = 	MainObj.optString("package_name");
			scheme = 		MainObj.optString("scheme");
			bannerUrl = 	MainObj.optString("banner_url");
			time = 			MainObj.optLong("time");
			iconUrl = 		MainObj.optString("icon");
			listIconUrl = 		MainObj.optString("title_icon");
			taskType = 		MainObj.optInt("is_icon");
			sdkCode = 		MainObj.optString("sdk_code");
			isInfinite = (MainObj.optInt("infinite") == 1);
			hint = 			MainObj.optString("task_hint");
			buttonValue = 	MainObj.optString("button_value");
			buttonUrl = 	MainObj.optString("button_icon");
			finishButtonValue = 	MainObj.optString("finish_button_value");
			isSignIn = (MainObj.optInt("is_sign_in") == 1);
			tip = MainObj.optString("tip");
			exchangeRate = MainObj.optInt("exchange_rate");
			// remind and tip are both read from the tip key.
			remind = MainObj.optString("tip");
			textColor = MainObj.optString("color");
			buttonColor = MainObj.optString("button_color");
			finishButtonColor = MainObj.optString("finish_button_color");
			buttonTextColor = MainObj.optString("button_text_color");
			finishButtonTextColor = MainObj.optString("finish_button_text_color");


			// isNull is also true for an explicit JSON null, so an ad is parsed only when the key
			// holds a value.
			if(!MainObj.isNull("ad")) {
				JSONObject adObj = MainObj.optJSONObject("ad");

				adPoJo = (new AdPoJo()).parseData(adObj.toString());
			}
			// Keeps adPoJo non-null after parsing, whether the ad key is absent or
			// AdPoJo.parseData returned null.
			if(adPoJo == null){
				adPoJo = new AdPoJo();
			}
			// The ad's video media id is overwritten with this task's media_id.
			adPoJo.videoMedia = mediaId;
			// Runs last so that executeWay and sdkCode have already been read.
			setType(executeWay,sdkCode);
		} catch (Exception e) {
		}
		return this;
	}

	// 根据服务器任务类型和SDK编码设置自定义任务类型
	private void setType(int executeWay, String sdkCode){
		// Modes 1, 20 and 21 all give 5 and mode 0 gives 19. Modes 3 to 7, 9 and 15 to 19 map to
		// fixed codes. Mode 2 picks the type by SDK code, for example xianwan gives 3. Unlisted
		// modes or SDK codes leave type unchanged.
		switch (executeWay){
			case 1:
			case 20:
			case 21:
				type = 5;
				break;
			case 0:
				type = 19;
				break;
			case 2:
				// sdkCode comes from optString, so it is empty rather than null when absent, and
				// the string switch does not throw.
				switch (sdkCode){
					case "juzhang":
						type = 11;
						break;
					case "midong-cpa":
						type = 7;
						break;
					case "taoqu":
					case "taoqu-cpa":
						type = 6;
						break;
					case "xianwan":
						type = 3;
						break;
					case "toutiao":
						type = 2;
						break;
					case "shanhu":
						type = 20;
						break;
					case "midong":
						type = 4;
						break;
				}
				break;
			case 3:
				type = 1;
				break;
			case 4:
				type = 8;
				break;
			case 5:
				type = 9;
				break;
			case 6:
				type = 10;
				break;
			case 7:
				type = 12;
				break;
			case 9:
				type = 13;
				break;
			case 15:
				type = 14;
				break;
			case 16:
				type = 15;
				break;
			case 17:
				type = 16;
				break;
			case 18:
				type = 17;
				break;
			case 19:
				type = 18;
				break;
		}
	}
}
