/*
 * Task report result made of the description text and a reward number taken from that text.
 */
package com.yd.activity.pojo;

import com.yd.activity.util.log.LogUtil;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 实体类：任务上报结果<br>
 */
public class ReportTaskPoJo extends BasePoJo<ReportTaskPoJo> implements Serializable {

	public int code = 0;
	public String desc;  //描述
	public int reward;	// 奖励

	public ReportTaskPoJo(){
	}

	/**
	 * If reward is not a valid integer, the failure is logged and reward stays 0.
	 */
	public ReportTaskPoJo(String desc, String reward){
		this.desc = desc;
		try {
			this.reward = Integer.valueOf(reward);
		}catch (Exception e){
			LogUtil.printE("转换异常");
		}
	}

	@Override
	public ReportTaskPoJo parseData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			if(!jsonObject.isNull("data")){
				String text = jsonObject.optString("data");
				// All non-digits are removed and the remaining digits are joined, so "won 25
				// coins" gives 25 and "3 of 5" gives 35. Text with no digits gives an empty string
				// and reward 0.
				String integers = Pattern.compile("[^0-9]").matcher(text).replaceAll("").trim();
				return new ReportTaskPoJo(text,integers);
			}
		}catch (Exception e){
		}
		return this;
	}
}
