/*
 * Holds the data of one local notification, turned into a String for alarm extras and back. to and
 * from round-trip through ISO-8859-1, which maps each byte to one char, so the Java serialization
 * bytes survive intact; toBytes gives the same bytes without the string step. from returns null
 * for null text.
 */
package com.melsaro.framework.notify;

import android.app.Activity;

import com.melsaro.framework.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NotifyObject implements Serializable {
	public String title;
	public String content;
	public String subText;
	public String param;
	public int icon = -1;
	/**
	 * Alarm and notification id; addAlarm overwrites it before each serialization.
	 */
	public Integer type;
	/**
	 * Epoch-millisecond alarm time, used only when times is empty.
	 */
	public Long firstTime;
	public List<Long> times;
	public Class<? extends Activity> activityClass;
	/**
	 * Preferences key under which the latest alarm id is stored; it is also passed to the opened
	 * activity as startByPush.
	 */
	public String key;

	public NotifyObject()
	{
		times = new ArrayList<Long>();
	}

	public static byte[] toBytes(NotifyObject obj) throws IOException
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(obj);
		oo.close();

		byte[] result = bo.toByteArray();
		bo.close();
		return result;
	}

	public static NotifyObject from(String text) throws IOException, ClassNotFoundException
	{

		if(text == null)
		{
			Log.d("NotifyObject", "文本内容为空！！！");
			return null;
		}

		ByteArrayInputStream bi = new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1));
		ObjectInputStream oi = new ObjectInputStream(bi);

		NotifyObject obj = (NotifyObject)oi.readObject();
		oi.close();
		bi.close();

		return obj;
	}

	public static String to(NotifyObject obj) throws IOException {

		String result = null;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(obj);
		oo.close();

		result = bo.toString("ISO-8859-1");
		bo.close();

		return result;
	}
}
